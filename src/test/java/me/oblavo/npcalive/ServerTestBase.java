package me.oblavo.npcalive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import me.oblavo.npcalive.controller.NPCAdmin;
import me.oblavo.npcalive.model.SQLite;

import net.citizensnpcs.Citizens;
import net.milkbowl.vault.Vault;

import org.bukkit.craftbukkit.Console;
import org.bukkit.craftbukkit.CraftPlayer;
import org.bukkit.craftbukkit.CraftServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in on a stand-in server in a fresh folder, as the console program does, and
 * drives it with console lines.
 */
public abstract class ServerTestBase {

    @TempDir
    protected File root;
    protected CraftServer server;
    protected NPCAlive plugin;
    protected Console console;
    private ByteArrayOutputStream out;

    @BeforeEach
    void startServer() {
        start("v1_16_R3", true, true);
    }

    @AfterEach
    protected void stop() throws SQLException {
        for (CraftPlayer player : server.getOnlinePlayers().toArray(new CraftPlayer[0])) {
            server.quit(player.getName());
        }
        server.shutdown();
        NPCAdmin.npccreation.clear();
        Connection connection = new SQLite(plugin).getSQLConnection();
        if (connection != null) {
            connection.close();
        }
    }

    /** Starts a server of that revision in a new folder with the stand-in plug-ins asked for, then the plug-in. */
    protected void start(String revision, boolean citizens, boolean vault) {
        out = new ByteArrayOutputStream();
        File folder = new File(root, "server" + root.list().length);
        server = CraftServer.create(revision, folder, new PrintStream(out, true, StandardCharsets.UTF_8));
        if (citizens) {
            server.enableStandIn(new Citizens(), "Citizens");
        }
        if (vault) {
            server.enableStandIn(new Vault(), "Vault");
        }
        plugin = (NPCAlive) server.loadPlugin(getClass().getClassLoader());
        server.enablePlugin(plugin);
        console = new Console(server);
    }

    protected void restart(String revision, boolean citizens, boolean vault) throws SQLException {
        stop();
        start(revision, citizens, vault);
    }

    /** Runs console lines and returns what they printed. */
    protected String run(String... lines) {
        out.reset();
        for (String line : lines) {
            console.execute(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Everything printed since the server started or since the last run. */
    protected String output() {
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Runs an update on the plug-in's database. */
    protected void execute(String sql) throws SQLException {
        try (Statement statement = new SQLite(plugin).getSQLConnection().createStatement()) {
            statement.executeUpdate(sql);
        }
    }

    protected String uuid(String player) {
        return server.getCraftPlayer(player).getUniqueId().toString();
    }

    /** A column of the player's npc row for that Citizens id. */
    protected Object npcRow(String column, String player, int npc) throws SQLException {
        return query("SELECT " + column + " FROM npc WHERE uuidjugador = '" + uuid(player) + "' AND idnpccatch = " + npc);
    }

    /** The first column of the first row of a query on the plug-in's database, or null. */
    protected Object query(String sql) throws SQLException {
        try (Statement statement = new SQLite(plugin).getSQLConnection().createStatement();
                ResultSet rs = statement.executeQuery(sql)) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }
}
