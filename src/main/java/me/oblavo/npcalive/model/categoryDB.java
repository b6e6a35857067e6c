/*
 * Reads and writes shop category rows (idcategory, nombre) through the connection inherited from
 * SQLite. Inserts build their id from the current maximum id plus one and skip names that already
 * exist, so the lookup and insert methods work together. Every method logs SQL errors and returns
 * its default value (0 or false) instead of throwing.
 */
package me.oblavo.npcalive.model;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.extra.Errors;

public class categoryDB extends SQLite {
    private NPCAlive plugin;
    public categoryDB(NPCAlive instance) {
        super(instance);
        plugin=instance;
    }
    /**
     * Returns the id of the first category with exactly this name, or 0 when no row matches or the
     * query fails. Ids given by InsertCategoria start at 1, so 0 can't be taken for a real
     * category.
     */
    public int getIDCategoria(String nombre){
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        int id=0;
        String querySQL ="select idcategory as id from categories where nombre = ?";
        try {
            preparedStatement = getSQLConnection().prepareStatement(querySQL);
            preparedStatement.setString(1,nombre);
            rs = preparedStatement.executeQuery();
            if(rs.next()){
                id = rs.getInt("id");
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Error 500CategoryDB: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (preparedStatement != null) {
                    preparedStatement.close();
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
     * Adds the category only if its name is not taken, so calling it twice with the same name
     * leaves one row. The id is the current maximum plus one. Example: with ids 1, 2 and 3
     * present, the new row gets 4. On an empty table it gets 1.
     */
    public void InsertCategoria(String nombre){
        PreparedStatement preparedStatement = null;
        String querySQL ="INSERT INTO categories (idcategory,nombre) VALUES(?,?)";
        try {
            preparedStatement = getSQLConnection().prepareStatement(querySQL);
            // The existence check and the max lookup each run their own query on the same shared
            // connection before this prepared insert executes.
            if(!siExisteCategory(nombre)){
                preparedStatement.setInt(1, getMaxIDCategory() + 1);
                preparedStatement.setString(2, nombre);
                preparedStatement.executeUpdate();
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Error 501CategoryDB: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (preparedStatement != null) {
                    preparedStatement.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }
    /**
     * MAX over an empty table returns SQL NULL, and getInt reads NULL as 0. An empty table
     * therefore returns 0, the same value returned on error.
     */
    public int getMaxIDCategory(){
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        int max=0;
        String querySQL ="select max(idcategory) AS max FROM categories";
        try {
            preparedStatement = getSQLConnection().prepareStatement(querySQL);
            rs = preparedStatement.executeQuery();
            if (rs.next()) {
                max = rs.getInt("max");
            }

        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Error 502CategoryDB: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (preparedStatement != null) {
                    preparedStatement.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return max;
    }
    /**
     * Returns true as soon as one row matches the name exactly. When the query fails it returns
     * false, which lets InsertCategoria try the insert.
     */
    public boolean siExisteCategory(String nombre){
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        Boolean si= false;
        String querySQL ="select idcategory from categories where nombre = ?";
        try {
            preparedStatement = getSQLConnection().prepareStatement(querySQL);
            preparedStatement.setString(1, nombre);
            rs = preparedStatement.executeQuery();
            if(rs.next()){
                si=true;
            }else{
                si=false;
            }
        } catch (SQLException e) {
            plugin.getLogger().log(Level.SEVERE, "Error 503CategoryDB: Please inform the administrator or creator of the plugin" + e);
        } finally {
            try {
                if (preparedStatement != null) {
                    preparedStatement.close();
                }
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException ex) {
                plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return si;
    }
}
