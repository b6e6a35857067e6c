// Stand-in for the host (Citizens): an NPC entity that wears a player skin.
package net.citizensnpcs.npc.skin;

public interface SkinnableEntity {
    void setSkinName(String name, boolean forceUpdate);

    SkinPacketTracker getSkinTracker();
}
