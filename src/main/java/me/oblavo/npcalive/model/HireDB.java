/*
 * Wraps each contract query in one method over the shared helpers from Database: writes go through
 * ejecutar, whole-number reads through leerEntero and text reads through leerTexto. A failed or
 * empty read yields 0 or an empty string instead of an exception. Each statement passes a code
 * such as 900HireDB, which appears in the SEVERE log line.
 */
package me.oblavo.npcalive.model;

import me.oblavo.npcalive.NPCAlive;

import org.bukkit.entity.Player;

/**
 * Reads and writes the contrato table, one row per contract a player starts, and the npc.ishire
 * flag that marks the NPC whose contract is being filled in by chat.
 */
public class HireDB extends SQLite {

	public HireDB(NPCAlive instance) {
		super(instance);
	}

	/**
	 * A new contract with an empty name and hours and a salary of 0. The id is the current maximum
	 * plus one.
	 */
	public void InsertarDatosNuevoContrato(Player jugador, String fecha) {
		// MAX is NULL on an empty table, which leerEntero turns into 0, so the first contract gets
		// id 1; with ids 1 and 4 present the next is 5. The maximum is read by a separate query
		// before the insert runs.
		ejecutar("INSERT INTO contrato (idcontrato,nombretrabajo,sueldo,horastrabajo,fechacontrato,uuid) VALUES (?,?,?,?,?,?)",
				"900HireDB", leerEntero("SELECT MAX(idcontrato) FROM contrato", "907HireDB") + 1, "", 0, "", fecha,
				jugador.getUniqueId().toString());
	}

	// The player's newest contract, 0 if none.
	public int getIDContrato(Player jugador) {
		return leerEntero("SELECT MAX(idcontrato) FROM contrato WHERE uuid = ?", "907HireDB", jugador.getUniqueId().toString());
	}

	public void setISHire(Player jugador, int idnpc, int valor) {
		// The row is picked by both idnpccatch and the player's UUID, so each player's row for the
		// same NPC carries its own flag.
		ejecutar("UPDATE npc SET ishire = ? WHERE idnpccatch = ? AND uuidjugador = ?", "901HireDB", valor, idnpc,
				jugador.getUniqueId().toString());
	}

	public int getISHire(int idnpc, Player jugador) {
		// Reads 0 both when the flag is 0 and when no row matches this NPC and player.
		return leerEntero("SELECT ishire FROM npc WHERE idnpccatch = ? AND uuidjugador = ?", "907HireDB", idnpc,
				jugador.getUniqueId().toString());
	}

	public String getNombreTrabajo(int idcontrato) {
		// leerTexto turns a missing row into an empty string, the same value a new contract
		// stores.
		return leerTexto("SELECT nombretrabajo FROM contrato WHERE idcontrato = ?", idcontrato);
	}

	public String getHorasTrabajo(int idcontrato) {
		return leerTexto("SELECT horastrabajo FROM contrato WHERE idcontrato = ?", idcontrato);
	}

	public int getSueldo(int idcontrato) {
		return leerEntero("SELECT sueldo FROM contrato WHERE idcontrato = ?", "907HireDB", idcontrato);
	}

	public String getFechaTrabajo(int idcontrato) {
		return leerTexto("SELECT fechacontrato FROM contrato WHERE idcontrato = ?", idcontrato);
	}

	public boolean siExisteContratoJob(int idcontrato) {
		// COUNT(*) always yields one row, so only a logged error can make this read 0 apart from a
		// real absence.
		return leerEntero("SELECT COUNT(*) FROM contrato WHERE idcontrato = ?", "907HireDB", idcontrato) > 0;
	}

	public void updateNameJob(String nombre, int idcontrato) {
		ejecutar("UPDATE contrato SET nombretrabajo = ? WHERE idcontrato = ?", "902HireDB", nombre, idcontrato);
	}

	public void updateSueldoTrabajo(int sueldo, int idcontrato) {
		ejecutar("UPDATE contrato SET sueldo = ? WHERE idcontrato = ?", "903HireDB", sueldo, idcontrato);
	}

	public void updateHorasTrabajo(String horas, int idcontrato) {
		ejecutar("UPDATE contrato SET horastrabajo = ? WHERE idcontrato = ?", "904HireDB", horas, idcontrato);
	}

	/**
	 * Removes only the contrato row; the matching contrato_estado row is left for deleteHireState.
	 */
	public void deleteHire(int idcontrato) {
		ejecutar("DELETE FROM contrato WHERE idcontrato = ?", "905HireDB", idcontrato);
	}

	public void deleteHireState(int idcontrato) {
		ejecutar("DELETE FROM contrato_estado WHERE idcontrato = ?", "906HireDB", idcontrato);
	}

	/**
	 * Every text read in this class is logged under the single code 908HireDB, and a NULL column
	 * or a missing row both come back as "".
	 */
	private String leerTexto(String sql, Object... valores) {
		Object valor = leer(sql, "908HireDB", valores);
		return valor == null ? "" : valor.toString();
	}
}
