/*
 * Builds and refreshes the chest menus for NPC jobs, using the Citizens NPC registry and the
 * Bukkit scheduler. openInventoryJobs resolves the NPC id and stores the player-to-NPC pairing in
 * InventarioEventJobs.mapjobs. It then opens a one-row inventory and fills it through
 * inventoryJobs. inventoryJobsUpgrades draws the upgrade-abilities menu, then starts a repeating
 * task that calls updateInventory until the player's view no longer carries that menu's title.
 * Every drawing method first compares the colour-stripped title of the player's open view with the
 * configured title, so it has to run after the matching inventory is open.
 */
package me.oblavo.npcalive.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.events.InventarioEventJobs;
import me.oblavo.npcalive.extra.CooldownManagerNPCJobs;
import me.oblavo.npcalive.model.JobsDB;
import me.oblavo.npcalive.model.npcDB;
import me.oblavo.npcalive.model.shopDB;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ActualizaInventarioJobs {

    private final NPCAlive plugin;
    /**
     * NPC id set by openInventoryJobs or read back from mapjobs in inventoryJobs; inventoryJobs
     * uses it to pick which job item to show.
     */
    private int idnpc = 0;
    /**
     * Written by each call to actualizar and read by the scheduled runnable when it needs to
     * cancel its repeating task.
     */
    private int taskID;

public ActualizaInventarioJobs(NPCAlive plugin) {
    this.plugin = plugin;
}
    // Refreshes the upgrade inventory every second until it is no longer open
    private void actualizar(FileConfiguration config, Player jugador, String pathjob, int idnpc){
        // Delay 0 and period 20 ticks: the first refresh runs on the next tick, then once every 20
        // ticks, which is one second at the normal tick rate.
        taskID = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
            public void run(){
                boolean inventarioactualizado = updateInventory(config, jugador, pathjob, idnpc);
                // updateInventory returns false once the open view's title stops matching the
                // upgrade menu, so closing or switching the menu ends the timer.
                if(!inventarioactualizado) Bukkit.getScheduler().cancelTask(taskID);
            }
        }, 0, 20);
    }
    public void openInventoryJobs(String pathjob, Player player, int idnpc) {
        FileConfiguration config = plugin.getMenuJobs();
        JobsDB jobs = new JobsDB(plugin);
        // An incoming id of 0 means the caller has no NPC, so the id is looked up through
        // JobsDB.getIDNPC; for example, passing 7 uses NPC 7 directly, while passing 0 uses
        // whatever id the job path maps to for this player.
        this.idnpc = 0;
        if (idnpc == 0) {
            this.idnpc = jobs.getIDNPC(pathjob, player);
        }
        else {
            this.idnpc = idnpc;
        }
        NPC npc = CitizensAPI.getNPCRegistry().getById(this.idnpc);
        // The pairing must be stored before the menu is drawn, because inventoryJobs on the next
        // lines reads the NPC back from mapjobs.
        InventarioEventJobs.mapjobs.put(player, npc);
        // The title is colour-translated here; the drawing methods compare stripped titles, so
        // colour codes never affect the match.
        player.openInventory(Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', config.getString("GUI.open-jobs.title"))));
        // Must follow openInventory, since inventoryJobs returns without drawing unless the open
        // view already has the open-jobs title.
        inventoryJobs(player, config);
    }
    /**
     * Redraws the single work-status button from npcDB.getEstadoJob. State 2 shows endWork. State
     * 1 shows endWork when the cooldown text is "-1", and otherwise onWork with %cooldown% filled
     * in. State 0 shows toWork with the salary and time filled in. Any other state draws nothing
     * but still returns true. The method returns false only when the view title no longer matches.
     */
    protected boolean updateInventory(FileConfiguration config, Player p, String pathjob, int idnpc){
        String title = config.getString("GUI.upgrade-abilities.title");
        String menutitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', title));
        String opentitle = ChatColor.stripColor(p.getOpenInventory().getTitle());
        npcDB npcdb = new npcDB(plugin);
        JobsDB jobsdb = new JobsDB(plugin);
            if (p.getOpenInventory().getTopInventory() != null && opentitle.equals(menutitle)) {
                CooldownManagerNPCJobs cd = new CooldownManagerNPCJobs(plugin);
                // The cooldown text is fetched on every tick and is read only by the state-1
                // branch.
                String time = cd.getCooldown(p, pathjob, idnpc);
                int state = npcdb.getEstadoJob(idnpc, p);
                if (state==2) {
                    ItemStack r = new ItemStack(Material.getMaterial(config.getString("GUI.upgrade-abilities.items.endWork.type")), 1);
                    ItemMeta rmeta = r.getItemMeta();
                    rmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("GUI.upgrade-abilities.items.endWork.name")));
                    for (String line : config.getStringList("GUI.upgrade-abilities.items.endWork.description")) {
                        line = ChatColor.translateAlternateColorCodes('&', line);
                        lore.add(line);
                    }
                    rmeta.setLore(lore);
                    r.setItemMeta(rmeta);
                    // The slot is stored as text and parsed with Integer.valueOf, so a non-numeric
                    // slot value throws here.
                    p.getOpenInventory().getTopInventory().setItem(Integer.valueOf(config.getString("GUI.upgrade-abilities.items.endWork.slot")), r);
                    // lore is the shared static list, so it is emptied after each button to keep
                    // lines from carrying over into the next item.
                    lore.clear();
                }
                if (state==1) {
                    if (time.equals("-1")) {
                        ItemStack r = new ItemStack(Material.getMaterial(config.getString("GUI.upgrade-abilities.items.endWork.type")), 1);
                        ItemMeta rmeta = r.getItemMeta();
                        rmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("GUI.upgrade-abilities.items.endWork.name")));
                        for (String line : config.getStringList("GUI.upgrade-abilities.items.endWork.description")) {
                            line = ChatColor.translateAlternateColorCodes('&', line);
                            lore.add(line);
                        }
                        rmeta.setLore(lore);
                        r.setItemMeta(rmeta);
                        p.getOpenInventory().getTopInventory().setItem(Integer.valueOf(config.getString("GUI.upgrade-abilities.items.endWork.slot")), r);
                        lore.clear();
                    }
                    else{
                        ItemStack r = new ItemStack(Material.getMaterial(config.getString("GUI.upgrade-abilities.items.onWork.type")), 1);
                        ItemMeta rmeta = r.getItemMeta();
                        rmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("GUI.upgrade-abilities.items.onWork.name")));
                        for (String line : config.getStringList("GUI.upgrade-abilities.items.onWork.description")) {
                            // %cooldown% is replaced after colour translation, so the cooldown
                            // text is inserted exactly as the cooldown manager returns it.
                            line = ChatColor.translateAlternateColorCodes('&', line).replace("%cooldown%", time);
                            lore.add(line);
                        }
                        rmeta.setLore(lore);
                        r.setItemMeta(rmeta);
                        p.getOpenInventory().getTopInventory().setItem(Integer.valueOf(config.getString("GUI.upgrade-abilities.items.toWork.slot")), r);
                        lore.clear();
                    }
                }
                if (state==0) {
                    ItemStack r = new ItemStack(Material.getMaterial(config.getString("GUI.upgrade-abilities.items.toWork.type")), 1);
                    ItemMeta rmeta = r.getItemMeta();
                    rmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("GUI.upgrade-abilities.items.toWork.name")));
                    for (String line : config.getStringList("GUI.upgrade-abilities.items.toWork.description")) {
                        // Here the placeholders are replaced before colour translation, so any &
                        // codes inside the salary or time text would also be translated.
                        line = ChatColor.translateAlternateColorCodes('&', line.replace("%salary%", String.valueOf(jobsdb.getSueldoNPCJob(idnpc, p))).replace("%time%", jobsdb.getTiempoJobNPC(idnpc, p)));
                        lore.add(line);
                    }
                    rmeta.setLore(lore);
                    r.setItemMeta(rmeta);
                    p.getOpenInventory().getTopInventory().setItem(Integer.valueOf(config.getString("GUI.upgrade-abilities.items.toWork.slot")), r);
                    lore.clear();
                }
                return true;
            }
        return false;
    }
    /**
     * Static and shared by every instance; only updateInventory uses it, while the other methods
     * build their own local lists.
     */
    static List<String> lore = new ArrayList<>();
	/**
	 * Needs a mapjobs entry for the player and an open view with the upgrade-abilities title;
	 * otherwise it returns false without drawing. It places every configured item except onWork
	 * and toWork, filling %npc_name% from the mapped NPC and %npc_level% from JobsDB.getLevelJob.
	 * It then starts the per-second status refresh. It returns false on every path, and any
	 * exception is logged as 402M.
	 */
	public boolean inventoryJobsUpgrades(Player p, FileConfiguration config, String pathjob, int idnpc) {
		try {
		    if (InventarioEventJobs.mapjobs.get(p) == null) {return false;}
            String title = config.getString("GUI.upgrade-abilities.title");
            String menutitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', title));
			String opentitle = ChatColor.stripColor(p.getOpenInventory().getTitle());
            JobsDB jobsdb = new JobsDB(plugin);
            if (opentitle == null || !opentitle.equals(menutitle)) {
                return false;
            }
            Inventory top = p.getOpenInventory().getTopInventory();
            List<String> lore = new ArrayList<>();
            Set<String> items = config.getConfigurationSection("GUI.upgrade-abilities.items").getKeys(false);
            for (String key : items) {
                // onWork and toWork are the status button, which the timer in updateInventory
                // draws and keeps current.
                if (key.equals("onWork") || key.equals("toWork")) continue;
                ItemStack r = new ItemStack(Material.getMaterial(config.getString("GUI.upgrade-abilities.items." + key + ".type")), 1);
                ItemMeta rmeta = r.getItemMeta();
                rmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("GUI.upgrade-abilities.items." + key + ".name")));
                for (String line : config.getStringList("GUI.upgrade-abilities.items." + key + ".description")) {
                    line = ChatColor.translateAlternateColorCodes('&', line.replace("%npc_name%", InventarioEventJobs.mapjobs.get(p).getName())
                            .replace("%npc_level%", String.valueOf(jobsdb.getLevelJob(idnpc, pathjob))));
                    lore.add(line);
                }
                rmeta.setLore(lore);
                r.setItemMeta(rmeta);
                top.setItem(config.getInt("GUI.upgrade-abilities.items." + key + ".slot"), r);
                lore.clear();
            }
            // Started only after the static items are placed; the first refresh runs on the next
            // tick, so the status button appears almost at once.
            actualizar(config, p, pathjob, idnpc);
            return false;
        }
        catch (Exception w) {
			plugin.getLogger().log(Level.SEVERE, "Error 402M: Please inform the administrator or creator of the plugin" + w);
			return false;
		}

    }
	/**
	 * Takes the NPC id from mapjobs when an entry exists; otherwise it keeps the field's previous
	 * value. It shows only the open-jobs items whose key equals the NPC's job name, ignoring case,
	 * placing them from slot 1 upward. For example, with job name "miner" and keys "Miner" and
	 * "Farmer", only Miner is placed, in slot 1. It returns false on every path.
	 */
	public boolean inventoryJobs(Player p, FileConfiguration config) {
		try {
            if (InventarioEventJobs.mapjobs.get(p) != null) {
			idnpc = InventarioEventJobs.mapjobs.get(p).getId();
            }
		String title = config.getString("GUI.open-jobs.title");
		String menutitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', title));
			String opentitle = ChatColor.stripColor(p.getOpenInventory().getTitle());
            JobsDB jobsdb = new JobsDB(plugin);
            if (opentitle == null || !opentitle.equals(menutitle)) {
                return false;
            }
            Inventory top = p.getOpenInventory().getTopInventory();
            int slot = 1;
            if (config.contains("GUI")) {
                List<String> lore = new ArrayList<>();
                Set<String> items = config.getConfigurationSection("GUI.open-jobs.items").getKeys(false);
                for (String key : items) {

                    if (!key.equalsIgnoreCase(jobsdb.getNameJobNPC(idnpc))) continue;
                    ItemStack r = new ItemStack(Material.getMaterial(config.getString("GUI.open-jobs.items." + key + ".type")), 1);
                    ItemMeta rmeta = r.getItemMeta();
                    rmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', config.getString("GUI.open-jobs.items." + key + ".name")));
                    for (String line : config.getStringList("GUI.open-jobs.items." + key + ".description")) {
                        line = ChatColor.translateAlternateColorCodes('&', line);
                        lore.add(line);
                    }
                    rmeta.setLore(lore);
                    r.setItemMeta(rmeta);
                    top.setItem(slot, r);
                    lore.clear();
                    slot++;
                }
            }
        } catch (Exception w) {
            plugin.getLogger().log(Level.SEVERE, "Error 402InventoryJobs: Please inform the administrator or creator of the plugin" + w);
			return false;
		}
		return false;
    }
	/**
	 * Places the configured filler items with blank names, then one player head per shop id from
	 * shopDB.getIDShop, starting at slot 10. Each head carries the jobs-left-click message as
	 * lore, the texture from the shop config and the shop NPC's name. Any exception is logged as
	 * 302M and stops the filling at that point.
	 */
	public void inventoryJobsMain(Player p, FileConfiguration config) {
		try {
		String title = config.getString("GUI.main-jobs.title");
        String menutitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', title));
			String opentitle = ChatColor.stripColor(p.getOpenInventory().getTitle());
        shopDB shopdb = new shopDB(plugin);
		List<String> lore = new ArrayList<>();
        FileConfiguration customConfig = plugin.getShop();
        // One lore line built once and shared by every head placed below.
        lore.add(plugin.getMessageConfigNotPrefix("jobs-left-click"));
		if (opentitle == null || !opentitle.equals(menutitle)) {
            return;
        }
        Inventory top = p.getOpenInventory().getTopInventory();
        if (config.contains("GUI")) {

            Set<String> items = config.getConfigurationSection("GUI.main-jobs.items").getKeys(false);
            for (String key : items) {
                ItemStack r = new ItemStack(Material.getMaterial(config.getString("GUI.main-jobs.items." + key + ".type")), 1);
                ItemMeta rmeta = r.getItemMeta();
                rmeta.setDisplayName("");

                r.setItemMeta(rmeta);
                top.setItem(Integer.valueOf(config.getString("GUI.main-jobs.items." + key + ".slot")), r);
            }
        }
        int slot = 10;
            // Shop ids come back as strings and are parsed with Integer.parseInt for the name
            // lookup; ids "4" and "9" would fill slots 10 and 11.
            for (String npc : shopdb.getIDShop(p)) {
                ItemStack r = new ItemStack(Material.PLAYER_HEAD, 1);
                ItemMeta rmeta = r.getItemMeta();
                rmeta.setLore(lore);
                rmeta.setDisplayName(npc);
                r.setItemMeta(rmeta);
                top.setItem(slot, NPCAdmin.createSkull(customConfig.getString("GUI.npc-store.items.NPC-Shop." + npc + ".texture"), shopdb.getNPCNameShop(Integer.parseInt(npc)), lore));
                slot++;
            }
        } catch (Exception w) {
            plugin.getLogger().log(Level.SEVERE, "Error 302M: Please inform the administrator or creator of the plugin" + w);
        }
	}
}
