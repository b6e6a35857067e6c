/*
 * Manages a player's relationship with one NPC, kept as a label in the NPC database and worked out
 * from the stored heart count and thresholds in the config. Casarse runs the marriage request: it
 * checks the limits, stores the married label, plays a heart effect, clears the main hand and
 * records whistle data. setRelacion maps hearts onto the tiers unknown, acquaintances, friends,
 * partner and committed for NPCs that are not the player's children. All labels come from the
 * message config, so stored values and comparisons depend on those texts.
 */
package me.oblavo.npcalive.controller;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.events.NpcEvents;
import me.oblavo.npcalive.extra.Effects;
import me.oblavo.npcalive.model.npcDB;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Relacion {
    private final NPCAlive plugin;

    public Relacion(NPCAlive plugin){
        this.plugin = plugin;
    }

    /**
     * Checks run in order: wife limit, permission, not a son or daughter, ring name, already married, hearts.
     * Every outcome resets the inventory state to 0.
     */
    public void Casarse(Player jugador, String nombre_anillo, NPC npc){
        FileConfiguration config = plugin.getConfig();
        npcDB npcdb = new npcDB(plugin);
        int npcid = npc.getId();
        // Hearts are read per player and NPC, so the same NPC can hold a different count for each
        // player.
        int corazones = npcdb.getCorazonesNPC(npcid, jugador);
        int casado_req =  config.getInt("relationship.married");
        int limit_wife = config.getInt("wife-allowed-per-player");
        int num_casados = npcdb.getTotalWife(jugador);

        // The comparison is strict: with wife-allowed-per-player set to 2, a player who already
        // has 2 wives is refused.
        if (num_casados < limit_wife) {
            if(jugador.hasPermission("npcalive.getmarry")) {
                // Son and daughter are told apart only by their stored label text, compared
                // without regard to case.
                if(!npcdb.getRelacion(jugador, npcid).equalsIgnoreCase(plugin.getMessageConfigNotPrefix("relationship.son")) && !npcdb.getRelacion(jugador, npcid).equalsIgnoreCase(plugin.getMessageConfigNotPrefix("relationship.daughter"))) {
                    if (nombre_anillo.equalsIgnoreCase(config.getString("ring-name"))) {
                        if (getRelacionData(jugador, npcid).equalsIgnoreCase(plugin.getMessageConfigNotPrefix("relationship.married"))) {
                            String namenpc = npc.getFullName();
                            jugador.sendMessage(plugin.getMessageConfig(jugador, "already-married", true, false).replace("%namenpc%", namenpc));
                            npcdb.setEstadoInventario(jugador, npcid, 0);
                            NpcEvents.map.remove(jugador);
                        } else {
                            // Hearts must reach at least relationship.married; for example, a
                            // threshold of 100 accepts 100 hearts and refuses 99.
                            if (corazones >= casado_req) {
                                String prefix = plugin.getMessagePrefix();
                                String mensajenpc = plugin.getMessageNameNPC();
                                if (config.getBoolean("message-married-broadcast.enable")) {
                                    plugin.getServer().dispatchCommand(Bukkit.getConsoleSender(), "bc " + plugin.getMessageConfig(jugador, "wedding-broadcast-message", true, false).replace("%namenpc%", npc.getFullName()).replace("%nameplayer%", jugador.getName()).replace("%namenpc%", npc.getFullName()));
                                    NpcEvents.map.remove(jugador);
                                } else {
                                    jugador.sendMessage(prefix + " " + mensajenpc.replace("%namenpc%", npc.getFullName()) + " " + plugin.getMessageConfigNPC("wedding-message", true).replace("%nameplayer%", jugador.getName()).replace("%namenpc%", npc.getFullName()));
                                    NpcEvents.map.remove(jugador);
                                }

                                // The marriage is stored only after the announcement, and then the
                                // whole stack in the main hand, the ring, is replaced with air.
                                setCasamiento(npcid, jugador);
                                new Effects(jugador).startHearts();
                                jugador.sendMessage(prefix + " " + mensajenpc.replace("%namenpc%", npc.getFullName()) + " " + plugin.getMessageConfigNPC("successfully-married-npc", true));
                                jugador.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
                                npcdb.setEstadoInventario(jugador, npcid, 0);
                                npcdb.InsertarDatosWhistle(npcid, jugador);
                                NpcEvents.map.remove(jugador);
                            } else {
                                jugador.sendMessage(plugin.getMessageConfig(jugador, "not-ready-to-get-married", true, false).replace("%namenpc%", npc.getFullName()));
                                npcdb.setEstadoInventario(jugador, npcid, 0);
                                NpcEvents.map.remove(jugador);
                            }
                        }
                    } else {
                        jugador.sendMessage(plugin.getMessageConfig(jugador, "invalid-gift", true, false).replace("%namenpc%", npc.getFullName()));
                        npcdb.setEstadoInventario(jugador, npcid, 0);
                        NpcEvents.map.remove(jugador);
                    }
                } else {
                    jugador.sendMessage(plugin.getMessageConfig(jugador, "cant-marry-your-son", true, false));
                    npcdb.setEstadoInventario(jugador, npcid, 0);
                    NpcEvents.map.remove(jugador);
                }
            }else{
                npcdb.setEstadoInventario(jugador, npcid, 0);
                jugador.sendMessage(plugin.getMessageConfig(jugador, "noPermission", true, false) + ": npcalive.getmarry");
            }
        }else {
            jugador.sendMessage(plugin.getMessageConfig(jugador, "max-wife-limit", true, false));
            npcdb.setEstadoInventario(jugador, npcid, 0);
            NpcEvents.map.remove(jugador);
        }
    }

    /**
     * Reads the stored label each time it is called.
     */
    public String getRelacionData(Player player, int npcid){
        npcDB dbnpc = new npcDB(plugin);
        String relacion = "";
        relacion = dbnpc.getRelacion(player, npcid);
        return relacion;
    }
    /**
     * The married label text from the message config is what gets stored, so Casarse's
     * already-married check depends on that same text.
     */
    public void setCasamiento(int numidnpc, Player player){
        npcDB dbnpc = new npcDB(plugin);
        String casado = plugin.getMessageConfigNotPrefix("relationship.married");
        dbnpc.setCasamiento(player, numidnpc, casado);
    }

    /**
     * Rows the database marks as children (siEsHijo not 0) are never changed. For others the tiers
     * are checked in order and the first range that holds wins. The config thresholds are expected
     * to rise from acquaintances to married.
     */
    public void setRelacion(int numidnpc, Player player){
        FileConfiguration config = plugin.getConfig();
        npcDB dbnpc = new npcDB(plugin);
        int corazones = dbnpc.getCorazonesNPC(numidnpc, player);
        boolean si_hijo = false;
        boolean si_casado = false;
        if (dbnpc.siEsHijo(numidnpc,player) == 0) {
            // Example with acquaintances 10 and friends 30: 5 hearts stores unknown, 15 stores
            // acquaintances, and 30 moves on to the friends check.
            if (corazones < config.getInt("relationship.acquaintances")) {
                si_hijo = true;
                dbnpc.setRelacion(player, numidnpc, plugin.getMessageConfigNotPrefix("relationship.unknown"));
                return;
            }
            if (corazones >= config.getInt("relationship.acquaintances") && corazones < config.getInt("relationship.friends")) {
                si_hijo = true;
                dbnpc.setRelacion(player, numidnpc, plugin.getMessageConfigNotPrefix("relationship.acquaintances"));
                return;
            }
            if (corazones >= config.getInt("relationship.friends") && corazones < config.getInt("relationship.partner")) {
                si_hijo = true;
                dbnpc.setRelacion(player, numidnpc, plugin.getMessageConfigNotPrefix("relationship.friends"));
                return;
            }
            if (corazones >= config.getInt("relationship.partner") && corazones < config.getInt("relationship.committed")) {
                si_hijo = true;
                dbnpc.setRelacion(player, numidnpc, plugin.getMessageConfigNotPrefix("relationship.partner"));
                return;
            }
            if (corazones >= config.getInt("relationship.committed") && corazones < config.getInt("relationship.married")) {
                si_hijo = true;
                dbnpc.setRelacion(player, numidnpc, plugin.getMessageConfigNotPrefix("relationship.committed"));
                return;
            }
            // This point is reached only when no earlier range matched, which with rising
            // thresholds means hearts are at or above married. An NPC already marked married keeps
            // that label, and its whistle data is recorded again.
            if (getRelacionData(player,numidnpc).equalsIgnoreCase(plugin.getMessageConfigNotPrefix("relationship.married")) && corazones > config.getInt("relationship.committed")){
                dbnpc.setRelacion(player, numidnpc, plugin.getMessageConfigNotPrefix("relationship.married"));
                dbnpc.InsertarDatosWhistle(numidnpc,player);
                si_casado = true;
                return;
            }
            // An NPC not yet married whose hearts reach the married threshold is held at
            // committed; only Casarse stores the married label. For example, with committed 80 and
            // married 100, an unmarried NPC at 120 hearts stays committed.
            if (si_casado == false && corazones >= config.getInt("relationship.married")){
                dbnpc.setRelacion(player, numidnpc, plugin.getMessageConfigNotPrefix("relationship.committed"));
            }
        }
    }
}
