// Stand-in for Minecraft's IDataManager: where a world keeps its files.
package net.minecraft.server.v1_7_R4;

import java.util.UUID;

public interface IDataManager {

    /**
     * The world's lasting unique id.
     */
    UUID getUUID();
}
