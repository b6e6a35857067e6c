/*
 * Stores and reads the block position and world of a player's NPC in the locationnpc table, using
 * the connection from the SQLite base class. InsertarLocationNPC first asks getLocation whether
 * this player's NPC with the given catch id already has a row. If it does, the call goes to
 * updateLocation; if not, a new row is inserted with an id one above getMAXIDLoc. Both write paths
 * find the npc table key through npcDB.getIDNPCTable, from the player and catch id. SQL errors are
 * logged and not thrown, so callers get defaults: false, 0 or an empty list.
 */
package me.oblavo.npcalive.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.controller.LocationNPC;
import me.oblavo.npcalive.extra.Errors;

import org.bukkit.entity.Player;

public class LocationNPCDB extends SQLite {

	/**
	 * Kept for its logger and to build the npcDB helper used to resolve npc keys.
	 */
	private NPCAlive plugin;

	public LocationNPCDB(NPCAlive instance) {
		super(instance);
		plugin = instance;
	}

	/**
	 * Insert the location of the new NPC
	 * 
	 * @param jugador
	 * @param catchid
	 */
	public void InsertarLocationNPC(Player jugador, int catchid) {
		// Connect to the sql database
		Connection connection = null;
		PreparedStatement ps = null;

		// Inserts when this player's NPC has no location yet, otherwise overwrites it in place.
		if (getLocation(catchid, jugador).isEmpty()) {
			// Sql statement
			String sql = "INSERT INTO locationnpc (idlocation,x,y,z,world,idnpc) VALUES(?,?,?,?,?,?)";
			try {

				connection = getSQLConnection();
				ps = connection.prepareStatement(sql);

				// The id is derived as current maximum plus one: with rows 1..4 the new row gets
				// 5, and on an empty table getMAXIDLoc returns 0, so the first row gets 1.
				ps.setInt(1, getMAXIDLoc() + 1);
				// Only block coordinates are stored, so the fractional part is dropped: x 10.7
				// becomes block 10 and x -0.3 becomes block -1.
				ps.setInt(2, jugador.getLocation().getBlockX());
				ps.setInt(3, jugador.getLocation().getBlockY());
				ps.setInt(4, jugador.getLocation().getBlockZ());
				ps.setString(5, jugador.getWorld().getName());
				// Links this location to the npc row owned by this player with this catch id,
				// which is the same key updateLocation later matches on.
				ps.setInt(6, new npcDB(plugin).getIDNPCTable(jugador, catchid));

				ps.executeUpdate();

			} catch (SQLException ex) {
				// The failure is only logged, so the caller cannot tell whether the row was
				// written.
				plugin.getLogger().log(Level.SEVERE,
						"Error 604LocNPC: Please inform the administrator or creator of the plugin" + ex);
			} finally {
				try {
					if (ps != null)
						ps.close();
				} catch (SQLException ex) {
					plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
				}
			}
		}else {//Actualiza la localizacion
			updateLocation(jugador,catchid);
		}

	}

	/**
	 * Look if this NPC has a location
	 * 
	 * @param catchid
	 * @param jugador
	 * @return boolean
	 */
	public boolean siExisteLocation(int catchid, Player jugador) {
		boolean existe = false;

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet resultado = null;

		// Matches on the catch id alone through the npc join; the player argument takes no part in
		// the query.
		String sql = "SELECT idlocation FROM locationnpc l,npc n WHERE l.idnpc = n.id_npc AND n.idnpccatch = ?";

		try {

			connection = getSQLConnection();
			ps = connection.prepareStatement(sql);
			ps.setInt(1, catchid);

			resultado = ps.executeQuery();

			// Only the presence of a first row matters; its value is never read.
			if (resultado.next()) {
				existe = true;
			} else {
				existe = false;
			}

		} catch (SQLException ex) {
			plugin.getLogger().log(Level.SEVERE,
					"Error 605LocNPC: Please inform the administrator or creator of the plugin" + ex);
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
	
	/**
	 * Overwrites coordinates and world on every locationnpc row whose idnpc equals the resolved
	 * npc key; when no such row exists nothing changes, which is why InsertarLocationNPC checks
	 * getLocation before choosing between insert and update.
	 */
	public void updateLocation(Player jugador, int catchid) {

		// Connect to the sql database
		Connection connection = null;
		PreparedStatement ps = null;

		// Sql statement
		String sql = "UPDATE locationnpc SET x = ?,y = ?,z = ?,world = ? WHERE idnpc = ?";
		try {

			connection = getSQLConnection();
			ps = connection.prepareStatement(sql);

			ps.setInt(1, jugador.getLocation().getBlockX());
			ps.setInt(2, jugador.getLocation().getBlockY());
			ps.setInt(3, jugador.getLocation().getBlockZ());
			ps.setString(4, jugador.getWorld().getName());
			ps.setInt(5, new npcDB(plugin).getIDNPCTable(jugador, catchid));

			ps.executeUpdate();

		} catch (SQLException ex) {
			plugin.getLogger().log(Level.SEVERE,
					"Error 606LocNPC: Please inform the administrator or creator of the plugin" + ex);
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
	 * Obtain Max id of Location
	 * 
	 * @return 0 or max
	 */
	public int getMAXIDLoc() {

		int max = 0;

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet resultado = null;

		// SQL MAX over an empty table yields NULL, which getInt reads as 0, so an empty table and
		// a failed query both return 0.
		String sql = "SELECT MAX(idlocation) as id from locationnpc";

		try {

			connection = getSQLConnection();
			ps = connection.prepareStatement(sql);

			resultado = ps.executeQuery();

			if (resultado.next()) {
				max = resultado.getInt("id");
			}

		} catch (SQLException ex) {
			plugin.getLogger().log(Level.SEVERE,
					"Error 607LocNPC: Please inform the administrator or creator of the plugin" + ex);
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
		return max;
	}

	/**
	 * Return a list with the location of the NPC
	 * 
	 * @param catchid
	 * @param jugador
	 * @return list with the first location found, or empty
	 */
	public ArrayList<LocationNPC> getLocation(int catchid, Player jugador) {

		ArrayList<LocationNPC> lista = new ArrayList<LocationNPC>();

		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet resultado = null;

		// The three-table join narrows the match to the NPC that this player's UUID owns with the
		// given catch id.
		String sql = "SELECT x,y,z,world FROM locationnpc l, npc n, jugador j WHERE l.idnpc = n.id_npc AND n.uuidjugador = j.uuid AND n.idnpccatch = ? AND j.uuid = ?";

		try {

			connection = getSQLConnection();
			ps = connection.prepareStatement(sql);
			ps.setInt(1, catchid);
			ps.setString(2, jugador.getUniqueId().toString());

			resultado = ps.executeQuery();

			// Only the first matching row is read, so the list holds zero or one entry, and
			// callers use isEmpty as an existence test.
			if (resultado.next()) {
				LocationNPC location = new LocationNPC();

				location.setMundo(resultado.getString("world"));
				location.setX(resultado.getInt("x"));
				location.setY(resultado.getInt("y"));
				location.setZ(resultado.getInt("z"));
				lista.add(location);
			}

		} catch (SQLException ex) {
			plugin.getLogger().log(Level.SEVERE,
					"Error 608LocNPC: Please inform the administrator or creator of the plugin" + ex);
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
		return lista;
	}
}
