// Stand-in for Minecraft, written for this project: the player's own menu (crafting grid, armour, inventory, hotbar, offhand).
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");
    public final boolean active;
    private final Player owner;
    private final TransientCraftingContainer craftSlots = new TransientCraftingContainer(this, 2, 2);

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        this.active = active;
        this.owner = owner;
        // Nothing ever fills this result slot here, while Minecraft's InventoryMenu shows the 2x2
        // grid's crafting output in it.
        m_38897_(new Slot(new SimpleContainer(1), 0, 154, 28) {
            public boolean m_5857_(ItemStack stack) { return false; }
        });
        for (int i = 0; i < 4; i++) m_38897_(new Slot(craftSlots, i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        // Any item fits these armour slots here; Minecraft's take only items worn in that slot.
        for (int i = 0; i < 4; i++) m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
            public int m_6641_() { return 1; }
        });
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 142));
        m_38897_(new Slot(inventory, 40, 77, 62));
    }

    public boolean m_6875_(Player player) { return true; }

    public void m_6877_(Player player) {
        super.m_6877_(player);
        m_150411_(player, craftSlots);
    }

    public ItemStack m_7648_(Player player, int index) {
        Slot slot = m_38853_(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        boolean moved;
        if (index >= 9 && index < 36) moved = m_38903_(stack, 36, 45, false);
        else if (index >= 36 && index < 45) moved = m_38903_(stack, 9, 36, false);
        else moved = m_38903_(stack, 9, 45, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }
}
