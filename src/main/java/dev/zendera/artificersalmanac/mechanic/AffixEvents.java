/*
 * Applies staff affix effects to Iron's Spells events, each read from StaffEffects by string key.
 * Spell levels gain bonus levels. A player's cast can trigger side effects, and cast-time
 * strengths are scaled by Pvp.curseMultiplier. A player's spell damage on another entity returns
 * lifesteal.
 */
package dev.zendera.artificersalmanac.mechanic;

import dev.zendera.artificersalmanac.config.AlmanacConfig;

import io.redspace.ironsspellbooks.api.events.ModifySpellLevelEvent;
import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class AffixEvents {

    private AffixEvents() {
    }

    @SubscribeEvent
    public static void onLevel(ModifySpellLevelEvent event) {
        LivingEntity caster = event.getEntity();
        if (caster == null) return;
        float levels = StaffEffects.get(caster, "spell_level");
        // The cast to int truncates, so 1.9 adds one level and anything under 1 adds none.
        if (levels >= 1) event.addLevels((int) levels);
    }

    @SubscribeEvent
    public static void onCast(SpellOnCastEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Casts from COMMAND or NONE sources skip every cost and risk below.
        if (event.getCastSource() == CastSource.COMMAND || event.getCastSource() == CastSource.NONE) return;

        Map<String, Float> effects = StaffEffects.of(player);
        if (effects.isEmpty()) return;
        double curse = Pvp.curseMultiplier(player);

        float blood = effects.getOrDefault("blood_price", 0f);
        // blood_price deals strength times curse as damage and is skipped when m_7500_ is true, so
        // 2 with curse 1.5 deals 3.
        if (blood > 0 && !player.m_7500_()) {
            player.m_6469_(player.m_269291_().m_269425_(), (float) (blood * curse));
        }
        float backfire = effects.getOrDefault("backfire", 0f);
        // backfire is a chance: the roll is compared against strength times curse, so a strength
        // of 0.1 with curse 2 uses a threshold of 0.2. Damage is BACKFIRE_DAMAGE plus the spell's
        // mana cost times BACKFIRE_DAMAGE_PER_MANA.
        if (backfire > 0 && player.m_217043_().m_188501_() < backfire * curse) {
            player.m_6469_(player.m_269291_().m_269425_(), (float) (AlmanacConfig.get(AlmanacConfig.BACKFIRE_DAMAGE)
                    + event.getManaCost() * AlmanacConfig.get(AlmanacConfig.BACKFIRE_DAMAGE_PER_MANA)));
            player.m_5661_(Component.m_237115_("artificers_almanac.message.backfire")
                    .m_130940_(ChatFormatting.DARK_RED), true);
        }
        float hunger = effects.getOrDefault("hunger", 0f);
        // The hunger cost is strength times curse, passed straight to m_36399_.
        if (hunger > 0) player.m_36399_((float) (hunger * curse));

        float unstable = effects.getOrDefault("unstable", 0f);
        if (unstable > 0 && player.m_217043_().m_188501_() < unstable * curse) {
            int range = AlmanacConfig.get(AlmanacConfig.UNSTABLE_RANGE);
            // Each horizontal offset is m_188503_(range * 2 + 1) minus range, so the window is
            // symmetric around the player. The y position is kept as it is.
            player.m_20984_(player.m_20185_() + player.m_217043_().m_188503_(range * 2 + 1) - range,
                    player.m_20186_(),
                    player.m_20189_() + player.m_217043_().m_188503_(range * 2 + 1) - range,
                    true);
        }
    }

    @SubscribeEvent
    public static void onDamage(SpellDamageEvent event) {
        if (!(event.getSpellDamageSource().m_7639_() instanceof ServerPlayer player)) return;
        // A spell that damages its own caster returns no lifesteal.
        if (event.getEntity() == player) return;

        float steal = StaffEffects.get(player, "lifesteal");
        // Passes dealt damage times strength to m_5634_, so 10 damage at 0.25 gives 2.5.
        if (steal > 0) player.m_5634_(event.getAmount() * steal);
    }
}
