/*
 * Creates child NPCs and hands out the heads that lead to them. crearNPC registers a player-type
 * NPC through the Citizens registry and stores a son or daughter row naming the player and the
 * partner NPC held in NpcEvents.map. It then announces the birth, spawns the NPC, records whistle
 * data and clears the player's pending map entry. ObtenerHijo puts an enchanted, lored player head
 * in the inventory; CabezaPlaceEvent later sees the configured npc-head-lore line on that head and
 * calls crearNPC when it is placed.
 */
package me.oblavo.npcalive.controller;

import java.util.ArrayList;
import java.util.List;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.events.NpcEvents;
import me.oblavo.npcalive.model.npcDB;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Procrear {
    private NPCAlive plugin;

    public Procrear(NPCAlive plugin) {
        this.plugin = plugin;
    }

    public void crearNPC(Location location, String namenpc, Player player, int relacion){
        npcDB npcdb = new npcDB(plugin);
        // The NPC's name doubles as its skin name, and the latest-skin lookup is turned off so the
        // skin stays fixed.
        NPC npc = CitizensAPI.getNPCRegistry().createNPC(EntityType.PLAYER, namenpc);
        npc.data().setPersistent("player-skin-name", namenpc);
        npc.data().setPersistent("player-skin-use-latest-skin", false);
        FileConfiguration config = plugin.getConfig();
        // The player must have an NPC in NpcEvents.map at this point, or the get returns null and
        // getFullName throws; that NPC's full name is stored as the mother.
        String namemother = NpcEvents.map.get(player).getFullName();
        Player p = player.getPlayer();
        // Only relacion 1 (son) and 2 (daughter) store a relationship row; any other value still
        // spawns the NPC and records whistle data, but without that row.
        if (relacion == 1) {
            npcdb.InsertarDatosNPC(player, npc.getId(), 0, plugin.getMessageConfigNotPrefix("relationship.son"), 1, namemother, p.getName(), npc.getName());
        }
        if (relacion == 2) {
            npcdb.InsertarDatosNPC(player, npc.getId(), 0, plugin.getMessageConfigNotPrefix("relationship.daughter"), 1, namemother, p.getName(), npc.getName());
        }
        // With the broadcast option on, the message goes to everyone through a console "bc"
        // command; otherwise only the player receives it.
        if (config.getBoolean("message-son-broadcast.enable")) {
            plugin.getServer().dispatchCommand(Bukkit.getConsoleSender(), "bc " + plugin.getMessageConfig(player, "have-a-child-broadcast", true, false).replace("%nameplayer%", player.getName()).replace("%namenpc%", npc.getFullName()));
        } else {
            player.sendMessage(plugin.getMessageConfig(player, "have-a-child", true, false).replace("%namenpc%", namenpc).replace("%nameplayer%", player.getName()));
        }
        npc.spawn(location);
        npcdb.InsertarDatosWhistle(npc.getId(), player);
        // Removing the entry ends the pending interaction, so a later lookup for this player finds
        // nothing until a new NPC is stored.
        NpcEvents.map.remove(player);
    }

    /**
     * True as soon as one slot returned by getStorageContents is empty; a full inventory returns false.
     */
    public boolean TieneEspacio(Player jugador){
        for(ItemStack item : jugador.getInventory().getStorageContents()){
            if (item == null){
                return true;
            }
        }
        return false;
    }

    public void ObtenerHijo(Player jugador, String nombrecabeza, NPC npc){
        List<String> lore = new ArrayList();
        npcDB npcdb = new npcDB(plugin);
        int npcid = npc.getId();
        // Both branches set the inventory state back to 0, so a full inventory ends the request
        // without a head.
        if (TieneEspacio(jugador)) {
            lore.clear();
            lore.add(plugin.getMessageConfig(jugador, "son-info-head", false, false).replace("%name-father%",jugador.getName()).replace("%name-mother%",npc.getFullName()));
            // This lore line is what CabezaPlaceEvent matches to spawn a child when the head is
            // placed.
            lore.add(plugin.getConfig().getString("npc-head-lore"));
            ItemStack cabezanpc = new ItemStack(Material.PLAYER_HEAD);
            ItemMeta meta = cabezanpc.getItemMeta();
            // The DURABILITY enchant, together with the display name and lore, is what
            // CabezaPlaceEvent requires before treating a placed head as an NPC head.
            meta.addEnchant(Enchantment.DURABILITY, 10, true);
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', nombrecabeza));
            meta.setLore(lore);
            cabezanpc.setItemMeta(meta);
            jugador.getInventory().addItem(cabezanpc);
            jugador.sendMessage(plugin.getMessageConfig(jugador, "have-a-child-inventory", true,false).replace("%nameplayer%", jugador.getName()));
            npcdb.setEstadoInventario(jugador, npcid, 0);
        }else {
            jugador.sendMessage(plugin.getMessageConfig(jugador, "inventory-full", true, false));
            npcdb.setEstadoInventario(jugador, npcid, 0);
        }
    }
}
