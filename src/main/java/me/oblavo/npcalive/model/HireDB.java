package me.oblavo.npcalive.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.extra.Errors;

import org.bukkit.entity.Player;

/**
 * Reads and writes the contrato table, one row per contract a player starts, and the npc.ishire
 * flag that marks the NPC whose contract is being filled in by chat.
 */
public class HireDB extends SQLite {

	private NPCAlive plugin;

	public HireDB(NPCAlive instance) {
		super(instance);
		plugin = instance;
	}

	/**
	 * A new contract with an empty name and hours and a salary of 0. The id is the current maximum
	 * plus one.
	 */
	public void InsertarDatosNuevoContrato(Player jugador, String fecha) {
		ejecutar("INSERT INTO contrato (idcontrato,nombretrabajo,sueldo,horastrabajo,fechacontrato,uuid) VALUES (?,?,?,?,?,?)",
				"900", leerEntero("SELECT MAX(idcontrato) AS valor FROM contrato") + 1, "", 0, "", fecha,
				jugador.getUniqueId().toString());
	}

	// The player's newest contract, 0 if none.
	public int getIDContrato(Player jugador) {
		return leerEntero("SELECT MAX(idcontrato) AS valor FROM contrato WHERE uuid = ?", jugador.getUniqueId().toString());
	}

	public void setISHire(Player jugador, int idnpc, int valor) {
		ejecutar("UPDATE npc SET ishire = ? WHERE idnpccatch = ? AND uuidjugador = ?", "901", valor, idnpc,
				jugador.getUniqueId().toString());
	}

	public int getISHire(int idnpc, Player jugador) {
		return leerEntero("SELECT ishire AS valor FROM npc WHERE idnpccatch = ? AND uuidjugador = ?", idnpc,
				jugador.getUniqueId().toString());
	}

	public String getNombreTrabajo(int idcontrato) {
		return leerTexto("SELECT nombretrabajo AS valor FROM contrato WHERE idcontrato = ?", idcontrato);
	}

	public String getHorasTrabajo(int idcontrato) {
		return leerTexto("SELECT horastrabajo AS valor FROM contrato WHERE idcontrato = ?", idcontrato);
	}

	public int getSueldo(int idcontrato) {
		return leerEntero("SELECT sueldo AS valor FROM contrato WHERE idcontrato = ?", idcontrato);
	}

	public String getFechaTrabajo(int idcontrato) {
		return leerTexto("SELECT fechacontrato AS valor FROM contrato WHERE idcontrato = ?", idcontrato);
	}

	public boolean siExisteContratoJob(int idcontrato) {
		return leerEntero("SELECT COUNT(*) AS valor FROM contrato WHERE idcontrato = ?", idcontrato) > 0;
	}

	public void updateNameJob(String nombre, int idcontrato) {
		ejecutar("UPDATE contrato SET nombretrabajo = ? WHERE idcontrato = ?", "902", nombre, idcontrato);
	}

	public void updateSueldoTrabajo(int sueldo, int idcontrato) {
		ejecutar("UPDATE contrato SET sueldo = ? WHERE idcontrato = ?", "903", sueldo, idcontrato);
	}

	public void updateHorasTrabajo(String horas, int idcontrato) {
		ejecutar("UPDATE contrato SET horastrabajo = ? WHERE idcontrato = ?", "904", horas, idcontrato);
	}

	public void deleteHire(int idcontrato) {
		ejecutar("DELETE FROM contrato WHERE idcontrato = ?", "905", idcontrato);
	}

	public void deleteHireState(int idcontrato) {
		ejecutar("DELETE FROM contrato_estado WHERE idcontrato = ?", "906", idcontrato);
	}

	private void ejecutar(String sql, String error, Object... valores) {
		PreparedStatement ps = null;
		try {
			Connection connection = getSQLConnection();
			ps = connection.prepareStatement(sql);
			for (int i = 0; i < valores.length; i++) {
				ps.setObject(i + 1, valores[i]);
			}
			ps.executeUpdate();
		} catch (SQLException ex) {
			plugin.getLogger().log(Level.SEVERE,
					"Error " + error + "HireDB: Please inform the administrator or creator of the plugin" + ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
	}

	// The column "valor" of the first row, or null with no row or on an error.
	private Object leer(String sql, Object... valores) {
		Object valor = null;
		PreparedStatement ps = null;
		ResultSet resultado = null;
		try {
			Connection connection = getSQLConnection();
			ps = connection.prepareStatement(sql);
			for (int i = 0; i < valores.length; i++) {
				ps.setObject(i + 1, valores[i]);
			}
			resultado = ps.executeQuery();
			if (resultado.next()) {
				valor = resultado.getObject("valor");
			}
		} catch (SQLException ex) {
			plugin.getLogger().log(Level.SEVERE,
					"Error 907HireDB: Please inform the administrator or creator of the plugin" + ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
				if (resultado != null)
					resultado.close();
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return valor;
	}

	private int leerEntero(String sql, Object... valores) {
		Object valor = leer(sql, valores);
		return valor == null ? 0 : ((Number) valor).intValue();
	}

	private String leerTexto(String sql, Object... valores) {
		Object valor = leer(sql, valores);
		return valor == null ? "" : valor.toString();
	}
}
