// Stand-in for the host (Bukkit API): sound names the YAML resources use.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_OPEN, BLOCK_NOTE_BLOCK_PLING, ENTITY_VILLAGER_TRADE, UI_BUTTON_CLICK, ITEM_BOOK_PAGE_TURN
}
