// Stand-in for the host (net.minecraft, v1_16_R3): a server item stack: the Bukkit stack it was copied from plus its tag.
package net.minecraft.server.v1_16_R3;

public final class ItemStack {
    private final org.bukkit.inventory.ItemStack bukkit;
    private NBTTagCompound tag;

    public ItemStack(org.bukkit.inventory.ItemStack bukkit) {
        this.bukkit = bukkit;
    }

    public org.bukkit.inventory.ItemStack getBukkit() {
        return bukkit;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
