/*
 * Runs one repair choice for a single inventory slot. It works out the item's new max durability,
 * refuses the repair when it would achieve nothing or leave no max durability, and only then
 * charges the cost through RepairCostHandler. It then swaps the slot's stack for a restored copy.
 * On a successful swap it messages the player, plays two sounds and particles at the workbench,
 * and reopens the repair bench page in refreshing mode. If the swap fails, the charge is refunded.
 * The item context, penalty and workbench position are fixed at construction and read by every
 * step.
 */
package com.zenmezo.plugin.interactions;

import com.zenmezo.plugin.config.RepairConfig;
import com.zenmezo.plugin.pages.RepairBenchPage;
import com.zenmezo.plugin.util.ParticleEffectUtil;
import com.zenmezo.plugin.util.RepairCostHandler;
import com.hypixel.hytale.component.ComponentType;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.math.util.MathUtil;
import com.hypixel.hytale.protocol.SoundCategory;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.type.soundevent.config.SoundEvent;
import com.hypixel.hytale.server.core.entity.entities.Player;
import com.hypixel.hytale.server.core.entity.entities.player.pages.CustomUIPage;
import com.hypixel.hytale.server.core.entity.entities.player.pages.PageManager;
import com.hypixel.hytale.server.core.entity.entities.player.pages.choices.ChoiceInteraction;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemContext;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.CombinedItemContainer;
import com.hypixel.hytale.server.core.inventory.transaction.ItemStackSlotTransaction;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.SoundUtil;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import javax.annotation.Nonnull;

import org.joml.Vector3d;

/**
 * Custom repair item interaction with resource cost support.
 */
public class RepairItemInteraction extends ChoiceInteraction {
    /**
     * Container, slot and stack captured when the page listed this item; performRepair hands the
     * captured stack to the slot replacement together with the repaired one.
     */
    protected final ItemContext itemContext;
    /**
     * Fraction of the effective max durability that is lost, scaled by how much durability is
     * missing; only applied when no max durability loss is configured and max durability repair is
     * allowed, and also passed to the rebuilt page.
     */
    protected final double repairPenalty;
    protected final Vector3d workbenchPosition;

    public RepairItemInteraction(ItemContext itemContext, double repairPenalty, Vector3d workbenchPosition) {
        this.itemContext = itemContext;
        this.repairPenalty = repairPenalty;
        this.workbenchPosition = workbenchPosition;
    }

    @Override
    public void run(@Nonnull Store<EntityStore> store, @Nonnull Ref<EntityStore> entityRef, @Nonnull PlayerRef playerRef) {
        Player player = store.getComponent(entityRef, Player.getComponentType());
        assert player != null;

        ItemStack itemStack = this.itemContext.getItemStack();
        String itemId = itemStack.getItemId();

        // Both settings are resolved per item id; a positive maxDurabilityLoss takes precedence
        // over allowMaxDurabilityRepair, both in the checks below and in
        // calculateNewMaxDurability.
        boolean allowMaxDurabilityRepair = RepairCostHandler.getResolvedRepairMaxDurability(itemId);
        double maxDurabilityLoss = RepairCostHandler.getResolvedMaxDurabilityLoss(itemId);

        // Calculate new max durability after repair
        double newMaxDurability = this.calculateNewMaxDurability(itemStack, allowMaxDurabilityRepair, maxDurabilityLoss);

        // Get original item max durability for edge cases
        double originalMaxDurability = itemStack.getItem().getMaxDurability();
        double currentDurability = itemStack.getDurability();
        double currentMaxDurability = itemStack.getMaxDurability();

        // Check if repair should proceed
        if (maxDurabilityLoss > 0) {
            // With maxDurabilityLoss: only block if max durability would reach 0 from this repair.
            // Allow repairing items where previous loss already reduced max durability.
            if (newMaxDurability <= 0) {
                // Returns with no message; the row for this item is already shown as cannotRepair
                // and disabled by the same calculation in RepairBenchItemElement.
                return;
            }
        } else if (allowMaxDurabilityRepair) {
            // Normal repair mechanic with penalty
            if (currentDurability >= newMaxDurability && currentMaxDurability >= originalMaxDurability) {
                // The penalised max would not exceed the current durability and no base max was
                // lost, so the repair gains nothing; e.g. penalty 1.0 and durability 60 of 100
                // give floor(100 - 100 * 1.0 * 0.4) = 60, which equals the current durability.
                playerRef.sendMessage(
                    Message.translation("server.general.repair.penaltyTooBig")
                        .color(RepairConfig.getInstance().getResolvedMessageColor())
                );
                return;
            }
        } else {
            // No max durability repair allowed
            if (currentDurability >= currentMaxDurability) {
                // Without max durability restore, an item already at its current max has nothing
                // to repair.
                playerRef.sendMessage(
                    Message.translation("server.general.repair.alreadyRepaired")
                        .color(RepairConfig.getInstance().getResolvedMessageColor())
                );
                return;
            }
        }

        // Try to charge resources for this repair
        if (!RepairCostHandler.tryCharge(playerRef, workbenchPosition, store, itemId, itemStack, entityRef)) {
            // Charging happens only after every refusal check, so a refused repair takes nothing,
            // and before the slot swap, so a failed swap can be refunded below.
            return;
        }

        // Perform repair with refund on failure
        boolean repairSucceeded = this.performRepair(itemStack, newMaxDurability, playerRef, player.getPageManager(), entityRef, store);
        if (!repairSucceeded) {
            // Undoes the charge made above, because the slot replacement did not go through and
            // the player keeps the unrepaired item.
            RepairCostHandler.refundCharge(store, itemId, itemStack, entityRef);
        }
    }

    /**
     * Looks up the sound index by asset key and plays it as a 3D SFX sound at the given position.
     */
    private static void playSoundByKey(Store<EntityStore> store, String soundsKey, Vector3d position) {
        int soundsIndex = SoundEvent.getAssetMap().getIndex(soundsKey);
        SoundUtil.playSoundEvent3d(soundsIndex, SoundCategory.SFX, position.x, position.y, position.z, 1.0f, 1.0f, store);
    }

    /**
     * Returns the max durability that the repaired stack will be given, using one of three rules
     * chosen by the resolved settings.
     */
    private double calculateNewMaxDurability(ItemStack itemStack, boolean allowMaxDurabilityRepair, double maxDurabilityLoss) {
        double currentMaxDurability = itemStack.getMaxDurability();
        double itemDefinitionMaxDurability = itemStack.getItem().getMaxDurability();
        // Use getMaxDurability() if it's higher than item definition (preserves custom max durability),
        // fall back to definition if max durability is somehow 0 or lower than definition
        double effectiveOriginalMaxDurability = Math.max(currentMaxDurability, itemDefinitionMaxDurability);

        // Reached only when both the stack's max and the definition's max are zero or below;
        // returning 0 makes a configured loss refuse the repair in run.
        if (effectiveOriginalMaxDurability <= 0) {
            return 0.0;
        }

        // If maxDurabilityLoss is configured, always apply it — the item is losing permanent max durability
        if (maxDurabilityLoss > 0) {
            double currentDurability = itemStack.getDurability();
            // The loss is taken from the current max, not the effective one, so reductions add up
            // over repeated repairs; RepairCostHandler derives the amount from current max,
            // current durability and the configured loss.
            double effectiveLossAmount = RepairCostHandler.calculateEffectiveLossAmount(
                currentMaxDurability, currentDurability, maxDurabilityLoss);
            return currentMaxDurability - effectiveLossAmount;
        }

        // Standard repair: restore max durability if enabled
        if (!allowMaxDurabilityRepair) {
            // Max stays as it is, so the repair only refills durability up to the current max.
            return currentMaxDurability;
        }

        // Apply penalty based on missing durability
        double currentDurability = itemStack.getDurability();
        // The missing fraction is measured against the effective max, so lost max counts as
        // missing too; e.g. effective max 200, durability 50, penalty 0.2 give ratio 0.75 and
        // floor(200 - 200 * 0.2 * 0.75) = 170.
        double repairRatio = 1.0 - currentDurability / effectiveOriginalMaxDurability;
        return MathUtil.floor(
            effectiveOriginalMaxDurability - effectiveOriginalMaxDurability * this.repairPenalty * repairRatio
        );
    }

    /**
     * Perform the actual item repair. Returns true if successful.
     */
    private boolean performRepair(
        ItemStack itemStack,
        double newMaxDurability,
        PlayerRef playerRef,
        PageManager pageManager,
        Ref<EntityStore> entityRef,
        Store<EntityStore> store
    ) {
        // Builds the repaired stack from newMaxDurability; the original stack is still needed for
        // the replacement call below.
        ItemStack repairedItem = itemStack.withRestoredDurability(newMaxDurability);
        ItemStackSlotTransaction transaction = this.itemContext.getContainer().replaceItemStackInSlot(
            this.itemContext.getSlot(), itemStack, repairedItem
        );

        // Nothing has been sent or played yet, so the caller's refund leaves the player exactly as
        // before.
        if (!transaction.succeeded()) {
            return false;
        }

        Message itemName = repairedItem.getItem().getTranslationMessage();
        playerRef.sendMessage(
            Message.translation("server.general.repair.successful")
                .param("itemName", itemName)
                .color(RepairConfig.getInstance().getResolvedMessageColor())
        );

        playSoundByKey(store, "SFX_Item_Repair", this.workbenchPosition);
        playSoundByKey(store, "SFX_Drop_Items_Metal", this.workbenchPosition);

        ParticleEffectUtil.spawnRepairParticles(this.workbenchPosition, store);

        // Rebuilt last so the new list reflects the repaired stack in the slot.
        this.refreshRepairBenchPage(pageManager, entityRef, store, playerRef);

        return true;
    }

    /**
     * Flags the open page as refreshing so its onDismiss skips the close sound when it is
     * replaced, then opens a new page created with isRefreshing true so its build skips the open
     * sound. The new list is drawn from armor, hotbar, utility and storage combined.
     */
    private void refreshRepairBenchPage(PageManager pageManager, Ref<EntityStore> entityRef, Store<EntityStore> store, PlayerRef playerRef) {
        CustomUIPage currentPage = pageManager.getCustomPage();
        if (currentPage instanceof RepairBenchPage repairPage) {
            repairPage.setRefreshing(true);
        }

        CombinedItemContainer inventory = InventoryComponent.getCombined(
            store, entityRef, new ComponentType[]{
                InventoryComponent.Armor.getComponentType(),
                InventoryComponent.Hotbar.getComponentType(),
                InventoryComponent.Utility.getComponentType(),
                InventoryComponent.Storage.getComponentType()
            }
        );

        RepairBenchPage newPage = new RepairBenchPage(playerRef, inventory, this.repairPenalty, this.workbenchPosition, entityRef, store, true);
        pageManager.openCustomPage(entityRef, store, newPage);
    }
}
