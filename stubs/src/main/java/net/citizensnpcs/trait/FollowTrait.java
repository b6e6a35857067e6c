// Stand-in for the host (Citizens): which players an NPC follows.
package net.citizensnpcs.trait;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.citizensnpcs.api.trait.Trait;

import org.bukkit.OfflinePlayer;

public class FollowTrait extends Trait {
    private final Set<UUID> following = new HashSet<>();

    public FollowTrait() {
        super("followtrait");
    }

    public boolean isFollowing(OfflinePlayer player) {
        return following.contains(player.getUniqueId());
    }

    /**
     * The protect flag is ignored here; Citizens' trait records it.
     */
    public boolean toggle(OfflinePlayer player, boolean protect) {
        if (following.remove(player.getUniqueId())) {
            return false;
        }
        following.add(player.getUniqueId());
        return true;
    }
}
