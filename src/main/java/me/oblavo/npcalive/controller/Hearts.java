/*
 * Turns gifts given to a Citizens NPC into heart changes for the giving player, and keeps those
 * heart counts in npcDB. getItems picks a random reply from a comma-separated config list and
 * shows it with the heart change. It then empties the player's main hand, calls SumarCorazones or
 * RestarCorazones, and drops the player from NpcEvents.map. Each heart method writes the count
 * through npcDB and then calls Relacion.setRelacion for the same NPC and player, so the
 * relationship follows every stored change.
 */
package me.oblavo.npcalive.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.events.NpcEvents;
import me.oblavo.npcalive.model.npcDB;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Hearts {
	
	private final NPCAlive plugin;

	public Hearts(NPCAlive plugin) {

		this.plugin = plugin;
	}

	// Inicio Sistema de Regalos
		public void getItems(Player jugador, int amount, int Corazones, String nombre, NPC npc, int tc) {

			Random rand = new Random();
			int idnpc = 0;
			
			idnpc = npc.getId();

			npcDB sql = new npcDB(plugin);

			String MensajePrefix = plugin.getMessagePrefix();
			String MensajeCorazones = plugin.getMessageHearts();
			String MensajeNamenpc = plugin.getMessageNameNPC();

			// A tc of 1 is a liked gift worth amount * Corazones hearts, so amount 3 and Corazones 2 gives
			// +6. A tc other than 0 or 1 only resets the inventory state below.
			if (tc == 1) {
				// Splitting on commas always yields at least one entry, so nextInt gets a positive
				// bound. The loop acts only at the chosen index, so the reply is sent and the
				// hearts are added once.
				List<String> RandomlyRespuestas = new ArrayList<>(
						Arrays.asList(plugin.getMessageInteractions("gift.good-answers", true).split(",")));
				int indice = rand.nextInt(RandomlyRespuestas.size());

				int Total = 0;

				Total = amount * Corazones;

				for (int i = 0; i < RandomlyRespuestas.size(); i++) {
					if (i == indice) {
						// Square brackets are stripped from the chosen reply before it is joined
						// with the prefix, the NPC name and the hearts text.
						jugador.sendMessage(MensajePrefix + " " + MensajeNamenpc.replace("%namenpc%", npc.getFullName())
								+ RandomlyRespuestas.get(i).replace("[", "").replace("]", "")+ " "
								+ MensajeCorazones.replace("%hearts%", "+" + Total + ""));
						jugador.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
						SumarCorazones(jugador, Total, idnpc);
						NpcEvents.map.remove(jugador);
					}
				}
			}
			if (tc == 0) {
				List<String> RandomlyRespuestas = new ArrayList<>(
						Arrays.asList(plugin.getMessageInteractions("gift.bad-answers", true).split(",")));
				int indice = rand.nextInt(RandomlyRespuestas.size());
				int CoRand = 0;
				int Total = 0;
				// CoRand is 0 to 9, so amount 2 with a roll of 5 takes 7 hearts.
				CoRand = rand.nextInt(10);

				// Total is positive unless amount is below 1 minus the roll. A positive Total is
				// shown with a minus sign; otherwise it is shown as it is.
				Total = CoRand + amount;

				for (int i = 0; i < RandomlyRespuestas.size(); i++) {
					if (i == indice) {

						if (Total > 0) {

							jugador.sendMessage(
									MensajePrefix + " " + MensajeNamenpc.replace("%namenpc%", npc.getFullName())
											+ RandomlyRespuestas.get(i).replace("[", "").replace("]", "") + " "
											+ MensajeCorazones.replace("%hearts%", "-" + Total + ""));
						} else {

							jugador.sendMessage(
									MensajePrefix + " " + MensajeNamenpc.replace("%namenpc%", npc.getFullName())
											+ RandomlyRespuestas.get(i).replace("[", "").replace("]", "") + " "
											+ MensajeCorazones.replace("%hearts%", "" + Total + ""));
						}
						jugador.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
						// RestarCorazones removes the magnitude of either sign, so the loss shown
						// and the loss applied agree.
						RestarCorazones(jugador, Total, idnpc);
						NpcEvents.map.remove(jugador);

					}
				}
			}

			sql.setEstadoInventario(jugador, idnpc, 0);
		}

		// Sumar Corazones
		public void SumarCorazones(Player jugador, int cantidad, int ID) {

			npcDB sql = new npcDB(plugin);
			Relacion ralacion = new Relacion(plugin);

			int CorazonesNPCs = 0;

			// A negative ID skips both the update and the relationship refresh. Example: 4 stored
			// hearts plus a cantidad of 6 store 10.
			if (ID >= 0) {

				CorazonesNPCs = sql.getCorazonesNPC(ID, jugador);

				CorazonesNPCs += cantidad;

				sql.setCorazonNPC(ID, CorazonesNPCs, jugador);

				ralacion.setRelacion(ID, jugador);

			}

		}

		// Restar Corazones
		public void RestarCorazones(Player jugador, int cantidad, int ID) {

			npcDB sql = new npcDB(plugin);
			Relacion relacion = new Relacion(plugin);

			int nuevosCorazones = 0;

			if (ID >= 0) {

				nuevosCorazones = sql.getCorazonesNPC(ID, jugador);
				int Operation = 0;
				// Either sign removes the magnitude: with 10 hearts, a cantidad of 3 and a
				// cantidad of -3 both store 7. Results below zero are stored as they are.
				if (cantidad < 0) {

					Operation = cantidad + nuevosCorazones;
				} else {
					Operation = nuevosCorazones - cantidad;
				}
				sql.setCorazonNPC(ID, Operation, jugador);
				relacion.setRelacion(ID, jugador);
			}
		}

		// Modificar Corazones
		public void setCorazones(Player player, int corazones, int ID) {
			npcDB sql = new npcDB(plugin);
			Relacion relacion = new Relacion(plugin);

			if (ID >= 0) {
				sql.setCorazonNPC(ID, corazones, player);
				relacion.setRelacion(ID, player);
			}
		}
		
}
