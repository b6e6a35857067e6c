package me.oblavo.npcalive.extra;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;

/**
 * The heart particle task of each player. Instances are made fresh by each caller, so the ids are
 * kept in a static map.
 */
public class ParticlesData {

    private static final HashMap<UUID, Integer> tasks = new HashMap<>();
    private final UUID uuid;

    public ParticlesData(UUID uuid) {
        this.uuid = uuid;
    }

    public boolean hasID() {
        return tasks.containsKey(uuid);
    }

    public void setID(int id) {
        tasks.put(uuid, id);
    }

    public void removeID() {
        tasks.remove(uuid);
    }

    // Cancels the task and forgets its id, so a player who quits starts afresh on the next toggle.
    public void endTask() {
        Bukkit.getScheduler().cancelTask(tasks.get(uuid));
        removeID();
    }
}
