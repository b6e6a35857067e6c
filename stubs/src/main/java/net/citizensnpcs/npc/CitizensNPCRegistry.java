// Stand-in for the host (Citizens): the in-memory NPC registry; ids start at 1.
package net.citizensnpcs.npc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.entity.EntityType;

public class CitizensNPCRegistry implements NPCRegistry {
    private final Map<Integer, NPC> npcs = new TreeMap<>();
    private int nextId = 1;

    @Override
    public NPC createNPC(EntityType type, String name) {
        NPC npc = new CitizensNPC(this, nextId++, name, type);
        npcs.put(npc.getId(), npc);
        return npc;
    }

    @Override
    public NPC getById(int id) {
        return npcs.get(id);
    }

    @Override
    public void deregister(NPC npc) {
        npc.despawn();
        npcs.remove(npc.getId());
    }

    @Override
    public Iterator<NPC> iterator() {
        return new ArrayList<>(npcs.values()).iterator();
    }
}
