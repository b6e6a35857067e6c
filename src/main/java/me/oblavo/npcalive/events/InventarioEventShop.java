/*
 * Handles clicks in the plugin's NPC shop chest menus: the main shop menu, the NPC store, the
 * owned-NPC list, the category list and a per-category store. Each handler compares the
 * colour-stripped title of the clicked view with a title from the shop configs, so which handler
 * acts depends only on that title. Once matched, the click is cancelled, and only clicks in the
 * top inventory are compared against configured slots. Navigating opens a new empty chest with the
 * next menu's title and then hands the player and config to ActualizaInventarioShop or
 * ActualizaInventarioShopCategory. Purchases go through buyNPC, which checks permission, inventory
 * space, Vault balance and a permission-tier limit before charging; sales in the owned list pay
 * out and delete the NPC's records.
 */
package me.oblavo.npcalive.events;

import java.util.logging.Level;
import java.util.List;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.controller.ActualizaInventarioShop;
import me.oblavo.npcalive.controller.ActualizaInventarioShopCategory;
import me.oblavo.npcalive.controller.NPCAdmin;
import me.oblavo.npcalive.model.npcDB;
import me.oblavo.npcalive.model.shopDB;
import me.oblavo.npcalive.versions.NpcUtilities;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class InventarioEventShop implements Listener {

    private final NPCAlive plugin;

    /**
     * Not used by the click handlers directly; buyNPC passes it to each NPCAdmin it creates.
     */
    private final NpcUtilities npcutilities;

    public InventarioEventShop(NPCAlive plugin, NpcUtilities npcutilities){
        this.plugin = plugin;
        this.npcutilities = npcutilities;
    }


    /**
     * Main shop menu: two slots, read from config as strings and parsed with Integer.valueOf, lead
     * to the NPC store or the owned-NPC list. A non-numeric slot value throws and ends up in the
     * catch at the bottom.
     */
    @EventHandler
    public void clickearInventario(InventoryClickEvent event){
        try {
            FileConfiguration shop = plugin.getShop();

            // Colour codes are translated and then stripped, so the comparison ignores formatting;
            // for example "&6NPC Shop" becomes "§6NPC Shop" and then "NPC Shop".
            String tituloConfigShop = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    shop.getString("GUI.open-shop.title")));

            Player player = (Player) event.getWhoClicked();

            ActualizaInventarioShop invShop = new ActualizaInventarioShop(plugin);

            // Returns without cancelling, so clicks in unrelated inventories are left alone and
            // the other handlers in this class can still claim the event.
            if (!ChatColor.stripColor(event.getView().getTitle()).equals(tituloConfigShop)){
                return;
            }

            // Clicks on an empty slot are blocked but trigger nothing.
            if(event.getCurrentItem() == null){
                event.setCancelled(true);
                return;
            }

            if(event.getSlotType() == null){
                event.setCancelled(true);
                return;
            }

            // Every remaining click is cancelled, including clicks in the player's own inventory,
            // so items cannot be taken from or put into the menu.
            event.setCancelled(true);

            // Only slots of the menu itself act as buttons, so a click on the same slot number in
            // the player's inventory does nothing.
            if (event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {

                if (event.getSlot() == Integer.valueOf(shop.getString("GUI.open-shop.items.npc-shop.slot"))) {
                    // The store opens as an empty 54-slot chest. Its title is what
                    // clickNPCPurshased later matches on, so this title and GUI.npc-store.title
                    // must stay the same key.
                    player.openInventory(Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&',
                            shop.getString("GUI.npc-store.title"))));
                    // Sound.valueOf throws for an unknown or missing name. The local catch reports
                    // it on the console and lets the menu continue, so a bad sound setting never
                    // stops the menu from opening.
                    try {
                        player.playSound(player.getLocation(),Sound.valueOf(shop.getString(
                                "GUI.npc-store.openSound")),5f, 5f);
                    } catch (Exception e) {
                        Bukkit.getConsoleSender().sendMessage("");
                        Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA +
                                "=============== - NPCAlive - ===============");
                        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[NPCAlive] - Error when playing sound: "
                                + shop.getString("GUI.npc-store.openSound"));
                        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Sound not found or misspelled. Fix" +
                                " this bug in gui.yml");
                        Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA +
                                "==========================================");
                        Bukkit.getConsoleSender().sendMessage("");
                    }
                    invShop.inventoryShopPurshase(player, shop);
                }

                // Same pattern for the owned-NPC list, whose title links to clickOwnedNPC.
                if (event.getSlot() == Integer.valueOf(shop.getString("GUI.open-shop.items.owned-npc.slot"))) {
                    player.openInventory(Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&',
                            shop.getString("GUI.owned-npc.title"))));
                    try {
                        player.playSound(player.getLocation(),Sound.valueOf(shop.getString(
                                "GUI.owned-npc.openSound")),5f, 5f);
                    } catch (Exception e) {
                        Bukkit.getConsoleSender().sendMessage("");
                        Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA +
                                "=============== - NPCAlive - ===============");
                        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[NPCAlive] - Error when playing sound: "
                                + shop.getString("GUI.owned-npc.openSound"));
                        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Sound not found or misspelled. Fix" +
                                " this bug in gui.yml");
                        Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA +
                                "==========================================");
                        Bukkit.getConsoleSender().sendMessage("");
                    }
                    invShop.inventoryShopPurshased(player, shop);
                }

            }

        } catch (Exception e){
            // Any other failure is logged as SEVERE with the exception's text appended, and the
            // click stays as it was; if the failure happened after cancelling, it stays cancelled.
            plugin.getLogger().log(Level.SEVERE, "Error 85hopEventInventory: Please inform the administrator or creator of the plugin" + e);
        }
    }

    /**
     * Shared purchase logic for the NPC store and the category stores. It scans every key under
     * GUI.npc-store.items.NPC-Shop and handles each entry whose configured slot equals the clicked
     * slot. Because it uses continue rather than return, several entries configured on the same
     * slot would each be processed.
     */
    public void buyNPC(final FileConfiguration shop, Player player, final InventoryClickEvent event){
        NPCAdmin npcAdmin = new NPCAdmin(plugin, npcutilities);
        Economy econ = NPCAlive.getEconomy();
        for (String items : shop.getConfigurationSection("GUI.npc-store.items.NPC-Shop").getKeys(false)) {

            if (event.getSlot() == shop.getInt("GUI.npc-store.items.NPC-Shop." + items + ".slot")) {
                if (player.hasPermission("npcalive.shop.buy")) {

                    // firstEmpty returns -1 when the player's inventory has no free slot, so the
                    // purchase is refused before any money is touched.
                    int posicionLibre = player.getInventory().firstEmpty();

                    if (posicionLibre == -1) {
                        player.sendMessage(plugin.getMessageConfig(player, "inventory-full", true, false));
                        continue;
                    }

                    String customName = ChatColor.translateAlternateColorCodes('&',
                            shop.getString("GUI.npc-store.items.NPC-Shop." + items + ".name"));
                    // The balance is truncated to an int. For example, 99.9 becomes 99, so an item
                    // priced at 100 is refused.
                    int monedas = (int) econ.getBalance(player);

                    int precioNPC = shop.getInt("GUI.npc-store.items.NPC-Shop." + items + ".buy");

                    shopDB shopDB = new shopDB(plugin);

                    // The limit loop only checks tiers 0 through 19, so 19 is the highest usable
                    // limit. A player with no tier permission gets a limit of 0, which refuses
                    // every purchase.
                    if (monedas >= precioNPC) {
                        // The highest npcalive.shop.buy.<n> permission sets how many NPCs may be bought
                        int limitMax = 0;
                        for(int i = 0; i < 20; i++){
                            if(player.hasPermission("npcalive.shop.buy." + i)){
                                limitMax = i;
                            }
                        }

                        // Worked case: with npcalive.shop.buy.3 and 2 NPCs already bought, 2+1=3
                        // is not above 3, so the purchase goes ahead; with 3 bought, 4>3 and the
                        // player gets the max message.
                        if (shopDB.getTotalNPCPurshased(player) + 1 > limitMax){
                            player.sendMessage(plugin.getMessageConfig(player, "max-npc-purshased",true, false));
                            continue;
                        }

                        // Also requires the exact tier permission found by the loop. The purchase
                        // count is queried again here instead of being reused from the line above.
                        if (shopDB.getTotalNPCPurshased(player) <= limitMax && (player.hasPermission("npcalive.shop.buy."
                                + limitMax))){

                            // Steps run in a fixed order: money is withdrawn by player name first,
                            // then the NPC is granted with the item's coloured name and texture,
                            // then the message shows the price, the flag is set and the menu
                            // closes.
                            econ.withdrawPlayer(player.getName(), precioNPC);

                            npcAdmin.obtenerNPCShop(player, customName, shop.getString("GUI.npc-store.items.NPC-Shop." + items +
                                    ".texture"));

                            player.sendMessage(plugin.getMessageConfig(player, "npc-shop-buy",true, false)
                                    .replace("%price%", String.valueOf(precioNPC)));

                            // Sets this player's UUID string to true in the static map
                            // NPCAdmin.npccreation, which other code reading that map can see.
                            NPCAdmin.npccreation.put(player.getUniqueId().toString(), true);
                            player.closeInventory();
                        }

                    } else{
                        player.sendMessage(plugin.getMessageConfig(player, "nomoney",true, false));
                        player.closeInventory();
                    }

                } else {
                    // A player without npcalive.shop.buy gets the menu closed before the message
                    // is sent.
                    player.closeInventory();
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission",true, false));
                }
            }
        }
    }

    /**
     * Handles the NPC store view, the one titled from GUI.npc-store.title. It walks the keys under
     * GUI.npc-store.items and dispatches on each key's name: the NPC-Shop key calls buyNPC, which
     * matches slots itself, while categories and back compare their own configured slot. Keys with
     * any other name are ignored.
     */
    @EventHandler
    public void clickNPCPurshased(InventoryClickEvent event){
        try {

            FileConfiguration shop = plugin.getShop();

            String tituloConfigShopPurshased = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    shop.getString("GUI.npc-store.title")));

            Player player = (Player) event.getWhoClicked();

            NPCAdmin npcAdmin = new NPCAdmin(plugin, npcutilities);

            Economy econ = NPCAlive.getEconomy();

            if (!ChatColor.stripColor(event.getView().getTitle()).equals(tituloConfigShopPurshased)){
                return;
            }

            if(event.getCurrentItem() == null){
                event.setCancelled(true);
                return;
            }

            if(event.getSlotType() == null){
                event.setCancelled(true);
                return;
            }

            event.setCancelled(true);

            if (event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                // buyNPC runs once per click, in the iteration that reaches the NPC-Shop key, no
                // matter which slot was clicked, because it does its own slot matching.
                for (String items : shop.getConfigurationSection("GUI.npc-store.items").getKeys(false)) {

                    switch (items) {
                        case "NPC-Shop":
                            buyNPC(shop, player, event);
                            break;

                        case "categories":
                            if (event.getSlot() == shop.getInt("GUI.npc-store.items.categories.slot")) {
                                FileConfiguration shopCategories = plugin.getShopCategories();
                                // Opens the 54-slot categories chest. Its title links the next
                                // click to clickearInventarioCategorias, and
                                // inventoryShopCategories receives the categories config for it.
                                player.openInventory(Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&',
                                        shopCategories.getString("GUI.categories.title"))));

                                ActualizaInventarioShop actualizaCategoria = new ActualizaInventarioShop(plugin);

                                actualizaCategoria.inventoryShopCategories(player, shopCategories);
                            }
                            break;

                        case "back":
                            if (event.getSlot() == shop.getInt("GUI.npc-store.items.back.slot")) {
                                // Back returns to the 9-slot main menu. Its title must equal the
                                // one clickearInventario compares against, which is why the same
                                // key is reused.
                                player.openInventory(Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&',
                                        shop.getString("GUI.open-shop.title"))));

                                ActualizaInventarioShop invShop = new ActualizaInventarioShop(plugin);

                                invShop.inventoryShopMain(player, shop);
                            }
                            break;
                    }

                }
            }

        } catch (Exception e){
            plugin.getLogger().log(Level.SEVERE, "Error 153InventarioEventShop: Please inform the administrator or creator of the plugin" + e);
        }
    }

    /**
     * Handles the owned-NPC list. Slot 45, the first slot of the last row in a 54-slot chest, is a
     * fixed back button. A plain left click on any other item sells the NPC named by that item's
     * display name.
     */
    @EventHandler
    public void clickOwnedNPC(InventoryClickEvent event){
        try {

            FileConfiguration shop = plugin.getShop();

            String tituloConfigShopOwnedNPC = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    shop.getString("GUI.owned-npc.title")));

            Player player = (Player) event.getWhoClicked();

            Economy econ = NPCAlive.getEconomy();

            if (!ChatColor.stripColor(event.getView().getTitle()).equals(tituloConfigShopOwnedNPC)){
                return;
            }

            if(event.getCurrentItem() == null){
                event.setCancelled(true);
                return;
            }

            if(event.getSlotType() == null) {
                event.setCancelled(true);
                return;
            }

            event.setCancelled(true);

            if (event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                // The back slot is fixed in code and is not read from config, unlike the back
                // buttons in the other menus.
                if (event.getSlot() == 45) {
                    player.openInventory(Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&',
                            shop.getString("GUI.open-shop.title"))));

                    ActualizaInventarioShop invShop = new ActualizaInventarioShop(plugin);

                    invShop.inventoryShopMain(player, shop);
                    return;
                }

                // Right, shift and other click types are cancelled but do nothing else.
                if (event.getClick() == ClickType.LEFT) {

                    if (player.hasPermission("npcalive.shop.sale")) {
                        shopDB shopDB = new shopDB(plugin);
                        npcDB npcDB = new npcDB(plugin);
                        // The raw display name, colour codes included, is the key used for every
                        // lookup below: the NPC id, the player's shop entry and the purchase
                        // record to delete.
                        String customName = event.getCurrentItem().getItemMeta().getDisplayName();
                        // One id does two jobs: it looks up the Citizens NPC in the registry and
                        // it finds the related table ids whose location, whistle and job rows get
                        // deleted.
                        int idnpcShop = npcDB.getIDNPCShop(customName, player);
                        List<Integer> idsNpcTable = npcDB.getIDsNPCTable(idnpcShop);
                        NPC npc = CitizensAPI.getNPCRegistry().getById(idnpcShop);
                        // The sale price comes from the player's shop entry for this name. A sale
                        // only goes through when the price is 0 or more, so a price of 0 still
                        // removes the NPC and pays nothing.
                        int priceSaleNPC = shopDB.getPriceSaleNPC(shopDB.getIDShopJugador(customName, player));

                        // A registered NPC follows this order: pay, delete its rows, delete the
                        // purchase, close the menu, destroy the Citizens NPC, then message. The
                        // method returns here even when the price check fails, so the head-removal
                        // branch below never runs for a registered NPC.
                        if (npc != null) {
                            if(priceSaleNPC >= 0) {
                                econ.depositPlayer(player.getName(), priceSaleNPC);
                                npcDB.deleteNPC(idnpcShop);
                                for (int idNpcTable : idsNpcTable) {
                                    npcDB.deleteLocation(idNpcTable);
                                    npcDB.deleteWhistle(idNpcTable);
                                    npcDB.deleteJobs(idNpcTable);
                                }
                                shopDB.deleteNPCPurshased(customName, player);
                                player.closeInventory();
                                npc.destroy();
                                player.sendMessage(plugin.getMessageConfig(player, "npc-sold",true, false)
                                        .replace("%price%", String.valueOf(priceSaleNPC)));
                            }
                            return;
                        }

                        // No Citizens NPC exists for this id, so the NPC is only held as a head
                        // item. The same payout and database cleanup run, and the item is taken
                        // from the player's inventory.
                        if (priceSaleNPC >= 0) {
                            econ.depositPlayer(player.getName(), priceSaleNPC);

                            // NPC is not spawned: remove its head item from the player's inventory
                            ItemStack[] is = player.getInventory().getContents();
                            // Every player head whose colour-stripped name equals customName,
                            // ignoring case, is replaced with air. Duplicates in several slots are
                            // all removed.
                            for (int i = 0; i < is.length; i++) {
                                ItemStack itemStack = is[i];
                                if (itemStack != null) {
                                    if (itemStack.getType().equals(Material.PLAYER_HEAD)) {
                                        if (ChatColor.stripColor(itemStack.getItemMeta().getDisplayName())
                                                .equalsIgnoreCase(customName)) {
                                            player.getInventory().setItem(i, new ItemStack(Material.AIR));
                                        }
                                    }
                                }
                            }

                            npcDB.deleteNPC(idnpcShop);
                            for (int idNpcTable : idsNpcTable) {
                                npcDB.deleteLocation(idNpcTable);
                                npcDB.deleteWhistle(idNpcTable);
                                npcDB.deleteJobs(idNpcTable);
                            }
                            shopDB.deleteNPCPurshased(customName, player);
                            player.closeInventory();
                            player.sendMessage(plugin.getMessageConfig(player, "npc-sold",true, false)
                                    .replace("%price%", String.valueOf(priceSaleNPC)));
                        }
                        return;
                    }

                    // Reached only on a left click by a player without npcalive.shop.sale.
                    player.closeInventory();
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission",true, false));

                }
            }

        } catch (Exception e){
            plugin.getLogger().log(Level.SEVERE, "Error 186InventarioEventShop: Please inform the administrator or creator of the plugin" + e);
        }
    }

    /**
     * Handles the category list. Every key under GUI.categories.items except back is treated as a
     * category. Clicking its slot opens a 54-slot chest titled with the category's name and hands
     * it to updateInventoryCategory, along with the category's .category value.
     */
    @EventHandler
    public void clickearInventarioCategorias(InventoryClickEvent event){
        try {

            FileConfiguration shopCategories = plugin.getShopCategories();

            FileConfiguration shopCategory = plugin.getShopCategory();

            String tituloConfigCategorias = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    shopCategories.getString("GUI.categories.title")));

            Player player = (Player) event.getWhoClicked();

            ActualizaInventarioShop invShop = new ActualizaInventarioShop(plugin);

            ActualizaInventarioShopCategory invShopCategory = new ActualizaInventarioShopCategory(plugin);

            if (!ChatColor.stripColor(event.getView().getTitle()).equals(tituloConfigCategorias)){
                return;
            }

            if(event.getCurrentItem() == null){
                event.setCancelled(true);
                return;
            }

            if(event.getSlotType() == null){
                event.setCancelled(true);
                return;
            }

            event.setCancelled(true);

            if (event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {

                for (String items : shopCategories.getConfigurationSection("GUI.categories.items").getKeys(false)) {

                    // The default branch comes first, but Java still matches case "back" for that
                    // key, so back is never treated as a category.
                    switch (items) {
                        default:
                            if (event.getSlot() == shopCategories.getInt("GUI.categories.items." + items + ".slot")) {

                                String nombreCategoria = shopCategories.getString("GUI.categories.items." + items + ".name");
                                // The category's name becomes the chest title.
                                // clickearInventarioCategory identifies the open category by
                                // matching that title against five fixed category names.
                                player.openInventory(Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&',
                                        nombreCategoria)));
                                try {
                                    player.playSound(player.getLocation(),Sound.valueOf(shopCategories.getString(
                                            "GUI.categories.openSound")),5f, 5f);
                                } catch (Exception e) {
                                    Bukkit.getConsoleSender().sendMessage("");
                                    Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA +
                                            "=============== - NPCAlive - ===============");
                                    Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[NPCAlive] - Error when playing sound: "
                                            + shopCategories.getString("GUI.categories.openSound"));
                                    Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Sound not found or misspelled. Fix" +
                                            " this bug in gui.yml");
                                    Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA +
                                            "==========================================");
                                    Bukkit.getConsoleSender().sendMessage("");
                                }

                                invShopCategory.updateInventoryCategory(player, shopCategory, nombreCategoria,shopCategories.getString(
                                        "GUI.categories.items." + items + ".category"));
                            }
                            break;

                        case "back":
                            if (event.getSlot() == shopCategories.getInt("GUI.categories.items.back.slot")) {
                                // The menu is closed before the main shop menu opens, unlike the
                                // other back buttons, which open the next menu directly.
                                player.closeInventory();

                                FileConfiguration shop = plugin.getShop();
                                player.openInventory(Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&',
                                        shop.getString("GUI.open-shop.title"))));

                                invShop.inventoryShopMain(player, shop);

                            }
                            break;
                    }

                }
            }

        } catch (Exception e){
            plugin.getLogger().log(Level.SEVERE, "Error 85hopEventInventory: Please inform the administrator or creator of the plugin" + e);
        }
    }

    /**
     * Handles a single category's store. The expected title is not a single config value; it is
     * whichever of the five named category entries (anime, movies, videogames, misc, series)
     * matches the title of the player's open view.
     */
    @EventHandler
    public void clickearInventarioCategory(InventoryClickEvent event){
        try {

            Player player = (Player) event.getWhoClicked();

            FileConfiguration shopCategory = plugin.getShopCategory();

            FileConfiguration shopCategories = plugin.getShopCategories();

            FileConfiguration shop = plugin.getShop();

            String customNameAnime = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    shopCategories.getString("GUI.categories.items.anime.name")));

            String customNameMovies = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    shopCategories.getString("GUI.categories.items.movies.name")));

            String customNameVideogames = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    shopCategories.getString("GUI.categories.items.videogames.name")));

            String customNameMisc = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    shopCategories.getString("GUI.categories.items.misc.name")));

            String customNameSeries = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    shopCategories.getString("GUI.categories.items.series.name")));

            String openTitle = ChatColor.stripColor(player.getOpenInventory().getTitle());

            String shopCategoryTitle = "";

            // The title is compared case-insensitively against each stripped name in turn, and the
            // first match wins. A category added to the config under any other key is never
            // recognised here.
            if(openTitle.equalsIgnoreCase(customNameAnime)){
                shopCategoryTitle = customNameAnime;
            } else if (openTitle.equalsIgnoreCase(customNameMovies)){
                shopCategoryTitle = customNameMovies;
            } else if (openTitle.equalsIgnoreCase(customNameVideogames)){
                shopCategoryTitle = customNameVideogames;
            } else if (openTitle.equalsIgnoreCase(customNameMisc)){
                shopCategoryTitle = customNameMisc;
            } else if (openTitle.equalsIgnoreCase(customNameSeries)){
                shopCategoryTitle = customNameSeries;
            }

            String tituloConfigCategory = ChatColor.stripColor(shopCategoryTitle);

            ActualizaInventarioShop invShop = new ActualizaInventarioShop(plugin);

            // The view title must then equal the chosen name exactly, including case, because
            // equals is used here while the match above ignored case.
            if (!ChatColor.stripColor(event.getView().getTitle()).equals(tituloConfigCategory)){
                return;
            }

            if(event.getCurrentItem() == null){
                event.setCancelled(true);
                return;
            }

            if(event.getSlotType() == null){
                event.setCancelled(true);
                return;
            }

            event.setCancelled(true);

            if (event.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {

                // The npcs key calls buyNPC with the main shop config. Category views therefore
                // use the slot-to-item mapping from GUI.npc-store.items.NPC-Shop, not entries from
                // the category config.
                for (String items : shopCategory.getConfigurationSection("GUI.category.items").getKeys(false)) {

                    switch (items) {
                        case "npcs":
                            buyNPC(shop, player, event);
                            break;

                        case "back":
                            if (event.getSlot() == shopCategory.getInt("GUI.category.items.back.slot")) {
                                // Back reopens the 54-slot categories list under the categories
                                // title, so the next click goes to clickearInventarioCategorias
                                // again.
                                player.openInventory(Bukkit.createInventory(null, 54, ChatColor.translateAlternateColorCodes('&',
                                        shopCategories.getString("GUI.categories.title"))));

                                invShop.inventoryShopCategories(player, shopCategories);
                            }
                            break;
                    }

                }
            }

        } catch (Exception e){
            plugin.getLogger().log(Level.SEVERE, "Error 85hopEventInventory: Please inform the administrator or creator of the plugin" + e);
        }
    }


}
