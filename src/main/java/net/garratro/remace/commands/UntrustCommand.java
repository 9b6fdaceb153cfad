package net.garratro.remace.commands;

import net.garratro.remace.ReMace;
import net.garratro.remace.TrustManager;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Lets a player remove another player from their trust list by name, online or offline; the
 * counterpart of TrustCommand.
 */
public class UntrustCommand implements CommandExecutor {

    private final ReMace plugin;
    private final TrustManager trustManager;

    public UntrustCommand(ReMace plugin, TrustManager trustManager) {
        this.plugin = plugin;
        this.trustManager = trustManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders stop here, since both sides of the trust are player UUIDs.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return true;
        }

        // Only args[0] is read; any further words are ignored.
        if (args.length < 1) {
            player.sendMessage(ChatColor.RED + "Usage: /untrust <player>");
            return true;
        }

        // Yourself and unknown names are refused exactly as /trust refuses them.
        OfflinePlayer target = TrustCommand.resolveTarget(player, args[0]);
        // The refusal has already been sent to the player, so nothing more is said.
        if (target == null) {
            return true;
        }

        // Returns false when the target was not trusted, which picks the message below.
        boolean removed = trustManager.untrust(player.getUniqueId(), target.getUniqueId());
        String name = TrustCommand.targetName(target);

        if (removed) {
            player.sendMessage(ChatColor.GREEN + "[ReMace] You no longer trust " + ChatColor.WHITE + name + ChatColor.GREEN + ".");
            player.sendMessage(ChatColor.GRAY + "Your abilities can target them again.");
        } else {
            player.sendMessage(ChatColor.YELLOW + "[ReMace] " + name + " is not trusted.");
        }

        // Every path returns true, so Bukkit never adds the usage text from plugin.yml under these
        // messages.
        return true;
    }
}
