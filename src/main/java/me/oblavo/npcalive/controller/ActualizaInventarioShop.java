/*
 * Fills the top inventory of a player's already open shop menus with items described in a shop
 * configuration. Each public method first compares the open view's title, with colour codes
 * stripped, against a title from the given configuration, and does nothing unless they match, so
 * the matching menu must be opened before the call. It then walks the keys under that menu's items
 * section, building ItemStacks or NPCAdmin skulls from the material, name, description, texture
 * and slot entries, and asks shopDB for counts and per-NPC checks. Any exception is logged and
 * ends the fill.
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

/**
 * Holds only the plugin, which each method uses for the logger and to build a fresh shopDB, so an
 * instance keeps no menu state between calls.
 */
public class ActualizaInventarioShop {
    private final NPCAlive plugin;

    public ActualizaInventarioShop(NPCAlive plugin) {
        this.plugin = plugin;
    }

    /**
     * Places each entry under GUI.open-shop.items at the slot given by its slot value. That value
     * is read as a string and parsed, so a missing or non-numeric slot throws, and the items
     * already placed stay in the inventory.
     */
    public void inventoryShopMain(Player player, FileConfiguration shop) {
        try {
            // Translating '&' codes before stripping makes the configured title comparable to the
            // live one. For example, "&6Shop" becomes "§6Shop" and then "Shop", which matches a
            // view titled "§6Shop" once that title is stripped too.
            String InvTitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.open-shop.title")));
            String tituloInv = ChatColor.stripColor(player.getOpenInventory().getTitle());
            // Only the menu named by the config is filled; a player looking at any other inventory
            // is left untouched.
            if ((tituloInv != null) && (tituloInv.equals(InvTitle))) {
                // One lore list is reused for every item and cleared after each one, so each item
                // starts with only its own description lines.
                List<String> lore = new ArrayList<>();
                for (String name : shop.getConfigurationSection("GUI.open-shop.items").getKeys(false)) {
                    // The key name only selects the sub-entries and is never shown to the player;
                    // keys are visited in the order the section returns them.
                    ItemStack item = new ItemStack(Material.getMaterial(shop.getString("GUI.open-shop.items." + name + ".material")), 1);
                    ItemMeta meta = item.getItemMeta();
                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.open-shop.items." + name + ".name")));
                    for (String loreLine : shop.getStringList("GUI.open-shop.items." + name + ".description")) {
                        lore.add(ChatColor.translateAlternateColorCodes('&', loreLine));
                    }
                    meta.setLore(lore);
                    item.setItemMeta(meta);
                    player.getOpenInventory().getTopInventory().setItem(Integer.valueOf(shop.getString("GUI.open-shop.items." + name + ".slot")), item);
                    lore.clear();
                }
            } else {
                return;
            }
        }catch (Exception ex){
            plugin.getLogger().log(Level.SEVERE,"Error 64ShopInventory: Please inform the administrator or creator of the plugin"+ex);
        }
    }

    /**
     * Fills the GUI.npc-store menu with filler panes, an information item showing the shopDB
     * total, a categories button, a back button, and one skull per NPC-Shop entry for which
     * shopDB.getNPC returns false.
     */
    public void inventoryShopPurshase(Player player, FileConfiguration shop) {
        try {
            String InvTitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.npc-store.title")));
            String tituloInv = ChatColor.stripColor(player.getOpenInventory().getTitle());
            shopDB db = new shopDB(plugin);
            // The total is fetched before the title check, so the database is queried even when
            // the open menu does not match.
            int totalNPCShop = db.getTotalNPCShop();
            if ((tituloInv != null) && (tituloInv.equals(InvTitle))) {
                Inventory inventario = player.getOpenInventory().getTopInventory();
                List<String> lore = new ArrayList<>();
                for (String name : shop.getConfigurationSection("GUI.npc-store.items").getKeys(false)) {
                    // Keys are handled in the order the section lists them, and setItem replaces
                    // whatever already sits in a slot, so if two entries share a slot the later
                    // key wins. Keys not named in a case are ignored.
                    switch (name) {
                        case "slots":
                            ItemStack item = new ItemStack(Material.getMaterial(shop.getString("GUI.npc-store.items.slots.material")), 1);
                            ItemMeta meta = item.getItemMeta();
                            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.npc-store.items.slots.name")));
                            // Lore is always empty here, because every case that adds lines clears
                            // them before leaving, so the filler gets no lore lines.
                            meta.setLore(lore);
                            item.setItemMeta(meta);
                            // The same ItemStack is placed at every listed slot, and each list
                            // entry must parse as an int.
                            for (String slots : shop.getStringList("GUI.npc-store.items.slots.slots")) {
                                inventario.setItem(Integer.parseInt(slots), item);
                            }
                            break;
                        case "informations":
                            ItemStack item1 = new ItemStack(Material.getMaterial(shop.getString("GUI.npc-store.items.informations.material")), 1);
                            ItemMeta meta1 = item1.getItemMeta();
                            meta1.setDisplayName(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.npc-store.items.informations.name")));
                            for (String line : shop.getStringList("GUI.npc-store.items.informations.description")) {
                                // %npc_counts% is replaced with the total fetched above. For
                                // example, a total of 12 turns "Available: %npc_counts%" into
                                // "Available: 12".
                                lore.add(ChatColor.translateAlternateColorCodes('&', line.replace("%npc_counts%",String.valueOf(totalNPCShop))));
                            }
                            meta1.setLore(lore);
                            item1.setItemMeta(meta1);
                            inventario.setItem(shop.getInt("GUI.npc-store.items.informations.slot"), item1);
                            lore.clear();
                            break;
                        case "categories":
                            ItemStack item2 = new ItemStack(Material.getMaterial(shop.getString("GUI.npc-store.items.categories.material")), 1);
                            ItemMeta meta2 = item2.getItemMeta();
                            meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.npc-store.items.categories.name")));
                            item2.setItemMeta(meta2);
                            inventario.setItem(shop.getInt("GUI.npc-store.items.categories.slot"), item2);
                            break;
                        case "back":
                            ItemStack item3 = new ItemStack(Material.getMaterial(shop.getString("GUI.npc-store.items.back.material")), 1);
                            ItemMeta meta3 = item3.getItemMeta();
                            meta3.setDisplayName(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.npc-store.items.back.name")));
                            item3.setItemMeta(meta3);
                            inventario.setItem(shop.getInt("GUI.npc-store.items.back.slot"), item3);
                            break;
                        case "NPC-Shop":
                            // Each child key of NPC-Shop is an NPC id and must parse as an
                            // integer. A key such as "3" is passed to getNPC as 3, together with
                            // the player.
                            for (String npcs : shop.getConfigurationSection("GUI.npc-store.items.NPC-Shop").getKeys(false)) {
                                boolean checkNPC = db.getNPC(Integer.parseInt(npcs), player);
                                // Only entries for which getNPC returns false are drawn, each at
                                // the slot configured for that NPC, with its configured texture
                                // and colour-translated name.
                                if (!checkNPC) {
                                    for (String line : shop.getStringList("GUI.npc-store.items.NPC-Shop." + npcs + ".description-to-buy")) {
                                        lore.add(ChatColor.translateAlternateColorCodes('&', line));
                                    }
                                    inventario.setItem(shop.getInt("GUI.npc-store.items.NPC-Shop." + npcs + ".slot"), NPCAdmin.createSkull(shop.getString("GUI.npc-store.items.NPC-Shop." + npcs + ".texture"), ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.npc-store.items.NPC-Shop." + npcs + ".name")), lore));
                                }
                                // This runs for every key, whether the NPC was drawn or not, so
                                // the list is empty again before the next NPC.
                                lore.clear();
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

    /**
     * Fills the GUI.owned-npc menu, but reads its NPC list, textures, prices and descriptions from
     * the GUI.npc-store.items.NPC-Shop section of the same configuration, so both menus must be
     * defined in one file.
     */
    public void inventoryShopPurshased(Player player, FileConfiguration shop) {
        try{
            String InvTitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.owned-npc.title")));
            String tituloInv = ChatColor.stripColor(player.getOpenInventory().getTitle());
            shopDB db = new shopDB(plugin);
            if ((tituloInv != null) && (tituloInv.equals(InvTitle))) {
                Inventory inventario = player.getOpenInventory().getTopInventory();
                List<String> lore = new ArrayList<>();
                // Drawn NPCs are packed into consecutive slots starting at 10 instead of their
                // configured slots. If getNPC is true only for ids 2 and 5, they go to slots 10
                // and 11.
                int slot = 10;
                for (String name : shop.getConfigurationSection("GUI.owned-npc.items").getKeys(false)) {
                    switch (name) {
                        case "slots":
                            ItemStack item = new ItemStack(Material.getMaterial(shop.getString("GUI.owned-npc.items.slots.material")), 1);
                            ItemMeta meta = item.getItemMeta();
                            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.owned-npc.items.slots.name")));
                            meta.setLore(lore);
                            item.setItemMeta(meta);
                            for (String slots : shop.getStringList("GUI.owned-npc.items.slots.slots")) {
                                inventario.setItem(Integer.parseInt(slots), item);
                            }
                            break;
                        case "back":
                            ItemStack item1 = new ItemStack(Material.getMaterial(shop.getString("GUI.owned-npc.items.back.material")), 1);
                            ItemMeta meta1 = item1.getItemMeta();
                            meta1.setDisplayName(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.owned-npc.items.back.name")));
                            item1.setItemMeta(meta1);
                            inventario.setItem(shop.getInt("GUI.owned-npc.items.back.slot"), item1);
                            break;
                        case "npcs":
                            for (String npcs : shop.getConfigurationSection("GUI.npc-store.items.NPC-Shop").getKeys(false)) {
                                for (String line : shop.getStringList("GUI.npc-store.items.NPC-Shop." + npcs + ".description-purchased")) {
                                    // %price% becomes "$" followed by the NPC's sale value, so a
                                    // sale of 250 gives "$250". When the key is absent and no
                                    // default is set, getInt yields 0, which gives "$0".
                                    lore.add(ChatColor.translateAlternateColorCodes('&', line.replace("%price%","$"+shop.getInt("GUI.npc-store.items.NPC-Shop."+npcs+".sale"))));
                                }
                                // The lore is built before this check, and the clear below
                                // discards it when getNPC returns false.
                                boolean checkNPC = db.getNPC(Integer.parseInt(npcs), player);
                                if (checkNPC) {
                                    // The skull's name comes from shopDB.getNPCNameShop for that
                                    // id, not from the configured name.
                                    inventario.setItem(slot, NPCAdmin.createSkull(shop.getString("GUI.npc-store.items.NPC-Shop." + npcs + ".texture"), db.getNPCNameShop(Integer.parseInt(npcs)), lore));
                                    slot++;
                                }
                                lore.clear();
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

    /**
     * Fills the GUI.categories menu with filler, a back button, and one skull per category key it
     * handles (anime, series, movies, videogames and misc), each showing that category's count
     * from shopDB.
     */
    public void inventoryShopCategories(Player player, FileConfiguration shop) {
        try{
            String InvTitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.categories.title")));
            String tituloInv = ChatColor.stripColor(player.getOpenInventory().getTitle());
            shopDB db = new shopDB(plugin);
            if ((tituloInv != null) && (tituloInv.equals(InvTitle))) {
                Inventory inventario = player.getOpenInventory().getTopInventory();
                List<String> lore = new ArrayList<>();
                // All five counts are queried once before the loop, whichever keys the config
                // actually lists.
                int animeCount = db.getTotalCategoria("anime");
                int seriesCount = db.getTotalCategoria("series");
                int moviesCount = db.getTotalCategoria("movies");
                int gamesCount = db.getTotalCategoria("videogames");
                int miscCount = db.getTotalCategoria("misc");
                for (String name : shop.getConfigurationSection("GUI.categories.items").getKeys(false)) {
                    switch (name) {
                        case "slots":
                            ItemStack item = new ItemStack(Material.getMaterial(shop.getString("GUI.categories.items.slots.material")), 1);
                            ItemMeta meta = item.getItemMeta();
                            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.categories.items.slots.name")));
                            meta.setLore(lore);
                            item.setItemMeta(meta);
                            for (String slots : shop.getStringList("GUI.categories.items.slots.slots")) {
                                inventario.setItem(Integer.parseInt(slots), item);
                            }
                            // Besides the listed slots, the filler also goes to slots.slot. When
                            // that key is missing, getInt returns 0, so slot 0 then receives the
                            // filler.
                            inventario.setItem(shop.getInt("GUI.categories.items.slots.slot"), item);
                            break;
                        case "back":
                            ItemStack item1 = new ItemStack(Material.getMaterial(shop.getString("GUI.categories.items.back.material")), 1);
                            ItemMeta meta1 = item1.getItemMeta();
                            meta1.setDisplayName(ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.categories.items.back.name")));
                            item1.setItemMeta(meta1);
                            inventario.setItem(shop.getInt("GUI.categories.items.back.slot"), item1);
                            break;
                        case "anime":
                            // The skull textures for the category buttons are fixed in code and
                            // passed to NPCAdmin.createSkull; only the name, description and slot
                            // come from the config.
                            String animeTexture = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNDQxMWZjM2YyZGU1YjFlYjliODdlOTk3OTA5MTk5M2MzNDkwNTAyZWJhNzI2NWJlZDkzZDhiMWVkZjJjZmEzNyJ9fX0=";
                            for(String line : shop.getStringList("GUI.categories.items.anime.description")){
                                // Each category has its own placeholder,
                                // %npcalive_category_item_<category>%, which is replaced with the
                                // matching count taken before the loop.
                                lore.add(ChatColor.translateAlternateColorCodes('&', line.replace("%npcalive_category_item_anime%",String.valueOf(animeCount))));
                            }
                            inventario.setItem(shop.getInt("GUI.categories.items.anime.slot"), NPCAdmin.createSkull(animeTexture,ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.categories.items.anime.name")),lore));
                            lore.clear();
                            break;
                        case "videogames":
                            String videogameTexture = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWM0Mjk3ZDE5YTFhNzEzOTExNDdhNjljODI1ZDM3NDgyMThlNGM1YmQwMTZjN2NjYWNjYjA1ZmUzZjQifX19";
                            for(String line : shop.getStringList("GUI.categories.items."+name+".description")){
                                lore.add(ChatColor.translateAlternateColorCodes('&', line.replace("%npcalive_category_item_videogames%",String.valueOf(gamesCount))));
                            }
                            inventario.setItem(shop.getInt("GUI.categories.items.videogames.slot"), NPCAdmin.createSkull(videogameTexture,ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.categories.items.videogames.name")),lore));
                            lore.clear();
                            break;
                        case "misc":
                            String miscTexture = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWE3MzZlYjFhN2NlNWE1ZjVkNWIxNjg5MzFmYTMxMzk2Mzg2YzE2MDU2OGI0MTk2NGJhODZjZGI5ZWQ2YmUifX19";
                            for(String line : shop.getStringList("GUI.categories.items.misc.description")){
                                lore.add(ChatColor.translateAlternateColorCodes('&', line.replace("%npcalive_category_item_misc%",String.valueOf(miscCount))));
                            }
                            inventario.setItem(shop.getInt("GUI.categories.items.misc.slot"), NPCAdmin.createSkull(miscTexture,ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.categories.items.misc.name")),lore));
                            lore.clear();
                            break;
                        case "series":
                            String seriesTexture = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTAzOGVhZTJmZWJkYjQyNTFmMjgzMzM1ODA5YzRhYzFmZmJlMWU4NTRjNzNhMWY5OTUzNDllNTg3YzE3Y2Y0MSJ9fX0=";
                            for(String line : shop.getStringList("GUI.categories.items.series.description")){
                                lore.add(ChatColor.translateAlternateColorCodes('&', line.replace("%npcalive_category_item_series%",String.valueOf(seriesCount))));
                            }
                            inventario.setItem(shop.getInt("GUI.categories.items.series.slot"), NPCAdmin.createSkull(seriesTexture,ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.categories.items.series.name")),lore));
                            lore.clear();
                            break;
                        case "movies":
                            String moviesTexture = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZWQxZTk5NzkyODlmMDMwOTlhN2M1ODdkNTJkNDg4ZTI2ZTdiYjE3YWI1OTRiNjlmOTI0MzhkNzdlYWJjIn19fQ==";
                            for(String line : shop.getStringList("GUI.categories.items.movies.description")){
                                lore.add(ChatColor.translateAlternateColorCodes('&', line.replace("%npcalive_category_item_movies%",String.valueOf(moviesCount))));
                            }
                            inventario.setItem(shop.getInt("GUI.categories.items.movies.slot"), NPCAdmin.createSkull(moviesTexture,ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.categories.items.movies.name")),lore));
                            lore.clear();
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
