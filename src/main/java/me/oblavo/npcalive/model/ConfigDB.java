/*
 * Keeps one row per plugin version in the SQLite config table, with an estado flag that starts at
 * 0 and can be set to 1. InsertarDatosConfig adds the row for the running version only if
 * siExisteEstado finds none, taking the next id from getMAXIDConfig. updateEstadoConfig sets the
 * flag, and getEstadoConfig reads it back. Every method logs SQL errors and returns a default
 * instead of throwing. Each method closes only its statement and result set; the connection from
 * getSQLConnection is not closed here.
 */
package me.oblavo.npcalive.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.extra.Errors;

import org.bukkit.plugin.PluginDescriptionFile;

public class ConfigDB extends SQLite {
    private NPCAlive plugin;

    public ConfigDB(NPCAlive plugin) {
        super(plugin);
        this.plugin = plugin;
    }

    public void InsertarDatosConfig(){
        Connection connection = null;
        PreparedStatement ps = null;
        PluginDescriptionFile pdffile = plugin.getDescription();
        // Check then insert are separate queries, so the row is only added when the version lookup
        // found nothing. A failed lookup also reports false and leads to an insert attempt.
        if(!siExisteEstado()) {
            String prepareConsult = "INSERT INTO config (idconfig,estado,version) VALUES (?,?,?)";
            try {
                connection = getSQLConnection();
                ps = connection.prepareStatement(prepareConsult);
                // MAX over an empty table is SQL NULL, which getInt reads as 0, so the first row
                // gets id 1. With ids 1 and 2 present, the next is 3.
                ps.setInt(1, getMAXIDConfig() + 1);
                // New versions start with estado 0 until updateEstadoConfig runs.
                ps.setInt(2, 0);
                ps.setString(3, pdffile.getVersion());
                ps.execute();

            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, "Error 700ConfigDB: Please inform the administrator or creator of the plugin"+ex);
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

    public boolean siExisteEstado(){
        PluginDescriptionFile pdffile = plugin.getDescription();
        boolean existe = false;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String prepareConsult = "SELECT estado FROM config WHERE version = ?";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(prepareConsult);
            ps.setString(1,pdffile.getVersion());
            rs = ps.executeQuery();
            // Any row for the version counts as existing, whatever its estado value.
            if(rs.next())
                existe = true;
            else
                existe = false;
        } catch(SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "Error 701ConfigDB: Please inform the administrator or creator of the plugin"+ex);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (rs != null)
                    rs.close();
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return existe;
    }

    public void updateEstadoConfig(){
        Connection connection = null;
        PreparedStatement ps = null;
        PluginDescriptionFile pdffile = plugin.getDescription();
        // Changes every row with the running version and does nothing if there is none; it does
        // not create the row.
        String prepareConsult = "UPDATE config SET estado = 1 WHERE version = ?";
        try{
            connection = getSQLConnection();
            ps = connection.prepareStatement(prepareConsult);
            ps.setString(1,pdffile.getVersion());
            ps.executeUpdate();
        }catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "Error 702ConfigDB: Please inform the administrator or creator of the plugin"+ex);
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
     * Returns 0 both for an empty table and on an SQL error.
     */
    public int getMAXIDConfig(){
        int id = 0;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String prepareConsult = "SELECT MAX(idconfig) as id from config";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(prepareConsult);
            rs = ps.executeQuery();
            if (rs.next())
                id = rs.getInt("id");
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "Error 703ConfigDB: Please inform the administrator or creator of the plugin"+ex);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (rs != null)
                    rs.close();
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }

        return id;
    }

    /**
     * Returns 0 when no row exists for the version or on error, so callers cannot tell these cases
     * from a stored estado of 0.
     */
    public int getEstadoConfig(){
        int estado = 0;
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        PluginDescriptionFile pdffile = plugin.getDescription();
        String prepareConsult = "SELECT estado from config where version = ?";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(prepareConsult);
            ps.setString(1,pdffile.getVersion());
            rs = ps.executeQuery();
            if(rs.next())
                estado = rs.getInt("estado");
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE, "Error 704ConfigDB: Please inform the administrator or creator of the plugin"+ex);
        } finally {
            try {
                if (ps != null)
                    ps.close();
                if (rs != null)
                    rs.close();
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return estado;
    }

}
