/*
 * Handles player lifecycle and chat for the plugin. Joining inserts the player's row in PlayerDB,
 * and quitting ends the player's particle task if one is recorded. Chat is captured only for
 * players with a pending NPC in NpcEvents.map whose NPC is marked as hired; the message is then
 * passed to HireAdmin as input for the hire options and actions.
 */
package me.oblavo.npcalive.events;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.controller.HireAdmin;
import me.oblavo.npcalive.extra.ParticlesData;
import me.oblavo.npcalive.model.HireDB;
import me.oblavo.npcalive.model.HireStateDB;
import me.oblavo.npcalive.model.PlayerDB;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventPlayer implements Listener {
    private final NPCAlive plugin;

    public EventPlayer(NPCAlive plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void alSalir(PlayerQuitEvent e){
        // The particle task is looked up by the player's UUID, and endTask runs only when an ID is
        // recorded.
        ParticlesData data = new ParticlesData(e.getPlayer().getUniqueId());
        if (data.hasID()) data.endTask();
    }

    @EventHandler
    public void alEntrar(PlayerJoinEvent e){
        Player jugador = e.getPlayer();
        PlayerDB playerdb = new PlayerDB(plugin);
        playerdb.InsertarDatosJugador(jugador);
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event){
        Player player = event.getPlayer();
        HireDB hiredb = new HireDB(plugin);
        HireStateDB hd = new HireStateDB(plugin);
        // Players without a pending NPC chat normally; this also keeps the later getId call from
        // running on null.
        if (NpcEvents.map.get(player) == null) return;
        int npcid = NpcEvents.map.get(player).getId();
        // getISHire must return exactly 1; the message is read as hire input by both HireAdmin
        // calls, in order, and then cancelled so it does not show in public chat.
        if (hiredb.getISHire(npcid, player) == 1) {
            String message = event.getMessage();
            HireAdmin haire = new HireAdmin(plugin);
            int id = hiredb.getIDContrato(player);
            haire.mainOptionsHire(player, hiredb, message, id, hd);
            haire.mainActions(player, id, message);
            event.setCancelled(true);
        }
    }
}
