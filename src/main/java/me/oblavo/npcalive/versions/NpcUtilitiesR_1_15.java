/*
 * Same behaviour as the 1_14 class, bound to the 1_15_R1 server internals. follow toggles
 * Citizens' follow trait for the sender, looked up by name, and messages the result. getCabeza
 * builds a nested SkullOwner tag on a converted copy of the item and returns it as a Bukkit stack.
 */
package me.oblavo.npcalive.versions;

import java.util.HashMap;

import net.citizensnpcs.api.npc.NPC;
import net.citizensnpcs.api.util.Messaging;
import net.citizensnpcs.trait.FollowTrait;
import net.minecraft.server.v1_15_R1.NBTTagCompound;
import net.minecraft.server.v1_15_R1.NBTTagList;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_15_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NpcUtilitiesR_1_15 implements NpcUtilities {
    /**
     * Static, so every instance of this class shares one map keyed by Player.
     */
    public static HashMap<Player, NPC> map = new HashMap<>();


    @Override
    public void follow(Player sender, NPC npc) {
        try {
            OfflinePlayer target = Bukkit.getOfflinePlayer(sender.getName());
            boolean announce = true;
            boolean enabled = npc.getTrait(FollowTrait.class).toggle(target, announce);
            Messaging.sendTr(sender, enabled ? "citizens.commands.npc.follow.set" : "citizens.commands.npc.follow.unset",
                    npc.getName(), target.getName());
        } catch (Exception e) {
            System.err.print(e);
        }
    }

    @Override
    public ItemStack getCabeza(ItemStack cabeza, String ID, String base) {
        net.minecraft.server.v1_15_R1.ItemStack nmsSkull = CraftItemStack.asNMSCopy(cabeza);
        NBTTagCompound tag = nmsSkull.hasTag() ? nmsSkull.getTag() : new NBTTagCompound();
        NBTTagCompound skullOwner = new NBTTagCompound();
        NBTTagCompound properties = new NBTTagCompound();
        NBTTagList textures = new NBTTagList();
        NBTTagCompound value = new NBTTagCompound();
        value.setString("Value", base);
        // The texture value goes in as the single element of a list, nested as
        // SkullOwner.Properties.textures[0].Value.
        textures.add(value);
        properties.set("textures", textures);
        skullOwner.set("Properties", properties);
        skullOwner.setString("Id", ID);
        tag.set("SkullOwner", skullOwner);
        nmsSkull.setTag(tag);
        // The changes were made on the server-side stack, so this conversion is what carries them
        // into the returned item.
        ItemStack skull = CraftItemStack.asBukkitCopy(nmsSkull);
        return skull;
    }
}
