// Stand-in for Minecraft's IDataManager: where a world keeps its files.
package net.minecraft.server.v1_7_R4;

import java.io.File;
import java.util.UUID;

public interface IDataManager {

    File getDirectory();

    /**
     * The world's lasting unique id.
     */
    UUID getUUID();
}
