// Stand-in for Minecraft's WorldNBTStorage: a world's folder; its id is kept in uid.dat as CraftBukkit does.
package net.minecraft.server.v1_7_R4;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

public class WorldNBTStorage implements IDataManager {
    private final File baseDir;
    private UUID uuid;

    public WorldNBTStorage(File worldContainer, String worldName) {
        baseDir = new File(worldContainer, worldName);
        baseDir.mkdirs();
    }

    /**
     * Read from uid.dat (two longs); a new random id is written there the first time.
     */
    public synchronized UUID getUUID() {
        if (uuid != null)
            return uuid;
        File file = new File(baseDir, "uid.dat");
        try {
            if (file.exists()) {
                try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                    return uuid = new UUID(in.readLong(), in.readLong());
                }
            }
            uuid = UUID.randomUUID();
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
                out.writeLong(uuid.getMostSignificantBits());
                out.writeLong(uuid.getLeastSignificantBits());
            }
            return uuid;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
