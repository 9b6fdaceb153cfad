// Stand-in for the Paper server (not the real one): players, the one world, boss bars and the
// services the plugin reaches through Bukkit. The console lines that drive it are in standin.Console.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {

    private final PrintStream out;
    private final World world;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final List<BossBar> bossBars = new ArrayList<>();
    // Everyone who has joined since start, online or not, by name.
    private final Map<String, Player> known = new LinkedHashMap<>();
    private final List<Player> online = new ArrayList<>();

    public Server(PrintStream out) {
        this.out = out;
        this.world = new World(this, "world");
        Bukkit.setServer(this);
    }

    public PrintStream getOut() { return out; }
    public World getWorld() { return world; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public Collection<Player> getOnlinePlayers() { return List.copyOf(online); }

    public Player getPlayer(UUID id) {
        for (Player player : online) {
            if (player.getUniqueId().equals(id)) return player;
        }
        return null;
    }

    public Player getPlayerExact(String name) {
        for (Player player : online) {
            if (player.getName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    /** A player who never joined is still answered, but has not played before. */
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = known.get(name);
        return player != null ? player : new Player(this, name);
    }

    /**
     * True for anyone who has joined since start, even during their first join, unlike Bukkit,
     * where a player joining for the first time has not played before.
     */
    public boolean hasPlayedBefore(Player player) { return known.get(player.getName()) == player; }

    public BossBar createBossBar(String title) {
        BossBar bar = new BossBar(title);
        bossBars.add(bar);
        return bar;
    }

    public List<BossBar> getBossBars(Player player) {
        List<BossBar> shown = new ArrayList<>();
        for (BossBar bar : bossBars) {
            if (bar.getPlayers().contains(player)) shown.add(bar);
        }
        return shown;
    }

    /** Printed once; every online player keeps it among their messages. */
    public void broadcastMessage(String message) {
        // Returns nothing and strips colour codes in this stub, unlike Bukkit, whose
        // broadcastMessage keeps the colours in what players receive and returns the number of
        // recipients.
        out.println("[Broadcast] " + ChatColor.stripColor(message));
        for (Player player : online) player.getMessages().add(ChatColor.stripColor(message));
    }

    // ---------------------------------------------------------------------
    // The host's part
    // ---------------------------------------------------------------------

    public Player join(String name) {
        Player player = known.computeIfAbsent(name, n -> new Player(this, n));
        if (online.contains(player)) return player;
        online.add(player);
        out.println("[Server] " + name + " joined");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player);
        out.println("[Server] " + player.getName() + " left");
    }
}
