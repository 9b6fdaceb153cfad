// Stand-in for the Paper API (not the real server): a team of entries with a name colour.
package org.bukkit.scoreboard;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.ChatColor;

public class Team {

    private final String name;
    private final Set<String> entries = new LinkedHashSet<>();
    private ChatColor color;

    public Team(String name) { this.name = name; }

    public String getName() { return name; }
    public Set<String> getEntries() { return Collections.unmodifiableSet(entries); }
    /**
     * Unlike Paper, this keeps the entry in its other teams.
     */
    public void addEntry(String entry) { entries.add(entry); }
    public boolean removeEntry(String entry) { return entries.remove(entry); }
    public ChatColor getColor() { return color; }
    public void setColor(ChatColor color) { this.color = color; }
}
