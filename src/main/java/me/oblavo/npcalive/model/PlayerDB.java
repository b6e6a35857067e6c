/*
 * Keeps one row per player in the jugador table, keyed by the UUID string, with the player's name
 * and a count of NPCs created. InsertarDatosJugador calls siExisteJugador first and inserts with a
 * count of 0 only when no row exists. getNPCCreados reads the count and updateNPCCreated
 * overwrites it with an absolute value, so a caller that wants to increment must read, add and
 * write. SQL errors are logged, and reads fall back to 0 or false.
 */
package me.oblavo.npcalive.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.extra.Errors;

import org.bukkit.entity.Player;

public class PlayerDB extends SQLite {

	private NPCAlive plugin;

	public PlayerDB(NPCAlive instance) {
		super(instance);
		plugin = instance;
	}

	/**
	 * Get the number valid of NPC created
	 * 
	 * @param jugador the player
	 */
	public int getNPCCreados(Player jugador) {
		// Stays 0 when the player has no row or the query fails, so an unregistered player reads
		// as having created none.
		int cantidad = 0;

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet resultado = null;

		String sql = "SELECT npccreated FROM jugador WHERE uuid = ?";

		try {

			connection = getSQLConnection();
			ps = connection.prepareStatement(sql);
			ps.setString(1, jugador.getUniqueId().toString());

			resultado = ps.executeQuery();

			if (resultado.next()) {
				cantidad = resultado.getInt("npccreated");
			}
		} catch (SQLException ex) {
			plugin.getLogger().log(Level.SEVERE,
					"Error 800PlayerDB: Please inform the administrator or creator of the plugin" + ex);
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

		return cantidad;
	}

	/**
	 * Update the number of NPC created
	 * 
	 * @param jugador the player
	 * @param npccreated
	 */
	public void updateNPCCreated(Player jugador, int npccreated) {
		// The given value replaces the stored count rather than being added to it; if the player
		// has no row yet, no row is updated.
		Connection connection = null;
		PreparedStatement ps = null;
		/*
		 * UPDATE te permite modificar datos en una fila seleccionada de una tabla
		 * 
		 * SET se utiliza para establecer valores para columnas en una fila
		 * seleccionada de una tabla.
		 */
		String sql = "UPDATE jugador SET npccreated = ? WHERE uuid = ?";
		try {

			connection = getSQLConnection();
			ps = connection.prepareStatement(sql);
			ps.setInt(1, npccreated);
			ps.setString(2, jugador.getUniqueId().toString());
			ps.executeUpdate();

		} catch (SQLException ex) {
			plugin.getLogger().log(Level.SEVERE,
					"Error 801PlayerDB: Please inform the administrator or creator of the plugin" + ex);
		} finally {
			try {
				if (ps != null)
					ps.close();
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
	}

	/**
	 * Insert Player Info
	 * 
	 * @param jugador the player
	 */
	public void InsertarDatosJugador(Player jugador) {

		// Connect to the sql database
		Connection connection = null;
		PreparedStatement ps = null;
		// Here we search in our database if the player exists
		if (!siExisteJugador(jugador)) {
			// Sql statement
			String sql = "INSERT INTO jugador (uuid,nombre,npccreated) VALUES(?,?,?)";
			// Reached only when no row exists for this UUID, so repeated calls neither duplicate
			// the player nor reset a stored count.
			try {

				connection = getSQLConnection();
				ps = connection.prepareStatement(sql);
				ps.setString(1, jugador.getUniqueId().toString());
				ps.setString(2, jugador.getName());
				// Every new player starts with zero NPCs created, the same value getNPCCreados
				// reports for a missing row.
				ps.setInt(3, 0);
				ps.executeUpdate();

			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE,
						"Error 802PlayerDB: Please inform the administrator or creator of the plugin" + ex);
			} finally {
				try {
					if (ps != null)
						ps.close();
				} catch (SQLException ex) {
					plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
				}
			}
		}

	}

	/**
	 * Returns true when at least one row has this UUID; a failed query also leaves false, and
	 * InsertarDatosJugador would then try the insert.
	 */
	public boolean siExisteJugador(Player jugador) {
		boolean existe = false;

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet resultado = null;

		String sql = "SELECT uuid FROM jugador WHERE uuid = ?";

		try {

			connection = getSQLConnection();
			ps = connection.prepareStatement(sql);
			ps.setString(1, jugador.getUniqueId().toString());

			resultado = ps.executeQuery();

			// Only whether a row exists is checked; the returned uuid column is not read.
			if (resultado.next()) {
				existe = true;
			} else {
				existe = false;
			}

		} catch (SQLException ex) {
			plugin.getLogger().log(Level.SEVERE,
					"Error 803PlayerDB: Please inform the administrator or creator of the plugin" + ex);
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
		return existe;
	}

}
