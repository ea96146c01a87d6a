/*
 * Removes from a chunk each entity the predicate accepts; the loop runs over the array that
 * getEntities returns, so removing entities does not disturb it.
 */
package lol.clann.bukkit.pluginboot.util;

import java.util.function.Predicate;

import lol.clann.clannboot.annotation.svc.Service;

import org.bukkit.Chunk;
import org.bukkit.entity.Entity;

@Service(priority = Integer.MAX_VALUE)
public class ChunkUtils {
    public void removeEntities(Chunk chunk, Predicate<Entity> test) {
        for (Entity entity : chunk.getEntities()) {
            if (test.test(entity)) {
                entity.remove();
            }
        }
    }
}
