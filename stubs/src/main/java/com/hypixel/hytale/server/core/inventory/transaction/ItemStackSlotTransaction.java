// Stand-in for the game server that loads the plugin (see README.md); not the real code.
package com.hypixel.hytale.server.core.inventory.transaction;

public class ItemStackSlotTransaction {
    private final boolean succeeded;

    public ItemStackSlotTransaction(boolean succeeded) {
        this.succeeded = succeeded;
    }

    public boolean succeeded() { return succeeded; }
}
