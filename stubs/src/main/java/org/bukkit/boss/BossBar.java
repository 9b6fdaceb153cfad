// Stand-in for the Paper API (not the real server): a boss bar, kept so that `status` shows it.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * Only the title, progress and players are kept: colour, style, flags and visibility are not
 * stored, unlike Paper's boss bar.
 */
public class BossBar {

    private final List<Player> players = new ArrayList<>();
    private String title;
    private double progress = 1.0;

    public BossBar(String title) {
        this.title = title;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public double getProgress() { return progress; }
    public List<Player> getPlayers() { return List.copyOf(players); }
    public void removePlayer(Player player) { players.remove(player); }

    public void addPlayer(Player player) {
        if (!players.contains(player)) players.add(player);
    }

    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0: " + progress);
        this.progress = progress;
    }
}
