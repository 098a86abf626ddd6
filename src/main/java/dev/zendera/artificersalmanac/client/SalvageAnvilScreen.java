/*
 * Client screen for the salvage anvil menu. Its one button sends button id 0 and is enabled only
 * while the synced menu state is 1. That state also picks the status line, its color and the
 * header bar fill. The background draws the frame, two content pages, slot plates and a
 * right-pointing arrow.
 */
package dev.zendera.artificersalmanac.client;

import dev.zendera.arcaneframework.codex.client.Rect;
import dev.zendera.arcaneframework.codex.client.ui.CodexButton;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.menu.SalvageAnvilMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** The salvage anvil screen. */
public class SalvageAnvilScreen extends AbstractContainerScreen<SalvageAnvilMenu> {

    private final MachineUi ui = new MachineUi();

    private CodexButton salvage;

    public SalvageAnvilScreen(SalvageAnvilMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // Same 198 by 208 panel as the condenser, so both share the page layout.
        this.f_97726_ = 198;
        this.f_97727_ = 208;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Button id 0 is the only id this screen sends.
        salvage = m_142416_(new CodexButton(new Rect(f_97735_ + 14, f_97736_ + 84, 58, 13),
                Component.m_237115_("artificers_almanac.gui.salvage"), CodexButton.Kind.PRIMARY, MachineUi.T,
                () -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, 0)));
    }

    @Override
    protected void m_181908_() {
        super.m_181908_();
        // Re-checked every tick, so the button follows state changes synced from the server.
        salvage.f_93623_ = f_97732_.clientState() == 1;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mx, int my) {
        int x = f_97735_, y = f_97736_;
        ui.frame(g, x, y, f_97726_, f_97727_);
        ui.page(g, x + 10, y + 28, f_97726_ - 20, 74);
        ui.page(g, x + 10, y + 110, f_97726_ - 20, 92);
        for (Slot s : f_97732_.f_38839_) ui.slot(g, x + s.f_40220_ - 1, y + s.f_40221_ - 1);
        // Arrow pointing right: shaft, then a stepped head
        int bx = x + 48, by = y + 64;
        // The shaft is 36x2. The two gold columns at +34 and +36 form the head, 8 then 6 px tall,
        // both centred on the shaft.
        g.m_280509_(bx, by, bx + 36, by + 2, MachineUi.LINE);
        g.m_280509_(bx + 34, by - 3, bx + 36, by + 5, MachineUi.GOLD);
        g.m_280509_(bx + 36, by - 2, bx + 38, by + 4, MachineUi.GOLD);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        int state = f_97732_.clientState();
        var status = switch (state) {
            // The config's loss chance is a fraction shown as a whole percent. For example, 0.25
            // becomes 25.
            case 1 -> Component.m_237110_("artificers_almanac.gui.salvage.loss",
                    (Math.round(AlmanacConfig.get(AlmanacConfig.PART_LOSS_CHANCE) * 100.0)));
            case 2 -> Component.m_237115_("artificers_almanac.gui.salvage.full");
            case 3 -> Component.m_237115_("artificers_almanac.gui.salvage.legendary");
            default -> Component.m_237115_("artificers_almanac.gui.salvage.hint");
        };
        // Fill is 0 for state 0, full for state 1, and half for every other state.
        float frac = state == 0 ? 0 : state == 1 ? 1 : 0.5f;
        MachineUi.header(g, f_96547_, f_96539_, Component.m_237119_(), 0, 0, f_97726_, frac);
        g.m_280614_(f_96547_, status, 15, 33, state >= 2 ? MachineUi.RED : MachineUi.DIM, false);   // states 2 and 3 block salvaging
        var dustLabel = Component.m_237115_("artificers_almanac.gui.dust");   // right-aligned at x=150, icon to its left
        // For example, a 30 px label starts at x 120, and the icon at 150 - 30 - 12 - 2 = 106.
        int dLabelW = f_96547_.m_92852_(dustLabel);
        int dAnchor = 150;
        g.m_280614_(f_96547_, dustLabel, dAnchor - dLabelW, 79, MachineUi.TEXT, false);
        PageIcons.blit(g, PageIcons.tex("perk_dust"), dAnchor - dLabelW - PageIcons.SIZE - 2, 77);   // 12px glyph

        // The player inventory title, placed over the lower page.
        g.m_280614_(f_96547_, f_169604_, 18, 113, MachineUi.DIM, false);
    }


    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partialTick) {
        m_280273_(g);
        super.m_88315_(g, mx, my, partialTick);
        // Unlike the condenser, this screen always shows the ordinary item tooltip, with no
        // per-slot hints.
        m_280072_(g, mx, my);
    }
}
