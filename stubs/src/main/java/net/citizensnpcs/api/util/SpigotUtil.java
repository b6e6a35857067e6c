// Stand-in for the host (Citizens): name limits; players keep the vanilla 16, other entities take longer names.
package net.citizensnpcs.api.util;

import org.bukkit.entity.EntityType;

public final class SpigotUtil {
    public static int getMaxNameLength(EntityType type) {
        return type == EntityType.PLAYER ? 16 : 256;
    }
}
