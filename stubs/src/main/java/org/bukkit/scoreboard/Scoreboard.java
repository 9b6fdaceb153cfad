// Stand-in for the Paper API (not the real server): the teams of a scoreboard.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {

    private final Map<String, Team> teams = new LinkedHashMap<>();

    public Team getTeam(String name) { return teams.get(name); }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team " + name + " already exists");
        Team team = new Team(name);
        teams.put(name, team);
        return team;
    }

    /** The team an entry such as a player name is in, or null. */
    public Team getEntryTeam(String entry) {
        for (Team team : teams.values()) {
            if (team.getEntries().contains(entry)) return team;
        }
        return null;
    }
}
