package me.oblavo.npcalive.model;

import java.util.Arrays;
import java.util.List;

import me.oblavo.npcalive.NPCAlive;

import org.bukkit.entity.Player;

/**
 * Reads and writes contrato_estado: one row per contract whose flags (1 = armed) decide which field
 * the next chat line fills.
 */
public class HireStateDB extends SQLite {

	// The flag columns; a column name cannot be a bound parameter, so only these are accepted.
	private static final List<String> COLUMNAS = Arrays.asList("nombretrabajo", "sueldo", "horastrabajo", "success");

	public HireStateDB(NPCAlive instance) {
		super(instance);
	}

	public void InsertarDatosNuevoEstadoContrato(Player jugador, int nombretrabajo, int sueldo, int horastrabajo,
			int idcontrato) {
		ejecutar("INSERT INTO contrato_estado (idcontrato_estado,nombretrabajo,sueldo,horastrabajo,success,idcontrato) VALUES (?,?,?,?,?,?)",
				"911HireStateDB", leerEntero("SELECT MAX(idcontrato_estado) FROM contrato_estado", "910HireStateDB") + 1, nombretrabajo, sueldo,
				horastrabajo, 0, idcontrato);
	}

	public void updateEstadoContrato(int idcontrato, String columna, int valor) {
		if (COLUMNAS.contains(columna)) {
			ejecutar("UPDATE contrato_estado SET " + columna + " = ? WHERE idcontrato = ?", "912HireStateDB", valor,
					idcontrato);
		}
	}

	public int getEstadoNombreJob(int idcontrato) {
		return getEstado("nombretrabajo", idcontrato);
	}

	public int getEstadoSalario(int idcontrato) {
		return getEstado("sueldo", idcontrato);
	}

	public int getEstadoHoras(int idcontrato) {
		return getEstado("horastrabajo", idcontrato);
	}

	public int getEstadoSuccess(int idcontrato) {
		return getEstado("success", idcontrato);
	}

	// One flag of the contract's row, 0 with no row or on an error.
	private int getEstado(String columna, int idcontrato) {
		return leerEntero("SELECT " + columna + " FROM contrato_estado WHERE idcontrato = ?", "913HireStateDB",
				idcontrato);
	}
}
