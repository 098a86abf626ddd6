// Stand-in for Minecraft, written for this project: a player's main, armour and offhand slots, adding, counting and dropping stacks.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> armor = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> offhand = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, armor, offhand);
    public final Player f_35978_;
    public int selected;

    public Inventory(Player player) { this.f_35978_ = player; }

    public static int getSelectionSize() { return 9; }
    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? f_35974_.get(selected) : ItemStack.f_41583_; }

    @Override public int m_6643_() { return 41; }

    @Override public boolean isEmpty() {
        for (List<ItemStack> l : compartments) for (ItemStack s : l) if (!s.m_41619_()) return false;
        return true;
    }

    private NonNullList<ItemStack> list(int slot) {
        for (NonNullList<ItemStack> l : compartments) {
            if (slot < l.size()) return l;
            slot -= l.size();
        }
        return null;
    }

    private int index(int slot) {
        for (NonNullList<ItemStack> l : compartments) {
            if (slot < l.size()) return slot;
            slot -= l.size();
        }
        return -1;
    }

    @Override public ItemStack m_8020_(int slot) {
        NonNullList<ItemStack> l = list(slot);
        return l == null ? ItemStack.f_41583_ : l.get(index(slot));
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        NonNullList<ItemStack> l = list(slot);
        if (l != null) l.set(index(slot), stack);
    }

    @Override public ItemStack m_7407_(int slot, int count) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack out = s.split(count);
        if (s.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        return out;
    }

    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = m_8020_(slot);
        m_6836_(slot, ItemStack.f_41583_);
        return s;
    }

    /**
     * Does nothing here; Minecraft counts changes on each call.
     */
    @Override public void m_6596_() { }

    /**
     * Only identity is checked; Minecraft also rejects a removed player or one more than 8 blocks
     * away.
     */
    @Override public boolean m_6542_(Player player) { return player == f_35978_; }

    public int getFreeSlot() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    public void tick() {
        for (List<ItemStack> l : compartments) {
            for (int i = 0; i < l.size(); i++) {
                if (!l.get(i).m_41619_()) l.get(i).inventoryTick(f_35978_.m_9236_(), f_35978_, i, l == f_35974_ && i == selected);
            }
        }
    }

    /**
     * Merges into main slots in index order only; Minecraft tries the selected slot and the
     * offhand first, and creative players discard stacks that do not fit.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack s = f_35974_.get(i);
            if (!s.m_41619_() && ItemStack.m_150942_(s, stack) && s.m_41613_() < s.m_41741_()) {
                int move = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                s.m_41769_(move);
                stack.m_41774_(move);
            }
        }
        while (!stack.m_41619_()) {
            int free = getFreeSlot();
            if (free < 0) return false;
            f_35974_.set(free, stack.m_41777_());
            stack.m_41764_(0);
        }
        return true;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        if (!m_36054_(stack) && !stack.m_41619_()) f_35978_.m_36176_(stack, false);
    }

    public void dropAll() {
        for (List<ItemStack> l : compartments) {
            for (int i = 0; i < l.size(); i++) {
                if (!l.get(i).m_41619_()) f_35978_.m_36176_(l.get(i), true);
                l.set(i, ItemStack.f_41583_);
            }
        }
    }
}
