package net.garratro.remace;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class MaceManager {

    private final ReMace plugin;
    private final NamespacedKey firstMaceKey;
    private boolean firstMaceCrafted;
    /**
     * Counts animation calls that found a holder and drives the hue offset. It only increases and
     * is never reset.
     */
    private int animationTick = 0;

    public MaceManager(ReMace plugin) {
        this.plugin = plugin;
        // The key is namespaced to this plugin. Only the presence of a STRING value under it marks
        // an item; the stored value is never read.
        this.firstMaceKey = new NamespacedKey(plugin, "first-mace");
        // Read once at startup and defaults to false when the setting is missing.
        this.firstMaceCrafted = plugin.getConfig().getBoolean("settings.first-mace-crafted", false);
    }

    // -----------------------------------------------------------------------
    // CORE DETECTION
    // -----------------------------------------------------------------------

    public boolean isMace(ItemStack item) {
        return item != null && item.getType() == Material.MACE;
    }

    public boolean isFirstMace(ItemStack item) {
        if (!isMace(item)) return false;
        // Checking hasItemMeta first means a plain mace is rejected without building an empty
        // meta.
        if (!item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        return meta.getPersistentDataContainer().has(firstMaceKey, PersistentDataType.STRING);
    }

    public void markAsFirstMace(ItemStack item) {
        if (!isMace(item)) return;
        ItemMeta meta = item.getItemMeta();
        if (meta == null) return;

        meta.getPersistentDataContainer().set(firstMaceKey, PersistentDataType.STRING, "true");
        // With tick 0 the subtitle hue starts at 0 (red) on the first character, then steps 16
        // degrees per character.
        meta.displayName(buildDisplayName(0)); // Apply immediately with tick 0
        meta.lore(buildLore());

        // Passing true ignores the level restriction. HIDE_ENCHANTS keeps the enchant off the
        // tooltip.
        meta.addEnchant(Enchantment.UNBREAKING, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        // Edits made to the meta only reach the stack once it is written back here.
        item.setItemMeta(meta);
    }

    public void stripFirstMaceTag(ItemStack item) {
        if (!isMace(item)) return;
        if (!item.hasItemMeta()) return;
        ItemMeta meta = item.getItemMeta();
        meta.getPersistentDataContainer().remove(firstMaceKey);
        // Nulling name and lore removes the custom text, so the item falls back to its default
        // name.
        meta.displayName(null);
        meta.lore(null);
        meta.removeEnchant(Enchantment.UNBREAKING);
        meta.removeItemFlags(ItemFlag.HIDE_ENCHANTS);
        item.setItemMeta(meta);
    }

    /**
     * Returns the player who currently holds the First Mace, or null if nobody does.
     * Used by the name animation task.
     */
    public Player getFirstMaceHolder() {
        // The first match wins, so at most one player is returned. That is the first online player
        // carrying a tagged stack, checked main hand, then off hand, then contents.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (isFirstMace(player.getInventory().getItemInMainHand())) return player;
            if (isFirstMace(player.getInventory().getItemInOffHand())) return player;
            for (ItemStack item : player.getInventory().getContents()) {
                if (isFirstMace(item)) return player;
            }
        }
        return null;
    }

    // -----------------------------------------------------------------------
    // FIRST MACE STATUS
    // -----------------------------------------------------------------------

    public boolean isFirstMaceCrafted() {
        return firstMaceCrafted;
    }

    public void setFirstMaceCrafted(boolean value) {
        this.firstMaceCrafted = value;
    }

    /**
     * Only stacks of the single holder found by getFirstMaceHolder are stripped. The flag and
     * config are cleared either way.
     */
    public void resetFirstMace() {
        firstMaceCrafted = false;
        Player holder = getFirstMaceHolder();
        if (holder != null) {
            ItemStack main = holder.getInventory().getItemInMainHand();
            ItemStack off  = holder.getInventory().getItemInOffHand();
            if (isFirstMace(main))             stripFirstMaceTag(main);
            if (isFirstMace(off))              stripFirstMaceTag(off);
            for (ItemStack item : holder.getInventory().getContents()) {
                if (isFirstMace(item))         stripFirstMaceTag(item);
            }
            // Resends the inventory so the client shows the stripped name and lore straight away.
            holder.updateInventory();
            holder.sendMessage(Component.text("[ReMace] Your Mace has lost its First Mace status.")
                    .color(NamedTextColor.YELLOW));
        }

        // Persists the reset. Setting the owner entry to null removes that key from the config.
        plugin.getConfig().set("settings.first-mace-crafted", false);
        plugin.getConfig().set("settings.first-mace-owner", null);
        plugin.saveConfig();
        plugin.getLogger().info("First Mace status has been reset!");
    }

    // -----------------------------------------------------------------------
    // DISPLAY NAME — rebuilt from scratch each call
    // -----------------------------------------------------------------------

    private Component buildDisplayName(int tick) {
        // Non-italic base
        Component title = Component.text("One Above All")
                .color(NamedTextColor.LIGHT_PURPLE)
                .decoration(TextDecoration.BOLD, false)
                .decoration(TextDecoration.ITALIC, false);

        // Rainbow subtitle — each character gets an explicit TextColor,
        // with the hue shifted by the tick
        return title.append(rainbow(" (ONE OF A KIND)", tick));
    }

    private Component rainbow(String text, int tick) {
        Component result = Component.empty();
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each character is 16 degrees further round the hue wheel and each tick shifts all of
            // them by 8. For example, i=3 and tick=10 give (48+80)%360=128, so hue≈0.356. The
            // pattern repeats every 45 ticks.
            float hue = (float)((i * 16 + tick * 8) % 360) / 360f;
            // Saturation 0.85 and full brightness so colors are vivid
            java.awt.Color awt = java.awt.Color.getHSBColor(hue, 0.85f, 1.0f);
            // Converts the AWT RGB result into an Adventure colour.
            TextColor color = TextColor.color(awt.getRed(), awt.getGreen(), awt.getBlue());
            // One component per character so each can carry its own colour. Italic is switched off
            // explicitly on each.
            result = result.append(
                    Component.text(String.valueOf(chars[i]), color)
                            .decoration(TextDecoration.ITALIC, false)
            );
        }
        return result;
    }

    // -----------------------------------------------------------------------
    // LORE
    // -----------------------------------------------------------------------

    private List<Component> buildLore() {
        List<Component> lore = new ArrayList<>();
        // Fixed text rebuilt on each call. The yellow and gray helpers turn italic off on every
        // line they build.
        lore.add(yellow("===================="));
        lore.add(yellow("Ability 1: ").append(Component.text("Grand Uppercut", NamedTextColor.WHITE)));
        lore.add(gray("  Shift + Right Click"));
        lore.add(gray("  Teleport strike, 2 hearts true damage"));
        lore.add(gray("  Marks the target for Finisher"));
        lore.add(Component.empty());
        lore.add(yellow("Ability 2: ").append(Component.text("Finisher / Leap", NamedTextColor.WHITE)));
        lore.add(gray("  Offhand Key"));
        lore.add(gray("  Marked target: slam them into the ground"));
        lore.add(gray("  No target: leap ~10 blocks upward"));
        lore.add(Component.empty());
        lore.add(gray("Cooldowns: ").append(Component.text("45s / 60s", NamedTextColor.RED)));
        lore.add(yellow("===================="));
        lore.add(Component.text("* The First Mace *", NamedTextColor.GOLD));
        return lore;
    }

    private Component yellow(String text) {
        return Component.text(text, NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false);
    }

    private Component gray(String text) {
        return Component.text(text, NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false);
    }

    // -----------------------------------------------------------------------
    // ANIMATION — called every 4 ticks with an incrementing counter
    // -----------------------------------------------------------------------

    /**
     * Called by the repeating name animation task every 4 ticks.
     * It rebuilds the display name with an advancing hue so it visually cycles.
     */
    public void tickNameAnimation() {
        // With no holder the counter does not advance, so the hue resumes where it paused.
        Player holder = getFirstMaceHolder();
        if (holder == null) return;

        // Incremented before building, so the first animated frame uses offset 1 rather than the 0
        // used when marking.
        animationTick++;
        Component animatedName = buildDisplayName(animationTick);

        // Every slot is passed in. applyAnimatedName ignores anything untagged, including null or
        // empty slots.
        applyAnimatedName(holder.getInventory().getItemInMainHand(), animatedName);
        applyAnimatedName(holder.getInventory().getItemInOffHand(), animatedName);
        for (ItemStack item : holder.getInventory().getContents()) {
            applyAnimatedName(item, animatedName);
        }
    }

    private void applyAnimatedName(ItemStack item, Component animatedName) {
        // isFirstMace already handles null stacks and stacks without meta, so getItemMeta below is
        // only reached for tagged maces.
        if (!isFirstMace(item)) return;
        ItemMeta meta = item.getItemMeta();
        meta.displayName(animatedName);
        item.setItemMeta(meta);
    }
}
