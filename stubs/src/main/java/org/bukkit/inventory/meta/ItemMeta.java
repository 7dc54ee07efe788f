/* Stand-in for Bukkit's ItemMeta: an item's display name, lore, flags and enchantments. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta {
    private String displayName;
    private List<String> lore = new ArrayList<>();
    private final Set<ItemFlag> flags = new LinkedHashSet<>();
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    public boolean hasDisplayName() {
        return displayName != null && !displayName.isEmpty();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean hasLore() {
        return !lore.isEmpty();
    }

    public List<String> getLore() {
        return hasLore() ? new ArrayList<>(lore) : null;
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? new ArrayList<>() : new ArrayList<>(lore);
    }

    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(Arrays.asList(itemFlags));
    }

    /**
     * Any level is stored and ignoreLevelRestriction is ignored, unlike Bukkit, which refuses a
     * level outside the enchantment's range when that flag is false.
     */
    public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchantment, level);
    }

    public boolean isEmpty() {
        return !hasDisplayName() && lore.isEmpty() && flags.isEmpty() && enchants.isEmpty();
    }

    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore = new ArrayList<>(lore);
        copy.flags.addAll(flags);
        copy.enchants.putAll(enchants);
        return copy;
    }

    @Override
    public boolean equals(Object other) {
        // Two metas are equal here when their toString text matches, while Bukkit compares the
        // fields themselves.
        return other instanceof ItemMeta && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return ((hasDisplayName() ? "'" + displayName + "' " : "") + (hasLore() ? lore + " " : "")
                + (enchants.isEmpty() ? "" : enchants + " ") + (flags.isEmpty() ? "" : flags)).trim();
    }
}
