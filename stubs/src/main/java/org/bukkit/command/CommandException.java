// Stand-in for the host (Bukkit API): an unchecked command failure.
package org.bukkit.command;

public class CommandException extends RuntimeException {
    public CommandException(String message) {
        super(message);
    }
}
