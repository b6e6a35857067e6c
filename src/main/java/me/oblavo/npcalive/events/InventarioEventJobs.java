/*
 * Handles clicks in three chest menus that assign a player's NPC to jobs, and pays out finished
 * work. Each handler compares the colour-stripped view title with a title from the jobs menu
 * config, cancels the click so items stay put, and dispatches on slot number. The path runs from
 * the main-jobs menu to the open-jobs menu to the upgrade-abilities menu, where the player raises
 * or lowers a job level, pays to start work, or collects the reward through completeWork. The
 * static maps mapjobs and jobselect carry the player's NPC and chosen job between these steps, and
 * the upgrade menu actions read both.
 */
package me.oblavo.npcalive.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.controller.ActualizaInventarioJobs;
import me.oblavo.npcalive.controller.LocationNPC;
import me.oblavo.npcalive.model.JobsDB;
import me.oblavo.npcalive.model.LocationNPCDB;
import me.oblavo.npcalive.model.npcDB;
import me.oblavo.npcalive.versions.NpcUtilities;

import net.citizensnpcs.api.npc.NPC;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Each of its three handlers receives every inventory click and ignores those whose view title
 * does not match its own menu.
 */
public class InventarioEventJobs implements Listener {

    private final NPCAlive plugin;
    private final NpcUtilities npcutilities;

    /**
     * Static, so it is shared by every instance and handler: links a player to the NPC whose job
     * menus they are using. Entries are removed only in completeWork, after the NPC is respawned,
     * so an entry lives through the whole work period.
     */
    public static HashMap<Player, NPC> mapjobs = new HashMap<Player, NPC>();
    /**
     * Job name picked in the open-jobs menu, stored by openInventoryJobsUpgrades. The upgrade menu
     * uses it as the job key for level and state updates, and completeWork uses it as a config
     * section name. Level changes remove it; starting or collecting work does not.
     */
    public static HashMap<Player, String> jobselect = new HashMap<Player, String>();

    public InventarioEventJobs(NPCAlive plugin, NpcUtilities npcutilities){
        this.plugin = plugin;
        this.npcutilities = npcutilities;
    }

    /**
     * Returns true on the first empty storage slot and false only when every one holds an item. Reward
     * delivery is skipped entirely when this is false.
     */
    public boolean TieneEspacio(Player p) {
        byte slot;
        int size;
        ItemStack[] contents;
        // Only null slots count as empty; a slot holding any item, even a partial stack, counts as
        // taken.
        for (size = (contents = p.getInventory().getStorageContents()).length, slot = 0; slot < size; ) { ItemStack is = contents[slot];
            if (is == null)
                return true;
            slot = (byte) (slot + 1);
        }
        return false;
    }

    /**
     * Gives the reward for a finished job and puts the NPC back in the world. workname is a
     * main-config section holding amount and items, and id is the NPC id used for the level and
     * location lookups. If the player is online but every storage slot is full, nothing happens
     * and the mapjobs entry stays, so collecting can be tried again.
     */
    public void completeWork(Player p, String workname, int id){
        try {
            // Looks the player up again by exact name to learn whether they are online now; a null
            // result selects the offline branch below.
            Player player = Bukkit.getPlayerExact(p.getName());
            JobsDB jobsDB = new JobsDB(plugin);
            if(player != null) {
                if (TieneEspacio(p)){
                    if(mapjobs.get(p)!=null){
                        Random rand = new Random();
                        // amount is the number of random draws, not the number of items, and
                        // several draws may land on the same entry.
                        int amount = plugin.getConfig().getInt(workname + ".amount");
                        int itemCount = plugin.getConfig().getStringList(workname + ".items").size();
                        int levelJobSelect = jobsDB.getLevelJob(id,jobselect.get(p));
                        // A stored level of 0 would multiply every quantity to zero, so it is paid
                        // as level 1; levels 0 and 1 therefore give the same reward.
                        if(levelJobSelect == 0){
                            levelJobSelect = 1;
                        }
                        for (int x = 0; x < amount; x++) {
                            // nextInt throws when the items list is empty; that exception reaches
                            // the catch below and no NPC is respawned.
                            int r = rand.nextInt(itemCount);
                            // Each entry has the form material;quantity. For example, an entry
                            // with quantity 4 at job level 3 adds a stack of 12 each time it is
                            // drawn; with amount 2 and both draws on it, 24 in total.
                            String[] split = plugin.getConfig().getStringList(workname + ".items").get(r).split(";");
                            String itemInfo = split[0];
                            String quantity = split[1];
                            // Material.getMaterial resolves the name against Bukkit's Material
                            // enum, and the quantity text is parsed as a base-10 integer.
                            p.getInventory().addItem(new ItemStack[]{new ItemStack(Material.getMaterial(itemInfo), Integer.valueOf(quantity) * levelJobSelect)});
                        }
                        // The NPC is respawned at the player's current position before the mapping
                        // is dropped, because the NPC object is reached through that mapping.
                        mapjobs.get(p).spawn(p.getLocation());
                        p.sendMessage(plugin.getMessageConfig(p, "completed-work", true, false));
                        mapjobs.remove(p);
                    }
                }
            }else {
                // Player is offline: respawn the NPC at its last stored location
                if(mapjobs.get(p)!=null){
                    ArrayList<LocationNPC> location = new LocationNPCDB(plugin).getLocation(id,p);
                    World world = null;
                    int x = 0;
                    int y = 0;
                    int z = 0;
                    Location loc = null;
                    // Each row overwrites the previous one, so only the coordinates of the last
                    // stored row are used for the respawn.
                    for(int i=0;i<location.size();i++){
                        world = plugin.getServer().getWorld(location.get(i).getMundo());
                        x = location.get(i).getX();
                        y = location.get(i).getY();
                        z = location.get(i).getZ();
                        loc = new Location(world, x, y, z);
                    }
                    mapjobs.get(p).spawn(loc);
                    mapjobs.remove(p);
                }
            }
        }catch (Exception e){
            // Any exception here, such as a bad quantity, an empty item list or a database error,
            // is logged with code 100; the exception is joined into the message text, so no stack
            // trace is written.
            plugin.getLogger().log(Level.SEVERE,"Error 100"+InventarioEventJobs.class.getSimpleName()+": Please inform the administrator or creator of the plugin"+e);
        }
    }

    /**
     * Handles the upgrade-abilities menu. Slot 0 goes back to the open-jobs menu, slot 3 changes
     * the selected job's level, and slot 6 starts or collects work, depending on the clicked
     * item's material.
     */
    @EventHandler
    public void clickearInventarioJobsOptions(InventoryClickEvent e) {
        try {
            FileConfiguration jobs = plugin.getMenuJobs();
            // Colour codes are translated and then stripped on both sides, so the match ignores
            // any formatting in the configured title.
            String invtitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    jobs.getString("GUI.upgrade-abilities.title")));
            // getWhoClicked returns a HumanEntity; the cast assumes only players click these
            // menus.
            Player player = (Player) e.getWhoClicked();
            JobsDB jobsDB = new JobsDB(plugin);
            Economy economy = NPCAlive.getEconomy();
            if (ChatColor.stripColor(e.getView().getTitle()).equals(invtitle)) {
                if (e.getCurrentItem() == null) {
                    e.setCancelled(true);
                    return;
                }
                if (e.getSlotType() == null) {
                    e.setCancelled(true);
                    return;
                }
                // Every remaining click is cancelled, so menu items can't be taken or moved in
                // either half of the view.
                e.setCancelled(true);
                // Clicks in the player's own inventory, the bottom half of the view, only send the
                // "worldNotAllowed" message.
                if (e.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                    if (e.getSlot() == 0) {
                        // The new 9-slot inventory carries the open-jobs title, which is what
                        // routes its clicks to clickearInventarioJobsMain;
                        // ActualizaInventarioJobs.inventoryJobs is then called with the player and
                        // menu config.
                        player.openInventory(Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&',
                                jobs.getString("GUI.open-jobs.title"))));
                        new ActualizaInventarioJobs(plugin).inventoryJobs(player, jobs);
                    }
                    if (e.getSlot() == 3) {
                        if (player.hasPermission("npcalive.jobs.updgrade")) {
                            // Without a mapjobs entry, slot 3 does nothing, not even a message.
                            if(mapjobs.get(player)!=null) {
                                int idNpc = mapjobs.get(player).getId();
                                if (e.getClick().isLeftClick()) {
                                    // The level is looked up with the NPC id together with the job
                                    // name from jobselect.
                                    int level = jobsDB.getLevelJob(mapjobs.get(player).getId(),jobselect.get(player));
                                    // Raising is allowed only while the level is below maxJobLevel
                                    // from the main config; with a maximum of 5, level 4 becomes 5
                                    // and level 5 gets the work-level-max message.
                                    if (level < plugin.getConfig().getInt("maxJobLevel")) {
                                        // The balance is truncated to int before the comparison: a
                                        // balance of 149.75 against a price of 150 counts as 149
                                        // and is refused.
                                        int money = (int) economy.getBalance(player);
                                        int price = jobs.getInt("GUI.upgrade-abilities.items.abilityLevel.price");
                                        if (money >= price) {
                                            // Money is withdrawn first, then the database level is
                                            // written as level + 1 under the same NPC id and job.
                                            economy.withdrawPlayer(player.getName(), price);
                                            jobsDB.updateJobLevel(idNpc, level + 1,jobselect.get(player));
                                            player.sendMessage(plugin.getMessageConfig(player, "work-level-up-npcjob", true, false));
                                            player.closeInventory();
                                        } else {
                                            player.sendMessage(plugin.getMessageConfig(player, "work-level-up-npcjob-nomoney", true, false));
                                            player.closeInventory();
                                        }
                                    } else {
                                        player.sendMessage(plugin.getMessageConfig(player, "work-level-max", true, false));
                                        player.closeInventory();
                                    }
                                    // jobselect is cleared after every left-click outcome, so
                                    // another level change needs the job to be picked again from
                                    // the open-jobs menu.
                                    jobselect.remove(player);
                                }
                                // A ClickType is either a left or a right click, never both, so at
                                // most one of these two branches runs per click.
                                if (e.getClick().isRightClick()) {
                                    int level = jobsDB.getLevelJob(mapjobs.get(player).getId(),jobselect.get(player));
                                    // Lowering is free and stops at level 0.
                                    if (level > 0) {
                                        jobsDB.updateJobLevel(idNpc, level - 1,jobselect.get(player));
                                        player.sendMessage(plugin.getMessageConfig(player, "work-level-down-npc", true, false));
                                        player.closeInventory();
                                    } else {
                                        player.sendMessage(plugin.getMessageConfig(player, "work-level-min", true, false));
                                        player.closeInventory();
                                    }
                                    jobselect.remove(player);
                                }
                            }
                        } else {
                            player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                        }
                    }
                    if (e.getSlot() == 6) {
                        if (player.hasPermission("npcalive.jobs")) {
                            npcDB npcdb = new npcDB(plugin);
                            // In slot 6, CHEST_MINECART means start work and CRAFTING_TABLE means
                            // collect; any other material there does nothing.
                            if (e.getCurrentItem().getType().equals(Material.CHEST_MINECART)) {
                                int money = (int) economy.getBalance(player);
                                // The wage comes from the database for this NPC and player rather
                                // than from the menu config.
                                int priceSueldo = jobsDB.getSueldoNPCJob(mapjobs.get(player).getId(),player);
                                // Charging happens only when getEstadoJob reports 0; any other
                                // value closes the menu with the onWork message and charges
                                // nothing.
                                if (jobsDB.getEstadoJob(player) == 0) {
                                    if (money >= priceSueldo) {
                                        economy.withdrawPlayer(player.getName(), priceSueldo);
                                        // The start time is stored in milliseconds under
                                        // Players.<uuid>.cooldown-npcjob, and the data file is
                                        // saved at once so the value is written to disk.
                                        plugin.getDataNPC().set("Players." + player.getUniqueId() + ".cooldown-npcjob", System.currentTimeMillis());
                                        plugin.saveDataNPC();
                                        player.sendMessage(plugin.getMessagePrefix() + " " +
                                                plugin.getMessageNameNPC().replace("%namenpc%", mapjobs.get(player).getName())
                                                + plugin.getMessageConfigNotPrefix("toWork"));
                                        // The NPC is despawned before both stores are set to
                                        // estado 1. completeWork later respawns it from the same
                                        // mapjobs entry, so that entry must stay in place until
                                        // collection.
                                        mapjobs.get(player).despawn();
                                        npcdb.setEstadoJob(mapjobs.get(player).getId(), 1);
                                        jobsDB.updateJobEstadoSelect(mapjobs.get(player).getId(),jobselect.get(player),1);
                                    } else {
                                        // When money is short, only the npcDB state is set to 0;
                                        // the jobsDB state is left as it was.
                                        npcdb.setEstadoJob(mapjobs.get(player).getId(), 0);
                                        player.sendMessage(plugin.getMessageConfig(player, "work-npcjob-nomoney", true, false));
                                        player.closeInventory();
                                    }
                                } else {
                                    player.closeInventory();
                                    player.sendMessage(plugin.getMessageConfig(player, "onWork", true, false));
                                }
                            }
                            // Collecting marks the NPC idle first, then completeWork hands out the
                            // items and respawns it.
                            if (e.getCurrentItem().getType().equals(Material.CRAFTING_TABLE)) {
                                // Returning here leaves both states untouched and the menu open,
                                // so the player can free a slot and click again.
                                if (!TieneEspacio(player)) {
                                    player.sendMessage(plugin.getMessageConfig(player, "inventory-full", true, false));
                                    return;
                                }
                                npcdb.setEstadoJob(mapjobs.get(player).getId(), 0);
                                jobsDB.updateJobEstadoSelect(mapjobs.get(player).getId(), jobselect.get(player), 0);
                                // Passing the jobselect value as workname means the job name also
                                // serves as the main-config section holding amount and items.
                                completeWork(player,jobselect.get(player),mapjobs.get(player).getId());
                            }
                        } else {
                            player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                        }
                    }
                } else {
                    player.sendMessage(plugin.getMessageConfig(player, "worldNotAllowed", true, false));
                }
            }
        }catch (Exception ex){
            // Failures in this handler are logged with code 101, so log entries show which menu
            // failed.
            plugin.getLogger().log(Level.SEVERE,"Error 101"+InventarioEventJobs.class.getSimpleName()+": Please inform the administrator or creator of the plugin"+ex);
        }
    }

    /**
     * Opens the upgrade menu for jobName only when siEstaTrabajando returns no entries or its last
     * key equals jobName; if that key names another job, nothing opens and no message is sent.
     * Without a mapjobs entry, it also does nothing.
     */
    public void openInventoryJobsUpgrades(FileConfiguration jobs, Player player, String jobName){
        if(mapjobs.get(player)!=null){
            npcDB npcdb = new npcDB(plugin);
            String nameJob = "-1";
            // Last job the NPC is currently working on, "-1" if none
            for (Map.Entry<String, ?> entry: npcdb.siEstaTrabajando(player,jobName).entrySet()) {
                nameJob=entry.getKey();
            }
            // "-1" survives only when the returned map was empty, since any entry replaces it with
            // a key.
            if(nameJob.equals("-1")){
                player.openInventory(Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&',
                        jobs.getString("GUI.upgrade-abilities.title"))));
                new ActualizaInventarioJobs(plugin).inventoryJobsUpgrades(player,jobs,jobName,mapjobs.get(player).getId());
                // jobselect is set here, so the slot 3 and slot 6 actions in the upgrade menu
                // apply to this job.
                jobselect.put(player, jobName);
            }else{
                if(nameJob.equals(jobName)){
                    player.openInventory(Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&',
                            jobs.getString("GUI.upgrade-abilities.title"))));
                    new ActualizaInventarioJobs(plugin).inventoryJobsUpgrades(player,jobs,jobName,mapjobs.get(player).getId());
                    jobselect.put(player, jobName);
                }
            }
        }
    }

    /**
     * Handles the open-jobs menu. Slots 1 to 4 all open the upgrade menu for the job stored for
     * the player's NPC, whichever item was clicked, provided the player holds
     * npcalive.jobs.<jobName>.
     */
    @EventHandler
    public void clickearInventarioJobsMain(InventoryClickEvent e) {
        try {
            FileConfiguration jobs = plugin.getMenuJobs();
            String invtitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    jobs.getString("GUI.open-jobs.title")));
            Player player = (Player) e.getWhoClicked();
            JobsDB jobsDB = new JobsDB(plugin);
            if (!ChatColor.stripColor(e.getView().getTitle()).equals(invtitle)) {
                return;
            }
            if (e.getCurrentItem() == null) {
                e.setCancelled(true);
                return;
            }
            if (e.getSlotType() == null) {
                e.setCancelled(true);
                return;
            }
            e.setCancelled(true);
            if (e.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                // The job name comes from the database by NPC id, not from the clicked item. If
                // the player has no mapjobs entry, getId throws and the click only produces the
                // code 102 log entry.
                String jobName = jobsDB.getNameJobNPC(mapjobs.get(player).getId());
                if (e.getSlot() == 1) {
                    if (player.hasPermission("npcalive.jobs." + jobName)) {
                        openInventoryJobsUpgrades(jobs, player, jobName);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getSlot() == 2) {
                    if (player.hasPermission("npcalive.jobs." + jobName)) {
                        openInventoryJobsUpgrades(jobs, player, jobName);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getSlot() == 3) {
                    if (player.hasPermission("npcalive.jobs." + jobName)) {
                        openInventoryJobsUpgrades(jobs, player, jobName);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getSlot() == 4) {
                    if (player.hasPermission("npcalive.jobs." + jobName)) {
                        openInventoryJobsUpgrades(jobs, player, jobName);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
            }
        }catch (Exception ex){
            plugin.getLogger().log(Level.SEVERE,"Error 102"+InventarioEventJobs.class.getSimpleName()+": Please inform the administrator or creator of the plugin"+ex);
        }
    }

    /**
     * Handles the main-jobs menu: a plain left click on slots 10 to 16 opens the job menu named by
     * the clicked item's display name. Shift and right clicks are ignored because the click type
     * must equal ClickType.LEFT exactly.
     */
    @EventHandler
    public void clickearInventarioJobs(InventoryClickEvent e) {
        try {
            FileConfiguration jobs = plugin.getMenuJobs();
            ActualizaInventarioJobs actualizaInventarioJobs = new ActualizaInventarioJobs(plugin);
            String invtitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    jobs.getString("GUI.main-jobs.title")));
            Player player = (Player) e.getWhoClicked();
            if (!ChatColor.stripColor(e.getView().getTitle()).equals(invtitle)) {
                return;
            }
            if (e.getCurrentItem() == null) {
                e.setCancelled(true);
                return;
            }
            if (e.getSlotType() == null) {
                e.setCancelled(true);
                return;
            }
            e.setCancelled(true);
            if (e.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                if (e.getSlot() == 10 && e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.jobs")) {
                        // The clicked item's display name is passed unchanged with 0 as the third
                        // argument; an item without meta would throw here and be logged as code
                        // 103.
                        actualizaInventarioJobs.openInventoryJobs(e.getCurrentItem().getItemMeta().getDisplayName(),player,0);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getSlot() == 11 && e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.jobs")) {
                        actualizaInventarioJobs.openInventoryJobs(e.getCurrentItem().getItemMeta().getDisplayName(),player,0);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getSlot() == 12 && e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.jobs")) {
                        actualizaInventarioJobs.openInventoryJobs(e.getCurrentItem().getItemMeta().getDisplayName(),player,0);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getSlot() == 13 && e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.jobs")) {
                        actualizaInventarioJobs.openInventoryJobs(e.getCurrentItem().getItemMeta().getDisplayName(),player,0);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getSlot() == 14 && e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.jobs")) {
                        actualizaInventarioJobs.openInventoryJobs(e.getCurrentItem().getItemMeta().getDisplayName(),player,0);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getSlot() == 15 && e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.jobs")) {
                        actualizaInventarioJobs.openInventoryJobs(e.getCurrentItem().getItemMeta().getDisplayName(),player,0);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getSlot() == 16 && e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.jobs")) {
                        actualizaInventarioJobs.openInventoryJobs(e.getCurrentItem().getItemMeta().getDisplayName(),player,0);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
            }
        }catch (Exception ex){
            // Failures in this handler are logged with code 103, separate from the other handlers'
            // codes.
            plugin.getLogger().log(Level.SEVERE,"Error 103"+InventarioEventJobs.class.getSimpleName()+": Please inform the administrator or creator of the plugin"+ex);
        }
    }
}
