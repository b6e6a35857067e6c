// Stand-in for the host (CraftBukkit): a world; counts particle spawns instead of showing them.
package org.bukkit.craftbukkit;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Counts one spawn per call to spawnParticle whatever its count, and shows nothing, unlike
 * CraftBukkit.
 */
public class CraftWorld implements World {
    private final String name;
    private final Map<Particle, Integer> particles = new EnumMap<>(Particle.class);

    public CraftWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        particles.merge(particle, 1, Integer::sum);
    }

    public int getParticleSpawns(Particle particle) {
        return particles.getOrDefault(particle, 0);
    }
}
