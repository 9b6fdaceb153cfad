/*
 * Lets a player locate the first mace holder reported by MaceManager, given as a rounded distance
 * and one of eight compass directions. One static timestamp holds the cooldown for every player at
 * once. The cooldown check runs before the holder lookup, but the timestamp only moves forward
 * once the holder is found online, is someone else and shares the tracker's world, so failed
 * lookups cost nothing. Players with remace.track.bypass skip the check, yet their tracks still
 * restart the cooldown for everyone else.
 */
package net.garratro.remace.commands;

import net.garratro.remace.MaceManager;
import net.garratro.remace.ReMace;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TrackMaceCommand implements CommandExecutor {
    
    private final ReMace plugin;
    private final MaceManager maceManager;
    /**
     * Being static and held only in memory, it is shared by every instance and starts at 0 when
     * the class loads, which lets the first track through.
     */
    private static long lastGlobalTrack = 0; // Global cooldown tracking timestamp
    
    public TrackMaceCommand(ReMace plugin, MaceManager maceManager) {
        this.plugin = plugin;
        this.maceManager = maceManager;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return true;
        }
        
        // Check cooldown
        long cooldownMinutes = plugin.getConfig().getLong("tracking.cooldown-minutes", 60); // Default 60 minutes
        // Minutes are turned into milliseconds for comparison with currentTimeMillis: the default
        // of 60 gives 3,600,000.
        long cooldownMillis = cooldownMinutes * 60 * 1000;
        long currentTime = System.currentTimeMillis();

        if (!player.hasPermission("remace.track.bypass")) {
            // Example: 125,000 ms left gives 125000 / 60000 = 2 minutes, and the 5,000 ms
            // remainder gives 5 seconds, shown as "2m 5s"; a cooldown of zero or less keeps
            // timeLeft at or below zero, so tracking is never blocked.
            long timeLeft = (lastGlobalTrack + cooldownMillis) - currentTime;
            if (timeLeft > 0) {
                long minutesLeft = timeLeft / (60 * 1000);
                long secondsLeft = (timeLeft % (60 * 1000)) / 1000;
                player.sendMessage(ChatColor.RED + "⏰ Track is on cooldown for everyone!");
                player.sendMessage(ChatColor.YELLOW + "Time remaining: " + 
                                 ChatColor.WHITE + minutesLeft + "m " + secondsLeft + "s");
                return true;
            }
        }
        
        Player firstMaceHolder = maceManager.getFirstMaceHolder();
        
        // Holder not found online
        if (firstMaceHolder == null) {
            sender.sendMessage(ChatColor.RED + "⚠ The First Mace holder is not online or doesn't exist!");
            return true;
        }
        
        // Player tracking themselves
        if (firstMaceHolder.equals(player)) {
            player.sendMessage(ChatColor.YELLOW + "You are the First Mace holder!");
            return true;
        }
        
        // Different world
        if (!firstMaceHolder.getWorld().equals(player.getWorld())) {
            player.sendMessage(ChatColor.RED + "The First Mace holder is not in your world!");
            return true;
        }
        
        // Updates global timestamp for the cooldown
        lastGlobalTrack = currentTime;
        
        // Calculate direction and distance
        Location playerLoc = player.getLocation();
        Location targetLoc = firstMaceHolder.getLocation();
        
        double distance = playerLoc.distance(targetLoc);
        // Rounds to the nearest whole block, so 12.5 becomes 13.
        int roundedDistance = (int) Math.round(distance);
        
        String direction = getCompassDirection(playerLoc, targetLoc);
        
        player.sendMessage(ChatColor.AQUA + "Tracked " + ChatColor.WHITE + firstMaceHolder.getName() + 
                         ChatColor.AQUA + " " + ChatColor.WHITE + roundedDistance + "m" + 
                         ChatColor.AQUA + " " + ChatColor.WHITE + direction + ChatColor.AQUA + "!");
        
        // Announce the tracking to the whole server
        if (plugin.getConfig().getBoolean("settings.announce-mace-messages", true)) {
            // The broadcast is skipped only when announce-mace-messages is explicitly false;
            // otherwise it goes server-wide, so the holder learns they are being tracked.
            firstMaceHolder.getServer().broadcastMessage(
                ChatColor.GRAY + "[ReMace] " + player.getName() + ChatColor.YELLOW + 
                " is tracking the First Mace holder!"
            );
        }
        
        return true;
    }
    
    /**
     * Calculate compass direction from one location to another.
     * 
     * @param from The origin location
     * @param to The destination location
     * @return A string representing the compass direction (north, south, east, west, etc.)
     */
    private String getCompassDirection(Location from, Location to) {
        // Only the horizontal offset is used, so height differences are ignored; with Minecraft's
        // north along negative Z, atan2(deltaX, -deltaZ) measures the angle clockwise from north,
        // e.g. a target 10 blocks toward negative Z gives 0 degrees and one 10 blocks toward
        // positive X gives 90.
        double deltaX = to.getX() - from.getX();
        double deltaZ = to.getZ() - from.getZ();
        
        // Calculate the angle using atan2
        double angle = Math.toDegrees(Math.atan2(deltaX, -deltaZ));
        
        // Normalize the angle to 0-360
        if (angle < 0) {
            // atan2 returns -180 to 180, so a north-west target at -45 becomes 315.
            angle += 360;
        }
        
        // Determine the direction based on the angle
        String[] directions = {"north", "north-east", "east", "south-east", "south", "south-west", "west", "north-west"};
        // Each name covers a 45-degree sector centred on its heading; % 8 folds angles from 337.5
        // up to 360, which round to 8, back to north, e.g. 350 / 45 = 7.78 rounds to 8 and becomes
        // index 0.
        int index = (int) Math.round(angle / 45) % 8;
        
        return directions[index];
    }
}
