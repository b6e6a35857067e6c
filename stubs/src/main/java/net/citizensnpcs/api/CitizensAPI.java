// Stand-in for the host (Citizens): reaches the registry of the enabled Citizens plug-in.
package net.citizensnpcs.api;

import net.citizensnpcs.Citizens;
import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public final class CitizensAPI {
    public static NPCRegistry getNPCRegistry() {
        Plugin plugin = Bukkit.getPluginManager().getPlugin("Citizens");
        if (!(plugin instanceof Citizens) || !plugin.isEnabled()) {
            throw new IllegalStateException("Citizens is not enabled");
        }
        return ((Citizens) plugin).getNPCRegistry();
    }
}
