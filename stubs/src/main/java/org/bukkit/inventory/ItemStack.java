/* Stand-in for Bukkit's ItemStack: a stack of a numeric item id with data, amount and meta. */
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final int id;
    private final short data;
    private int amount;
    private ItemMeta meta;

    public ItemStack(int id, int amount, short data) {
        this.id = id;
        this.amount = amount;
        this.data = data;
    }

    /** The stack's type; a stack at amount 0 is gone, so it is AIR. */
    public Material getType() {
        return amount > 0 ? Material.getMaterial(id) : Material.AIR;
    }

    public int getTypeId() {
        return id;
    }

    public short getDurability() {
        return data;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    public ItemMeta getItemMeta() {
        // Never null here, unlike Bukkit, which gives null for AIR.
        return meta == null ? new ItemMeta() : meta.copy();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.copy();
        return true;
    }

    /** The same item, whatever the amount. */
    public boolean isSimilar(ItemStack other) {
        return other != null && other.id == id && other.data == data
                && Objects.equals(hasItemMeta() ? meta : null, other.hasItemMeta() ? other.meta : null);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(id, amount, data);
        copy.setItemMeta(meta);
        return copy;
    }

    @Override
    public String toString() {
        return getType() + "(" + id + ":" + data + ") x" + amount + (hasItemMeta() ? " " + meta : "");
    }
}
