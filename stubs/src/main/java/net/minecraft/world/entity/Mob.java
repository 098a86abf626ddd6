// Stand-in for Minecraft, written for this project: a mob with a target, persistence and a controlling passenger.
package net.minecraft.world.entity;

import java.util.List;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public LivingEntity m_5448_() { return target; }
    public void m_6710_(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (!MinecraftForge.EVENT_BUS.post(event)) this.target = event.getNewTarget();
    }
    public void m_21530_() { persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    /**
     * Always null in this stub, so the steering in tick never runs unless a subclass overrides
     * this; Minecraft's mob lets a mob passenger control it.
     */
    @Override public LivingEntity m_6688_() { return null; }

    // A mob with a controlling passenger travels as it is steered.
    @Override
    public void tick() {
        super.tick();
        if (m_6688_() != null) m_7023_(new Vec3(f_20900_, 0, f_20902_));
    }

    @Override
    protected void dropAllDeathLoot(DamageSource source, List<ItemEntity> drops) {
        // Drops every equipped stack each time, where Minecraft rolls per-slot drop chances.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (!m_6844_(slot).m_41619_()) {
                drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), m_6844_(slot)));
                setItemSlot(slot, net.minecraft.world.item.ItemStack.f_41583_);
            }
        }
        // The type's loot table entities/<path>, rolled with this mob and its spot (and the global loot modifiers).
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.f_256780_.m_7981_(m_6095_());
        if (id != null && m_9236_() instanceof net.minecraft.server.level.ServerLevel sl && sl.m_7654_() != null) {
            var params = new net.minecraft.world.level.storage.loot.LootParams.Builder(sl).m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81455_, (Entity) this)
                    .m_287286_(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81460_, m_20182_()).m_287235_(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.ENTITY);
            for (net.minecraft.world.item.ItemStack stack : sl.m_7654_().m_278653_().m_278676_(new net.minecraft.resources.ResourceLocation(id.m_135827_(), "entities/" + id.m_135815_())).m_287195_(params))
                drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
        }
    }
}
