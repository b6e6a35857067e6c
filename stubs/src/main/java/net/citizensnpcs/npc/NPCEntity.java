// Stand-in for the host (Citizens): the live entity of a spawned player NPC.
package net.citizensnpcs.npc;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.npc.skin.SkinPacketTracker;
import net.citizensnpcs.npc.skin.SkinnableEntity;

import org.bukkit.entity.Entity;

public class NPCEntity implements Entity, SkinnableEntity {
    private final NPC npc;
    private final SkinPacketTracker skinTracker = new SkinPacketTracker();

    NPCEntity(NPC npc) {
        this.npc = npc;
    }

    @Override
    public void setSkinName(String name, boolean forceUpdate) {
        npc.data().setPersistent("player-skin-name", name);
        skinTracker.notifySkinChange(forceUpdate);
    }

    @Override
    public SkinPacketTracker getSkinTracker() {
        return skinTracker;
    }
}
