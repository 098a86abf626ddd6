// Stand-in for Minecraft, written for this project: an entity with position, rotation, riding, persistent data and Forge capabilities.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public abstract class Entity implements ICapabilityProvider {
    private static int nextId;
    private final EntityType<?> type;
    private Level level;
    private final int id = ++nextId;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private Vec3 delta = new Vec3(0, 0, 0);
    private float yRot, xRot;
    public float f_19859_;
    public float f_19789_;
    public int f_19797_;
    protected boolean onGround = true, shiftKeyDown, invisible, inWater, inLava, removed, sprinting;
    private int remainingFireTicks, ticksFrozen, airSupply = 300;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData;
    private final CapabilityDispatcher caps;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        caps = CapabilityDispatcher.gather(Entity.class, this);
    }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }
    /**
     * Shares the level's random source; in Minecraft each entity owns its own.
     */
    public RandomSource m_217043_() { return level.f_46441_; }
    /**
     * A fresh object per call here, where Minecraft hands out the level's shared damage sources.
     */
    public DamageSources m_269291_() { return new DamageSources(); }

    public void tick() { f_19797_++; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    /**
     * Fixed for every entity in this stub; Minecraft derives eye height from the entity's pose and
     * size.
     */
    public float getEyeHeight() { return 1.62f; }
    public double m_20188_() { return y + getEyeHeight(); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    /**
     * A 0.6 by 1.8 box for every type, while Minecraft sizes it from the type's dimensions and
     * pose.
     */
    public AABB m_20191_() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }
    public void m_6027_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(double x, double y, double z) { m_6027_(x, y, z); }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public Vec3 m_20184_() { return delta; }
    public void m_20334_(double dx, double dy, double dz) { delta = new Vec3(dx, dy, dz); }
    public void m_20256_(Vec3 v) { delta = v; }
    public float m_146908_() { return yRot; }
    public void m_146922_(float r) { yRot = r; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float r) { xRot = r; }
    public void m_5616_(float r) { }

    public boolean m_20142_() { return sprinting; }
    public void setSprinting(boolean b) { sprinting = b; }
    public boolean m_20096_() { return onGround; }
    public void setOnGround(boolean b) { onGround = b; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }
    public boolean m_20145_() { return invisible; }
    public boolean m_20069_() { return inWater; }
    public boolean m_5842_() { return inWater; }
    public boolean m_20077_() { return inLava; }
    public boolean m_6060_() { return remainingFireTicks > 0; }
    public void setRemainingFireTicks(int t) { remainingFireTicks = t; }
    public boolean m_5825_() { return false; }
    public boolean m_5833_() { return false; }
    public int m_146888_() { return ticksFrozen; }
    public int m_146891_() { return 140; }
    public int m_20146_() { return airSupply; }
    public void setAirSupply(int a) { airSupply = a; }
    public int m_6062_() { return 300; }
    public boolean m_6084_() { return !removed; }
    public boolean isRemoved() { return removed; }
    /** Discards the entity: it is marked removed and leaves its level's entity list. */
    public void m_146870_() {
        removed = true;
        if (level != null) level.entities.remove(this);
    }

    public Entity m_20202_() { return vehicle; }
    public List<Entity> getPassengers() { return passengers; }
    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }
    public LivingEntity m_6688_() { return null; }
    /**
     * Mounts with none of Minecraft's checks: no rideability test and no Forge mount event that
     * could cancel it.
     */
    public boolean m_20329_(Entity v) {
        if (v == this || vehicle == v) return false;
        stopRiding();
        vehicle = v;
        v.passengers.add(this);
        return true;
    }
    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public void m_5496_(SoundEvent sound, float volume, float pitch) { }
    public Component m_7755_() { return Component.m_237115_(type == null ? "entity.unknown" : type.descriptionId); }
    public Component m_5446_() { return m_7755_(); }
    public void m_213846_(Component message) { }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Saves only the UUID, Forge data and capabilities; Minecraft also writes position,
        // motion, rotation, fire, air and more.
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.copy());
        caps.save(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        caps.load(tag);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return caps.getCapability(cap, side); }
    public void reviveCaps() { caps.revive(); }
    public void invalidateCaps() { caps.invalidate(); }
}
