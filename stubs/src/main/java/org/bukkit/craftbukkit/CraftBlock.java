// Stand-in for the host (CraftBukkit): a block position.
package org.bukkit.craftbukkit;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

/**
 * Holds only world and coordinates; getRelative offsets them by the face.
 */
public class CraftBlock implements Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public CraftBlock(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return new CraftBlock(world, x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }
}
