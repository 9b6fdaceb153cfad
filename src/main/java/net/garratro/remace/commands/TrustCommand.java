/*
 * Handles /trust <player>: resolves the name to a known player other than the sender, records the
 * trust through TrustManager keyed by both UUIDs, and tells the sender whether the entry was new.
 * resolveTarget and targetName are package-visible static helpers, so other commands in this
 * package can reuse the same lookup and naming.
 */
package net.garratro.remace.commands;

import net.garratro.remace.ReMace;
import net.garratro.remace.TrustManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TrustCommand implements CommandExecutor {

    private final ReMace plugin;
    private final TrustManager trustManager;

    public TrustCommand(ReMace plugin, TrustManager trustManager) {
        this.plugin = plugin;
        this.trustManager = trustManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return true;
        }

        // Only the first argument is used; any further words are ignored.
        if (args.length < 1) {
            player.sendMessage(ChatColor.RED + "Usage: /trust <player>");
            return true;
        }

        OfflinePlayer target = resolveTarget(player, args[0]);
        if (target == null) {
            return true;
        }

        // trust returning false for a pair that already exists selects the already-trusted message
        // instead of the confirmation.
        boolean added = trustManager.trust(player.getUniqueId(), target.getUniqueId());
        String name = targetName(target);

        if (added) {
            player.sendMessage(ChatColor.GREEN + "[ReMace] You now trust " + ChatColor.WHITE + name + ChatColor.GREEN + ".");
            player.sendMessage(ChatColor.GRAY + "They will be ignored by your ability targeting and damage.");
        } else {
            player.sendMessage(ChatColor.YELLOW + "[ReMace] " + name + " is already trusted.");
        }

        return true;
    }

    /**
     * Returns null after messaging the sender whenever the target is unusable, so the caller only
     * needs to stop. UntrustCommand resolves its target the same way.
     */
    static OfflinePlayer resolveTarget(Player sender, String name) {
        // An exact name match among online players is tried first, so anyone currently on is
        // resolved without the offline lookup.
        Player online = Bukkit.getPlayerExact(name);
        if (online != null) {
            if (online.getUniqueId().equals(sender.getUniqueId())) {
                sender.sendMessage(ChatColor.RED + "You cannot trust yourself.");
                return null;
            }
            return online;
        }

        // getOfflinePlayer by name returns an object even for unknown names, so hasPlayedBefore is
        // what rejects names that never joined this server.
        OfflinePlayer offline = Bukkit.getOfflinePlayer(name);
        if (!offline.hasPlayedBefore()) {
            sender.sendMessage(ChatColor.RED + "That player could not be found.");
            return null;
        }
        if (offline.getUniqueId().equals(sender.getUniqueId())) {
            sender.sendMessage(ChatColor.RED + "You cannot trust yourself.");
            return null;
        }
        return offline;
    }

    static String targetName(OfflinePlayer player) {
        // getName can be null for an offline player whose name the server has not stored, and then
        // the UUID string is shown instead.
        return player.getName() != null ? player.getName() : player.getUniqueId().toString();
    }
}
