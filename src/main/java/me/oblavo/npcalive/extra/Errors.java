/*
 * Holds the log text used when closing a database statement fails.
 */
package me.oblavo.npcalive.extra;

public class Errors {

    public static String sqlConnectionClose() {
        return "Failed to close SQLite connection:";
    }
}
