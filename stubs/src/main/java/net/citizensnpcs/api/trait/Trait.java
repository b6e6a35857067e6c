// Stand-in for the host (Citizens): a named piece of NPC behaviour.
package net.citizensnpcs.api.trait;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.util.DataKey;

public abstract class Trait {
    private final String name;
    protected NPC npc;

    protected Trait(String name) {
        this.name = name;
    }

    public final void linkToNPC(NPC npc) {
        this.npc = npc;
    }

    public NPC getNPC() {
        return npc;
    }

    public String getName() {
        return name;
    }

    public void save(DataKey key) {
    }
}
