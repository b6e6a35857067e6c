/*
 * Stores per-player NPC state in a relational database, using the connection that the superclass's
 * getSQLConnection() returns. Player rows live in jugador. Each npc row ties one NPC to one owner
 * and holds hearts, relationship, parent names and several numeric state flags. Whistle, job,
 * locationnpc and shop_jugador rows hang off those rows. An NPC has two identifiers: idnpccatch
 * holds the NPC id that callers pass in, while id_npc is a row id this class assigns as
 * MAX(id_npc) + 1, and the whistle, job and locationnpc rows point at id_npc. Every method with an
 * inline query catches SQLException, logs it with a numbered error code and returns its default
 * value (0, false, "" or an empty collection) instead of throwing.
 */
package me.oblavo.npcalive.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.extra.Errors;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Each public method stands alone: it fetches a connection, prepares and runs its SQL, and closes
 * the statement in a finally block. Methods can therefore be called in any order, except where a
 * comment below notes a dependency between tables.
 */
public class npcDB extends SQLite  {

	/**
	 * The plugin instance, kept for its logger and, in getRelacion, for its message configuration.
	 */
	private final NPCAlive plugin;

	/**
	 * Passes the same plugin instance to the superclass, which supplies getSQLConnection(), and
	 * keeps it here for logging.
	 */
	public npcDB(NPCAlive instance) {
		super(instance);
		plugin = instance;
	}

	/**
	 * Adds the player to jugador at most once. The UUID check makes every call after the first a
	 * no-op, and npccreated starts at 0. If the check itself fails with an SQL error it reports
	 * false, so the insert is still attempted.
	 */
	public void InsertarDatosJugador(Player player)
	{
		Connection conn = null;
        PreparedStatement prepsInsertProduct = null;
        if(!siExisteJugador(player))
        {
	        int levelinicial = 0;
			String insert = "INSERT INTO jugador (uuid,nombre,npccreated) VALUES(?,?,?)";
	        try {
	        	conn = getSQLConnection();
	            prepsInsertProduct = conn.prepareStatement(insert);
	            // The UUID string is the key that npc.uuidjugador and shop_jugador.uuidjugador use
	            // to link rows back to this player.
	            prepsInsertProduct.setString(1, player.getUniqueId().toString());
	            prepsInsertProduct.setString(2, player.getName());
	            prepsInsertProduct.setInt(3,levelinicial);
	            prepsInsertProduct.executeUpdate();
	        } catch (SQLException e) {
	            // SQL failures are logged at SEVERE with a numbered code and the exception text
	            // and are not rethrown, so a caller cannot tell a failed insert from one skipped
	            // by the existence check.
	            plugin.getLogger().log(Level.SEVERE,"Error 504: Please inform the administrator or creator of the plugin" + e);
	        } finally {
	            // Closing sits in its own try so that an error while closing is logged with the
	            // Errors.sqlConnectionClose() message instead of escaping the method.
	            try {
	                if (prepsInsertProduct != null) {
	                	prepsInsertProduct.close();
	                }
	            } catch (SQLException ex) {
	                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
	            }
	        }
        }
	}
	
	/**
	 * Creates this player's npc row for the NPC id unless siExisteNPC(idnpc, player) already finds
	 * one, so this method inserts each (idnpccatch, uuidjugador) pair at most once. The row id
	 * comes from getMAXIDNPC() + 1 and the name is stored lowercased. Columns 5, 6, 7, 9, 13, 14
	 * and 15 (hearts, inventory, follow, procreate, look, job, hire) are written as 0.
	 * Relationship, isSon and the parent names are taken from the arguments.
	 */
	public void InsertarDatosNPC(Player player,int idnpc,int corazones,String relacion,int isSon,String namemother,String namefather,String nombre)
	{
		Connection conn = null;
        PreparedStatement prepsInsertProduct = null;
        if(!siExisteNPC(idnpc, player))
        {
			String insert = "INSERT INTO npc (id_npc,idnpccatch,nombre,relacion,corazones,currentinventory,currentfollow,isSon,currentprocreate,namemother,namefather,uuidjugador,currentLook,currentJob,ishire) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	        try {
	        	conn = getSQLConnection();
	            prepsInsertProduct = conn.prepareStatement(insert);
	            // Row id example: if npc holds id_npc 3 and 7, getMAXIDNPC returns 7 and this row
	            // gets 8. On an empty table MAX is NULL, getInt reads NULL as 0, and the first row
	            // gets 1.
	            prepsInsertProduct.setInt(1, getMAXIDNPC() + 1);
	            prepsInsertProduct.setInt(2, idnpc);
	            // Names are stored lowercased here. getIDNPCShop lowercases its argument to match,
	            // while getIDNPC, getIDNPCPorNombre and updateNameNPC use the name exactly as
	            // passed.
	            prepsInsertProduct.setString(3,nombre.toLowerCase());
	            prepsInsertProduct.setString(4,relacion);
	            prepsInsertProduct.setInt(5,0);
	            prepsInsertProduct.setInt(6,0);
	            prepsInsertProduct.setInt(7,0);
	            prepsInsertProduct.setInt(8,isSon);
	            prepsInsertProduct.setInt(9,0);
	            prepsInsertProduct.setString(10,namemother);
	            prepsInsertProduct.setString(11,namefather);
	            prepsInsertProduct.setString(12, player.getUniqueId().toString());
	            prepsInsertProduct.setInt(13,0);
	            prepsInsertProduct.setInt(14,0);
	            prepsInsertProduct.setInt(15, 0);
	            prepsInsertProduct.executeUpdate();
	        } catch (SQLException e) {
	            plugin.getLogger().log(Level.SEVERE,"Error 505: Please inform the administrator or creator of the plugin" + e);
	        } finally {
	            try {
	                if (prepsInsertProduct != null) {
	                	prepsInsertProduct.close();
	                }
	            } catch (SQLException ex) {
	                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
	            }
	        }
        }
	}

	/**
	 * Returns true when jugador has a row with this player's UUID. An SQL error is logged and
	 * reported as false.
	 */
	public boolean siExisteJugador(Player player)
	{
		boolean resultado = false;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;

		String select = "SELECT uuid FROM jugador WHERE uuid = ?";

		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setString(1, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			// Only the presence of a row matters; the selected value is never read.
			if (set.next()) {
				resultado = true;
			} else {
				resultado = false;
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 506: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return resultado;
	}
	
	/**
	 * Returns true when this player already owns an npc row for this NPC id. The overload taking
	 * an NPC object checks every owner instead.
	 */
	public boolean siExisteNPC(int idnpc, Player player)
	{
		boolean resultado = false;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		String select = "SELECT id_npc FROM npc WHERE idnpccatch = ? AND uuidjugador = ?";

		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			prepsSelect.setString(2, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			if (set.next()) {
				resultado = true;
			} else {
				resultado = false;
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 507: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return resultado;
	}

	/**
	 * Returns the hearts value of the first row matching this NPC id and player, or 0 when there
	 * is none. A missing row and a stored 0 therefore look the same to callers.
	 */
	public int getCorazonesNPC(int idnpc,Player player)
	{
		int corazones = 0;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;

		String select = "SELECT n.corazones as corazones FROM npc n,jugador j WHERE n.idnpccatch = ? AND uuidjugador = ?";

		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			prepsSelect.setString(2, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			// Only the first returned row is read; any further matches are ignored.
			if (set.next()) {
				corazones = set.getInt("corazones");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 509: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return corazones;
	}
	
	/**
	 * Returns the currentLook value of the first matching row, or 0 when absent. InsertarDatosNPC
	 * starts it at 0 and setCurrentLook sets it to 1; no method here sets it back.
	 */
	public int getCurrentLook(int idnpc,Player player)
	{
		int look = 0;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		String select = "SELECT n.currentLook as currentlook FROM npc n,jugador j WHERE n.idnpccatch = ? AND uuidjugador = ?";
		
		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			prepsSelect.setString(2, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			if (set.next()) {
				look = set.getInt("currentlook");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 509: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return look;
	}

	/**
	 * Reads the relationship text of this player's NPC. When no row matches, it falls back to the
	 * text plugin.getMessageConfig returns for "relationship.unknown". An SQL error instead leaves
	 * the initial empty string, so callers can receive three kinds of value.
	 */
	public String getRelacion(Player player,int idnpc)
	{
		String relation = "";
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		// The join on the owner UUID means an NPC whose owner has no jugador row counts as absent
		// and gets the fallback text.
		String select = "SELECT n.relacion AS relacion FROM npc n,jugador j WHERE n.uuidjugador = j.uuid AND n.idnpccatch = ? AND uuidjugador = ?";
		
		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			prepsSelect.setString(2, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			if (set.next()) {
				relation = set.getString("relacion");
			}
			else
			{
				// This fallback is produced only when the query succeeds but finds nothing; it is
				// not written to the database.
				relation = plugin.getMessageConfig(player, "relationship.unknown", false, false);
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 510: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return relation;
	}
	
	/**
	 * Overwrites the relationship of this player's row for the NPC; rows of other players with the
	 * same NPC id are left alone. getTotalWife counts only the rows whose text is exactly
	 * 'Married'. setCasamiento runs the identical statement.
	 */
	public void setRelacion(Player player,int idnpc,String relacion)
	{
		String update = "UPDATE npc SET relacion = ? WHERE idnpccatch = ? AND uuidjugador = ?";
        Connection conn = null;
        PreparedStatement prepsUpdateProduct = null;

        try {
            conn = getSQLConnection();
            prepsUpdateProduct = conn.prepareStatement(update);
            prepsUpdateProduct.setString(1, relacion);
            prepsUpdateProduct.setInt(2,idnpc);
            prepsUpdateProduct.setString(3, player.getUniqueId().toString());
            prepsUpdateProduct.executeUpdate();
        } catch (SQLException e) {
        	plugin.getLogger().log(Level.SEVERE,"Error 511: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsUpdateProduct != null) {
                	prepsUpdateProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
	}
	
	/**
	 * Reads currentfollow by NPC id alone, with no player filter. When several players own the
	 * same NPC id, the value comes from whichever matching row the database returns first; it is 0
	 * when nothing matches.
	 */
	public int getCurrentFollow(int idnpc)
	{		
		int follow = 0;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;

		String select = "SELECT n.currentfollow as follow FROM npc n,jugador j WHERE n.uuidjugador = j.uuid AND n.idnpccatch = ?";

		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			set = prepsSelect.executeQuery();
			if (set.next()) {
				follow = set.getInt("follow");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 512: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return follow;
	}

	/**
	 * Sets currentfollow on every npc row with this NPC id, whichever player owns it, because the
	 * WHERE clause filters only on idnpccatch.
	 */
	public void setCurrentFollow(Player player,int follow,int idnpc)
	{
		String update = "UPDATE npc SET currentfollow = ? WHERE idnpccatch = ?";
        Connection conn = null;
        PreparedStatement prepsUpdateProduct = null;

        try {
            conn = getSQLConnection();
            prepsUpdateProduct = conn.prepareStatement(update);
            prepsUpdateProduct.setInt(1,follow);
            prepsUpdateProduct.setInt(2,idnpc);
            prepsUpdateProduct.executeUpdate();
        } catch (SQLException e) {
        	plugin.getLogger().log(Level.SEVERE,"Error 513: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsUpdateProduct != null) {
                	prepsUpdateProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
	}
	
	/**
	 * Deletes every row in jugador. The no-argument resetTable* methods that follow likewise empty
	 * shop_jugador, locationnpc, npc, job and whistle, and none of those statements reads another
	 * table.
	 */
	public void resetTableJugador()
	{
		String insert = "delete from jugador;";
		
		Connection conn = null;
		PreparedStatement prepsInsertProduct = null;

		try {
			conn = getSQLConnection();
			prepsInsertProduct = conn.prepareStatement(insert);
			prepsInsertProduct.executeUpdate();
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 514: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsInsertProduct != null) {
					prepsInsertProduct.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
	}

	/**
	 * Empties shop_jugador, which getIDNPCShop and updateNameNPCShop use to link players, by
	 * uuidjugador, to shops by idshop.
	 */
	public void resetTableShop()
	{
		String insert = "delete from shop_jugador;";
		
		Connection conn = null;
		PreparedStatement prepsInsertProduct = null;

		try {
			conn = getSQLConnection();
			prepsInsertProduct = conn.prepareStatement(insert);
			prepsInsertProduct.executeUpdate();
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 514: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsInsertProduct != null) {
					prepsInsertProduct.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
	}
	
	/**
	 * Empties locationnpc for all players; resetTableLocation(Player) is the per-player form.
	 */
	public void resetTableLocation()
	{
		String insert = "delete from locationnpc;";
		
		Connection conn = null;
		PreparedStatement prepsInsertProduct = null;

		try {
			conn = getSQLConnection();
			prepsInsertProduct = conn.prepareStatement(insert);
			prepsInsertProduct.executeUpdate();
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 514: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsInsertProduct != null) {
					prepsInsertProduct.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
	}
	
	/**
	 * Deletes every npc row for all players. Whistle, job and locationnpc rows that refer to those
	 * id_npc values remain unless their own reset is also run.
	 */
	public void resetTableNPC()
	{
		String insert = "delete from npc;";
		
		Connection conn = null;
		PreparedStatement prepsInsertProduct = null;

		try {
			conn = getSQLConnection();
			prepsInsertProduct = conn.prepareStatement(insert);
			prepsInsertProduct.executeUpdate();
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 515: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsInsertProduct != null) {
					prepsInsertProduct.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
	}
	
	/**
	 * Empties the job table for all NPCs; resetTableJob(Player) limits this to one player's NPCs.
	 */
	public void resetTableJob()
	{
		String insert = "delete from job;";
		
		Connection conn = null;
		PreparedStatement prepsInsertProduct = null;

		try {
			conn = getSQLConnection();
			prepsInsertProduct = conn.prepareStatement(insert);
			prepsInsertProduct.executeUpdate();
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 515: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsInsertProduct != null) {
					prepsInsertProduct.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
	}

	/**
	 * Empties the whistle table for all NPCs; resetTableWhistle(Player) limits this to one
	 * player's NPCs.
	 */
	public void resetTableWhistle()
	{
		String insert = "delete from whistle;";
		
		Connection conn = null;
		PreparedStatement prepsInsertProduct = null;

		try {
			conn = getSQLConnection();
			prepsInsertProduct = conn.prepareStatement(insert);
			prepsInsertProduct.executeUpdate();
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 515: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsInsertProduct != null) {
					prepsInsertProduct.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
	}
	
	
	/**
	 * Returns idnpc itself when any npc row has that NPC id, otherwise 0, so it works as an
	 * existence test across all players. Example: with a row for NPC 12, an argument of 12 gives
	 * 12 and 13 gives 0. An argument of 0 always yields 0, so NPC id 0 cannot be told apart from a
	 * miss.
	 */
	public int getIDNPCExistente(int idnpc)
	{
		int idexistente = 0;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;

		String select = "SELECT n.idnpccatch as ID FROM npc n,jugador j WHERE n.idnpccatch = ?";

		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			set = prepsSelect.executeQuery();
			if (set.next()) {
				idexistente = set.getInt("ID");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 516: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return idexistente;
	}
	
	/**
	 * Returns the NPC id of the first npc row, from any player, whose stored name equals nombre
	 * exactly, or 0. InsertarDatosNPC stores names lowercased, so a mixed-case argument matches
	 * only a row renamed through updateNameNPC with that exact text.
	 */
	public int getIDNPCPorNombre(String nombre)
	{
		int idexistente = 0;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;

		String select = "SELECT n.idnpccatch as ID FROM npc n,jugador j WHERE n.nombre = ?";

		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setString(1, nombre);
			set = prepsSelect.executeQuery();
			if (set.next()) {
				idexistente = set.getInt("ID");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 516: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return idexistente;
	}
	
	/**
	 * Stores the given absolute hearts value on this player's row for the NPC. Any increment has
	 * to be computed by the caller, for instance from getCorazonesNPC.
	 */
	public void setCorazonNPC(int idnpc,int corazones,Player player)
	{
		String update = "UPDATE npc SET corazones = ? WHERE idnpccatch = ? AND uuidjugador = ?";
		Connection conn = null;
		PreparedStatement prepsUpdateProduct = null;

		try {
			conn = getSQLConnection();
			prepsUpdateProduct = conn.prepareStatement(update);
			prepsUpdateProduct.setInt(1, corazones);
			prepsUpdateProduct.setInt(2,idnpc);
			prepsUpdateProduct.setString(3, player.getUniqueId().toString());
			prepsUpdateProduct.executeUpdate();
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 517: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsUpdateProduct != null) {
					prepsUpdateProduct.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
	}

	
	/**
	 * Counts this player's rows for the NPC that have isSon = 1. Because inserts are guarded per
	 * player and NPC id, the result is normally 0 or 1.
	 */
	public int getTotalHijos(int idnpc,Player player)
	{
		int cantidad = 0;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;

		String select = "SELECT COUNT(n.idnpccatch) as Total FROM npc n,jugador j WHERE n.uuidjugador = j.uuid AND n.isSon = 1 AND n.idnpccatch = ? AND n.uuidjugador = ?";

		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			prepsSelect.setString(2, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			// COUNT with no GROUP BY always returns one row, so this branch runs even when nothing
			// matches, and 0 is read in that case.
			if (set.next()) {
				cantidad = set.getInt("Total");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 521: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return cantidad;
	}

	/**
	 * Counts this player's children (rows with isSon = 1), for children-allowed-per-player.
	 */
	public int getTotalHijosJugador(Player player)
	{
		// This count spans all of the player's NPCs, unlike getTotalHijos, which is limited to a
		// single NPC id.
		return leerEntero("SELECT COUNT(id_npc) FROM npc WHERE isSon = 1 AND uuidjugador = ?", "556NPCDB",
				player.getUniqueId().toString());
	}
	
	/**
	 * Writes currentprocreate on this player's row for the NPC. estado is stored as given with no
	 * range check, and this class has no method that reads the column back.
	 */
	public void CambiarEstadoProcreacion(Player player, int idnpc,int estado) {
		String update = "UPDATE npc SET currentprocreate = ? WHERE idnpccatch = ? AND uuidjugador = ?";
        Connection conn = null;
        PreparedStatement prepsUpdateProduct = null;

        try {
            conn = getSQLConnection();
            prepsUpdateProduct = conn.prepareStatement(update);
            prepsUpdateProduct.setInt(1, estado);
            prepsUpdateProduct.setInt(2,idnpc);
            prepsUpdateProduct.setString(3, player.getUniqueId().toString());
            prepsUpdateProduct.executeUpdate();
        } catch (SQLException e) {
        	plugin.getLogger().log(Level.SEVERE,"Error 523: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsUpdateProduct != null) {
                	prepsUpdateProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
	}
	
	/**
	 * Writes currentinventory on this player's row for the NPC; getEstadoInventory reads it back.
	 */
	public void setEstadoInventario(Player player, int idnpc,int estado) {
		String update = "UPDATE npc SET currentinventory = ? WHERE idnpccatch = ? AND uuidjugador = ?";
        Connection conn = null;
        PreparedStatement prepsUpdateProduct = null;

        try {
            conn = getSQLConnection();
            prepsUpdateProduct = conn.prepareStatement(update);
            prepsUpdateProduct.setInt(1, estado);
            prepsUpdateProduct.setInt(2,idnpc);
            prepsUpdateProduct.setString(3, player.getUniqueId().toString());
            prepsUpdateProduct.executeUpdate();
        } catch (SQLException e) {
        	plugin.getLogger().log(Level.SEVERE,"Error 524: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsUpdateProduct != null) {
                	prepsUpdateProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
	}

	/**
	 * Returns currentinventory for this player's NPC row, or 0 when there is none.
	 */
	public int getEstadoInventory(int idnpc,Player player)
	{
		int estado = 0;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		// The alias Procreacion is only the label read back below; the column actually selected is
		// currentinventory.
		String select = "SELECT n.currentinventory as Procreacion FROM npc n,jugador j WHERE n.uuidjugador = j.uuid AND n.idnpccatch = ? AND n.uuidjugador = ?";
		
		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			prepsSelect.setString(2, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			if (set.next()) {
				estado = set.getInt("Procreacion");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 525: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return estado;
	}
	
	/**
	 * Runs the same UPDATE of relacion as setRelacion under its own error code. The relationship
	 * is counted by getTotalWife only when the text is exactly 'Married'.
	 */
	public void setCasamiento(Player player,int idnpc,String casado)
	{
		String update = "UPDATE npc SET relacion = ? WHERE idnpccatch = ? AND uuidjugador = ?";
        Connection conn = null;
        PreparedStatement prepsUpdateProduct = null;

        try {
            conn = getSQLConnection();
            prepsUpdateProduct = conn.prepareStatement(update);
            prepsUpdateProduct.setString(1, casado);
            prepsUpdateProduct.setInt(2,idnpc);
            prepsUpdateProduct.setString(3, player.getUniqueId().toString());
            prepsUpdateProduct.executeUpdate();
        } catch (SQLException e) {
        	plugin.getLogger().log(Level.SEVERE,"Error 526: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsUpdateProduct != null) {
                	prepsUpdateProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
	}

	/**
	 * Returns the mother name stored at insert time for this player's NPC, or "" when no row
	 * matches.
	 */
	public String getNameMother(Player player,int idnpc)
	{
		String nombremama = "";
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		String select = "SELECT n.namemother AS namemother FROM npc n,jugador j WHERE n.uuidjugador = j.uuid AND n.idnpccatch = ? AND n.uuidjugador = ?";
		
		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			prepsSelect.setString(2, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			if (set.next()) {
				nombremama = set.getString("namemother");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 527: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return nombremama;
	}
	
	/**
	 * The same lookup as getNameMother, applied to the father column.
	 */
	public String getNameFather(Player player,int idnpc)
	{
		String nombrepapa = "";
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		String select = "SELECT n.namefather AS namefather FROM npc n,jugador j WHERE n.uuidjugador = j.uuid AND n.idnpccatch = ? AND n.uuidjugador = ?";
		
		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			prepsSelect.setString(2, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			if (set.next()) {
				nombrepapa = set.getString("namefather");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 528: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return nombrepapa;
	}
	
	/**
	 * Returns the stored isSon value for this player's NPC, or 0 when absent. getTotalHijos and
	 * getTotalHijosJugador compare this same column against 1.
	 */
	public int siEsHijo(int idnpc,Player player)
	{
		int ishijo = 0;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		String select = "SELECT n.isSon as Estado FROM npc n,jugador j WHERE n.uuidjugador = j.uuid AND n.idnpccatch = ? AND n.uuidjugador = ?";
		
		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			prepsSelect.setString(2, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			if (set.next()) {
				ishijo = set.getInt("Estado");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 529: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return ishijo;
	}

	/**
	 * Sets currentLook on this player's row for the NPC. The value 1 is written into the SQL text,
	 * so only the NPC id and UUID are bound, as parameters 1 and 2.
	 */
	public void setCurrentLook(int idnpc,Player player) {
		String update = "UPDATE npc SET currentLook = 1 WHERE idnpccatch = ? AND uuidjugador = ?";
        Connection conn = null;
        PreparedStatement prepsUpdateProduct = null;

        try {
            conn = getSQLConnection();
            prepsUpdateProduct = conn.prepareStatement(update);
            prepsUpdateProduct.setInt(1,idnpc);
            prepsUpdateProduct.setString(2, player.getUniqueId().toString());
            prepsUpdateProduct.executeUpdate();
        } catch (SQLException e) {
        	plugin.getLogger().log(Level.SEVERE,"Error 530: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsUpdateProduct != null) {
                	prepsUpdateProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
	}

	/**
	 * Adds a whistle entry unless siExisteNPCWhistle already finds one. It inserts idwhistle =
	 * getMAXIDWhistle() + 1 and links it to the player's internal id_npc, not to the NPC id.
	 * Example: if whistle ids 1 and 2 exist and the player's row for NPC 12 has id_npc 8, the new
	 * row is (3, 8).
	 */
	public void InsertarDatosWhistle(int idnpc,Player player) {
		Connection conn = null;
        PreparedStatement prepsInsertProduct = null;
        // The existence check matches the NPC id across every owner. Once any player's row for
        // this NPC has a whistle, this method adds none for another player.
        if(!siExisteNPCWhistle(idnpc))
        {
        	String insert = "INSERT INTO whistle (idwhistle,idnpc) VALUES (?,?)";
	        try {
	        	conn = getSQLConnection();
	            prepsInsertProduct = conn.prepareStatement(insert);
	            prepsInsertProduct.setInt(1, getMAXIDWhistle() + 1);
	            // getIDNPCTable translates (player, NPC id) into id_npc. When the player has no
	            // row for that NPC it returns 0, and 0 is stored as the link.
	            prepsInsertProduct.setInt(2, new npcDB(plugin).getIDNPCTable(player, idnpc));
	            prepsInsertProduct.executeUpdate();
	        } catch (SQLException e) {
	            plugin.getLogger().log(Level.SEVERE,"Error 533: Please inform the administrator or creator of the plugin" + e);
	        } finally {
	            try {
	                if (prepsInsertProduct != null) {
	                    prepsInsertProduct.close();
	                }
	            } catch (SQLException ex) {
	                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
	            }
	        }
        }
	}

	/**
	 * Returns true when a whistle row points at the id_npc of any npc row with this NPC id,
	 * whichever player owns it.
	 */
	public boolean siExisteNPCWhistle(int idnpc)
	{
		boolean resultado = false;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		String select = "SELECT w.idnpc FROM whistle w, npc n WHERE w.idnpc = n.id_npc AND n.idnpccatch = ?";
		
		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			set = prepsSelect.executeQuery();
			if (set.next()) {
				resultado = true;
			}
			else
			{
				resultado = false;
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 534: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return resultado;
	}

	/**
	 * Lists the names of this player's NPCs that have a whistle row, one entry per matching
	 * whistle row, in the order the database returns them. The list is empty when there are none
	 * or when the query fails.
	 */
	public List<String> getWhistleNPC(Player player)
	{
		List<String> lista = new ArrayList<>();
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		String select = "SELECT n.nombre AS npcname FROM npc n,jugador j,whistle w WHERE n.uuidjugador = j.uuid AND n.id_npc = w.idnpc AND j.uuid = ?";
		
		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setString(1, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			while (set.next()) {
				lista.add(set.getString("npcname"));
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 535: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return lista;
	}
	
	/**
	 * Returns the highest idwhistle, or 0 for an empty table because MAX yields NULL and getInt
	 * reads NULL as 0. InsertarDatosWhistle adds 1 to this value.
	 */
	public int getMAXIDWhistle()
	{
        int id_max = 0;
        Connection conn = null;
        PreparedStatement prepsSelect = null;
        ResultSet set = null;
        String select = "SELECT MAX(idwhistle) as id from whistle";

        try {
            conn = getSQLConnection();
            prepsSelect = conn.prepareStatement(select);
            set = prepsSelect.executeQuery();
            if(set.next())
            	{
            	id_max = set.getInt("id");
            	}
        } catch (SQLException e) {
        	plugin.getLogger().log(Level.SEVERE,"Error 536: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsSelect != null) {
                	prepsSelect.close();
                }
            	if (set != null) {
            		set.close();
            	}
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return id_max;
	}

	/**
	 * Maps a name back to an NPC id, but only among this player's NPCs that have a whistle row; an
	 * NPC without a whistle gives 0. The name must match the stored text exactly, since nothing is
	 * lowercased here.
	 */
	public int getIDNPC(String nombre,Player player)
	{
		int idnpc = 0;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		String select = "SELECT n.idnpccatch AS id FROM npc n,jugador j,whistle w WHERE n.uuidjugador = j.uuid AND n.id_npc = w.idnpc AND n.nombre = ? AND n.uuidjugador = ?";
		
		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setString(1, nombre);
			prepsSelect.setString(2, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			if (set.next()) {
				idnpc = set.getInt("id");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 537: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return idnpc;
	}
	
	/**
	 * Returns currentJob for this player's NPC row, or 0 when absent. siEstaTrabajando considers
	 * only rows where this value is 1.
	 */
	public int getEstadoJob(int idnpc,Player player)
	{
		int estadojob = 0;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		String select = "SELECT n.currentJob AS estadojob FROM npc n,jugador j WHERE n.uuidjugador = j.uuid AND n.idnpccatch = ? AND n.uuidjugador = ?";
		
		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			prepsSelect.setString(2, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			if (set.next()) {
				estadojob = set.getInt("estadojob");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 538DB: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return estadojob;
	}
	
	/**
	 * Sets currentJob on every npc row with this NPC id, for all owners, because only idnpccatch
	 * is filtered.
	 */
	public void setEstadoJob(int idnpc,int estado) {
		String update = "UPDATE npc SET currentJob = ? WHERE idnpccatch = ?";
        Connection conn = null;
        PreparedStatement prepsUpdateProduct = null;
        
        try {
            conn = getSQLConnection();
            prepsUpdateProduct = conn.prepareStatement(update);
            prepsUpdateProduct.setInt(1, estado);
            prepsUpdateProduct.setInt(2,idnpc);
            prepsUpdateProduct.executeUpdate();
        } catch (SQLException e) {
        	plugin.getLogger().log(Level.SEVERE,"Error 539DB: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsUpdateProduct != null) {
                	prepsUpdateProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
	}
	
	/**
	 * Returns a map with at most one entry, from job name to job.estado. The entry is taken from a
	 * job row whose name equals job and whose linked npc row belongs to the player and has
	 * currentjob = 1. Job rows join through the npc's internal id_npc. The map is empty when
	 * nothing matches or the query fails.
	 */
	public Map<String,Integer> siEstaTrabajando(Player player,String job)
	{
		Map<String,Integer> trabajando = new HashMap<>();
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		String select = "select j.estado as estado, j.nombre as trabajo from npc n,job j where n.id_npc = j.idnpc AND n.currentjob = 1 and n.uuidjugador = ? and j.nombre = ?";
		
		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setString(1, player.getUniqueId().toString());
			prepsSelect.setString(2, job);
			set = prepsSelect.executeQuery();
			// An if rather than a loop, so when several job rows match, only the first one the
			// database returns goes into the map.
			if (set.next()) {
				trabajando.put(set.getString("trabajo"), set.getInt("estado"));
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 540: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return trabajando;
	}
	
	/**
	 * Returns the highest id_npc across all players, or 0 when npc is empty. InsertarDatosNPC adds
	 * 1 to this value to assign the next row id.
	 */
	public int getMAXIDNPC()
	{
        int id_max = 0;
        Connection conn = null;
        PreparedStatement prepsSelect = null;
        ResultSet set = null;
        
        String select = "SELECT MAX(id_npc) as id from npc";

        try {
            conn = getSQLConnection();
            prepsSelect = conn.prepareStatement(select);
            set = prepsSelect.executeQuery();
            if(set.next())
            	{
            	id_max = set.getInt("id");
            	}
        } catch (SQLException e) {
        	plugin.getLogger().log(Level.SEVERE,"Error 541: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsSelect != null) {
                	prepsSelect.close();
                }
            	if (set != null) {
            		set.close();
            	}
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return id_max;
	}
	
	/**
	 * Deletes the npc rows of every player for this NPC id (idnpccatch). deleteLocation,
	 * deleteJobs and deleteWhistle instead match the internal id_npc. Call getIDsNPCTable before
	 * this method to get those values, because once these rows are gone it returns an empty list.
	 */
	public void deleteNPC(int npcid) {
		String update = "delete from npc where idnpccatch = ?;";
        Connection conn = null;
        PreparedStatement prepsUpdateProduct = null;

        try {
            conn = getSQLConnection();
            prepsUpdateProduct = conn.prepareStatement(update);
            prepsUpdateProduct.setInt(1, npcid);
            prepsUpdateProduct.executeUpdate();
        } catch (SQLException e) {
        	plugin.getLogger().log(Level.SEVERE,"Error 542: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsUpdateProduct != null) {
                	prepsUpdateProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
	}
	
	/**
	 * Deletes the locationnpc rows whose idnpc equals the argument. That column is compared with
	 * the internal id_npc, as resetTableLocation(Player) shows, so pass id_npc and not the NPC id.
	 */
	public void deleteLocation(int idnpc) {
		String update = "delete from locationnpc where idnpc = ?;";
        Connection conn = null;
        PreparedStatement prepsUpdateProduct = null;

        try {
            conn = getSQLConnection();
            prepsUpdateProduct = conn.prepareStatement(update);
            prepsUpdateProduct.setInt(1, idnpc);
            prepsUpdateProduct.executeUpdate();
        } catch (SQLException e) {
        	plugin.getLogger().log(Level.SEVERE,"Error 542: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsUpdateProduct != null) {
                	prepsUpdateProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
	}
	
	/**
	 * Deletes the job rows linked to this internal id_npc; siEstaTrabajando joins job.idnpc
	 * against npc.id_npc the same way.
	 */
	public void deleteJobs(int idnpc) {
		String update = "delete from job where idnpc = ?;";
        Connection conn = null;
        PreparedStatement prepsUpdateProduct = null;

        try {
            conn = getSQLConnection();
            prepsUpdateProduct = conn.prepareStatement(update);
            prepsUpdateProduct.setInt(1, idnpc);
            prepsUpdateProduct.executeUpdate();
        } catch (SQLException e) {
        	plugin.getLogger().log(Level.SEVERE,"Error 542: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsUpdateProduct != null) {
                	prepsUpdateProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
	}
	
	/**
	 * Deletes the whistle rows linked to this internal id_npc; every whistle query above compares
	 * whistle.idnpc with id_npc.
	 */
	public void deleteWhistle(int idnpc) {
		String update = "delete from whistle where idnpc = ?;";
        Connection conn = null;
        PreparedStatement prepsUpdateProduct = null;

        try {
            conn = getSQLConnection();
            prepsUpdateProduct = conn.prepareStatement(update);
            prepsUpdateProduct.setInt(1, idnpc);
            prepsUpdateProduct.executeUpdate();
        } catch (SQLException e) {
        	plugin.getLogger().log(Level.SEVERE,"Error 542: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsUpdateProduct != null) {
                	prepsUpdateProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
	}
	
	/**
	 * Returns true when any player owns a row for the id this NPC object reports. The (int,
	 * Player) overload restricts the check to one owner.
	 */
	public boolean siExisteNPC(NPC npc)
	{
		boolean resultado = false;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		String select = "SELECT id_npc FROM npc WHERE idnpccatch = ?";

		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, npc.getId());
			set = prepsSelect.executeQuery();
			if (set.next()) {
				resultado = true;
			} else {
				resultado = false;
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 543: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return resultado;
	}
	
	/**
	 * Counts the player's rows whose relacion is the literal 'Married'. Relationship text written
	 * with any other spelling or case is not counted.
	 */
	public int getTotalWife(Player player)
	{
		int total = 0;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		String select = "SELECT COUNT(id_npc) as total FROM npc n,jugador j WHERE n.uuidjugador = j.uuid AND n.uuidjugador = ? AND n.relacion = 'Married'";
		
		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setString(1, player.getUniqueId().toString());
			set = prepsSelect.executeQuery();
			if (set.next()) {
				total = set.getInt("total");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 544: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return total;
	}
	
	/**
	 * Returns the NPC id of the player's NPC whose stored name equals nombre after lowercasing and
	 * color stripping, which matches how InsertarDatosNPC stores names; returns 0 when nothing
	 * matches. The shop tables add a single condition: the player must have a shop_jugador row
	 * whose idshop exists in shop. The npc row itself is matched only by owner and name.
	 */
	public int getIDNPCShop(String nombre,Player player)
	{
		int idnpc = 0;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;
		
		String select = "SELECT n.idnpccatch as id FROM npc n,jugador j,shop s, shop_jugador sj WHERE n.uuidjugador = j.uuid AND s.idshop = sj.idshop AND sj.uuidjugador = j.uuid AND j.uuid = ? AND n.nombre = ?";
		
		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setString(1, player.getUniqueId().toString());
			// The text is lowercased first and then stripped of color codes, so for example
			// "§aMiner" becomes "miner".
			prepsSelect.setString(2, ChatColor.stripColor(nombre.toLowerCase()));
			set = prepsSelect.executeQuery();
			if (set.next()) {
				idnpc = set.getInt("id");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 545: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return idnpc;
	}
	
    /**
     * Deletes all of this player's npc rows. The per-player job, whistle and location resets find
     * their rows through a subquery on npc by this UUID, so they must run before this method;
     * after it, their subqueries return nothing and those rows stay.
     */
    public void resetTableNPC(Player player) {
        String insert = "delete from npc where uuidjugador = ?";
        Connection conn = null;
        PreparedStatement prepsInsertProduct = null;
        try {
            conn = getSQLConnection();
            prepsInsertProduct = conn.prepareStatement(insert);
            prepsInsertProduct.setString(1, player.getUniqueId().toString());
            prepsInsertProduct.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE,"Error 547NPCDB: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsInsertProduct != null) {
                    prepsInsertProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }
    
    /**
     * Translates this player's NPC id into that row's internal id_npc, returning 0 when the player
     * has no such row; InsertarDatosWhistle stores this value as the whistle link.
     */
    public int getIDNPCTable(Player player,int idnpc)
    {
		int id = 0;
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;

		String select = "SELECT n.id_npc as ID FROM npc n,jugador j WHERE n.uuidjugador = ? AND n.idnpccatch = ?";

		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setString(1, player.getUniqueId().toString());
			prepsSelect.setInt(2, idnpc);
			set = prepsSelect.executeQuery();
			if (set.next()) {
				id = set.getInt("ID");
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 548NPCDB: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return id;
    }

    /**
     * The table's id_npc of every player's row for this NPC id (idnpccatch), or an empty list.
     */
    public List<Integer> getIDsNPCTable(int idnpc)
    {
		// Gathers one id_npc per owner of this NPC id. These are the values that deleteLocation,
		// deleteJobs and deleteWhistle match on.
		List<Integer> ids = new ArrayList<>();
		Connection conn = null;
		PreparedStatement prepsSelect = null;
		ResultSet set = null;

		String select = "SELECT id_npc FROM npc WHERE idnpccatch = ?";

		try {
			conn = getSQLConnection();
			prepsSelect = conn.prepareStatement(select);
			prepsSelect.setInt(1, idnpc);
			set = prepsSelect.executeQuery();
			while (set.next()) {
				ids.add(set.getInt("id_npc"));
			}
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 555NPCDB: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsSelect != null) {
					prepsSelect.close();
				}
				if (set != null) {
					set.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
		return ids;
    }
    
    /**
     * Deletes the job rows of all of this player's NPCs by matching job.idnpc against the player's
     * id_npc values. It must run before resetTableNPC(Player) removes those npc rows.
     */
    public void resetTableJob(Player player) {
        String insert = "delete from job where idnpc IN (SELECT id_npc FROM npc WHERE uuidjugador = ?)";
        Connection conn = null;
        PreparedStatement prepsInsertProduct = null;
        try {
            conn = getSQLConnection();
            prepsInsertProduct = conn.prepareStatement(insert);
            prepsInsertProduct.setString(1, player.getUniqueId().toString());
            prepsInsertProduct.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE,"Error 549NPCDB: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsInsertProduct != null) {
                    prepsInsertProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }
    
    /**
     * Deletes the whistle rows of this player's NPCs through the same id_npc subquery, so it also
     * has to run before resetTableNPC(Player).
     */
    public void resetTableWhistle(Player player) {
        String insert = "delete from whistle where idnpc IN (SELECT id_npc FROM npc WHERE uuidjugador = ?)";
        Connection conn = null;
        PreparedStatement prepsInsertProduct = null;
        try {
            conn = getSQLConnection();
            prepsInsertProduct = conn.prepareStatement(insert);
            prepsInsertProduct.setString(1, player.getUniqueId().toString());
            prepsInsertProduct.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE,"Error 550NPCDB: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsInsertProduct != null) {
                    prepsInsertProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }
    
    /**
     * Deletes the locationnpc rows of this player's NPCs through the same id_npc subquery, again
     * before resetTableNPC(Player).
     */
    public void resetTableLocation(Player player) {
        String insert = "delete from locationnpc where idnpc IN (SELECT id_npc FROM npc where uuidjugador = ?)";
        Connection conn = null;
        PreparedStatement prepsInsertProduct = null;
        try {
            conn = getSQLConnection();
            prepsInsertProduct = conn.prepareStatement(insert);
            prepsInsertProduct.setString(1, player.getUniqueId().toString());
            prepsInsertProduct.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE,"Error 551NPCDB: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsInsertProduct != null) {
                    prepsInsertProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }
    
    /**
     * Removes the player's jugador row. After this, siExisteJugador reports false, and
     * InsertarDatosJugador will add the player again with npccreated at 0.
     */
    public void resetTableJugador(Player player) {
        String insert = "delete from jugador where uuid = ?";
        Connection conn = null;
        PreparedStatement prepsInsertProduct = null;
        try {
            conn = getSQLConnection();
            prepsInsertProduct = conn.prepareStatement(insert);
            prepsInsertProduct.setString(1, player.getUniqueId().toString());
            prepsInsertProduct.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE,"Error 553NPCDB: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (prepsInsertProduct != null) {
                    prepsInsertProduct.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }
    
	/**
	 * Renames every npc row with this NPC id, across all owners, and stores the name exactly as
	 * given rather than lowercasing it as InsertarDatosNPC does. getIDNPCShop, which lowercases
	 * its argument, finds the renamed row only if name is already lowercase.
	 */
	public void updateNameNPC(String name,int idnpc)
	{
		String update = "UPDATE npc SET nombre = ? WHERE idnpccatch = ?";
		Connection conn = null;
		PreparedStatement prepsUpdateProduct = null;

		try {
			conn = getSQLConnection();
			prepsUpdateProduct = conn.prepareStatement(update);
			prepsUpdateProduct.setString(1, name);
			prepsUpdateProduct.setInt(2, idnpc);
			prepsUpdateProduct.executeUpdate();
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 554NPCDB: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsUpdateProduct != null) {
					prepsUpdateProduct.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
	}
	
	/**
	 * Renames the player's shop_jugador entries from nombre_viejo to nombre. The owner condition
	 * is a subquery that yields the player's UUID only when a jugador row exists; otherwise it
	 * yields NULL, the comparison is never true, and nothing is updated.
	 */
	public void updateNameNPCShop(String nombre_viejo,String nombre,int NpcID,Player player)
	{
		// Only the two names are bound as parameters 1 and 2; the UUID is part of the SQL text
		// itself.
		String update = "UPDATE shop_jugador SET nombre = ? WHERE nombre = ? AND uuidjugador = (SELECT uuid FROM jugador WHERE uuid = '"+player.getUniqueId().toString()+"')";
		Connection conn = null;
		PreparedStatement prepsUpdateProduct = null;

		try {
			conn = getSQLConnection();
			prepsUpdateProduct = conn.prepareStatement(update);
			prepsUpdateProduct.setString(1, nombre);
			prepsUpdateProduct.setString(2, nombre_viejo);
			prepsUpdateProduct.executeUpdate();
		} catch (SQLException e) {
			plugin.getLogger().log(Level.SEVERE,"Error 554NPCDB: Please inform the administrator or creator of the plugin" + e);
		} finally {
			try {
				if (prepsUpdateProduct != null) {
					prepsUpdateProduct.close();
				}
			} catch (SQLException ex) {
				plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
			}
		}
	}
	
}
