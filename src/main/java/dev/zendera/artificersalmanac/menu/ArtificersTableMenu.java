/*
 * Runs the artificer's table menu, with all game logic on the server. It binds table slots 0 to 10
 * to menu slots that are shown per mode, and turns button clicks into forge, assemble,
 * disassemble, reroll, upgrade, imbue, infusion and resonance actions. Each action first re-runs
 * the same can/problem check whose result the client displays. It then consumes inputs, writes
 * results back into the container, records almanac progress and plays sound and particle effects.
 * The client computes nothing: eight synced ints built on the server carry the tier, a flag
 * bitmask, costs, problem codes and the mode.
 */
package dev.zendera.artificersalmanac.menu;

import dev.zendera.artificersalmanac.block.ArtificersTableBlockEntity;
import dev.zendera.artificersalmanac.compat.Atlas;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.ArtificerPerks;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.fx.Fx;
import dev.zendera.artificersalmanac.infusion.Infusion;
import dev.zendera.artificersalmanac.infusion.InfusionRituals;
import dev.zendera.artificersalmanac.infusion.InfusionText;
import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.item.PartItem;
import dev.zendera.artificersalmanac.item.UpgradeMode;
import dev.zendera.artificersalmanac.item.UpgradeStoneItem;
import dev.zendera.artificersalmanac.legacy.LegacyItems;
import dev.zendera.artificersalmanac.part.Affix;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.part.StaffSpell;
import dev.zendera.artificersalmanac.part.StoredUpgrades;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.artificersalmanac.registry.ModMenus;
import dev.zendera.artificersalmanac.registry.ModSounds;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.Scroll;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class ArtificersTableMenu extends AbstractContainerMenu {
    /**
     * Container indices: 0 staff, 1 to 4 the parts (1 + PartType ordinal), then 5 to 10. The slots
     * are added in this order, so each constant is also the menu slot index that quick-move uses.
     * The client container and quick-move use the table's own count, ArtificersTableBlockEntity.SLOTS.
     */
    public static final int                       STAFF = 0, MATERIAL = 5, CATALYST = 6, WORK = 7, DUST = 8,
                                                  INF_ITEM = 9, INF_CATALYST = 10;
    // button ids and modes
    public static final int                       BTN_ASSEMBLE = 0, BTN_DISASSEMBLE = 1, BTN_FORGE = 2, BTN_REROLL = 6,
                                                  BTN_UPGRADE = 7, BTN_IMBUE = 8, BTN_MODE = 9, BTN_INFUSE = 10,
                                                  BTN_RESONATE = 11, MODE_FORGE = 0, MODE_INFUSE = 1, MODE_INSCRIBE = 2,
                                                  MODE_UPGRADE = 3, BTN_TAB_BASE = 12, BTN_TIER = 16, BTN_STONE_MODE = 17;
    /**
     * Eight synced ints. The flag bits 1, 2, 4 and 8 are assemble, disassemble, reroll and
     * upgrade. Forge bits are 1 << (FORGE_SHIFT + ordinal), that is 16, 32, 64 and 128 for the
     * four part types, below CAN_IMBUE (256) and CAN_TIER (512). FORGE_SHIFT equals CAN_REROLL
     * numerically but is a shift amount, not a flag.
     */
    public static final int                       DATA = 8, CAN_ASSEMBLE = 1,
                                                  CAN_DISASSEMBLE = 2, CAN_REROLL = 4, CAN_UPGRADE = 8, FORGE_SHIFT = 4,
                                                  CAN_IMBUE = 256, CAN_TIER = 512;
    /**
     * On the server this is the table's own inventory, so edits here change the block entity
     * directly. On the client, or with no table, it is a fresh SimpleContainer of the same size.
     */
    private final Container                       inv;
    private final ContainerData                   data;
    private final Player                          player;
    private final ArtificersTableBlockEntity      table;
    /**
     * Server-side mode, which the client reads from data index 5 instead (see mode()). It starts
     * in forge mode and is changed only by BTN_MODE and the tab buttons.
     */
    private int                                   mode = MODE_FORGE;

    /**
     * Slot tied to one menu mode. Workbench slots (catalyst, work, dust) are shared by forge,
     * inscribe and upgrade modes.
     */
    private class TableSlot extends Slot {
        private final int     slotMode;
        private final boolean workbench;

        TableSlot(Container c, int i, int x, int y, int slotMode) {
            this(c, i, x, y, slotMode, false);
        }

        TableSlot(Container c, int i, int x, int y, int slotMode, boolean workbench) {
            super(c, i, x, y);
            this.slotMode = slotMode;
            this.workbench = workbench;
        }

        @Override
        public boolean m_6659_() {
            // mode() returns the synced value on the client and the field on the server, so both
            // sides agree on which slots apply.
            int m = mode();
            // Workbench slots show in every mode except infusion
            return m == slotMode || (workbench && m != MODE_INFUSE);
        }
    }

    public ArtificersTableMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // Client-side constructor: reads a block position from the buffer and looks up the block
        // entity there. Anything other than a table gives a null table, which the main constructor
        // tolerates.
        this(id, playerInv, playerInv.f_35978_.m_9236_().m_7702_(buf.m_130135_()) instanceof ArtificersTableBlockEntity t ? t : null);
    }

    public ArtificersTableMenu(int id, Inventory playerInv, ArtificersTableBlockEntity table) {
        super(ModMenus.TABLE.get(), id);
        this.player = playerInv.f_35978_;
        this.table = table;
        // Both sides build a container of the same size, so menu slot indices match between client
        // and server.
        this.inv = table != null && !player.m_9236_().f_46443_ ? table.inventory : new SimpleContainer(ArtificersTableBlockEntity.SLOTS);
        // The server supplies live values computed on every read, while the client gets a plain
        // holder filled by sync. The setter is a no-op on the server, so the client cannot push
        // values back.
        this.data = player.m_9236_().f_46443_ ? new SimpleContainerData(DATA) : new ContainerData() {
            public int m_6413_(int i) {
                // Index 0 is the tier ordinal, 1 flags, 2 upgrade cost, 3 imbue cost, 4 assemble
                // problem, 5 mode, 6 infuse problem, and 7 (the default branch) resonate problem.
                return switch (i) {
                    case 0 -> tier().ordinal();
                    case 1 -> computeFlags();
                    case 2 -> upgradeCost();
                    case 3 -> imbueCost();
                    case 4 -> assembleProblem();
                    case 5 -> mode;
                    case 6 -> infuseProblem();
                    default -> resonateProblem(); }; }
            public void m_8050_(int i, int v) {}
            public int m_6499_() { return DATA; } };

        // Table container slots
        this.m_38897_(new TableSlot(inv, STAFF, 21, 57, MODE_FORGE) {
            public boolean m_5857_(ItemStack s) {
                return s.m_41720_() instanceof ModularStaffItem; } });
        // Part slots in PartType order, 20 pixels apart. The container index is 1 + ordinal, so it
        // lines up with partIn(1..4).
        int[][] partPos = {{53, 31}, {53, 51}, {53, 71}, {53, 91}};
        for (PartType t : PartType.values()) {
            // Each part slot only takes a PartItem of its own type.
            this.m_38897_(new TableSlot(inv, 1 + t.ordinal(), partPos[t.ordinal()][0], partPos[t.ordinal()][1], MODE_FORGE) {
                public boolean m_5857_(ItemStack s) {
                    return s.m_41720_() instanceof PartItem p && p.type() == t; } }); }
        this.m_38897_(new TableSlot(inv, MATERIAL, 155, 46, MODE_FORGE));
        // Catalyst, work and dust are workbench slots, visible in forge, inscribe and upgrade
        // modes; the material slot is forge only.
        this.m_38897_(new TableSlot(inv, CATALYST, 181, 46, MODE_FORGE, true));
        this.m_38897_(new TableSlot(inv, WORK, 155, 97, MODE_FORGE, true) {
            public boolean m_5857_(ItemStack s) {
                return s.m_41720_() instanceof PartItem; } });
        this.m_38897_(new TableSlot(inv, DUST, 181, 97, MODE_FORGE, true) {
            public boolean m_5857_(ItemStack s) {
                return s.m_150930_(ModItems.ARCANE_DUST.get()); } });
        // Infusion item and catalyst, shown in infusion mode only; the item slot sits where the staff slot does
        this.m_38897_(new TableSlot(inv, INF_ITEM, 21, 57, MODE_INFUSE) {
            public boolean m_5857_(ItemStack s) {
                return Infusion.infusable(s); }
            // The infusion item slot holds a single item.
            public int m_6641_() { return 1; } });
        this.m_38897_(new TableSlot(inv, INF_CATALYST, 21, 97, MODE_INFUSE) {
            public boolean m_5857_(ItemStack s) {
                return Infusion.aspectOf(s).isPresent(); } });

        // Player main inventory (indices 9 to 35), then the hotbar (0 to 8). They are added after
        // the table slots, so their menu indices start at ArtificersTableBlockEntity.SLOTS, which
        // quick-move relies on.
        for (int r = 0; r < 3; ++r)
            for (int c = 0; c < 9; ++c)
                this.m_38897_(new Slot(playerInv, c + r * 9 + 9, 56 + c * 18, 155 + r * 18));
        for (int c = 0; c < 9; ++c)
            this.m_38897_(new Slot(playerInv, c, 56 + c * 18, 213));
        this.m_38884_(data);
    }

    // On the client these values are read from the synced data
    public TableTier tier() {
        // The server falls back to APPRENTICE when the table is null.
        if (!player.m_9236_().f_46443_) return table != null ? table.tier() : TableTier.APPRENTICE;
        return TableTier.byId(data.m_6413_(0)); }
    public int       flags()          { return data.m_6413_(1); }
    public int       mode()           { return player.m_9236_().f_46443_ ? data.m_6413_(5) : mode; }
    public int       clientInfuseProblem() { return data.m_6413_(6); }
    /**
     * Index 7 is served by the default branch of the server data switch.
     */
    public int       clientResonateProblem() { return data.m_6413_(7); }

    /**
     * Non-zero means infusion is blocked; whether the tier is at least ADEPT is passed as a
     * permission. It casts to ServerPlayer, so it is only reached from server-side data and
     * handlers.
     */
    private int infuseProblem() {
        return Infusion.problem((ServerPlayer) player, inv.m_8020_(INF_ITEM), inv.m_8020_(INF_CATALYST),
                tier().atLeast(TableTier.ADEPT));
    }

    private void infuse(ServerPlayer p) {
        // Re-checked at click time, so a stale client view cannot infuse after the slots change.
        if (infuseProblem() != 0) return;
        int got = Infusion.infuse(p, inv.m_8020_(INF_ITEM), inv.m_8020_(INF_CATALYST));
        // got counts what was infused, including any reserve portion. Zero or less means nothing
        // happened, so there is no progress, sound or effect.
        if (got <= 0) return;
        // Marks the container changed, since infusion edits the stacks in place.
        inv.m_6596_();
        AlmanacProgress.add(p, "infused", 1);
        p.m_9236_().m_5594_(null, p.m_20183_(), ModSounds.INFUSE.get(),
                SoundSource.BLOCKS, 1f, 1f);
        // Two beams: one for the direct infusion, one for the reserve (Infusion.lastReserve)
        if (table != null) {
            var target = Vec3.m_82512_(table.m_58899_()).m_82520_(0, 0.75, 0);
            int aspect = InfusionText.aspectColour(Infusion.get(inv.m_8020_(INF_ITEM)));
            // Example: got 5 with lastReserve 2 draws both beams. Got 2 with lastReserve 2 draws
            // only the lower reserve beam.
            if (got - Infusion.lastReserve > 0)
                Fx.stream(p.m_284548_(), p.m_20182_().m_82520_(0, 1.3, 0), target, aspect);
            if (Infusion.lastReserve > 0) {
                Fx.stream(p.m_284548_(), p.m_20182_().m_82520_(0, 0.9, 0), target, 0x5FEBFF);
            }
        }
        if (table != null) {
            // The burst colour is read from the item after infusion, so it matches its current
            // aspect.
            Fx.send(p.m_284548_(), "burst", Vec3.m_82512_(table.m_58899_()).m_82520_(0, 0.8, 0),
                    InfusionText.aspectColour(Infusion.get(inv.m_8020_(INF_ITEM))), 1f, 0.2f);
        }
    }

    private int resonateProblem() {
        return InfusionRituals.problem(inv.m_8020_(INF_ITEM), inv.m_8020_(INF_CATALYST), tier(),
                (ServerPlayer) player);
    }

    private void resonate(ServerPlayer p) {
        if (resonateProblem() != 0) return;
        // When perform returns false, progress is left untouched.
        if (!InfusionRituals.perform(p, inv.m_8020_(INF_ITEM), inv.m_8020_(INF_CATALYST))) return;
        inv.m_6596_();
        AlmanacProgress.add(p, "resonated", 1);
        // Recorded after perform, so the maximum uses the resonance just reached.
        AlmanacProgress.max(p, "resonance_max", Infusion.get(inv.m_8020_(INF_ITEM)).resonance());
    }

    public int clientUpgradeCost()   { return data.m_6413_(2); }
    public int clientImbueCost()     { return data.m_6413_(3); }
    public int clientAssembleProblem() { return data.m_6413_(4); }

    /** 0 ready, 1 incomplete, 2 tier gate, 3 cursed staff. */
    private int assembleProblem() {
        // Checks parts in slot order and returns on the first failing one. Cursed is checked
        // before rarity, so a cursed, over-rarity part reports 3.
        for (int i = 1; i <= 4; i++) {
            Optional<PartData> p = partIn(i);
            if (p.isEmpty()) continue;
            if (p.get().cursed() && !tier().allowsCursed()) return 3;
            if (!tier().maxRarity().atLeast(p.get().rarity())) return 2; }
        // Example: all present parts are allowed, the staff slot is empty and the third part slot
        // is empty, which gives 1.
        return canAssemble() ? 0 : 1;
    }

    private void sparks(ServerPlayer p, ParticleOptions particle, int count, double speed) {
        // With no table position or no server level there is nothing to spawn.
        if (table == null || !(p.m_9236_() instanceof ServerLevel sl)) return;
        var pos = table.m_58899_();
        // Centred on the table's block, 1.15 above its base, with a small horizontal spread.
        sl.m_8767_(particle, pos.m_123341_() + 0.5, pos.m_123342_() + 1.15, pos.m_123343_() + 0.5,
                count, 0.25, 0.15, 0.25, speed);
    }

    private Optional<PartData> partIn(int slot) {
        // Empty when the stack has no PART component, which includes an empty slot.
        return Optional.ofNullable(Components.get(inv.m_8020_(slot), ModComponents.PART)); }

    private int computeFlags() {
        int f = 0;
        if (canAssemble())   f |= CAN_ASSEMBLE;
        if (canDisassemble()) f |= CAN_DISASSEMBLE;
        if (canReroll())     f |= CAN_REROLL;
        if (canUpgrade())    f |= CAN_UPGRADE;
        if (canImbue())      f |= CAN_IMBUE;
        if (canRaiseTier())  f |= CAN_TIER;
        for (PartType t : PartType.values())
            if (forgePlan(t).isPresent()) f |= 1 << (FORGE_SHIFT + t.ordinal());
        return f; }

    private boolean canRaiseTier() {
        ItemStack c = inv.m_8020_(CATALYST);
        // Notes without a tier component count as ADEPT. They only apply to the tier directly
        // above the current one, so ordinal 0 needs notes for ordinal 1.
        return c.m_150930_(ModItems.NOTES.get())
                && Components.getOrDefault(c, ModComponents.NOTES_TIER, TableTier.ADEPT).ordinal() == tier().ordinal() + 1;
    }

    /**
     * Advances the upgrade stone's mode in place and marks the container changed; any other
     * catalyst is left alone.
     */
    private void cycleStone() {
        ItemStack c = inv.m_8020_(CATALYST);
        if (c.m_150930_(ModItems.UPGRADE_STONE.get())) {
            Components.set(c, ModComponents.UPGRADE_MODE, UpgradeStoneItem.mode(c).next());
            inv.m_6596_(); }
    }

    /**
     * Every present part must be accepted by the current tier; empty slots pass.
     */
    private boolean partsAccepted() {
        for (PartType t : PartType.values()) {
            Optional<PartData> p = partIn(1 + t.ordinal());
            if (p.isPresent() && !tier().accepts(p.get())) return false; }
        return true; }

    private boolean canAssemble() {
        if (!partsAccepted()) return false;
        ItemStack staff = inv.m_8020_(STAFF);
        // Building a new staff needs the first three part slots filled; the fourth is optional.
        if (staff.m_41619_())
            return partIn(1).isPresent() && partIn(2).isPresent() && partIn(3).isPresent();
        // With a staff in place, any single incoming part is enough to swap it in.
        for (int i = 1; i <= 4; i++) if (partIn(i).isPresent()) return true;
        return false; }

    private boolean canDisassemble() {
        if (!(inv.m_8020_(STAFF).m_41720_() instanceof ModularStaffItem)) return false;
        // Part slots must be empty because disassembly writes the staff's parts into them.
        for (int i = 1; i <= 4; i++) if (!inv.m_8020_(i).m_41619_()) return false;
        return true; }

    private void assemble(ServerPlayer p) {
        // Re-checked because the client's flags may be stale.
        if (!canAssemble()) return;
        ItemStack staffStack = inv.m_8020_(STAFF);
        if (staffStack.m_41619_()) {
            Map<PartType, PartData> m = new EnumMap<>(PartType.class);
            for (PartType t : PartType.values()) partIn(1 + t.ordinal()).ifPresent(d -> m.put(t, d));
            // Only the parts are filled in; the other fields start empty, and withSets is given
            // the tier's allowsSets.
            StaffParts parts = new StaffParts(Map.copyOf(m), List.of(), List.of(), Optional.empty());
            // Capture upgrades off the core item BEFORE emptying the slots
            // Otherwise they evaporate with the consumed parts
            ItemStack core = inv.m_8020_(1 + PartType.CORE.ordinal()).m_41777_();
            for (int i = 1; i <= 4; i++) inv.m_6836_(i, ItemStack.f_41583_);
            staffStack = PartFactory.staff(PartFactory.withSets(parts, tier().allowsSets()));
            if (StoredUpgrades.has(core)) StoredUpgrades.toStaff(core, staffStack);
            inv.m_6836_(STAFF, staffStack);
        } else {
            // Swap path: each incoming part replaces the staff's part of that type. The old part
            // goes back into the same slot, or the slot is emptied if the staff had none.
            StaffParts parts = ModularStaffItem.parts(staffStack);
            for (PartType t : PartType.values()) {
                Optional<PartData> incoming = partIn(1 + t.ordinal());
                if (incoming.isEmpty()) continue;
                Optional<PartData> old = parts.get(t);
                parts = parts.with(t, incoming);
                // Copied before the slot is overwritten, so the incoming core's stored upgrades
                // can still be read.
                ItemStack in = inv.m_8020_(1 + t.ordinal()).m_41777_();
                ItemStack out = old.map(PartFactory::stack).orElse(ItemStack.f_41583_);
                // Upgrades live in the core: on a core swap the old ones go onto the outgoing core, the new core's onto the staff
                if (t == PartType.CORE) {
                    StoredUpgrades.fromStaff(staffStack, List.of(out));
                    StoredUpgrades.toStaff(in, staffStack); }
                inv.m_6836_(1 + t.ordinal(), out); }
            // After the swaps, the last field is reset to empty, sets are recomputed for the tier,
            // and StaffSpell.apply updates the staff from its new parts.
            parts = new StaffParts(parts.parts(), parts.bonus(), parts.sets(), Optional.empty());
            Components.set(staffStack, ModComponents.STAFF, PartFactory.withSets(parts, tier().allowsSets()));
            StaffSpell.apply(staffStack);
            // Marks the container changed because the staff stack was edited in place rather than
            // replaced.
            inv.m_6596_(); }
        AlmanacProgress.add(p, "assembled", 1);
        // Reads the staff back from the slot, so both paths record the finished staff.
        AlmanacProgress.recordStaff(p, ModularStaffItem.parts(inv.m_8020_(STAFF)));
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_12471_, SoundSource.BLOCKS, 1f, 1.1f);
        sparks(p, ParticleTypes.f_123810_, 16, 0.08);
        sparks(p, ParticleTypes.f_123809_, 30, 0.6);
    }

    private void disassemble(ServerPlayer p) {
        if (!canDisassemble()) return;
        StaffParts parts = ModularStaffItem.parts(inv.m_8020_(STAFF));
        // Each part of the staff goes into its own slot; types the staff lacks leave their slot
        // empty.
        for (PartType t : PartType.values())
            parts.get(t).ifPresent(d -> inv.m_6836_(1 + t.ordinal(), PartFactory.stack(d)));
        // Bank the staff's upgrades on the returned parts before the staff is removed
        StoredUpgrades.fromStaff(inv.m_8020_(STAFF),
                IntStream.rangeClosed(1, 4).mapToObj(inv::m_8020_).toList());
        // Cleared last, after fromStaff has read the staff's upgrades.
        inv.m_6836_(STAFF, ItemStack.f_41583_);
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11998_, SoundSource.BLOCKS, 1f, 1f); }

    /** Everything needed to forge {@code type}, or empty if not currently possible
     *  (wrong/absent material, tier-gated, missing or incompatible catalyst). */
    public record ForgePlan(ResourceLocation materialId, Defs.MaterialDef material, int cost,
                            Optional<ResourceLocation> catalystId, Optional<Defs.CatalystDef> catalyst,
                            Optional<ResourceLocation> school, boolean consumeCatalyst) {}

    /**
     * Scans available materials in order. The first one that has this part type, matches the
     * ingredient, passes the tier and rarity gates and has enough items decides the result, and
     * later materials are not tried after it. Needs an empty work slot, because the forged part is
     * written there.
     */
    public Optional<ForgePlan> forgePlan(PartType type) {
        ItemStack mat = inv.m_8020_(MATERIAL);
        ItemStack cat = inv.m_8020_(CATALYST);
        if (mat.m_41619_() || !inv.m_8020_(WORK).m_41619_()) return Optional.empty();
        if (type == PartType.POMMEL && !tier().allowsPommel()) return Optional.empty();
        for (var e : Defs.availableMaterials().toList()) {
            Defs.MaterialDef m = e.getValue();
            if (!m.parts().containsKey(type) || !m.ingredient().test(mat)) continue;
            if (!tier().atLeast(m.tier()) || !tier().maxRarity().atLeast(m.effectiveRarity())) continue;
            // Example: costFor 4 with an EFFICIENT_FORGE rank of 2 costs 2; a rank of 5 would give
            // -1 and is clamped to 1.
            int cost = Math.max(1, m.costFor(type) - ArtificerPerks.rank(player, ArtificerPerks.EFFICIENT_FORGE));
            if (mat.m_41613_() < cost) continue;
            // A core from a school material takes its school from the material and leaves the
            // catalyst alone.
            if (type == PartType.CORE && m.school().isPresent())
                return Optional.of(new ForgePlan(e.getKey(), m, cost, Optional.empty(), Optional.empty(), m.school(), false));
            if (type == PartType.CORE) {
                // Otherwise a core needs a school focus in the catalyst slot, and the plan
                // consumes it.
                SchoolType school = cat.m_41619_() ? null : SchoolRegistry.getSchoolFromFocus(cat);
                if (school == null) return Optional.empty();
                return Optional.of(new ForgePlan(e.getKey(), m, cost, Optional.empty(), Optional.empty(),
                        Optional.of(school.getId()), true)); }
            // Without a catalyst any other part is forged plain
            if (cat.m_41619_())
                return Optional.of(new ForgePlan(e.getKey(), m, cost, Optional.empty(), Optional.empty(),
                        Optional.empty(), false));
            // A catalyst must be for this part type and within the tier; the first match is used
            // and consumed.
            for (var c : Defs.CATALYSTS.all().entrySet()) {
                if (c.getValue().part() != type || !c.getValue().ingredient().test(cat)) continue;
                if (!tier().atLeast(c.getValue().tier())) continue;
                return Optional.of(new ForgePlan(e.getKey(), m, cost, Optional.of(c.getKey()),
                        Optional.of(c.getValue()), Optional.empty(), true)); }
            // A catalyst is present but none fits this part, so forging is refused rather than
            // done plain.
            return Optional.empty(); }
        return Optional.empty(); }

    private void forge(ServerPlayer p, PartType type) {
        // Recomputed at click time; nothing is consumed if the plan no longer holds.
        Optional<ForgePlan> plan = forgePlan(type);
        if (plan.isEmpty()) return;
        ForgePlan f = plan.get();
        PartData part = PartFactory.forge(f.materialId(), f.material(), type, f.catalystId(), f.catalyst(), f.school());
        // Master Forger may roll the part one rarity higher, with an extra affix
        PartRarity better = part.rarity().next();
        if (better != null && tier().maxRarity().atLeast(better)
                && p.m_217043_().m_188500_() < ArtificerPerks.value(p, ArtificerPerks.MASTER_FORGER))
            part = PartFactory.addAffix(part.withRarity(better), p.m_217043_());
        // Takes exactly the planned cost, which was already checked against the stack size.
        inv.m_7407_(MATERIAL, f.cost());
        if (f.consumeCatalyst()) inv.m_7407_(CATALYST, 1);
        inv.m_6836_(WORK, PartFactory.stack(part));
        AlmanacProgress.add(p, "forged", 1);
        AlmanacProgress.recordPart(p, part);
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11671_, SoundSource.BLOCKS, 0.6f, 1.3f);
        sparks(p, ParticleTypes.f_175830_, 18, 0.15);
        sparks(p, ParticleTypes.f_123797_, 12, 0.3); }

    private boolean stoneIs(UpgradeMode m) {
        // The catalyst is passed through LegacyItems.convert before the stone and mode check.
        ItemStack c = LegacyItems.convert(inv.m_8020_(CATALYST));
        return c.m_150930_(ModItems.UPGRADE_STONE.get()) && UpgradeStoneItem.mode(c) == m; }
    private boolean tempering() { return stoneIs(UpgradeMode.TEMPER); }
    private boolean binding()   { return stoneIs(UpgradeMode.BIND); }

    private boolean canReroll() {
        Optional<PartData> p = partIn(WORK);
        // Legendary parts, rarities with no affix slots and parts the tier does not accept cannot
        // be rerolled.
        if (p.isEmpty() || p.get().source() == PartData.Source.LEGENDARY
                || p.get().rarity().affixSlots() == 0 || !tier().accepts(p.get())) return false;
        // Tempering only needs affixes to re-bake; it costs the stone, not dust.
        if (tempering()) return !p.get().affixes().isEmpty();
        return inv.m_8020_(DUST).m_41613_() >= rerollCost(); }

    /**
     * Example: a config cost of 3 with a FRUGAL_REROLL rank of 1 costs 2; a rank of 3 or more
     * makes it free.
     */
    private int rerollCost() { return Math.max(0, AlmanacConfig.get(AlmanacConfig.REROLL_COST)
            - ArtificerPerks.rank(player, ArtificerPerks.FRUGAL_REROLL)); }

    private int upgradeCost() {
        Optional<PartData> p = partIn(WORK);
        if (p.isEmpty()) return 0;
        PartRarity next = p.get().rarity().next();
        // Zero when the work slot is empty or at the top rarity, where next() is null.
        return next == null ? 0 : next.dust(); }

    private boolean canUpgrade() {
        Optional<PartData> p = partIn(WORK);
        if (p.isEmpty()) return false;
        PartRarity next = p.get().rarity().next();
        return next != null && tier().maxRarity().atLeast(next)
                && inv.m_8020_(DUST).m_41613_() >= next.dust(); }

    private void reroll(ServerPlayer p) {
        if (!canReroll()) return;
        PartData part = partIn(WORK).orElseThrow();
        PartData rolled;
        if (tempering()) {
            List<Affix> out = new ArrayList<>();
            // Each affix keeps its id and is re-baked at the part's rarity; an affix with no
            // definition stays as it was.
            for (Affix a : part.affixes()) out.add(Defs.AFFIXES.get(a.id())
                    .map(d -> PartFactory.bake(a.id(), d, part.rarity(), p.m_217043_())).orElse(a));
            rolled = part.withAffixes(out);
            inv.m_7407_(CATALYST, 1);
        } else {
            // Binding keeps only the first affix; with no affixes the stone is not used.
            boolean bind = binding() && !part.affixes().isEmpty();
            List<Affix> kept = bind ? List.of(part.affixes().get(0)) : List.of();
            // Curses carry over: the count passed on is the old cursed affixes minus the kept
            // cursed ones. Example: three affixes with two cursed, where the bound first one is
            // cursed, gives 2 - 1 = 1.
            int cursed = (int) part.affixes().stream().filter(Affix::cursed).count()
                    - (int) kept.stream().filter(Affix::cursed).count();
            rolled = PartFactory.rollAffixes(part.withAffixes(kept), p.m_217043_(), cursed);
            if (bind) inv.m_7407_(CATALYST, 1);
            // Skipped at zero cost, so a free reroll takes no dust.
            if (rerollCost() > 0) inv.m_7407_(DUST, rerollCost());
        }
        AlmanacProgress.add(p, "rerolled", 1);
        // Stored upgrades carry over to the rerolled part
        inv.m_6836_(WORK, StoredUpgrades.keep(inv.m_8020_(WORK), PartFactory.stack(rolled)));
        AlmanacProgress.recordPart(p, rolled);
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11887_, SoundSource.BLOCKS, 0.8f, 1.2f); }

    /** Raises the part one rarity for dust and adds an affix. */
    private void upgrade(ServerPlayer p) {
        if (!canUpgrade()) return;
        PartData part = partIn(WORK).orElseThrow();
        PartRarity next = part.rarity().next();
        // next is non-null here because canUpgrade passed.
        inv.m_7407_(DUST, next.dust());
        PartData up = PartFactory.addAffix(part.withRarity(next), p.m_217043_());
        inv.m_6836_(WORK, StoredUpgrades.keep(inv.m_8020_(WORK), PartFactory.stack(up)));
        AlmanacProgress.add(p, "upgraded", 1);
        AlmanacProgress.recordPart(p, up);
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_12275_, SoundSource.BLOCKS, 0.6f, 1.4f); }

    /**
     * Twice the level the imbued spell would reach, counting the Atlas mastery bonus. It is 2 if
     * the result has no imbued spell, and 0 with no part or no spell scroll. Example: level 3
     * costs 6 dust.
     */
    public int imbueCost() {
        return partIn(WORK).flatMap(core -> StaffSpell.fromScroll(inv.m_8020_(CATALYST))
                .map(sp -> StaffSpell.imbue(core, sp, masteryBonus(sp)).imbued()
                        .map(PartData.ImbuedSpell::level).orElse(1) * 2)).orElse(0); }

    /** The player's Atlas mastery rank for this spell. */
    private int masteryBonus(SpellData spell) {
        String id = spell.getSpell().getSpellId();
        return Atlas.masteryRank(player, id); }

    /**
     * Needs at least ADEPT tier, a scroll compatible with the part in the work slot, and dust
     * covering imbueCost.
     */
    private boolean canImbue() {
        Optional<PartData> core = partIn(WORK);
        if (core.isEmpty() || !tier().atLeast(TableTier.ADEPT)) return false;
        Optional<SpellData> spell = StaffSpell.fromScroll(inv.m_8020_(CATALYST));
        return spell.isPresent() && StaffSpell.compatible(core.get(), spell.get())
                && inv.m_8020_(DUST).m_41613_() >= imbueCost(); }

    private void imbue(ServerPlayer p) {
        if (!canImbue()) return;
        // Read before the scroll is removed, since imbueCost depends on the catalyst slot.
        int cost = imbueCost();
        SpellData spell = StaffSpell.fromScroll(inv.m_8020_(CATALYST)).orElseThrow();
        PartData core = StaffSpell.imbue(partIn(WORK).orElseThrow(), spell, masteryBonus(spell));
        inv.m_7407_(CATALYST, 1);
        inv.m_7407_(DUST, cost);
        inv.m_6836_(WORK, StoredUpgrades.keep(inv.m_8020_(WORK), PartFactory.stack(core)));
        AlmanacProgress.add(p, "imbued", 1);
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11887_, SoundSource.BLOCKS, 1f, 0.8f); }

    @Override
    public boolean m_6366_(Player p, int id) {
        // Clicks on the client are accepted without acting; the server side does the work.
        if (!(p instanceof ServerPlayer sp)) return true;
        switch (id) {
            // Each action runs only in its own mode, so a click meant for another tab does
            // nothing.
            case BTN_ASSEMBLE    -> { if (mode == MODE_FORGE) assemble(sp); }
            case BTN_DISASSEMBLE -> { if (mode == MODE_FORGE) disassemble(sp); }
            case BTN_REROLL      -> { if (mode == MODE_UPGRADE) reroll(sp); }
            case BTN_UPGRADE     -> { if (mode == MODE_UPGRADE) upgrade(sp); }
            case BTN_IMBUE       -> { if (mode == MODE_INSCRIBE) imbue(sp); }
            // Toggles only between forge and infusion; any other mode switches to forge.
            case BTN_MODE        -> mode = mode == MODE_FORGE ? MODE_INFUSE : MODE_FORGE;
            case BTN_INFUSE      -> { if (mode == MODE_INFUSE) infuse(sp); }
            case BTN_RESONATE    -> { if (mode == MODE_INFUSE) resonate(sp); }
            case BTN_TIER        -> { if (mode == MODE_UPGRADE && table != null)
                                        table.tryRaise(sp, inv.m_8020_(CATALYST)); }
            case BTN_STONE_MODE  -> { if (mode == MODE_UPGRADE) cycleStone(); }
            default -> {
                // Ids 12 to 15 select modes 0 to 3 directly, and break skips the forge check.
                int tab = id - BTN_TAB_BASE;
                if (tab >= 0 && tab < 4) { mode = tab; break; }
                if (mode == MODE_FORGE) {
                    // Ids 2 to 5 forge part types by ordinal, only in forge mode. Example: id 4
                    // forges PartType.values()[2].
                    int t = id - BTN_FORGE;
                    if (t >= 0 && t < PartType.values().length) forge(sp, PartType.values()[t]); }
            } }
        this.m_38946_();
        return true; }

    @Override
    public ItemStack m_7648_(Player p, int index) {
        // Shift-click returns a copy of the original stack when something moved, and empty when
        // nothing did.
        Slot slot = this.f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        int tableSlots = ArtificersTableBlockEntity.SLOTS;
        // From a table slot into the player slots, filled from the last one backwards.
        if (index < tableSlots) {
            if (!m_38903_(stack, tableSlots, this.f_38839_.size(), true)) return ItemStack.f_41583_; }
        else if (mode() == MODE_INFUSE) {
            // Infusable items try the infusion item slot first; otherwise, or if it is full, the
            // catalyst slot is tried when it would accept the stack.
            boolean moved = Infusion.infusable(stack) && m_38903_(stack, INF_ITEM, INF_CATALYST, false);
            if (!moved && this.f_38839_.get(INF_CATALYST).m_5857_(stack))
                moved = m_38903_(stack, INF_CATALYST, INF_CATALYST + 1, false);
            if (!moved) return ItemStack.f_41583_;
        } else if (mode() == MODE_INSCRIBE || mode() == MODE_UPGRADE) {
            boolean moved;
            // Inscribe and upgrade routing only uses the workbench slots; the material slot is
            // never filled here.
            if (stack.m_41720_() instanceof PartItem) moved = m_38903_(stack, WORK, WORK + 1, false);
            else if (stack.m_150930_(ModItems.ARCANE_DUST.get())) moved = m_38903_(stack, DUST, DUST + 1, false);
            // Scrolls, upgrade stones and notes go to the catalyst slot
            else if (stack.m_41720_() instanceof Scroll || stack.m_150930_(ModItems.UPGRADE_STONE.get())
                    || stack.m_150930_(ModItems.NOTES.get())) moved = m_38903_(stack, CATALYST, CATALYST + 1, false);
            else moved = false;
            if (!moved) return ItemStack.f_41583_; }
        else {
            boolean moved = false;
            // Forge routing: a part goes to its own slot first, then the work slot.
            if (stack.m_41720_() instanceof ModularStaffItem) moved = m_38903_(stack, STAFF, STAFF + 1, false);
            else if (stack.m_41720_() instanceof PartItem pi)
                moved = m_38903_(stack, 1 + pi.type().ordinal(),
                        2 + pi.type().ordinal(), false)
                        || m_38903_(stack, WORK, WORK + 1, false); // otherwise into the work slot
            else if (stack.m_41720_() instanceof Scroll) moved = m_38903_(stack, CATALYST, CATALYST + 1, false);
            else if (stack.m_150930_(ModItems.ARCANE_DUST.get())) moved = m_38903_(stack, DUST, DUST + 1, false);
            // School foci and catalysts try the catalyst slot before the material slot
            else if (SchoolRegistry.getSchoolFromFocus(stack) != null || isCatalyst(stack))
                moved = m_38903_(stack, CATALYST, CATALYST + 1, false)
                        || m_38903_(stack, MATERIAL, MATERIAL + 1, false);
            else moved = m_38903_(stack, MATERIAL, MATERIAL + 1, false);
            if (!moved) return ItemStack.f_41583_; }
        // An emptied stack clears the slot; otherwise the slot is marked changed.
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy; }

    private static boolean isCatalyst(ItemStack s) {
        // True if any catalyst definition's ingredient matches, whatever its part type or tier.
        return Defs.CATALYSTS.values().stream().anyMatch(c -> c.ingredient().test(s)); }

    /**
     * Validity is left to the container; on the client that is the local SimpleContainer.
     */
    @Override
    public boolean m_6875_(Player p) { return this.inv.m_6542_(p); }
}
