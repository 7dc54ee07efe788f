/* Stand-in for Bukkit's Enchantment: a few 1.12 enchantments, looked up by name. */
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public final class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new HashMap<>();
    private final String name;

    static {
        for (String name : new String[]{"PROTECTION_ENVIRONMENTAL", "DAMAGE_ALL", "DIG_SPEED", "DURABILITY",
                "LOOT_BONUS_BLOCKS", "LOOT_BONUS_MOBS", "ARROW_INFINITE", "LUCK"}) {
            BY_NAME.put(name, new Enchantment(name));
        }
    }

    private Enchantment(String name) {
        this.name = name;
    }

    /**
     * Names outside these eight give null here; Bukkit's getByName knows every enchantment.
     */
    public static Enchantment getByName(String name) {
        return BY_NAME.get(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
