/*
 * Implementation for 1_17_R1, where the NBT and item classes come from the unversioned
 * net.minecraft packages while CraftItemStack stays under the versioned CraftBukkit package.
 * follow toggles the NPC's follow trait for the sender and sends the matching message. getCabeza
 * attaches a SkullOwner texture compound to a converted copy of the item.
 */
package me.oblavo.npcalive.versions;

import java.util.HashMap;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.util.Messaging;
import net.citizensnpcs.trait.FollowTrait;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_17_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NpcUtilitiesR_1_17 implements NpcUtilities {
    /**
     * One static map per class, keyed by Player.
     */
    public static HashMap<Player, NPC> map = new HashMap<>();
    String dbname;

    @Override
    public void follow(Player sender, NPC npc) {
        try {
            OfflinePlayer target = Bukkit.getOfflinePlayer(sender.getName());
            boolean announce = true;
            boolean enabled = npc.getTrait(FollowTrait.class).toggle(target, announce);
            Messaging.sendTr(sender, enabled ? "citizens.commands.npc.follow.set" : "citizens.commands.npc.follow.unset",
                    npc.getName(), target.getName());
        } catch (Exception e) {
            // print writes the exception text without a trailing newline, and nothing is rethrown.
            System.err.print(e);
        }
    }

    @Override
    public ItemStack getCabeza(ItemStack cabeza, String ID, String base) {
        net.minecraft.world.item.ItemStack nmsSkull = CraftItemStack.asNMSCopy(cabeza);
        // Without an existing tag a fresh compound is used, so items with no NBT still get
        // SkullOwner.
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
