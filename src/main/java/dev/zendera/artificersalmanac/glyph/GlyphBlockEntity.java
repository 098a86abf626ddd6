/*
 * Holds a rune block's bound spell, level, trigger, target filter, single fuel cell and cooldown.
 * The game ticks STEP and TIMER glyphs through serverTick, while a rising redstone edge drives
 * REDSTONE glyphs through redstone. All three routes end in fire, which checks canFire, has
 * GlyphCaster cast the spell, and only on success drains the cell by cost, credits the online
 * owner and starts the cooldown. The save and load pair at the end round-trips every field except
 * the last redstone level.
 */
package dev.zendera.artificersalmanac.glyph;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.mana.CellFuel;
import dev.zendera.artificersalmanac.registry.ModBlockEntities;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.Comparator;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * A bound rune glyph. Holds one spell, a trigger, a target filter, and a cell
 * of mana that powers every cast. Triggers fire a cast at a target within
 * {@code glyph_range} unless the glyph is cooling down or out of fuel.
 */
public class GlyphBlockEntity extends BlockEntity {
    /**
     * Marks an unbound glyph: bound() compares against it, and loading falls back to it when the
     * stored spell id cannot be parsed.
     */
    public static final ResourceLocation NONE = new ResourceLocation("irons_spellbooks", "none");

    private UUID owner;
    private ResourceLocation spell = NONE;
    private int level = 1;
    private GlyphTrigger trigger = GlyphTrigger.STEP;
    private boolean everyone;                    // false: hostile mobs only
    private ItemStack fuel = ItemStack.f_41583_; // one mana-cell charges the rune
    /**
     * Game time from which the next cast is allowed; it starts at 0, so a new glyph may fire at
     * once.
     */
    private long cooldownUntil;
    /**
     * The last redstone level seen, so redstone() fires only when the signal goes from off to on.
     */
    private boolean powered;

    public GlyphBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GLYPH.get(), pos, state);
    }

    public UUID owner() {
        return owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        m_6596_();
    }

    public ResourceLocation spell() {
        return spell;
    }

    public int level() {
        return level;
    }

    public GlyphTrigger trigger() {
        return trigger;
    }

    public boolean everyone() {
        return everyone;
    }

    public ItemStack fuel() {
        return fuel;
    }

    public boolean bound() {
        return !spell.equals(NONE);
    }

    public void bind(UUID owner, ResourceLocation spell, int level, GlyphTrigger trigger) {
        this.owner = owner;
        this.spell = spell;
        // Levels below 1 are raised to 1, so a requested level of 0 or -3 binds at level 1.
        this.level = Math.max(1, level);
        this.trigger = trigger;
        m_6596_();
    }

    public void cycleTrigger() {
        this.trigger = trigger.next();
        m_6596_();
    }

    public void toggleFilter() {
        this.everyone = !everyone;
        m_6596_();
    }

    /**
     * The displaced cell is returned for the caller to hand back.
     */
    public ItemStack insertFuel(ItemStack stack) {
        ItemStack old = fuel;
        fuel = stack.m_255036_(1);
        m_6596_();
        return old;
    }

    public ItemStack takeFuel() {
        ItemStack old = fuel;
        fuel = ItemStack.f_41583_;
        m_6596_();
        return old;
    }

    /** What one cast drains from the cell. */
    public int cost() {
        AbstractSpell spell = SpellRegistry.getSpell(this.spell);
        if (spell == SpellRegistry.none()) {
            // An unknown spell costs the largest int, so the fuel check in canFire fails for any
            // smaller available amount.
            return Integer.MAX_VALUE;
        }
        // The spell's cost is scaled and rounded up: a cost of 15 with a multiplier of 0.5 gives
        // 7.5, which becomes 8.
        return (int) Math.ceil(spell.getManaCost(level) * AlmanacConfig.get(AlmanacConfig.GLYPH_COST_MULT));
    }

    public boolean canFire(long now) {
        return bound() && now >= cooldownUntil && CellFuel.available(fuel) >= cost();
    }

    /** Whether {@code e} is a valid target for this glyph's filter. */
    public boolean accepts(Entity e) {
        // Only living entities that pass the status check are considered.
        if (!(e instanceof LivingEntity le) || !le.m_6084_()) {
            return false;
        }
        if (everyone) {
            return true;
        }
        // In hostile-only mode a target must be an Enemy, and one carrying the owner's UUID is
        // skipped.
        return le instanceof Enemy && (owner == null || !owner.equals(le.m_20148_()));
    }

    private Optional<LivingEntity> nearestTarget(ServerLevel serverLevel, int range) {
        // The search box grows the block cube by range on every side, so it is a cube rather than
        // a sphere. The nearest match is then chosen by squared distance.
        AABB box = new AABB(f_58858_).m_82400_(range);
        return serverLevel.m_6443_(LivingEntity.class, box, this::accepts)
                .stream()
                .min(Comparator.comparingDouble(e -> e.m_20238_(f_58858_.m_252807_())));
    }

    /**
     * Cast at {@code target}, spending fuel and starting the cooldown on success.
     *
     * @return whether a cast actually happened
     */
    public boolean fire(ServerLevel serverLevel, LivingEntity target) {
        long now = serverLevel.m_46467_();
        // Checking first means a glyph that is unbound, cooling down or short of fuel spends
        // nothing.
        if (!canFire(now)) {
            return false;
        }
        int cost = cost();
        // A failed cast returns before fuel, cooldown or progress change.
        if (!GlyphCaster.cast(serverLevel, this, target)) {
            return false;
        }
        // Only an owner who is online gets progress credit, but fuel drains either way.
        ServerPlayer player = owner == null ? null : serverLevel.m_7654_().m_6846_().m_11259_(owner);
        if (player != null) {
            AlmanacProgress.add(player, AlmanacProgress.GLYPH_CASTS, 1);
        }
        fuel = CellFuel.drain(fuel, cost);
        // With a cooldown of 40 set at tick 1000, the glyph can fire again from tick 1040.
        cooldownUntil = now + AlmanacConfig.get(AlmanacConfig.GLYPH_COOLDOWN);
        m_6596_();
        return true;
    }

    /** A redstone signal toggled this block. */
    public void redstone(ServerLevel serverLevel, boolean signal) {
        if (signal && !powered && trigger == GlyphTrigger.REDSTONE) {
            // The target is null when nothing in range matches. The cast is still attempted, and
            // GlyphCaster then skips aiming.
            fire(serverLevel, nearestTarget(serverLevel, AlmanacConfig.get(AlmanacConfig.GLYPH_RANGE)).orElse(null));
        }
        // The signal is recorded whatever the trigger, so the next rising edge is detected
        // correctly.
        powered = signal;
    }

    public void serverTick(ServerLevel serverLevel) {
        if (!bound()) {
            return;
        }
        long now = serverLevel.m_46467_();
        // Step glyphs poll only on every fifth game tick.
        if (trigger == GlyphTrigger.STEP && now % 5 == 0) {
            // Only entities standing on or just above the rune.
            AABB box = new AABB(f_58858_).m_82377_(0.2, 0.6, 0.2);
            serverLevel.m_6443_(LivingEntity.class, box, this::accepts)
                    .stream().findFirst().ifPresent(e -> fire(serverLevel, e));
        } else if (trigger == GlyphTrigger.TIMER && now % AlmanacConfig.get(AlmanacConfig.GLYPH_TIMER) == 0) {
            nearestTarget(serverLevel, AlmanacConfig.get(AlmanacConfig.GLYPH_RANGE))
                    .ifPresent(e -> fire(serverLevel, e));
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // No owner key is written when the owner is null, and load reads a missing key back as
        // null.
        if (owner != null) {
            tag.m_128362_("owner", owner);
        }
        tag.m_128359_("spell", spell.toString());
        tag.m_128405_("level", level);
        // The trigger is stored by its lowercase name, which load matches against each constant.
        tag.m_128359_("trigger", trigger.m_7912_());
        tag.m_128379_("everyone", everyone);
        tag.m_128356_("cooldown", cooldownUntil);
        tag.m_128365_("fuel", fuel.m_41739_(new CompoundTag()));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        owner = tag.m_128403_("owner") ? tag.m_128342_("owner") : null;
        ResourceLocation spellId = ResourceLocation.m_135820_(tag.m_128461_("spell"));
        spell = spellId == null ? NONE : spellId;
        level = Math.max(1, tag.m_128451_("level"));
        // An unknown or missing trigger name leaves STEP in place.
        trigger = GlyphTrigger.STEP;
        for (GlyphTrigger t : GlyphTrigger.values()) {
            if (t.m_7912_().equals(tag.m_128461_("trigger"))) {
                trigger = t;
            }
        }
        everyone = tag.m_128471_("everyone");
        cooldownUntil = tag.m_128454_("cooldown");
        fuel = ItemStack.m_41712_(tag.m_128469_("fuel"));
    }
}
