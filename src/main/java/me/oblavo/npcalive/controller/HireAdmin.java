/*
 * Drives a chat-based contract editor for hiring an NPC. mainOptionsHire reads a menu choice and
 * sets one of four HireStateDB flags for contract ID: job name, salary, hours or finish.
 * mainActions then treats the player's next chat message as input for every flag that is set. It
 * writes accepted values through HireDB, clears the flag and redraws the summary with guiContrato.
 * When the finish flag is set and the name, hours and salary are all filled, getHireItem hands out
 * an enchanted paper contract and clears the player's entries in NpcEvents.map and
 * NPCAdmin.npccreation.
 */
package me.oblavo.npcalive.controller;

import java.util.ArrayList;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.events.NpcEvents;
import me.oblavo.npcalive.model.HireDB;
import me.oblavo.npcalive.model.HireStateDB;
import me.oblavo.npcalive.model.npcDB;

import org.apache.commons.lang.math.NumberUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HireAdmin {

	private final NPCAlive plugin;

	public HireAdmin(NPCAlive plugin) {
		this.plugin = plugin;
	}

	// Obtener tiempo en formato int
		public static int getTimeJob(String number) {
			String formated = ChatColor.stripColor(number);
			String corelate = formated.replaceAll("[^0-9]", "");
			int integer = 0;
			if (number.contains("h")) {
				integer = (60 * 60) * Integer.parseInt(corelate);

			}
			return integer;
		}
		
		// Obtener GUI con Informacion de Contrato
		public void guiContrato(int id, Player player) {

			// Each placeholder falls back to "none" when the stored value is empty, and the salary
			// is shown only when it is above 0.
			String jobname = "none";
			String hours = "none";
			String salary = "none";

			HireDB db = new HireDB(plugin);

			if (!db.getNombreTrabajo(id).isEmpty()) {
				jobname = db.getNombreTrabajo(id);
			}

			if (!db.getHorasTrabajo(id).isEmpty()) {
				hours = db.getHorasTrabajo(id);
			}

			if (db.getSueldo(id) > 0) {
				salary = String.valueOf(db.getSueldo(id));
			}

			// Every line of the "Hire" config list is sent with its color codes translated and the
			// three placeholders filled.
			for (String line : plugin.getStringListConfig("Hire", player)) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', line).replace("%jobname%", jobname)
						.replace("%hours%", hours).replace("%salary%", salary));
			}

		}
		
		// Opciones principales del contrato
		public void mainOptionsHire(Player player, HireDB hire, String message, int ID, HireStateDB sql) {

			// -> Cambiar nombre de trabajo
			if (message.equalsIgnoreCase("A")) {

				sql.updateEstadoContrato(ID, "nombretrabajo", 1);

			} else if (message.equalsIgnoreCase("B")) {

				sql.updateEstadoContrato(ID, "sueldo", 1);

			} else if (message.equalsIgnoreCase("C")) {

				sql.updateEstadoContrato(ID, "horastrabajo", 1);

			} else if (message.equalsIgnoreCase("D")) {

				sql.updateEstadoContrato(ID, "success", 1);

			} else if (message.equalsIgnoreCase("cancel")) {

				// Cancel clears only the flags that are currently set, then redraws the summary.
				// Any other text only redraws it.
				if (sql.getEstadoNombreJob(ID) == 1) {
					sql.updateEstadoContrato(ID, "nombretrabajo", 0);
				}

				if (sql.getEstadoSalario(ID) == 1) {
					sql.updateEstadoContrato(ID, "sueldo", 0);
				}

				if (sql.getEstadoHoras(ID) == 1) {
					sql.updateEstadoContrato(ID, "horastrabajo", 0);
				}

				if (sql.getEstadoSuccess(ID) == 1) {
					sql.updateEstadoContrato(ID, "success", 0);
				}

				guiContrato(ID, player);

			} else {
				guiContrato(ID, player);
			}

		}
		
		// Comprueba si el texto contiene algun digito
		public boolean isContainNumber(final String str) {
			// Character.isDigit also accepts non-ASCII Unicode digits, not only 0 to 9.
			for (final char c : str.toCharArray()) {
				if (Character.isDigit(c)) {
					return true;
				}
			}
			return false;
		}
		
		// Al crear un contrato se debe obtener el item contrato con los datos de la BD
		@SuppressWarnings("deprecation")
		public void getHireItem(Player jugador, int id) {

			try {
				
				ArrayList<String> Loreitem = new ArrayList<>();

				ItemStack item = new ItemStack(Material.PAPER, 1);
				ItemMeta metitem = item.getItemMeta();

				metitem.addEnchant(Enchantment.DURABILITY, 10, true);

				// The name and lore come from hire.name and hire.description, with %number%
				// replaced by the contract ID.
				metitem.setDisplayName(ChatColor.translateAlternateColorCodes('&', plugin
						.getConfig().getString("hire.name")
						.replace("%number%", String.valueOf(id))));
				Loreitem.add(ChatColor.translateAlternateColorCodes('&', plugin.getConfig()
						.getString("hire.description")));

				metitem.setLore(Loreitem);
				item.setItemMeta(metitem);
				jugador.getInventory().addItem(item);

				npcDB sql = new npcDB(plugin);

				int idnpc = 0;

				// Requires NpcEvents.map to hold an NPC for this player. The paper is already in
				// the inventory by this point, and any exception is logged instead of thrown.
				idnpc = NpcEvents.map.get(jugador).getId();

				// Actualiza el estado de contrato del NPC
				HireDB hire = new HireDB(plugin);
				// Resets the NPC's hire flag and the inventory state to 0 for this player before
				// the player's map entries are cleared.
				hire.setISHire(jugador, idnpc, 0);
				
				// Renovar estados de inventario
				sql.setEstadoInventario(jugador, idnpc, 0);
				
				if (NPCAdmin.npccreation.get(jugador.getUniqueId().toString()) != null) {
					
					NPCAdmin.npccreation.remove(jugador.getUniqueId().toString());
				}
				
				// Se retira del HashMap al jugador con su NPC
				NpcEvents.map.remove(jugador);

			} catch (Exception e) {
				plugin.getLogger().log(Level.SEVERE,
						"Error 100HireAdmin: "
								+ "Please inform the administrator or creator of the plugin"
								+ e);
			}

		}
		
		/**
		 * Each state block below is checked in turn against the same message, so one message can
		 * be applied to every pending field.
		 */
		public void mainActions(Player player, int id, String message) {

			// Encabezado BD
			HireStateDB hiresql = new HireStateDB(plugin);
			HireDB hire = new HireDB(plugin);
			// ------ Sistema de Cambiar NameJob
			if (hiresql.getEstadoNombreJob(id) == 1) {

				player.sendMessage(" ");
				player.sendMessage(plugin.getMessageConfig(player, "hire-namejob", true, false));

				// Only the four job names are accepted, and they are stored as typed. Other text
				// leaves the flag set, so the next message is tried again; numeric text gets the
				// error message.
				if (!NumberUtils.isNumber(message)) {

					if (message.equalsIgnoreCase("miner")) {

						hire.updateNameJob(message, id);
						hiresql.updateEstadoContrato(id, "nombretrabajo", 0);
						guiContrato(id, player);
						player.sendMessage(" ");
						player.sendMessage(plugin.getMessageConfig(player, "hire-succefully", true, false));

					} else if (message.equalsIgnoreCase("farmer")) {

						hire.updateNameJob(message, id);
						hiresql.updateEstadoContrato(id, "nombretrabajo", 0);
						guiContrato(id, player);
						player.sendMessage(" ");
						player.sendMessage(plugin.getMessageConfig(player, "hire-succefully", true, false));

					} else if (message.equalsIgnoreCase("fishing")) {

						hire.updateNameJob(message, id);
						hiresql.updateEstadoContrato(id, "nombretrabajo", 0);
						guiContrato(id, player);
						player.sendMessage(" ");
						player.sendMessage(plugin.getMessageConfig(player, "hire-succefully", true, false));

					} else if (message.equalsIgnoreCase("hunter")) {

						hire.updateNameJob(message, id);
						hiresql.updateEstadoContrato(id, "nombretrabajo", 0);
						guiContrato(id, player);
						player.sendMessage(" ");
						player.sendMessage(plugin.getMessageConfig(player, "hire-succefully", true, false));

					}
				} else {
					player.sendMessage(plugin.getMessageConfig(player, "hire-namejob-error", true, false));
				}
			}
			// ------- Sistema de Cambiar Salario
			if (hiresql.getEstadoSalario(id) == 1) {

				player.sendMessage(plugin.getMessageConfig(player, "hire-salary", true, false));

				if (!message.isEmpty()) {

					// Only plain digit strings are accepted. A negative or decimal value gets the
					// salary error, and the flag stays set.
					if (NumberUtils.isDigits(message)) {

						hire.updateSueldoTrabajo(Integer.parseInt(message), id);
						hiresql.updateEstadoContrato(id, "sueldo", 0);
						guiContrato(id, player);
						player.sendMessage(" ");
						player.sendMessage(plugin.getMessageConfig(player, "hire-succefully", true, false));
					} else {
						player.sendMessage(plugin.getMessageConfig(player, "hire-salary-error", true, false));
					}
				}
			}

			// ------------- Sistema de Cambiar Horas
			if (hiresql.getEstadoHoras(id) == 1) {

				player.sendMessage(plugin.getMessageConfig(player, "hire-hours", true, false));

				if (isContainNumber(message)) {

					// Digits are gathered from the whole message, so "8h" and "h8" both read as 8.
					// Only 6, 8 or 10 pass, and the message is stored as typed. Messages without
					// an "h" are ignored and the flag stays set.
					if (message.contains("h")) {

						String formated = ChatColor.stripColor(message);
						String corelate = formated.replaceAll("[^0-9]", "");

						boolean isValidate = false;

						if (Integer.parseInt(corelate) == 6) {

							isValidate = true;

						} else if (Integer.parseInt(corelate) == 8) {

							isValidate = true;

						} else if (Integer.parseInt(corelate) == 10) {

							isValidate = true;

						}

						if (isValidate) {

							hire.updateHorasTrabajo(message, id);
							hiresql.updateEstadoContrato(id, "horastrabajo", 0);
							guiContrato(id, player);
							player.sendMessage(" ");
							player.sendMessage(plugin.getMessageConfig(player, "hire-succefully", true, false));

						} else {
							player.sendMessage(plugin.getMessageConfig(player, "hire-hours", true, false));
						}

					}
				}
			}

			// -------- Creacion de Contrato
			if (hiresql.getEstadoSuccess(id) == 1) {

				// A contract needs a job name, an hours value and a nonzero salary.
				boolean validate = true;

				if (hire.getNombreTrabajo(id).isEmpty()) {
					validate = false;
				}

				if (hire.getHorasTrabajo(id).isEmpty()) {

					validate = false;
				}

				if (hire.getSueldo(id) == 0) {
					validate = false;
				}

				// firstEmpty returns -1 when no slot is free; then the finish flag stays set, so
				// the next message retries creation. Otherwise the flag is cleared whether or not
				// the contract was created.
				if (!(player.getInventory().firstEmpty() == -1)) {

					if (validate) {

						getHireItem(player, id);
						player.sendMessage(plugin.getMessageConfig(player, "hire-creation-succefully", true, false));

					} else {
						guiContrato(id, player);
						player.sendMessage(plugin.getMessageConfig(player, "hire-data-incomplete", true, false));
					}
					hiresql.updateEstadoContrato(id, "success", 0);
				} else {
					player.sendMessage(plugin.getMessageConfig(player, "hire-inventory-full", true, false));
				}

			}

		}
}
