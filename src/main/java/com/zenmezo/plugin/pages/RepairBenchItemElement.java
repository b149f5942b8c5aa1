/*
 * One row of the repair bench list for a single item stack, carrying a RepairItemInteraction as
 * its only choice. When the button is drawn, it appends the row layout and fills in the icon, the
 * name, a durability text and a cost text. Durability shows a percentage capped at 99, or a
 * lost-durability notice for full items below their base max when restore is enabled. The cost
 * text passes ordered checks: a loss reaching zero max, a max below 1, a free repair, an unknown
 * cost identifier, then counting the player's inventory plus containers near the workbench. Any
 * failed check greys out and disables the row.
 */
package com.zenmezo.plugin.pages;

import com.zenmezo.plugin.interactions.RepairItemInteraction;
import com.zenmezo.plugin.util.ItemUtil;
import com.zenmezo.plugin.util.NearbyContainerFinder;
import com.zenmezo.plugin.util.RepairCostHandler;
import com.hypixel.hytale.component.Ref;
import com.hypixel.hytale.component.Store;
import com.hypixel.hytale.server.core.Message;
import com.hypixel.hytale.server.core.asset.type.item.config.Item;
import com.hypixel.hytale.server.core.asset.type.item.config.ResourceType;
import com.hypixel.hytale.server.core.entity.entities.player.pages.choices.ChoiceElement;
import com.hypixel.hytale.server.core.entity.entities.player.pages.choices.ChoiceInteraction;
import com.hypixel.hytale.server.core.inventory.InventoryComponent;
import com.hypixel.hytale.server.core.inventory.ItemStack;
import com.hypixel.hytale.server.core.inventory.container.CombinedItemContainer;
import com.hypixel.hytale.server.core.ui.builder.UICommandBuilder;
import com.hypixel.hytale.server.core.ui.builder.UIEventBuilder;
import com.hypixel.hytale.server.core.universe.PlayerRef;
import com.hypixel.hytale.server.core.universe.world.storage.EntityStore;

import org.joml.Vector3d;

/**
 * UI Element for the Repair Bench page.
 * Displays item icon, name, durability percentage, and repair cost.
 */
public class RepairBenchItemElement extends ChoiceElement {
    /**
     * Shown for missing cost assets, and also returned by getResourceTypeIconUrl as the marker
     * that validateAndSetCostIcon compares against.
     */
    private static final String FALLBACK_ICON = "Icons/Alert.png";

    protected ItemStack itemStack;
    protected Ref<EntityStore> entityReference;
    protected Store<EntityStore> store;
    protected Vector3d workbenchPosition;

    public RepairBenchItemElement(
        ItemStack itemStack,
        RepairItemInteraction interaction,
        Ref<EntityStore> entityReference,
        Store<EntityStore> store,
        Vector3d workbenchPosition
    ) {
        this.itemStack = itemStack;
        // The row triggers only the repair interaction built for this stack.
        this.interactions = new ChoiceInteraction[]{interaction};
        this.entityReference = entityReference;
        this.store = store;
        this.workbenchPosition = workbenchPosition;
    }

    @Override
    public void addButton(UICommandBuilder commandBuilder, UIEventBuilder eventBuilder, String selector, PlayerRef playerRef) {
        String itemId = itemStack.getItemId();
        boolean allowMaxDurabilityRepair = RepairCostHandler.getResolvedRepairMaxDurability(itemId);

        double currentMaxDurability = itemStack.getMaxDurability();
        double itemDefinitionMaxDurability = itemStack.getItem().getMaxDurability();
        // Use getMaxDurability() if it's higher than item definition (preserves custom max durability),
        // fall back to definition if max durability is somehow 0 or lower than definition
        double effectiveMaxDurability = Math.max(currentMaxDurability, itemDefinitionMaxDurability);

        // When restore is allowed the percentage is taken against the effective max, otherwise
        // against the current max.
        int durabilityPercentage = calculateDurabilityPercentage(allowMaxDurabilityRepair, currentMaxDurability, effectiveMaxDurability);

        // The row template is appended before any of its properties are set under the selector.
        commandBuilder.append("#ElementList", "Pages/RepairBenchElement.ui");
        commandBuilder.set(selector + " #Icon.ItemId", itemStack.getItemId());
        commandBuilder.set(selector + " #Name.TextSpans", itemStack.getItem().getTranslationMessage());

        setDurabilityDisplay(commandBuilder, selector, allowMaxDurabilityRepair, currentMaxDurability, itemDefinitionMaxDurability, durabilityPercentage);
        setCostDisplay(commandBuilder, selector, itemId, allowMaxDurabilityRepair);
    }

    private int calculateDurabilityPercentage(boolean allowMaxDurabilityRepair, double currentMaxDurability, double effectiveMaxDurability) {
        if (allowMaxDurabilityRepair) {
            // Capped at 99 so a damaged item never reads 100%, e.g. 995 of 1000 rounds to 100 and
            // shows 99; with a reduced max of 80 against a base of 100, a durability of 80 shows
            // 80%.
            return Math.min(99, (int)Math.round(this.itemStack.getDurability() / effectiveMaxDurability * 100.0));
        }
        return Math.min(99, (int)Math.round(this.itemStack.getDurability() / currentMaxDurability * 100.0));
    }

    private void setDurabilityDisplay(
        UICommandBuilder commandBuilder,
        String selector,
        boolean allowMaxDurabilityRepair,
        double currentMaxDurability,
        double itemDefinitionMaxDurability,
        int durabilityPercentage
    ) {
        // Detect if max durability has been reduced from the item's base definition
        boolean hasLostMaxDurability = currentMaxDurability < itemDefinitionMaxDurability;
        // Compared against the current max, so an item that is full at its reduced max counts as
        // full here.
        boolean isAtCurrentMaxDurability = this.itemStack.getDurability() >= currentMaxDurability;

        // Show the lost-durability notice when max durability restoration is enabled but the item is at its reduced max
        if (allowMaxDurabilityRepair && hasLostMaxDurability && isAtCurrentMaxDurability) {
            // E.g. base max 100, current max 80 and durability 80, with restore enabled, show the
            // notice instead of a percentage.
            commandBuilder.set(selector + " #Durability.TextSpans",
                Message.translation("server.customUI.RepairBenchPage.lostDurability"));
        } else {
            commandBuilder.set(selector + " #Durability.Text", durabilityPercentage + "%");
        }
    }

    /**
     * Checks run in order and each blocking case returns early, so only one cost text is set per
     * row.
     */
    private void setCostDisplay(UICommandBuilder commandBuilder, String selector, String itemId, boolean allowMaxDurabilityRepair) {
        // Check if max durability loss would bring max durability to zero
        double maxDurabilityLoss = RepairCostHandler.getResolvedMaxDurabilityLoss(itemId);
        // Same calculation as RepairItemInteraction, so a row is disabled exactly when that repair
        // would be refused without a message.
        if (maxDurabilityLoss > 0) {
            double currentMaxDurability = this.itemStack.getMaxDurability();
            double currentDurability = this.itemStack.getDurability();
            double effectiveLossAmount = RepairCostHandler.calculateEffectiveLossAmount(currentMaxDurability, currentDurability, maxDurabilityLoss);
            double nextMaxDurability = currentMaxDurability - effectiveLossAmount;

            if (nextMaxDurability <= 0) {
                commandBuilder.set(selector + " #Cost.TextSpans",
                    Message.translation("server.customUI.RepairBenchPage.cannotRepair"));
                this.setDisabledState(commandBuilder, selector);
                return;
            }
        }

        // Items with less than 1 max durability can't be repaired unless max durability repair is enabled
        if (!allowMaxDurabilityRepair && this.itemStack.getMaxDurability() < 1.0) {
            // Applies only when restore is off, since with restore enabled the max can be brought
            // back up.
            commandBuilder.set(selector + " #Cost.TextSpans",
                Message.translation("server.customUI.RepairBenchPage.cannotRepair"));
            this.setDisabledState(commandBuilder, selector);
            return;
        }

        // A scaled cost of 0 means the row stays enabled and no identifier lookup or counting
        // takes place.
        int costQuantity = RepairCostHandler.getScaledCostQuantity(itemId, this.itemStack);

        // Free repair
        if (costQuantity == 0) {
            commandBuilder.set(selector + " #Cost.Text", "Free");
            return;
        }

        // Check if cost item/resource type exists
        String costIdentifier = RepairCostHandler.getCostIdentifier(itemId);
        boolean isResourceType = RepairCostHandler.isUsingResourceType(itemId);

        // Also sets whichever icon matches the cost kind; false means the identifier resolved to
        // nothing, so the row reads Unknown and is disabled.
        boolean costIdentifierExists = this.validateAndSetCostIcon(commandBuilder, selector, costIdentifier, isResourceType);
        if (!costIdentifierExists) {
            commandBuilder.set(selector + " #Cost.Text", "Unknown");
            this.setDisabledState(commandBuilder, selector);
            return;
        }

        // Count total available resources
        CombinedItemContainer inventory = InventoryComponent.getCombined(store, this.entityReference, InventoryComponent.EVERYTHING);
        // Counts across every inventory section and then the containers near the workbench; e.g. 3
        // carried and 4 in chests against a cost of 5 show 7/5, and the row stays enabled.
        int playerInventoryAmount = ItemUtil.countItemsInContainer(inventory, costIdentifier, isResourceType);
        int nearbyChestAmount = NearbyContainerFinder.countItemsInNearbyContainers(this.workbenchPosition, this.store, costIdentifier, isResourceType);
        int totalAmount = playerInventoryAmount + nearbyChestAmount;

        commandBuilder.set(selector + " #Cost.Text", totalAmount + "/" + costQuantity);

        // Show container icon when resources are from nearby chests only
        boolean resourcesAreFromChestOnly = playerInventoryAmount == 0 && nearbyChestAmount >= costQuantity;
        // The container icon appears only when nothing is carried and chests alone cover the cost:
        // 0 carried with 6 in chests shows it, while 0 with 3 does not and also disables the row.
        this.setContainerIconVisibility(commandBuilder, selector, resourcesAreFromChestOnly);

        // Disable button if insufficient resources
        if (totalAmount < costQuantity) {
            this.setDisabledState(commandBuilder, selector);
        }
    }

    /**
     * Items are looked up in the Item asset map and fail when missing or Item.UNKNOWN; resource
     * types fail when no icon is found. On failure the alert icon is shown in the resource type
     * slot. Item costs use #ItemIcon, resource costs use #ResourceTypeIcon.
     */
    private boolean validateAndSetCostIcon(UICommandBuilder commandBuilder, String selector, String costIdentifier, boolean isResourceType) {
        if (!isResourceType) {
            Item item = Item.getAssetMap().getAsset(costIdentifier);
            if (item == null || item == Item.UNKNOWN) {
                commandBuilder.set(selector + " #ResourceTypeIcon.Background", FALLBACK_ICON);
                commandBuilder.set(selector + " #ResourceTypeIcon.Visible", true);
                return false;
            } else {
                commandBuilder.set(selector + " #ItemIcon.ItemId", costIdentifier);
                commandBuilder.set(selector + " #ItemIcon.Visible", true);
            }
        } else {
            String iconUrl = this.getResourceTypeIconUrl(costIdentifier);
            // A resource type that exists but has no icon also ends up here, because the returned
            // marker cannot tell the two cases apart.
            if (iconUrl.equals(FALLBACK_ICON)) {
                commandBuilder.set(selector + " #ResourceTypeIcon.Background", FALLBACK_ICON);
                commandBuilder.set(selector + " #ResourceTypeIcon.Visible", true);
                return false;
            } else {
                commandBuilder.set(selector + " #ResourceTypeIcon.Background", iconUrl);
                commandBuilder.set(selector + " #ResourceTypeIcon.Visible", true);
            }
        }
        return true;
    }

    private String getResourceTypeIconUrl(String resourceTypeId) {
        ResourceType resourceType = ResourceType.getAssetMap().getAsset(resourceTypeId);
        if (resourceType == null) {
            return FALLBACK_ICON;
        }
        String iconUrl = resourceType.getIcon();
        // A null or empty icon path falls back to the alert icon.
        return iconUrl != null && !iconUrl.isEmpty() ? iconUrl : FALLBACK_ICON;
    }

    /**
     * Disables the row, greys out its name and durability, and colours the cost text red.
     */
    private void setDisabledState(UICommandBuilder commandBuilder, String selector) {
        commandBuilder.set(selector + ".Disabled", true);
        commandBuilder.set(selector + " #Name.Style.TextColor", "#808080");
        commandBuilder.set(selector + " #Durability.Style.TextColor", "#808080");
        commandBuilder.set(selector + " #Cost.Style.TextColor", "#ED4337");
    }

    private void setContainerIconVisibility(UICommandBuilder commandBuilder, String selector, boolean visible) {
        commandBuilder.set(selector + " #ContainerIcon.Visible", visible);
    }
}
