package me.oblavo.npcalive.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.extra.Errors;

/**
 * Parent of the SQLite storage. The connection is static so that the one connection is shared by
 * every *DB object the plugin creates.
 */
public abstract class Database {
    protected NPCAlive plugin;
    protected static Connection connection;

    public Database(NPCAlive instance) {
        plugin = instance;
    }

    public abstract Connection getSQLConnection();

    public abstract void load();

    /**
     * Runs an INSERT, UPDATE or DELETE with the values bound in order. An error is logged under
     * the given code.
     */
    protected void ejecutar(String sql, String error, Object... valores) {
        PreparedStatement ps = null;
        try {
            ps = getSQLConnection().prepareStatement(sql);
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            ps.executeUpdate();
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error " + error + ": Please inform the administrator or creator of the plugin" + ex);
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
     * The first column of the first row, or null with no row or on an error.
     */
    protected Object leer(String sql, String error, Object... valores) {
        Object valor = null;
        PreparedStatement ps = null;
        ResultSet resultado = null;
        try {
            ps = getSQLConnection().prepareStatement(sql);
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            resultado = ps.executeQuery();
            if (resultado.next()) {
                valor = resultado.getObject(1);
            }
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,
                    "Error " + error + ": Please inform the administrator or creator of the plugin" + ex);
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

    /**
     * leer as an int: 0 with no row, a NULL value or on an error.
     */
    protected int leerEntero(String sql, String error, Object... valores) {
        Object valor = leer(sql, error, valores);
        return valor == null ? 0 : ((Number) valor).intValue();
    }
}
