// Stand-in for the host (Citizens): a named piece of NPC behaviour.
package net.citizensnpcs.api.trait;

import net.citizensnpcs.api.util.DataKey;

public abstract class Trait {
    private final String name;

    protected Trait(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void save(DataKey key) {
    }
}
