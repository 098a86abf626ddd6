/*
 * Draws the artificer's table as a four-tab book with a left page, a right page and an inventory
 * page, and one group of buttons for each mode: forge, infuse, inscribe and upgrade. The setup
 * method creates every button and sorts them into per-mode lists. syncVisibility shows only the
 * group for the menu's current mode. Each tick then sets the active state and tooltip of that
 * group's buttons from the menu's flag bits and problem codes. Button and tab clicks only send an
 * id for the open container, so the mode and every result come back through the menu's state.
 * Drawing runs in three passes: the background pass draws frames, slots, gauges or the spinning
 * staff preview; the label pass draws page text; and the main render pass adds icons, tabs and
 * tooltips.
 */
package dev.zendera.artificersalmanac.client;

import dev.zendera.arcaneframework.codex.client.ui.CodexButton;
import dev.zendera.arcaneframework.codex.client.ui.CodexTabs;
import dev.zendera.arcaneframework.codex.client.ui.Glyph;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.infusion.Infusion;
import dev.zendera.artificersalmanac.infusion.InfusionText;
import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.item.Tooltips;
import dev.zendera.artificersalmanac.menu.ArtificersTableMenu;
import dev.zendera.artificersalmanac.part.AffixFamily;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.part.Stat;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The screen is 272 by 240 pixels. The layout constants below are offsets from its top-left
 * corner: the background and render passes add the origin to them, and the label pass uses them as
 * they are.
 */
public class ArtificersTableScreen extends AbstractContainerScreen<ArtificersTableMenu> {

    // Left page.
    private static final int LX = 10, LW = 124, PY = 28, PH = 106;
    // Right page.
    private static final int RX = 146, RW = 116;
    // Inventory page.
    private static final int IX = 10, IY = 142, IW = 252, IH = 90;

    /**
     * Draws the frame, pages, slot frames and gauge bars for the background pass.
     */
    private final MachineUi ui = new MachineUi();
    /**
     * Built in setup but never added as a widget, so rendering, clicks and tab tooltips are
     * forwarded to it by hand in the render and click methods.
     */
    private CodexTabs tabs;
    // Icon-only buttons and the glyph drawn centred over each.
    private final Map<CodexButton, String> icons = new HashMap<>();

    /**
     * These are replaced each time setup runs, and the tick and render code read them without null
     * checks, so setup must run before either of those.
     */
    private CodexButton assemble, disassemble, infuse, resonate, inscribe;
    private CodexButton stoneButton, reroll, upgrade, tierButton;
    /**
     * Indexed by PartType ordinal. Button i sends BTN_FORGE + i, and the tick tests flag bit
     * FORGE_SHIFT + i for it, so add order must match ordinal order.
     */
    private final List<CodexButton> forge = new ArrayList<>(); // one per part type
    /**
     * Buttons visible only in forge mode: the whole forge row plus assemble and disassemble.
     */
    private final List<CodexButton> forgeMode = new ArrayList<>();
    private final List<CodexButton> upgradeMode = new ArrayList<>();

    /**
     * The box spans (14, 78) to (46, 110). Its centre at (30, 94) is where the staff spins, and
     * the same square is the hover area for the preview tooltip.
     */
    private static final int PVX = 14, PVY = 78, PVS = 32; // preview box in the left page

    /**
     * The size leaves room for the inventory page, which starts at y 142 and is 90 high, ending at
     * 232 inside the 240-pixel frame.
     */
    public ArtificersTableScreen(ArtificersTableMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.f_97726_ = 272;
        this.f_97727_ = 240;
    }

    private CodexButton button(int x, int y, int w, Component text, int id, Component tooltip) {
        return button(x, y, w, text, id, tooltip, null, false);
    }

    /**
     * Every button is 13 pixels high and positioned from the current origin, so it has to be
     * rebuilt when the origin moves. An icon-only button gets an empty label and an entry in
     * icons, which the render pass draws on top. An icon given with iconOnly false is dropped. A
     * click sends id for this container, and the button is registered with the screen through the
     * call whose result is returned.
     */
    private CodexButton button(int x, int y, int w, Component text, int id, Component tooltip, String icon,
            boolean iconOnly) {
        var b = new CodexButton(new dev.zendera.arcaneframework.codex.client.Rect(f_97735_ + x, f_97736_ + y, w, 13),
                iconOnly ? Component.m_237119_() : text, CodexButton.Kind.PRIMARY, MachineUi.T,
                () -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id));
        if (icon != null && iconOnly)
            icons.put(b, icon);
        b.m_257544_(Tooltip.m_257550_(tooltip));
        return m_142416_(b);
    }

    @Override
    protected void m_7856_() {
        // Setup can run more than once, so the lists are cleared first. Without this, old buttons
        // would pile up, and forge.get(ordinal) would return a button from an earlier layout.
        super.m_7856_();
        forge.clear();
        forgeMode.clear();
        upgradeMode.clear();
        icons.clear();

        // Assemble and disassemble side by side.
        assemble = button(14, 117, 59, Component.m_237115_("artificers_almanac.gui.assemble"),
                ArtificersTableMenu.BTN_ASSEMBLE,
                Component.m_237115_("artificers_almanac.gui.assemble.tip"), "btn_assemble", false);
        disassemble = button(75, 117, 59, Component.m_237115_("artificers_almanac.gui.disassemble"),
                ArtificersTableMenu.BTN_DISASSEMBLE,
                Component.m_237115_("artificers_almanac.gui.disassemble.tip"), "btn_disassemble", false);
        // One icon-only forge button per part type, in a row.
        for (var t : PartType.values()) {
            // Buttons step 27 pixels apart starting at x 150, so ordinal 2 sits at 204. A fourth
            // type would end at 231 + 25 = 256, still inside the right page, which ends at 262.
            forge.add(button(150 + t.ordinal() * 27, 68, 25,
                    Component.m_237115_("artificers_almanac.part." + t.m_7912_() + ".short"),
                    ArtificersTableMenu.BTN_FORGE + t.ordinal(),
                    Component.m_237115_("artificers_almanac.gui.forge." + t.m_7912_()), "part_" + t.m_7912_(),
                    true));
        }
        forgeMode.addAll(forge);
        forgeMode.addAll(List.of(assemble, disassemble));

        // Infuse and resonate are stacked 14 pixels apart across the right page.
        infuse = button(150, 104, 108, Component.m_237115_("artificers_almanac.gui.infuse"),
                ArtificersTableMenu.BTN_INFUSE, Component.m_237115_("artificers_almanac.gui.infuse.tip"), "cell",
                false);
        resonate = button(150, 118, 108, Component.m_237115_("artificers_almanac.gui.resonate"),
                ArtificersTableMenu.BTN_RESONATE, Component.m_237115_("artificers_almanac.gui.resonate.tip"),
                "btn_resonate", false);

        inscribe = button(14, 118, 116, Component.m_237115_("artificers_almanac.gui.imbue"),
                ArtificersTableMenu.BTN_IMBUE, Component.m_237115_("artificers_almanac.gui.imbue.tip"),
                "btn_imbue", false);

        // The four upgrade buttons step 14 pixels from y 77 to y 119. The last ends at 132, just
        // inside the left page, which ends at 28 + 106 = 134.
        stoneButton = button(14, 77, 116, Component.m_237115_("artificers_almanac.gui.stone_mode"),
                ArtificersTableMenu.BTN_STONE_MODE, Component.m_237115_("artificers_almanac.gui.stone_mode.tip"),
                "scroll", false);
        reroll = button(14, 91, 116, Component.m_237115_("artificers_almanac.gui.reroll"),
                ArtificersTableMenu.BTN_REROLL, Component.m_237115_("artificers_almanac.gui.reroll.tip"),
                "btn_reroll", false);
        upgrade = button(14, 105, 116, Component.m_237115_("artificers_almanac.gui.upgrade"),
                ArtificersTableMenu.BTN_UPGRADE, Component.m_237115_("artificers_almanac.gui.upgrade.tip"),
                "btn_upgrade", false);
        tierButton = button(14, 119, 116, Component.m_237115_("artificers_almanac.gui.tier"),
                ArtificersTableMenu.BTN_TIER, Component.m_237115_("artificers_almanac.gui.tier.tip"), "shield",
                false);
        upgradeMode.addAll(List.of(stoneButton, reroll, upgrade, tierButton));

        // Tab index i sends BTN_TAB_BASE + i, and syncVisibility passes the raw mode value to
        // select. The tab order here therefore has to match the mode numbers.
        tabs = new CodexTabs(
                List.of(new CodexTabs.Tab(Glyph.GEAR, Component.m_237115_("artificers_almanac.gui.tab.forge")),
                        new CodexTabs.Tab(Glyph.SPARK, Component.m_237115_("artificers_almanac.gui.tab.infuse")),
                        new CodexTabs.Tab(Glyph.BOOK_OPEN, Component.m_237115_("artificers_almanac.gui.tab.inscribe")),
                        new CodexTabs.Tab(Glyph.PLUS, Component.m_237115_("artificers_almanac.gui.tab.upgrade"))),
                f_97732_.mode(),
                i -> f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, ArtificersTableMenu.BTN_TAB_BASE + i));
        tabs.layout(new dev.zendera.arcaneframework.codex.client.Rect(f_97735_, f_97736_, f_97726_, f_97727_));
    }

    private boolean infusing() {
        return f_97732_.mode() == ArtificersTableMenu.MODE_INFUSE;
    }

    private boolean forging() {
        return f_97732_.mode() == ArtificersTableMenu.MODE_FORGE;
    }

    /**
     * Called from both the tick and the start of every render, so a mode change shows in the next
     * frame without waiting for a tick. Each group is visible only when the mode equals its own
     * constant, and the tabs are told the same value.
     */
    private void syncVisibility() {
        int m = f_97732_.mode();
        for (var b : forgeMode)
            b.f_93624_ = m == ArtificersTableMenu.MODE_FORGE;
        infuse.f_93624_ = resonate.f_93624_ = m == ArtificersTableMenu.MODE_INFUSE;
        inscribe.f_93624_ = m == ArtificersTableMenu.MODE_INSCRIBE;
        for (var b : upgradeMode)
            b.f_93624_ = m == ArtificersTableMenu.MODE_UPGRADE;
        tabs.select(m);
    }

    @Override
    protected void m_181908_() { // containerTick
        super.m_181908_();
        syncVisibility();
        int m = f_97732_.mode(), f = f_97732_.flags();
        // Only the current mode's buttons are updated. Any mode other than forge, infuse or
        // inscribe falls to the default branch, which handles the upgrade buttons.
        switch (m) {
            case ArtificersTableMenu.MODE_FORGE -> {
                assemble.f_93623_ = (f & ArtificersTableMenu.CAN_ASSEMBLE) != 0;
                // A positive problem code picks a numbered localisation key and adds it as a red
                // second line, with the tier's name and its highest rarity as arguments. Zero or a
                // negative code leaves the plain tip.
                int problem = f_97732_.clientAssembleProblem();
                Component tip = Component
                        .m_237115_("artificers_almanac.gui.assemble.tip");
                if (problem > 0) {
                    tip = tip.m_6881_().m_130946_("\n").m_7220_(Component
                            .m_237110_("artificers_almanac.gui.assemble.problem." + problem,
                                    f_97732_.tier().displayName(), f_97732_.tier().maxRarity().displayName())
                            .m_130940_(net.minecraft.ChatFormatting.RED));
                }
                assemble.m_257544_(Tooltip.m_257550_(tip));
                disassemble.f_93623_ = (f & ArtificersTableMenu.CAN_DISASSEMBLE) != 0;
                // The forge button for ordinal i is active only when bit FORGE_SHIFT + i of the
                // flags is set. For example, ordinal 2 tests bit FORGE_SHIFT + 2.
                for (var t : PartType.values())
                    forge.get(t.ordinal()).f_93623_ = (f
                            & (1 << (ArtificersTableMenu.FORGE_SHIFT + t.ordinal()))) != 0;
            }
            case ArtificersTableMenu.MODE_INFUSE -> {
                // Infuse and resonate use problem codes rather than flag bits. Code 0 enables the
                // button, and a positive code also picks the red reason line.
                int ip = f_97732_.clientInfuseProblem(), rp = f_97732_.clientResonateProblem();
                infuse.f_93623_ = ip == 0;
                resonate.f_93623_ = rp == 0;

                Component itip = Component
                        .m_237115_("artificers_almanac.gui.infuse.tip");
                if (ip > 0) {
                    itip = itip.m_6881_().m_130946_("\n").m_7220_(Component
                            .m_237115_("artificers_almanac.gui.infuse.problem." + ip)
                            .m_130940_(net.minecraft.ChatFormatting.RED));
                }
                infuse.m_257544_(Tooltip.m_257550_(itip));

                // The resonate tip always shows the ritual cost from the infusion item's data. Its
                // problem line names the tier one resonance level above the current one; for
                // example, resonance 2 asks tierFor(3).
                var item = f_97732_.m_38853_(ArtificersTableMenu.INF_ITEM).m_7993_();
                dev.zendera.artificersalmanac.infusion.InfusionData d = Infusion
                        .get(item);
                var rtip = Component.m_237115_("artificers_almanac.gui.resonate.tip").m_6881_()
                        .m_130946_("\n")
                        .m_7220_(dev.zendera.artificersalmanac.infusion.InfusionRituals.costText(d));
                if (rp > 0) {
                    rtip = rtip.m_6881_().m_130946_("\n").m_7220_(Component
                            .m_237110_("artificers_almanac.gui.resonate.problem." + rp,
                                    dev.zendera.artificersalmanac.infusion.InfusionRituals
                                            .tierFor(d.resonance() + 1)
                                            .displayName())
                            .m_130940_(net.minecraft.ChatFormatting.RED));
                }
                resonate.m_257544_(Tooltip.m_257550_(rtip));
            }
            case ArtificersTableMenu.MODE_INSCRIBE -> {
                // The imbue tip always appends the cost the menu reports, whether or not the
                // button is active.
                inscribe.f_93623_ = (f & ArtificersTableMenu.CAN_IMBUE) != 0;
                inscribe.m_257544_(Tooltip.m_257550_(
                        Component.m_237115_("artificers_almanac.gui.imbue.tip").m_130946_("\n")
                                .m_7220_(Component.m_237110_("artificers_almanac.gui.cost", f_97732_.clientImbueCost()))));
            }
            default -> {
                reroll.f_93623_ = (f & ArtificersTableMenu.CAN_REROLL) != 0;
                upgrade.f_93623_ = (f & ArtificersTableMenu.CAN_UPGRADE) != 0;
                tierButton.f_93623_ = (f & ArtificersTableMenu.CAN_TIER) != 0;
                // Unlike the other upgrade buttons, the stone button ignores the flags. It is
                // active only while the catalyst slot holds an upgrade stone.
                stoneButton.f_93623_ = f_97732_.m_38853_(ArtificersTableMenu.CATALYST).m_7993_()
                        .m_150930_(ModItems.UPGRADE_STONE.get());
                upgrade.m_257544_(Tooltip.m_257550_(
                        Component.m_237115_("artificers_almanac.gui.upgrade.tip").m_130946_("\n")
                                .m_7220_(Component.m_237110_("artificers_almanac.gui.cost", f_97732_.clientUpgradeCost()))));
            }
        }
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partial, int mx, int my) {
        int x = f_97735_, y = f_97736_;
        ui.frame(g, x, y, f_97726_, f_97727_);
        ui.page(g, x + LX, y + PY, LW, PH);
        ui.page(g, x + RX, y + PY, RW, PH);
        ui.page(g, x + IX, y + IY, IW, IH);

        // Each slot that reports itself active gets a frame drawn one pixel up and left of its
        // item position.
        for (net.minecraft.world.inventory.Slot s : f_97732_.f_38839_)
            if (s.m_6659_())
                ui.slot(g, x + s.f_40220_ - 1, y + s.f_40221_ - 1);

        // While forging, empty part slots show a hint icon of their part.
        if (forging()) {
            for (var t : PartType.values()) {
                // Part slots sit at menu indices 1 + ordinal, the same indices preview reads. The
                // hint icon is inset 2 pixels and drawn only while the slot is empty.
                var s = f_97732_.m_38853_(1 + t.ordinal());
                if (!s.m_6657_())
                    PageIcons.blit(g, PageIcons.tex("slot_" + t.m_7912_()), x + s.f_40220_ + 2, y + s.f_40221_ + 2);
            }
        }

        // Infusion gauges, or the staff preview while forging.
        if (infusing())
            renderInfusionBars(g);
        else if (forging())
            renderPreviewItem(g);
    }

    @Override
    protected void m_280003_(GuiGraphics g, int mx, int my) {
        // Header progress is the tier ordinal over the last ordinal. The lowest tier gives 0 and
        // the highest gives 1; with three tiers, the middle one gives 0.5.
        dev.zendera.artificersalmanac.part.TableTier tier = f_97732_.tier();
        MachineUi.header(g, f_96547_, f_96539_, tier.displayName(), 0, 0, f_97726_,
                (float) tier.ordinal() / (dev.zendera.artificersalmanac.part.TableTier.values().length - 1));

        // The inventory title sits 3 pixels below the top of the inventory page.
        g.m_280614_(f_96547_, f_169604_, 56, IY + 3, MachineUi.DIM, false);

        switch (f_97732_.mode()) {
            case ArtificersTableMenu.MODE_FORGE -> {
                MachineUi.heading(g, f_96547_, Component.m_237115_("artificers_almanac.gui.staff"),
                        LX + 4, PY + 4, 34);
                // Each part type gets an icon and a name in its own row, 20 pixels below the
                // previous one, to the right of the preview box.
                for (var t : PartType.values()) {
                    PageIcons.blit(g, PageIcons.tex("part_" + t.m_7912_()), LX + 62, PY + 5 + t.ordinal() * 20);
                    g.m_280614_(f_96547_, t.displayName(), LX + 76, PY + 8 + t.ordinal() * 20, MachineUi.TEXT,
                            false);
                }
                MachineUi.heading(g, f_96547_, Component.m_237115_("artificers_almanac.gui.forge"), "anvil",
                        RX + 4, PY + 3, RW - 8);
                MachineUi.heading(g, f_96547_, Component.m_237115_("artificers_almanac.gui.work"), "affixes",
                        RX + 4, PY + 56, RW - 8);
            }
            case ArtificersTableMenu.MODE_INFUSE -> renderInfusionLabels(g);
            case ArtificersTableMenu.MODE_INSCRIBE -> {
                renderSummary(g, false);
                MachineUi.heading(g, f_96547_, Component.m_237115_("artificers_almanac.gui.slots"), "scroll",
                        RX + 4, PY + 3, RW - 8);
                g.m_280614_(f_96547_, Component.m_237115_("artificers_almanac.gui.slot_label.scroll"),
                        RX + 4, 66, MachineUi.DIM, false);
                g.m_280614_(f_96547_, Component.m_237115_("artificers_almanac.gui.slot_label.core"),
                        RX + 4, 116, MachineUi.DIM, false);
                g.m_280614_(f_96547_, Component.m_237115_("artificers_almanac.gui.slot_label.dust"),
                        RX + 35, 116, MachineUi.DIM, false);
            }
            default -> {
                renderSummary(g, true);
                MachineUi.heading(g, f_96547_, Component.m_237115_("artificers_almanac.gui.slots"), "btn_upgrade",
                        RX + 4, PY + 3, RW - 8);
                g.m_280614_(f_96547_, Component.m_237115_("artificers_almanac.gui.slot_label.stone"),
                        RX + 4, 66, MachineUi.DIM, false);
                g.m_280614_(f_96547_, Component.m_237115_("artificers_almanac.gui.slot_label.part"),
                        RX + 4, 116, MachineUi.DIM, false);
                g.m_280614_(f_96547_, Component.m_237115_("artificers_almanac.gui.slot_label.dust"),
                        RX + 35, 116, MachineUi.DIM, false);
            }
        }
    }

    /** Truncates the text with ".." so it fits the given pixel width. */
    private String fit(String s, int width) {
        // The width of ".." is reserved before trimming, so the trimmed text plus the dots still
        // fits. Text already within the width comes back unchanged.
        return f_96547_.m_92895_(s) <= width ? s
                : f_96547_.m_92834_(s, width - f_96547_.m_92895_("..")) + "..";
    }

    /** Summary of the part in the work slot, or a hint when it is empty. */
    private void renderSummary(GuiGraphics g, boolean upgradeTab) {
        MachineUi.heading(g, f_96547_,
                Component.m_237115_(
                        upgradeTab ? "artificers_almanac.gui.tab.upgrade" : "artificers_almanac.gui.tab.inscribe"),
                upgradeTab ? "btn_upgrade" : "btn_imbue", LX + 4, PY + 4, LW - 8);
        // A null PART component means the work slot holds no part, and the else branch shows the
        // wrapped empty-slot hint instead.
        var stack = f_97732_.m_38853_(ArtificersTableMenu.WORK).m_7993_();
        PartData p = Components.get(stack, ModComponents.PART);
        // Lines start 18 pixels below the page top. They advance 11 after the name and the rarity
        // line, and 10 after each stat or affix line.
        int w = LW - 12, y = PY + 18;
        if (p != null) {
            // Colours are ORed with 0xFF000000 to force full alpha, since the rarity colour
            // carries no alpha.
            g.m_280056_(f_96547_, fit(p.displayName().getString(), w), LX + 4, y,
                    0xFF000000 | colorOf(p.rarity().color()), false);
            y += 11;
            g.m_280056_(f_96547_,
                    fit(p.rarity().displayName().getString() + " " + p.type().displayName().getString(), w),
                    LX + 4, y, MachineUi.DIM, false);
            y += 11;
            double m = p.multiplier();
            int shown = 0;
            // At most two stats are drawn, each scaled by the part's multiplier before it is
            // formatted.
            for (Stat s : p.stats()) {
                if (shown++ >= 2)
                    break;
                g.m_280056_(f_96547_, fit(Tooltips.stat(s.scaled(m), p.school()).getString(), w),
                        LX + 4, y, MachineUi.TEXT, false);
                y += 10;
            }
            // At most three affixes are drawn on the upgrade tab and one on the inscribe tab; the
            // rest are not shown.
            int limit = upgradeTab ? 3 : 1, n = 0;
            for (var a : p.affixes()) {
                if (n++ >= limit)
                    break;
                // An affix id not found in Defs is coloured as CURSE when the affix is cursed, and
                // as UTILITY otherwise.
                AffixFamily fam = Defs.AFFIXES.get(a.id()).map(Defs.AffixDef::family)
                        .orElse(a.cursed() ? AffixFamily.CURSE : AffixFamily.UTILITY);
                g.m_280056_(f_96547_, fit("\u2022 " + a.name().getString(), w), LX + 4, y,
                        0xFF000000 | colorOf(fam.color()), false);
                y += 10;
            }
            // The imbued spell line appears only on the inscribe tab. It is pinned at PY + 70
            // rather than following y, so it stays in place however many lines come before it.
            if (!upgradeTab)
                p.imbued().ifPresent(i -> g.m_280056_(f_96547_,
                        fit(Component.m_237110_("artificers_almanac.tooltip.imbued",
                                io.redspace.ironsspellbooks.api.registry.SpellRegistry.getSpell(i.spell())
                                        .getDisplayName(null).getString() + " " + i.level())
                                .getString(),
                                w),
                        LX + 4, PY + 70, 0xFF7FE0FF, false));
        } else {
            for (var line : f_96547_.m_92923_(Component.m_237115_("artificers_almanac.gui.summary_empty"), w)) {
                g.m_280649_(f_96547_, line, LX + 4, y, MachineUi.DIM, false);
                y += 10;
            }
        }
        if (upgradeTab) {
            // Slot CATALYST doubles as the stone slot on the upgrade tab.
            var stone = f_97732_.m_38853_(ArtificersTableMenu.CATALYST).m_7993_();
            // The stone line, under the summary's last line, shows the stone's mode, or a no-stone
            // label when slot 6 holds anything else.
            Component name = stone.m_150930_(ModItems.UPGRADE_STONE.get())
                    ? Component.m_237115_("artificers_almanac.upgrade_mode."
                            + dev.zendera.artificersalmanac.item.UpgradeStoneItem.mode(stone).m_7912_())
                    : Component.m_237115_("artificers_almanac.gui.no_stone");
            g.m_280056_(f_96547_,
                    fit(Component.m_237110_("artificers_almanac.gui.stone_line", name).getString(), w),
                    LX + 4, y, MachineUi.GOLD, false);
        }
    }

    /**
     * A formatting code may have no colour value. Falling back to white keeps the later alpha OR
     * producing an opaque colour.
     */
    private static int colorOf(net.minecraft.ChatFormatting f) {
        Integer c = f.m_126665_();
        return c == null ? 0xFFFFFF : c;
    }

    private dev.zendera.artificersalmanac.infusion.InfusionData infusionData() {
        return Infusion.get(f_97732_.m_38853_(ArtificersTableMenu.INF_ITEM).m_7993_());
    }

    private void renderInfusionLabels(GuiGraphics g) {
        MachineUi.heading(g, f_96547_, Component.m_237115_("artificers_almanac.gui.infusion"), "cell", LX + 4,
                PY + 4, LW - 8);
        g.m_280614_(f_96547_, Component.m_237115_("artificers_almanac.gui.infusion.item"),
                LX + 32, 61, MachineUi.TEXT, false);
        g.m_280614_(f_96547_, Component.m_237115_("artificers_almanac.gui.infusion.catalyst"),
                LX + 32, 101, MachineUi.TEXT, false);
        g.m_280614_(f_96547_, Component.m_237115_("artificers_almanac.gui.infusion.catalyst_hint"),
                LX + 32, 111, MachineUi.DIM, false);

        // When the item cannot be infused, only the hint is drawn and the return skips the
        // readings below.
        var item = f_97732_.m_38853_(ArtificersTableMenu.INF_ITEM).m_7993_();
        MachineUi.heading(g, f_96547_, Component.m_237115_("artificers_almanac.gui.infusion.state"), RX + 4,
                PY + 3, RW - 8);
        if (!Infusion.infusable(item)) {
            int yy = PY + 16;
            // Wrapped hint, cut off above the buttons.
            for (var line : f_96547_.m_92923_(Component.m_237115_("artificers_almanac.gui.infusion.hint"),
                    RW - 10)) {
                // Stops before any line that would start below y 92, keeping the hint clear of the
                // infuse button at y 104.
                if (yy > 92)
                    break;
                g.m_280649_(f_96547_, line, RX + 4, yy, MachineUi.DIM, false);
                yy += 10;
            }
            return;
        }
        dev.zendera.artificersalmanac.infusion.InfusionData d = infusionData();
        int cap = Infusion.capacity(item);
        // Text rows at PY + 16, 34 and 48 leave gaps where the background pass draws the charge
        // bar (PY + 26) and the resonance bar (PY + 59).
        g.m_280614_(f_96547_,
                Component.m_237110_("artificers_almanac.gui.infusion.charge", d.charge(), cap),
                RX + 4, PY + 16, MachineUi.TEXT, false);
        g.m_280614_(f_96547_, InfusionText.aspectName(d), RX + 4, PY + 34,
                0xFF000000 | InfusionText.aspectColour(d), false);
        g.m_280614_(f_96547_,
                Component.m_237110_("artificers_almanac.gui.infusion.resonance",
                        InfusionText.roman(d.resonance())),
                RX + 4, PY + 48, 0xFFD58BFF, false);
    }

    private void renderInfusionBars(GuiGraphics g) {
        var item = f_97732_.m_38853_(ArtificersTableMenu.INF_ITEM).m_7993_();
        if (!Infusion.infusable(item))
            return;
        dev.zendera.artificersalmanac.infusion.InfusionData d = infusionData();
        // Capacity is clamped to 1, so a zero capacity cannot divide by zero. Charge 30 of
        // capacity 120 fills a quarter of the bar.
        int cap = Math.max(1, Infusion.capacity(item));
        int x = f_97735_ + RX + 4, w = RW - 8;
        int colour = 0xFF000000 | InfusionText.aspectColour(d);
        MachineUi.bar(g, x, f_97736_ + PY + 26, w, (float) d.charge() / cap, colour);
        // At resonance 5 or more the bar is drawn full. Below that it shows xp over the xp needed
        // for the next level; for example, resonance 2 with xp 50 and xpFor(3) of 200 gives 0.25.
        float part = d.resonance() >= 5
                ? 1f
                : (float) d.xp()
                        / dev.zendera.artificersalmanac.infusion.InfusionRules.xpFor(d.resonance() + 1);
        MachineUi.bar(g, x, f_97736_ + PY + 59, w, part, 0xFFD58BFF);
    }

    /**
     * Builds the staff that assembling would produce. It starts from the staff slot's parts, or
     * EMPTY when that slot is empty, and each filled part slot replaces the part of its type.
     */
    private net.minecraft.world.item.ItemStack preview() {
        var staffStack = f_97732_.m_38853_(ArtificersTableMenu.STAFF).m_7993_();
        StaffParts parts = staffStack.m_41619_() ? StaffParts.EMPTY : ModularStaffItem.parts(staffStack);
        boolean changed = false;
        for (var t : PartType.values()) {
            PartData p = Components.get(
                    f_97732_.m_38853_(1 + t.ordinal()).m_7993_(), ModComponents.PART);
            if (p != null) {
                parts = parts.with(t, java.util.Optional.of(p));
                changed = true;
            }
        }
        // With no part slots filled, the staff slot's stack comes back as it is, possibly empty,
        // in which case nothing is previewed.
        if (!changed)
            return staffStack; // no parts placed: the staff as it is
        // A new staff needs a core, a crystal and a shaft.
        if (staffStack.m_41619_()
                && (parts.get(PartType.CORE).isEmpty() || parts.get(PartType.CRYSTAL).isEmpty()
                        || parts.get(PartType.SHAFT).isEmpty()))
            return net.minecraft.world.item.ItemStack.f_41583_;
        // The parts record is rebuilt with its last field set to empty, keeping the parts, bonus
        // and sets.
        parts = new StaffParts(parts.parts(), parts.bonus(), parts.sets(), java.util.Optional.empty());
        // Sets apply only if the table tier allows them.
        return dev.zendera.artificersalmanac.part.PartFactory
                .staff(dev.zendera.artificersalmanac.part.PartFactory.withSets(parts, f_97732_.tier().allowsSets()));
    }

    /** Renders the previewed staff spinning over a soft glow. */
    private void renderPreviewItem(GuiGraphics g) {
        // An empty result, from an empty table or a new staff missing a required part, draws
        // nothing.
        var stack = preview();
        if (stack.m_41619_())
            return;

        var mc = net.minecraft.client.Minecraft.m_91087_();
        int cx = f_97735_ + PVX + PVS / 2, cy = f_97736_ + PVY + PVS / 2;
        // Soft glow behind the item, stronger towards the centre.
        for (int r = PVS / 2; r > 0; r -= 4) {
            int a = (int) (40f * (1f - r / (PVS / 2f + 1))) + 8;
            g.m_280509_(cx - r, cy - r, cx + r, cy + r, (a << 24) | 0x5FA0FF);
        }
        var pose = g.m_280168_();
        pose.m_85836_();
        // Z 150 draws the item in front of the page. The scale of 48 has a negative y because
        // model y points up while screen y points down.
        pose.m_252880_(cx, cy, 150f);
        float size = PVS * 1.5f;
        pose.m_85841_(size, -size, size);
        // Fixed tilt and a slow spin.
        pose.m_252781_(com.mojang.math.Axis.f_252529_.m_252977_(15f));
        // The millisecond clock modulo 9000, divided by 25, gives an angle from 0 to just under
        // 360 degrees. That is one full turn every nine seconds.
        pose.m_252781_(com.mojang.math.Axis.f_252436_.m_252977_((net.minecraft.Util.m_137550_() % 9000L) / 25f));
        // The lighting change is undone after the draw, and the pose push/pop pair keeps the
        // transform from reaching later drawing.
        com.mojang.blaze3d.platform.Lighting.m_166384_();
        mc.m_91291_().m_269128_(stack, net.minecraft.world.item.ItemDisplayContext.FIXED, 0xF000F0,
                net.minecraft.client.renderer.texture.OverlayTexture.f_118083_, pose, g.m_280091_(),
                mc.f_91073_, 0);
        g.m_280262_();
        com.mojang.blaze3d.platform.Lighting.m_84931_();
        pose.m_85849_();
    }

    private void renderPreview(GuiGraphics g, int mx, int my) {
        if (!forging())
            return;
        var stack = preview();
        // The tooltip is suppressed while the menu's m_142621_ stack is not empty.
        if (stack.m_41619_() || !f_97732_.m_142621_().m_41619_())
            return;
        int x = f_97735_ + PVX, y = f_97736_ + PVY;
        if (mx >= x && mx < x + PVS && my >= y && my < y + PVS) {
            List<Component> tip = new ArrayList<>(m_280553_(stack));
            // The preview label goes in as the second line, right under the item's name.
            tip.add(1, Component.m_237115_("artificers_almanac.gui.preview")
                    .m_130940_(net.minecraft.ChatFormatting.DARK_AQUA));
            g.renderTooltip(f_96547_, tip, stack.m_150921_(), stack, mx, my);
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Tabs see clicks first; a click they consume never reaches the slots or buttons.
        return tabs.mouseClicked(mx, my, button) || super.m_6375_(mx, my, button);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        // Visibility is synced before the background and widgets draw, so hidden mode buttons
        // never flash for a frame.
        syncVisibility();
        m_280273_(g);
        super.m_88315_(g, mx, my, partial);
        // Icons centred on their visible buttons, faded while a button is inactive.
        for (var e : icons.entrySet()) {
            var b = e.getKey();
            if (!b.f_93624_)
                continue;
            // The alpha is dropped to 0.45 for an inactive button's icon, then reset right after,
            // so later drawing is not faded.
            if (!b.f_93623_)
                com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1f, 1f, 1f, 0.45f);
            // The icon is centred horizontally with (width − SIZE) / 2 and aligned to the button's
            // top edge.
            PageIcons.blit(g, PageIcons.tex(e.getValue()),
                    b.m_252754_() + (b.m_5711_() - PageIcons.SIZE) / 2, b.m_252907_());
            com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        }
        tabs.render(g, MachineUi.T, mx, my);
        // A hovered tab's tooltip takes precedence over everything else.
        Component tabTip = tabs.hoveredTooltip(mx, my);
        // Returning here skips the preview, slot and item tooltips, so only one tooltip is drawn.
        if (tabTip != null) {
            g.m_280557_(f_96547_, tabTip, mx, my);
            return;
        }
        renderPreview(g, mx, my);
        // Empty table slots explain what they take.
        if (f_97734_ != null && !f_97734_.m_6657_() && f_97734_.f_40219_ < 11) {
            g.m_280557_(f_96547_,
                    Component.m_237115_("artificers_almanac.gui.slot." + f_97734_.f_40219_), mx, my);
        } else {
            m_280072_(g, mx, my);
        }
    }
}
