// Stand-in for the host (Citizens): checked command exception.
package net.citizensnpcs.api.command.exception;

public class CommandException extends Exception {
    public CommandException(String message) {
        super(message);
    }
}
