// Stand-in for the Paper API (not the real server): an item's name, lore, enchantments, flags and
// tags. Names are real Adventure components; getDisplayName gives them as legacy text.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A concrete class here, whereas Paper's ItemMeta is an interface.
 */
public class ItemMeta {

    /** Section-sign codes, with hex colours as the client reads them. */
    public static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.builder()
            .character(LegacyComponentSerializer.SECTION_CHAR).hexColors().useUnusualXRepeatedCharacterHexFormat().build();

    private Component displayName;
    private List<Component> lore;
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private final PersistentDataContainer data = new PersistentDataContainer();

    public void displayName(Component name) { displayName = name; }
    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName == null ? "" : LEGACY.serialize(displayName); }
    public void lore(List<Component> lines) { lore = lines == null ? null : new ArrayList<>(lines); }
    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }
    public boolean removeEnchant(Enchantment enchantment) { return enchants.remove(enchantment) != null; }
    public void addItemFlags(ItemFlag... add) { flags.addAll(List.of(add)); }
    public void removeItemFlags(ItemFlag... remove) { flags.removeAll(List.of(remove)); }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    /**
     * Any level is stored and ignoreLevelRestriction is unused, whereas Paper's meta refuses a
     * level outside the enchantment's range unless that flag is true.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        Integer before = enchants.put(enchantment, level);
        return before == null || before != level;
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore(lore);
        copy.enchants.putAll(enchants);
        copy.flags.addAll(flags);
        copy.data.copyFrom(data);
        return copy;
    }
}
