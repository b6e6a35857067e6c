// Stand-in for the host (CraftBukkit, v1_17_R1): copies between Bukkit and server item stacks.
package org.bukkit.craftbukkit.v1_17_R1.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack stack) {
        return new net.minecraft.world.item.ItemStack(stack == null ? null : stack.clone());
    }

    public static ItemStack asBukkitCopy(net.minecraft.world.item.ItemStack stack) {
        return stack.getBukkit() == null ? null : stack.getBukkit().clone();
    }
}
