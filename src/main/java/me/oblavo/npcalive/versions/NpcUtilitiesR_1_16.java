/*
 * Version class for the 1_16_R3 server internals with the same two operations. follow flips
 * whether the NPC follows the sending player and announces it via Citizens messaging. getCabeza
 * writes an Id and a base texture string under SkullOwner on a converted item and hands back a
 * Bukkit copy.
 */
package me.oblavo.npcalive.versions;

import java.util.HashMap;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.util.Messaging;
import net.citizensnpcs.trait.FollowTrait;
import net.minecraft.server.v1_16_R3.NBTTagCompound;
import net.minecraft.server.v1_16_R3.NBTTagList;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NpcUtilitiesR_1_16 implements NpcUtilities {
    /**
     * A static map keyed by Player, shared across all instances.
     */
    public static HashMap<Player, NPC> map = new HashMap<>();
    String dbname;

    @Override
    public void follow(Player sender, NPC npc) {
        try {
            OfflinePlayer target = Bukkit.getOfflinePlayer(sender.getName());
            boolean announce = true;
            // The announce flag is passed as true to toggle; the returned state selects which
            // Citizens message key is sent along with the NPC and target names.
            boolean enabled = npc.getTrait(FollowTrait.class).toggle(target, announce);
            Messaging.sendTr(sender, enabled ? "citizens.commands.npc.follow.set" : "citizens.commands.npc.follow.unset",
                    npc.getName(), target.getName());
        } catch (Exception e) {
            System.err.print(e);
        }
    }

    @Override
    public ItemStack getCabeza(ItemStack cabeza, String ID, String base) {
        net.minecraft.server.v1_16_R3.ItemStack nmsSkull = CraftItemStack.asNMSCopy(cabeza);
        NBTTagCompound tag = nmsSkull.hasTag() ? nmsSkull.getTag() : new NBTTagCompound();
        NBTTagCompound skullOwner = new NBTTagCompound();
        NBTTagCompound properties = new NBTTagCompound();
        NBTTagList textures = new NBTTagList();
        NBTTagCompound value = new NBTTagCompound();
        value.setString("Value", base);
        textures.add(value);
        properties.set("textures", textures);
        skullOwner.set("Properties", properties);
        // Id sits beside Properties inside SkullOwner; a tag that already had SkullOwner loses its
        // old contents.
        skullOwner.setString("Id", ID);
        tag.set("SkullOwner", skullOwner);
        nmsSkull.setTag(tag);
        ItemStack skull = CraftItemStack.asBukkitCopy(nmsSkull);
        return skull;
    }
}
