/* Stand-in for Bukkit's PlayerInventory: the 36 storage slots; a stack at amount 0 is gone. */
package org.bukkit.inventory;

public class PlayerInventory {
    private final ItemStack[] contents = new ItemStack[36];

    /** The live stacks, not copies. */
    public ItemStack[] getStorageContents() {
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null && contents[i].getAmount() <= 0) contents[i] = null;
        }
        return contents;
    }

    public ItemStack getItem(int index) {
        return getStorageContents()[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    /** Fills up similar stacks to 64, then empty slots; what does not fit is lost. */
    public void addItem(ItemStack item) {
        int left = item.getAmount();
        ItemStack[] stacks = getStorageContents();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < stacks.length && left > 0; i++) {
                if (pass == 1 && stacks[i] == null) {
                    stacks[i] = item.clone();
                    stacks[i].setAmount(0);
                }
                if (stacks[i] != null && stacks[i].isSimilar(item)) {
                    // Always caps at 64; Bukkit uses each item's own max stack size.
                    int add = Math.min(left, 64 - stacks[i].getAmount());
                    stacks[i].setAmount(stacks[i].getAmount() + add);
                    left -= add;
                }
            }
        }
    }
}
