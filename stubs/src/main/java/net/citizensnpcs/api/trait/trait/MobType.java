// Stand-in for the host (Citizens): the NPC's entity type.
package net.citizensnpcs.api.trait.trait;

import net.citizensnpcs.api.trait.Trait;

import org.bukkit.entity.EntityType;

public class MobType extends Trait {
    private EntityType type = EntityType.PLAYER;

    public MobType() {
        super("type");
    }

    public EntityType getType() {
        return type;
    }

    public void setType(EntityType type) {
        this.type = type;
    }
}
