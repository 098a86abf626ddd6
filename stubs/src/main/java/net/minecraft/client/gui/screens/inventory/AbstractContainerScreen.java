// Stand-in for Minecraft, written for this project: a menu screen: centred panel, hovered slot, slot clicks sent through the game mode, Forge's background/foreground events.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.client.event.ContainerScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Centres the panel and turns clicks into slot clicks; unlike Minecraft, it draws no slots or
 * carried stack.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176, f_97727_ = 166;
    protected final T f_97732_;
    protected final Component f_169604_;
    protected Slot f_97734_;
    protected int f_97735_, f_97736_;

    public AbstractContainerScreen(T menu, Inventory inv, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = Component.m_237115_("container.inventory");
    }

    @Override
    protected void m_7856_() {
        f_97735_ = (f_96543_ - f_97726_) / 2;
        f_97736_ = (f_96544_ - f_97727_) / 2;
    }

    @Override
    public T m_6262_() {
        return f_97732_;
    }

    public int getGuiLeft() {
        return f_97735_;
    }

    public int getGuiTop() {
        return f_97736_;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        m_7286_(g, partialTick, mx, my);
        MinecraftForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Background(this, g));
        super.m_88315_(g, mx, my, partialTick);
        f_97734_ = findSlot(mx, my);
        m_280003_(g, mx - f_97735_, my - f_97736_);
        MinecraftForge.EVENT_BUS.post(new ContainerScreenEvent.Render.Foreground(this, g));
    }

    protected abstract void m_7286_(GuiGraphics g, float partialTick, int mx, int my);

    protected void m_280003_(GuiGraphics g, int mx, int my) {}

    protected void m_280072_(GuiGraphics g, int mx, int my) {
        if (f_97732_.m_142621_().m_41619_() && f_97734_ != null && f_97734_.m_6657_()) {
            ItemStack stack = f_97734_.m_7993_();
            g.renderTooltip(f_96547_, m_280553_(stack), stack.m_150921_(), stack, mx, my);
        }
    }

    protected List<Component> m_280553_(ItemStack stack) {
        return stack.getTooltipLines(f_96541_.f_91074_, TooltipFlag.NORMAL);
    }

    private Slot findSlot(double mx, double my) {
        for (Slot s : f_97732_.f_38839_) {
            int x = f_97735_ + s.f_40220_, y = f_97736_ + s.f_40221_;
            if (s.m_6659_() && mx >= x - 1 && mx < x + 17 && my >= y - 1 && my < y + 17) return s;
        }
        return null;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (super.m_6375_(mx, my, button)) return true;
        Slot slot = findSlot(mx, my);
        boolean outside = mx < f_97735_ || my < f_97736_ || mx >= f_97735_ + f_97726_ || my >= f_97736_ + f_97727_;
        if (slot == null && !outside) return false;
        boolean quick = slot != null && m_96638_();
        // Only PICKUP or QUICK_MOVE here; Minecraft also handles drag-splitting, double clicks and
        // the pick-block clone.
        slotClicked(slot, slot == null ? -999 : slot.f_40219_, button, quick ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        f_96541_.f_91072_.handleInventoryMouseClick(f_97732_.f_38840_, slotId, button, type, f_96541_.f_91074_);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        if (super.m_7933_(key, scan, mods)) return true;
        // This stub checks a fixed key code; Minecraft matches the inventory key binding and also
        // handles the hotbar and drop keys.
        if (key != 69) return false;
        m_7379_();
        return true;
    }

    @Override
    public void m_86600_() {
        // Minecraft closes the menu here when the player is dead or removed; this stub does not.
        super.m_86600_();
        m_181908_();
    }

    protected void m_181908_() {}

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_7379_() {
        f_96541_.f_91072_.handleContainerClose(f_97732_.f_38840_);
        super.m_7379_();
    }

    @Override
    public void removed() {
        if (f_96541_.f_91074_ != null) f_97732_.m_6877_(f_96541_.f_91074_);
    }
}
