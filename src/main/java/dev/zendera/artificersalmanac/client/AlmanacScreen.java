/*
 * Draws and drives the almanac book screen. The init override computes every layout rectangle
 * once, and each frame then draws the bookmarks, a filtered row list, a detail pane or material
 * grid, and a footer. refresh() rebuilds the row model for the current page from the progress and
 * totals in ClientState and recomputes which rows pass the search query. It runs after page
 * changes, search edits, selection changes and, while rendering, whenever more than 500 ms have
 * passed. One selection per page lives in selected and is read everywhere through sel(), and
 * m_86600_ then sets the single action button, which sends ActionPayload packets or opens atlas
 * guide nodes.
 */
package dev.zendera.artificersalmanac.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.zendera.arcaneframework.codex.CodexHub;
import dev.zendera.arcaneframework.codex.client.CodexBaseScreen;
import dev.zendera.arcaneframework.codex.client.CodexClientConfig;
import dev.zendera.arcaneframework.codex.client.CodexTheme;
import dev.zendera.arcaneframework.codex.client.Rect;
import dev.zendera.arcaneframework.codex.client.ui.Clip;
import dev.zendera.arcaneframework.codex.client.ui.CodexFrame;
import dev.zendera.arcaneframework.codex.client.ui.CodexFx;
import dev.zendera.arcaneframework.codex.client.ui.CodexSegmented;
import dev.zendera.arcaneframework.codex.client.ui.CodexTabs;
import dev.zendera.arcaneframework.codex.client.ui.Glyph;
import dev.zendera.artificersalmanac.network.ActionPayload;
import dev.zendera.artificersalmanac.part.MaterialCategory;
import dev.zendera.artificersalmanac.port.PacketDistributor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The almanac screen. Coloured bookmarks down the left flank of the frame pick
 * a section, pills above the list pick a page within it, the list picks a row
 * and the pane beside it shows that row's detail. Progress is read from
 * {@link ClientState}; the arrow keys move the selection along the list.
 */
@SuppressWarnings({"removal", "deprecation"})
public class AlmanacScreen extends CodexBaseScreen {

    // parent may be null; m_7379_ hands it back to the client when the book closes, so a null
    // parent leaves no screen open.
    public AlmanacScreen(@Nullable Screen parent) {
        super(Component.m_237115_("item.artificers_almanac.almanac"));
        this.parent = parent;
    }

    /** Opens the page at an index of the old fixed tab strip. */
    public void showPage(int oldTab) {
        // The index is clamped into OLD_ORDER before lookup, so out-of-range tabs land on an end
        // page: 9 gives GUIDE and -1 gives MATERIALS. quiet is false, so the page sound plays at
        // pitch 0.9.
        setPage(OLD_ORDER[Mth.m_14045_(oldTab, 0, OLD_ORDER.length - 1)], false);
    }

    /** Opens the page with the given enum name. */
    public void showPage(String name) {
        // Page.valueOf needs the exact upper-case constant name, such as "LORE" or "SETTINGS", and
        // throws IllegalArgumentException for any other string.
        setPage(Page.valueOf(name), false);
    }

    /** The old fixed tab strip's order, so an old tab index still lands on its page. */
    private static final Page[] OLD_ORDER = {
            Page.MATERIALS, Page.STATS, Page.QUESTS, Page.REWARDS,
            Page.TITLES, Page.PERKS, Page.LORE, Page.GUIDE
    };

    /** The page last read, kept across openings. */
    private static Page lastPage = Page.MATERIALS;

    // Kept so that m_7379_ can return to the screen that opened the book.
    @Nullable
    private final Screen parent;
    // Starts on the static lastPage, so a newly built book reopens on the page last read in this
    // session.
    private Page page = lastPage;
    // One stored row index per Page, indexed by ordinal. It indexes rows, not visible, and starts
    // at 0 for every new screen because, unlike lastPage, it is an instance field. sel() clamps it
    // when it is read, so a stale index after rows shrink is never used raw.
    private final int[] selected = new int[Page.values().length];
    // Pixel offset of the list body, clamped in refresh() and in the scroll handler to 0 through
    // content height minus view height.
    private int listScroll;
    // Pixel offset of the detail pane or material grid. The scroll handler only stops it at 0, and
    // renderPane and renderMaterialGrid clamp its upper end against the real content height.
    private int paneScroll;
    // Always trimmed and lower-cased by the search responder, so the filters compare it against
    // lower-cased names with a plain contains.
    private String query = "";
    @Nullable private String selMaterial;        // the material grid's pick

    // ---- widgets and layout ------------------------------------------------
    private final CodexFx fx = new CodexFx(T);
    // Set in the init override and rebuilt there on every re-init. The render and event code
    // assumes init has already run.
    private Rect frame;
    private Rect inner;
    private Rect headerR, footerR;
    private Rect listR;
    private Rect paneR;
    private Rect pillsR;
    private Rect listArea;                        // the list body, below the pills
    private Rect searchR;
    // Its responder writes query and triggers refresh(). m_7933_ also checks whether it has focus
    // before handling the arrow keys.
    private net.minecraft.client.gui.components.EditBox searchBox;
    private CodexTabs tabs;
    private CodexSegmented pills;
    // A single button shared by all pages. act() decides what it does from the current page, and
    // m_86600_ sets whether it shows, whether it is enabled and what it says.
    private dev.zendera.arcaneframework.codex.client.ui.CodexButton action;
    private dev.zendera.arcaneframework.codex.client.ui.CodexToggle missingToggle;

    /** This mod's id namespace, as a prefix. */
    private static final String PREFIX = "artificers_almanac:";

    /** A page of the book. */
    private enum Page {
        /**
         * The ordinal doubles as the index into selected and as the page part of the page-turn
         * key, ordinal * 1000 + row, so reordering the constants changes both. OLD_ORDER and
         * showPage(String) refer to pages by constant, not by position.
         */
        MATERIALS,
        MODS,
        AFFIXES,      // affixes, seals, legendaries and sets
        STATS,
        QUESTS,
        TITLES,
        PERKS,
        REWARDS,
        LORE,
        GUIDE,
        SETTINGS;     // reached by the settings mark, in no section

        /**
         * The lang key is built from the lower-cased constant name, so GUIDE gives
         * "artificers_almanac.almanac.tab.guide". Locale.ROOT keeps the result the same whatever
         * the system locale.
         */
        String key() { return "artificers_almanac.almanac.tab." + name().toLowerCase(java.util.Locale.ROOT); }
        /** Its pill's label inside the section. */
        String pill() { return "artificers_almanac.almanac.pill." + name().toLowerCase(java.util.Locale.ROOT); }
    }

    /** A section of the book: its key, its pages (shown as pills), its bookmark colour and icon item. */
    private record SectionDef(String key, Page[] pages, int colour, String icon) {}

    /** The sections, in bookmark order. */
    private static final SectionDef[] SECTION_DEFS = {
            new SectionDef("collect", new Page[]{Page.MATERIALS, Page.MODS, Page.AFFIXES}, 0xFFD09050, PREFIX + "staff_core"),
            new SectionDef("craft", new Page[]{Page.STATS}, 0xFF5FB070, PREFIX + "artificers_table"),
            new SectionDef("quests", new Page[]{Page.QUESTS, Page.TITLES, Page.PERKS, Page.REWARDS}, 0xFF8A5FD0, "minecraft:writable_book"),
            new SectionDef("lore", new Page[]{Page.LORE, Page.GUIDE}, 0xFF4AA0C8, PREFIX + "almanac"),
    };

    // A linear scan of SECTION_DEFS that returns the first section listing the page. QUESTS gives
    // 2 and SETTINGS gives -1. A -1 means no pill bar and no highlighted bookmark.
    private static int sectionOf(Page p) {
        for (int i = 0; i < SECTION_DEFS.length; i++) {
            for (Page q : SECTION_DEFS[i].pages()) if (q == p) return i;
        }
        return -1;
    }

    // Every colour constant below, and all frame and well drawing, reads from this one theme.
    private static final CodexTheme T = AlmanacTheme.NIGHT;
    // GOLD and HEADER resolve to the same title colour. renderList compares a row's colour against
    // DIM and EMPTY by value to decide whether to tint its drawn icon darker.
    private static final int TEXT = T.text(), DIM = T.muted(), GOLD = T.title(),
            HEADER = T.title(), EMPTY = T.dim();
    // Opaque ARGB colours. GREEN marks finished or claimed entries and RED marks missing mods.
    private static final int GREEN = 0xFF86E08C, RED = 0xFFE06C6C;

    // ---- layout ------------------------------------------------------------

    private static final int HEADER_H = 22;
    // The footer strip height; renderFooter centres nine-pixel text within it.
    private static final int FOOTER_H = 13;
    // The inner margin used between the frame, list, pane and text starts.
    private static final int PAD = 6;
    // The height of each list row. It drives the click-to-row division, the scroll limits and the
    // wheel step of 2 * ROW_H = 24 px per notch.
    private static final int ROW_H = 12;
    // The height of the pill bar, which listArea is laid out below.
    private static final int PILL_H = 14;
    // A bookmark rect is BM_W + 4 = 30 wide and BM_H = 30 tall. With a 34 px step, neighbouring
    // bookmarks leave a 4 px gap.
    private static final int BM_W = 26, BM_H = 30, BM_STEP = 34;   // bookmark face, step to next

    // ---- row data ----------------------------------------------------------

    private record Row(Component name, Component right, int color, ItemStack icon, String tex) {
        /**
         * An empty stack and no texture, so renderList draws no icon and starts the name at PAD.
         */
        Row(Component n, Component r, int c) { this(n, r, c, ItemStack.f_41583_, null); }
        /**
         * Drops any texture and keeps only the item, which becomes the empty stack if the id isn't
         * registered.
         */
        Row with(String itemId) { return new Row(name, right, color, stack(itemId), null); }
        /**
         * Keeps both pictures. renderList uses the texture only when PageIcons.texture finds it
         * and falls back to the item otherwise.
         */
        Row tex(String file, String fallbackItem) {
            return new Row(name, right, color, stack(fallbackItem), PageIcons.tex(file));
        }
        /** PageIcons' vocabulary: a texture name or a bare item id. */
        Row page(String icon) {
            // A texture name gets a book as its fallback item, and anything else is treated as an
            // item id through with().
            return PageIcons.isTexture(icon)
                    ? new Row(name, right, color, stack("minecraft:book"), icon) : with(icon);
        }
    }

    /** A row's pictures: a PageIcons texture name and a fallback item id. */
    private record Ico(String tex, String item) {}

    /** The item with this id, or an empty stack when it isn't registered. */
    private static ItemStack stack(String id) {
        // A malformed id parses to null, and a well-formed but unregistered one fails the registry
        // check. Both give the empty stack, which renderList reads as having no icon.
        // renderBookmarks calls this every frame for each section icon.
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return rl != null && BuiltInRegistries.f_257033_.m_7804_(rl)
                ? new ItemStack(BuiltInRegistries.f_257033_.m_7745_(rl)) : ItemStack.f_41583_;
    }

    // The picture for the "all materials" row, which is always row 0 of the materials page.
    private static final Ico MATERIALS_ICON = new Ico("materials", PREFIX + "staff_core");
    // The order matches the four rows built for AFFIXES: affixes, seals, legendaries, sets. pane()
    // uses the same indices, with 0, 1 and 2 as explicit cases and sets as the default.
    private static final Ico[] AFFIX_ICONS = {
            new Ico("affixes", "minecraft:enchanted_book"),
            new Ico("seal", PREFIX + "arcane_seal"),
            new Ico("legendary", "minecraft:nether_star"),
            new Ico("armor_set", PREFIX + "manasteel_chestplate"),
    };
    // Parallel to STAT_GROUPS and STAT_GROUP_KEYS. buildRows reads STAT_ICONS[i] for each group,
    // so the arrays need at least as many entries as there are groups.
    private static final Ico[] STAT_ICONS = {
            new Ico("anvil", PREFIX + "artificers_table"),
            new Ico("scroll", "irons_spellbooks:scroll"),
            new Ico("seal", PREFIX + "arcane_seal"),
            new Ico("book", PREFIX + "almanac"),
    };
    /** The picture for a perk with none of its own. */
    private static final Ico PERK_DEFAULT = new Ico("perk_dust", PREFIX + "arcane_dust");
    // Keyed by perk id. Map.of builds an unmodifiable map, and any perk id not listed falls back
    // to PERK_DEFAULT through getOrDefault in buildRows.
    private static final java.util.Map<String, Ico> PERK_ICONS = java.util.Map.of(
            "thrifty_salvager", new Ico("perk_tongs", PREFIX + "salvage_anvil"),
            "dust_sifter", new Ico("perk_dust", PREFIX + "arcane_dust"),
            "efficient_forge", new Ico("anvil", PREFIX + "artificers_table"),
            "frugal_reroll", new Ico("perk_sigil", PREFIX + "binding_sigil"),
            "master_forger", new Ico("perk_master", PREFIX + "manasteel_ingot"),
            "overcast_discipline", new Ico("perk_tonic", PREFIX + "clarity_tonic"),
            "scroll_scholar", new Ico("scroll_q", PREFIX + "unidentified_scroll"),
            "seal_warden", new Ico("perk_warden", PREFIX + "arcane_seal"),
            "manaforged_efficiency", new Ico("perk_pickaxe", PREFIX + "manasteel_pickaxe")
    );

    /** One line in the detail pane. */
    private record Entry(Component text, int color) {}

    // ---- book model, rebuilt by refresh() -----------------------------------

    private List<Row> rows = List.of();
    private List<Integer> visible = List.of();      // row indices under the current filter
    // Filled by buildMods only while the page is MODS or MATERIALS and emptied on every other
    // page. The MODS case of pane() and paneProgress() relies on this list and guards against it
    // being empty.
    private List<dev.zendera.artificersalmanac.compat.ModSupport.ModEntry> mods = List.of();
    // Recomputed only while the MATERIALS page is open. materialIds maps selected row k (k >= 1)
    // to matCats.get(k - 1), so the row order and this list must agree.
    private List<MaterialCategory> matCats = List.of();
    // Loaded once per init. GUIDE rows, the pane and the atlas action all index it by the selected
    // row.
    private List<GuidePages.Page> guidePages = List.of();

    private long openedAt;

    // ---- lifecycle ---------------------------------------------------------

    @Override
    protected void m_7856_() {
        // Both are reset at the start of every init, and Minecraft runs init when the screen is
        // first shown and again on each window resize.
        PageIcons.reset();
        ModCatalog.reset();

        // The frame is centred in the space to the right of the bookmarks.
        int reserve = BM_STEP;
        int wantW = 430, wantH = 270;
        // Width is capped at 430 and at the room left after a 24 px allowance, the bookmark
        // reserve and 8 px. For a 480 x 300 window, fw = min(480 - 24 - 34 - 8, 430) = 414 and fh
        // = min(300 - 12, 270) = 270. The max(40, ...) floor keeps a tiny window from producing a
        // degenerate frame.
        int fw = Math.max(40, Math.min(f_96543_ - 24 - reserve - 8, wantW));
        int fh = Math.max(40, Math.min(f_96544_ - 12, wantH));
        // Leftover width is split evenly after the reserve. For the 480 px example, marginX = 34 +
        // (480 - 24 - 34 - 414) / 2 = 38, and the frame y is (300 - 270) / 2 = 15.
        int marginX = reserve + Math.max(0, (f_96543_ - 24 - reserve - fw) / 2);
        frame = new Rect(marginX, (f_96544_ - fh) / 2, fw, fh);
        inner = CodexFrame.content(frame);
        headerR = new Rect(inner.x(), inner.y(), inner.w(), HEADER_H);
        footerR = new Rect(inner.x(), inner.bottom() - FOOTER_H, inner.w(), FOOTER_H);
        // The body fills the space between header and footer with PAD on every side. Math.max(1,
        // ...) keeps very small windows from giving zero or negative sizes to the rects derived
        // from it.
        Rect body = new Rect(inner.x() + PAD, headerR.bottom() + PAD, Math.max(1, inner.w() - PAD * 2), Math.max(1, footerR.y() - PAD - headerR.bottom() - PAD));

        // The list on the left with the pills above it, the detail pane on the right.
        int listW = Mth.m_14045_(body.w() * 42 / 100, 100, 190);
        // listW is 42% of the body, clamped to 100 through 190. A 390 px body gives 163.
        listR = new Rect(body.x(), body.y(), listW, body.h());
        // The pane takes whatever lies right of the list after a 4 px gutter.
        paneR = new Rect(listR.right() + 4, body.y(), Math.max(1, body.right() - listR.right() - 4), body.h());
        pillsR = new Rect(listR.x() + 3, listR.y() + 3, listR.w() - 6, PILL_H);
        // The list body starts 3 px under the pills and runs to the bottom of listR, at least 1 px
        // tall.
        listArea = new Rect(listR.x(), pillsR.bottom() + 3, listR.w(), Math.max(1, listR.bottom() - pillsR.bottom() - 3));

        // The search field, at the right of the header.
        int searchW = Math.max(40, Math.min(110, headerR.w() * 32 / 100));
        // The search field is 32% of the header width, kept between 40 and 110. A 402 px header
        // gives 128, capped to 110. It sits PAD from the right edge.
        searchR = new Rect(headerR.right() - PAD - searchW, headerR.y() + 4, searchW, 13);
        // The text area is inset 3 px inside searchR and centred vertically in it. The visible
        // well around it is drawn by renderBackground.
        searchBox = new net.minecraft.client.gui.components.EditBox(
                f_96547_, searchR.x() + 3, searchR.y() + (searchR.h() - 8) / 2, searchR.w() - 6, 10,
                Component.m_237115_("artificers_almanac.almanac.search"));
        // The box's own border is switched off, because the inset well drawn at searchR frames it
        // instead.
        searchBox.m_94182_(false);
        searchBox.m_257771_(Component.m_237115_("artificers_almanac.almanac.search"));
        // Input is limited to 32 characters.
        searchBox.m_94199_(32);
        // The previous query is restored after a re-init. The value is set before the responder is
        // attached, so restoring it does not fire an extra refresh.
        searchBox.m_94144_(query);
        // Any edit resets both scrolls to the top, so a shorter result list can't leave the view
        // past its end.
        searchBox.m_94151_(v -> { query = v.trim().toLowerCase(java.util.Locale.ROOT); paneScroll = 0; listScroll = 0; refresh(); });
        m_142416_(searchBox);

        // The button spans the pane width, less 4 px each side, 17 px above the pane bottom.
        // renderPane reserves 21 px for it whenever it is visible.
        action = m_142416_(new dev.zendera.arcaneframework.codex.client.ui.CodexButton(
                new Rect(paneR.x() + 4, paneR.bottom() - 17, paneR.w() - 8, 13),
                Component.m_237119_(), dev.zendera.arcaneframework.codex.client.ui.CodexButton.Kind.PRIMARY, T, this::act));
        // Hidden until m_86600_ decides from the page and selected row.
        action.f_93624_ = false;

        // The missing-mods switch; shown only on the settings page.
        missingToggle = m_142416_(new dev.zendera.arcaneframework.codex.client.ui.CodexToggle(
                paneR.x() + 8, paneR.y() + 26,
                dev.zendera.artificersalmanac.config.AlmanacClientConfig.get(dev.zendera.artificersalmanac.config.AlmanacClientConfig.SHOW_MISSING_MODS),
                T, v -> { dev.zendera.artificersalmanac.config.AlmanacClientConfig.SHOW_MISSING_MODS.set(v); refresh(); }));

        // Either tab opens the codex hub.
        tabs = new CodexTabs(List.of(
                new CodexTabs.Tab(Glyph.BOOK_OPEN, Component.m_237115_("item.artificers_almanac.almanac")),
                new CodexTabs.Tab(Glyph.BOOKS, Component.m_237115_("artificers_almanac.almanac.tab.hub"))
        ), 0, i -> CodexHub.openHub());
        // The tabs are not registered as widgets. uiMouseClicked hands them clicks first, and
        // uiRender draws them and their tooltip by hand.
        tabs.layout(frame);

        // Reloaded on every init, which resets the guide rows and pane to whatever GuidePages.load
        // returns now.
        guidePages = GuidePages.load();

        // Nulling first makes buildPills skip removing a bar from an earlier init and simply add a
        // fresh one.
        pills = null;
        buildPills();
        // refresh() builds the rows first, because m_86600_ then reads the selected row to set up
        // the action button.
        refresh();
        m_86600_();
    }

    /** (Re)build the pill bar for the current page's section. */
    private void buildPills() {
        if (pills != null) {
            m_169411_(pills);                     // drop the old bar before adding a new one
        }
        pills = null;
        // SETTINGS belongs to no section, so it gets no pill bar and pills stays null.
        int section = sectionOf(page);
        if (section < 0) return;
        Page[] pages = SECTION_DEFS[section].pages();
        List<Component> labels = new ArrayList<>();
        // If the current page is missing from the section, pill 0 is shown selected.
        int sel = 0;
        for (int i = 0; i < pages.length; i++) {
            labels.add(Component.m_237115_(pages[i].pill()));
            if (pages[i] == page) sel = i;
        }
        // A pill click calls setPage with quiet true, so the sound plays at pitch 1.0 instead of
        // 0.9.
        pills = m_142416_(new CodexSegmented(pillsR, labels, sel, T, idx -> setPage(pages[idx], true)));
    }

    @Override
    public void m_274333_() {
        super.m_274333_();
        openedAt = Util.m_137550_();
        sound(0.85f);
    }

    // Plays the same UI sound through the client sound manager; only the pitch varies. Pitches
    // used are 0.85 on open, 0.9 for bookmarks and showPage, 1.0 for pills, 1.2 after an action
    // and 1.3 for a row click. Arrow-key moves play none.
    private static void sound(float pitch) {
        net.minecraft.client.Minecraft.m_91087_().m_91106_().m_120367_(
                net.minecraft.client.resources.sounds.SimpleSoundInstance.m_119752_(SoundEvents.f_11713_, pitch));
    }

    // Returns at once for the current page, so clicking the open bookmark or pill does nothing and
    // makes no sound.
    private void setPage(Page p, boolean quiet) {
        if (p == page) return;
        // Compared before page changes. MATERIALS to MODS stays in section 0, so only the pill
        // index moves to 1. MATERIALS to QUESTS, or anything to or from SETTINGS (section -1),
        // rebuilds the bar.
        boolean regroup = sectionOf(p) != sectionOf(page);
        // lastPage is static, so the next AlmanacScreen opens here too.
        lastPage = p;
        page = p;
        paneScroll = 0;
        listScroll = 0;
        // Crossing a section rebuilds the pill bar; moving within one only re-selects the pill.
        if (regroup) buildPills();
        else if (pills != null) pills.select(java.util.Arrays.asList(SECTION_DEFS[sectionOf(p)].pages()).indexOf(p));
        // quiet is true only for pill clicks.
        sound(quiet ? 1.0f : 0.9f);
        refresh();
        // Re-evaluates the action button for the new page straight away instead of waiting for the
        // next tick.
        m_86600_();
    }

    // ---- data --------------------------------------------------------------

    private static dev.zendera.artificersalmanac.data.AlmanacProgress p() { return ClientState.progress; }
    // Totals and progress are both read from ClientState at each call, so a sync that arrives
    // while the book is open shows at the next refresh.
    private static dev.zendera.artificersalmanac.data.Collection.Totals totals() { return ClientState.totals; }

    // Builds a translation key from a prefix plus the namespace and path. With prefix "material",
    // "minecraft:iron_ingot" becomes "material.minecraft.iron_ingot". An id that won't parse is
    // shown as literal text.
    private static Component idName(String keyPrefix, String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return rl == null ? Component.m_237113_(id)
                : Component.m_237115_(keyPrefix + "." + rl.m_135827_() + "." + rl.m_135815_());
    }

    // Counts the entries of all that are present in have. A duplicate in all is counted each time
    // it appears.
    private static long count(List<String> all, Set<String> have) {
        return all.stream().filter(have::contains).count();
    }

    /** The quests available to the player. */
    private static List<dev.zendera.artificersalmanac.data.Quests.Quest> quests() {
        // Every list, pane and action lookup for quests calls this fresh and indexes the result
        // with sel(), so all of them see the same order within a frame.
        return dev.zendera.artificersalmanac.data.Quests.available();
    }

    /** The id of the title on show, without the namespace; read from the atlas when it is present. */
    private static String shownTitle() {
        // Without the atlas, the id comes from the synced progress. With it, the atlas id loses
        // PREFIX, and an id from any other namespace returns the empty string.
        if (!dev.zendera.artificersalmanac.compat.Atlas.present()) return p().shownTitle;
        String shown = dev.zendera.artificersalmanac.compat.Atlas.clientShownTitle();
        return shown.startsWith(PREFIX) ? shown.substring(PREFIX.length()) : "";
    }

    /** The highest rank owned. */
    private static int ownedRank(dev.zendera.artificersalmanac.data.ArtificerPerks.Perk perk) {
        // Without the atlas, the stored rank defaults to 0 and is capped at maxRank. With it,
        // ranks are checked from the top down and the first owned one wins. A perk with maxRank 3
        // whose ranks 1 and 2 are owned returns 2 after two checks.
        if (!dev.zendera.artificersalmanac.compat.Atlas.present())
            return Math.min(perk.maxRank(), p().perks.getOrDefault(perk.id(), 0));
        for (int r = perk.maxRank(); r >= 1; r--) {
            if (dev.zendera.artificersalmanac.compat.Atlas.clientOwnsPerk(dev.zendera.artificersalmanac.data.ArtificerPerks.atlasId(perk, r)))
                return r;
        }
        return 0;
    }

    /** The highest rank worn; without the atlas, the rank owned. */
    private static int wornRank(dev.zendera.artificersalmanac.data.ArtificerPerks.Perk perk) {
        // The same top-down scan as ownedRank, but against worn perks. It returns 0 when no rank
        // of the perk is worn.
        if (!dev.zendera.artificersalmanac.compat.Atlas.present()) return ownedRank(perk);
        for (int r = perk.maxRank(); r >= 1; r--) {
            if (dev.zendera.artificersalmanac.compat.Atlas.clientWearsPerk(dev.zendera.artificersalmanac.data.ArtificerPerks.atlasId(perk, r)))
                return r;
        }
        return 0;
    }

    // Group i becomes STATS row i. Its sum adds every counter except "table_tier", which still
    // gets its own line in the pane. The last group's pane also appends the whole-collection line.
    private static final String[][] STAT_GROUPS = {
            {"forged", "assembled", "salvaged", "rerolled", "upgraded", "imbued"},
            {"identified", "blind_read", "overcast", "siphoned", "contingency", "cells", "infused", "resonated"},
            {"seals", "vaults", "practice"},
            {"quests", "table_tier"},
    };
    // Parallel to STAT_GROUPS and used as the lang key of each group row.
    private static final String[] STAT_GROUP_KEYS = {"forge", "magic", "seals", "almanac"};

    // Index 0 is the empty string, so ranks and chapters 1 through 5 map to numerals directly.
    private static final String[] ROMAN = {"", "I", "II", "III", "IV", "V"};

    /** The arcane dust in the player's inventory, read live. */
    private static int dustInInventory() {
        // With no local player there is no inventory to read, so the count is 0. Otherwise it
        // counts arcane dust across the player's inventory.
        net.minecraft.client.player.LocalPlayer player = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        return player == null ? 0 : player.m_150109_().m_18947_(
                dev.zendera.artificersalmanac.registry.ModItems.ARCANE_DUST.get());
    }

    /** The rewards whose required mod, if any, is loaded. */
    private List<dev.zendera.artificersalmanac.data.Rewards.Reward> rewards() {
        // An empty requiresMod means the reward always shows. The list is rebuilt on each call in
        // the order of Rewards.ALL, and buildRows, pane(), paneProgress(), act() and m_86600_ all
        // index it with the same sel().
        return dev.zendera.artificersalmanac.data.Rewards.ALL.stream()
                .filter(r -> r.requiresMod().isEmpty() || net.minecraftforge.fml.ModList.get().isLoaded(r.requiresMod()))
                .toList();
    }

    private static boolean showMissing() {
        // Read live from the client config, so a toggle flip takes effect at the next buildMods.
        return dev.zendera.artificersalmanac.config.AlmanacClientConfig.get(dev.zendera.artificersalmanac.config.AlmanacClientConfig.SHOW_MISSING_MODS);
    }

    /** The mods that the book's materials, affixes and sets require, with what each contributes. */
    private List<dev.zendera.artificersalmanac.compat.ModSupport.ModEntry> buildMods() {
        // Gathers every material, affix and set with the mods it requires, then lets ModSupport.of
        // group them per mod. It uses the loaded-mod check, the player's collected materials and
        // ModCatalog's counts. A material without a def contributes an empty requirement list.
        List<dev.zendera.artificersalmanac.compat.ModSupport.Item> items = new ArrayList<>();
        for (String id : totals().materials()) {
            Optional<dev.zendera.artificersalmanac.data.Defs.MaterialDef> def =
                    dev.zendera.artificersalmanac.data.Defs.MATERIALS.get(new ResourceLocation(id));
            items.add(new dev.zendera.artificersalmanac.compat.ModSupport.Item(id,
                    dev.zendera.artificersalmanac.compat.ModSupport.Kind.MATERIAL,
                    def.map(dev.zendera.artificersalmanac.data.Defs.MaterialDef::requires).orElse(List.of())));
        }
        dev.zendera.artificersalmanac.data.Defs.AFFIXES.all().forEach((affixId, affix) ->
                items.add(new dev.zendera.artificersalmanac.compat.ModSupport.Item(affixId.toString(),
                        dev.zendera.artificersalmanac.compat.ModSupport.Kind.AFFIX, affix.requires())));
        dev.zendera.artificersalmanac.data.Defs.SETS.all().forEach((setId, set) ->
                items.add(new dev.zendera.artificersalmanac.compat.ModSupport.Item(setId.toString(),
                        dev.zendera.artificersalmanac.compat.ModSupport.Kind.SET, set.requires())));
        List<dev.zendera.artificersalmanac.compat.ModSupport.ModEntry> all = dev.zendera.artificersalmanac.compat.ModSupport
                .of(items, id -> net.minecraftforge.fml.ModList.get().isLoaded(id), p().materials, ModCatalog.counts());
        // Unless the setting asks for missing mods, only installed entries are kept.
        return showMissing() ? all : all.stream().filter(dev.zendera.artificersalmanac.compat.ModSupport.ModEntry::installed).toList();
    }

    /** The mod a material comes from: its first requirement other than vanilla,
     *  Iron's Spellbooks and this mod, else "minecraft". */
    private static String modOf(String materialId) {
        // Requirements of ["minecraft", "irons_spellbooks", "foo"] give "foo". A material with no
        // def, or with only those three, counts as "minecraft". The material grid groups by this
        // value and the MODS pane filters by it.
        Optional<dev.zendera.artificersalmanac.data.Defs.MaterialDef> def =
                dev.zendera.artificersalmanac.data.Defs.MATERIALS.get(new ResourceLocation(materialId));
        return def.map(d -> d.requires().stream().filter(mod -> !mod.equals("minecraft")
                && !mod.equals("irons_spellbooks") && !mod.equals("artificers_almanac"))
                .findFirst().orElse("minecraft")).orElse("minecraft");
    }

    // Puts the "minecraft" group first in the grid; other groups are then ordered by display name.
    private static int modSort(String mod) {
        return mod.equals("minecraft") ? 0 : 1;
    }

    /** The materials shown: those matching the search, else those of the selected category. */
    private List<String> materialIds() {
        // With a query, every material whose display name contains it is returned, in grid order,
        // whatever row is selected. Otherwise row 0 means all materials and row k means
        // matCats.get(k - 1). With matCats [A, B], row 2 gives B's materials.
        List<String> all = MaterialGrid.order(totals().materials());
        if (!query.isEmpty()) {
            return all.stream()
                    .filter(id -> idName("material", id).getString().toLowerCase(java.util.Locale.ROOT).contains(query))
                    .toList();
        }
        // Search, when a word is in it, beats a category row.
        int s = sel();
        if (s > 0 && s <= matCats.size()) {
            MaterialCategory c = matCats.get(s - 1);
            return all.stream().filter(id -> MaterialGrid.category(id) == c).toList();
        }
        return all;
    }

    // The order matters. mods and matCats must be current before buildRows reads them, and visible
    // and the list scroll clamp depend on the new rows.
    private void refresh() {
        // The MODS pane reads this list by the selected row.
        mods = page != Page.MODS && page != Page.MATERIALS ? List.of() : buildMods();
        if (page == Page.MATERIALS) {
            Set<MaterialCategory> present = new java.util.HashSet<>();
            for (String id : totals().materials()) present.add(MaterialGrid.category(id));
            // Categories are kept in enum order, and only those with at least one material. Row k
            // of the materials list is category k - 1 of this list.
            matCats = java.util.Arrays.stream(MaterialCategory.values()).filter(present::contains).toList();
        }
        rows = buildRows();
        List<Integer> vis = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            // An empty query keeps every row.
            if (query.isEmpty()) { vis.add(i); continue; }
            // The materials page filters its grid, not its list.
            if (page == Page.MATERIALS) { vis.add(i); continue; }
            // Other pages keep a row when its lower-cased display name contains the query.
            if (rows.get(i).name().getString().toLowerCase(java.util.Locale.ROOT).contains(query)) vis.add(i);
        }
        visible = vis;
        // Clamps the list scroll to the new content. Twenty rows are 240 px, so in a 200 px view
        // the maximum is 40 px. Content shorter than the view clamps to 0.
        listScroll = Mth.m_14045_(listScroll, 0, Math.max(0, visible.size() * ROW_H - listHeight()));
        // The missing-mods switch shows only on the settings page.
        if (missingToggle != null) missingToggle.f_93624_ = page == Page.SETTINGS;
    }

    // Row i here is the index that selected stores and that pane(), paneProgress(), act() and
    // m_86600_ use to look up the same quest, reward, title, perk, guide page or lore page. Each
    // case must list its items in that same order.
    private List<Row> buildRows() {
        dev.zendera.artificersalmanac.data.AlmanacProgress p = p();
        dev.zendera.artificersalmanac.data.Collection.Totals t = totals();
        List<Row> out = new ArrayList<>();
        switch (page) {
            case MATERIALS -> {
                // "All materials" first, then one row per category present,
                // each as "have/total".
                out.add(new Row(Component.m_237115_("artificers_almanac.almanac.cat.all_materials"),
                        Component.m_237113_(count(t.materials(), p.materials) + "/" + t.materials().size()), TEXT)
                        .tex(MATERIALS_ICON.tex(), MATERIALS_ICON.item()));
                // One row per present category, each showing collected/total for that category
                // only.
                for (MaterialCategory c : matCats) {
                    List<String> ids = t.materials().stream()
                            .filter(id -> MaterialGrid.category(id) == c).toList();
                    out.add(new Row(Component.m_237115_("artificers_almanac.category." + c.m_7912_()),
                            Component.m_237113_(count(ids, p.materials) + "/" + ids.size()), TEXT));
                }
            }
            // Installed mods show collected/materials, and turn GREEN once every material is
            // collected, provided there is at least one. Missing mods show a dash in EMPTY.
            case MODS -> {
                for (var m : mods) {
                    out.add(new Row(ModCatalog.name(m.modId()),
                            Component.m_237113_(m.installed() ? m.collected() + "/" + m.materials() : "—"),
                            m.installed() ? (m.materials() > 0 && m.collected() >= m.materials() ? GREEN : TEXT) : EMPTY));
                }
            }
            // Four fixed rows whose positions match the cases of the AFFIXES pane: 0 affixes, 1
            // seals, 2 legendaries, 3 sets.
            case AFFIXES -> {
                out.add(new Row(Component.m_237115_("artificers_almanac.almanac.cat.affixes"),
                        Component.m_237113_(count(t.affixes(), p.affixes) + "/" + t.affixes().size()), TEXT)
                        .tex(AFFIX_ICONS[0].tex(), AFFIX_ICONS[0].item()));
                out.add(new Row(Component.m_237115_("artificers_almanac.almanac.cat.seals"),
                        Component.m_237113_(p.seals.size() + "/" + dev.zendera.artificersalmanac.data.Collection.SEAL_KINDS.size()), TEXT)
                        .tex(AFFIX_ICONS[1].tex(), AFFIX_ICONS[1].item()));
                out.add(new Row(Component.m_237115_("artificers_almanac.almanac.cat.legendaries"),
                        Component.m_237113_(count(t.legendaries(), p.legendaries) + "/" + t.legendaries().size()), TEXT)
                        .tex(AFFIX_ICONS[2].tex(), AFFIX_ICONS[2].item()));
                // sets have no known total, so only the count collected is shown
                out.add(new Row(Component.m_237115_("artificers_almanac.almanac.cat.sets"),
                        Component.m_237113_(String.valueOf(p.sets.size())), TEXT)
                        .tex(AFFIX_ICONS[3].tex(), AFFIX_ICONS[3].item()));
            }
            // One row per stat group showing the group's summed count. A group with a sum of 0 is
            // drawn in EMPTY.
            case STATS -> {
                for (int i = 0; i < STAT_GROUPS.length; i++) {
                    int sum = 0;
                    // Excluding "table_tier" keeps it out of the almanac group's total.
                    for (String c : STAT_GROUPS[i]) if (!c.equals("table_tier")) sum += p.count(c);
                    out.add(new Row(Component.m_237115_("artificers_almanac.almanac.stat_group." + STAT_GROUP_KEYS[i]),
                            Component.m_237113_(String.valueOf(sum)), sum > 0 ? TEXT : EMPTY)
                            .tex(STAT_ICONS[i].tex(), STAT_ICONS[i].item()));
                }
            }
            // Guide rows have no right column, and their icon follows PageIcons' naming: a texture
            // name or an item id.
            case GUIDE -> {
                for (GuidePages.Page pg : guidePages) {
                    out.add(new Row(pg.title(), Component.m_237119_(), TEXT).page(pg.icon()));
                }
            }
            // ★ marks the title on show, which takes precedence, and ✔ marks other earned titles.
            // Unearned titles are drawn in EMPTY.
            case TITLES -> {
                for (dev.zendera.artificersalmanac.data.Titles.Title title : dev.zendera.artificersalmanac.data.Titles.ALL) {
                    boolean earned = p.titles.contains(title.id());
                    boolean shown = title.id().equals(shownTitle());
                    out.add(new Row(title.name(),
                            Component.m_237113_(shown ? "★" : earned ? "✔" : ""),
                            earned ? GOLD : EMPTY).tex("title", "minecraft:name_tag"));
                }
            }
            // ✔ claimed (GREEN), ➤ goal met but unclaimed (GOLD), blank otherwise. The chest
            // picture opens once the reward is claimed.
            case REWARDS -> {
                for (dev.zendera.artificersalmanac.data.Rewards.Reward r : rewards()) {
                    boolean claimed = p.claimed.contains(r.id());
                    boolean met = r.met(p, t);
                    out.add(new Row(r.name(),
                            Component.m_237113_(claimed ? "✔" : met ? "➤" : ""),
                            claimed ? GREEN : (met ? GOLD : EMPTY)).tex(claimed ? "chest_open" : "chest_closed",
                            claimed ? "minecraft:chest" : "minecraft:ender_chest"));
                }
            }
            // A locked quest shows "???" instead of its name and can never read as met, because
            // met requires open.
            case QUESTS -> {
                for (dev.zendera.artificersalmanac.data.Quests.Quest q : quests()) {
                    boolean open = q.unlocked(p);
                    boolean done = q.claimed(p);
                    boolean met = open && q.met(p, t);
                    // The name reads as the chapter numeral, a middle dot, then the quest name, as
                    // in "II · name".
                    Component name = Component.m_237113_(ROMAN[q.chapter()] + " · ")
                            .m_7220_(open ? q.name() : Component.m_237113_("???"));
                    out.add(new Row(name,
                            Component.m_237113_(done ? "✔" : met ? "➤" : ""),
                            done ? GREEN : (met ? GOLD : (open ? TEXT : EMPTY)))
                            .tex(done ? "quest_done" : open ? "quest_open" : "quest_locked",
                                    done ? "minecraft:writable_book" : open ? "minecraft:book" : "minecraft:paper"));
                }
            }
            // The right column is owned/max. Colour is GOLD when any rank is worn, TEXT when owned
            // but not worn, and EMPTY otherwise.
            case PERKS -> {
                for (dev.zendera.artificersalmanac.data.ArtificerPerks.Perk perk : dev.zendera.artificersalmanac.data.ArtificerPerks.ALL) {
                    int worn = wornRank(perk);
                    int owned = ownedRank(perk);
                    Ico ico = PERK_ICONS.getOrDefault(perk.id(), PERK_DEFAULT);
                    out.add(new Row(perk.name(),
                            Component.m_237113_(owned + "/" + perk.maxRank()),
                            worn > 0 ? GOLD : (owned > 0 ? TEXT : EMPTY)).tex(ico.tex(), ico.item()));
                }
            }
            // Six fixed lore rows. Row i - 1 is lore page i, and loreUnlocked decides whether its
            // title shows.
            case LORE -> {
                for (int i = 1; i <= 6; i++) {
                    boolean open = loreUnlocked(i, p);
                    out.add(new Row(open ? Component.m_237115_("lore.artificers_almanac." + i + ".title")
                            : Component.m_237113_("???"), Component.m_237119_(), open ? TEXT : EMPTY)
                            .tex(open ? "lore_open" : "lore_sealed",
                                    open ? "artificers_almanac:artificers_notes" : "minecraft:paper"));
                }
            }
            // A single row; renderSettings draws rows.get(0)'s name as the page heading.
            case SETTINGS -> {
                out.add(new Row(Component.m_237115_("artificers_almanac.almanac.settings.display"),
                        Component.m_237119_(), TEXT));
            }
        }
        return out;
    }

    // Clamps the stored index into the rows. With 4 rows, a stored 7 reads as 3, and with no rows
    // it reads as 0.
    private int sel() {
        return Mth.m_14045_(selected[page.ordinal()], 0, Math.max(0, rows.size() - 1));
    }

    // ---- detail pane -------------------------------------------------------

    private List<Entry> pane() {
        // pane() builds the detail text for the selected row. renderPane wraps it through
        // paneLines and scrolls it. An empty result leaves only the heading and any progress bar.
        dev.zendera.artificersalmanac.data.AlmanacProgress p = p();
        dev.zendera.artificersalmanac.data.Collection.Totals t = totals();
        List<Entry> out = new ArrayList<>();
        int s = sel();
        switch (page) {
            // The index is capped to the last mod, and an empty list leaves the pane blank.
            case MODS -> {
                if (mods.isEmpty()) break;
                var m = mods.get(Math.min(s, mods.size() - 1));
                out.add(new Entry(Component.m_237115_(m.installed()
                        ? "artificers_almanac.mods.installed" : "artificers_almanac.mods.missing"),
                        m.installed() ? GREEN : RED));
                out.add(new Entry(Component.m_237119_(), DIM));
                out.add(new Entry(Component.m_237110_("artificers_almanac.mods.materials",
                        m.collected(), m.materials()), TEXT));
                out.add(new Entry(Component.m_237110_("artificers_almanac.mods.affixes", m.affixes()), TEXT));
                out.add(new Entry(Component.m_237110_("artificers_almanac.mods.sets", m.sets()), TEXT));
                // For a missing mod the pane stops after the hint and lists no materials.
                if (!m.installed()) {
                    out.add(new Entry(Component.m_237119_(), DIM));
                    out.add(new Entry(Component.m_237115_("artificers_almanac.mods.missing_hint"), DIM));
                    break;
                }
                out.add(new Entry(Component.m_237119_(), DIM));
                // This mod's materials, in the grid's order.
                for (String id : MaterialGrid.order(t.materials())) {
                    // Only materials whose modOf matches this entry are listed, in the grid's
                    // order.
                    if (!modOf(id).equals(m.modId())) continue;
                    out.add(mark(p.materials.contains(id), idName("material", id)));
                }
            }
            case AFFIXES -> {
                // s is the row index from the AFFIXES rows; any index of 3 or more falls to the
                // sets case.
                switch (s) {
                    case 0 -> {
                        // Affixes grouped by family, with a header for each.
                        dev.zendera.artificersalmanac.part.AffixFamily last = null;
                        // byFamily sorts by family first, so each family forms one run. A header
                        // is emitted whenever the family changes, with a blank line before every
                        // header but the first.
                        for (String a : byFamily(t.affixes())) {
                            dev.zendera.artificersalmanac.part.AffixFamily f = familyOf(a);
                            if (f != last) {
                                if (last != null) out.add(new Entry(Component.m_237119_(), DIM));
                                out.add(new Entry(Component.m_237115_("artificers_almanac.family." + f.m_7912_()), HEADER));
                                last = f;
                            }
                            out.add(mark(p.affixes.contains(a), idName("affix", a)));
                        }
                    }
                    // Every seal kind is listed with ✔ or ✘ by whether the player has found it.
                    case 1 -> dev.zendera.artificersalmanac.data.Collection.SEAL_KINDS.forEach(k ->
                            out.add(mark(p.seals.contains(k), dev.zendera.artificersalmanac.seal.SealRules.kindName(k))));
                    // Every legendary is listed, but only collected ones show their name.
                    case 2 -> t.legendaries().forEach(l ->
                            // an uncollected legendary's name stays hidden
                            out.add(mark(p.legendaries.contains(l), p.legendaries.contains(l) ? idName("legendary", l) : Component.m_237113_("???"))));
                    // Only collected sets are listed, since there is no known total. With none, a
                    // "none" line appears.
                    default -> {
                        if (p.sets.isEmpty()) out.add(new Entry(Component.m_237115_("artificers_almanac.almanac.none"), DIM));
                        p.sets.forEach(x -> out.add(mark(true, dev.zendera.artificersalmanac.item.Tooltips.origin(x))));
                        out.add(new Entry(Component.m_237119_(), DIM));
                        out.add(new Entry(Component.m_237115_("artificers_almanac.almanac.sets_hint"), DIM));
                    }
                }
            }
            // The group index is capped to the last group, so an out-of-range row still reads a
            // real group.
            case STATS -> {
                for (String c : STAT_GROUPS[Math.min(s, STAT_GROUPS.length - 1)]) {
                    out.add(new Entry(Component.m_237110_("artificers_almanac.almanac.stat." + c, p.count(c)),
                            p.count(c) > 0 ? TEXT : DIM));
                }
                // Only the last group, almanac, adds the book-wide total. Integer division floors
                // the percentage: 37 of 120 gives 30, and a total of 0 gives 0.
                if (s == STAT_GROUPS.length - 1) {
                    int have = dev.zendera.artificersalmanac.data.Collection.have(p, t);
                    int total = dev.zendera.artificersalmanac.data.Collection.total(t);
                    out.add(new Entry(Component.m_237110_("artificers_almanac.almanac.stat.collection",
                            have, total, total == 0 ? 0 : have * 100 / total), GOLD));
                }
            }
            // Headings use HEADER, item lines GOLD, and other text TEXT. Every non-item block is
            // followed by a blank spacer, so runs of item lines stay together.
            case GUIDE -> {
                if (guidePages.isEmpty()) break;
                for (GuidePages.Block b : guidePages.get(Math.min(s, guidePages.size() - 1)).blocks()) {
                    out.add(new Entry(b.text(), b.heading() ? HEADER : b.item() ? GOLD : TEXT));
                    if (!b.item()) out.add(new Entry(Component.m_237119_(), DIM));
                }
            }
            // Displayed progress is capped at the goal. The bonus is shown as a rounded
            // percentage, so 0.05 reads as 5.
            case TITLES -> {
                dev.zendera.artificersalmanac.data.Titles.Title title = dev.zendera.artificersalmanac.data.Titles.ALL.get(s);
                int prog = Math.min(title.progress().applyAsInt(p), title.goal().get());
                out.add(new Entry(Component.m_237110_("title_desc.artificers_almanac." + title.id(), title.goal().get()), TEXT));
                out.add(new Entry(Component.m_237110_("artificers_almanac.almanac.progress", prog, title.goal().get()), DIM));
                out.add(new Entry(Component.m_237119_(), DIM));
                out.add(new Entry(Component.m_237110_("artificers_almanac.almanac.title_bonus",
                        Math.round(title.bonus() * 100.0),
                        Component.m_237115_(title.bonusAttribute().get().m_22087_())), GOLD));
                out.add(new Entry(Component.m_237119_(), DIM));
                out.add(new Entry(Component.m_237115_("artificers_almanac.almanac.titles_hint"), DIM));
            }
            // Shows the prize above the progress line, with progress capped at the reward's goal.
            case REWARDS -> {
                dev.zendera.artificersalmanac.data.Rewards.Reward r = rewards().get(s);
                int prog = Math.min(r.progress().applyAsInt(p, t), r.goal());
                out.add(new Entry(Component.m_237115_("artificers_almanac.almanac.prize_label"), HEADER));
                out.add(new Entry(r.prize(), GOLD));
                out.add(new Entry(Component.m_237119_(), DIM));
                out.add(new Entry(Component.m_237110_("artificers_almanac.almanac.progress", prog, r.goal()), DIM));
            }
            // The chapter label heads the pane. A locked quest shows only which quest comes before
            // it, and its description and prize stay hidden.
            case QUESTS -> {
                dev.zendera.artificersalmanac.data.Quests.Quest q = quests().get(s);
                out.add(new Entry(dev.zendera.artificersalmanac.data.AlmanacPath.ofChapter(q.chapter()).label(), HEADER));
                out.add(new Entry(Component.m_237119_(), DIM));
                if (!q.unlocked(p)) {
                    // Say which quest stands in the way, not just that one does.
                    dev.zendera.artificersalmanac.data.Quests.Quest before = dev.zendera.artificersalmanac.data.Quests.ALL.stream()
                            .filter(x -> x.id().equals(q.after())).findFirst().orElse(null);
                    out.add(new Entry(Component.m_237110_("artificers_almanac.almanac.quest_locked",
                            before == null ? Component.m_237113_("?") : before.name()), DIM));
                    break;
                }
                out.add(new Entry(q.description(), TEXT));
                out.add(new Entry(Component.m_237110_("artificers_almanac.almanac.progress",
                        Math.min(q.progress().applyAsInt(p, t), q.goal()), q.goal()), DIM));
                out.add(new Entry(Component.m_237119_(), DIM));
                out.add(new Entry(Component.m_237115_("artificers_almanac.almanac.prize_label"), HEADER));
                out.add(new Entry(q.prize(), GOLD));
            }
            case PERKS -> {
                dev.zendera.artificersalmanac.data.ArtificerPerks.Perk perk = dev.zendera.artificersalmanac.data.ArtificerPerks.ALL.get(s);
                int worn = wornRank(perk);
                int owned = ownedRank(perk);
                for (int r = 1; r <= perk.maxRank(); r++) {
                    String state = r == worn ? "artificers_almanac.almanac.perk_worn"
                            : r <= owned ? "artificers_almanac.almanac.perk_owned"
                            : "artificers_almanac.almanac.perk_locked";
                    out.add(new Entry(Component.m_237113_(ROMAN[r] + " · ")
                            .m_7220_(perk.describe(r)).m_130946_(" ")
                            .m_7220_(Component.m_237115_(state)),
                            r == worn ? GOLD : (r <= owned ? TEXT : DIM)));
                }
                out.add(new Entry(Component.m_237119_(), DIM));
                // With the atlas, the pane shows the shop hint and atlas points. Without it, it
                // shows the dust hint and the dust currently carried.
                if (dev.zendera.artificersalmanac.compat.Atlas.present()) {
                    // With the atlas, perks are bought in its shop.
                    out.add(new Entry(Component.m_237115_("artificers_almanac.almanac.perk_shop_hint"), DIM));
                    out.add(new Entry(Component.m_237110_("artificers_almanac.almanac.perk_points",
                            dev.zendera.artificersalmanac.compat.Atlas.points()), DIM));
                } else {
                    out.add(new Entry(Component.m_237115_("artificers_almanac.almanac.perk_dust_hint"), DIM));
                    out.add(new Entry(Component.m_237110_("artificers_almanac.almanac.perk_dust_have",
                            dustInInventory()), DIM));
                }
            }
            // Row s is lore page s + 1, so the first row reads "lore.artificers_almanac.1" once
            // unlocked, or the matching locked line otherwise.
            case LORE -> {
                out.add(loreUnlocked(s + 1, p)
                        ? new Entry(Component.m_237115_("lore.artificers_almanac." + (s + 1)), TEXT)
                        : new Entry(Component.m_237115_("artificers_almanac.almanac.lore_locked." + (s + 1)), DIM));
            }
            default -> {}
        }
        return out;
    }

    /** How far toward this row's goal, or -1 when there's no goal to read toward. */
    private float paneProgress() {
        dev.zendera.artificersalmanac.data.AlmanacProgress p = p();
        // Pages without a case return -1, which makes renderPane skip the bar. TITLES and REWARDS
        // may exceed 1 here, because bar() caps the fill, while QUESTS is capped directly. Perks
        // read owned/max, so 2 of 3 gives about 0.67.
        return switch (page) {
            case MODS -> {
                // Uninstalled mods, or mods with no materials, give -1, so no bar is drawn.
                if (mods.isEmpty()) yield -1;
                var m = mods.get(Math.min(sel(), mods.size() - 1));
                yield m.installed() && m.materials() > 0 ? (float) m.collected() / m.materials() : -1;
            }
            case TITLES -> {
                dev.zendera.artificersalmanac.data.Titles.Title title = dev.zendera.artificersalmanac.data.Titles.ALL.get(sel());
                yield (float) title.progress().applyAsInt(p) / Math.max(1, title.goal().get());
            }
            case REWARDS -> {
                dev.zendera.artificersalmanac.data.Rewards.Reward r = rewards().get(sel());
                yield (float) r.progress().applyAsInt(p, totals()) / Math.max(1, r.goal());
            }
            case QUESTS -> {
                dev.zendera.artificersalmanac.data.Quests.Quest q = quests().get(sel());
                yield q.unlocked(p) ? Math.min(1f, (float) q.progress().applyAsInt(p, totals()) / Math.max(1, q.goal())) : -1;
            }
            case PERKS -> {
                dev.zendera.artificersalmanac.data.ArtificerPerks.Perk perk = dev.zendera.artificersalmanac.data.ArtificerPerks.ALL.get(sel());
                yield (float) ownedRank(perk) / perk.maxRank();
            }
            default -> -1;
        };
    }

    /** An affix's family; an unknown or unparsable id counts as utility. */
    private static dev.zendera.artificersalmanac.part.AffixFamily familyOf(String id) {
        // An id that fails to parse, or has no affix def, is put in UTILITY, so byFamily never
        // meets a missing family.
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return rl == null ? dev.zendera.artificersalmanac.part.AffixFamily.UTILITY
                : dev.zendera.artificersalmanac.data.Defs.AFFIXES.get(rl)
                .map(dev.zendera.artificersalmanac.data.Defs.AffixDef::family)
                .orElse(dev.zendera.artificersalmanac.part.AffixFamily.UTILITY);
    }

    /** Sorted by family, then by name. */
    private static List<String> byFamily(List<String> ids) {
        // Sorts by family ordinal, then by display string, so the order follows the current
        // language.
        return ids.stream().sorted(Comparator
                .comparingInt((String id) -> familyOf(id).ordinal())
                .thenComparing(id -> idName("affix", id).getString())).toList();
    }

    // A collected entry gets "✔ " in GOLD and a missing one "✘ " in EMPTY, before its name.
    private static Entry mark(boolean have, Component name) {
        return new Entry(Component.m_237113_(have ? "✔ " : "✘ ").m_7220_(name), have ? GOLD : EMPTY);
    }

    /** Lore unlocks by progress. */
    private static boolean loreUnlocked(int page, dev.zendera.artificersalmanac.data.AlmanacProgress p) {
        // Pages 1 and 2 are always open. Pages 3 to 5 each need a first seal, vault or legendary.
        // Page 6, and any number above it, needs table_tier of at least 3.
        return switch (page) {
            case 1, 2 -> true;
            case 3 -> p.count("seals") > 0;
            case 4 -> p.count("vaults") > 0;
            case 5 -> !p.legendaries.isEmpty();
            default -> p.count("table_tier") >= 3;
        };
    }

    // Handles the action button by page, using the same sel() index that built the rows. Pages
    // without a branch only play the sound.
    private void act() {
        if (page == Page.TITLES) {
            dev.zendera.artificersalmanac.data.Titles.Title title = dev.zendera.artificersalmanac.data.Titles.ALL.get(sel());
            // Sending an empty id for the title already on show asks to hide it, so the one button
            // toggles.
            send("title", title.id().equals(shownTitle()) ? "" : title.id());
        } else if (page == Page.REWARDS) {
            send("claim", rewards().get(sel()).id());
        } else if (page == Page.QUESTS) {
            send("quest", quests().get(sel()).id());
        } else if (page == Page.PERKS) {
            dev.zendera.artificersalmanac.data.ArtificerPerks.Perk perk = dev.zendera.artificersalmanac.data.ArtificerPerks.ALL.get(sel());
            if (dev.zendera.artificersalmanac.compat.Atlas.present()) {
                // With the atlas, open the shop node for the next rank's rarity.
                int next = Math.min(perk.maxRank(), ownedRank(perk) + 1);
                dev.zendera.artificersalmanac.compat.Atlas.openGuide("shop_" + perk.rarities()[next - 1]);
            } else {
                send("perk", perk.id());
            }
        } else if (page == Page.GUIDE && !guidePages.isEmpty()) {
            // Open the selected guide page in the atlas.
            dev.zendera.artificersalmanac.compat.Atlas.openGuide(guidePages.get(sel()).id());
        }
        // The sound plays even when nothing was sent or opened.
        sound(1.2f);
    }

    // Wraps the action type and argument in one ActionPayload and sends it to the server.
    private void send(String type, String arg) {
        PacketDistributor.sendToServer(new ActionPayload(type, arg));
    }

    @Override
    public void m_86600_() {
        // Nothing to update before init has created the button.
        if (action == null) return;
        // The action button's visibility, state and label follow the page and row.
        var p = p();
        // Resetting to hidden and enabled each time means pages without a branch below, such as
        // MATERIALS, MODS or LORE, always end up with no button.
        action.f_93624_ = false;
        action.f_93623_ = true;
        if (page == Page.TITLES) {
            dev.zendera.artificersalmanac.data.Titles.Title title = dev.zendera.artificersalmanac.data.Titles.ALL.get(sel());
            // Only earned titles can be shown or hidden, so the button appears only for them.
            action.f_93624_ = p.titles.contains(title.id());
            action.m_93666_(Component.m_237115_(title.id().equals(shownTitle())
                    ? "artificers_almanac.almanac.hide_title" : "artificers_almanac.almanac.show_title"));
        } else if (page == Page.REWARDS) {
            var reward = rewards().get(sel());
            boolean claimed = p.claimed.contains(reward.id());
            action.f_93624_ = true;
            // Always visible on rewards, but clickable only while unclaimed and met.
            action.f_93623_ = !claimed && reward.met(p, totals());
            action.m_93666_(Component.m_237115_(claimed ? "artificers_almanac.almanac.claimed"
                    : "artificers_almanac.almanac.claim"));
        } else if (page == Page.QUESTS) {
            var quest = quests().get(sel());
            boolean claimed = quest.claimed(p);
            // Locked quests hide the button; unlocked ones enable it only while unclaimed and met.
            action.f_93624_ = quest.unlocked(p);
            action.f_93623_ = !claimed && quest.met(p, totals());
            action.m_93666_(Component.m_237115_(claimed ? "artificers_almanac.almanac.claimed"
                    : "artificers_almanac.almanac.claim"));
        } else if (page == Page.PERKS) {
            action.f_93624_ = true;
            if (dev.zendera.artificersalmanac.compat.Atlas.present()) {
                action.m_93666_(Component.m_237115_("artificers_almanac.almanac.perk_open_shop"));
            } else {
                // Checked every tick against the dust actually carried.
                var perk = dev.zendera.artificersalmanac.data.ArtificerPerks.ALL.get(sel());
                int rank = ownedRank(perk);
                boolean max = rank >= perk.maxRank();
                // Disabled at max rank, or while the carried dust is below the cost of the next
                // rank, as given by dustCost(rank). Because this runs every tick, picking up dust
                // enables it without a refresh.
                action.f_93623_ = !max && dustInInventory() >= perk.dustCost(rank);
                action.m_93666_(max ? Component.m_237115_("artificers_almanac.almanac.perk_max")
                        : Component.m_237110_("artificers_almanac.almanac.perk_buy_dust", perk.dustCost(rank)));
            }
        } else if (page == Page.GUIDE) {
            // The guide's only action is to open the page in the atlas.
            action.f_93624_ = dev.zendera.artificersalmanac.compat.Atlas.present() && !guidePages.isEmpty();
            action.m_93666_(Component.m_237115_("artificers_almanac.almanac.guide_in_atlas"));
        }
    }

    // ---- events ------------------------------------------------------------

    private int listTop() { return listArea.y() + 2; }
    // The row viewport is listArea inset 2 px top and bottom. Clicks, clipping, scrolling and the
    // scrollbar all use listTop and listHeight.
    private int listHeight() { return listArea.h() - 4; }

    /** A section's bookmark, hanging off the frame's left edge. */
    private Rect bookmark(int i) {
        // Bookmark i hangs 26 + 2 px left of the frame, 34 px below the previous one. With frame
        // at (38, 15), bookmark 1 is at (10, 59), 30 x 30, overlapping the frame edge by 2 px.
        return new Rect(frame.x() - BM_W - 2, frame.y() + 10 + i * BM_STEP, BM_W + 4, BM_H);
    }

    /** The settings mark, low on the frame's left edge; settings has no bookmark of its own. */
    private Rect settingsMark() {
        // Placed 34 px above the frame bottom, overlapping the frame edge by 2 px.
        return new Rect(frame.x() - 20, frame.bottom() - 34, 22, 22);
    }

    @Override
    protected boolean uiMouseClicked(double mx, double my, int button) {
        // Tabs are the whole-UI chrome; they come first.
        if (tabs.mouseClicked(mx, my, button)) {
            // A click taken by the tabs goes no further.
            return true;
        }
        if (super.uiMouseClicked(mx, my, button)) return true;   // pills, buttons and the search box
        // Only the left button reaches the bookmarks, rows and grid cells.
        if (button != 0) return false;
        for (int section = 0; section < SECTION_DEFS.length; section++) {
            if (bookmark(section).contains(mx, my)) {
                // Clicking the open section keeps the current page, which setPage ignores. Another
                // section returns to the page it last showed, or to its first page.
                Page target = sectionOf(page) == section ? page
                        : lastIn[section] != null ? lastIn[section] : SECTION_DEFS[section].pages()[0];
                setPage(target, false);
                return true;
            }
        }
        if (settingsMark().contains(mx, my)) {
            setPage(Page.SETTINGS, false);
            return true;
        }
        // A list row.
        if (listArea.contains(mx, my)) {
            // Converts the cursor into a visible-list position. With my 100, listTop 60 and
            // listScroll 24, (100 - 60 + 24) / 12 = 5.33 gives 5, and visible.get(5) is the stored
            // row index.
            int idx = (int) ((my - listTop() + listScroll) / ROW_H);
            if (idx >= 0 && idx < visible.size()) {
                int row = visible.get(idx);
                // Clicking the already selected row still consumes the click but changes nothing.
                if (row != selected[page.ordinal()]) {
                    selected[page.ordinal()] = row;
                    paneScroll = 0;
                    sound(1.3f);
                    refresh();
                    m_86600_();
                }
                return true;
            }
        }
        // A cell in the material grid.
        if (page == Page.MATERIALS) {
            for (Cell c : cells) {
                // cells holds only cells drawn last frame. The extra bounds check ignores a cell's
                // part that sticks outside the grid viewport.
                if (c.rect().contains(mx, my) && my >= gridTop && my < gridBottom) {
                    selMaterial = c.id();
                    fx.burst((int) mx, (int) my);
                    return true;
                }
            }
        }
        return false;
    }

    /** The page each section last showed, so its bookmark returns there. */
    private final Page[] lastIn = new Page[SECTION_DEFS.length];

    @Override
    protected boolean uiMouseScrolled(double mx, double my, double dx, double dy) {
        // Over the list, one wheel notch moves 24 px, clamped to the content. Elsewhere the pane
        // moves 18 px per notch, stopped only at 0 here and clamped at its bottom while rendering.
        if (listR.contains(mx, my)) {
            listScroll = Mth.m_14045_(listScroll - (int) (dy * ROW_H * 2), 0, Math.max(0, visible.size() * ROW_H - listHeight()));
        } else {
            paneScroll = Math.max(0, paneScroll - (int) (dy * 18));
        }
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        // The base class handles keys first, including those for a focused search box.
        if (super.m_7933_(key, scan, modifiers)) return true;
        // While the search box has focus, arrow keys stay with it. An empty list has nothing to
        // move through.
        if (searchBox.m_93696_() || visible.isEmpty()) return false;
        // Keyboard: down/up move the selection along the list.
        int pos = visible.indexOf(sel());
        int step = key == 264 ? 1 : key == 265 ? -1 : 0;
        if (step == 0) return false;
        selected[page.ordinal()] = visible.get(Mth.m_14045_(pos + step, 0, visible.size() - 1));
        paneScroll = 0;
        refresh();
        m_86600_();
        return true;
    }

    // ---- render ------------------------------------------------------------

    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float partial) {
        // Background effects cover the frame and its bookmarks.
        fx.tick(new Rect(frame.x() - BM_W - 8, frame.y() - 8, frame.w() + BM_W + 16, frame.h() + 16));
        // The dimmed world backdrop is drawn before the effects and frame so that they sit on top
        // of it.
        renderTransparentBackground(g);
        fx.drawBackground(g);
        // The frame, header, footer and wells.
        CodexFrame.window(g, frame, T, fx.panelAlpha());
        CodexFrame.header(g, headerR, T);
        CodexFrame.footer(g, footerR, T);
        CodexFrame.inset(g, listR, T, fx.wellAlpha());
        CodexFrame.inset(g, paneR, T, fx.wellAlpha());
        CodexFrame.inset(g, searchR, T, fx.wellAlpha());
    }

    // -1 means no page has been shown yet, so the first frame sets a key without sliding.
    private int turnKey = -1;
    private int turnDir;
    private long turnStart = 0;

    // Starts at 0, so the first render always refreshes.
    private long lastRefresh;

    @Override
    protected void uiRender(GuiGraphics g, int mx, int my, float partial) {
        // Picks up progress synced since the last rebuild before anything is drawn.
        refreshIfDirty();
        // Remember the page shown in this section.
        lastIn[Math.max(0, sectionOf(page))] = sectionOf(page) >= 0 ? page : lastIn[0];
        // Re-applied every frame so the toggle stays hidden off the settings page even before the
        // next refresh.
        missingToggle.f_93624_ = page == Page.SETTINGS;
        super.uiRender(g, mx, my, partial);   // pills, buttons and the search box
        Glyph.BOOK_OPEN.draw(g, headerR.x() + PAD, headerR.y() + (HEADER_H - Glyph.BOOK_OPEN.height()) / 2, 1, T.link());
        int tx = headerR.x() + PAD + Glyph.BOOK_OPEN.width() + 5;
        // The title, cut to the room left of the search field.
        String title = f_96547_.m_92834_(m_96636_().getString(),
                Math.max(1, searchR.x() - tx - PAD));
        // The title is drawn with a shadow, in the theme's title colour, centred on the header
        // height.
        g.m_280056_(f_96547_, title, tx, headerR.y() + (HEADER_H - 9) / 2, T.title(), true);

        Component tip = renderBookmarks(g, mx, my);

        // The list is drawn before the page turn's offset is applied.
        Component rowTip = renderList(g, mx, my);

        // A page turn: when the page or row changes, the pane slides in from
        // the side the selection moved toward.
        int key = page.ordinal() * 1000 + sel();
        // A key combines page and row, assuming fewer than 1000 rows. QUESTS row 2 is 4002, and
        // moving to row 3 gives 4003, so the sign is +1. Going from QUESTS to MATERIALS gives a
        // negative sign.
        if (key != turnKey) {
            turnDir = turnKey < 0 ? 0 : Integer.signum(key - turnKey);
            turnKey = key;
            turnStart = Util.m_137550_();
        }
        // turn runs from 0 to 1 over 200 ms, and ease is a cubic ease-out: at half time, ease = 1
        // - 0.5³ = 0.875.
        float turn = Mth.m_14036_((Util.m_137550_() - turnStart) / 200f, 0f, 1f);
        float ease = 1f - (1f - turn) * (1f - turn) * (1f - turn);
        // A slide needs a direction, so the first key never animates, and it also needs the
        // page-turn setting on and effects not OFF.
        boolean turning = turn < 1f && turnDir != 0 && CodexClientConfig.pageTurn()
                && CodexClientConfig.quality() != dev.zendera.arcaneframework.codex.client.EffectsQuality.OFF;
        if (turning) {
            g.m_280168_().m_85836_();
            // The pane starts 28 px toward turnDir and glides to rest. A positive direction, a
            // later row or page, enters from the right.
            g.m_280168_().m_252880_(turnDir * (1f - ease) * 28f, 0, 0);
        }
        List<Component> gridTip = renderPane(g, mx, my);
        if (turning) {
            // The veil's alpha is (1 - ease) * 0xD0, from 208 at the start down to about 26 at
            // half time.
            g.m_280168_().m_85849_();
            // A page-coloured veil over the pane, fading out as the turn ends.
            g.m_280509_(paneR.x() + 1, paneR.y() + 1, paneR.right() - 1, paneR.bottom() - 1,
                    ((int) ((1f - ease) * 0xD0)) << 24 | (T.pageBg() & 0xFFFFFF));
        }

        // The footer is drawn after the pane, outside any page-turn offset.
        renderFooter(g);

        // Tabs sit over the chrome but below the tooltips; one tooltip at a time.
        tabs.render(g, T, mx, my);
        // Only one tooltip is shown, by priority: tab, bookmark or settings mark, grid cell, then
        // clipped row name.
        Component tabTip = tabs.hoveredTooltip(mx, my);
        if (tabTip != null) {
            g.m_280557_(f_96547_, tabTip, mx, my);
        } else if (tip != null) g.m_280557_(f_96547_, tip, mx, my);
        else if (gridTip != null) g.m_280666_(f_96547_, gridTip, mx, my);
        else if (rowTip != null) g.m_280557_(f_96547_, rowTip, mx, my);
    }

    /** Rebuilds the rows at most twice a second, so progress synced while open shows. */
    private void refreshIfDirty() {
        // More than 500 ms since the last timed rebuild triggers one. Event-driven refresh() calls
        // don't reset this timer.
        long now = Util.m_137550_();
        if (now - lastRefresh > 500) {
            lastRefresh = now;
            refresh();
        }
    }

    /** @return the tooltip for a hovered bookmark. */
    @Nullable
    private Component renderBookmarks(GuiGraphics g, int mx, int my) {
        // The open section is found once, outside the loop; SETTINGS gives -1, so no bookmark is
        // highlighted.
        Component tip = null;
        int open = sectionOf(page);
        for (int i = 0; i < SECTION_DEFS.length; i++) {
            Rect r = bookmark(i);
            boolean on = i == open;
            boolean hover = r.contains(mx, my);
            int c = SECTION_DEFS[i].colour();
            // The open bookmark sticks out furthest, a hovered one a little.
            int w = r.w() - (on ? 0 : hover ? 2 : 4);
            int x = frame.x() + 2 - w;
            if (on) {
                // A glow around the open bookmark, weaker with each ring outward.
                for (int k = 3; k >= 1; k--) {
                    // Three rings are drawn, the outer first. They grow 2 px per step sideways and
                    // 1 px vertically, with alphas 22, 45 and 68 from outer to inner, so the
                    // overlap is brightest close to the tab.
                    g.m_280509_(x - k * 2, r.y() - k, x + w, r.bottom() + k,
                            (Mth.m_14045_((int) (0.09f * (4 - k) * 255), 0, 255) << 24) | (c & 0xFFFFFF));
                }
            }
            // Closed bookmarks are shaded darker.
            float dim = on ? 1.0f : 0.70f;
            // Each RGB channel is scaled by dim, so 0xD0 (208) becomes 145 (0x91) on a closed
            // bookmark. The result is forced opaque.
            int shade = 0xFF000000
                    | ((int) (((c >> 16) & 0xFF) * dim)) << 16
                    | ((int) (((c >> 8) & 0xFF) * dim)) << 8
                    | (int) ((c & 0xFF) * dim);
            g.m_280509_(x, r.y(), x + w, r.bottom(), 0xFF000000);   // 1px rim
            g.m_280509_(x + 1, r.y() + 1, x + w - 1, r.bottom() - 1, shade);
            g.m_280509_(x + 1, r.y() + 1, x + w - 1, r.y() + 2, 0x40_FFFFFF);   // lit top
            // The 16 px icon is centred on the current width, shifted 1 px left.
            g.m_280480_(stack(SECTION_DEFS[i].icon()), x + (w - 16) / 2 - 1, r.y() + 7);
            if (hover) tip = Component.m_237115_("artificers_almanac.almanac.toc." + SECTION_DEFS[i].key());
        }
        Rect sm = settingsMark();
        boolean on = page == Page.SETTINGS, hover = sm.contains(mx, my);
        // The settings mark grows leftward like the bookmarks: 22 px when open, 20 hovered and 18
        // otherwise.
        int sx = frame.x() + 2 - (on ? 22 : hover ? 20 : 18);
        g.m_280509_(sx, sm.y(), frame.x() + 2, sm.bottom(), 0xFF000000);
        g.m_280509_(sx + 1, sm.y() + 1, frame.x() + 1, sm.bottom() - 1,
                on ? 0xFF6A5290 : hover ? 0xFF4A3D6E : 0xFF2D2350);
        Glyph.GEAR.draw(g, sx + 5, sm.y() + (sm.h() - Glyph.GEAR.height()) / 2, 1, on ? T.title() : T.muted());
        // This replaces any bookmark tooltip found in the loop.
        if (hover) tip = Component.m_237115_("artificers_almanac.almanac.toc.settings");
        return tip;
    }

    /** @return a tooltip for the hovered list row, when its name was clipped. */
    @Nullable
    private Component renderList(GuiGraphics g, int mx, int my) {
        // Clipping keeps partly scrolled rows inside the viewport and clear of the 2 px scrollbar
        // column.
        Clip.enable(g, listArea.x() + 1, listTop(), listArea.right() - 3, listTop() + listHeight());
        int y = listTop() - listScroll;
        int s = sel();
        Component tip = null;
        for (int vi = 0; vi < visible.size(); vi++, y += ROW_H) {
            // Rows wholly above or below the viewport are skipped, but y still advances.
            if (y + ROW_H < listTop() || y > listTop() + listHeight()) continue;
            int i = visible.get(vi);
            Row r = rows.get(i);
            // A row counts as hovered only inside the viewport, so a clipped row edge outside it
            // can't highlight.
            boolean hover = mx >= listArea.x() && mx < listArea.right() && my >= y && my < y + ROW_H
                    && my >= listTop() && my < listTop() + listHeight();
            // The selected row uses its own highlight, and hover only marks other rows.
            if (i == s) {
                g.m_280509_(listArea.x() + 1, y, listArea.right() - 3, y + ROW_H, T.rowSelected());
            } else if (hover) {
                g.m_280509_(listArea.x() + 1, y, listArea.right() - 3, y + ROW_H, T.rowHover());
            }
            // A drawn icon where there is one, else the item. Names too long for
            // the room left are cut with ".." and shown whole on hover.
            boolean ownIcon = r.tex() != null && PageIcons.texture(r.tex()) != null;
            // Room for the name is the list width minus the right-column text, 18 px of margins,
            // and the icon size when a drawn icon is used.
            int room = listArea.w() - f_96547_.m_92852_(r.right()) - 18 - (ownIcon ? PageIcons.SIZE : 0);
            String name = r.name().getString();
            if (f_96547_.m_92895_(name) > room) {
                if (hover) tip = r.name();
                // The cut leaves room for the ".." suffix, so the result fits within room.
                name = f_96547_.m_92834_(name, room - f_96547_.m_92895_("..")) + "..";
            }
            int nx = listArea.x() + PAD;
            // DIM and EMPTY rows get their drawn icon tinted darker, and the colour is reset to
            // white right after.
            boolean dim = r.color() == DIM || r.color() == EMPTY;
            if (ownIcon) {
                if (dim) g.m_280246_(0.55f, 0.58f, 0.70f, 1f);
                PageIcons.blit(g, r.tex(), listArea.x() + 3, y);
                if (dim) g.m_280246_(1f, 1f, 1f, 1f);
                nx = listArea.x() + 18;
            } else if (!r.icon().m_41619_()) {
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(listArea.x() + 3, y + 1, 0);
                g.m_280168_().m_85841_(0.625f, 0.625f, 1f);
                g.m_280480_(r.icon(), 0, 0);
                g.m_280168_().m_85849_();
                nx = listArea.x() + 16;
            }
            // The selected row's name is always GOLD, whatever its own colour.
            g.m_280056_(f_96547_, name, nx, y + 2, i == s ? GOLD : r.color(), false);
            // The right column is right-aligned at PAD from the list edge, in DIM.
            g.m_280614_(f_96547_, r.right(), listArea.right() - PAD - f_96547_.m_92852_(r.right()), y + 2, DIM, false);
        }
        g.m_280618_();
        int content = visible.size() * ROW_H;
        if (content > listHeight()) {
            // The thumb is proportional but at least 12 px tall. With a 200 px view and 400 px
            // content it is 100 px, and at listScroll 100 of 200 it sits 50 px down.
            int barH = Math.max(12, listHeight() * listHeight() / content);
            int barY = listTop() + (listHeight() - barH) * listScroll / Math.max(1, content - listHeight());
            g.m_280509_(listArea.right() - 3, listTop(), listArea.right() - 1, listTop() + listHeight(), T.scrollTrack());
            g.m_280509_(listArea.right() - 3, barY, listArea.right() - 1, barY + barH, T.scrollThumb());
        }
        if (visible.isEmpty()) {
            // Shown when the search leaves no rows, or the page has none.
            g.m_280614_(f_96547_, Component.m_237115_("artificers_almanac.almanac.nothing_found"), listArea.x() + PAD, listTop() + 4, EMPTY, false);
        }
        return tip;
    }

    /** A cell in the material grid: the material, and where it is drawn. */
    private record Cell(String id, Rect rect) {}

    // Only the cells placed in the last drawn frame. renderPane clears them first, so on other
    // pages grid clicks find nothing.
    private List<Cell> cells = List.of();
    // The grid's vertical viewport from the last frame; clicks outside it don't pick a cell.
    private int gridTop, gridBottom;

    /** A thin progress bar with a black rim. */
    private void bar(GuiGraphics g, int x, int y, int w, int h, float fraction, int colour) {
        // Fill is capped at 100% and is at least 1 px when the fraction is positive. For a width
        // of 80 and a fraction of 0.5, it is (80 - 2) * 0.5 = 39 px inside the 1 px rim.
        g.m_280509_(x, y, x + w, y + h, 0xFF000000);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, T.barTrack());
        if (fraction > 0) {
            g.m_280509_(x + 1, y + 1, x + 1 + Math.max(1, (int) ((w - 2) * Math.min(1f, fraction))), y + h - 1, colour);
        }
    }

    /** The pane's entries wrapped to width, so scrolling measures their real height. */
    private List<net.minecraft.util.FormattedCharSequence> paneLines(int w) {
        // An empty entry becomes one blank line. Other entries are wrapped to w in their own
        // colour without alpha, so every wrapped line counts 10 px when the pane measures its
        // content.
        List<net.minecraft.util.FormattedCharSequence> lines = new ArrayList<>();
        for (Entry e : pane()) {
            if (e.text().getString().isEmpty()) {
                lines.add(net.minecraft.util.FormattedCharSequence.f_13691_);
            } else {
                lines.addAll(f_96547_.m_92923_(
                        e.text().m_6881_().m_130938_(st -> st.m_178520_(e.color() & 0xFFFFFF)), w));
            }
        }
        return lines;
    }

    /** @return a tooltip for a hovered material grid cell. */
    @Nullable
    private List<Component> renderPane(GuiGraphics g, int mx, int my) {
        // Clears last frame's cells and returns no tooltip when the page has no rows.
        cells = List.of();
        if (rows.isEmpty()) return null;
        int x = paneR.x() + PAD, w = paneR.w() - PAD * 2, y = paneR.y() + 5;
        if (page == Page.SETTINGS) return renderSettings(g, x, y, w);
        // During a search, the materials heading shows the result count instead of the selected
        // row's name.
        Component name = page == Page.MATERIALS && !query.isEmpty()
                ? Component.m_237110_("artificers_almanac.almanac.results", materialIds().size())
                : rows.get(sel()).name();
        g.m_280056_(f_96547_, f_96547_.m_92834_(name.getString(), w), x, y, T.title(), true);
        y += 13;
        // Materials use the shown materials' collected fraction, and other pages use
        // paneProgress(). A negative value means no bar.
        float prog = page == Page.MATERIALS ? materialProgress() : paneProgress();
        if (prog >= 0) {
            bar(g, x, y, w, 4, prog,
                    T.title());
            y += 7;
        }
        // Leaves 21 px at the bottom for the action button when it is visible, and 4 px otherwise.
        int bottom = paneR.bottom() - (action.f_93624_ ? 21 : 4);

        if (page == Page.MATERIALS) {
            return renderMaterialGrid(g, x, y + 2, bottom, w, mx, my);
        }
        Clip.enable(g, paneR.x() + 1, y, paneR.right() - 1, bottom);
        List<net.minecraft.util.FormattedCharSequence> lines = paneLines(w - 4);
        // Each wrapped line takes 10 px, which sets the content height for the scroll clamp.
        int content = lines.size() * 10;
        int view = bottom - y;
        // Clamps the upper end here, because only the real content height tells how far the pane
        // can scroll.
        paneScroll = Mth.m_14045_(paneScroll, 0, Math.max(0, content - view));
        int ly = y - paneScroll;
        for (net.minecraft.util.FormattedCharSequence line : lines) {
            // Only lines with some part inside the viewport are drawn; clipping trims the edges.
            if (ly > y - 10 && ly < bottom) g.m_280649_(f_96547_, line, x, ly, TEXT, false);
            ly += 10;
        }
        g.m_280618_();
        if (content > view) {
            int barH = Math.max(12, view * view / content);
            // Same proportional thumb as the list, at least 12 px tall.
            int barY = y + (view - barH) * paneScroll / Math.max(1, content - view);
            g.m_280509_(paneR.right() - 4, y, paneR.right() - 2, bottom, T.scrollTrack());
            g.m_280509_(paneR.right() - 4, barY, paneR.right() - 2, barY + barH, T.scrollThumb());
        }
        return null;
    }

    /** The fraction of the shown materials collected, or -1 when none are shown. */
    private float materialProgress() {
        // Follows the search or category just like the grid, so the bar matches the cells shown.
        // No shown materials means no bar.
        List<String> ids = materialIds();
        return ids.isEmpty() ? -1 : (float) count(ids, p().materials) / ids.size();
    }

    /**
     * The settings page: the missing-mods switch, its label and a hint.
     *
     * @return always null; the page has no tooltip of its own.
     */
    @Nullable
    private List<Component> renderSettings(GuiGraphics g, int x, int y, int w) {
        // The heading is the single settings row; the toggle widget draws itself.
        g.m_280614_(f_96547_, rows.get(0).name(), x, y, T.title(), true);
        g.m_280614_(f_96547_, Component.m_237115_("artificers_almanac.almanac.settings.show_missing"),
                missingToggle.m_252754_() + 30 + PAD, missingToggle.m_252907_() + 2, TEXT, false);
        // The hint starts 24 px below the toggle's top and wraps to the pane width, 10 px per
        // line.
        int ty = missingToggle.m_252907_() + 14 + 10;
        for (net.minecraft.util.FormattedCharSequence line : f_96547_.m_92923_(
                Component.m_237115_("artificers_almanac.almanac.settings.hint"), w)) {
            g.m_280649_(f_96547_, line, x, ty, DIM, false);
            ty += 10;
        }
        return null;
    }

    /**
     * The material grid: a header per mod with its count and bar, that mod's
     * materials as cells below it, and a detail strip for the picked material.
     */
    @Nullable
    private List<Component> renderMaterialGrid(GuiGraphics g, int x, int y, int bottom, int w, int mx, int my) {
        dev.zendera.artificersalmanac.data.AlmanacProgress p = p();
        // The same selection of materials as the heading and progress bar.
        List<String> ids = materialIds();
        // Group by mod, vanilla first, then by mod name.
        java.util.Map<String, List<String>> groups = new java.util.LinkedHashMap<>();
        // Group order is vanilla first, then by the mod's display name. The LinkedHashMap keeps
        // that order for both layout and drawing.
        ids.stream().map(AlmanacScreen::modOf).distinct()
                .sorted(Comparator.<String>comparingInt(AlmanacScreen::modSort)
                        .thenComparing(m -> ModCatalog.name(m).getString()))
                .forEach(m -> groups.put(m, new ArrayList<>()));
        // Within a group, materials keep the grid order from materialIds.
        for (String id : ids) groups.get(modOf(id)).add(id);

        final int CELL = 18;
        // Cells are 18 px apart, so 150 px of width gives 8 columns, and at least one is always
        // kept.
        int cols = Math.max(1, w / CELL);
        List<Cell> built = new ArrayList<>();
        // Positions are computed in content coordinates, then scrolled as one.
        List<int[]> headers = new ArrayList<>();   // {contentY, groupIndex}
        List<String> keys = new ArrayList<>(groups.keySet());
        int cy = 0;
        // Each group takes a 14 px header, rows of 18 px with a partial row rounded up, and a 2 px
        // gap. For 10 materials in 8 columns, that is 14 + 36 + 2 = 52 px, so the next header
        // starts at 52.
        for (int gi = 0; gi < keys.size(); gi++) {
            headers.add(new int[]{cy, gi});
            cy += 14;
            int col = 0;
            for (String id : groups.get(keys.get(gi))) {
                built.add(new Cell(id, new Rect(x + col * CELL, cy, CELL - 1, CELL - 1)));
                if (++col >= cols) { col = 0; cy += CELL; }
            }
            if (col != 0) cy += CELL;
            cy += 2;
        }

        // The strip's 36 px are reserved below the viewport so the grid never overlaps it.
        final int STRIP = 36;                      // the detail strip's reserve
        int viewBottom = bottom - STRIP;
        int view = viewBottom - y;
        // Stops the scroll at the content height measured just above.
        paneScroll = Mth.m_14045_(paneScroll, 0, Math.max(0, cy - view));
        // Stored for uiMouseClicked, which only accepts cell clicks inside this band.
        gridTop = y;
        gridBottom = viewBottom;
        List<Cell> placed = new ArrayList<>();
        List<Component> tip = null;

        Clip.enable(g, paneR.x() + 1, y, paneR.right() - 1, viewBottom);

        for (int[] hd : headers) {
            int hy = y + hd[0] - paneScroll;
            // Headers wholly outside the viewport are skipped; clipping handles partial ones.
            if (hy + 12 < y || hy > viewBottom) continue;
            String mod = keys.get(hd[1]);
            List<String> list = groups.get(mod);
            long have = count(list, p.materials);
            String right = have + "/" + list.size();
            g.m_280056_(f_96547_, f_96547_.m_92834_(ModCatalog.name(mod).getString(), w - f_96547_.m_92895_(right) - 6),
                    x, hy + 1, HEADER, false);
            g.m_280056_(f_96547_, right, x + w - f_96547_.m_92895_(right), hy + 1, DIM, false);
            // A group turns GREEN once every one of its materials is collected.
            bar(g, x, hy + 10, w, 3, list.isEmpty() ? 0 : (float) have / list.size(),
                    have >= list.size() ? GREEN : T.title());
        }

        for (Cell c : built) {
            // Layout positions are in content coordinates; here they are moved onto the screen by
            // the grid top and the scroll.
            Rect r = new Rect(c.rect().x(), y + c.rect().y() - paneScroll, 17, 17);
            // Cells wholly outside the viewport are neither drawn nor added to placed, so they
            // can't be clicked.
            if (r.y() + 18 < y || r.y() > viewBottom) continue;
            placed.add(new Cell(c.id(), r));
            boolean have = p.materials.contains(c.id());

            g.m_280509_(r.x(), r.y(), r.right(), r.bottom(), have ? T.slotBg() : T.well());
            Optional<dev.zendera.artificersalmanac.data.Defs.MaterialDef> def =
                    dev.zendera.artificersalmanac.data.Defs.MATERIALS.get(new ResourceLocation(c.id()));
            // The cell shows the first item stack the material's ingredient yields. With no def,
            // or no stacks, it shows only the slot background.
            ItemStack[] items = def.map(d -> d.ingredient().m_43908_()).orElse(new ItemStack[0]);
            if (items.length > 0) {
                // Uncollected materials are drawn as dark silhouettes.
                if (!have) RenderSystem.setShaderColor(0.12f, 0.14f, 0.24f, 1f);
                g.m_280480_(items[0], r.x(), r.y());
                if (!have) RenderSystem.setShaderColor(1, 1, 1, 1);
            }
            // The picked material is outlined 1 px outside its cell in the title colour.
            if (c.id().equals(selMaterial)) g.m_280637_(r.x() - 1, r.y() - 1, 19, 19, T.title());
            // Hover needs the cursor inside the viewport, so a clipped cell edge gives no tooltip.
            if (r.contains(mx, my) && my >= y && my < viewBottom) {
                g.m_280637_(r.x(), r.y(), 17, 17, T.link());
                tip = have
                        ? List.of(idName("material", c.id()).m_6881_().m_130940_(ChatFormatting.GOLD))
                        : List.of(idName("material", c.id()).m_6881_().m_130940_(ChatFormatting.GRAY),
                                Component.m_237115_("artificers_almanac.almanac.not_collected").m_130940_(ChatFormatting.DARK_GRAY));
            }
        }
        g.m_280618_();
        // Click hit-testing uses this frame's visible cells.
        cells = placed;

        // The detail strip - always present, so the pane never reflows.
        int sy = viewBottom + 2;
        // A one-pixel rule separates the grid from the strip.
        g.m_280509_(paneR.x() + 4, sy - 1, paneR.right() - 4, sy, T.rule());
        // The detail shows only when the picked material is among those shown. A search or
        // category that hides it brings the prompt back.
        if (selMaterial != null && ids.contains(selMaterial)) {
            boolean have = p.materials.contains(selMaterial);
            Optional<dev.zendera.artificersalmanac.data.Defs.MaterialDef> def =
                    dev.zendera.artificersalmanac.data.Defs.MATERIALS.get(new ResourceLocation(selMaterial));
            g.m_280056_(f_96547_, f_96547_.m_92834_(idName("material", selMaterial).getString(), w), x, sy + 2,
                    have ? GOLD : TEXT, false);
            Component kind = def.map(d -> Component.m_237115_("artificers_almanac.category." + d.category().m_7912_())
                    .m_130946_(" · ").m_7220_(Component.m_237115_("artificers_almanac.class." + d.klass().m_7912_())))
                    .orElse(Component.m_237119_());
            g.m_280056_(f_96547_, f_96547_.m_92834_(kind.getString(), w), x, sy + 12, DIM, false);
            String mod = modOf(selMaterial);
            // Vanilla materials read "requires none". Others name their mod, drawn in RED when
            // that mod isn't loaded.
            Component req = mod.equals("minecraft") ? Component.m_237115_("artificers_almanac.almanac.requires_none")
                    : Component.m_237110_("artificers_almanac.almanac.requires", ModCatalog.name(mod));
            g.m_280056_(f_96547_, f_96547_.m_92834_(req.getString(), w), x, sy + 22,
                    mod.equals("minecraft") || net.minecraftforge.fml.ModList.get().isLoaded(mod) ? DIM : RED, false);
        } else {
            // With nothing picked, the prompt wraps to the pane width.
            for (var line : f_96547_.m_92923_(Component.m_237115_("artificers_almanac.almanac.pick_material"), w)) {
                g.m_280649_(f_96547_, line, x, sy + 4, DIM, false);
                sy += 10;
            }
        }
        return tip;
    }

    /** The footer: the book-wide collection count and bar. */
    private void renderFooter(GuiGraphics g) {
        // Centres nine-pixel text in the footer, 1 px low.
        int y = footerR.y() + (FOOTER_H - 9) / 2 + 1;
        dev.zendera.artificersalmanac.data.AlmanacProgress p = p();
        int have = dev.zendera.artificersalmanac.data.Collection.have(p, totals());
        int total = dev.zendera.artificersalmanac.data.Collection.total(totals());
        // The percentage floors, as in the stats pane: 37 of 120 gives 30, and a total of 0 shows
        // 0 with an empty bar.
        Component count = Component.m_237110_("artificers_almanac.almanac.collection",
                have, total, total == 0 ? 0 : have * 100 / total);
        int cw = f_96547_.m_92852_(count);
        g.m_280614_(f_96547_, count, footerR.right() - PAD - cw, y, T.frame(), false);
        // The bar sits at the left and is kept between 10 and 80 px wide, shrinking so it never
        // runs into the right-aligned count.
        bar(g, footerR.x() + PAD, footerR.y() + 4, Math.max(10, Math.min(80, footerR.w() - cw - PAD * 4)), 4, total == 0 ? 0 : (float) have / total, T.title());
    }

    // Returning false keeps a singleplayer game running while the book is open.
    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_7379_() {
        // Closing hands the screen back to the parent it was opened from.
        f_96541_.m_91152_(parent);
    }
}
