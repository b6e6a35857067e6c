/*
 * Implements the utilities against the 1_14_R1 server internals. follow resolves the sender as an
 * offline player by name, flips the NPC's follow trait toward them, and reports the outcome with a
 * translated message. getCabeza converts a Bukkit item to its server-side form, attaches a
 * SkullOwner compound carrying an id and a texture value, and converts it back.
 */
package me.oblavo.npcalive.versions;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.util.Messaging;
import net.citizensnpcs.trait.FollowTrait;
import net.minecraft.server.v1_14_R1.NBTTagCompound;
import net.minecraft.server.v1_14_R1.NBTTagList;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_14_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NpcUtilitiesR_1_14 implements NpcUtilities {
    @Override
    public void follow(Player sender, NPC npc) {
        try {
            OfflinePlayer target = Bukkit.getOfflinePlayer(sender.getName());
            boolean announce = true;
            // toggle returns true when following was switched on, and that result picks the set or
            // unset message key.
            boolean enabled = npc.getTrait(FollowTrait.class).toggle(target, announce);
            Messaging.sendTr(sender, enabled ? "citizens.commands.npc.follow.set" : "citizens.commands.npc.follow.unset",
                    npc.getName(), target.getName());
        } catch (Exception e) {
            // Any failure is printed to standard error and swallowed, so callers never see an
            // exception.
            System.err.print(e);
        }
    }

    @Override
    public ItemStack getCabeza(ItemStack cabeza, String ID, String base) {
        net.minecraft.server.v1_14_R1.ItemStack nmsSkull = CraftItemStack.asNMSCopy(cabeza);
        // Reusing an existing tag keeps the item's other NBT entries; only SkullOwner is replaced.
        NBTTagCompound tag = nmsSkull.hasTag() ? nmsSkull.getTag() : new NBTTagCompound();
        NBTTagCompound skullOwner = new NBTTagCompound();
        NBTTagCompound properties = new NBTTagCompound();
        NBTTagList textures = new NBTTagList();
        NBTTagCompound value = new NBTTagCompound();
        value.setString("Value", base);
        textures.add(value);
        properties.set("textures", textures);
        skullOwner.set("Properties", properties);
        skullOwner.setString("Id", ID);
        tag.set("SkullOwner", skullOwner);
        nmsSkull.setTag(tag);
        ItemStack skull = CraftItemStack.asBukkitCopy(nmsSkull);
        return skull;
    }
}
