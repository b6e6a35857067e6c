// Stand-in for the host (Bukkit API): an inventory click; clicks move no items here, so cancelling does nothing.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final HumanEntity who;
    private final InventoryView view;
    private final Inventory clicked;
    private final InventoryType.SlotType slotType;
    private final int slot;
    private final ClickType click;

    public InventoryClickEvent(HumanEntity who, InventoryView view, Inventory clicked, InventoryType.SlotType slotType,
            int slot, ClickType click) {
        this.who = who;
        this.view = view;
        this.clicked = clicked;
        this.slotType = slotType;
        this.slot = slot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public InventoryView getView() {
        return view;
    }

    public Inventory getClickedInventory() {
        return clicked;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public int getSlot() {
        return slot;
    }

    public ClickType getClick() {
        return click;
    }

    public ItemStack getCurrentItem() {
        return clicked.getItem(slot);
    }

    /**
     * The body is empty, so the cancel request is dropped and there is no isCancelled, whereas
     * Bukkit records it and the server then undoes the click.
     */
    public void setCancelled(boolean cancel) {
    }
}
