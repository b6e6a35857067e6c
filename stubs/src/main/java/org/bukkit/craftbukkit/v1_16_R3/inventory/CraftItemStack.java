// Stand-in for the host (CraftBukkit, v1_16_R3): copies between Bukkit and server item stacks.
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {
    public static net.minecraft.server.v1_16_R3.ItemStack asNMSCopy(ItemStack stack) {
        return new net.minecraft.server.v1_16_R3.ItemStack(stack.clone());
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_16_R3.ItemStack stack) {
        return stack.getBukkit().clone();
    }
}
