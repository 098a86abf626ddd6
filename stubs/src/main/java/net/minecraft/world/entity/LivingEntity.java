// Stand-in for Minecraft, written for this project: a living entity with health, attributes, effects, equipment and damage that posts Forge's living events and wears armour.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap(net.minecraft.world.entity.ai.attributes.DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) m_6095_()));
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected boolean dead;
    private int deathTime;
    private float speed;
    private LivingEntity lastHurtByMob;
    public float f_20883_, f_20885_, f_20900_, f_20902_;
    protected boolean f_20899_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance m_21051_(Attribute a) { return attributes.getInstance(a); }
    public double m_21133_(Attribute a) { return attributes.getValue(a); }

    public float m_21223_() { return health; }
    public void setHealth(float h) { health = Math.max(0, Math.min(h, m_21233_())); }
    public float m_21233_() { return (float) m_21133_(Attributes.MAX_HEALTH); }
    /**
     * Heals with no Forge heal event, which in Minecraft with Forge can change or cancel the
     * amount.
     */
    public void m_5634_(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean m_6084_() { return !isRemoved() && health > 0; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_() != null && m_9236_().f_46443_ || isDeadOrDying() || dead) return false;
        // Only this one event is posted, and its amount is taken as is: there is no attack event,
        // invulnerability ticks, shield, armour or resistance reduction, absorption or damage
        // event as in Minecraft.
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        amount = event.getAmount();
        if (amount <= 0) return false;
        if (source.m_7639_() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        // Wears the armour of any living entity and skips only magic damage; in Minecraft only
        // players wear armour this way, and the skip follows the armour-bypassing damage tag.
        if (!source.is(DamageTypes.MAGIC)) hurtArmor(amount);
        setHealth(health - amount);
        if (health <= 0) die(source);
        return true;
    }

    @Override
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putFloat("Health", health);
        return super.saveWithoutId(tag);
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        if (tag.m_128441_("Health")) health = tag.getFloat("Health");
    }

    /** Wears each worn armour piece by a quarter of the damage (at least 1), through the item's own damage hook. */
    protected void hurtArmor(float amount) {
        int wear = (int) Math.max(1, amount / 4);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack piece = m_6844_(slot);
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR && piece.m_41720_() instanceof ArmorItem) piece.hurtAndBreak(wear, this, e -> {});
        }
    }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }

    public void die(DamageSource source) {
        // No death event is posted before dying, so nothing can cancel the death as Forge allows
        // in Minecraft.
        if (dead) return;
        dead = true;
        List<ItemEntity> drops = new ArrayList<>();
        dropAllDeathLoot(source, drops);
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops))
                ) {
            for (ItemEntity drop : drops) if (m_9236_() instanceof ServerLevel sl) sl.addFreshEntity(drop);
        }
    }

    protected void dropAllDeathLoot(DamageSource source, List<ItemEntity> drops) { }

    @Override
    public void tick() {
        super.tick();
        // A dead mob lies 20 ticks, then leaves the level; a dead player stays until it respawns.
        if (dead && !(this instanceof net.minecraft.world.entity.player.Player) && ++deathTime >= 20) m_146870_();
        detectEquipmentUpdates();
        updateUsingItem();
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext();) {
            MobEffectInstance e = it.next();
            if (!e.tick(this)) it.remove();
        }
    }

    /** Applies the attribute modifiers of equipment that changed since the last call, removing the old stacks' ones. */
    public void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_), now = m_6844_(slot);
            if (ItemStack.matches(last, now)) continue;
            if (!last.m_41619_()) attributes.removeAttributeModifiers(last.getAttributeModifiers(slot));
            if (!now.m_41619_()) attributes.addTransientAttributeModifiers(now.getAttributeModifiers(slot));
            lastEquipment.put(slot, now.m_41777_());
        }
        if (health > m_21233_()) setHealth(health);
    }

    /**
     * Adds with no applicability check or Forge effect events, so every effect lands on every
     * entity; Minecraft can refuse some, such as poison on undead.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old == null) effects.put(effect.getEffect(), effect);
        else if (!old.update(effect)) return false;
        return true;
    }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    public void startUsingItem(InteractionHand hand) {
        ItemStack s = m_21120_(hand);
        if (s.m_41619_() || !useItem.m_41619_()) return;
        useItem = s; usedHand = hand; useItemRemaining = s.getUseDuration();
    }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public void stopUsingItem() { useItem = ItemStack.f_41583_; useItemRemaining = 0; }
    protected void updateUsingItem() {
        if (useItem.m_41619_() || --useItemRemaining > 0) return;
        ItemStack used = useItem;
        stopUsingItem();
        setItemInHand(usedHand, used.finishUsingItem(m_9236_(), this));
    }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack getMainHandItem() { return m_21205_(); }
    public ItemStack getOffhandItem() { return m_6844_(EquipmentSlot.OFFHAND); }

    public boolean m_21255_() { return false; }
    public boolean m_20984_(double x, double y, double z, boolean particles) {
        m_6027_(x, y, z);
        return true;
    }
    public boolean m_7327_(Entity target) {
        return target.m_6469_(m_269291_().mobAttack(this), (float) m_21133_(Attributes.f_22281_));
    }
    public float getSpeed() { return speed; }
    public void m_7910_(float speed) { this.speed = speed; }
    protected void m_6135_() { m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_); }
    public void m_6862_(boolean jumping) { f_20899_ = jumping; }
    // Moves by the travel vector (strafe, up, forward) turned to the entity's yaw and scaled by its speed.
    public void m_7023_(Vec3 travel) {
        double yaw = Math.toRadians(m_146908_()), sin = Math.sin(yaw), cos = Math.cos(yaw), s = getSpeed();
        m_6027_(m_20185_() + (travel.f_82479_ * cos - travel.f_82481_ * sin) * s, m_20186_(),
                m_20189_() + (travel.f_82481_ * cos + travel.f_82479_ * sin) * s);
    }
}
