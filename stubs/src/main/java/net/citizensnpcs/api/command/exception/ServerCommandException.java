// Stand-in for the host (Citizens): command that needs a player location.
package net.citizensnpcs.api.command.exception;

public class ServerCommandException extends CommandException {
    public ServerCommandException() {
        super("Command must be performed in-game");
    }
}
