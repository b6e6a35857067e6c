/*
 * Declares a Bukkit event listener that has no handler methods.
 */
package me.oblavo.npcalive.events;

import org.bukkit.event.Listener;

public class Movement implements Listener {
}
