// Stand-in for Minecraft, written for this project: a menu of slots and synced ints; clicks, shift-moves, buttons, and change broadcast to a client copy.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.create();
    public final int f_38840_;
    @Nullable private final MenuType<?> menuType;
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private ItemStack lastCarried = ItemStack.f_41583_;
    @Nullable private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData data) {
        for (int i = 0; i < data.m_6499_(); i++) addDataSlot(DataSlot.forContainer(data, i));
    }

    public Slot m_38853_(int index) { return f_38839_.get(index); }

    public ItemStack m_142621_() { return carried; }

    public void setCarried(ItemStack stack) { this.carried = stack; }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    public boolean m_6366_(Player player, int id) { return false; }

    public void m_6199_(Container container) { m_38946_(); }

    /**
     * Runs on any side and ignores whether the player is alive or disconnected; Minecraft only
     * returns carried items on the server and drops them for a dead or disconnected player.
     */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            if (!player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }

    /**
     * No alive, disconnected or server-side check is made here; Minecraft drops everything for a
     * dead or disconnected player.
     */
    protected void m_150411_(Player player, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack s = container.m_8020_(i);
            if (s.m_41619_()) continue;
            container.m_6836_(i, ItemStack.f_41583_);
            if (!player.m_150109_().m_36054_(s) && !s.m_41619_()) player.m_36176_(s, false);
        }
    }

    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20238_(Vec3.m_82512_(pos)) <= 64.0, true);
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        sendAllDataToRemote();
    }

    /**
     * Resends by clearing the remembered copies and broadcasting each change; Minecraft sends one
     * initial-data packet with every slot, the carried stack and the data.
     */
    public void sendAllDataToRemote() {
        for (int i = 0; i < f_38839_.size(); i++) lastSlots.set(i, ItemStack.f_41583_);
        for (DataSlot d : dataSlots) d.forceChanged();
        lastCarried = null;
        m_38946_();
    }

    /**
     * Only the synchronizer is told; Minecraft also notifies each added ContainerListener of slot
     * and data changes.
     */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.matches(now, lastSlots.get(i))) {
                lastSlots.set(i, now.m_41777_());
                if (synchronizer != null) synchronizer.sendSlotChange(this, i, now);
            }
        }
        if (lastCarried == null || !ItemStack.matches(carried, lastCarried)) {
            lastCarried = carried.m_41777_();
            if (synchronizer != null) synchronizer.sendCarriedChange(this, carried);
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            DataSlot d = dataSlots.get(i);
            if (d.checkAndClearUpdateFlag() && synchronizer != null) synchronizer.sendDataChange(this, i, d.get());
        }
    }

    public void setItem(int slot, ItemStack stack) { m_38853_(slot).m_5852_(stack); }

    /**
     * An id out of range is ignored here; Minecraft throws.
     */
    public void setData(int id, int value) { if (id >= 0 && id < dataSlots.size()) dataSlots.get(id).set(value); }

    /**
     * SWAP, CLONE, PICKUP_ALL and QUICK_CRAFT fall through to a plain pickup here; Minecraft gives
     * each its own handling, including drag-splitting.
     */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0) return;
            Slot slot = m_38853_(slotId);
            if (!slot.m_8010_(player)) return;
            for (ItemStack moved = m_7648_(player, slotId); !moved.m_41619_() && ItemStack.isSameItem(slot.m_7993_(), moved);
                 moved = m_7648_(player, slotId)) {}
        } else if (type == ClickType.THROW) {
            if (slotId < 0 || !carried.m_41619_()) return;
            Slot slot = m_38853_(slotId);
            ItemStack taken = slot.safeTake(button == 0 ? 1 : slot.m_7993_().m_41613_(), Integer.MAX_VALUE, player);
            if (!taken.m_41619_()) player.m_36176_(taken, true);
        } else if (slotId < 0) {
            if (!carried.m_41619_()) player.m_36176_(button == 0 ? carried : carried.split(1), true);
            if (button == 0) carried = ItemStack.f_41583_;
        } else {
            pickup(m_38853_(slotId), button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY, player);
        }
        m_38946_();
    }

    private void pickup(Slot slot, ClickAction action, Player player) {
        ItemStack here = slot.m_7993_();
        if (carried.m_41720_().m_142207_(carried, slot, action, player)
                || here.m_41720_().m_142305_(here, carried, slot, action, player, slotAccess())) return;
        if (here.m_41619_()) {
            if (!carried.m_41619_()) {
                int n = action == ClickAction.PRIMARY ? carried.m_41613_() : 1;
                carried = slot.safeInsert(carried, n);
            }
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int n = action == ClickAction.PRIMARY ? here.m_41613_() : (here.m_41613_() + 1) / 2;
                carried = slot.safeTake(n, Integer.MAX_VALUE, player);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(here, carried)) {
                    carried = slot.safeInsert(carried, action == ClickAction.PRIMARY ? carried.m_41613_() : 1);
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    ItemStack old = here;
                    slot.m_269060_(carried);
                    carried = old;
                }
            } else if (ItemStack.m_150942_(here, carried)) {
                ItemStack taken = slot.safeTake(here.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                carried.m_41769_(taken.m_41613_());
            }
        }
        if (carried.m_41619_()) carried = ItemStack.f_41583_;
        slot.m_6654_();
    }

    private net.minecraft.world.entity.SlotAccess slotAccess() {
        return new net.minecraft.world.entity.SlotAccess() {
            public ItemStack get() { return carried; }

            public boolean m_142104_(ItemStack stack) { carried = stack; return true; }
        };
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (here.m_41619_() || !ItemStack.m_150942_(stack, here)) continue;
                int max = slot.m_5866_(here);
                int total = here.m_41613_() + stack.m_41613_();
                if (total <= max) {
                    stack.m_41764_(0);
                    here.m_41764_(total);
                    slot.m_6654_();
                    moved = true;
                } else if (here.m_41613_() < max) {
                    stack.m_41774_(max - here.m_41613_());
                    here.m_41764_(max);
                    slot.m_6654_();
                    moved = true;
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
                int max = slot.m_5866_(stack);
                slot.m_269060_(stack.split(Math.min(stack.m_41613_(), max)));
                slot.m_6654_();
                moved = true;
                break;
            }
        }
        return moved;
    }
}
