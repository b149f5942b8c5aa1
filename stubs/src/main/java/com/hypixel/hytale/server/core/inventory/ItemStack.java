// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.inventory;

import com.hypixel.hytale.server.core.asset.type.item.config.Item;

/** An immutable stack of one item with its durability. */
public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("Empty", 0, 0, 0);

    private final String itemId;
    private final int quantity;
    private final double durability;
    private final double maxDurability;

    /** Full durability, as the item asset gives it. */
    public ItemStack(String itemId, int quantity) {
        this(itemId, quantity, maxDurabilityOf(itemId), maxDurabilityOf(itemId));
    }

    public ItemStack(String itemId, int quantity, double durability, double maxDurability) {
        this.itemId = itemId;
        this.quantity = quantity;
        this.durability = durability;
        this.maxDurability = maxDurability;
    }

    private static double maxDurabilityOf(String itemId) {
        Item item = Item.getAssetMap().getAsset(itemId);
        return item != null ? item.getMaxDurability() : 0;
    }

    public static boolean isEmpty(ItemStack itemStack) {
        return itemStack == null || itemStack == EMPTY || itemStack.quantity <= 0;
    }

    public String getItemId() { return itemId; }

    /** Item.UNKNOWN where no asset has this id. */
    public Item getItem() {
        Item item = Item.getAssetMap().getAsset(itemId);
        return item != null ? item : Item.UNKNOWN;
    }

    public int getQuantity() { return quantity; }

    public double getDurability() { return durability; }

    public double getMaxDurability() { return maxDurability; }

    public boolean isUnbreakable() { return maxDurability <= 0; }

    public ItemStack withQuantity(int quantity) { return new ItemStack(itemId, quantity, durability, maxDurability); }

    /** Durability and max durability both set to maxDurability. */
    public ItemStack withRestoredDurability(double maxDurability) {
        return new ItemStack(itemId, quantity, maxDurability, maxDurability);
    }

    public boolean isStackableWith(ItemStack other) {
        return other != null && itemId.equals(other.itemId) && durability == other.durability && maxDurability == other.maxDurability;
    }

    @Override
    public String toString() {
        return itemId + " x" + quantity + (maxDurability > 0 ? " (" + durability + "/" + maxDurability + ")" : "");
    }
}
