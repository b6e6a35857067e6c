/*
 * Contract the per-server-version classes implement: toggle an NPC following a player, and write
 * skull texture data onto an item.
 */
package me.oblavo.npcalive.versions;

import net.citizensnpcs.api.command.exception.CommandException;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface NpcUtilities {
    void follow(Player sender, NPC npc) throws CommandException;
    ItemStack getCabeza(ItemStack cabeza, String ID, String base);
}
