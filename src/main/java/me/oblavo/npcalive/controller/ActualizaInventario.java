/*
 * Draws and refreshes the chest-style menus a player has open for an NPC: the job upgrade panel,
 * the whistle list, the main NPC panel and the interactions panel. Each drawing method first
 * checks the player's open inventory by comparing its colour-stripped title with the
 * colour-stripped title from configuration. It fills that inventory's top part with buttons whose
 * material, name, description and slot all come from configuration keys. Which buttons appear
 * depends on permissions, hearts, relationship text and job state read from npcDB. The main and
 * whistle panels are wrapped in a catch that logs a coded message, while updateInventory lets
 * exceptions through and reports only whether it drew anything.
 */
package me.oblavo.npcalive.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.events.NpcEvents;
import me.oblavo.npcalive.extra.CooldownManagerNPCJobs;
import me.oblavo.npcalive.model.npcDB;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds the plugin handle and a little shared state: the last NPC id used and the id of the
 * refresh task. One instance can serve many players, so idnpc only ever reflects the most recent
 * call that set it.
 */
public class ActualizaInventario {

    /**
     * Used for configuration, messages, the logger, the scheduler owner and each new npcDB and
     * cooldown manager.
     */
    private final NPCAlive plugin;
    /**
     * Written by inventoryWhistle, updateinv and InventarioInteracciones before they query the
     * database; updateInventory takes its id as a parameter instead, which shadows this field.
     */
    private int idnpc = 0;
    /**
     * Holds the id returned by the last scheduleSyncRepeatingTask call, so the task can cancel
     * itself from inside run.
     */
    private int taskID;
    /**
     * Static, so every instance shares one buffer for upgrade-panel lore. Each branch of
     * updateInventory fills it, hands it to setLore and then clears it; if a clear were skipped,
     * the next button would carry the earlier lines as well.
     */
    static List<String> lore = new ArrayList<>();

    public ActualizaInventario(NPCAlive plugin) {
        this.plugin = plugin;
    }

    /**
     * Starts a repeating refresh of the upgrade panel for one player and NPC. The task keeps
     * redrawing until updateInventory returns false, which happens once the player's open
     * inventory no longer has the upgrade title, and then it cancels itself.
     */
    private void actualizar(FileConfiguration config, Player jugador, String pathjob, int idnpc) {
        // Delay 0 and period 20 ticks, so the first redraw is immediate and later ones come about
        // once a second at the normal 20 ticks per second. The task runs on the main server
        // thread, as inventory edits need.
        taskID = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin, new Runnable() {
            @Override
            public void run() {
                // False means the panel was closed or replaced by a different menu. Continuing to
                // run would redraw nothing but would keep the task alive forever.
                if (updateInventory(config, jugador, pathjob, idnpc) == false) {
                    Bukkit.getScheduler().cancelTask(taskID);
                }
            }
        }, 0L, 20L);
    }

    /**
     * Redraws the job button of the upgrade panel from the NPC's job state and cooldown text. It
     * returns true when the open inventory's stripped title matches GUI.upgrade-abilities.title,
     * even if the state is outside 0 to 2 and nothing is placed. It returns false otherwise, which
     * is the stop signal for actualizar. Exceptions, such as an unknown material name or a
     * non-numeric slot, are not caught here.
     */
    protected boolean updateInventory(FileConfiguration configuration, Player player, String pathjob, int idnpc) {
        // Colour codes written with '&' are translated first and then stripped, so the comparison
        // is on plain text. For example, a config title "&aUpgrades" and an open title
        // "§aUpgrades" both become "Upgrades" and match.
        String titluInventar = ChatColor.translateAlternateColorCodes('&', configuration.getString("GUI.upgrade-abilities.title"));
        String converted = ChatColor.stripColor(titluInventar);
        String inventarJugadorTitlu = ChatColor.stripColor(player.getOpenInventory().getTitle());

        // A new database helper is made on every call, so every tick of the refresh task gets a
        // fresh one.
        npcDB db = new npcDB(plugin);

        if (player.getOpenInventory().getTopInventory() == null) {
            return false;
        }
        if (inventarJugadorTitlu.equals(converted)) {
            // The cooldown is read before the state is known because the state 1 branch needs it
            // both as a switch and as the %cooldown% text.
            String cooldown = new CooldownManagerNPCJobs(plugin).getCooldown(player, pathjob, idnpc);
            int estadoJob = db.getEstadoJob(idnpc, player);
            // State 2 always shows the endWork button, whatever the cooldown.
            if (estadoJob == 2) {
                // The material comes from a config name, for example "BARRIER" giving
                // Material.BARRIER. The stack size is always 1.
                ItemStack btneliminar = new ItemStack(Material.getMaterial(configuration.getString("GUI.upgrade-abilities.items.endWork.type")), 1);
                ItemMeta itemeliminar = btneliminar.getItemMeta();
                itemeliminar.setDisplayName(ChatColor.translateAlternateColorCodes('&', configuration.getString("GUI.upgrade-abilities.items.endWork.name")));
                for (String desc : configuration.getStringList("GUI.upgrade-abilities.items.endWork.description")) {
                    lore.add(ChatColor.translateAlternateColorCodes('&', desc));
                }
                // setLore receives the shared static list, and it is cleared just after; the item
                // meta is therefore expected to keep its own copy of the lines.
                itemeliminar.setLore(lore);
                btneliminar.setItemMeta(itemeliminar);
                // The slot is parsed from the string form of the key, so a missing or non-numeric
                // value throws NumberFormatException, which leaves this method.
                player.getOpenInventory().getTopInventory().setItem(Integer.valueOf(configuration.getString("GUI.upgrade-abilities.items.endWork.slot")), btneliminar);
                lore.clear();
            }

            // State 1 picks between two buttons depending on whether the cooldown manager reported
            // "-1".
            if (estadoJob == 1) {
                ItemStack btncooldown = null;
                // When the cooldown text is exactly "-1", the same endWork button as state 2 is
                // drawn in the endWork slot.
                if (cooldown.equals("-1")) {
                    btncooldown = new ItemStack(Material.getMaterial(configuration.getString("GUI.upgrade-abilities.items.endWork.type")), 1);
                    ItemMeta itemcooldown = btncooldown.getItemMeta();
                    itemcooldown.setDisplayName(ChatColor.translateAlternateColorCodes('&', configuration.getString("GUI.upgrade-abilities.items.endWork.name")));
                    for (String desc : configuration.getStringList("GUI.upgrade-abilities.items.endWork.description")) {
                        lore.add(ChatColor.translateAlternateColorCodes('&', desc));
                    }
                    itemcooldown.setLore(lore);
                    btncooldown.setItemMeta(itemcooldown);
                    player.getOpenInventory().getTopInventory().setItem(Integer.valueOf(configuration.getString("GUI.upgrade-abilities.items.endWork.slot")), btncooldown);
                } else {
                    // Otherwise the onWork button is built, and its description shows the
                    // remaining cooldown.
                    btncooldown = new ItemStack(Material.getMaterial(configuration.getString("GUI.upgrade-abilities.items.onWork.type")), 1);
                    ItemMeta itemcooldown = btncooldown.getItemMeta();
                    itemcooldown.setDisplayName(ChatColor.translateAlternateColorCodes('&', configuration.getString("GUI.upgrade-abilities.items.onWork.name")));
                    for (String desc : configuration.getStringList("GUI.upgrade-abilities.items.onWork.description")) {
                        // The placeholder is replaced after colour translation on each line. For
                        // example, "&7Ready in %cooldown%" with cooldown "00:42" becomes "§7Ready
                        // in 00:42".
                        lore.add(ChatColor.translateAlternateColorCodes('&', desc).replace("%cooldown%", cooldown));
                    }
                    itemcooldown.setLore(lore);
                    btncooldown.setItemMeta(itemcooldown);
                    // The onWork button goes into the slot configured for toWork, so it takes the
                    // same position the state 0 button uses.
                    player.getOpenInventory().getTopInventory().setItem(Integer.valueOf(configuration.getString("GUI.upgrade-abilities.items.toWork.slot")), btncooldown);
                }
                // One clear serves both branches of state 1, because only one of them fills the
                // lore.
                lore.clear();
            }

            // State 0 shows the toWork button.
            if (estadoJob == 0) {
                ItemStack btntowork = new ItemStack(Material.getMaterial(configuration.getString("GUI.upgrade-abilities.items.toWork.type")), 1);
                ItemMeta itemTowork = btntowork.getItemMeta();
                itemTowork.setDisplayName(ChatColor.translateAlternateColorCodes('&', configuration.getString("GUI.upgrade-abilities.items.toWork.name")));
                for (String desc : configuration.getStringList("GUI.upgrade-abilities.items.toWork.description")) {
                    lore.add(ChatColor.translateAlternateColorCodes('&', desc));
                }
                itemTowork.setLore(lore);
                btntowork.setItemMeta(itemTowork);
                // Unlike the other slots, this one is read with getInt, which returns 0 when the
                // key is missing instead of throwing.
                player.getOpenInventory().getTopInventory().setItem(configuration.getInt("GUI.upgrade-abilities.items.toWork.slot"), btntowork);
                lore.clear();
            }
            // Any matching title counts as success, so the refresh continues even when the state
            // is not 0, 1 or 2.
            return true;
        }
        // A title mismatch ends the repeating refresh in actualizar.
        return false;
    }

    /**
     * Fills the whistle menu: decorative panes from the Pane section, then one player head per
     * name returned by getWhistleNPC, each carrying the same two-line left/right click lore. It
     * only draws when the open title matches the stripped "namegui" value. Any exception is logged
     * with code 302M and the menu stays partly drawn.
     */
    public void inventoryWhistle(Player player, FileConfiguration configuration) {
        try {
            // The NPC id is taken from NpcEvents.map only when the player has an entry there;
            // otherwise idnpc keeps whatever an earlier call stored.
            if (NpcEvents.map.get(player) != null) {
                idnpc = NpcEvents.map.get(player).getId();
            }
            String titluInventar = ChatColor.translateAlternateColorCodes('&', configuration.getString("namegui"));
            String converted = ChatColor.stripColor(titluInventar);
            String inventarJugadorTitlu = ChatColor.stripColor(player.getOpenInventory().getTitle());
            npcDB db = new npcDB(plugin);
            // One lore list is built once and set on every head, so all heads show identical click
            // hints.
            List whistleLore = new ArrayList();
            whistleLore.add(plugin.getMessageConfigNotPrefix("whistle-left-click"));
            whistleLore.add(plugin.getMessageConfigNotPrefix("whistle-right-click"));
            // Guards the comparison below. A null title would make the stripped value null, and
            // calling equals on it would throw.
            if (inventarJugadorTitlu != null) {
                if (inventarJugadorTitlu.equals(converted)) {
                    Inventory verdeInv = player.getOpenInventory().getTopInventory();

                    //PANELES
                    if (configuration.contains("Pane")) {
                        // Each key under Pane is its own pane with a Material and a Position. For
                        // example, Pane.a.Material "BLACK_STAINED_GLASS_PANE" with Position "0"
                        // fills slot 0.
                        for (String paneIDs : configuration.getConfigurationSection("Pane").getKeys(false)) {
                            ItemStack paneMAT = new ItemStack(Material.getMaterial(configuration.getString("Pane." + paneIDs + ".Material")), 1);
                            ItemMeta paneMETA = paneMAT.getItemMeta();
                            // An empty display name makes the pane work as a plain filler with no
                            // visible label.
                            paneMETA.setDisplayName("");
                            paneMAT.setItemMeta(paneMETA);

                            // Panes are placed before the heads, so a head placed later at the
                            // same slot replaces a pane there.
                            verdeInv.setItem(Integer.valueOf(configuration.getString("Pane." + paneIDs + ".Position")), paneMAT);
                        }
                    }
                    // Heads fill consecutive slots from 10. For example, three names go to slots
                    // 10, 11 and 12. Nothing here limits the count, so a long list keeps going
                    // past the visible rows.
                    int slot = 10;
                    for (String nameNPC : db.getWhistleNPC(player)) {
                        ItemStack buttonhorn = new ItemStack(Material.PLAYER_HEAD, 1);
                        ItemMeta metahorn = buttonhorn.getItemMeta();
                        metahorn.setLore(whistleLore);
                        // The head is labelled only with the stored NPC name; no colour
                        // translation is applied to it.
                        metahorn.setDisplayName(nameNPC);
                        buttonhorn.setItemMeta(metahorn);
                        verdeInv.setItem(slot, buttonhorn);
                        slot++;
                    }
                }
            }
        } catch (Exception e) {
            // The exception's text is appended to the message and no stack trace is logged, so
            // only the exception class and message reach the log.
            plugin.getLogger().log(Level.SEVERE, "Error 302M: Please inform the administrator or creator of the plugin" + e);
        }
    }

    /**
     * Draws the main panel for a specific NPC. Its title is the configured prefix followed by the
     * NPC's name, so panels for different NPCs have different titles. Every key under
     * GUI.open-npcgui.items becomes one button. Keys without a name become blank fillers, the
     * known action keys need a permission, and any other key is treated as the info button that
     * shows hearts and relationship. Errors are logged with code 300M.
     */
    public void updateinv(Player player, NPC npc) {
        try {
            FileConfiguration menu = this.plugin.getMenu();
            // Stored in the shared field and used for every database lookup below.
            idnpc = npc.getId();
            // The NPC name is appended after colour translation. For example, "&6Talk to " with an
            // NPC named Ana gives "§6Talk to Ana", which strips to "Talk to Ana" and must equal
            // the open title.
            String titluInventar = ChatColor.translateAlternateColorCodes('&', menu.getString("GUI.open-npcgui.title")) + npc.getName();
            String converted = ChatColor.stripColor(titluInventar);
            String inventarJugadorTitlu = ChatColor.stripColor(player.getOpenInventory().getTitle());
            npcDB db = new npcDB(plugin);
            // Hearts are read once before the loop and reused for every %hearts% replacement.
            int corazones = db.getCorazonesNPC(idnpc, player);
            if (inventarJugadorTitlu != null) {
                if (inventarJugadorTitlu.equals(converted)) {
                    Inventory verdeinv = player.getOpenInventory().getTopInventory();

                    // Only checks that the top-level GUI key exists; the items section itself is
                    // assumed present and would throw inside the try if missing.
                    if (menu.contains("GUI")) {
                        // One lore list is shared across all buttons in this loop and is cleared
                        // after each placed button, so lines do not carry from one button to the
                        // next.
                        List itemLore = new ArrayList();
                        // getKeys(false) lists only the direct children of items, so each child
                        // key is one button, handled in the section's order.
                        for (String camp : menu.getConfigurationSection("GUI.open-npcgui.items").getKeys(false)) {
                            ItemStack button = new ItemStack(Material.getMaterial(menu.getString("GUI.open-npcgui.items." + camp + ".type")), 1);
                            ItemMeta itemb = button.getItemMeta();
                            // A button without a name is drawn as an unnamed filler at its slot
                            // and skips the switch entirely, even if its key is one of the named
                            // actions.
                            if (menu.getString("GUI.open-npcgui.items." + camp + ".name") == null) {
                                itemb.setDisplayName("");
                                button.setItemMeta(itemb);
                                verdeinv.setItem(Integer.valueOf(menu.getString("GUI.open-npcgui.items." + camp + ".slot")), button);
                                continue;
                            }

                            // The key name decides the button's behaviour. For the action keys, a
                            // missing permission means nothing is placed at that slot and no lore
                            // was gathered, so there is nothing to clear.
                            switch (camp) {
                                case "gift":
                                    // Requires npcalive.gift; the name and description are
                                    // translated but not given placeholders.
                                    if (player.hasPermission("npcalive.gift")) {
                                        itemb.setDisplayName(ChatColor.translateAlternateColorCodes('&', menu.getString("GUI.open-npcgui.items.gift.name")));
                                        for (String line : menu.getStringList("GUI.open-npcgui.items.gift.description")) {
                                            itemLore.add(ChatColor.translateAlternateColorCodes('&', line));
                                        }
                                        itemb.setLore(itemLore);
                                        button.setItemMeta(itemb);
                                        verdeinv.setItem(Integer.valueOf(menu.getString("GUI.open-npcgui.items.gift.slot")), button);
                                        itemLore.clear();
                                    }
                                    break;
                                case "follow":
                                    if (player.hasPermission("npcalive.follow")) {
                                        itemb.setDisplayName(ChatColor.translateAlternateColorCodes('&', menu.getString("GUI.open-npcgui.items.follow.name")));
                                        for (String line : menu.getStringList("GUI.open-npcgui.items.follow.description")) {
                                            itemLore.add(ChatColor.translateAlternateColorCodes('&', line));
                                        }
                                        itemb.setLore(itemLore);
                                        button.setItemMeta(itemb);
                                        verdeinv.setItem(Integer.valueOf(menu.getString("GUI.open-npcgui.items.follow.slot")), button);
                                        itemLore.clear();
                                    }
                                    break;
                                case "stay-here":
                                    // This button is keyed stay-here but checked against
                                    // npcalive.unfollow.
                                    if (player.hasPermission("npcalive.unfollow")) {
                                        itemb.setDisplayName(ChatColor.translateAlternateColorCodes('&', menu.getString("GUI.open-npcgui.items.stay-here.name")));
                                        for (String line : menu.getStringList("GUI.open-npcgui.items.stay-here.description")) {
                                            itemLore.add(ChatColor.translateAlternateColorCodes('&', line));
                                        }
                                        itemb.setLore(itemLore);
                                        button.setItemMeta(itemb);
                                        verdeinv.setItem(Integer.valueOf(menu.getString("GUI.open-npcgui.items.stay-here.slot")), button);
                                        itemLore.clear();
                                    }
                                    break;
                                case "interact":
                                    if (player.hasPermission("npcalive.interact")) {
                                        itemb.setDisplayName(ChatColor.translateAlternateColorCodes('&', menu.getString("GUI.open-npcgui.items.interact.name")));
                                        for (String line : menu.getStringList("GUI.open-npcgui.items.interact.description")) {
                                            itemLore.add(ChatColor.translateAlternateColorCodes('&', line));
                                        }
                                        itemb.setLore(itemLore);
                                        button.setItemMeta(itemb);
                                        verdeinv.setItem(Integer.valueOf(menu.getString("GUI.open-npcgui.items.interact.slot")), button);
                                        itemLore.clear();
                                    }
                                    break;
                                case "skin":
                                    if (player.hasPermission("npcalive.skin")) {
                                        itemb.setDisplayName(ChatColor.translateAlternateColorCodes('&', menu.getString("GUI.open-npcgui.items.skin.name")));
                                        for (String line : menu.getStringList("GUI.open-npcgui.items.skin.description")) {
                                            itemLore.add(ChatColor.translateAlternateColorCodes('&', line));
                                        }
                                        itemb.setLore(itemLore);
                                        button.setItemMeta(itemb);
                                        verdeinv.setItem(Integer.valueOf(menu.getString("GUI.open-npcgui.items.skin.slot")), button);
                                        itemLore.clear();
                                    }
                                    break;
                                case "chest":
                                    // The chest button also needs siEsHijo to be nonzero, so it is
                                    // hidden when that lookup returns 0 even for players who have
                                    // the permission.
                                    if (player.hasPermission("npcalive.inventory") && db.siEsHijo(idnpc, player) != 0) {
                                        itemb.setDisplayName(ChatColor.translateAlternateColorCodes('&', menu.getString("GUI.open-npcgui.items.chest.name")));
                                        for (String line : menu.getStringList("GUI.open-npcgui.items.chest.description")) {
                                            itemLore.add(ChatColor.translateAlternateColorCodes('&', line));
                                        }
                                        itemb.setLore(itemLore);
                                        button.setItemMeta(itemb);
                                        verdeinv.setItem(Integer.valueOf(menu.getString("GUI.open-npcgui.items.chest.slot")), button);
                                        itemLore.clear();
                                    }
                                    break;
                                // Any other key is the info button. When siEsHijo returns 0, the
                                // name gets hearts, relationship and the info.default message.
                                // Otherwise the info text comes from info.son or info.daughter,
                                // depending on the stored relationship, with the parents' names
                                // filled in. If the relationship matches neither, no display name
                                // is set here and the item keeps its default name.
                                default:
                                    //si no es hijo muestra esto
                                    if (db.siEsHijo(idnpc, player) == 0) {
                                        // Placeholders are replaced only in the display name, not
                                        // in the description lines. For example, "%hearts% hearts
                                        // - %relationship%" with 12 hearts and "Friend" becomes
                                        // "12 hearts - Friend".
                                        itemb.setDisplayName(ChatColor.translateAlternateColorCodes('&', menu.getString("GUI.open-npcgui.items." + camp + ".name"))
                                                .replace("%hearts%", String.valueOf(corazones))
                                                .replace("%relationship%", db.getRelacion(player, idnpc))
                                                .replace("%info%", this.plugin.getMessageConfigNotPrefix("info.default")));
                                        for (String line : menu.getStringList("GUI.open-npcgui.items." + camp + ".description")) {
                                            itemLore.add(ChatColor.translateAlternateColorCodes('&', line));
                                        }
                                    } else {
                                        // Both parent names are looked up before either
                                        // relationship test, so they are fetched even when neither
                                        // test passes.
                                        String namemother = db.getNameMother(player, idnpc);
                                        String namefather = db.getNameFather(player, idnpc);
                                        // The stored relationship is compared, ignoring case, with
                                        // the localized son text from the messages. A match fills
                                        // %info% from info.son, in which %namemother% and
                                        // %namefather% are then replaced.
                                        if (db.getRelacion(player, idnpc).equalsIgnoreCase(this.plugin.getMessageConfigNotPrefix("relationship.son"))) {
                                            itemb.setDisplayName(ChatColor.translateAlternateColorCodes('&', menu.getString("GUI.open-npcgui.items." + camp + ".name"))
                                                    .replace("%hearts%", String.valueOf(corazones))
                                                    .replace("%relationship%", db.getRelacion(player, idnpc))
                                                    .replace("%info%", this.plugin.getMessageConfigNotPrefix("info.son")
                                                            .replace("%namemother%", namemother)
                                                            .replace("%namefather%", namefather)));
                                        }
                                        // The same as the son case but with the daughter text and
                                        // info.daughter. Both tests run, so if the two localized
                                        // texts were the same the daughter name would be written
                                        // last.
                                        if (db.getRelacion(player, idnpc).equalsIgnoreCase(this.plugin.getMessageConfigNotPrefix("relationship.daughter"))) {
                                            itemb.setDisplayName(ChatColor.translateAlternateColorCodes('&', menu.getString("GUI.open-npcgui.items." + camp + ".name"))
                                                    .replace("%hearts%", String.valueOf(corazones))
                                                    .replace("%relationship%", db.getRelacion(player, idnpc))
                                                    .replace("%info%", this.plugin.getMessageConfigNotPrefix("info.daughter")
                                                            .replace("%namemother%", namemother)
                                                            .replace("%namefather%", namefather)));
                                        }
                                        for (String line : menu.getStringList("GUI.open-npcgui.items." + camp + ".description")) {
                                            itemLore.add(ChatColor.translateAlternateColorCodes('&', line));
                                        }
                                    }
                                    // Shared by both branches of the info button; the lore is set,
                                    // placed at its slot and then cleared for the next key.
                                    itemb.setLore(itemLore);
                                    button.setItemMeta(itemb);
                                    verdeinv.setItem(Integer.valueOf(menu.getString("GUI.open-npcgui.items." + camp + ".slot")), button);
                                    itemLore.clear();
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failure at any key stops the remaining keys from being drawn; buttons placed
            // before it stay in the menu.
            this.plugin.getLogger().log(Level.SEVERE, "Error 300M: Please inform the administrator or creator of the plugin" + e);
        }
    }

    /**
     * Draws the interactions panel for the NPC that NpcEvents.map holds for this player, after
     * playing the configured open sound. Buttons unlock in tiers by comparing the NPC's hearts
     * with thresholds from the main config: unknown, acquaintances, friends, partner and
     * committed. A separate married check adds procreate. Later tiers redraw earlier buttons at
     * the same slots, so higher hearts add buttons without removing any. Errors are logged with
     * code 505.
     */
    public void InventarioInteracciones(Player player) {
        try {
            FileConfiguration menuInteractions = this.plugin.getMenuInteractions();
            // Read with no null check, so the player must already have an entry in NpcEvents.map;
            // any failure here goes to the outer catch.
            idnpc = NpcEvents.map.get(player).getId();
            String titluInventar = ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.title"));
            String converted = ChatColor.stripColor(titluInventar);
            String inventarJugadorTitlu = ChatColor.stripColor(player.getOpenInventory().getTitle());
            FileConfiguration config = this.plugin.getConfig();
            npcDB db = new npcDB(plugin);
            // All later database and relationship lookups use this id, not the raw idnpc.
            int idrealnpcexistente = db.getIDNPCExistente(idnpc);

            // Used only for the married check, which reads relationship data through this class
            // instead of npcDB.
            Relacion relacion = new Relacion(plugin);

            // Prevents equals from being called on a null title.
            if (inventarJugadorTitlu != null) {
                if (inventarJugadorTitlu.equals(converted)) {
                    Inventory verdeinv = player.getOpenInventory().getTopInventory();

                    // These two holders are reused across tiers; each tier rebuilds them before
                    // placing them, so their earlier values do not matter.
                    ItemStack item = null;
                    ItemStack item1 = null;
                    if (menuInteractions.contains("GUI")) {

                        try {
                            // Sound.valueOf needs the exact enum constant name, for example
                            // "BLOCK_NOTE_BLOCK_PLING". Any other text throws, and the inner catch
                            // reports it on the console without stopping the drawing.
                            player.playSound(player.getLocation(), Sound.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions." + "openSound")), 5, 5);
                        } catch (Exception e) {
                            // The banner is framed by blank lines so the bad sound name stands out
                            // in the console log.
                            Bukkit.getConsoleSender().sendMessage("");
                            Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
                            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[NPCAlive] - Error when playing sound: " + menuInteractions.getString("GUI.open-npcgui-interactions." + "openSound"));
                            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Sound not found or misspelled. Fix this bug in gui.yml line 7");
                            Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "==========================================");
                            Bukkit.getConsoleSender().sendMessage("");
                        }

                        // A heart count is always either at least or at most the same threshold,
                        // so this condition holds for every value and the chat button is always
                        // drawn.
                        if (db.getCorazonesNPC(idrealnpcexistente, player) >= config.getInt("relationship.unknown") || db.getCorazonesNPC(idrealnpcexistente, player) <= config.getInt("relationship.unknown")) {
                        //CHAT
                            item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.chat.type")), 1);
                            ItemMeta meta = item.getItemMeta();
                            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.chat.name")));
                            item.setItemMeta(meta);
                            // The chat slot is read with getInt here, which gives 0 when missing,
                            // while the committed and married tiers parse the same key with
                            // Integer.valueOf.
                            verdeinv.setItem(menuInteractions.getInt("GUI.open-npcgui-interactions.items.chat.slot"), item);
                        }

                        // Acquaintance tier: tell-joke and tell-story appear together. For
                        // example, with acquaintances 10 and friends 20, an NPC at 15 hearts shows
                        // chat, joke and story but no hug.
                        if (db.getCorazonesNPC(idrealnpcexistente, player) >= config.getInt("relationship.acquaintances")) {
                            //TELL-JOKE
                            item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-joke.type")), 1);
                            ItemMeta meta = item.getItemMeta();
                            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-joke.name")));
                            item.setItemMeta(meta);
                            verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-joke.slot")), item);

                            //TELL-STORY
                            item1 = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-story.type")), 1);
                            ItemMeta meta1 = item1.getItemMeta();
                            meta1.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-story.name")));
                            item1.setItemMeta(meta1);
                            verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-story.slot")), item1);
                        }

                        // Friend tier adds give-hug.
                        if (db.getCorazonesNPC(idrealnpcexistente, player) >= config.getInt("relationship.friends")) {
                            //GIVE-HUG
                            item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.give-hug.type")), 1);
                            ItemMeta meta = item.getItemMeta();
                            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.give-hug.name")));
                            item.setItemMeta(meta);
                            verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.give-hug.slot")), item);
                        }

                        // Partner tier: flirt and kiss are offered unless the stored relationship
                        // reads as son or daughter, in which case only advise is shown.
                        if (db.getCorazonesNPC(idrealnpcexistente, player) >= config.getInt("relationship.partner")) {
                            
                            // The outer test rules out son and the inner test rules out daughter.
                            // Both else branches place the same advise button, so a child of
                            // either kind gets advise instead of flirt and kiss.
                            if (db.getRelacion(player, idrealnpcexistente).equalsIgnoreCase(plugin.getMessageConfigNotPrefix("relationship.son")) == false) {
                                if (db.getRelacion(player, idrealnpcexistente).equalsIgnoreCase(plugin.getMessageConfigNotPrefix("relationship.daughter")) == false) {
                                    //FLIRT
                                    item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.flirt.type")), 1);
                                    ItemMeta meta = item.getItemMeta();
                                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.flirt.name")));
                                    item.setItemMeta(meta);
                                    verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.flirt.slot")), item);
                                    
                                    //KISS
                                    item1 = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.kiss.type")), 1);
                                    ItemMeta meta1 = item1.getItemMeta();
                                    meta1.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.kiss.name")));
                                    item1.setItemMeta(meta1);
                                    verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.kiss.slot")), item1);
                                }else{
                                    //ADVISE
                                    item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.type")), 1);
                                    // This is the daughter case of advise.
                                    ItemMeta meta = item.getItemMeta();
                                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.name")));
                                    item.setItemMeta(meta);
                                    verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.slot")), item);
                                }
                            }else{
                                //ADVISE
                                item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.type")), 1);
                                // This is the son case of advise, identical to the daughter case.
                                ItemMeta meta = item.getItemMeta();
                                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.name")));
                                item.setItemMeta(meta);
                                verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.slot")), item);
                            }
                        }

                        // Committed tier repeats the partner-tier choice and then redraws hug,
                        // story, joke and chat. Those slots already hold the same items from lower
                        // tiers when the thresholds ascend, so the redraw changes nothing visible
                        // there.
                        if (db.getCorazonesNPC(idrealnpcexistente, player) >= config.getInt("relationship.committed")) {
                            
                            if (db.getRelacion(player, idrealnpcexistente).equalsIgnoreCase(plugin.getMessageConfigNotPrefix("relationship.son")) == false) {
                                if (db.getRelacion(player, idrealnpcexistente).equalsIgnoreCase(plugin.getMessageConfigNotPrefix("relationship.daughter")) == false) {
                                    //FLIRT
                                    item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.flirt.type")), 1);
                                    ItemMeta meta = item.getItemMeta();
                                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.flirt.name")));
                                    item.setItemMeta(meta);
                                    verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.flirt.slot")), item);
                                    
                                    //KISS
                                    item1 = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.kiss.type")), 1);
                                    ItemMeta meta1 = item1.getItemMeta();
                                    meta1.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.kiss.name")));
                                    item1.setItemMeta(meta1);
                                    verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.kiss.slot")), item1);
                                }else{
                                    //ADVISE
                                    item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.type")), 1);
                                    ItemMeta meta = item.getItemMeta();
                                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.name")));
                                    item.setItemMeta(meta);
                                    verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.slot")), item);
                                }
                            }else{
                                //ADVISE
                                item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.type")), 1);
                                ItemMeta meta = item.getItemMeta();
                                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.name")));
                                item.setItemMeta(meta);
                                verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.slot")), item);
                            }

                            //GIVE-HUG
                            item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.give-hug.type")), 1);
                            // This meta variable belongs to this block; the metas inside the
                            // nested branches above are scoped to those branches, so the same name
                            // can be declared again here.
                            ItemMeta meta = item.getItemMeta();
                            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.give-hug.name")));
                            item.setItemMeta(meta);
                            verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.give-hug.slot")), item);

                            //TELL-STORY
                            item1 = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-story.type")), 1);
                            ItemMeta meta1 = item1.getItemMeta();
                            meta1.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-story.name")));
                            item1.setItemMeta(meta1);
                            verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-story.slot")), item1);

                            //TELL-JOKE
                            ItemStack item2 = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-joke.type")), 1);
                            ItemMeta meta2 = item2.getItemMeta();
                            meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-joke.name")));
                            item2.setItemMeta(meta2);
                            verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-joke.slot")), item2);

                            //CHAT
                            ItemStack item3 = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.chat.type")), 1);
                            ItemMeta meta3 = item3.getItemMeta();
                            meta3.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.chat.name")));
                            item3.setItemMeta(meta3);
                            verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.chat.slot")), item3);

                        }

                        // The married check is independent of hearts: it compares Relacion's data
                        // with the localized married text. A married NPC therefore gets flirt,
                        // procreate and kiss (or advise for a son or daughter) plus hug, story,
                        // joke and chat, whatever its heart count.
                        if (relacion.getRelacionData(player, idrealnpcexistente).equalsIgnoreCase(plugin.getMessageConfigNotPrefix("relationship.married"))) {//si el estado del NPC es casado mostrar opciones hot
                            
                            if (db.getRelacion(player, idrealnpcexistente).equalsIgnoreCase(plugin.getMessageConfigNotPrefix("relationship.son")) == false) {
                                if (db.getRelacion(player, idrealnpcexistente).equalsIgnoreCase(plugin.getMessageConfigNotPrefix("relationship.daughter")) == false) {
                                    //FLIRT
                                    item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.flirt.type")), 1);
                                    ItemMeta meta = item.getItemMeta();
                                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.flirt.name")));
                                    item.setItemMeta(meta);
                                    verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.flirt.slot")), item);
                                    
                                    //PROCREATE
                                    item1 = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.procreate.type")), 1);
                                    // Procreate appears only in this married block and only when
                                    // the relationship is neither son nor daughter.
                                    ItemMeta meta1 = item1.getItemMeta();
                                    meta1.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.procreate.name")));
                                    item1.setItemMeta(meta1);
                                    verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.procreate.slot")), item1);

                                    //KISS
                                    ItemStack item2 = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.kiss.type")), 1);
                                    ItemMeta meta2 = item2.getItemMeta();
                                    meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.kiss.name")));
                                    item2.setItemMeta(meta2);
                                    verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.kiss.slot")), item2);
                                }else{
                                    //ADVISE
                                    item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.type")), 1);
                                    ItemMeta meta = item.getItemMeta();
                                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.name")));
                                    item.setItemMeta(meta);
                                    verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.slot")), item);
                                }
                            }else{
                                //ADVISE
                                item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.type")), 1);
                                // This advise is the son case; it matches the daughter case above.
                                ItemMeta meta = item.getItemMeta();
                                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.name")));
                                item.setItemMeta(meta);
                                verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.advise.slot")), item);
                            }

                            //GIVE-HUG
                            item = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.give-hug.type")), 1);
                            // Drawn for every married NPC, including sons and daughters, alongside
                            // story, joke and chat below.
                            ItemMeta meta = item.getItemMeta();
                            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.give-hug.name")));
                            item.setItemMeta(meta);
                            verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.give-hug.slot")), item);

                            //TELL-STORY
                            item1 = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-story.type")), 1);
                            ItemMeta meta1 = item1.getItemMeta();
                            meta1.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-story.name")));
                            item1.setItemMeta(meta1);
                            verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-story.slot")), item1);

                            //TELL-JOKE
                            ItemStack item2 = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-joke.type")), 1);
                            ItemMeta meta2 = item2.getItemMeta();
                            meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-joke.name")));
                            item2.setItemMeta(meta2);
                            verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.tell-joke.slot")), item2);

                            //CHAT
                            ItemStack item3 = new ItemStack(Material.getMaterial(menuInteractions.getString("GUI.open-npcgui-interactions.items.chat.type")), 1);
                            ItemMeta meta3 = item3.getItemMeta();
                            meta3.setDisplayName(ChatColor.translateAlternateColorCodes('&', menuInteractions.getString("GUI.open-npcgui-interactions.items.chat.name")));
                            item3.setItemMeta(meta3);
                            verdeinv.setItem(Integer.valueOf(menuInteractions.getString("GUI.open-npcgui-interactions.items.chat.slot")), item3);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // One failure, such as an unknown material or a non-numeric slot, stops the remaining
            // tiers from being drawn; buttons placed earlier stay in the panel.
            this.plugin.getLogger().log(Level.SEVERE, "Error 505: Please inform the administrator or creator of the plugin" + e);
        }
    }

}
