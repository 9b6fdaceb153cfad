/*
 * Handles /remace by sending the first argument, lower-cased, to one of three handlers. reset
 * requires remace.admin and then calls MaceManager. info reads its state and cooldowns straight
 * from the plugin config. check asks MaceManager whether the item in the player's main hand is the
 * first mace. Every path returns true, so Bukkit never adds the command's registered usage; bad
 * input gets its own red message instead.
 */
package net.garratro.remace.commands;

import net.garratro.remace.MaceManager;
import net.garratro.remace.ReMace;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ReMaceCommand implements CommandExecutor {
    
    /**
     * Used here only for its config, which handleInfo reads for the crafted flag, the owner and
     * the cooldowns.
     */
    private final ReMace plugin;
    private final MaceManager maceManager;
    
    public ReMaceCommand(ReMace plugin, MaceManager maceManager) {
        this.plugin = plugin;
        this.maceManager = maceManager;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no subcommand the usage line is sent and true is still returned, because returning
        // false would make Bukkit send the registered usage as well.
        if (args.length == 0) {
            sender.sendMessage(ChatColor.RED + "Usage: /remace <reset|info|check>");
            return true;
        }
        
        // Matching is case-insensitive, so "/remace RESET" also reaches handleReset; any arguments
        // after the first are ignored.
        switch (args[0].toLowerCase()) {
            case "reset":
                handleReset(sender);
                break;
            case "info":
                handleInfo(sender);
                break;
            case "check":
                handleCheck(sender);
                break;
            default:
                sender.sendMessage(ChatColor.RED + "Unknown subcommand. Use: /remace <reset|info|check>");
                break;
        }
        
        return true;
    }
    
    private void handleReset(CommandSender sender) {
        // Only reset checks a permission; info and check are open to any sender that reaches this
        // executor.
        if (!sender.hasPermission("remace.admin")) {
            sender.sendMessage(ChatColor.RED + "You do not have permission to use this command.");
            return;
        }
        
        // The confirmation messages follow the call directly, and nothing returned by it is
        // inspected.
        maceManager.resetFirstMace();
        sender.sendMessage(ChatColor.GREEN + "[ReMace] First Mace status has been reset!");
        sender.sendMessage(ChatColor.YELLOW + "The next crafted Mace will be enchantable.");
    }
    
    private void handleInfo(CommandSender sender) {
        // Both values come from the config rather than from MaceManager, with defaults of false
        // and "None" when the keys are missing; the owner is printed as whatever string is stored
        // under that key.
        boolean firstCrafted = plugin.getConfig().getBoolean("settings.first-mace-crafted", false);
        String owner = plugin.getConfig().getString("settings.first-mace-owner", "None");
        
        sender.sendMessage(ChatColor.GOLD + "=== ReMace Info ===");
        sender.sendMessage(ChatColor.YELLOW + "First Mace Crafted: " + 
                (firstCrafted ? ChatColor.GREEN + "Yes" : ChatColor.RED + "No"));
        sender.sendMessage(ChatColor.YELLOW + "First Mace Owner UUID: " + ChatColor.WHITE + owner);
        sender.sendMessage(ChatColor.GRAY + "=======================");
        sender.sendMessage(ChatColor.AQUA + "Only the first crafted Mace can be enchanted.");
        sender.sendMessage(ChatColor.AQUA + "All other Maces cannot receive enchantments.");
        sender.sendMessage(ChatColor.GRAY + "=======================");
        sender.sendMessage(ChatColor.YELLOW + "Ability 1: " + ChatColor.AQUA + "Grand Uppercut " + ChatColor.GRAY + "(Shift + Right Click)");
        sender.sendMessage(ChatColor.YELLOW + "Ability 2: " + ChatColor.AQUA + "Finisher / Leap " + ChatColor.GRAY + "(Offhand Key)");
        sender.sendMessage(ChatColor.GRAY + "=======================");

        sender.sendMessage(ChatColor.YELLOW + "Uppercut Cooldown: " + ChatColor.WHITE +
                plugin.getConfig().getInt("ability.uppercut.cooldown-seconds", 45) + "s");
        sender.sendMessage(ChatColor.YELLOW + "Finisher/Leap Cooldown: " + ChatColor.WHITE +
                plugin.getConfig().getInt("ability.finisher.cooldown-seconds", 60) + "s");
        // This reads tracking.cooldown-minutes with the same default of 60 that TrackMaceCommand
        // enforces, so the figure shown matches the real global cooldown.
        sender.sendMessage(ChatColor.YELLOW + "Track Cooldown: " + ChatColor.WHITE +
                plugin.getConfig().getInt("tracking.cooldown-minutes", 60) + "m " 
                + ChatColor.GRAY + "(global)");
    }
    
    private void handleCheck(CommandSender sender) {
        // Console and command-block senders are rejected because the check needs an item in a main
        // hand.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return;
        }
        
        ItemStack item = player.getInventory().getItemInMainHand();
        
        // An empty hand yields an AIR stack, which fails this test, so isFirstMace is only ever
        // asked about maces.
        if (item.getType() != Material.MACE) {
            player.sendMessage(ChatColor.RED + "You must be holding a Mace!");
            return;
        }
        
        boolean isFirst = maceManager.isFirstMace(item);
        
        player.sendMessage(ChatColor.GOLD + "=== Mace Check ===");
        player.sendMessage(ChatColor.YELLOW + "Is First Mace: " + 
                (isFirst ? ChatColor.GREEN + "YES" : ChatColor.RED + "NO"));
        // Enchantability is reported from the same isFirst value, so the two lines always agree.
        player.sendMessage(ChatColor.YELLOW + "Can be enchanted: " + 
                (isFirst ? ChatColor.GREEN + "YES" : ChatColor.RED + "NO"));
        
        // hasItemMeta is tested first so that getItemMeta is only read for stacks that carry meta.
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            player.sendMessage(ChatColor.YELLOW + "Display Name: " + 
                    ChatColor.WHITE + item.getItemMeta().getDisplayName());
        }

        // The ability hints appear only for the first mace, matching the info text that lists both
        // abilities.
        if (isFirst) {
            player.sendMessage(ChatColor.AQUA + "⚡ Grand Uppercut: Shift + Right Click");
            player.sendMessage(ChatColor.AQUA + "⚡ Finisher / Leap: Offhand Key");
        }
    }
}
