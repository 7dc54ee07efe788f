/* Stand-in for Bukkit's Material: a handful of Minecraft 1.12 item types with their numeric ids. */
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), DIRT(3), WOOD(5), APPLE(260), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266),
    DIAMOND_SWORD(276), BREAD(297), PAPER(339), EMERALD(388), NETHER_STAR(399);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The type of a numeric id; an id that this stand-in does not know is AIR. */
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) return material;
        }
        // Unknown ids give AIR here; Bukkit's getMaterial gives null.
        return AIR;
    }

    /** A type by its name or numeric id, as the console's give takes it; null when unknown. */
    public static Material matchMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equalsIgnoreCase(name) || Integer.toString(material.id).equals(name)) return material;
        }
        return null;
    }
}
