/*
 * Handles clicks in the NPC options menu. It finds the menu by comparing the colour-stripped view
 * title with the configured options title, cancels the click so items stay put, and acts on the
 * top-inventory slot: rename, equip, set home, change or reset the skin, and hire or dismiss the
 * NPC. The NPC comes from NpcEvents.map, keyed by the clicking player, so that entry must be
 * filled before the menu is used; the equip and set-home actions remove it afterwards. Data goes
 * through the JobsDB, npcDB, shopDB, HireDB, HireStateDB and LocationNPCDB helpers, and money
 * through the Vault economy. Any exception is caught and logged at SEVERE level instead of
 * reaching the server.
 */
package me.oblavo.npcalive.events;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.controller.NPCAdmin;
import me.oblavo.npcalive.model.HireDB;
import me.oblavo.npcalive.model.HireStateDB;
import me.oblavo.npcalive.model.JobsDB;
import me.oblavo.npcalive.model.LocationNPCDB;
import me.oblavo.npcalive.model.npcDB;
import me.oblavo.npcalive.model.shopDB;
import me.oblavo.npcalive.versions.NpcUtilities;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.permissions.PermissionAttachment;

/**
 * Bukkit calls the handler for every inventory click on the server, so it leaves at once when the
 * view title does not match the options menu.
 */
public class InventarioEventOptions implements Listener {

    private final NPCAlive plugin;
    /**
     * Used only to build an NPCAdmin when a right-click resets the NPC's skin.
     */
    private final NpcUtilities npcutilities;

    public InventarioEventOptions(NPCAlive plugin, NpcUtilities npcutilities) {
        this.plugin = plugin;
        this.npcutilities = npcutilities;
    }

    @EventHandler
    public void clickearInventario(InventoryClickEvent event) {
        try {
            // The configured title has its & codes translated and then all colour removed, and the
            // view title is stripped the same way below, so colour differences alone never break
            // the match.
            String optionsTitle = ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',
                    plugin.getMenu().getString("GUI.open-npcgui.items.options.title")));

            Player whoClicked = (Player) event.getWhoClicked();
            JobsDB db = new JobsDB(plugin);
            // npcId stays 0 when the player has no NPC in the map, and later checks such as npcId
            // > 0 depend on that default.
            int npcId = 0;
            if (NpcEvents.map.get(whoClicked) != null) {
                npcId = NpcEvents.map.get(whoClicked).getId();
            }
            npcDB npcDb = new npcDB(plugin);
            // Returning here leaves clicks in other inventories uncancelled and untouched.
            if (!ChatColor.stripColor(event.getView().getTitle()).equals(optionsTitle)) {
                return;
            }
            if (event.getCurrentItem() == null) {
                event.setCancelled(true);
                return;
            }
            // Both this branch and the else branch cancel the event, so no click in this menu
            // moves an item.
            if (event.getSlotType() != null) {
                event.setCancelled(true);

                // Only clicks in the menu itself trigger actions; clicks in the player's own
                // inventory are cancelled and otherwise ignored.
                if (event.getClickedInventory().equals(whoClicked.getOpenInventory().getTopInventory())) {
                    if (NpcEvents.map.get(whoClicked) != null) {
                        // Rename only sends the instruction message and closes the menu; no name
                        // is changed in this method.
                        if (event.getSlot() == 10) {
                            if (whoClicked.hasPermission("npcalive.options.rename")) {
                                whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "npc-change-name", true, false));
                                whoClicked.closeInventory();
                            } else {
                                whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "noPermission", true, false));
                            }
                        }
                        if (event.getSlot() == 11) {
                            if (whoClicked.hasPermission("npcalive.options.equip")) {

                                int id = NpcEvents.map.get(whoClicked).getId();

                                whoClicked.closeInventory();
                                // Non-op players get the two Citizens permissions through a
                                // temporary attachment, and the finally block removes it even if a
                                // command throws, so the grant never outlives the two commands.
                                // Ops run the commands directly.
                                if (!whoClicked.isOp()) {
                                    PermissionAttachment permisos = whoClicked.addAttachment(plugin);
                                    permisos.setPermission("citizens.npc.select", true);
                                    permisos.setPermission("citizens.npc.equip", true);
                                    try {
                                        // The commands run as the player, so the select must come
                                        // before equip to target this NPC.
                                        whoClicked.performCommand("npc select " + id);
                                        whoClicked.performCommand("npc equip");
                                    } finally {
                                        whoClicked.removeAttachment(permisos);
                                    }
                                } else {
                                    whoClicked.performCommand("npc select " + id);
                                    whoClicked.performCommand("npc equip");
                                }
                                // After this the player has no NPC in the map, so another click in
                                // the menu reports npc-not-found until the map is filled again.
                                NpcEvents.map.remove(whoClicked);
                            } else {
                                whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "noPermission", true, false));
                            }
                        }
                        if (event.getSlot() == 12) {
                            if (whoClicked.hasPermission("npcalive.options.sethome")) {
                                int relaciondeHijo = 0;
                                // A positive result from siEsHijo is treated as the NPC being the
                                // player's child.
                                int siEsHijo = npcDb.siEsHijo(npcId, whoClicked);
                                // The stored relation must equal the configured married label,
                                // ignoring case, so the relation is compared as the same text the
                                // messages use.
                                if (npcDb.getRelacion(whoClicked, npcId).equalsIgnoreCase(plugin.getMessageConfigNotPrefix("relationship.married"))) {
                                    new LocationNPCDB(plugin).InsertarLocationNPC(whoClicked, npcId);
                                    whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "setHome-npc", true, false));
                                } else if (npcId > 0 && siEsHijo > 0) {
                                    new LocationNPCDB(plugin).InsertarLocationNPC(whoClicked, npcId);
                                    whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "setHome-npc", true, false));
                                } else {
                                    whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "npc-not-family", true, false));
                                }

                                // The map entry is removed and the menu closed whether or not the
                                // home was saved.
                                NpcEvents.map.remove(whoClicked);
                                whoClicked.closeInventory();

                            } else {
                                whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "noPermission", true, false));
                            }
                        }
                        if (event.getSlot() == 13) {
                            // Only plain left and right clicks act on this slot; shift and other
                            // click types do nothing.
                            if (event.getClick() == ClickType.LEFT) {
                                if (whoClicked.hasPermission("npcalive.options.setskin")) {
                                    if (NpcEvents.map.get(whoClicked) != null) {
                                        // Sets inventory state 1 for this player and NPC, the same
                                        // value the hire action sets.
                                        npcDb.setEstadoInventario(whoClicked, NpcEvents.map.get(whoClicked).getId(), 1);
                                        whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "set-npc-skin-message", true, false));
                                        whoClicked.closeInventory();
                                    }

                                } else {
                                    whoClicked.closeInventory();
                                    whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "noPermission", true, false));
                                }
                            }
                            if (event.getClick() == ClickType.RIGHT) {
                                if (NpcEvents.map.get(whoClicked) != null) {
                                    shopDB shopDb = new shopDB(plugin);
                                    // The shop id is looked up by the NPC's name and the player,
                                    // then used for both texture and signature; both must be
                                    // non-empty before the skin is applied.
                                    String textureNPC = shopDb.getTextureNPC(shopDb.getIDShopJugador(NpcEvents.map.get(whoClicked).getName(), whoClicked));
                                    String signatureNPC = shopDb.getSignatureNPC(shopDb.getIDShopJugador(NpcEvents.map.get(whoClicked).getName(), whoClicked));
                                    if (!textureNPC.isEmpty() && !signatureNPC.isEmpty()) {
                                        new NPCAdmin(plugin, npcutilities).setSkin(textureNPC, signatureNPC, NpcEvents.map.get(whoClicked));
                                        whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "skin-reset", true, false));
                                        whoClicked.closeInventory();
                                    } else {
                                        whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "npc-not-found-skin", true, false));
                                        whoClicked.closeInventory();
                                    }
                                }
                            }
                        }
                        if (event.getSlot() == 14) {
                            if (event.getClick() == ClickType.LEFT) {

                                // Hiring is only offered when the NPC has no job name; otherwise
                                // the player is told the NPC already has a job.
                                if (db.getNameJobNPC(npcId).isEmpty()) {
                                    if (whoClicked.hasPermission("npcalive.options.hire")) {
                                        HireDB hireDb = new HireDB(plugin);
                                        HireStateDB hireStateDb = new HireStateDB(plugin);
                                        npcDb.setEstadoInventario(whoClicked, npcId, 1);
                                        // The contract is inserted with today's date as
                                        // dd-MM-yyyy, the same pattern the dismissal branch
                                        // parses. getIDContrato on the next line must run after
                                        // this insert so the zeroed state row links to the new
                                        // contract.
                                        hireDb.InsertarDatosNuevoContrato(whoClicked, new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
                                        hireStateDb.InsertarDatosNuevoEstadoContrato(whoClicked, 0, 0, 0, hireDb.getIDContrato(whoClicked));
                                        hireDb.setISHire(whoClicked, npcId, 1);
                                        whoClicked.closeInventory();
                                        // No job has been chosen yet, so every placeholder in the
                                        // Hire lines is filled with "none".
                                        for (String line : plugin.getStringListConfig("Hire", whoClicked)) {
                                            whoClicked.sendMessage(ChatColor.translateAlternateColorCodes('&', line)
                                                    .replace("%jobname%", "none")
                                                    .replace("%hours%", "none")
                                                    .replace("%salary%", "none"));
                                        }
                                    } else {
                                        whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "noPermission", true, false));
                                    }
                                } else {
                                    whoClicked.closeInventory();
                                    whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "npc-has-job", true, false).replace("%npcname%", NpcEvents.map.get(whoClicked).getName()));
                                }

                            }
                            if (event.getClick() == ClickType.RIGHT) {
                                // The dismissal date is the contract date plus
                                // hire.dismissal-days. For example, with 7 days and a contract
                                // made on day D, the date is D+7; on D+7 or later the comparison
                                // is 0 or negative and severance is charged, and before that the
                                // player is told to wait.
                                String fechaContrato = db.getFechaContrato(npcId);
                                SimpleDateFormat formato = new SimpleDateFormat("dd-MM-yyyy");
                                Calendar calendario = Calendar.getInstance();
                                calendario.setTime(formato.parse(fechaContrato));
                                calendario.add(Calendar.DAY_OF_MONTH, plugin.getConfig().getInt("hire.dismissal-days"));
                                String fechaDespido = formato.format(calendario.getTime());
                                String fechaHoy = formato.format(Calendar.getInstance().getTime());
                                int severance = plugin.getConfig().getInt("severance-pay");
                                // Both dates are formatted and parsed back through dd-MM-yyyy,
                                // which drops the time of day, so the comparison is by whole days
                                // only.
                                int comparacion = formato.parse(fechaDespido).compareTo(formato.parse(fechaHoy));

                                if (comparacion == 0 || comparacion < 0) {
                                    Economy economy = NPCAlive.getEconomy();
                                    // The balance is cut to an int before the check; a balance of
                                    // 99.9 becomes 99, so a severance of 100 is refused.
                                    int balance = (int) economy.getBalance(whoClicked);
                                    if (balance >= severance) {
                                        economy.withdrawPlayer(whoClicked.getName(), severance);
                                        whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "dismissal-work-success", true, false).replace("%npcname%", NpcEvents.map.get(whoClicked).getName()).replace("%money%", String.valueOf(severance)));
                                        // The job is deleted only after the severance has been
                                        // withdrawn.
                                        db.deleteJobs(npcId, whoClicked);
                                        whoClicked.closeInventory();
                                    } else {
                                        whoClicked.closeInventory();
                                        whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "dismissal-work-not-money", true, false).replace("%npcname%", NpcEvents.map.get(whoClicked).getName()));
                                    }
                                } else {
                                    whoClicked.closeInventory();
                                    // Before the dismissal date the player sees the date on which
                                    // dismissal becomes possible and the severance it will cost.
                                    whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "dismissal-work", true, false).replace("%npcname%", NpcEvents.map.get(whoClicked).getName()).replace("%money%", String.valueOf(severance)).replace("%date%", fechaDespido));
                                }
                            }
                        }

                    } else {
                        // Reached when the menu is clicked but the player has no NPC in the map,
                        // for example after an equip or set-home click has removed it.
                        whoClicked.sendMessage(plugin.getMessageConfig(whoClicked, "npc-not-found", true, false));
                    }
                }


            } else {
                event.setCancelled(true);
            }
        } catch (Exception e) {
            // Any failure in the handler, such as a bad contract date in parse, ends here; the
            // exception text is appended to the log message.
            plugin.getLogger().log(Level.SEVERE, "Error 85hopEventInventory: Please inform the administrator or creator of the plugin" + e);
        }
    }
}
