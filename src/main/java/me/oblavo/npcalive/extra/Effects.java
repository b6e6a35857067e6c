/*
 * Shows two heart particles that circle a player on opposite sides, rising and falling, through a
 * sync repeating task that runs every 20 ticks until cancelled elsewhere. The scheduler's task id
 * is kept in a field so the runnable can hand it to a ParticlesData object keyed by the player's
 * UUID.
 */
package me.oblavo.npcalive.extra;

import me.oblavo.npcalive.NPCAlive;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

public class Effects {

    private final Player player;
    /**
     * Set from the return of scheduleSyncRepeatingTask; the runnable reads it only while running
     * on a later tick, when it already holds the id.
     */
    private int taskID;

    public Effects(Player player){
        this.player = player;
    }
    public void startHearts(){
        taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(NPCAlive.getPlugin(NPCAlive.class),
                new Runnable() {
                    double t = 0;
                    Location loc;
                    Location heart;
                    Location oppositeHeart;
                    ParticlesData particle = new ParticlesData(player.getUniqueId());

                    @Override
                    public void run() {
                        if (!particle.hasID())
                            particle.setID(taskID);

                        // Each run advances the angle by pi/16, so 32 runs make one full circle;
                        // height follows sin(t) + 1, between 0 and 2 blocks above the feet.
                        t += Math.PI / 16;
                        loc = player.getLocation();
                        heart = loc.clone().add(Math.cos(t), Math.sin(t) + 1, Math.sin(t));
                        // Adding pi to the angle mirrors x and z through the player while keeping
                        // the same height.
                        oppositeHeart = loc.clone().add(Math.cos(t + Math.PI), Math.sin(t) + 1, Math.sin(t + Math.PI));

                        player.getWorld().spawnParticle(Particle.HEART, heart, 0);
                        player.getWorld().spawnParticle(Particle.HEART, oppositeHeart, 0);

                    }
                }, 0, 20L);

    }

}
