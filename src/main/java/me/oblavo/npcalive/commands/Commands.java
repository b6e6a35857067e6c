/*
 * Handles the /npcalive command for players by choosing a subcommand from the first argument. Most
 * subcommands check a permission first and then validate the argument count and format. Some act
 * on the NPC stored for the player in NpcEvents.map, which is filled elsewhere. Those usually
 * clear that entry and call db.setEstadoInventario with 0 when they finish, so the next such
 * command needs a new selection. Admin subcommands change stored heart values or reset database
 * tables. The jobs and shop subcommands open chest GUIs that other controller classes fill. Any
 * exception thrown while handling a command is caught and logged, and the method then returns
 * false.
 */
package me.oblavo.npcalive.commands;

import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.controller.ActualizaInventarioJobs;
import me.oblavo.npcalive.controller.ActualizaInventarioShop;
import me.oblavo.npcalive.controller.Hearts;
import me.oblavo.npcalive.controller.NPCAdmin;
import me.oblavo.npcalive.controller.Procrear;
import me.oblavo.npcalive.events.NpcEvents;
import me.oblavo.npcalive.extra.Effects;
import me.oblavo.npcalive.extra.ParticlesData;
import me.oblavo.npcalive.model.HireDB;
import me.oblavo.npcalive.model.npcDB;
import me.oblavo.npcalive.model.shopDB;
import me.oblavo.npcalive.versions.NpcUtilities;

import net.citizensnpcs.api.CitizensAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Registered as the executor for the plugin's command; one instance serves every player, so it
 * keeps no per-player state of its own.
 */
public class Commands implements CommandExecutor {

    private final NPCAlive plugin;
    /**
     * Passed to each NPCAdmin built in onCommand; it is not used directly here.
     */
    private final NpcUtilities npcutilities;


    public Commands(NPCAlive plugin, NpcUtilities nu) {
        this.plugin = plugin;
        this.npcutilities = nu;

    }

    /**
     * Returns true only if parseInt accepts the whole string as a base-10 int: "-3" and "+7" pass,
     * while "3.5", "" and "99999999999" (outside int range) fail. Callers can therefore still
     * receive zero or negative values.
     */
    private boolean isNumeric(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        try {

            // Both menus and the NPCAdmin are fetched before the sender check, so this work
            // happens even for console senders.
            FileConfiguration menu = plugin.getMenu();
            FileConfiguration menuJobs = plugin.getMenuJobs();
            NPCAdmin npcadmin = new NPCAdmin(plugin, npcutilities);

            // Every branch below casts to Player and sends per-player messages, so console use is
            // logged and refused here.
            if (!(sender instanceof Player)) {
                plugin.getLogger().log(Level.SEVERE, ChatColor.YELLOW + "You cannot execute commands from console");
                return true;
            }

            Player p = (Player) sender;
            if (!command.getName().equals("npcalive")) {
                return true;
            }
            npcDB db = new npcDB(plugin);

            // A bare /npcalive does nothing and returns true, so Bukkit shows no usage text.
            if (args.length <= 0) {
                return true;
            }
            // Subcommands are matched case-insensitively in the order they appear. An unrecognised
            // first argument falls through all of them to the final return true.
            if (args[0].equalsIgnoreCase("reload")) {
                if (sender.hasPermission("npcalive.reload")) {
                    plugin.reloadConfig();
                    // Runs after reloadConfig; Bukkit's saveDefaultConfig only writes the bundled
                    // config.yml when the file is missing, so an existing file is left unchanged.
                    plugin.saveDefaultConfig();
                    plugin.ReloadMenu();
                    plugin.ReloadMenuInteractions();
                    plugin.ReloadShop();
                    sender.sendMessage(plugin.getMessageConfig(p, "reload", true, false));
                    return true;
                } else {
                    sender.sendMessage(plugin.getMessageConfig(p, "noPermission", true, false));
                    return true;
                }
            }

            if (args[0].equalsIgnoreCase("help")) {
                if (sender.hasPermission("npcalive.help")) {
                    // Sends each line of the CommandList config list with '&' color codes
                    // translated. Without permission the command returns silently.
                    for (String help : plugin.getStringListConfig("CommandList", p)) {
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', help));
                    }
                }
                return true;
            }

            if (args[0].equalsIgnoreCase("cancel")) {
                // Cancel has a fixed priority: a pending creation entry for the player's UUID is
                // removed first and ends the command. Only when there is none does the selected
                // NPC in NpcEvents.map get cleaned up.
                if (NPCAdmin.npccreation.get(p.getUniqueId().toString()) != null) {
                    sender.sendMessage(plugin.getMessageConfig(p, "action-canceled", true, false));
                    NPCAdmin.npccreation.remove(p.getUniqueId().toString());
                    return true;
                } else if (NpcEvents.map.get(p) != null) {
                    int idnpc = NpcEvents.map.get(p).getId();
                    HireDB hiredb = new HireDB(plugin);
                    // A hire flag of 1 for this NPC and player means a contract is open. Its row
                    // and its state row are deleted by contract id, and the flag is then set back
                    // to 0.
                    if (hiredb.getISHire(idnpc, p) == 1) {
                        int idcontrato = hiredb.getIDContrato(p);
                        hiredb.deleteHire(idcontrato);
                        hiredb.deleteHireState(idcontrato);
                        hiredb.setISHire(p, idnpc, 0);
                    }
                    db.setEstadoInventario(p, idnpc, 0);
                    if (NPCAdmin.npccreation.get(p.getUniqueId().toString()) != null) {
                        NPCAdmin.npccreation.remove(p.getUniqueId().toString());
                    }
                    sender.sendMessage(plugin.getMessageConfig(p, "action-canceled", true, false));
                    NpcEvents.map.remove(p);
                    return true;
                } else {
                    // The player has neither a pending creation nor a selected NPC, so they are
                    // told to click an NPC first.
                    sender.sendMessage(plugin.getMessageConfig(p, "clickonnpc", true, false));
                    return true;
                }
            }

            if (args[0].equalsIgnoreCase("reset")) {
                if (sender.hasPermission("npcalive.admin.resetdb")) {

                    // With no player name, all six tables are reset for everyone.
                    if (args.length == 1) {
                        db.resetTableJob();
                        db.resetTableLocation();
                        db.resetTableWhistle();
                        db.resetTableShop();
                        db.resetTableNPC();
                        db.resetTableJugador();
                        sender.sendMessage(plugin.getMessageConfig(p, "resetDB", true, false));
                        return true;
                    } else if (args.length == 2) {
                        // With a name, the reset targets only that player. It needs them online
                        // and known to siExisteJugador. Instead of resetting the shop table, it
                        // deletes only their purchased NPCs through shopDB. Three or more
                        // arguments skip both branches and return true with no message.
                        Player player = Bukkit.getPlayer(args[1]);
                        if (player != null && player.isOnline()) {
                            if (db.siExisteJugador(player)) {
                                shopDB shopdb = new shopDB(plugin);
                                db.resetTableJob(player);
                                db.resetTableLocation(player);
                                db.resetTableWhistle(player);
                                db.resetTableNPC(player);
                                db.resetTableJugador(player);
                                shopdb.deleteNPCPurshased(player);
                                sender.sendMessage(plugin.getMessageConfig(p, "resetDB-player", true, false).replace("%player%", player.getName()));
                                return true;
                            } else {
                                sender.sendMessage(plugin.getMessageConfig(p, "player-not-found", true, false));
                                return true;
                            }
                        } else {
                            sender.sendMessage(plugin.getMessageConfig(p, "notonlineplayer", true, false));
                            return true;
                        }
                    }
                    return true;
                } else {
                    sender.sendMessage(plugin.getMessageConfig(p, "noPermission", true, false));
                    return true;
                }
            }

            //Logic for set NPC name
            if (args[0].equalsIgnoreCase("setname")) {
                if (sender.hasPermission("npcalive.procreate.setname")) {
                    String name = "";
                    // Only counts 1 and 2 are handled. Any longer argument list leaves the switch
                    // and reaches the final return true with no reply.
                    switch (args.length) {
                        case 1:
                            sender.sendMessage(plugin.getMessageConfig(p, "notnull-npcson-name", true, false));
                            return true;

                        case 2:
                            name = args[1];
                            if (NpcEvents.map.get(p) != null) {
                                // firstEmpty returns -1 when no slot is free. Procrear.ObtenerHijo
                                // runs only when at least one slot is empty; otherwise the NPC's
                                // state is reset to 0 so it is not left mid-interaction.
                                if (p.getInventory().firstEmpty() != -1) {
                                    Procrear procrear = new Procrear(plugin);
                                    procrear.ObtenerHijo(p, name, NpcEvents.map.get(p));
                                    return true;
                                } else {
                                    int idnpc = NpcEvents.map.get(p).getId();
                                    db.setEstadoInventario(p, idnpc, 0);
                                    p.sendMessage(plugin.getMessageConfig(p, "inventory-full", true, false));
                                    return true;
                                }
                            } else {
                                sender.sendMessage(plugin.getMessageConfig(p, "command-execute", true, false));
                                return true;
                            }
                    }
                } else {
                    // The denial text is extended with a hint to run /npcalive cancel, which
                    // clears the selection made for this action.
                    sender.sendMessage(plugin.getMessageConfig(p, "noPermission", true, false) + " use /npcalive cancel");
                    return true;
                }
            }

            if (args[0].equalsIgnoreCase("add")) {
                if (sender.hasPermission("npcalive.admin.addhearts")) {
                    // Usage is /npcalive add <player> <npc id> <amount>. Each shorter form gets a
                    // message naming the first missing argument, and five or more arguments fall
                    // through silently.
                    String nick = "", idnpc = "", corazones = "";
                    switch (args.length) {
                        case 1:
                            sender.sendMessage(plugin.getMessageConfig(p, "add-notnullnick", true, false));
                            return true;

                        case 2:
                            sender.sendMessage(plugin.getMessageConfig(p, "add-notnullidnpc", true, false));
                            return true;

                        case 3:
                            sender.sendMessage(plugin.getMessageConfig(p, "add-notnullhearts", true, false));
                            return true;

                        case 4:
                            nick = args[1];
                            idnpc = args[2];
                            corazones = args[3];
                            // Checks run in a fixed order: NPC id, then amount, then that the
                            // named player is online. The first failure decides which message is
                            // sent.
                            if (isNumeric(idnpc)) {
                                if (isNumeric(corazones)) {
                                    Player player = Bukkit.getPlayer(nick);
                                    if (player != null && player.isOnline()) {
                                        Hearts hearts = new Hearts(plugin);
                                        // SumarCorazones takes the amount before the id. For
                                        // example, "/npcalive add Steve 5 10" calls it with
                                        // (Steve, 10, 5).
                                        hearts.SumarCorazones(player, Integer.valueOf(corazones), Integer.valueOf(idnpc));
                                        sender.sendMessage(plugin.getMessageConfig(p, "success-add-hearts", true, false));
                                        return true;
                                    } else {
                                        sender.sendMessage(plugin.getMessageConfig(p, "notonlineplayer", true, false));
                                        return true;
                                    }
                                } else {
                                    sender.sendMessage(plugin.getMessageConfig(p, "notnumerichearts", true, false));
                                    return true;
                                }
                            } else {
                                sender.sendMessage(plugin.getMessageConfig(p, "notnumericid", true, false));
                                return true;
                            }
                    }

                } else {
                    sender.sendMessage(plugin.getMessageConfig(p, "noPermission", true, false));
                    return true;
                }

            }

            // Same argument layout and validation order as add, but it calls
            // Hearts.RestarCorazones with the amount before the NPC id.
            if (args[0].equalsIgnoreCase("remove")) {
                if (sender.hasPermission("npcalive.admin.removehearts")) {
                    String nick = "", idnpc = "", corazones = "";
                    switch (args.length) {
                        case 1:
                            sender.sendMessage(plugin.getMessageConfig(p, "remove-notnullnick", true, false));
                            return true;

                        case 2:
                            sender.sendMessage(plugin.getMessageConfig(p, "remove-notnullidnpc", true, false));
                            return true;

                        case 3:
                            sender.sendMessage(plugin.getMessageConfig(p, "remove-notnullhearts", true, false));
                            return true;

                        case 4:
                            nick = args[1];
                            idnpc = args[2];
                            corazones = args[3];
                            if (isNumeric(idnpc)) {
                                if (isNumeric(corazones)) {
                                    Player player = Bukkit.getPlayer(nick);
                                    if (player != null && player.isOnline()) {
                                        Hearts hearts = new Hearts(plugin);
                                        hearts.RestarCorazones(player, Integer.valueOf(corazones), Integer.valueOf(idnpc));
                                        sender.sendMessage(plugin.getMessageConfig(p, "success-remove-hearts", true, false));
                                        return true;
                                    } else {
                                        sender.sendMessage(plugin.getMessageConfig(p, "notonlineplayer", true, false));
                                        return true;
                                    }
                                } else {
                                    sender.sendMessage(plugin.getMessageConfig(p, "notnumerichearts", true, false));
                                    return true;
                                }
                            } else {
                                sender.sendMessage(plugin.getMessageConfig(p, "notnumericid", true, false));
                                return true;
                            }
                    }

                } else {
                    sender.sendMessage(plugin.getMessageConfig(p, "noPermission", true, false));
                    return true;
                }

            }

            // Same argument layout as add, but the value is written straight to the database. It
            // does not go through Hearts.
            if (args[0].equalsIgnoreCase("set")) {
                if (sender.hasPermission("npcalive.admin.sethearts")) {
                    String nick = "", idnpc = "", corazones = "";
                    switch (args.length) {
                        case 1:
                            sender.sendMessage(plugin.getMessageConfig(p, "set-notnullnick", true, false));
                            return true;

                        case 2:
                            sender.sendMessage(plugin.getMessageConfig(p, "set-notnullidnpc", true, false));
                            return true;

                        case 3:
                            sender.sendMessage(plugin.getMessageConfig(p, "set-notnullhearts", true, false));
                            return true;

                        case 4:
                            nick = args[1];
                            idnpc = args[2];
                            corazones = args[3];
                            if (isNumeric(idnpc)) {
                                if (isNumeric(corazones)) {
                                    Player player = Bukkit.getPlayer(nick);
                                    if (player != null && player.isOnline()) {
                                        // setCorazonNPC takes the id first and the amount second,
                                        // the reverse of the Hearts calls. The success message is
                                        // built with the target player rather than the sender.
                                        db.setCorazonNPC(Integer.valueOf(idnpc), Integer.valueOf(corazones), player);
                                        sender.sendMessage(plugin.getMessageConfig(player, "success-set-hearts", true, false));
                                        return true;
                                    } else {
                                        sender.sendMessage(plugin.getMessageConfig(p, "notonlineplayer", true, false));
                                        return true;
                                    }
                                } else {
                                    sender.sendMessage(plugin.getMessageConfig(p, "notnumerichearts", true, false));
                                    return true;
                                }
                            } else {
                                sender.sendMessage(plugin.getMessageConfig(p, "notnumericid", true, false));
                                return true;
                            }
                    }
                } else {
                    sender.sendMessage(plugin.getMessageConfig(p, "noPermission", true, false));
                    return true;
                }
            }

            if (args[0].equalsIgnoreCase("setskin")) {
                int idnpc = 0;
                String skin = "";
                if (sender.hasPermission("npcalive.skin")) {
                    // A skin argument can be one word or two. With two, they are joined by a
                    // single space, so "/npcalive setskin foo bar" passes "foo bar" to
                    // npcadmin.skin. Longer inputs leave the switch without a reply.
                    switch (args.length) {
                        case 1:
                            sender.sendMessage(plugin.getMessageConfig(p, "notnull-npc-skin", true, false));
                            return true;

                        case 2:
                            skin = args[1];
                            if (NpcEvents.map.get(p) != null) {
                                idnpc = NpcEvents.map.get(p).getId();
                                npcadmin.skin(skin, sender, NpcEvents.map.get(p));
                                sender.sendMessage(plugin.getMessageConfig(p, "set-npc-skin", true, false));
                                // After the skin is applied, the NPC's state is reset to 0 and the
                                // selection is dropped, so each setskin needs a fresh NPC click.
                                db.setEstadoInventario(p, idnpc, 0);
                                NpcEvents.map.remove(p);
                                return true;
                            } else {
                                sender.sendMessage(plugin.getMessageConfig(p, "command-execute", true, false));
                                return true;
                            }

                        case 3:
                            skin = args[1] + " " + args[2];
                            if (NpcEvents.map.get(p) != null) {
                                idnpc = NpcEvents.map.get(p).getId();
                                npcadmin.skin(skin, sender, NpcEvents.map.get(p));
                                sender.sendMessage(plugin.getMessageConfig(p, "set-npc-skin", true, false));
                                db.setEstadoInventario(p, idnpc, 0);
                                NpcEvents.map.remove(p);
                                return true;
                            } else {
                                sender.sendMessage(plugin.getMessageConfig(p, "command-execute", true, false));
                                return true;
                            }

                    }

                } else {
                    // Even when permission is denied, a selected NPC has its state reset to 0 so
                    // it is not left waiting on this player.
                    if (NpcEvents.map.get(p) != null) {
                        db.setEstadoInventario(p, NpcEvents.map.get(p).getId(), 0);
                    }
                    sender.sendMessage(plugin.getMessageConfig(p, "noPermission", true, false));
                    return true;
                }

            }


            if (args[0].equalsIgnoreCase("toggle")) {
                if (sender.hasPermission("npcalive.particles.toggle")) {
                    // Particle state is looked up by the player's UUID. If an id is stored, the
                    // command works as an off switch: it ends the running task and removes the id.
                    // Otherwise it starts the heart effect, with no chat message.
                    ParticlesData particlesdata = new ParticlesData(p.getUniqueId());
                    if (particlesdata.hasID()) {

                        particlesdata.endTask();
                        particlesdata.removeID();
                        sender.sendMessage(plugin.getMessageConfig(p, "particle-toggle", true, false));

                        return true;

                    } else {

                        Effects effects = new Effects(p);
                        effects.startHearts();
                        return true;
                    }
                } else {
                    sender.sendMessage(plugin.getMessageConfig(p, "noPermission", true, false));
                    return true;

                }
            }

            if (args[0].equalsIgnoreCase("jobs")) {
                if (sender.hasPermission("npcalive.jobs")) {
                    boolean worldallowed = true;
                    // The world blacklist is checked only when world-not-allowed.enable is true.
                    // Otherwise every world is allowed.
                    if (plugin.getConfig().getBoolean("world-not-allowed.enable")) {
                        if (plugin.getConfig().getStringList("world-not-allowed.list").contains(p.getWorld().getName())) {
                            worldallowed = false;
                        }
                    }
                    if (worldallowed) {

                        // Opens an empty 27-slot (three-row) chest with a color-translated title
                        // from the jobs menu. ActualizaInventarioJobs fills it after the sound
                        // step.
                        p.openInventory(Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', menuJobs.getString("GUI.main-jobs.title"))));

                        try {
                            // Sound.valueOf throws for a null or unknown sound name. The catch
                            // only reports the bad value to the console, so the menu still opens
                            // and gets filled.
                            p.playSound(p.getLocation(), Sound.valueOf(menuJobs.getString("GUI.open-jobs.openSound")), 5, 5);
                        } catch (Exception e) {


                            Bukkit.getConsoleSender().sendMessage("");
                            Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
                            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[NPCAlive] - Error when playing sound: " + menuJobs.getString("GUI.open-jobs.openSound"));
                            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Sound not found or misspelled. Fix this bug in guijobs.yml line 24");
                            Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "==========================================");
                            Bukkit.getConsoleSender().sendMessage("");

                        }

                        ActualizaInventarioJobs actualizaInventarioJobs = new ActualizaInventarioJobs(plugin);
                        actualizaInventarioJobs.inventoryJobsMain(p, menuJobs);

                        return true;
                    } else {
                        p.sendMessage(plugin.getMessageConfig(p, "worldNotAllowed", true, false));
                        return true;
                    }

                } else {
                    sender.sendMessage(plugin.getMessageConfig(p, "noPermission", true, false));
                    return true;

                }
            }

            if (args[0].equalsIgnoreCase("release")) {
                if (sender.hasPermission("npcalive.release")) {
                    String namenpc = "";
                    switch (args.length) {
                        case 1:
                            sender.sendMessage(plugin.getMessageConfig(p, "notnullnpcname", true, false));
                            return true;

                        case 2:
                            namenpc = args[1];
                            // NPC names are looked up in lowercase. An id of 0 or below is treated
                            // as not found.
                            int idnpc = db.getIDNPCPorNombre(namenpc.toLowerCase());
                            if (idnpc > 0) {

                                // When npc-remove-command.enable is true and Citizens still has an
                                // NPC with this id, that Citizens NPC is destroyed and this branch
                                // deletes no database rows. Otherwise the job, location and
                                // whistle rows are deleted for each related table id, and then the
                                // NPC row is deleted.
                                if (plugin.getConfig().getBoolean("npc-remove-command.enable") && CitizensAPI.getNPCRegistry().getById(idnpc) != null) {
                                    CitizensAPI.getNPCRegistry().getById(idnpc).destroy();
                                } else {
                                    for (int idtable : db.getIDsNPCTable(idnpc)) {
                                        db.deleteJobs(idtable);
                                        db.deleteLocation(idtable);
                                        db.deleteWhistle(idtable);
                                    }
                                    db.deleteNPC(idnpc);
                                }

                                sender.sendMessage(plugin.getMessageConfig(p, "npc-release", true, false));


                                return true;
                            } else {
                                sender.sendMessage(plugin.getMessageConfig(p, "npc-not-found", true, false));
                                return true;
                            }


                    }

                } else {
                    sender.sendMessage(plugin.getMessageConfig(p, "noPermission", true, false));
                    return true;
                }
            }

            if (args[0].equalsIgnoreCase("shop")) {
                if (sender.hasPermission("npcalive.shop")) {

                    FileConfiguration shop = plugin.getShop();

                    // The shop GUI is a single row of 9 slots. It is opened, a sound is attempted,
                    // and then it is filled the same way as the jobs menu.
                    p.openInventory(Bukkit.createInventory(null, 9, ChatColor.translateAlternateColorCodes('&', shop.getString("GUI.open-shop.title"))));

                    try {
                        p.playSound(p.getLocation(), Sound.valueOf(shop.getString("GUI.open-shop.openSound")), 5, 5);
                    } catch (Exception e) {


                        Bukkit.getConsoleSender().sendMessage("");
                        Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
                        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[NPCAlive] - Error when playing sound: " + shop.getString("GUI.open-shop.openSound"));
                        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Sound not found or misspelled. Fix this bug in gui.yml line 9");
                        Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "==========================================");
                        Bukkit.getConsoleSender().sendMessage("");

                    }

                    ActualizaInventarioShop actualizaInventarioShop = new ActualizaInventarioShop(plugin);
                    actualizaInventarioShop.inventoryShopMain(p, shop);

                    return true;
                } else {
                    sender.sendMessage(plugin.getMessageConfig(p, "noPermission", true, false));
                    return true;
                }
            }

            if (args[0].equalsIgnoreCase("rename")) {
                if (sender.hasPermission("npcalive.options.rename")) {

                    // Only exactly two arguments are handled. Any other count falls through to the
                    // final return true.
                    switch (args.length) {
                        case 2:
                            if (NpcEvents.map.get(p) != null) {
                                String newname = args[1];
                                npcDB database = new npcDB(plugin);
                                shopDB shopdatabase = new shopDB(plugin);
                                sender.sendMessage(plugin.getMessageConfig(p, "npc-rename", true, false));
                                // The name is stored lowercase in the NPC table, but the shop
                                // table and the NPC get it as typed. The shop update and the shop
                                // id lookup read the NPC's current name, so they run before
                                // npcadmin.rename.
                                database.updateNameNPC(newname.toLowerCase(), NpcEvents.map.get(p).getId());
                                database.updateNameNPCShop(NpcEvents.map.get(p).getName(), newname, shopdatabase.getIDShopJugador(NpcEvents.map.get(p).getName(), p), p);
                                npcadmin.rename(NpcEvents.map.get(p), p, newname);
                                NpcEvents.map.remove(p);


                                return true;
                            } else {
                                sender.sendMessage(plugin.getMessageConfig(p, "command-execute", true, false));
                                return true;
                            }


                    }
                } else {
                    sender.sendMessage(plugin.getMessageConfig(p, "noPermission", true, false));
                    return true;
                }
            }

            return true;
        } catch (Exception e) {
            // The exception is added to the log text with string concatenation. Returning false
            // makes Bukkit show the command's usage message to the sender.
            plugin.getLogger().log(Level.SEVERE, "Error 300C: Please inform the administrator or creator of the plugin" + e);
            return false;
        }
    }

}
