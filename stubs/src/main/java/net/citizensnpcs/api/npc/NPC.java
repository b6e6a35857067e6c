// Stand-in for the host (Citizens): an NPC.
package net.citizensnpcs.api.npc;

import net.citizensnpcs.api.event.SpawnReason;
import net.citizensnpcs.api.trait.Trait;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.PlayerTeleportEvent;

/**
 * Declares only a small part of the Citizens NPC interface.
 */
public interface NPC {
    int getId();

    String getName();

    String getFullName();

    void setName(String name);

    MetadataStore data();

    boolean spawn(Location location);

    boolean spawn(Location location, SpawnReason reason);

    boolean despawn();

    boolean isSpawned();

    void teleport(Location location, PlayerTeleportEvent.TeleportCause cause);

    Location getStoredLocation();

    Entity getEntity();

    void destroy();

    <T extends Trait> T getTrait(Class<T> type);

    <T extends Trait> T getOrAddTrait(Class<T> type);
}
