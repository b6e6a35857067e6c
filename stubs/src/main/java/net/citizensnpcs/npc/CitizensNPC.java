// Stand-in for the host (Citizens): an NPC that keeps its location and has an entity while spawned.
package net.citizensnpcs.npc;

import net.citizensnpcs.api.event.SpawnReason;
import net.citizensnpcs.api.npc.AbstractNPC;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.player.PlayerTeleportEvent;

public class CitizensNPC extends AbstractNPC {
    private final NPCRegistry registry;
    private Location location;
    private NPCEntity entity;

    public CitizensNPC(NPCRegistry registry, int id, String name, EntityType type) {
        super(id, name, type);
        this.registry = registry;
    }

    @Override
    public boolean spawn(Location at) {
        return spawn(at, SpawnReason.PLUGIN);
    }

    /**
     * Citizens fires a cancellable spawn event and puts an entity in the world; this stub only
     * copies the location and makes a bare entity.
     */
    @Override
    public boolean spawn(Location at, SpawnReason reason) {
        if (isSpawned() || at == null) {
            return false;
        }
        location = at.clone();
        entity = new NPCEntity(this);
        return true;
    }

    @Override
    public boolean despawn() {
        if (!isSpawned()) {
            return false;
        }
        entity = null;
        return true;
    }

    @Override
    public boolean isSpawned() {
        return entity != null;
    }

    @Override
    public void teleport(Location to, PlayerTeleportEvent.TeleportCause cause) {
        if (isSpawned()) {
            location = to.clone();
        }
    }

    @Override
    public Location getStoredLocation() {
        return location == null ? null : location.clone();
    }

    @Override
    public Entity getEntity() {
        return entity;
    }

    @Override
    public void destroy() {
        registry.deregister(this);
    }
}
