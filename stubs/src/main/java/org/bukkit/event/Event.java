// Stand-in for the host (Bukkit API): base of every event.
package org.bukkit.event;

public abstract class Event {
}
