// Stand-in for the Paper API (not the real server): an event; every one keeps a cancelled flag.
package org.bukkit.event;

public abstract class Event {

    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
