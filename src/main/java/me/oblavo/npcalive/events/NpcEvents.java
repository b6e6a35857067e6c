/*
 * Handles right-clicks on Citizens NPCs and their deaths. A right-click records the clicker in the
 * shared static map, then checks the world block list, the NPC block list and the interact
 * permission. If the held item's display name carries a positive number matching a stored job
 * contract, the NPC is hired for that job. The click then either opens the 54-slot main menu, when
 * the stored inventory state is 0, or treats the held item as a gift. When an NPC with stored data
 * dies, its job, location and whistle rows are removed for each table id, then its own rows, and
 * it is deregistered from Citizens.
 */
package me.oblavo.npcalive.events;

import java.util.HashMap;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.controller.ActualizaInventario;
import me.oblavo.npcalive.controller.ActualizaInventarioJobs;
import me.oblavo.npcalive.controller.Hearts;
import me.oblavo.npcalive.controller.HireAdmin;
import me.oblavo.npcalive.controller.Relacion;
import me.oblavo.npcalive.model.HireDB;
import me.oblavo.npcalive.model.JobsDB;
import me.oblavo.npcalive.model.npcDB;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCDeathEvent;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class NpcEvents implements Listener{

    private final NPCAlive plugin;

    public NpcEvents(NPCAlive plugin){
        this.plugin = plugin;
    }

    /**
     * Static and shared by every instance: the last NPC each player right-clicked. It is written
     * at the start of every AlClickear call, before any checks, so it is set even when the world
     * or permission check then blocks the interaction.
     */
    public static HashMap<Player, NPC> map = new HashMap<>();

    /**
     * Sets the player's relationship with this NPC, then stores the player and an NPC row holding
     * zeros, the localized unknown relationship label, empty strings and the NPC name. A failure
     * is only logged as 400E, so the caller still opens the menu.
     */
    public void InsertDataPlayer(Player player, NPC npc){
        try {
            npcDB nDB = new npcDB(plugin);
            new Relacion(plugin).setRelacion(npc.getId(), player);

            nDB.InsertarDatosJugador(player);
            nDB.InsertarDatosNPC(player, npc.getId(),
                    0, plugin.getMessageConfig(player, "relationship.unknown", false, false),
                    0, "", "", npc.getName());

        }catch (Exception e){
            plugin.getLogger().log(Level.SEVERE,"Error 400E: Please inform the administrator or creator of the plugin" + e);

        }

    }

    /**
     * Runs the console commands only when the stored look flag for this NPC and player is 0, then
     * sets the flag so later clicks skip them.
     */
    public void lookNPC(NPC npc, Player player){
        int id = npc.getId();
        npcDB nDB = new npcDB(plugin);

        if (nDB.getCurrentLook(id, player) == 0){

           // Select comes first because the lookclose command acts on the NPC the console has
           // selected.
           plugin.getServer().dispatchCommand(Bukkit.getConsoleSender(), "npc select " + id);
           plugin.getServer().dispatchCommand(Bukkit.getConsoleSender(), "npc lookclose");

           nDB.setCurrentLook(id, player);
        }
    }

    public void openMainMenu(Player player, NPC npc){
        FileConfiguration confGui = plugin.getMenu();
        // The title is the colour-translated configured prefix followed directly by the NPC name,
        // so any space between them must be in the config string.
        player.openInventory(Bukkit.createInventory(null, 54,
                ChatColor.translateAlternateColorCodes('&',
                        confGui.getString("GUI.open-npcgui.title")) + npc.getName()));

        try {
            // An unknown or missing sound name makes this throw; the catch only reports it on the
            // console, and the menu is still filled below.
            player.playSound(player.getLocation(), Sound.valueOf(confGui.getString("GUI.open-npcgui.openSound")), 5, 5);
        }catch (Exception e){
            Bukkit.getConsoleSender().sendMessage("");
            Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[NPCAlive] - Error when playing sound: " + confGui.getString("GUI.open-npcgui.openSound"));
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Sound not found or misspelled. Fix this bug in gui.yml line 8");
            Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "==========================================");
            Bukkit.getConsoleSender().sendMessage("");
        }

        new ActualizaInventario(plugin).updateinv(player, npc);
    }

    /**
     * Used when the player's stored inventory state is not 0. The first shop entry whose
     * colour-stripped name equals the NPC name, ignoring case, decides the outcome. For example,
     * entry name "&aAnna", NPC "Anna", a held DIAMOND listed under its gifts with hearts 3 gives
     * getItems(player, amount, 3, "DIAMOND", npc, 1).
     */
    public void recibirItem(FileConfiguration confShop, NPCRightClickEvent e, String NAME_ITEM, Player player){

        Hearts hearts = new Hearts(plugin);

        // The whole stack size in the main hand, passed on unchanged to getItems.
        int amount = player.getInventory().getItemInMainHand().getAmount();
        boolean gift = false;

        for (String npcItem : confShop.getConfigurationSection("GUI.npc-store.items.NPC-Shop").getKeys(false)){

            if (ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    confShop.getString("GUI.npc-store.items.NPC-Shop." + npcItem + ".name"))).equalsIgnoreCase(e.getNPC().getName())){

                if (!confShop.isConfigurationSection("GUI.npc-store.items.NPC-Shop." + npcItem + ".gifts." + NAME_ITEM)) {

                    // A matched entry that does not list this material as a gift: an item with
                    // Unbreaking goes to Casarse, anything else counts as zero hearts with flag 0.
                    if (player.getInventory().getItemInMainHand().hasItemMeta() && player.getInventory().getItemInMainHand().getEnchantments().containsKey(Enchantment.DURABILITY)) {

                        new Relacion(this.plugin).Casarse(player,
                                player.getInventory().getItemInMainHand().getItemMeta().getDisplayName(), e.getNPC());
                    } else {
                        hearts.getItems(player, amount, 0, NAME_ITEM, e.getNPC(), 0);
                    }

                }else{

                    hearts.getItems(player, amount, confShop.getInt("GUI.npc-store.items.NPC-Shop." +
                            npcItem + ".gifts." + NAME_ITEM + ".hearts"), NAME_ITEM, e.getNPC(), 1);

                    gift = true;
                }
                // Only the first matching entry is used; returning here means the code below runs
                // only when no entry matches the NPC name.
                return;
            }
        }

        if (!gift) {
            // Without a matching entry, Casarse also requires a display name on top of the
            // Unbreaking enchantment.
            if (player.getInventory().getItemInMainHand().hasItemMeta() && player.getInventory().getItemInMainHand().getItemMeta().hasDisplayName() && player.getInventory().getItemInMainHand().getEnchantments().containsKey(Enchantment.DURABILITY)) {

                new Relacion(this.plugin).Casarse(player,
                        player.getInventory().getItemInMainHand().getItemMeta().getDisplayName(), e.getNPC());

            }else{
                hearts.getItems(player, amount, 0, NAME_ITEM, e.getNPC(), 0);
            }
        }
    }

    @EventHandler
    public void AlClickear(NPCRightClickEvent e){

        try {
            Player player = e.getClicker();
            FileConfiguration confShop = plugin.getShop();

            map.put(player, e.getNPC());

            // A listed world blocks interaction and sends worldNotAllowed. A listed NPC, or a
            // player with neither the permission nor op, is ignored without a message.
            boolean npcNotAllowed = false;
            boolean worldAllowed = true;
            int id = e.getNPC().getId();

            //WORLD ALLOWED
            if (plugin.getConfig().getBoolean("world-not-allowed.enable")) {
                if (plugin.getConfig().getStringList("world-not-allowed.list").contains(player.getWorld().getName())) {
                    worldAllowed = false;
                }
            }

            //NPC ALLOWED
            if (plugin.getConfig().getBoolean("npc-not-allowed.enable")) {
                // NPC ids are matched as decimal strings, so NPC 12 matches the list entry "12".
                if (plugin.getConfig().getStringList("npc-not-allowed.list").contains(String.valueOf(id))) {
                    npcNotAllowed = true;
                }
            }

            if (worldAllowed) {

                if (player.hasPermission("npcalive.interact") || player.isOp()) {

                    if (!npcNotAllowed) {
                        npcDB nDB = new npcDB(plugin);
                        new ActualizaInventarioJobs(plugin);

                        //VERIFICAR SI ES UN TRABAJO
                        String NAME_ITEM = player.getInventory().getItemInMainHand().getType().toString();

                        String codigo = "";

                        if (player.getInventory().getItemInMainHand().hasItemMeta()) {
                            // Colour is stripped and only the digits are kept, so "Contract #42"
                            // gives 42. Digits are joined from anywhere in the name, so "A1 B2"
                            // gives 12.
                            codigo = ChatColor.stripColor(player.getInventory().getItemInMainHand().getItemMeta().getDisplayName()).replaceAll("[^0-9]", "");
                            if (NumberUtils.isNumber(codigo)) {
                                // A name with no digits or a value of zero never looks up a
                                // contract.
                                if (NumberUtils.toInt(codigo) > 0) {
                                    HireDB dB = new HireDB(plugin);
                                    if (dB.siExisteContratoJob(Integer.parseInt(codigo))) {
                                        JobsDB jobDB = new JobsDB(plugin);
                                        String nameJob = dB.getNombreTrabajo(Integer.parseInt(codigo));
                                        int pay = dB.getSueldo(Integer.parseInt(codigo));
                                        String hours = dB.getHorasTrabajo(Integer.parseInt(codigo));
                                        String date = dB.getFechaTrabajo(Integer.parseInt(codigo));
                                        int time = HireAdmin.getTimeJob(hours);

                                        // An NPC that already holds a job for this player is not
                                        // hired again and the contract stays in hand. Otherwise
                                        // the job is stored and the contract is consumed by
                                        // replacing the main hand with air.
                                        if (jobDB.isHasJob(e.getNPC().getId(), player)) { //VERIFICAR SI TIENE UN TRABAJO

                                            player.sendMessage(plugin.getMessageConfig(player, "npc-has-job", true, false)
                                                    .replace("%npcname%", e.getNPC().getName()));

                                        } else {

                                            jobDB.InsertarDatosJob(player, e.getNPC().getId(), nameJob, pay, time, hours, date);

                                            player.sendMessage(plugin.getMessageConfig(player, "hire-npc-complete", true, false)
                                                    .replace("%jobname%", nameJob));
                                            player.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
                                        }

                                    }
                                }
                            }
                        }

                        // Hiring does not end the click. The menu or gift flow below still runs,
                        // using the NAME_ITEM read before the hand was cleared. With
                        // npc-interaction enabled, only NPCs already stored for this player
                        // respond.
                        if (plugin.getConfig().getBoolean("npc-interaction.enable")) {

                            if (nDB.siExisteNPC(e.getNPC().getId(), player)) {

                                if (nDB.getEstadoInventory(id, player) == 0) {

                                    // Runs on every menu opening, not only the first, whenever the
                                    // stored state is 0.
                                    InsertDataPlayer(player, e.getNPC());
                                    lookNPC(e.getNPC(), player);

                                    openMainMenu(player, e.getNPC());

                                    player.sendMessage(plugin.getMessageConfig(player, "npc-select", true, false));

                                } else {

                                    recibirItem(confShop, e, NAME_ITEM, player);

                                }
                            }
                        } else {

                            if (nDB.getEstadoInventory(id, player) == 0) {

                                InsertDataPlayer(player, e.getNPC());
                                lookNPC(e.getNPC(), player);

                                openMainMenu(player, e.getNPC());

                                player.sendMessage(plugin.getMessageConfig(player, "npc-select", true, false));

                            } else {

                                recibirItem(confShop, e, NAME_ITEM, player);
                            }
                        }
                    }
                }
            }else{
                player.sendMessage(plugin.getMessageConfig(player, "worldNotAllowed", true, false));
            }

        }catch (Exception ex){
            // Any exception in the handler, including one from a missing config section, is logged
            // as 401E and the rest of the click is skipped.
            plugin.getLogger().log(Level.SEVERE,"Error 401E: Please inform the administrator or creator of the plugin" + ex);
        }
    }

    @EventHandler
    public void onNPCDeath(NPCDeathEvent e){

        NPC npc = e.getNPC();
        npcDB nDB = new npcDB(plugin);

        if (nDB.siExisteNPC(npc)){

            // The dependent rows for each table id are deleted before the NPC rows themselves.
            for (int idNpcTable : nDB.getIDsNPCTable(npc.getId())) {
                nDB.deleteJobs(idNpcTable);
                nDB.deleteLocation(idNpcTable);
                nDB.deleteWhistle(idNpcTable);
            }
            nDB.deleteNPC(npc.getId());

            CitizensAPI.getNPCRegistry().deregister(npc);
        }

    }

}
