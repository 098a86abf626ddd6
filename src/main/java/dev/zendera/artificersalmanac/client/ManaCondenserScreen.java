/*
 * Client screen for the mana condenser menu. Two buttons send menu button ids, and every tick
 * their active state is recomputed from the cell kind and poured amount synced into the menu.
 * Holding the left mouse button on the enabled pour button repeats the pour click. The background
 * draws a vertical gauge of base charge and poured mana, and the label layer shows the header bar
 * and a status line. When the cursor rests on an empty machine slot, a per-slot hint replaces the
 * item tooltip.
 */
package dev.zendera.artificersalmanac.client;

import dev.zendera.arcaneframework.codex.client.Rect;
import dev.zendera.arcaneframework.codex.client.ui.CodexButton;
import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.menu.ManaCondenserMenu;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import org.lwjgl.glfw.GLFW;

/** The mana condenser screen: pour mana into a cell, then seal it. */
public class ManaCondenserScreen extends AbstractContainerScreen<ManaCondenserMenu> {

    /**
     * Holds the animated backdrop state, so each screen instance keeps its own.
     */
    private final MachineUi ui = new MachineUi();

    /**
     * Both buttons are created in init and read every tick, so the tick code relies on init having
     * run first.
     */
    private CodexButton pour, seal;
    /**
     * Counts consecutive ticks the pour button has been held. It resets to 0 on any tick it is not
     * held.
     */
    private int heldTicks;

    public ManaCondenserScreen(ManaCondenserMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The panel is 198 by 208. The frame, pages and centring all use this size.
        this.f_97726_ = 198;
        this.f_97727_ = 208;
    }

    /**
     * Forwards the given button id together with this menu's container id, and the menu's button
     * handling decides what the id does.
     */
    private void click(int id) {
        f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Buttons are placed relative to the panel's top-left corner, so they follow the panel
        // whenever init reruns.
        pour = m_142416_(new CodexButton(new Rect(f_97735_ + 14, f_97736_ + 84, 72, 13),
                Component.m_237115_("artificers_almanac.gui.pour"), CodexButton.Kind.PRIMARY, MachineUi.T,
                () -> click(ManaCondenserMenu.BTN_POUR)));
        // The pour tooltip shows the amount per pour step, taken from the menu.
        pour.m_257544_(Tooltip.m_257550_(Component.m_237110_("artificers_almanac.gui.pour.tip",
                ManaCondenserMenu.pourStep())));
        seal = m_142416_(new CodexButton(new Rect(f_97735_ + 112, f_97736_ + 84, 72, 13),
                Component.m_237115_("artificers_almanac.gui.seal"), CodexButton.Kind.PRIMARY, MachineUi.T,
                () -> click(ManaCondenserMenu.BTN_SEAL)));
        seal.m_257544_(Tooltip.m_257550_(Component.m_237115_("artificers_almanac.gui.seal.tip")));
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        ManaCellItem.Kind kind = f_97732_.clientKind();
        // Pour is enabled only while base plus poured stays below the cell's max. For example,
        // with base 100 and max 200, poured 50 allows pouring but poured 100 does not.
        pour.f_93623_ = kind != null && kind.base() + f_97732_.clientPoured() < kind.max();
        // Seal needs a cell kind and an empty OUTPUT slot.
        seal.f_93623_ = kind != null && f_97732_.m_38853_(ManaCondenserMenu.OUTPUT).m_7993_().m_41619_();
        // Hold to pour continuously
        boolean held = pour.f_93623_ && pour.m_274382_()
                && GLFW.glfwGetMouseButton(f_96541_.m_91268_().m_85439_(),
                GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        // Auto-clicks fire at held ticks 8, 12, 16 and so on. After a short delay this adds one
        // pour every 4 ticks on top of the ordinary click.
        heldTicks = held ? heldTicks + 1 : 0;
        if (heldTicks > 6 && heldTicks % 4 == 0) click(ManaCondenserMenu.BTN_POUR);
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mx, int my) {
        int x = f_97735_, y = f_97736_;
        ui.frame(g, x, y, f_97726_, f_97727_);
        ui.page(g, x + 10, y + 28, f_97726_ - 20, 74);
        ui.page(g, x + 10, y + 110, f_97726_ - 20, 92);
        // Every slot in the menu gets a plate, including the player's inventory slots, offset one
        // pixel to frame the item.
        for (Slot s : f_97732_.f_38839_) ui.slot(g, x + s.f_40220_ - 1, y + s.f_40221_ - 1);
        ManaCellItem.Kind kind = f_97732_.clientKind();
        // Cell gauge: the cell's base charge at the bottom, poured mana above it
        int bx = x + 100, by = y + 44, bw = 40, bh = 28;
        g.m_280509_(bx, by, bx + bw, by + bh, 0xFF15234C);
        g.m_280637_(bx - 1, by - 1, bw + 2, bh + 2, MachineUi.LINE);
        if (kind != null) {
            // frac is the base share of the cell and sealFrac the share after pouring. For
            // example, base 50, poured 25 and max 100 with bh 28 put pourTop at by+14 and fillTop
            // at by+7. The light band between them is the poured mana.
            float frac = (float) kind.base() / kind.max();
            float sealFrac = (float) (kind.base() + f_97732_.clientPoured()) / kind.max();
            int fillTop = by + bh - Math.round(bh * sealFrac);
            int pourTop = by + bh - Math.round(bh * frac);
            g.m_280509_(bx + 1, fillTop, bx + bw - 1, pourTop, 0xFF5FD8FF);
            g.m_280509_(bx + 1, pourTop, bx + bw - 1, by + bh, 0xFF2E7FC0);
            if (f_97732_.clientPoured() > 0) {
                // The glint climbs one row every 60 ms and wraps every bh rows. It is clamped so
                // it never rises above the filled top.
                int band = (int) (Util.m_137550_() / 60L % bh);
                g.m_280509_(bx + 1, Math.max(fillTop, by + bh - band - 1),
                        bx + bw - 1, Math.max(fillTop, by + bh - band), 0x80FFFFFF);   // rising glint while mana is poured
            }
        }
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        ManaCellItem.Kind kind = f_97732_.clientKind();
        // The header bar shows the filled fraction, or 0 with no cell. Coordinates are panel-local
        // because this layer draws relative to the panel.
        MachineUi.header(g, f_96547_, f_96539_,
                Component.m_237119_(), 0, 0, f_97726_,
                kind == null ? 0 : (float) (kind.base() + f_97732_.clientPoured()) / kind.max());
        var status = kind == null
                ? Component.m_237115_("artificers_almanac.gui.condenser.hint")
                : Component.m_237110_("artificers_almanac.gui.condenser.kind",
                Component.m_237115_("artificers_almanac.cell_kind." + kind.key()),
                kind.base() + f_97732_.clientPoured(), kind.max());
        // The icon fits only if the status text is at most 198 - 43 = 155 px wide. Wider text
        // drops the icon and starts at x 15 instead of 28.
        boolean drop = f_96547_.m_92852_(status) <= f_97726_ - 15 - 14 - 14;
        if (drop) {   // the icon is shown only when the status line leaves room for it
            PageIcons.blit(g, PageIcons.tex("mana_drop"), 14, 30);
        }
        g.m_280614_(f_96547_, status, drop ? 28 : 15, 33, kind == null ? MachineUi.DIM : MachineUi.TEXT, false);

        // The player inventory title, placed over the lower page.
        g.m_280614_(f_96547_, f_169604_, 18, 113, MachineUi.DIM, false);
    }


    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        // The screen backdrop is drawn first, then the menu and its slots on top.
        m_280273_(g);
        super.m_88315_(g, mx, my, partialTick);
        // Hovering an empty slot whose index is below SLOTS shows that slot's hint, for example
        // ...condenser.slot.0. Any other case gets the normal item tooltip.
        if (f_97734_ != null && !f_97734_.m_6657_() && f_97734_.f_40219_ < ManaCondenserMenu.SLOTS) {
            g.m_280557_(f_96547_, Component.m_237115_("artificers_almanac.gui.condenser.slot."
                    + f_97734_.f_40219_), mx, my);
        } else {
            m_280072_(g, mx, my);
        }
    }
}
