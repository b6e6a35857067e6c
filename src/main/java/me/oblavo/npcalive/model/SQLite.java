/*
 * Sets up the plugin's SQLite storage: getSQLConnection opens, or reuses, one JDBC connection to
 * data/NPCAlive.db inside the plugin data folder. load() runs the CREATE TABLE IF NOT EXISTS
 * scripts held in the public string fields, then calls alterTable(). alterTable() checks whether
 * the jugador table has the npccreated column and adds it when it is missing. Each query method
 * prepares its statement from the shared connection and closes only its statement and result set,
 * so the connection stays open for the next caller. SQL failures are logged rather than thrown.
 */
package me.oblavo.npcalive.model;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.extra.Errors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class SQLite extends Database {
    public SQLite(NPCAlive instance){
        super(instance);
    }

    /**
     * Each script uses IF NOT EXISTS, so running load() on an existing database leaves its tables
     * and rows in place.
     */
    public String tablejugador = "CREATE TABLE IF NOT EXISTS jugador (" +
            "uuid VARCHAR(200) PRIMARY KEY NOT NULL," +
            "nombre VARCHAR(40) NOT NULL," +
            "npccreated int(11) NOT NULL"+
            ");";
    public String tablenpc = "CREATE TABLE IF NOT EXISTS npc (" +
            "id_npc int(11) PRIMARY KEY NOT NULL," +
            "idnpccatch int(11) NOT NULL," +
            "nombre VARCHAR(40) NOT NULL," +
            "relacion VARCHAR(40) NOT NULL," +
            "corazones int(11) NOT NULL," +
            "currentinventory int(11) NOT NULL," +
            "currentfollow int(11) NOT NULL," +
            "isSon int(11) NOT NULL," +
            "currentprocreate int(11) NOT NULL," +
            "namemother VARCHAR(200) NOT NULL," +
            "namefather VARCHAR(200) NOT NULL," +
            "uuidjugador VARCHAR(200) NOT NULL,"+
            "currentLook INT NOT NULL,"+
            "currentJob INT NOT NULL,"+
            "ishire INT NOT NULL," +
            "FOREIGN KEY(uuidjugador) REFERENCES jugador(uuid)" +
            ");";
    public String tablewhistle ="CREATE TABLE IF NOT EXISTS whistle (" +
            "idwhistle int(11) PRIMARY KEY NOT NULL," +
            "idnpc INT NOT NULL," +
            "FOREIGN KEY(idnpc) REFERENCES npc(id_npc)" +
            ");";
    public String tablejob = "CREATE TABLE IF NOT EXISTS job (" +
            "idjob int(11) PRIMARY KEY NOT NULL," +
            "nombre VARCHAR(40) NOT NULL," +
            "joblevel INT NOT NULL," +
            "estado INT NOT NULL,"+
            "idnpc INT NOT NULL,"+
            "sueldo INT NOT NULL,"+
            "tiempotrabajo INT NOT NULL,"+
            "tiempotrabajofull VARCHAR(10),"+
            "fechacontrato VARCHAR(50) NOT NULL,"+
            "FOREIGN KEY(idnpc) REFERENCES npc(id_npc)" +
            ");";
    public String tablelocationnpc = "CREATE TABLE IF NOT EXISTS locationnpc (" +
            "idlocation int(11) PRIMARY KEY NOT NULL," +
            "x VARCHAR(50) NOT NULL," +
            "y VARCHAR(50) NOT NULL," +
            "z VARCHAR(50) NOT NULL," +
            "world VARCHAR(50) NOT NULL,"+
            "idnpc INT NOT NULL," +
            "FOREIGN KEY(idnpc) REFERENCES npc(id_npc)"+
            ");";
    public String tableconfig = "CREATE TABLE IF NOT EXISTS config (" +
            "idconfig int(11) PRIMARY KEY NOT NULL," +
            "estado INT NOT NULL,"+
            "version VARCHAR(50) NOT NULL"+
            ");";
    public String tableshop = "CREATE TABLE IF NOT EXISTS shop (" +
            "idshop INT PRIMARY KEY NOT NULL," +
            "texture VARCHAR(1000) NOT NULL," +
            "signature VARCHAR(1000) NOT NULL," +
            "nombre VARCHAR(100) NOT NULL," +
            "buy INT NOT NULL," +
            "sale INT NOT NULL," +
            "idcategory INT NOT NULL," +
            "FOREIGN KEY(idcategory) REFERENCES categories(idcategory)" +
            ");";
    public String tableshop_category = "CREATE TABLE IF NOT EXISTS categories (" +
            "idcategory INT PRIMARY KEY NOT NULL,"+
            "nombre VARCHAR(50) NOT NULL"+
            ");";
    public String tableshop_jugador = "CREATE TABLE IF NOT EXISTS shop_jugador (" +
            "idshop_jugador INT PRIMARY KEY NOT NULL," +
            "uuidjugador VARCHAR(200) NOT NULL," +
            "nombre VARCHAR(100) NOT NULL," +
            "fecha VARCHAR(80) NOT NULL," +
            "idshop INT NOT NULL," +
            "FOREIGN KEY(idshop) REFERENCES shop(idshop)," +
            "FOREIGN KEY(uuidjugador) REFERENCES jugador(uuid)" +
            ");";
    public String tablecontrato = "CREATE TABLE IF NOT EXISTS contrato (" +
            "idcontrato int(11) PRIMARY KEY NOT NULL," +
            "nombretrabajo VARCHAR(50)," +
            "sueldo INT," +
            "horastrabajo VARCHAR(10)," +
            "fechacontrato VARCHAR(50)," +
            "uuid VARCHAR(200) NOT NULL," +
            "FOREIGN KEY(uuid) REFERENCES jugador(uuid)" +
            ")";
    public String tablecontrato_estado = "CREATE TABLE IF NOT EXISTS contrato_estado (" +
            "idcontrato_estado int(11) PRIMARY KEY NOT NULL," +
            "nombretrabajo INT," +
            "sueldo INT," +
            "horastrabajo INT," +
            "success INT," +
            "idcontrato INT NOT NULL," +
            "FOREIGN KEY(idcontrato) REFERENCES contrato(idcontrato)" +
            ")";

    /**
     * Returns the cached connection while it is open, so every caller shares one SQLite handle. It
     * returns null when the driver class can't be loaded or the connection can't be made.
     */
    @Override
    public Connection getSQLConnection() {
        File dbfile = new File(plugin.getDataFolder(), "data/NPCAlive.db");

        // A failure to create the file is only logged, and the code still goes on to try
        // connecting.
        if (!dbfile.exists()){
            try {
                dbfile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().log(Level.SEVERE, "File write error: NPCAlive.db");
            }
        }
        try {
            if(connection!= null&&!connection.isClosed()){
                return connection;
            }
            // The driver class is loaded by name, so a missing SQLite JDBC jar shows up as
            // ClassNotFoundException here.
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:" + dbfile);
            return connection;
        } catch (SQLException ex) {
            plugin.getLogger().log(Level.SEVERE,"SQLite exception on initialize", ex);
        } catch (ClassNotFoundException ex) {
            plugin.getLogger().log(Level.SEVERE, "You need the SQLite JBDC library. Google it. Put it in /lib folder.");
        }
        return null;
    }

    /**
     * Adds npccreated with default 0, so rows that already exist read 0 in the new column. SQLite
     * rejects ADD COLUMN for a column that already exists, so this is reached only through
     * alterTable's check.
     */
    public void addNewColumnJugador(){
        String querySQL= "ALTER TABLE jugador ADD COLUMN npccreated int(11) default 0;";
        PreparedStatement preparedStatement = null;
        try {
            preparedStatement = getSQLConnection().prepareStatement(querySQL);
            preparedStatement.executeUpdate();

        } catch (SQLException e) {
            NPCAlive.getPlugin(NPCAlive.class).getLogger().log(Level.SEVERE, "Error 511: Please inform the administrator or creator of the plugin" + e);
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
    private void addNewColumn(){
        addNewColumnJugador();
    }

    public void alterTable(){
        PreparedStatement preparedStatement = null;
        ResultSet rs =null;
        String querySQL= "SELECT COUNT(*) AS creatednpc FROM pragma_table_info('jugador') WHERE name='npccreated'";
        try {
            preparedStatement = getSQLConnection().prepareStatement(querySQL);
            rs = preparedStatement.executeQuery();

            // COUNT(*) always yields one row, so this branch runs whenever the query succeeds.
            if(rs.next()){
                int num = rs.getInt("creatednpc");
                if(num==0){
                    addNewColumn();
                    Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW+"[NPCAlive] - Database updated! Version 2.2.1");
                }
            }
        } catch (SQLException e) {
            NPCAlive.getPlugin(NPCAlive.class).getLogger().log(Level.SEVERE, "Error 510: Please inform the administrator or creator of the plugin" + e);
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
    }
    /**
     * Must run before the DAO methods, since they query tables that only exist once these scripts
     * have run.
     */
    @Override
    public void load() {
        // Stores the connection in the shared field, so later getSQLConnection calls reuse it
        // while it stays open.
        connection = getSQLConnection();
        try {
            Statement s = connection.createStatement();
            // Each referenced table is created before the tables that refer to it: jugador before
            // npc, npc before whistle, job and locationnpc, categories before shop, and contrato
            // before contrato_estado.
            s.executeUpdate(tablejugador);
            s.executeUpdate(tablenpc);
            s.executeUpdate(tablewhistle);
            s.executeUpdate(tablejob);
            s.executeUpdate(tablelocationnpc);
            s.executeUpdate(tableconfig);
            s.executeUpdate(tableshop_category);
            s.executeUpdate(tableshop);
            s.executeUpdate(tableshop_jugador);
            s.executeUpdate(tablecontrato);
            s.executeUpdate(tablecontrato_estado);
            // Runs after the CREATE scripts, so the jugador table exists when its columns are
            // checked.
            alterTable();
            s.close();
        } catch (SQLException e ) {
            e.printStackTrace();
        }
    }
}
