/*
 * Fills the top inventory of a player's open category menu with filler, back and information
 * items, and with skulls for the shop NPCs of one category. It acts only when the open view's
 * stripped title equals GUI.category.title after %npcalive_category% is replaced with the category
 * argument. The menu layout comes from the passed configuration, while the NPC entries come from
 * the plugin's shop configuration, filtered by categoryName and by shopDB. Any exception is logged
 * and ends the fill.
 */
package me.oblavo.npcalive.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.model.shopDB;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ActualizaInventarioShopCategory {
    private final NPCAlive plugin;

    public ActualizaInventarioShopCategory(NPCAlive plugin) {
        this.plugin = plugin;
    }

    /**
     * category only fills the title placeholder. categoryName is the value matched against each
     * NPC's category and passed to shopDB.getNPC, so the two are used independently.
     */
    public void updateInventoryCategory(Player player, FileConfiguration shop, String category, String categoryName) {
        try{
            String InvTitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.category.title").replace("%npcalive_category%",category)));
            String tituloInv = ChatColor.stripColor(player.getOpenInventory().getTitle());
            shopDB db = new shopDB(plugin);
            int totalNPCShop = db.getTotalNPCShop();
            if ((tituloInv != null) && (tituloInv.equals(InvTitle))) {
                Inventory inventario = player.getOpenInventory().getTopInventory();
                List<String> lore = new ArrayList<>();
                // NPC definitions are read from plugin.getShop() rather than from the shop
                // argument, so the NPC-Shop section must live there even when the layout comes
                // from a different configuration.
                FileConfiguration shopNpcs = plugin.getShop();
                int slot = 10;
                for (String name : shop.getConfigurationSection("GUI.category.items").getKeys(false)) {
                    switch (name) {
                        case "slots":
                            ItemStack item = new ItemStack(Material.getMaterial(shop.getString("GUI.category.items.slots.material")), 1);
                            ItemMeta meta = item.getItemMeta();
                            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.category.items.slots.name")));
                            // Lore is empty here, because every case that adds lines clears them
                            // afterwards, so the filler has no lore.
                            meta.setLore(lore);
                            item.setItemMeta(meta);
                            for (String slots : shop.getStringList("GUI.category.items.slots.slots")) {
                                inventario.setItem(Integer.parseInt(slots), item);
                            }
                            break;
                        case "back":
                            ItemStack item1 = new ItemStack(Material.getMaterial(shop.getString("GUI.category.items.back.material")), 1);
                            ItemMeta meta1 = item1.getItemMeta();
                            meta1.setDisplayName(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.category.items.back.name")));
                            item1.setItemMeta(meta1);
                            inventario.setItem(shop.getInt("GUI.category.items.back.slot"), item1);
                            break;
                        case "informations":
                            ItemStack item2 = new ItemStack(Material.getMaterial(shop.getString("GUI.category.items.informations.material")), 1);
                            ItemMeta meta2 = item2.getItemMeta();
                            meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.category.items.informations.name")));
                            for (String line : shop.getStringList("GUI.category.items.informations.description")) {
                                lore.add(ChatColor.translateAlternateColorCodes('&', line.replace("%npc_counts%",String.valueOf(totalNPCShop))));
                            }
                            meta2.setLore(lore);
                            item2.setItemMeta(meta2);
                            inventario.setItem(shop.getInt("GUI.category.items.informations.slot"), item2);
                            lore.clear();
                            break;
                        case "npcs":
                            for (String npcs : shopNpcs.getConfigurationSection("GUI.npc-store.items.NPC-Shop").getKeys(false)) {
                                // An NPC is drawn only when getNPC, which here also receives
                                // categoryName, returns false and the NPC's configured category
                                // equals categoryName ignoring case; "Anime" matches "anime".
                                boolean checkNPC = db.getNPC(Integer.parseInt(npcs), player, categoryName);
                                // When getNPC returned false and this entry is missing,
                                // npcCategory is null and the equalsIgnoreCase call throws. The
                                // catch logs it, and the remaining NPCs are not drawn.
                                String npcCategory = shopNpcs.getString("GUI.npc-store.items.NPC-Shop."+npcs+".category");
                                if (!checkNPC && npcCategory.equalsIgnoreCase(categoryName)) {
                                    for (String line : shopNpcs.getStringList("GUI.npc-store.items.NPC-Shop." + npcs + ".description-to-buy")) {
                                        lore.add(ChatColor.translateAlternateColorCodes('&', line));
                                    }
                                    // Each NPC goes to its own configured slot, so if two NPCs of
                                    // the category share a slot, only the later one remains.
                                    inventario.setItem(shopNpcs.getInt("GUI.npc-store.items.NPC-Shop." + npcs + ".slot"), NPCAdmin.createSkull(shopNpcs.getString("GUI.npc-store.items.NPC-Shop." + npcs + ".texture"), ChatColor.translateAlternateColorCodes('&',shopNpcs.getString("GUI.npc-store.items.NPC-Shop." + npcs + ".name")), lore));
                                    lore.clear();
                                    slot++;
                                }
                            }
                            break;
                    }

                }

            } else {
                return;
            }

        }catch (Exception ex){
            plugin.getLogger().log(Level.SEVERE,"Error 64ShopInventory: Please inform the administrator or creator of the plugin"+ex);
        }

    }
}
