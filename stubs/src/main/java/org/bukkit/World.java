// Stand-in for the host (Bukkit API): a world.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    String getName();

    Block getBlockAt(int x, int y, int z);

    void spawnParticle(Particle particle, Location location, int count);
}
