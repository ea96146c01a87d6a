/*
 * Flood-fills from a start block through the six face-adjacent neighbours, collecting every
 * connected block that passes the predicate. Two sets of coordinates remember blocks already
 * accepted and blocks already rejected, so each position is fetched and tested at most once. The
 * only limit on the region is the predicate, and a start block that fails it gives an empty list.
 * The result comes from a HashSet, so its order is not defined.
 */
package lol.clann.bukkit.pluginboot.model;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.bukkit.World;
import org.bukkit.block.Block;

public class SpaceWalker {

    private Set<ImmutableLocation> walked = new HashSet<>();
    private Set<ImmutableLocation> invalid = new HashSet<>();

    private World world;
    private int x;
    private int y;
    private int z;

    private Predicate<Block> test;

    private SpaceWalker(World world, int x, int y, int z, Predicate<Block> test) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.test = test;
    }

    public static List<Block> walk(World world, int x, int y, int z, Predicate<Block> test) {
        return new SpaceWalker(world, x, y, z, test).walk();
    }

    private List<Block> walk() {
        walk(x, y, z);
        return walked.stream().map(ImmutableLocation::getBlock).collect(Collectors.toList());
    }

    private void walk(int x, int y, int z) {

        // A fresh location equals a stored one when the coordinates match, because the block is
        // left out of equals and hashCode.
        ImmutableLocation loc = new ImmutableLocation(x, y, z);
        if (walked.contains(loc)) {
            return;
        }

        if (invalid.contains(loc)) {
            return;
        }

        Block block = this.world.getBlockAt(x, y, z);

        // 设置block
        loc.setBlock(block);

        if (!test.test(block)) {
            // Recording the rejection means that reaching this position again from another
            // neighbour does not fetch or test the block again.
            invalid.add(loc);
            return;
        }

        // Marking the location before visiting neighbours stops the recursion from coming back to
        // it through a neighbour.
        walked.add(loc);

        walk(x + 1, y, z);
        walk(x - 1, y, z);

        walk(x, y + 1, z);
        walk(x, y - 1, z);

        walk(x, y, z + 1);
        walk(x, y, z - 1);

    }

    /**
     * Coordinate key for the two sets. equals and hashCode use only x, y and z, so setting the
     * block after creation never changes set membership.
     */
    private static class ImmutableLocation {

        private final int x, y, z;
        private Block block;

        public ImmutableLocation(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public Block getBlock() {
            return block;
        }

        public void setBlock(Block block) {
            this.block = block;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ImmutableLocation that = (ImmutableLocation) o;
            return x == that.x &&
                    y == that.y &&
                    z == that.z;
        }

        @Override
        public int hashCode() {
            return Objects.hash(x, y, z);
        }
    }

}
