/*
 * Gives one specially marked mace, the "First Mace", its own abilities and protections, and limits
 * every other mace. Player input runs through maceManager checks: sneak plus right-click or the
 * swap-hands key with the First Mace in the main hand triggers an abilityManager ability. The
 * first mace crafted on the server sets a persisted config flag and owner UUID, then a delayed
 * task swaps the crafter's plain maces for one marked mace. Enchanting-table and anvil handlers
 * block enchanting plain maces and renaming the First Mace. Inventory, drag, hopper and
 * item-entity handlers keep the First Mace out of other containers and protect it from burning,
 * explosions and despawn.
 */
package net.garratro.remace.listeners;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.garratro.remace.AbilityManager;
import net.garratro.remace.MaceManager;
import net.garratro.remace.ReMace;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.enchantment.PrepareItemEnchantEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Listens for mace-related events. Handles Shift+RClick for Grand Uppercut,
 * F for Offhand Ability, enchantment restrictions, anvil prevention, and first mace craft detection.
 */
public class MaceListener implements Listener {

    /**
     * Inventory kinds the First Mace may sit in; clicks, drags and automated moves that would put
     * it into any other kind are cancelled. PLAYER and CRAFTING cover the player's own window, and
     * the rest are workstations.
     */
    private static final Set<InventoryType> ALLOWED_INVENTORY_TYPES = EnumSet.of(
            InventoryType.PLAYER,
            InventoryType.CRAFTING,
            InventoryType.ANVIL,
            InventoryType.GRINDSTONE,
            InventoryType.ENCHANTING,
            InventoryType.SMITHING
    );

    /**
     * plugin supplies the config, logger, scheduler owner and boss bar manager; maceManager
     * decides what counts as a mace or the First Mace, and abilityManager runs the abilities.
     */
    private final ReMace plugin;
    private final MaceManager maceManager;
    private final AbilityManager abilityManager;

    public MaceListener(ReMace plugin, MaceManager maceManager, AbilityManager abilityManager) {
        this.plugin = plugin;
        this.maceManager = maceManager;
        this.abilityManager = abilityManager;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // The interact event fires once per hand, so only the main-hand call goes on and one click
        // cannot trigger twice.
        if (event.getHand() != EquipmentSlot.HAND) return;

        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();

        // Left clicks and physical actions, or right clicks without sneaking, fall through with
        // the event untouched.
        if (!maceManager.isFirstMace(item)) return;
        if (!player.isSneaking()) return;

        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // Cancelling stops the normal right-click use, such as interacting with a block,
            // before the uppercut runs.
            event.setCancelled(true);
            abilityManager.activateGrandUppercut(player);
        }
    }

    @EventHandler
    public void onSwapHands(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        // Only the main hand is checked, and cancelling keeps the mace in the main hand instead of
        // swapping it to the offhand.
        if (!maceManager.isFirstMace(player.getInventory().getItemInMainHand())) return;
        event.setCancelled(true);
        abilityManager.activateOffhandAbility(player);
    }

    @EventHandler
    public void onCraft(CraftItemEvent event) {
        // Skips crafts that another handler has already cancelled or denied.
        if (event.isCancelled() || event.getResult() == Event.Result.DENY) return;

        // Checks the recipe's result rather than the stack the player receives, so any recipe that
        // yields a mace counts.
        ItemStack craftedItem = event.getRecipe().getResult();
        if (!maceManager.isMace(craftedItem)) return;

        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();

        // The flag is set in this same call, before the delayed task runs, so a second mace
        // crafted right after takes the else branch.
        if (!maceManager.isFirstMaceCrafted()) {
            // Two ticks later the crafted mace has reached the cursor or inventory, so
            // handleFirstMaceCraft can find it, remove it and hand out the marked one.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                handleFirstMaceCraft(player);
            }, 2L);

            maceManager.setFirstMaceCrafted(true);
            // The owner UUID saved here is what onPlayerJoin compares against to reapply the name
            // colour.
            plugin.getConfig().set("settings.first-mace-crafted", true);
            plugin.getConfig().set("settings.first-mace-owner", player.getUniqueId().toString());
            plugin.saveConfig();

            if (plugin.getConfig().getBoolean("settings.announce-mace-messages", true)) {
                String message = plugin.getConfig().getString("messages.first-crafted",
                        "&b[ReMace] &eThe first enchantable Mace has been crafted!");
                message = ChatColor.translateAlternateColorCodes('&', message);
                Bukkit.broadcastMessage(message);
            }
            plugin.getLogger().info("First Mace crafted by " + player.getName());
        } else {
            if (plugin.getConfig().getBoolean("settings.announce-mace-messages", true)) {
                String message = plugin.getConfig().getString("messages.subsequent-crafted",
                        "&b[ReMace] &eA Mace has been crafted, but it cannot be enchanted.");
                message = ChatColor.translateAlternateColorCodes('&', message);
                player.sendMessage(message);
            }
            plugin.getLogger().info("Subsequent Mace crafted by " + player.getName() + " - cannot be enchanted");
        }
    }

    /**
     * Removes every unmarked mace from the cursor and inventory, the one just crafted included,
     * then gives one new marked mace. Example: the crafted mace on the cursor plus an older mace
     * in the hotbar gives removedCount 2, the message reports 2, and one First Mace is added.
     */
    private void handleFirstMaceCraft(Player player) {
        int removedCount = 0;

        ItemStack cursor = player.getItemOnCursor();
        if (cursor != null && cursor.getType() == Material.MACE && !maceManager.isFirstMace(cursor)) {
            player.setItemOnCursor(null);
            removedCount++;
        }

        ItemStack[] contents = player.getInventory().getContents();
        for (int i = 0; i < contents.length; i++) {
            ItemStack invItem = contents[i];
            if (invItem != null && invItem.getType() == Material.MACE && !maceManager.isFirstMace(invItem)) {
                // The index i comes from getContents, so setItem clears the same slot the mace was
                // found in.
                player.getInventory().setItem(i, null);
                removedCount++;
            }
        }

        if (removedCount > 0) {
            player.sendMessage(ChatColor.YELLOW + "[ReMace] " + removedCount
                    + " extra Mace(s) were removed from your inventory - only the First Mace can be enchantable.");
            plugin.getLogger().info("Removed " + removedCount + " normal mace(s) from " + player.getName());
        }

        ItemStack firstMace = new ItemStack(Material.MACE);
        maceManager.markAsFirstMace(firstMace);

        // addItem returns the stacks that did not fit; if any remain, the mace is dropped at the
        // player's feet instead of being lost.
        Map<Integer, ItemStack> leftover = player.getInventory().addItem(firstMace);
        if (!leftover.isEmpty()) {
            player.getWorld().dropItem(player.getLocation(), firstMace);
        }

        // Resends the inventory to the client so the removals and the new mace show at once.
        player.updateInventory();

        if (plugin.getConfig().getBoolean("settings.colored-name", false)) {
            applyMaceNameColor(player.getUniqueId());
        }
    }

    /**
     * Cancelling here hides the enchantment offers for plain maces; non-mace items and the First
     * Mace are left alone.
     */
    @EventHandler
    public void onPrepareEnchant(PrepareItemEnchantEvent event) {
        ItemStack item = event.getItem();
        if (!maceManager.isMace(item)) return;
        if (!maceManager.isFirstMace(item)) {
            event.setCancelled(true);
        }
    }

    /**
     * A second guard at the moment of enchanting, which also tells the player why it failed.
     */
    @EventHandler
    public void onEnchant(EnchantItemEvent event) {
        ItemStack item = event.getItem();
        if (!maceManager.isMace(item)) return;
        if (!maceManager.isFirstMace(item)) {
            event.setCancelled(true);
            event.getEnchanter().sendMessage(ChatColor.RED + "Only the first Mace can be enchanted!");
        }
    }

    /**
     * Slot 0 is the left anvil input and slot 1 the right one; a null result leaves nothing to
     * take.
     */
    @EventHandler
    public void onAnvilPrepare(PrepareAnvilEvent event) {
        ItemStack first = event.getInventory().getItem(0);
        ItemStack second = event.getInventory().getItem(1);

        if (first != null && maceManager.isMace(first) && !maceManager.isFirstMace(first)) {
            // An enchanted book keeps its enchantments as stored enchantments, which getEnchants
            // does not report, so books are matched by type. Combining a plain mace with an
            // unenchanted item still gives a result.
            if (second != null && (second.getType() == Material.ENCHANTED_BOOK
                    || (second.hasItemMeta() && !second.getItemMeta().getEnchants().isEmpty()))) {
                event.setResult(null);
                return;
            }
        }

        // Any non-empty rename text on the First Mace clears the result, so it cannot be renamed.
        if (first != null && maceManager.isFirstMace(first)) {
            AnvilInventory anvilInventory = event.getInventory();
            String renameText = anvilInventory.getRenameText();
            if (renameText != null && !renameText.isEmpty()) {
                event.setResult(null);
            }
        }
    }

    /**
     * Team entries are player names, so the owner's colour is applied again on each join;
     * applyMaceNameColor clears the team first.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String firstMaceOwner = plugin.getConfig().getString("settings.first-mace-owner");
        if (firstMaceOwner != null && firstMaceOwner.equals(player.getUniqueId().toString())) {
            if (plugin.getConfig().getBoolean("settings.colored-name", false)) {
                applyMaceNameColor(player.getUniqueId());
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Clears this player's boss bars so none are left behind after they leave.
        plugin.getBossBarManager().removeAll(event.getPlayer());
    }

    @EventHandler
    public void onContainerClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player) event.getWhoClicked();

        ItemStack current = event.getCurrentItem();
        ItemStack cursor = event.getCursor();
        // A number key swaps the hotbar item into the clicked slot, so that item can be the mace.
        ItemStack hotbar = event.getHotbarButton() >= 0
                ? player.getInventory().getItem(event.getHotbarButton())
                : null;

        // The handler only acts when the First Mace is the clicked item, the cursor item or the
        // hotbar item named by a number key. Three checks then run in order: bundle, clicked
        // inventory, shift-click target.
        boolean involvesFirstMace = maceManager.isFirstMace(current) || maceManager.isFirstMace(cursor)
                || maceManager.isFirstMace(hotbar);
        if (!involvesFirstMace) return;

        // Covers both directions: clicking a bundle while holding the mace on the cursor, and
        // clicking the mace while holding a bundle.
        if ((isBundle(current) && maceManager.isFirstMace(cursor))
                || (isBundle(cursor) && maceManager.isFirstMace(current))) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "The First Mace cannot be placed inside a bundle!");
            return;
        }

        // The clicked inventory is null when the click lands outside the window.
        InventoryType clickedType = event.getClickedInventory() != null
                ? event.getClickedInventory().getType()
                : null;
        // Example: putting the mace from the cursor into a chest slot gives clickedType CHEST,
        // which is not allowed, so the click is cancelled; a number-key swap into that slot is
        // caught the same way.
        if (clickedType != null && !ALLOWED_INVENTORY_TYPES.contains(clickedType)) {
            event.setCancelled(true);
            player.sendMessage(ChatColor.RED + "The First Mace cannot be stored there!");
            return;
        }

        // Shift-click moves the item into the other half of the view, so the destination is that
        // other inventory, not the clicked one. A number key moves the clicked item into the
        // player's own hotbar, which is always allowed.
        if (event.isShiftClick() && maceManager.isFirstMace(current)) {
            InventoryType topType = event.getView().getTopInventory().getType();
            InventoryType bottomType = event.getView().getBottomInventory().getType();
            // Example: with a chest open, shift-clicking the mace in the PLAYER half gives
            // otherType CHEST and the click is cancelled; with only the player's own window open
            // the top is CRAFTING, which is allowed.
            InventoryType otherType = clickedType == topType ? bottomType : topType;
            if (!ALLOWED_INVENTORY_TYPES.contains(otherType)) {
                event.setCancelled(true);
                player.sendMessage(ChatColor.RED + "The First Mace cannot be stored there!");
            }
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        // The old cursor is the stack being spread, so only drags of the First Mace are checked.
        if (!maceManager.isFirstMace(event.getOldCursor())) return;

        for (int slot : event.getRawSlots()) {
            // Maps the raw slot to the top or bottom inventory of the view; slots that map to no
            // inventory are skipped.
            Inventory targetInventory = event.getView().getInventory(slot);
            if (targetInventory == null) continue;

            if (!ALLOWED_INVENTORY_TYPES.contains(targetInventory.getType())) {
                event.setCancelled(true);
                if (event.getWhoClicked() instanceof Player) {
                    ((Player) event.getWhoClicked())
                            .sendMessage(ChatColor.RED + "The First Mace cannot be stored there!");
                }
                // The first forbidden slot cancels the whole drag, and the break keeps the message
                // from repeating.
                break;
            }
        }
    }

    /**
     * Covers automated moves such as hoppers; only the destination is checked, and no player is
     * told.
     */
    @EventHandler
    public void onAutomationMove(InventoryMoveItemEvent event) {
        if (!maceManager.isFirstMace(event.getItem())) return;
        if (!ALLOWED_INVENTORY_TYPES.contains(event.getDestination().getType())) {
            event.setCancelled(true);
        }
    }

    private boolean isBundle(ItemStack item) {
        return item != null && item.getType() == Material.BUNDLE;
    }

    @EventHandler
    public void onItemDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Item itemEntity)) return;
        if (!maceManager.isFirstMace(itemEntity.getItemStack())) return;
        // A dropped First Mace ignores fire, lava, explosions and contact damage; any other cause,
        // such as falling into the void, still applies.
        switch (event.getCause()) {
            case FIRE:
            case FIRE_TICK:
            case LAVA:
            case BLOCK_EXPLOSION:
            case ENTITY_EXPLOSION:
            case CONTACT:
                event.setCancelled(true);
                break;
            default:
                break;
        }
    }

    @EventHandler
    public void onItemCombust(EntityCombustEvent event) {
        if (!(event.getEntity() instanceof Item itemEntity)) return;
        // Keeps a dropped First Mace from catching fire at all.
        if (maceManager.isFirstMace(itemEntity.getItemStack())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onItemDespawn(ItemDespawnEvent event) {
        // Cancelling each despawn keeps a dropped First Mace on the ground.
        if (maceManager.isFirstMace(event.getEntity().getItemStack())) {
            event.setCancelled(true);
        }
    }

    /**
     * Empties the "maceHolder" team, then adds only this player, so at most one name is coloured.
     * If the player is offline the team stays empty. Any exception is logged as a warning and not
     * rethrown.
     */
    private void applyMaceNameColor(UUID playerUUID) {
        try {
            Scoreboard board = Bukkit.getScoreboardManager().getMainScoreboard();
            Team team = board.getTeam("maceHolder");
            if (team == null) {
                team = board.registerNewTeam("maceHolder");
            }
            // Loops over a copy of the entries so that removing them does not change the set being
            // iterated.
            for (String entry : new HashSet<>(team.getEntries())) {
                team.removeEntry(entry);
            }
            Player player = Bukkit.getPlayer(playerUUID);
            if (player == null) return;

            String colorName = plugin.getConfig().getString("settings.mace-name-color", "RED");
            ChatColor color;
            try {
                // The config name is upper-cased, so "gold" becomes GOLD; a name that matches no
                // ChatColor falls back to RED.
                color = ChatColor.valueOf(colorName.toUpperCase());
            } catch (IllegalArgumentException e) {
                color = ChatColor.RED;
            }
            team.setColor(color);
            team.addEntry(player.getName());
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to update mace holder name color: " + e.getMessage());
        }
    }
}
