/*
 * Converts between Bukkit locations, neighbouring block positions and compound tags built through
 * the injected tag helpers, storing the world by name and resolving it back through worldUtils.
 */
package lol.clann.bukkit.pluginboot.util;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.Service;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

@Service(priority = Integer.MAX_VALUE)
public class LocationUtils {

	@Inject
	private WorldUtils worldUtils;
	@Inject
	private NBTCompoundUtils nbtCompoundUtils;

	public Location getLocationByBlockFace(Block block, BlockFace face) {
		Location loc = block.getLocation();

		// add changes loc in place and returns it. For example, a block at (3, 70, -2) with EAST
		// gives (4, 70, -2). Faces other than these six leave the block's own location.
		if (face.equals(BlockFace.UP)) loc = loc.add(0, 1, 0);
		else if (face.equals(BlockFace.DOWN)) loc = loc.add(0, -1, 0);
		else if (face.equals(BlockFace.WEST)) loc = loc.add(-1, 0, 0);
		else if (face.equals(BlockFace.EAST)) loc = loc.add(1, 0, 0);
		else if (face.equals(BlockFace.SOUTH)) loc = loc.add(0, 0, 1);
		else if (face.equals(BlockFace.NORTH)) loc = loc.add(0, 0, -1);

		return loc;
	}

	public Object toCompound(Location loc) {
		Object tag = nbtCompoundUtils.newTagCompound();
		// Six keys are written, and fromCompound and fill read back exactly these names.
		nbtCompoundUtils.setString(tag, "world", loc.getWorld().getName());
		nbtCompoundUtils.setDouble(tag, "x", loc.getX());
		nbtCompoundUtils.setDouble(tag, "y", loc.getY());
		nbtCompoundUtils.setDouble(tag, "z", loc.getZ());
		nbtCompoundUtils.setFloat(tag, "pitch", loc.getPitch());
		nbtCompoundUtils.setFloat(tag, "yaw", loc.getYaw());
		return tag;
	}

	public Location fromCompound(Object nbtTag) {
		String world = nbtCompoundUtils.getString(nbtTag, "world");
		double x = nbtCompoundUtils.getDouble(nbtTag, "x");
		double y = nbtCompoundUtils.getDouble(nbtTag, "y");
		double z = nbtCompoundUtils.getDouble(nbtTag, "z");
		float pitch = nbtCompoundUtils.getFloat(nbtTag, "pitch");
		float yaw = nbtCompoundUtils.getFloat(nbtTag, "yaw");
		// The Location constructor takes yaw before pitch, so the two locals are passed in that
		// order.
		return new Location(worldUtils.getWorld(world), x, y, z, yaw, pitch);
	}

	/**
	 * Overwrites every part of the given location rather than creating a new one.
	 */
	public void fill(Location loc, Object nbtTag) {
		loc.setWorld(worldUtils.getWorld(nbtCompoundUtils.getString(nbtTag, "world")));
		loc.setX(nbtCompoundUtils.getDouble(nbtTag, "x"));
		loc.setY(nbtCompoundUtils.getDouble(nbtTag, "y"));
		loc.setZ(nbtCompoundUtils.getDouble(nbtTag, "z"));
		loc.setPitch(nbtCompoundUtils.getFloat(nbtTag, "pitch"));
		loc.setYaw(nbtCompoundUtils.getFloat(nbtTag, "yaw"));
	}

}
