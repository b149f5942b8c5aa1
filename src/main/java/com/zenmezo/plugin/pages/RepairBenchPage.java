/*
 * Repair bench screen. The constructor scans a container's slots into list rows before the base
 * page is set up. build either lets the base class render those rows or shows a centred no-items
 * label. The isRefreshing flag links it to RepairItemInteraction: a page created as a refresh
 * skips its open sound on the first build, and a page flagged through setRefreshing skips its
 * close sound when dismissed, so reopening after a repair is silent.
 */
package com.zenmezo.plugin.pages;

import com.zenmezo.plugin.config.RepairConfig;
import com.zenmezo.plugin.interactions.RepairItemInteraction;
import com.zenmezo.plugin.util.RepairCostHandler;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.protocol.SoundCategory;
import com.hypixel.hytale.protocol.packets.interface_.CustomPageLifetime;
import com.hypixel.hytale.server.core.asset.type.soundevent.config.SoundEvent;
import com.hypixel.hytale.server.core.entity.entities.player.pages.choices.ChoiceBasePage;
import com.hypixel.hytale.server.core.entity.entities.player.pages.choices.ChoiceElement;
import com.hypixel.hytale.server.core.inventory.ItemContext;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.ItemContainer;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.SoundUtil;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import javax.annotation.Nonnull;

import org.joml.Vector3d;

/**
 * Repair Bench custom page.
 * Extends ChoiceBasePage with refresh support and sound management.
 */
public class RepairBenchPage extends ChoiceBasePage {

    /**
     * True from the constructor makes the next build skip the open sound; set through
     * setRefreshing before the page is replaced, it makes onDismiss skip the close sound.
     */
    private boolean isRefreshing;

    public RepairBenchPage(PlayerRef playerRef, ItemContainer itemContainer, double repairPenalty, Vector3d workbenchPosition, Ref<EntityStore> entityReference, Store<EntityStore> store) {
        this(playerRef, itemContainer, repairPenalty, workbenchPosition, entityReference, store, false);
    }

    public RepairBenchPage(PlayerRef playerRef, ItemContainer itemContainer, double repairPenalty, Vector3d workbenchPosition, Ref<EntityStore> entityReference, Store<EntityStore> store, boolean isRefreshing) {
        // The rows must exist before the base constructor runs, which is why buildRepairableItems
        // is static.
        super(playerRef, buildRepairableItems(itemContainer, repairPenalty, workbenchPosition, entityReference, store), "Pages/RepairBenchPage.ui");
        this.setLifetime(CustomPageLifetime.CanDismissOrCloseThroughInteraction);
        this.isRefreshing = isRefreshing;
    }

    @Override
    public void build(@Nonnull Ref<EntityStore> entityRef, @Nonnull UICommandBuilder commandBuilder, @Nonnull UIEventBuilder eventBuilder, @Nonnull Store<EntityStore> store) {
        // A null or empty element list falls through to the no-items label.
        if (this.getElements() != null && this.getElements().length > 0) {
            super.build(entityRef, commandBuilder, eventBuilder, store);
        } else {
            commandBuilder.append(this.getPageLayout());
            commandBuilder.clear("#ElementList");
            commandBuilder.appendInline("#ElementList",
                "Label { Text: %server.customUI.RepairBenchPage.noItems; Padding: (Top: 120); Style: (Alignment: Center, TextColor: #ffffff(0.6)); }");
        }

        if (!this.isRefreshing) {
            int openSoundIndex = SoundEvent.getAssetMap().getIndex("SFX_Workbench_Open");
            SoundUtil.playSoundEvent2d(entityRef, openSoundIndex, SoundCategory.UI, store);
        } else {
            // Cleared after one skipped open sound, so a later dismissal of this page plays the
            // close sound.
            this.isRefreshing = false;
        }
    }

    @Override
    public void onDismiss(@Nonnull Ref<EntityStore> entityRef, @Nonnull Store<EntityStore> store) {
        if (!this.isRefreshing) {
            int closeSoundIndex = SoundEvent.getAssetMap().getIndex("SFX_Workbench_Close");
            SoundUtil.playSoundEvent2d(entityRef, closeSoundIndex, SoundCategory.UI, store);
        }

        super.onDismiss(entityRef, store);
    }

    public void setRefreshing(boolean refreshing) {
        this.isRefreshing = refreshing;
    }

    protected static ChoiceElement[] buildRepairableItems(ItemContainer itemContainer, double repairPenalty, Vector3d workbenchPosition, Ref<EntityStore> entityReference, Store<EntityStore> store) {
        // Any missing argument yields an empty list, which build shows as the no-items label.
        if (entityReference == null || store == null || itemContainer == null) {
            return new ChoiceElement[0];
        }

        ObjectArrayList<ChoiceElement> elements = new ObjectArrayList<>();
        RepairConfig config = RepairConfig.getInstance();

        for (short slotIndex = 0; slotIndex < itemContainer.getCapacity(); slotIndex++) {
            ItemStack itemStack = itemContainer.getItemStack(slotIndex);

            // Empty, unbreakable and configured-excluded stacks never get a row.
            if (ItemStack.isEmpty(itemStack) || itemStack.isUnbreakable()) {
                continue;
            }

            if (config.isItemExcluded(itemStack.getItemId())) {
                continue;
            }

            // Items that can be repaired or have lost max durability from previous repairs
            boolean hasCurrentDamage = itemStack.getDurability() < itemStack.getMaxDurability();
            // Compared against the item definition, so max durability lost in earlier repairs
            // keeps a full item listed.
            boolean hasPermanentDamageLoss = itemStack.getMaxDurability() < itemStack.getItem().getMaxDurability();

            if (hasCurrentDamage || hasPermanentDamageLoss) {
                String itemId = itemStack.getItemId();
                boolean allowMaxDurabilityRepair = RepairCostHandler.getResolvedRepairMaxDurability(itemId);

                // Items with lost max durability can only be repaired if allowMaxDurabilityRepair is true
                if (!hasCurrentDamage && !allowMaxDurabilityRepair) {
                    // E.g. max 80 of base 100 with durability 80 is skipped when restore is off,
                    // since refilling to 80 would change nothing.
                    continue;
                }

                // Each row gets its own context holding this slot index and the stack seen now;
                // its interaction later replaces the stack in that slot.
                ItemContext itemContext = new ItemContext(itemContainer, slotIndex, itemStack);
                elements.add(new RepairBenchItemElement(itemStack, new RepairItemInteraction(
                    itemContext, repairPenalty, workbenchPosition), entityReference, store, workbenchPosition));
            }
        }

        return elements.toArray(ChoiceElement[]::new);
    }
}
