/*
 * Reads and writes the job table, which records jobs held by players' NPCs and points at them
 * through the npc table's id_npc. Callers pass the in-game NPC id (idnpccatch), often with the
 * Player. Each method turns that id into id_npc inside its own SQL, by joining or subquerying npc
 * and, where ownership matters, jugador by UUID. Every method has the same shape: get a connection
 * from the inherited getSQLConnection, bind parameters into a PreparedStatement, run it, and on
 * SQLException log a SEVERE message with a numbered code instead of throwing. Lookups therefore
 * return the same default (0 or an empty string) when no row matches and when the query fails.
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

/**
 * getSQLConnection comes from SQLite; the only field this class keeps is the plugin, so each
 * method asks for its connection itself.
 */
public class JobsDB extends SQLite {
    /**
     * Same instance handed to the superclass, kept here for logging and to build the npcDB that
     * InsertarDatosJob uses.
     */
    private NPCAlive plugin;

    public JobsDB(NPCAlive instance) {
        super(instance);
        plugin = instance;
    }

    /**
     * Adds a new job row for the player's NPC, starting at level 0 and estado 0. The wage, the
     * numeric work time, its text form and the contract date are stored as given, with no checks
     * on their values.
     */
    public void InsertarDatosJob(Player p, int idnpccatch, String nombre, int sueldo, int tiempotrabajo, String tiempofull, String fechacontrato) {
        Connection conn = null;
        PreparedStatement ps = null;
        String query = "INSERT INTO job (idjob,nombre,joblevel,estado,idnpc,sueldo,tiempotrabajo,tiempotrabajofull,fechacontrato) VALUES (?,?,?,?,?,?,?,?,?)";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            // The key is the current maximum plus one, not a value picked by the database. With
            // jobs 1 to 7 stored, getMAXIDJob returns 7 and this row gets 8. On an empty table it
            // returns 0, so the first job gets 1. getMAXIDJob also returns 0 after a failed query.
            ps.setInt(1, getMAXIDJob() + 1);
            ps.setString(2, nombre);
            ps.setInt(3, 0);
            ps.setInt(4, 0);
            // Turns the in-game id into the npc table's id_npc through a fresh npcDB, scoped to
            // this player.
            ps.setInt(5, new npcDB(plugin).getIDNPCTable(p, idnpccatch));
            ps.setInt(6, sueldo);
            ps.setInt(7, tiempotrabajo);
            ps.setString(8, tiempofull);
            ps.setString(9, fechacontrato);
            ps.execute();
        } catch (SQLException ex) {
            // The exception is concatenated into the message, so only its toString is logged and
            // no stack trace. The close handlers below pass it as the thrown argument instead,
            // which does log the trace.
            plugin.getLogger().log(Level.SEVERE,
                    "Error 504JobDB: Please inform the administrator or creator of the plugin" + ex);
        } finally {
            try {
                // The null check covers a failure in getSQLConnection or prepareStatement before
                // ps was assigned.
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }

    /**
     * Reports whether the player's NPC has at least one job row. The three-way join requires the
     * NPC to belong to this player's UUID, so another player's NPC with the same idnpccatch does
     * not count. A query error yields false, the same answer as having no job.
     */
    public boolean isHasJob(int idnpccatch, Player p) {
        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String query = "SELECT j.idjob FROM job j,npc n,jugador p WHERE j.idnpc = n.id_npc AND n.uuidjugador = p.uuid AND n.idnpccatch = ? AND p.uuid = ?";
        boolean tiene = false;
        try {
            connection = getSQLConnection();
            ps = connection.prepareStatement(query);
            ps.setInt(1, idnpccatch);
            ps.setString(2, p.getUniqueId().toString());
            rs = ps.executeQuery();
            if (rs.next()) {
                tiene = true;
            } else {
                tiene = false;
            }
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error 505JobDB: Please inform the administrator or creator of the plugin" + ex);
        } finally {
            try {
                // The statement is closed before its result set. Under JDBC, closing a statement
                // also closes its ResultSet, and closing an already closed ResultSet does nothing.
                // If ps.close throws, the rs.close line is skipped and one error is logged.
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return tiene;
    }

    /**
     * Returns the level of the named job on the NPC with this in-game id. Unlike isHasJob, the NPC
     * lookup uses idnpccatch alone, with no player filter. The result is 0 when nothing matches or
     * the query fails, and 0 is also the level InsertarDatosJob writes, so a caller cannot tell a
     * new job from a missing one.
     */
    public int getLevelJob(int idnpccatch, String nombre) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String query = "SELECT joblevel FROM job WHERE idnpc = (SELECT id_npc FROM npc WHERE idnpccatch = ?) AND nombre = ?";
        int joblevel = 0;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, idnpccatch);
            ps.setString(2, nombre);
            rs = ps.executeQuery();
            if (rs.next()) {
                joblevel = rs.getInt("joblevel");
            }
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error 506JobDB: Please inform the administrator or creator of the plugin" + ex);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return joblevel;
    }

    /**
     * Sets the level of the named job, matching the NPC the same way getLevelJob does: by
     * idnpccatch and job name, not by owner.
     */
    public void updateJobLevel(int idnpccatch, int newlevel, String job) {
        Connection conn = null;
        PreparedStatement ps = null;
        String query = "UPDATE job SET joblevel = ? WHERE idnpc = (SELECT id_npc FROM npc WHERE idnpccatch = ?) AND nombre = ?";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, newlevel);
            ps.setInt(2, idnpccatch);
            ps.setString(3, job);
            // When nothing matches, executeUpdate changes zero rows and nothing is raised or
            // logged.
            ps.executeUpdate();
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error 507JobDB: Please inform the administrator or creator of the plugin" + ex);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }

    /**
     * Returns the highest idjob stored, which InsertarDatosJob uses to pick the next key. The
     * aggregate always yields exactly one row, so rs.next is true even on an empty table.
     */
    public int getMAXIDJob() {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String query = "SELECT MAX(idjob) as id from job";
        int ID = 0;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            rs = ps.executeQuery();
            // On an empty table MAX is SQL NULL, and getInt reads NULL as 0.
            if (rs.next()) {
                ID = rs.getInt("id");
            }
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error 508JobDB: Please inform the administrator or creator of the plugin" + ex);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return ID;

    }


    /**
     * idnpccatch is the in-game NPC id, not the npc table's id_npc.
     */
    public void updateJobEstadoSelect(int idnpccatch, String nombreJob, int newEstado) {
        Connection conn = null;
        PreparedStatement ps = null;
        // Changes the estado column of one named job, matching the NPC by idnpccatch only.
        // InsertarDatosJob starts every job at estado 0.
        String query = "UPDATE job SET estado = ? WHERE idnpc = (SELECT id_npc FROM npc WHERE idnpccatch = ?) AND nombre = ?";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, newEstado);
            ps.setInt(2, idnpccatch);
            ps.setString(3, nombreJob);
            // Zero matching rows is not an error; the update affects nothing.
            ps.executeUpdate();
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error 511JobDB: Please inform the administrator or creator of the plugin" + ex);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }

    /**
     * Returns the estado of a job on any of the player's NPCs, filtered by UUID alone. With
     * several NPCs or jobs, the first row the database hands back is used. The query has no ORDER
     * BY, so which row that is is not fixed. With no job the result is 0, the same value a new job
     * starts with.
     */
    public int getEstadoJob(Player p) {
        Connection c = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int estado = 0;
        String query = "select j.estado as estado from job j, npc n, jugador g where j.idnpc=n.id_npc AND n.uuidjugador = g.uuid AND g.uuid = ?";
        try {
            c = getSQLConnection();
            ps = c.prepareStatement(query);
            ps.setString(1, p.getUniqueId().toString());
            rs = ps.executeQuery();
            // Only the first row is read; any further rows are ignored.
            if (rs.next()) {
                estado = rs.getInt("estado");
            }
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error 512JobDB: Please inform the administrator or creator of the plugin" + ex);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return estado;
    }

    /**
     * Returns the name of a job on the NPC with this in-game id, whoever owns it. The join with
     * jugador only requires the NPC's owner UUID to exist there. The result is an empty string
     * when no job matches or on error.
     */
    public String getNameJobNPC(int idnpcatch) {
        Connection c = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String job = "";
        String query = "select b.nombre as nombre from jugador j,npc n,job b where b.idnpc = n.id_npc AND n.uuidjugador = j.uuid AND n.idnpccatch = ?";
        try {
            c = getSQLConnection();
            ps = c.prepareStatement(query);
            ps.setInt(1, idnpcatch);
            rs = ps.executeQuery();
            if (rs.next()) {
                // getString returns null for a SQL NULL name, so the result can be null as well as
                // empty.
                job = rs.getString("nombre");
            }
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error 513jobDB: Please inform the administrator or creator of the plugin" + ex);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return job;
    }

    /**
     * Finds the in-game id of the player's NPC with the given name. The joins with shop_jugador
     * and shop also require the player to be linked to at least one existing shop; without such a
     * link the result is 0 even if the NPC exists. Several shop links produce repeated rows, but
     * only the first is read.
     */
    public int getIDNPC(String nombre, Player p) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int id = 0;
        String query = "SELECT n.idnpccatch AS id FROM npc n,jugador j,shop_jugador sj, shop s WHERE s.idshop = sj.idshop AND j.uuid = sj.uuidjugador AND n.uuidjugador = j.uuid AND n.nombre = ? AND j.uuid = ?";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            // The name is lowercased before binding, so a lookup for "Bob" searches for "bob".
            ps.setString(1, nombre.toLowerCase());
            ps.setString(2, p.getUniqueId().toString());
            rs = ps.executeQuery();
            if (rs.next()) {
                id = rs.getInt("id");
            }
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error 537: Please inform the administrator or creator of the plugin" + ex);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return id;
    }


    /**
     * idnpccatch is the in-game NPC id, not id_npc. Returns an empty string when that NPC has
     * no job.
     */
    public String getFechaContrato(int idnpccatch) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String fecha = "";
        // Joins job to npc only, so the player who owns the NPC is not part of the match.
        String query = "select fechacontrato as fecha FROM job j,npc n WHERE j.idnpc = n.id_npc AND n.idnpccatch = ?";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, idnpccatch);
            rs = ps.executeQuery();
            // A NULL contract date comes back from getString as null, not as the empty default.
            if (rs.next()) {
                fecha = rs.getString("fecha");
            }
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error 538jobDB: Please inform the administrator or creator of the plugin" + ex);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return fecha;
    }

    /**
     * Removes every job row attached to the NPC, but only when that NPC belongs to the given
     * player. For someone else's NPC the subquery finds no id_npc, the comparison against NULL is
     * never true, and nothing is deleted.
     */
    public void deleteJobs(int idnpccatch, Player p) {
        Connection c = null;
        PreparedStatement ps = null;
        String query = "delete from job where idnpc = (SELECT n.id_npc FROM npc n,jugador j WHERE n.uuidjugador = j.uuid AND n.idnpccatch = ? AND j.uuid = ?);";
        try {
            c = getSQLConnection();
            ps = c.prepareStatement(query);
            ps.setInt(1, idnpccatch);
            ps.setString(2, p.getUniqueId().toString());
            ps.executeUpdate();
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error 539jobDB: Please inform the administrator or creator of the plugin" + ex);
        } finally {

            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }

    /**
     * Returns the wage stored for the player's NPC, scoped by both idnpccatch and UUID like
     * isHasJob. It is 0 when there is no job or on error. If the NPC holds several jobs, the first
     * row returned is used.
     */
    public int getSueldoNPCJob(int idnpcatch, Player p) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int sueldo = 0;
        String query = "select j.sueldo as sueldo FROM job j,npc n,jugador p WHERE j.idnpc = n.id_npc AND n.uuidjugador = p.uuid AND n.idnpccatch = ? AND p.uuid = ?";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, idnpcatch);
            ps.setString(2, p.getUniqueId().toString());
            rs = ps.executeQuery();
            if (rs.next()) {
                sueldo = rs.getInt("sueldo");
            }
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error 540JobDB: Please inform the administrator or creator of the plugin" + ex);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return sueldo;
    }

    /**
     * Returns the text form of the work time, the tiempotrabajofull column that InsertarDatosJob
     * fills from its tiempofull argument. It is empty when no job matches or on error.
     */
    public String getTiempoJobNPC(int idnpccath, Player p) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String tiempo = "";
        String query = "select j.tiempotrabajofull as tiempo FROM job j,npc n,jugador p WHERE j.idnpc = n.id_npc AND n.uuidjugador = p.uuid AND n.idnpccatch = ? AND p.uuid = ?";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, idnpccath);
            ps.setString(2, p.getUniqueId().toString());
            rs = ps.executeQuery();
            if (rs.next()) {
                tiempo = rs.getString("tiempo");
            }
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error 541jobDB: Please inform the administrator or creator of the plugin" + ex);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return tiempo;
    }


    /**
     * Returns the numeric work time, the tiempotrabajo column that InsertarDatosJob sets from its
     * tiempotrabajo argument. The player scoping is the same as in getTiempoJobNPC, and the result
     * is 0 when no job matches or on error.
     */
    public int getTimeJobNPC(int idnpccath, Player p) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        int tiempo = 0;
        String query = "select j.tiempotrabajo as tiempo FROM job j,npc n,jugador p WHERE j.idnpc = n.id_npc AND n.uuidjugador = p.uuid AND n.idnpccatch = ? AND p.uuid = ?";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, idnpccath);
            ps.setString(2, p.getUniqueId().toString());
            rs = ps.executeQuery();
            if (rs.next()) {
                tiempo = rs.getInt("tiempo");
            }
        } catch (SQLException ex) {
            // The code logged here is 509, which sits apart from the codes of the neighbouring
            // methods, so a log line can be traced back to this read.
            plugin.getLogger().log(Level.SEVERE,
                    "Error 509JobDB: Please inform the administrator or creator of the plugin" + ex);
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return tiempo;
    }


}
