// Stand-in for Iron's Spellbooks, written for this project: a spell; a cast checks mana, posts pre-cast, on-cast and change-mana, spends mana and deals damage that posts SpellDamageEvent.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.events.ModifySpellLevelEvent;
import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.events.SpellPreCastEvent;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.Messages;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public abstract class AbstractSpell {
    private final ResourceLocation id;
    private final ResourceLocation school;
    private final CastType castType;
    private final int baseManaCost;
    private final int manaCostPerLevel;
    private final int maxLevel;
    private final SpellRarity minRarity;
    private final float damage;

    protected AbstractSpell(String name, String school, CastType castType, int baseManaCost, int manaCostPerLevel, int maxLevel,
                            SpellRarity minRarity, float damage) {
        this.id = new ResourceLocation("irons_spellbooks", name);
        this.school = new ResourceLocation("irons_spellbooks", school);
        this.castType = castType;
        this.baseManaCost = baseManaCost;
        this.manaCostPerLevel = manaCostPerLevel;
        this.maxLevel = maxLevel;
        this.minRarity = minRarity;
        this.damage = damage;
    }

    public String getSpellName() { return id.m_135815_(); }

    public String getSpellId() { return id.toString(); }

    public ResourceLocation getSpellResource() { return id; }

    public MutableComponent getDisplayName(Player player) {
        return Component.m_237115_("spell." + id.m_135827_() + "." + id.m_135815_());
    }

    public SchoolType getSchoolType() { return SchoolRegistry.REGISTRY.getValue(school); }

    public CastType getCastType() { return castType; }

    public int getMinLevel() { return 1; }

    public int getMaxLevel() { return maxLevel; }

    public int getManaCost(int level) { return baseManaCost + manaCostPerLevel * (level - 1); }

    public SpellRarity getRarity(int level) {
        int r = minRarity.ordinal() + (level - 1) * (4 - minRarity.ordinal()) / Math.max(1, maxLevel - 1);
        return SpellRarity.values()[Math.max(0, Math.min(4, r))];
    }

    /**
     * Always true here, so every spell counts as enabled; Iron's Spellbooks lets its server config
     * turn single spells off.
     */
    public boolean isEnabled() { return true; }

    public boolean allowLooting() { return this != SpellRegistry.none(); }

    public int getLevelFor(int level, LivingEntity caster) {
        ModifySpellLevelEvent e = new ModifySpellLevelEvent(this, caster, level);
        MinecraftForge.EVENT_BUS.post(e);
        return e.getLevel();
    }

    public CastResult canBeCastedBy(int spellLevel, CastSource source, MagicData data, Player player) {
        if (source.consumesMana() && !player.m_7500_() && data.getMana() < getManaCost(spellLevel))
            return new CastResult(CastResult.Type.FAILURE, Component.m_237115_("ui.irons_spellbooks.cast_error_mana"));
        return new CastResult(CastResult.Type.SUCCESS);
    }

    public boolean attemptInitiateCast(ItemStack stack, int spellLevel, Level level, Player player, CastSource source,
                                       boolean triggerCooldown, String castingEquipmentSlot) {
        // triggerCooldown and castingEquipmentSlot are ignored in this stub, and the spell fires
        // at once whatever its cast type; Iron's Spellbooks starts cooldowns and runs long and
        // continuous casts over time.
        if (level.f_46443_ || this == SpellRegistry.none()) return false;
        MagicData data = MagicData.getPlayerMagicData(player);
        CastResult result = canBeCastedBy(spellLevel, source, data, player);
        if (!result.isSuccess()) {
            if (result.message != null) player.m_5661_(result.message, true);
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new SpellPreCastEvent(player, getSpellId(), spellLevel, getSchoolType(), source))) return false;
        data.startCast(new SpellData(this, spellLevel), stack);
        try {
            SpellOnCastEvent e = new SpellOnCastEvent(player, getSpellId(), spellLevel, getManaCost(spellLevel), getSchoolType(), source);
            MinecraftForge.EVENT_BUS.post(e);
            if (source.consumesMana() && !player.m_7500_()) {
                data.setMana(Math.max(0, data.getMana() - e.getManaCost()));
                if (player instanceof ServerPlayer sp) Messages.sendToPlayer(new SyncManaPacket(data), sp);
            }
            onCast(level, e.getSpellLevel(), player, source, data);
        } finally {
            data.startCast(SpellData.EMPTY, ItemStack.f_41583_);
        }
        return true;
    }

    /**
     * Every spell in this stub shares one effect: damage times level, scaled by the caster's spell
     * power and school power, heals the caster when negative, otherwise hits the nearest living
     * entity within 16 blocks; in Iron's Spellbooks each spell overrides onCast with its own
     * effect.
     */
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource source, MagicData data) {
        float amount = damage * spellLevel * (float) (entity.m_21133_(AttributeRegistry.SPELL_POWER.get())
                * entity.m_21133_(getSchoolType().getPowerFor()));
        if (amount < 0) {
            entity.m_5634_(-amount);
            return;
        }
        if (amount == 0) return;
        LivingEntity target = null;
        for (LivingEntity e : level.m_45976_(LivingEntity.class, entity.m_20191_().m_82400_(16)))
            if (e != entity && e.m_6084_() && (target == null || entity.m_20280_(e) < entity.m_20280_(target))) target = e;
        if (target == null) return;
        SpellDamageSource src = new SpellDamageSource(entity, this);
        amount /= (float) (target.m_21133_(AttributeRegistry.SPELL_RESIST.get()) * target.m_21133_(getSchoolType().getResistanceFor()));
        SpellDamageEvent e = new SpellDamageEvent(target, amount, src);
        if (!MinecraftForge.EVENT_BUS.post(e)) target.m_6469_(src, e.getAmount());
    }
}
