// Stand-in for Minecraft's Entity: a thing in a world with a position, a facing and a unique id.
package net.minecraft.server.v1_7_R4;

import java.util.UUID;

public abstract class Entity {
    public World world;
    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    protected UUID uniqueID = UUID.randomUUID();
    public boolean dead;

    public Entity(World world) {
        this.world = world;
    }

    public UUID getUniqueID() {
        return uniqueID;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        locX = x;
        locY = y;
        locZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void die() {
        dead = true;
    }

    /**
     * Writes this entity into the compound.
     */
    public void e(NBTTagCompound compound) {
        NBTTagList pos = new NBTTagList();
        pos.add(new NBTTagDouble(locX));
        pos.add(new NBTTagDouble(locY));
        pos.add(new NBTTagDouble(locZ));
        compound.set("Pos", pos);
        NBTTagList rotation = new NBTTagList();
        rotation.add(new NBTTagFloat(yaw));
        rotation.add(new NBTTagFloat(pitch));
        compound.set("Rotation", rotation);
        compound.setLong("UUIDMost", uniqueID.getMostSignificantBits());
        compound.setLong("UUIDLeast", uniqueID.getLeastSignificantBits());
        b(compound);
    }

    /**
     * Reads this entity from the compound.
     */
    public void f(NBTTagCompound compound) {
        NBTTagList pos = compound.getList("Pos", 6);
        NBTTagList rotation = compound.getList("Rotation", 5);
        setLocation(pos.d(0), pos.d(1), pos.d(2), rotation.e(0), rotation.e(1));
        if (compound.hasKeyOfType("UUIDMost", 4) && compound.hasKeyOfType("UUIDLeast", 4))
            uniqueID = new UUID(compound.getLong("UUIDMost"), compound.getLong("UUIDLeast"));
        a(compound);
    }

    /**
     * Reads what the entity's own kind adds.
     */
    protected abstract void a(NBTTagCompound compound);

    /**
     * Writes what the entity's own kind adds.
     */
    protected abstract void b(NBTTagCompound compound);
}
