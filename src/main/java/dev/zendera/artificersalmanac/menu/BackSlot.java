/*
 * Shows the player's Curios "back" slot as a one-item menu slot, at position 77, 26. Reads and
 * writes go to stack 0 of the player's "back" curio handler, not to the slot's own one-item
 * container. Each call looks up the handler again. When the curio type has no slots, or the lookup
 * throws, the slot is inactive, reads as empty and accepts nothing.
 */
package dev.zendera.artificersalmanac.menu;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * The Back curio slot, shown as a menu slot.
 */
public final class BackSlot extends Slot {

    private static final String ID = "back";
    private final Player player;

    public BackSlot(Player player) {
        super(new SimpleContainer(1), 0, 77, 26);
        this.player = player;
        setBackground(InventoryMenu.f_39692_, new ResourceLocation(CuriosApi.MODID, "slot/empty_back_slot"));
    }

    /**
     * Empty when the Curios inventory is absent, has no "back" handler, or that handler has zero
     * slots. A RuntimeException during lookup is also treated as empty.
     */
    private Optional<IDynamicStackHandler> handler() {
        try {
            return CuriosApi.getCuriosInventory(player).resolve()
                .flatMap(inv -> inv.getStacksHandler(ID))
                .map(ICurioStacksHandler::getStacks)
                .filter(h -> h.getSlots() > 0);
        } catch (RuntimeException e) { return Optional.empty(); }
    }

    /**
     * Hidden while the player's ability flag f_35937_ is set, and whenever no handler resolves.
     */
    @Override public boolean m_6659_() { return !player.m_150110_().f_35937_ && handler().isPresent(); }

    @Override public ItemStack m_7993_() {
        return handler().map(h -> h.getStackInSlot(0)).orElse(ItemStack.f_41583_);
    }

    @Override public boolean m_6657_() { return !m_7993_().m_41619_(); }

    @Override public void m_5852_(ItemStack stack) {
        handler().ifPresent(h -> h.setStackInSlot(0, stack));
        m_6654_();
    }

    @Override public void m_269060_(ItemStack stack) { m_5852_(stack); }

    /**
     * Takes the whole stack whatever the amount. Amount 1 on a stack of 3 returns a copy of all 3
     * and clears the curio.
     */
    @Override public ItemStack m_6201_(int amount) {
        ItemStack s = m_7993_();
        if (s.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = s.m_41777_();
        m_5852_(ItemStack.f_41583_);
        return taken;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        if (handler().isEmpty()) return false;
        // Item validity is decided by Curios for "back" index 0.
        try { return CuriosApi.isStackValid(new SlotContext(ID, player, 0, false, true), stack); }
        catch (RuntimeException e) { return false; }
    }

    @Override public int m_6641_() { return 1; }
    @Override public int m_5866_(ItemStack s) { return 1; }
}
