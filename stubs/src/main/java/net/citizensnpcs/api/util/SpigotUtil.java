// Stand-in for the host (Citizens): server-dependent limits.
package net.citizensnpcs.api.util;

import org.bukkit.entity.EntityType;

public final class SpigotUtil {
    private SpigotUtil() {
    }

    /** The vanilla player-name limit for players; other entities take longer custom names. */
    public static int getMaxNameLength(EntityType type) {
        return type == EntityType.PLAYER ? 16 : 256;
    }
}
