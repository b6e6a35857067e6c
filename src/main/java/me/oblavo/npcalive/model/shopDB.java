/*
 * Stores and queries an NPC shop catalogue and the purchases players make from it, using SQL
 * tables named shop, shop_jugador, jugador, categories and npc. loadShop reads the shop config and
 * passes each entry to InsertShop, which calls siExisteNPCShop and then either inserts the row or
 * hands off to updateShop, so reloading the config rewrites rows instead of adding new ones.
 * Purchases are added to shop_jugador by InsertShopJugador, whose new id comes from
 * getMAXIDShopJugador plus one. The remaining lookups join the tables to answer questions about
 * ownership, names, textures, prices and counts. SQL failures are logged at SEVERE and swallowed,
 * so callers get false, 0, an empty string or an empty list rather than an exception.
 */
package me.oblavo.npcalive.model;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import me.oblavo.npcalive.NPCAlive;
import me.oblavo.npcalive.extra.Errors;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Gets getSQLConnection from SQLite. The only state it holds is the plugin reference, so each
 * method stands alone and opens its own statement.
 */
public class shopDB extends SQLite
{
    /**
     * Used for the logger in every error handler and, in loadShop, for the shop configuration.
     */
    private NPCAlive plugin;
    public shopDB(final NPCAlive plugin) {
        super(plugin);
        this.plugin = plugin;
    }


    /**
     * Inserts the shop entry, or updates it if the id is already stored.
     */
    public void InsertShop(final int id, final String texture,final String signature, final String nombre, final int buy, final int sale, final int category) {
        Connection conn = null;
        PreparedStatement ps = null;
        // The placeholder order is idshop, texture, signature, nombre, buy, sale, idcategory, and
        // the setInt/setString indexes below follow it.
        final String query = "INSERT INTO shop (idshop,texture,signature,nombre,buy,sale,idcategory) VALUES(?,?,?,?,?,?,?)";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            // siExisteNPCShop runs its own separate query. When it returns true the row is
            // rewritten through updateShop instead, so calling loadShop twice with the same keys
            // leaves one row per id. When that check hits an SQL error it returns false, and the
            // insert is attempted.
            if (!this.siExisteNPCShop(id)) {
                ps.setInt(1, id);
                ps.setString(2, texture);
                ps.setString(3, signature);
                ps.setString(4, nombre);
                ps.setInt(5, buy);
                ps.setInt(6, sale);
                ps.setInt(7, category);
                ps.executeUpdate();
            }
            else {
                this.updateShop(id,texture,signature,nombre,buy,sale,category);
            }
        }
        catch (SQLException ex) {
            // The exception is added to the message text rather than passed as the throwable
            // argument, unlike the close handler below. Only its toString appears in the log, not
            // its stack trace.
            this.plugin.getLogger().log(Level.SEVERE, "Error 508shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }

    /**
     * Returns true when this player has a shop_jugador row for shop id, and the matching shop and
     * jugador rows also exist, because all three tables are inner-joined. For example, if the
     * player bought idshop 3 but has no jugador row, the result is false.
     */
    public boolean getNPC(final int id, final Player player) {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select sj.idshop as id from jugador j, shop s,shop_jugador sj where sj.uuidjugador = j.uuid AND s.idshop = sj.idshop AND sj.idshop = ? AND sj.uuidjugador = ?";
        ResultSet rs = null;
        Boolean exist = false;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, id);
            // Player identity is stored as the string form of the UUID. Every query in this class
            // that filters on uuidjugador or j.uuid binds it the same way.
            ps.setString(2,player.getUniqueId().toString());
            rs = ps.executeQuery();

            // Only whether a row exists matters. The selected id is never read.
            if (rs.next()) {
                exist = true;
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 509shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                // Under JDBC, closing the statement also closes its result set. Calling close
                // again on an already closed result set has no effect.
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }
            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return exist;
    }

    /**
     * Counts shop_jugador rows for this player that also join to a jugador row. COUNT always
     * yields exactly one row, so a player with no purchases gets 0 from the query itself, not from
     * the default.
     */
    public int getTotalNPCPurshased(final Player player) {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select count(s.idshop_jugador) as id from shop_jugador s, jugador j where s.uuidjugador = j.uuid AND j.uuid = ?";
        ResultSet rs = null;
        int id = 0;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setString(1, player.getUniqueId().toString());
            rs = ps.executeQuery();

            if (rs.next()) {
                id = rs.getInt("id");
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 510shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return id;
    }
    /**
     * Reads the highest id_npc from the npc table, a table that no other method here touches.
     */
    public int getMaxNPCPurshased() {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select max(id_npc) AS max FROM npc";
        ResultSet rs = null;
        int id = 0;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            rs = ps.executeQuery();

            if (rs.next()) {
                // On an empty table MAX returns SQL NULL, and JDBC getInt maps NULL to 0. So 0
                // means either no rows or a failed query.
                id = rs.getInt("max");
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 511shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return id;
    }
    /**
     * Records one purchase. The given nombre is stored on the shop_jugador row itself, and
     * getIDShopJugador and deleteNPCPurshased(String, Player) later match on that value, not on
     * the catalogue name in shop.
     */
    public void InsertShopJugador(final Player player, final int idshop, final String nombre) {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "INSERT INTO shop_jugador (idshop_jugador,uuidjugador,nombre,fecha,idshop) VALUES(?,?,?,?,?)";
        final Date date = new Date();
        // Stores the purchase date as text: two-digit day, two-digit month and four-digit year,
        // separated by hyphens.
        final SimpleDateFormat dateformat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            // The id is computed in a separate query before this insert. If the current maximum is
            // 7, the new row gets 8. On an empty table getMAXIDShopJugador returns 0, so the first
            // row gets 1.
            ps.setInt(1, this.getMAXIDShopJugador()+1);
            ps.setString(2, player.getUniqueId().toString());
            ps.setString(3, nombre);
            ps.setString(4,dateformat.format(date));
            ps.setInt(5,idshop);
            ps.executeUpdate();
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 512shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }
    /**
     * Returns the highest idshop_jugador, or 0 when the table is empty (MAX gives NULL, which
     * getInt reads as 0) or when the query fails.
     */
    public int getMAXIDShopJugador() {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "SELECT MAX(idshop_jugador) as id from shop_jugador";
        ResultSet rs = null;
        int id = 0;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            rs = ps.executeQuery();

            if (rs.next()) {
                id = rs.getInt("id");
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 513shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return id;
    }
    /**
     * Loads every catalogue entry from the shop config into the database. Each direct child key
     * under GUI.npc-store.items.NPC-Shop is one shop id.
     */
    public void loadShop()
    {
        try {
        final FileConfiguration shop = this.plugin.getShop();
            final categoryDB cDB = new categoryDB(plugin);
        // getKeys(false) returns only the immediate child keys. Bukkit's getConfigurationSection
        // returns null when the path is missing, and the NullPointerException that follows is
        // caught by the Exception handler at the bottom.
        for (final String key : shop.getConfigurationSection("GUI.npc-store.items.NPC-Shop").getKeys(false)) {
            // The category name goes to InsertCategoria before cDB.getIDCategoria resolves the id
            // used as the last argument of InsertShop.
            cDB.InsertCategoria(shop.getString("GUI.npc-store.items.NPC-Shop." + key + ".category"));
            // Integer.parseInt throws on a non-numeric key. That exception leaves the loop for the
            // outer catch, so entries after it in iteration order are not loaded.
            this.InsertShop(Integer.parseInt(key),
                    shop.getString("GUI.npc-store.items.NPC-Shop." + key + ".texture"),
                    shop.getString("GUI.npc-store.items.NPC-Shop." + key + ".signature"),
                    ChatColor.stripColor(ChatColor.translateAlternateColorCodes('&',shop.getString("GUI.npc-store.items.NPC-Shop." + key + ".name"))),
                    shop.getInt("GUI.npc-store.items.NPC-Shop." + key + ".buy"),
                    shop.getInt("GUI.npc-store.items.NPC-Shop." + key + ".sale"),
                    cDB.getIDCategoria(shop.getString("GUI.npc-store.items.NPC-Shop." + key + ".category")));
        }
    }
        catch(Exception e) {
            // One handler covers the whole loop. Any failure, such as a bad key, a missing name or
            // a missing section, stops loading at that entry and is reported only in this log
            // line.
            this.plugin.getLogger().log(Level.SEVERE, "Error 514shopdb: Please inform the administrator or creator of the plugin" + e);
    }
}
    /**
     * Returns true when any shop row has this idshop. InsertShop uses it to choose between insert
     * and update.
     */
    public boolean siExisteNPCShop(final int id) {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select idshop from shop where idshop = ?";
        ResultSet rs = null;
        Boolean exist = false;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, id);
            rs = ps.executeQuery();

            if (rs.next()) {
                exist = true;
            }
        }
        catch (SQLException ex) {
            // On an SQL error the method returns false, the same as when the id is absent.
            this.plugin.getLogger().log(Level.SEVERE, "Error 515shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return exist;
    }
    /**
     * Overwrites texture, signature, name, prices and category of one shop id. No row changes when
     * the id does not exist.
     */
    public void updateShop(final int id, final String texture,final String signature, final String nombre, final int buy, final int sale, final int category) {
        final String query = "UPDATE shop SET texture = ?, signature = ?, nombre = ?, buy = ?, sale = ?, idcategory = ? WHERE idshop = ?";
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);

            // The SET values take indexes 1 to 6 and the WHERE id takes index 7, matching the
            // order of placeholders in the query.
            ps.setString(1, texture);
            ps.setString(2, signature);
            ps.setString(3, nombre);
            ps.setInt(4, buy);
            ps.setInt(5, sale);
            ps.setInt(6, category);
            ps.setInt(7, id);
            ps.executeUpdate();
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 516shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }
    /**
     * Finds a catalogue id by name. Returns the first matching row's idshop, or 0 when nothing
     * matches.
     */
    public int getIDShop(final String nombre) {
        Connection conn = null;
        PreparedStatement ps = null;
        String query = "select idshop AS id FROM shop WHERE nombre = ?";
        ResultSet rs = null;
        int id = 0;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            // loadShop stores names with color codes removed, so this lookup only matches a plain
            // name. For example, a config name of "&aZombie" is stored as "Zombie".
            ps.setString(1, nombre);
            rs = ps.executeQuery();

            if (rs.next()) {
                id = rs.getInt("id");
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 517shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return id;
    }
    /**
     * Returns the catalogue name (shop.nombre) for idshop id, but only if at least one
     * shop_jugador row from any player references it. A shop nobody has bought returns "".
     */
    public String getNPCNameShop(final int id) {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select s.nombre as nombre from jugador j, shop s,shop_jugador sj where sj.uuidjugador = j.uuid AND s.idshop = sj.idshop AND sj.uuidjugador = j.uuid AND s.idshop = ?";
        ResultSet rs = null;
        String nombre = "";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, id);
            rs = ps.executeQuery();

            if (rs.next()) {
                nombre = rs.getString("nombre");
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 518shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return nombre;
    }
    /**
     * Matches on shop_jugador.nombre, the name given at purchase in InsertShopJugador, together
     * with the player's UUID. Returns the catalogue idshop that purchase refers to, or 0 when none
     * matches.
     */
    public int getIDShopJugador(final String nombre, final Player player) {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select s.idshop AS id FROM shop s, shop_jugador sj WHERE sj.idshop = s.idshop AND sj.nombre = ? AND sj.uuidjugador = ?";
        ResultSet rs = null;
        int id = 0;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setString(1, nombre);
            ps.setString(2, player.getUniqueId().toString());
            rs = ps.executeQuery();

            if (rs.next()) {
                id = rs.getInt("id");
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 519shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return id;
    }

    /**
     * Returns shop.texture for the id under the same condition as getNPCNameShop(int): some player
     * must own it, otherwise the result is "".
     */
    public String getTextureNPC(final int id) {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select s.texture as nombre from jugador j, shop s,shop_jugador sj where sj.uuidjugador = j.uuid AND s.idshop = sj.idshop AND sj.uuidjugador = j.uuid AND s.idshop = ?";
        ResultSet rs = null;
        String texture = "";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, id);
            rs = ps.executeQuery();

            if (rs.next()) {
                // The column is read through the alias nombre, which the query assigns to
                // s.texture.
                texture = rs.getString("nombre");
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 520shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return texture;
    }
    /**
     * Works like getTextureNPC but returns shop.signature. It is also read through the alias
     * nombre, and "" is returned when no purchase of this id exists.
     */
    public String getSignatureNPC(final int id) {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select s.signature as nombre from jugador j, shop s,shop_jugador sj where sj.uuidjugador = j.uuid AND s.idshop = sj.idshop AND sj.uuidjugador = j.uuid AND s.idshop = ?";
        ResultSet rs = null;
        String signature = "";
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, id);
            rs = ps.executeQuery();

            if (rs.next()) {
                signature = rs.getString("nombre");
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 521shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return signature;
    }
    /**
     * Deletes every purchase row for this player whose stored nombre equals the argument. If a
     * player made two purchases with the same nombre, both are removed.
     */
    public void deleteNPCPurshased(final String nombre, final Player player) {
        final String query = "delete from shop_jugador where nombre = ? AND uuidjugador = ?;";
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setString(1, nombre);
            ps.setString(2,player.getUniqueId().toString());
            ps.executeUpdate();
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 522shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }

    /**
     * Returns the sale price of shop id. As with the other joined lookups, it returns 0 unless
     * some player has a purchase row for that id.
     */
    public int getPriceSaleNPC(final int id) {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select s.sale as sale from jugador j, shop s,shop_jugador sj where sj.uuidjugador = j.uuid AND s.idshop = sj.idshop AND sj.uuidjugador = j.uuid AND s.idshop = ?";
        ResultSet rs = null;
        int sale = 0;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, id);
            rs = ps.executeQuery();

            if (rs.next()) {
                sale = rs.getInt("sale");
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 523shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return sale;
    }
    /**
     * Removes every purchase row belonging to this player, whatever the shop or name.
     */
    public void deleteNPCPurshased(final Player player) {
        final String query = "delete from shop_jugador where uuidjugador = ?;";
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setString(1,player.getUniqueId().toString());
            ps.executeUpdate();
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 524shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if (ps != null) {
                    ps.close();
                }
            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
    }
    /**
     * Returns one catalogue name per purchase row of the player. Buying the same idshop twice
     * gives that name twice. The query has no ORDER BY, so the database decides the order. The
     * list is empty when there are no purchases or the query fails.
     */
    public List<String> getNPCNameShop(final Player player) {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select s.nombre as npcname from jugador j, shop s,shop_jugador sj where sj.uuidjugador = j.uuid AND s.idshop = sj.idshop AND sj.uuidjugador = j.uuid AND j.uuid = ?";
        ResultSet rs = null;
        List<String> nombre = new ArrayList<>();
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setString(1, player.getUniqueId().toString());
            rs = ps.executeQuery();

            while (rs.next()) {
                nombre.add(rs.getString("npcname"));
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 525shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return nombre;
    }
    /**
     * Looks up a category id by name in the categories table. Returns 0 when no category has that
     * name.
     */
    public int getIDCategoria(final String nombre) {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select idcategory from categories where nombre = ?";
        ResultSet rs = null;
        int id = 0;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setString(1, nombre);
            rs = ps.executeQuery();

            if (rs.next()) {
                id = rs.getInt("idcategory");
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 510shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return id;
    }
    /**
     * Counts the shop rows whose category has this name. COUNT always returns one row, so an
     * unknown name yields 0.
     */
    public int getTotalCategoria(final String nombre) {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select COUNT(s.idshop) as total from shop s,categories c where s.idcategory = c.idcategory AND c.nombre = ?";
        ResultSet rs = null;
        int total = 0;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setString(1, nombre);
            rs = ps.executeQuery();

            if (rs.next()) {
                total = rs.getInt("total");
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 511shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return total;
    }
    /**
     * Works like getNPC(int, Player), with an extra join to categories: it is true only when the
     * player owns shop idnpc and that shop's category is named nombre.
     */
    public boolean getNPC(final int idnpc, final Player player, final String nombre) {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        final String query = "select sj.idshop as id from jugador j, shop s,shop_jugador sj,categories c where sj.uuidjugador = j.uuid AND s.idshop = sj.idshop AND c.idcategory = s.idcategory AND sj.idshop = ? AND sj.uuidjugador = ? AND c.nombre = ?";
        Boolean exist = false;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setInt(1, idnpc);
            ps.setString(2,player.getUniqueId().toString());
            ps.setString(3,nombre);
            rs = ps.executeQuery();

            if (rs.next()) {
                exist = true;
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 512shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }
            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return exist;
    }
    /**
     * Returns the player's purchased idshop values as strings, one per purchase row. Each value is
     * read through the alias npcname with getString, so an idshop of 3 comes back as "3". The list
     * is empty when there are no purchases or on error.
     */
    public List<String> getIDShop(final Player player) {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select s.idshop as npcname from jugador j, shop s,shop_jugador sj where sj.uuidjugador = j.uuid AND s.idshop = sj.idshop AND sj.uuidjugador = j.uuid AND j.uuid = ?";
        ResultSet rs = null;
        List<String> ids = new ArrayList<>();
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            ps.setString(1, player.getUniqueId().toString());
            rs = ps.executeQuery();

            while (rs.next()) {
                ids.add(rs.getString("npcname"));
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 525shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if(ps != null) {
                    ps.close();
                }
                if(rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return ids;
    }
    /**
     * Counts catalogue rows that join to an existing category. A shop whose idcategory matches no
     * categories row is left out. For example, a shop saved with idcategory 0 because its category
     * lookup found nothing is not counted.
     */
    public int getTotalNPCShop() {
        Connection conn = null;
        PreparedStatement ps = null;
        final String query = "select COUNT(s.idshop) as total from shop s,categories c where s.idcategory = c.idcategory";
        ResultSet rs = null;
        int total = 0;
        try {
            conn = getSQLConnection();
            ps = conn.prepareStatement(query);
            rs = ps.executeQuery();

            if (rs.next()) {
                total = rs.getInt("total");
            }
        }
        catch (SQLException ex) {
            this.plugin.getLogger().log(Level.SEVERE, "Error 526shopdb: Please inform the administrator or creator of the plugin" + ex);
        }
        finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (rs != null) {
                    rs.close();
                }

            }
            catch (SQLException ex) {
                this.plugin.getLogger().log(Level.SEVERE, Errors.sqlConnectionClose(), ex);
            }
        }
        return total;
    }
}
