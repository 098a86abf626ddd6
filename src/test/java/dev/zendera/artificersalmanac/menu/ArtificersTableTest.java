/*
 * Drives the Artificer's Table through its client menu as a player would. Each test builds its own
 * table with table(n, tier), which places it at x = 3000 + 4n, raises it with notes one tier at a
 * time, and opens it. The tests then move items with put, shift and forgeIn, press menu buttons by
 * id, and check slot contents, part data and progress counters. All tests share one game and
 * player, so perks are cleared before each test and restored afterwards, and the player is moved
 * back to where it stood.
 */
package dev.zendera.artificersalmanac.menu;

import static dev.zendera.artificersalmanac.menu.ArtificersTableMenu.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dev.zendera.artificersalmanac.block.ArtificersTableBlockEntity;
import dev.zendera.artificersalmanac.client.ArtificersTableScreen;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.infusion.Infusion;
import dev.zendera.artificersalmanac.infusion.InfusionData;
import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.item.UpgradeMode;
import dev.zendera.artificersalmanac.item.UpgradeStoneItem;
import dev.zendera.artificersalmanac.mechanic.Mana;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The Artificer's Table (J07-J13) as a player uses it; each test has its own table at x = 3000 + 4n.
class ArtificersTableTest {
    /**
     * One game for the whole class; the static helpers reach the player and the open menu through
     * it.
     */
    static final Game g = Game.get();
    /**
     * Snapshot taken as the test instance is built, which comes before noPerks clears the perks,
     * so restore can add them back.
     */
    final Map<String, Integer> perks = new HashMap<>(AlmanacProgress.get(g.player).perks);
    /**
     * Where the player stood before the test; table() moves the player, so restore teleports it
     * back here.
     */
    final Vec3 at = g.player.m_20182_();

    // Perks bought elsewhere (cheaper forging and rerolls, a chance of a better part) would change the results.
    @BeforeEach
    void noPerks() { AlmanacProgress.get(g.player).perks.clear(); }

    @AfterEach
    void restore() {
        // Closes the table screen the test left open before the player is moved.
        g.closeScreen();
        g.player.m_6027_(at.f_82479_, at.f_82480_, at.f_82481_);
        // Adds back the snapshot taken before noPerks cleared the perks.
        AlmanacProgress.get(g.player).perks.putAll(perks);
    }

    static BlockPos table(int n, TableTier tier) {
        // Tables sit four blocks apart along x, e.g. n = 5 puts one at x = 3020.
        BlockPos pos = new BlockPos(3000 + 4 * n, 64, 0);
        // Stands the player one block above the table's centre, so the table is in reach for
        // useBlock.
        g.player.m_6027_(pos.m_123341_() + 0.5, 65, 0.5);
        // Empties the main inventory so find only sees items the test gives.
        g.player.m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
        g.place(pos, new ItemStack(ModBlocks.ARTIFICERS_TABLE.get()));
        // Uses notes for every tier above values()[0], one at a time and in order, since the table
        // refuses notes that skip a tier (see the first test); for the first tier the loop does
        // nothing.
        for (int t = 1; t <= tier.ordinal(); t++) {
            g.hold(notes(TableTier.values()[t]));
            g.useBlock(pos);
        }
        // With an empty hand, the last use opens the menu instead of reading notes.
        g.hold(ItemStack.f_41583_);
        g.useBlock(pos);
        return pos;
    }

    /**
     * Notes stamped with a tier component; the first test also uses plain notes without it.
     */
    static ItemStack notes(TableTier t) {
        ItemStack s = new ItemStack(ModItems.NOTES.get());
        Components.set(s, ModComponents.NOTES_TIER, t);
        return s;
    }

    /**
     * Looks up a rune by id in Iron's Spellbooks, e.g. "fire" becomes irons_spellbooks:fire_rune.
     */
    static Item rune(String school) { return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("irons_spellbooks", school + "_rune")); }

    static ArtificersTableMenu menu() { return (ArtificersTableMenu) g.clientMenu(); }

    /**
     * Reads the client-side menu, so the checks see what the client's copy of the slots holds.
     */
    static ItemStack at(int slot) { return menu().m_38853_(slot).m_7993_(); }

    static PartData part(ItemStack s) { return Components.get(s, ModComponents.PART); }

    // The menu slot (player inventory part) holding the item.
    static int find(Item item) {
        // Scans menu slots 11 to 46, the 36 player-inventory slots, and returns the first match;
        // -1 lets tests assert that an item is gone.
        for (int i = 11; i < 47; i++) if (at(i).m_150930_(item)) return i;
        return -1;
    }

    // Takes the stack from the inventory and drops it into a table slot with two clicks.
    static void put(ItemStack stack, int slot) {
        Item item = stack.m_41720_();
        g.give(stack);
        // Two PICKUP clicks with button 0: the first lifts the whole stack onto the cursor, and
        // the second drops it into the table slot.
        g.clickSlot(find(item), 0, ClickType.PICKUP);
        g.clickSlot(slot, 0, ClickType.PICKUP);
    }

    static void shift(ItemStack stack) {
        Item item = stack.m_41720_();
        g.give(stack);
        // A shift-click lets the menu route the stack according to the open tab, as
        // tabsRouteShiftClicks checks.
        g.quickMove(find(item));
    }

    // Forges from the material in the forge tab and shift-clicks the part out of the work slot and into its part slot.
    static void forgeIn(ItemStack material, PartType type) {
        put(material, MATERIAL);
        // Forge buttons are numbered BTN_FORGE plus the part type's ordinal.
        g.clickMenuButton(BTN_FORGE + type.ordinal());
        // The first quick move sends the forged part from WORK to the inventory; find then locates
        // it there, and the second quick move sends it into its part slot.
        g.quickMove(WORK);
        g.quickMove(find(ModItems.part(type).get()));
    }

    /**
     * A counter that was never set reads as 0.
     */
    static int counter(String key) { return AlmanacProgress.get(g.player).counters.getOrDefault(key, 0); }

    // J07 Use opens the menu; notes exactly one tier above raise the table, used on it or from the upgrade tab (16).
    @Test
    void useOpensAndNotesRaiseTheTier() {
        // Removes the counter so the assert below sees the value this table sets, not one left
        // from earlier.
        AlmanacProgress.get(g.player).counters.remove("table_tier");
        BlockPos pos = table(0, TableTier.APPRENTICE);
        assertTrue(g.screen() instanceof ArtificersTableScreen);
        assertEquals(TableTier.APPRENTICE, menu().tier());
        assertEquals(1, counter("table_tier"));
        g.closeScreen();
        g.drain();
        // Master notes on an apprentice table skip a tier, so they are refused; the stack keeps
        // its one item.
        g.hold(notes(TableTier.MASTER));
        g.useBlock(pos);
        ArtificersTableBlockEntity be = (ArtificersTableBlockEntity) g.level.m_7702_(pos);
        assertEquals(TableTier.APPRENTICE, be.tier());
        assertEquals(1, g.player.m_21205_().m_41613_());
        assertEquals(List.of("[action bar] This Apprentice table needs the notes in between first"), g.drain());
        // Two plain notes: the first use spends one and raises the table to ADEPT, and the second
        // use is refused and leaves one in hand.
        g.hold(new ItemStack(ModItems.NOTES.get(), 2));
        g.useBlock(pos);
        assertEquals(TableTier.ADEPT, be.tier());
        g.drain();
        g.useBlock(pos);
        assertEquals(1, g.player.m_21205_().m_41613_());
        assertEquals(List.of("[action bar] This Adept table already knows these notes"), g.drain());
        g.hold(ItemStack.f_41583_);
        g.useBlock(pos);
        // Tab buttons are BTN_TAB_BASE plus the mode.
        g.clickMenuButton(BTN_TAB_BASE + MODE_UPGRADE);
        put(notes(TableTier.MASTER), CATALYST);
        // The CAN_TIER bit in the flags shows that the notes in the catalyst slot can raise the
        // tier.
        assertEquals(CAN_TIER, menu().flags() & CAN_TIER);
        g.clickMenuButton(BTN_TIER);
        assertEquals(TableTier.MASTER, menu().tier());
        assertTrue(at(CATALYST).m_41619_());
        // The counter rises from 1 to 3 as the table climbs two tiers.
        assertEquals(3, counter("table_tier"));
    }

    // J08 Forging: a school rune makes a core of its school, a material with a catalyst a part carrying the catalyst.
    @Test
    void forgeParts() {
        table(1, TableTier.APPRENTICE);
        put(new ItemStack(rune("fire")), MATERIAL);
        g.clickMenuButton(BTN_FORGE + PartType.CORE.ordinal());
        PartData core = part(at(WORK));
        assertEquals(PartType.CORE, core.type());
        assertEquals("irons_spellbooks:fire", core.school().orElseThrow().toString());
        // The rune is spent whole by forging a core.
        assertTrue(at(MATERIAL).m_41619_());
        g.quickMove(WORK);
        // Of two glass, forging spends one; the paper catalyst is spent and recorded on the
        // crystal under the almanac namespace.
        put(new ItemStack(Items.GLASS, 2), MATERIAL);
        put(new ItemStack(Items.PAPER), CATALYST);
        g.clickMenuButton(BTN_FORGE + PartType.CRYSTAL.ordinal());
        PartData crystal = part(at(WORK));
        assertEquals("artificers_almanac:glass", crystal.id().toString());
        assertEquals("artificers_almanac:paper", crystal.catalyst().orElseThrow().toString());
        assertEquals(1, at(MATERIAL).m_41613_());
        assertTrue(at(CATALYST).m_41619_());
        // An apprentice table forges no pommel.
        g.quickMove(WORK);
        // With the glass left in MATERIAL, the pommel button on an apprentice table makes nothing
        // and spends nothing.
        g.clickMenuButton(BTN_FORGE + PartType.POMMEL.ordinal());
        assertTrue(at(WORK).m_41619_());
        assertEquals(1, at(MATERIAL).m_41613_());
    }

    // J09 Assemble a staff from core, crystal and shaft (0), swap its core (0), then disassemble it (1).
    @Test
    void assembleSwapAndDisassemble() {
        table(2, TableTier.APPRENTICE);
        forgeIn(new ItemStack(rune("fire")), PartType.CORE);
        forgeIn(new ItemStack(Items.GLASS), PartType.CRYSTAL);
        forgeIn(new ItemStack(ModItems.MANASTEEL_INGOT.get(), 3), PartType.SHAFT);
        // Counters persist across tests, so the count is read first and checked by difference.
        int assembled = counter("assembled");
        g.clickMenuButton(BTN_ASSEMBLE);
        assertTrue(at(STAFF).m_41720_() instanceof ModularStaffItem);
        // Slots 1 to 3 are the part slots; assembling moves their parts into the staff.
        for (int i = 1; i <= 3; i++) assertTrue(at(i).m_41619_());
        assertEquals(assembled + 1, counter("assembled"));
        // Assembling with a staff already in STAFF and a new core swaps the cores: the old fire
        // core comes back into slot 1.
        forgeIn(new ItemStack(rune("ice")), PartType.CORE);
        g.clickMenuButton(BTN_ASSEMBLE);
        assertEquals("irons_spellbooks:ice", ModularStaffItem.parts(at(STAFF)).get(PartType.CORE).orElseThrow().school().orElseThrow().toString());
        assertEquals("irons_spellbooks:fire", part(at(1)).school().orElseThrow().toString());
        // Disassembly waits for empty part slots.
        g.clickMenuButton(BTN_DISASSEMBLE);
        assertFalse(at(STAFF).m_41619_());
        // Clearing slot 1 lets disassembly put the ice core, crystal and shaft into slots 1 to 3.
        g.quickMove(1);
        g.clickMenuButton(BTN_DISASSEMBLE);
        assertTrue(at(STAFF).m_41619_());
        assertEquals("irons_spellbooks:ice", part(at(1)).school().orElseThrow().toString());
        assertEquals(PartType.CRYSTAL, part(at(2)).type());
        assertEquals(PartType.SHAFT, part(at(3)).type());
    }

    // J10 Reroll affixes for dust (6), cycle the stone to temper (17) and reroll with it, upgrade rarity (7) within the tier cap.
    @Test
    void rerollCycleStoneAndUpgrade() {
        table(3, TableTier.APPRENTICE);
        put(new ItemStack(rune("fire")), MATERIAL);
        g.clickMenuButton(BTN_FORGE + PartType.CORE.ordinal());
        g.clickMenuButton(BTN_TAB_BASE + MODE_UPGRADE);
        put(new ItemStack(ModItems.ARCANE_DUST.get(), 10), DUST);
        // Rare is above an apprentice table.
        g.clickMenuButton(BTN_UPGRADE);
        // After the upgrade and one reroll, 8 of the 10 dust remain.
        assertEquals(PartRarity.UNCOMMON, part(at(WORK)).rarity());
        g.clickMenuButton(BTN_REROLL);
        assertEquals(1, part(at(WORK)).affixes().size());
        assertEquals(8, at(DUST).m_41613_());
        put(UpgradeStoneItem.stack(UpgradeMode.BIND, 1), CATALYST);
        // One press cycles the BIND stone to TEMPER.
        g.clickMenuButton(BTN_STONE_MODE);
        assertEquals(UpgradeMode.TEMPER, UpgradeStoneItem.mode(at(CATALYST)));
        // The screen's stone line stands apart from the part's summary lines (all at the panel's left edge).
        GuiGraphics drawn = g.mc.render(0, 0, 0);
        int stone = drawn.texts.indexOf("Stone: Temper");
        assertNotEquals(-1, stone);
        // Any text drawn earlier at the stone line's first coordinate must differ in the second,
        // so the two lines don't sit on the same spot.
        for (int i = 0; i < stone; i++)
            if (drawn.textAt.get(i)[0] == drawn.textAt.get(stone)[0]) assertNotEquals(drawn.textAt.get(stone)[1], drawn.textAt.get(i)[1], drawn.texts.get(i));
        // A reroll with a stone spends the stone instead of dust; the dust stays at 8.
        g.clickMenuButton(BTN_REROLL);
        assertTrue(at(CATALYST).m_41619_());
        assertEquals(8, at(DUST).m_41613_());
        // Raising the table to ADEPT from the upgrade tab lifts the rarity cap, so the next
        // upgrade reaches RARE and costs RARE.dust().
        put(notes(TableTier.ADEPT), CATALYST);
        g.clickMenuButton(BTN_TIER);
        g.clickMenuButton(BTN_UPGRADE);
        assertEquals(PartRarity.RARE, part(at(WORK)).rarity());
        assertEquals(8 - PartRarity.RARE.dust(), at(DUST).m_41613_());
    }

    static ItemStack scroll(String spell, int level) {
        ItemStack s = new ItemStack(ItemRegistry.SCROLL.get());
        ISpellContainer.createScrollContainer(SpellRegistry.getSpell(spell), level, s);
        return s;
    }

    // J11 Imbue a scroll's spell into a core (8): the school must match; scroll and dust are spent.
    @Test
    void imbueScrollIntoCore() {
        table(4, TableTier.ADEPT);
        put(new ItemStack(rune("fire")), MATERIAL);
        g.clickMenuButton(BTN_FORGE + PartType.CORE.ordinal());
        g.clickMenuButton(BTN_TAB_BASE + MODE_INSCRIBE);
        // In the inscribe tab, shift-clicks route the dust to DUST and the scroll to CATALYST.
        shift(new ItemStack(ModItems.ARCANE_DUST.get(), 10));
        shift(scroll("irons_spellbooks:icicle", 1));
        // Icicle's school doesn't match the fire core, so nothing is imbued.
        g.clickMenuButton(BTN_IMBUE);
        assertTrue(part(at(WORK)).imbued().isEmpty());
        // The icicle scroll goes back to the inventory, which is then emptied so it can't be
        // routed again.
        g.quickMove(CATALYST);
        g.player.m_150109_().f_35974_.replaceAll(s -> ItemStack.f_41583_);
        shift(scroll("irons_spellbooks:firebolt", 2));
        // Firebolt at level 2 costs 4 dust, which matches the drop from 10 to 6 below.
        assertEquals(4, menu().clientImbueCost());
        g.clickMenuButton(BTN_IMBUE);
        PartData.ImbuedSpell imbued = part(at(WORK)).imbued().orElseThrow();
        assertEquals("irons_spellbooks:firebolt", imbued.spell().toString());
        assertEquals(2, imbued.level());
        assertTrue(at(CATALYST).m_41619_());
        assertEquals(6, at(DUST).m_41613_());
    }

    // J12 Infuse a manasteel sword with a rune's aspect (10), then its first resonance ritual (11) once reagents are carried.
    @Test
    void infuseAndResonate() {
        table(5, TableTier.MASTER);
        Mana.set(g.player, 100); // the infusion's cost
        g.clickMenuButton(BTN_TAB_BASE + MODE_INFUSE);
        ItemStack sword = new ItemStack(ModItems.MANASTEEL_SWORD.get());
        // A sword that has already spent enough charge for resonance I.
        Infusion.set(sword, new InfusionData("", 0, 0, 1000));
        shift(sword);
        // Two fire runes; the infusion spends one.
        shift(new ItemStack(rune("fire"), 2));
        g.clickMenuButton(BTN_INFUSE);
        InfusionData d = Infusion.get(at(INF_ITEM));
        assertEquals("irons_spellbooks:fire", d.aspect());
        assertTrue(d.charge() > 0);
        assertEquals(1, at(INF_CATALYST).m_41613_());
        // Without reagents carried, the menu reports problem 5 and the ritual press leaves
        // resonance at 0.
        assertEquals(5, menu().clientResonateProblem());
        g.clickMenuButton(BTN_RESONATE);
        assertEquals(0, Infusion.get(at(INF_ITEM)).resonance());
        // The reagents are taken from the inventory: all 4 shards and 2 dust are gone afterwards.
        g.give(new ItemStack(ModItems.MANALITE_SHARD.get(), 4));
        g.give(new ItemStack(ModItems.ARCANE_DUST.get(), 2));
        g.clickMenuButton(BTN_RESONATE);
        assertEquals(1, Infusion.get(at(INF_ITEM)).resonance());
        assertEquals(-1, find(ModItems.MANALITE_SHARD.get()));
        assertEquals(-1, find(ModItems.ARCANE_DUST.get()));
    }

    // J13 Tabs (12-15) switch the mode and the slots shown; shift-clicks go where the open tab wants them.
    @Test
    void tabsRouteShiftClicks() {
        table(6, TableTier.APPRENTICE);
        // The forge tab shows MATERIAL; switching to infuse hides it and shows the infusion slots.
        assertTrue(menu().m_38853_(MATERIAL).m_6659_());
        g.clickMenuButton(BTN_TAB_BASE + MODE_INFUSE);
        assertEquals(MODE_INFUSE, menu().mode());
        assertFalse(menu().m_38853_(MATERIAL).m_6659_());
        assertTrue(menu().m_38853_(INF_ITEM).m_6659_());
        shift(new ItemStack(ModItems.MANASTEEL_SWORD.get()));
        shift(new ItemStack(rune("ice")));
        // Glass has no slot in the infuse tab, so it stays in the inventory.
        shift(new ItemStack(Items.GLASS));
        assertTrue(at(INF_ITEM).m_150930_(ModItems.MANASTEEL_SWORD.get()));
        assertTrue(at(INF_CATALYST).m_150930_(rune("ice")));
        assertTrue(find(Items.GLASS) >= 0);
        g.clickMenuButton(BTN_TAB_BASE + MODE_INSCRIBE);
        assertEquals(MODE_INSCRIBE, menu().mode());
        assertTrue(menu().m_38853_(CATALYST).m_6659_());
        // The inscribe tab takes no glass either.
        g.quickMove(find(Items.GLASS));
        assertTrue(find(Items.GLASS) >= 0);
        shift(new ItemStack(ModItems.ARCANE_DUST.get()));
        assertEquals(1, at(DUST).m_41613_());
        g.clickMenuButton(BTN_TAB_BASE + MODE_FORGE);
        // In the forge tab, glass goes to MATERIAL and paper to CATALYST.
        g.quickMove(find(Items.GLASS));
        shift(new ItemStack(Items.PAPER));
        assertTrue(at(MATERIAL).m_150930_(Items.GLASS));
        assertTrue(at(CATALYST).m_150930_(Items.PAPER));
    }
}
