package me.oblavo.npcalive.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.extra.Errors;

import org.bukkit.entity.Player;

/**
 * Reads and writes contrato_estado: one row per contract whose flags (1 = armed) decide which field
 * the next chat line fills.
 */
public class HireStateDB extends SQLite {

	// The flag columns; a column name cannot be a bound parameter, so only these are accepted.
	private static final List<String> COLUMNAS = Arrays.asList("nombretrabajo", "sueldo", "horastrabajo", "success");

	private NPCAlive plugin;

	public HireStateDB(NPCAlive instance) {
		super(instance);
		plugin = instance;
	}

	public void InsertarDatosNuevoEstadoContrato(Player jugador, int nombretrabajo, int sueldo, int horastrabajo,
			int idcontrato) {
		ejecutar("INSERT INTO contrato_estado (idcontrato_estado,nombretrabajo,sueldo,horastrabajo,success,idcontrato) VALUES (?,?,?,?,?,?)",
				getEstado("MAX(idcontrato_estado)", null) + 1, nombretrabajo, sueldo, horastrabajo, 0, idcontrato);
	}

	public void updateEstadoContrato(int idcontrato, String columna, int valor) {
		if (COLUMNAS.contains(columna)) {
			ejecutar("UPDATE contrato_estado SET " + columna + " = ? WHERE idcontrato = ?", valor, idcontrato);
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

	private void ejecutar(String sql, Object... valores) {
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
					"Error 910HireStateDB: Please inform the administrator or creator of the plugin" + ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
	}

	// One value of the contract's row (or of the whole table with no id), 0 with no row or on an error.
	private int getEstado(String columna, Integer idcontrato) {
		int estado = 0;
		PreparedStatement ps = null;
		ResultSet resultado = null;
		try {
			Connection connection = getSQLConnection();
			ps = connection.prepareStatement("SELECT " + columna + " AS estado FROM contrato_estado"
					+ (idcontrato == null ? "" : " WHERE idcontrato = ?"));
			if (idcontrato != null) {
				ps.setInt(1, idcontrato);
			}
			resultado = ps.executeQuery();
			if (resultado.next()) {
				estado = resultado.getInt("estado");
			}
		} catch (SQLException ex) {
			plugin.getLogger().log(Level.SEVERE,
					"Error 911HireStateDB: Please inform the administrator or creator of the plugin" + ex);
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
		return estado;
	}
}
