// Stand-in for Minecraft, written for this project: where a server menu sends its slot and data changes; mirror() keeps a client copy in step.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);

    void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack);

    void sendDataChange(AbstractContainerMenu menu, int id, int value);

    static ContainerSynchronizer mirror(AbstractContainerMenu client) {
        return new ContainerSynchronizer() {
            public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) { client.setItem(slot, stack.m_41777_()); }

            public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) { client.setCarried(stack.m_41777_()); }

            public void sendDataChange(AbstractContainerMenu menu, int id, int value) { client.setData(id, value); }
        };
    }
}
