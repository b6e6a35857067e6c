/*
 * Draws the NPC options menu for the NPC the player is currently interacting with. The NPC comes
 * from NpcEvents.map, and its job name and hearts are read through JobsDB and npcDB. The hire,
 * skin, home, equip and rename buttons are then placed from the config section
 * GUI.open-npcgui.items.options.items. Nothing is drawn unless the colour-stripped title of the
 * open view matches the configured options title. The hire button appears only when the player's
 * hearts with that NPC reach the hire-hearts setting in the main config.
 */
package me.oblavo.npcalive.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.events.NpcEvents;
import me.oblavo.npcalive.model.JobsDB;
import me.oblavo.npcalive.model.npcDB;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ActualizaInventarioOptions {

    /**
     * Used to build the data-access objects and to read the main config's hire-hearts threshold.
     */
    private NPCAlive plugin;

    public ActualizaInventarioOptions(NPCAlive plugin) {
        this.plugin = plugin;
    }

    //Update Inventory options
    public void updateInventory(FileConfiguration config, Player p) {
        String title = config.getString("GUI.open-npcgui.items.options.title");
        String menutitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', title));
        String opentitle = ChatColor.stripColor(p.getOpenInventory().getTitle());
        JobsDB jobsdb = new JobsDB(plugin);
        // Requires an entry for the player in NpcEvents.map; without one, getId is called on null
        // and throws NullPointerException.
        int idnpc = NpcEvents.map.get(p).getId();
        npcDB npcdb = new npcDB(plugin);
        // "none" is shown for %jobname% when JobsDB returns an empty job name; otherwise the
        // lookup is repeated to take the stored name.
        String namejob = "none";
        if (!jobsdb.getNameJobNPC(idnpc).isEmpty()) {
            namejob = jobsdb.getNameJobNPC(idnpc);
        }
        // The menu is drawn only when the open view's stripped title equals the translated and
        // stripped options title.
        if (p.getOpenInventory().getTopInventory() != null && opentitle.equals(menutitle)) {
            Inventory top = p.getOpenInventory().getTopInventory();
            List<String> lore = new ArrayList<>();
            Set<String> items = config.getConfigurationSection("GUI.open-npcgui.items.options.items").getKeys(false);
            ItemStack r = null;
            // Keys are visited in the order the config section returns them; a key that matches
            // none of the five cases falls to default and is ignored.
            for (String key : items) {
                switch (key) {
                    case "hire" :
                        // The check uses greater-or-equal: with hire-hearts at 5, a player with 5
                        // hearts sees the button, while one with 4 gets nothing written to that
                        // slot, so the slot keeps whatever it already held.
                        if (npcdb.getCorazonesNPC(idnpc, p) >= plugin.getConfig().getInt("hire-hearts")) {
                            r = new ItemStack(Material.getMaterial(config.getString("GUI.open-npcgui.items.options.items.hire.type")), 1);
                            ItemMeta rmeta = r.getItemMeta();
                            rmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("GUI.open-npcgui.items.options.items.hire.name")));
                            for (String line : config.getStringList("GUI.open-npcgui.items.options.items.hire.description")) {
                                // %jobname% is replaced after colour translation, so the job name
                                // is inserted without any colour processing.
                                line = ChatColor.translateAlternateColorCodes('&', line).replace("%jobname%", namejob);
                                lore.add(line);
                            }
                            rmeta.setLore(lore);
                            r.setItemMeta(rmeta);
                            // Slot numbers come from getInt, which yields 0 for a missing key, so
                            // a button without a slot entry lands in the first slot.
                            top.setItem(config.getInt("GUI.open-npcgui.items.options.items.hire.slot"), r);
                            // The same lore list serves every button, so it is emptied after each
                            // one to stop lines from one button appearing on the next.
                            lore.clear();
                        }
                        break;
                    case "skin" :
                        r = new ItemStack(Material.getMaterial(config.getString("GUI.open-npcgui.items.options.items.skin.type")), 1);
                        // Declared within the skin case but scoped to the whole switch, so the
                        // home, equip and rename cases assign to it rather than declaring their
                        // own.
                        ItemMeta rmeta = r.getItemMeta();
                        rmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("GUI.open-npcgui.items.options.items.skin.name")));
                        for (String line : config.getStringList("GUI.open-npcgui.items.options.items.skin.description")) {
                            line = ChatColor.translateAlternateColorCodes('&', line);
                            lore.add(line);
                        }
                        rmeta.setLore(lore);
                        r.setItemMeta(rmeta);
                        top.setItem(config.getInt("GUI.open-npcgui.items.options.items.skin.slot"), r);
                        lore.clear();
                        break;
                    case "home" :
                        r = new ItemStack(Material.getMaterial(config.getString("GUI.open-npcgui.items.options.items.home.type")), 1);
                        rmeta = r.getItemMeta();
                        rmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("GUI.open-npcgui.items.options.items.home.name")));
                        for (String line : config.getStringList("GUI.open-npcgui.items.options.items.home.description")) {
                            line = ChatColor.translateAlternateColorCodes('&', line);
                            lore.add(line);
                        }
                        rmeta.setLore(lore);
                        r.setItemMeta(rmeta);
                        top.setItem(config.getInt("GUI.open-npcgui.items.options.items.home.slot"), r);
                        lore.clear();
                        break;
                    case "equip" :
                        r = new ItemStack(Material.getMaterial(config.getString("GUI.open-npcgui.items.options.items.equip.type")), 1);
                        rmeta = r.getItemMeta();
                        rmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("GUI.open-npcgui.items.options.items.equip.name")));
                        for (String line : config.getStringList("GUI.open-npcgui.items.options.items.equip.description")) {
                            line = ChatColor.translateAlternateColorCodes('&', line);
                            lore.add(line);
                        }
                        rmeta.setLore(lore);
                        r.setItemMeta(rmeta);
                        top.setItem(config.getInt("GUI.open-npcgui.items.options.items.equip.slot"), r);
                        lore.clear();
                        break;
                    case "rename" :
                        r = new ItemStack(Material.getMaterial(config.getString("GUI.open-npcgui.items.options.items.rename.type")), 1);
                        rmeta = r.getItemMeta();
                        rmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("GUI.open-npcgui.items.options.items.rename.name")));
                        for (String line : config.getStringList("GUI.open-npcgui.items.options.items.rename.description")) {
                            line = ChatColor.translateAlternateColorCodes('&', line);
                            lore.add(line);
                        }
                        rmeta.setLore(lore);
                        r.setItemMeta(rmeta);
                        top.setItem(config.getInt("GUI.open-npcgui.items.options.items.rename.slot"), r);
                        lore.clear();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
