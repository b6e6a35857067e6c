package me.oblavo.npcalive.model;

import java.sql.Connection;

import me.oblavo.npcalive.NPCAlive;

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
}
