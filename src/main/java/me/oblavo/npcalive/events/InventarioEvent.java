/*
 * Handles clicks in three chest menus: the whistle list, the main NPC menu and the interactions
 * submenu. Each has its own listener method, which first compares the view's colour-stripped title
 * to one built from the menu configuration and ignores every other inventory. Matching clicks are
 * cancelled so items cannot be moved, then dispatched by slot number and click type, with each
 * action gated by a permission node. The main and interaction menus read the player's selected NPC
 * from the static NpcEvents.map, and some actions remove that entry when they finish. NPC ids are
 * looked up by display name through npcDB and resolved to live NPCs through the Citizens registry.
 */
package me.oblavo.npcalive.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.controller.ActualizaInventario;
import me.oblavo.npcalive.controller.ActualizaInventarioJobs;
import me.oblavo.npcalive.controller.ActualizaInventarioOptions;
import me.oblavo.npcalive.controller.LocationNPC;
import me.oblavo.npcalive.extra.Messages;
import me.oblavo.npcalive.extra.NpcCommands;
import me.oblavo.npcalive.model.LocationNPCDB;
import me.oblavo.npcalive.model.npcDB;
import me.oblavo.npcalive.versions.NpcUtilities;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.permissions.PermissionAttachment;

/**
 * Registers three separate InventoryClickEvent handlers, so every click on the server reaches all
 * three, and each one filters by title on its own.
 */
public class InventarioEvent implements Listener {

    /**
     * Gives access to the menu configurations, the message lookup, the logger and the plugin
     * instance used for permission attachments.
     */
    private final NPCAlive plugin;
    /**
     * Performs the follow toggle for the main menu's follow and unfollow slots.
     */
    private final NpcUtilities npcutilities;

    /**
     * Static, so a single map is shared by every instance and can be reached from other classes
     * without a reference to this listener.
     */
    public static HashMap<Player, String> jobselect = new HashMap<>();

    /**
     * Listener for inventory activities
     *
     * @param plugin
     */

    public InventarioEvent(NPCAlive plugin, NpcUtilities npcutilities) {
        this.plugin = plugin;
        this.npcutilities = npcutilities;
    }

    /**
     * Runs on a right click in the whistle menu. It resolves the clicked item's display name to an
     * NPC id, then either teleports that NPC to its stored home or despawns it when no home
     * exists.
     */
    public void hideNPC(InventoryClickEvent e, Player player) {

        npcDB npcdb = new npcDB(plugin);
        // The NPC is found by the item's display name together with the player, so the item name
        // must match what npcDB stores for that player's NPC.
        int idnpc = npcdb.getIDNPC(Objects.requireNonNull(Objects.requireNonNull(e.getCurrentItem()).getItemMeta()).getDisplayName(), player);

        // An id of zero or less means no NPC matched. In that case nothing is sent and the
        // inventory stays open.
        if (idnpc > 0) {

            LocationNPCDB location_npc = new LocationNPCDB(plugin);

            Location loc = null;

            int x = 0;
            int y = 0;
            int z = 0;
            World world = null;

            ArrayList<LocationNPC> npc_locs;
            // The loop below overwrites loc on every pass, so with three stored rows the third one
            // is used, and an empty list leaves has_home_set false.
            npc_locs = location_npc.getLocation(idnpc, player);

            boolean has_home_set = false;

            // the last stored location is used as home
            for (int i = 0; i < npc_locs.size(); i++) {

                x = npc_locs.get(i).getX();
                y = npc_locs.get(i).getY();
                z = npc_locs.get(i).getZ();

                world = plugin.getServer().getWorld(npc_locs.get(i).getMundo());

                loc = new Location(world, x, y, z);

                has_home_set = true;

            }

            // The NPC is teleported only when a home was found and Citizens still knows the id.
            // Otherwise the code falls through to despawn or report that the NPC is missing.
            if (has_home_set && CitizensAPI.getNPCRegistry().getById(idnpc) != null) {

                net.citizensnpcs.api.npc.NPC cnpc = CitizensAPI.getNPCRegistry().getById(idnpc);

                cnpc.teleport(loc, PlayerTeleportEvent.TeleportCause.COMMAND);

                player.sendMessage(plugin.getMessageConfig(player, "sendHome-npc", true, false));

            } else {

                // Reached both when there is no home and when the registry lookup returned null.
                // The null check separates the despawn case from the not-found message.
                net.citizensnpcs.api.npc.NPC cnpc = CitizensAPI.getNPCRegistry().getById(idnpc);

                if (cnpc != null) {
                    cnpc.despawn();

                    player.closeInventory();

                    player.sendMessage(plugin.getMessageConfig(player, "npc-notsethome", true, false));

                } else {

                    player.closeInventory();

                    player.sendMessage(plugin.getMessageConfig(player, "npc-not-found", true, false));

                }
            }
           
            // Closes the menu for every branch, including the teleport branch, which does not
            // close it itself.
            player.closeInventory();
        }
    }

    /**
     * Handles the whistle menu, where slots 10 to 16 each hold one of the player's NPCs. A left
     * click calls that NPC to the player and a right click sends it home or hides it.
     */
    @EventHandler
    public void clickearInventarioWhistle(InventoryClickEvent e) {
        try {
            // The configured name has its & codes translated and then its colours stripped, so the
            // comparison below ignores colour on both sides.
            String whistlegui = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', plugin.getMenuWhistle().getString("namegui")));
            Player player = (Player) e.getWhoClicked();
            NpcCommands commands = new NpcCommands(plugin);

            npcDB npcdb = new npcDB(plugin);

            // Any view with a different plain title belongs to another menu. Returning before
            // cancelling leaves those clicks untouched.
            if (!ChatColor.stripColor(e.getView().getTitle()).equals(whistlegui))
                return;

            // Clicks on empty space or without a slot type are cancelled and stop here, before any
            // slot is read.
            if (e.getCurrentItem() == null) {
                e.setCancelled(true);
                return;
            }

            if (e.getSlotType() == null) {
                e.setCancelled(true);
                return;
            }

            // Cancelled before dispatch, so items can never be taken out of this menu, even by
            // click types that trigger no action, such as shift or middle clicks.
            e.setCancelled(true);

            // Clicks in the player's own inventory below the menu get the worldNotAllowed message
            // and no action.
            if (!e.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) {
                player.sendMessage(plugin.getMessageConfig(player, "worldNotAllowed", true, false));
                return;
            }

            // Both branches read the NPC name from the clicked item, so this slot works only while
            // it holds an NPC item with item meta.
            if (e.getSlot() == 10) {
                if (e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.whistle.tpnpc")) {
                        String name = Objects.requireNonNull(e.getCurrentItem().getItemMeta()).getDisplayName();
                        int idnpc = npcdb.getIDNPC(name, player);
                        // The registry lookup may return null if the id is not a Citizens NPC.
                        // tphere receives that value together with the name.
                        commands.tphere(name, CitizensAPI.getNPCRegistry().getById(idnpc), player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                // Right click requires its own node, npcalive.whistle.hide, which is separate from
                // the teleport node.
                if (e.getClick() == ClickType.RIGHT) {
                    if (player.hasPermission("npcalive.whistle.hide")) {
                        hideNPC(e, player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
            }
            // Slots 11 to 16 repeat the slot 10 logic exactly. A change to one slot's behaviour
            // has to be copied to all seven blocks.
            if (e.getSlot() == 11) {
                if (e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.whistle.tpnpc")) {
                        String name = Objects.requireNonNull(e.getCurrentItem().getItemMeta()).getDisplayName();
                        int idnpc = npcdb.getIDNPC(name, player);
                        commands.tphere(name, CitizensAPI.getNPCRegistry().getById(idnpc), player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }

                }
                if (e.getClick() == ClickType.RIGHT) {
                    if (player.hasPermission("npcalive.whistle.hide")) {
                        hideNPC(e, player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }

            }
            if (e.getSlot() == 12) {
                if (e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.whistle.tpnpc")) {
                        String name = Objects.requireNonNull(e.getCurrentItem().getItemMeta()).getDisplayName();
                        int idnpc = npcdb.getIDNPC(name, player);
                        commands.tphere(name, CitizensAPI.getNPCRegistry().getById(idnpc), player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getClick() == ClickType.RIGHT) {
                    if (player.hasPermission("npcalive.whistle.hide")) {
                        hideNPC(e, player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }

            }
            if (e.getSlot() == 13) {
                if (e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.whistle.tpnpc")) {
                        String name = Objects.requireNonNull(e.getCurrentItem().getItemMeta()).getDisplayName();
                        int idnpc = npcdb.getIDNPC(name, player);
                        commands.tphere(name, CitizensAPI.getNPCRegistry().getById(idnpc), player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getClick() == ClickType.RIGHT) {
                    if (player.hasPermission("npcalive.whistle.hide")) {
                        hideNPC(e, player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }

            }
            if (e.getSlot() == 14) {
                if (e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.whistle.tpnpc")) {
                        String name = Objects.requireNonNull(e.getCurrentItem().getItemMeta()).getDisplayName();
                        int idnpc = npcdb.getIDNPC(name, player);
                        commands.tphere(name, CitizensAPI.getNPCRegistry().getById(idnpc), player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getClick() == ClickType.RIGHT) {
                    if (player.hasPermission("npcalive.whistle.hide")) {
                        hideNPC(e, player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }

            }
            if (e.getSlot() == 15) {
                if (e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.whistle.tpnpc")) {
                        String name = Objects.requireNonNull(e.getCurrentItem().getItemMeta()).getDisplayName();
                        int idnpc = npcdb.getIDNPC(name, player);
                        commands.tphere(name, CitizensAPI.getNPCRegistry().getById(idnpc), player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getClick() == ClickType.RIGHT) {
                    if (player.hasPermission("npcalive.whistle.hide")) {
                        hideNPC(e, player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }

            }
            if (e.getSlot() == 16) {
                if (e.getClick() == ClickType.LEFT) {
                    if (player.hasPermission("npcalive.whistle.tpnpc")) {
                        String name = Objects.requireNonNull(e.getCurrentItem().getItemMeta()).getDisplayName();
                        int idnpc = npcdb.getIDNPC(name, player);
                        commands.tphere(name, CitizensAPI.getNPCRegistry().getById(idnpc), player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
                if (e.getClick() == ClickType.RIGHT) {
                    if (player.hasPermission("npcalive.whistle.hide")) {
                        hideNPC(e, player);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
            }

        } catch (Exception ex) {
            // Any exception inside the handler, including failed requireNonNull checks on item
            // meta, ends here and is logged as severe with the 300E tag.
            plugin.getLogger().log(Level.SEVERE, "Error 300E: Please inform the administrator or creator of the plugin" + ex);
        }
    }


    /**
     * Handles the main NPC menu. It opens the interactions, options and jobs submenus, toggles
     * following, enables gifting and opens the Citizens NPC inventory.
     */
    @EventHandler
    public void clickearInventarioMain(InventoryClickEvent e) {
        try {
            FileConfiguration menu_config = plugin.getMenu();
            FileConfiguration guijobs = plugin.getMenuJobs();
            FileConfiguration guinteraction = plugin.getMenuInteractions();

            Player player = (Player) e.getWhoClicked();
            String title = Objects.requireNonNull(menu_config.getString("GUI.open-npcgui.title"));
            // The expected title is the configured title followed by the selected NPC's name.
            // NpcEvents.map must therefore hold an entry for the player, or get() returns null and
            // the exception ends the handler silently through the catch below.
            String titlegui = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', title) + NpcEvents.map.get(player).getName());

            npcDB npcdb = new npcDB(plugin);

            // Same filter as the other handlers: a view with another plain title is left alone.
            if (!ChatColor.stripColor(e.getView().getTitle()).equals(titlegui)) return;

            if (e.getCurrentItem() == null) {
                e.setCancelled(true);
                return;
            }

            if (e.getSlotType() == null) {
                e.setCancelled(true);
                return;
            }

            // Cancels every click inside this menu before dispatch, whether or not the slot maps
            // to an action.
            e.setCancelled(true);

            // Clicks in the player's own inventory are ignored without any message.
            if (!e.getClickedInventory().equals(player.getOpenInventory().getTopInventory()))
                return;


            // The interactions menu is created with 27 slots and the title that
            // clickearInventarioInteraccion compares against. The NpcEvents.map entry is kept, so
            // that handler can still find the NPC.
            if (e.getSlot() == 20) {
                if (player.hasPermission("npcalive.interact")) {
                    player.openInventory(Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', guinteraction.getString("GUI.open-npcgui-interactions.title"))));
                    new ActualizaInventario(plugin).InventarioInteracciones(player);
                } else {
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                }
            }
            // Unfollow runs only when the stored follow flag is 1. It writes 0 first and then
            // calls follow to apply the change to the live NPC.
            if (e.getSlot() == 21) {
                if (player.hasPermission("npcalive.unfollow")) {
                    int id = NpcEvents.map.get(player).getId();
                    int currentfollow = npcdb.getCurrentFollow(id);
                    if (currentfollow == 1) {
                        npcdb.setCurrentFollow(player, 0, id);
                        npcutilities.follow(player, NpcEvents.map.get(player));

                        // The message reads the NPC from the map, so the map entry must be removed
                        // only after it. Swapping these two lines would throw inside the catch and
                        // skip closing the inventory.
                        player.sendMessage(plugin.getMessageConfig(player, "unfollow-npc", true, false).replace("%namenpc%", NpcEvents.map.get(player).getFullName()));
                        NpcEvents.map.remove(player);
                        player.closeInventory();
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "already-unfollow-npc", true, false).replace("%namenpc%", NpcEvents.map.get(player).getFullName()));
                        player.closeInventory();
                        NpcEvents.map.remove(player);
                    }
                } else {
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                }
            }
            // Mirrors slot 21: only a stored flag of 0 is switched to 1, and any other value
            // reports that the NPC already follows.
            if (e.getSlot() == 22) {
                if (player.hasPermission("npcalive.follow")) {
                    int id = NpcEvents.map.get(player).getId();
                    int currentfollow = npcdb.getCurrentFollow(id);
                    if (currentfollow == 0) {
                        npcdb.setCurrentFollow(player, 1, id);
                        npcutilities.follow(player, NpcEvents.map.get(player));

                        player.sendMessage(plugin.getMessageConfig(player, "follow-npc", true, false).replace("%namenpc%", NpcEvents.map.get(player).getFullName()));
                        NpcEvents.map.remove(player);
                        player.closeInventory();
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "already-follow-npc", true, false).replace("%namenpc%", NpcEvents.map.get(player).getFullName()));
                        player.closeInventory();
                        NpcEvents.map.remove(player);
                    }
                } else {
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                }
            }
            // The message is sent before the null check, so a player with no selected NPC still
            // sees it, but no state is written.
            if (e.getSlot() == 23) {
                if (player.hasPermission("npcalive.gift")) {

                    player.sendMessage(plugin.getMessageConfig(player, "gift-activated", true, false));

                    if (NpcEvents.map.get(player) != null) {
                        int id = NpcEvents.map.get(player).getId();
                        // Stores inventory state 1 for this NPC id, the same call the procreate
                        // action in the interactions menu makes.
                        npcdb.setEstadoInventario(player, id, 1);
                    }

                    player.closeInventory();
                } else {
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                }
            }
            // Opens the NPC's Citizens inventory by running the Citizens select and inventory
            // commands as the player. The menu is closed first so the new inventory can open.
            if (e.getSlot() == 31) {
                if (player.hasPermission("npcalive.inventory")) {
                    if (NpcEvents.map.get(player) != null) {
                        int id = NpcEvents.map.get(player).getId();
                        player.closeInventory();
                        // Operators already hold the Citizens permissions, so they run the
                        // commands directly without a temporary attachment.
                        if (player.isOp()) {
                            player.performCommand("npc select " + id);
                            player.performCommand("npc inventory");
                        } else {
                            // Grants the two Citizens nodes through a temporary attachment owned
                            // by this plugin, just for the two commands.
                            PermissionAttachment permisos = player.addAttachment(plugin);
                            permisos.setPermission("citizens.npc.select", true);
                            permisos.setPermission("citizens.npc.inventory", true);
                            try {
                                player.performCommand("npc select " + id);
                                player.performCommand("npc inventory");
                            } finally {
                                // Removing the attachment in finally keeps the grant from
                                // outliving the commands, even if one of them throws.
                                player.removeAttachment(permisos);
                            }
                        }
                    }
                } else {
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                }
            }
            // Opens a 27-slot options menu titled from the main menu configuration, then fills it
            // through ActualizaInventarioOptions.
            if (e.getSlot() == 41) {

                if (player.hasPermission("npcalive.option")) {
                    player.openInventory(Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', menu_config.getString("GUI.open-npcgui.items.options.title"))));
                    new ActualizaInventarioOptions(plugin).updateInventory(menu_config, player);
                } else {
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                }

            }
            // Jobs are offered only outside listed worlds. The list is checked only when
            // world-not-allowed.enable is true.
            if (e.getSlot() == 49) {
                if (player.hasPermission("npcalive.jobs")) {
                    boolean worldallowed = true;

                    if (plugin.getConfig().getBoolean("world-not-allowed.enable")) {
                        if (plugin.getConfig().getStringList("world-not-allowed.list").contains(player.getWorld().getName())) {
                            worldallowed = false;
                        }
                    }

                    if (worldallowed) {

                        // Copies the selected NPC into the jobs handler's map before opening, so
                        // that handler can find the NPC without NpcEvents.map.
                        InventarioEventJobs.mapjobs.put(player, NpcEvents.map.get(player));
                        player.openInventory(Bukkit.createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', guijobs.getString("GUI.open-jobs.title"))));
                        try {
                            // The sound name from the jobs configuration is turned into an enum
                            // constant and played at volume 5 and pitch 5.
                            player.playSound(player.getLocation(), Sound.valueOf(guijobs.getString("GUI.open-jobs.openSound")), 5, 5);
                        } catch (Exception error) {
                            // An unknown or missing sound name makes valueOf throw. The console
                            // gets an error block, and the menu is still filled afterwards.
                            Bukkit.getConsoleSender().sendMessage("");
                            Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "=============== - NPCAlive - ===============");
                            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "[NPCAlive] - Error when playing sound: " + guijobs.getString("GUI.open-jobs.openSound"));
                            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Sound not found or misspelled. Fix this bug in guijobs.yml line 24");
                            Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA + "==========================================");
                            Bukkit.getConsoleSender().sendMessage("");
                        }
                        new ActualizaInventarioJobs(plugin).inventoryJobs(player, guijobs);

                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "worldNotAllowed", true, false));
                    }

                } else {
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                }
            }


        } catch (Exception ex) {
            // Any exception, including the missing NpcEvents.map entry described above, ends the
            // handler here with no log entry.
            return;
        }

    }


    /**
     * Handles the interactions submenu. Slots 10 to 15 send a configured good or bad reply from
     * the NPC, and slot 16 starts procreation within a per-player child limit.
     */
    @EventHandler
    public void clickearInventarioInteraccion(InventoryClickEvent e) {
        try {
            FileConfiguration guinteraction = plugin.getMenuInteractions();
            String title = guinteraction.getString("GUI.open-npcgui-interactions.title");
            String titlegui = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', title));

            Player player = (Player) e.getWhoClicked();
            Messages messages = new Messages(plugin);
            // The NPC comes from NpcEvents.map, which the main menu leaves in place when it opens
            // this menu. It may be null, in which case it is passed to EnviarMensaje as is.
            net.citizensnpcs.api.npc.NPC npc = NpcEvents.map.get(player);
            npcDB npcdb = new npcDB(plugin);
            FileConfiguration config = plugin.getConfig();


            // The title here is only the configured interactions title, with no NPC name appended,
            // matching the inventory created for slot 20 of the main menu.
            if (!ChatColor.stripColor(e.getView().getTitle()).equals(titlegui))
                return;

            if (e.getCurrentItem() == null) {
                e.setCancelled(true);
                return;
            }

            if (e.getSlotType() == null) {
                e.setCancelled(true);
                return;
            }

            e.setCancelled(true);

            // Clicks in the player's own inventory are ignored after being cancelled.
            if (!e.getClickedInventory().equals(player.getOpenInventory().getTopInventory())) return;

            // Each message slot passes two configuration keys, one for good answers and one for
            // bad answers. Messages.EnviarMensaje chooses between them for the given NPC.
            if (e.getSlot() == 10) {
                if (player.hasPermission("npcalive.chat")) {
                    messages.EnviarMensaje(player, "chat.good-answers", "chat.bad-answers", npc);
                } else {
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                }
            }

            if (e.getSlot() == 11) {
                if (player.hasPermission("npcalive.tellahistory")) {
                    messages.EnviarMensaje(player, "tell-a-story.good-answers", "tell-a-story.bad-answers", npc);
                } else {
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                }
            }

            if (e.getSlot() == 12) {
                if (player.hasPermission("npcalive.giveahug")) {
                    messages.EnviarMensaje(player, "give-hug.good-answers", "give-hug.bad-answers", npc);
                } else {
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                }
            }

            if (e.getSlot() == 13) {
                if (player.hasPermission("npcalive.tellajoke")) {
                    messages.EnviarMensaje(player, "tell-a-joke.good-answers", "tell-a-joke.bad-answers", npc);
                } else {
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                }
            }

            if (e.getSlot() == 14) {
                // slot 14 holds either the advise or the flirt item
                String name = ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName());
                // Both configured names are colour-stripped so they can be compared with the
                // stripped display name of the clicked item.
                String advise = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', guinteraction.getString("GUI.open-npcgui-interactions.items.advise.name")));
                String flirt = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&', guinteraction.getString("GUI.open-npcgui-interactions.items.flirt.name")));

                // The two checks are independent and compare case-insensitively. An item whose
                // name matches neither produces no action and no message.
                if (name.equalsIgnoreCase(advise)) {
                    if (player.hasPermission("npcalive.advice")) {
                        messages.EnviarMensaje(player, "advice.good-answers", "advice.bad-answers", npc);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }

                if (name.equalsIgnoreCase(flirt)) {
                    if (player.hasPermission("npcalive.flirt")) {
                        messages.EnviarMensaje(player, "flirt.good-answers", "flirt.bad-answers", npc);
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                }
            }

            if (e.getSlot() == 15) {
                if (player.hasPermission("npcalive.kiss")) {
                    messages.EnviarMensaje(player, "kiss.good-answers", "kiss.bad-answers", npc);
                } else {
                    player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                }
            }


            // Procreation is checked against the child limit before the permission, so a player at
            // the limit sees the limit message even without the procreate node.
            if (e.getSlot() == 16) {

                int totalchild = npcdb.getTotalHijosJugador(player);
                int childallowed = config.getInt("children-allowed-per-player");

                // For example, with children-allowed-per-player set to 2, a player with 1 child
                // may procreate, but one with 2 hits the limit branch. If the key is absent,
                // getInt gives 0, so any count of zero or more lands in the limit branch.
                if (totalchild < childallowed) {
                    int id = npc.getId();
                    if (player.hasPermission("npcalive.procreate")) {
                        // Sets both the inventory state and the procreation state to 1 for this
                        // NPC id before confirming to the player.
                        npcdb.setEstadoInventario(player, id, 1);
                        npcdb.CambiarEstadoProcreacion(player, id, 1);
                        player.sendMessage(plugin.getMessageConfig(player, "npc-procreate", true, false));
                        player.closeInventory();
                    } else {
                        player.sendMessage(plugin.getMessageConfig(player, "noPermission", true, false));
                    }
                } else {
                    // At the limit the menu closes and the selected NPC is removed from
                    // NpcEvents.map, so the player has to select an NPC again.
                    player.closeInventory();
                    player.sendMessage(plugin.getMessageConfig(player, "maximum-number-of-children", true, false));
                    NpcEvents.map.remove(player);
                }
            }


        } catch (Exception ex) {
            // Any exception in this handler, such as a null NPC at slot 16, is logged as severe
            // with the 200E tag.
            plugin.getLogger().log(Level.SEVERE, "Error 200E: Please inform the administrator or creator of the plugin" + ex);
        }

    }

}
