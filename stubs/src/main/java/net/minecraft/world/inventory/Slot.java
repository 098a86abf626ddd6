// Stand-in for Minecraft, written for this project: one menu slot onto a container index, with the place/take rules menus ask.
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() { return container.m_8020_(slot); }

    public boolean m_6657_() { return !m_7993_().m_41619_(); }

    public void m_5852_(ItemStack stack) {
        container.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_269060_(ItemStack stack) { m_5852_(stack); }

    public void m_6654_() { container.m_6596_(); }

    public int m_6641_() { return container.getMaxStackSize(); }

    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }

    public ItemStack m_6201_(int amount) { return container.m_7407_(slot, amount); }

    public boolean m_5857_(ItemStack stack) { return true; }

    public boolean m_8010_(Player player) { return true; }

    public boolean m_6659_() { return true; }

    public boolean m_150651_(Player player) { return m_8010_(player) && m_5857_(m_7993_()); }

    public void onTake(Player player, ItemStack stack) { m_6654_(); }

    public ItemStack m_150659_(ItemStack stack) { return safeInsert(stack, stack.m_41613_()); }

    public ItemStack safeInsert(ItemStack stack, int count) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack here = m_7993_();
        int n = Math.min(Math.min(count, stack.m_41613_()), m_5866_(stack) - here.m_41613_());
        if (n <= 0) return stack;
        if (here.m_41619_()) m_269060_(stack.split(n));
        else if (ItemStack.m_150942_(here, stack)) {
            stack.m_41774_(n);
            here.m_41769_(n);
            m_269060_(here);
        }
        return stack;
    }

    public Optional<ItemStack> tryRemove(int count, int decrement, Player player) {
        if (!m_8010_(player) || !m_150651_(player) && decrement < m_7993_().m_41613_()) return Optional.empty();
        count = Math.min(count, decrement);
        ItemStack taken = m_6201_(count);
        if (taken.m_41619_()) return Optional.empty();
        if (m_7993_().m_41619_()) m_269060_(ItemStack.f_41583_);
        return Optional.of(taken);
    }

    public ItemStack safeTake(int count, int decrement, Player player) {
        Optional<ItemStack> taken = tryRemove(count, decrement, player);
        taken.ifPresent(s -> onTake(player, s));
        return taken.orElse(ItemStack.f_41583_);
    }

    /**
     * Both arguments are ignored here; Forge's Slot stores them as the atlas and sprite of the
     * empty slot's background icon.
     */
    public Slot setBackground(ResourceLocation atlas, ResourceLocation sprite) {
        return this;
    }
}
