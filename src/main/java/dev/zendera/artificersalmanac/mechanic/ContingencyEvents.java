/*
 * On each check tick, gathers the player's wards and, for each one, tests its condition. The spell
 * is cast when the ward is off cooldown and affordable. Cooldown end times live in the CombatState
 * attachment, keyed by the condition id's string, and are written back after each cast. triggered
 * maps a condition name to a live check of the player's current state.
 */
package dev.zendera.artificersalmanac.mechanic;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.CombatState;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.item.ContingencyCharmItem;
import dev.zendera.artificersalmanac.part.Contingency;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModAttachments;
import dev.zendera.artificersalmanac.registry.ModComponents;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Contingency wards (the staff pommel and bound charms in curio slots) cast their spell when
 * their condition triggers. Cooldown is kept per condition; mana costs the spell's mana times
 * the condition's multiplier.
 */
public final class ContingencyEvents {

    private ContingencyEvents() {
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Checks run every CONTINGENCY_CHECK ticks; at 20 ticks a second, a setting of 10 checks
        // twice a second.
        if (player.f_19797_ % AlmanacConfig.get(AlmanacConfig.CONTINGENCY_CHECK) != 0) return;
        // Players for whom m_6084_ is false stop here, as does everything when the CONTINGENCY
        // toggle is off.
        if (!player.m_6084_()) return;
        if (!AlmanacConfig.on(AlmanacConfig.CONTINGENCY)) return;

        // Active wards: the pommel spell (a staff part) and every bound ward charm in the curio slots.
        List<Contingency> active = new ArrayList<>();
        StaffEffects.staff(player).get(PartType.POMMEL).flatMap(PartData::contingency).ifPresent(active::add);
        for (ItemStack stack : Curios.all(player, s -> s.m_41720_() instanceof ContingencyCharmItem)) {
            Contingency charm = Components.get(stack, ModComponents.CONTINGENCY);
            // Charms that are not bound are skipped.
            if (ContingencyCharmItem.bound(charm)) active.add(charm);
        }
        if (active.isEmpty()) return;
        CombatState state = Attachments.get(player, ModAttachments.COMBAT);
        long now = player.m_9236_().m_46467_();

        for (Contingency contingency : active) {
            Optional<Defs.ContingencyDef> defOpt = Defs.CONTINGENCIES.get(contingency.condition());
            // Conditions with no registered definition are ignored.
            if (defOpt.isEmpty()) continue;
            String key = contingency.condition().toString();
            // The stored value is the time at which the cooldown ends. A missing entry defaults to
            // 0 and counts as ready.
            if (state.contingency.getOrDefault(key, 0L) > now) continue;
            if (!triggered(player, defOpt.get())) continue;

            AbstractSpell spell = SpellRegistry.getSpell(contingency.spell());
            // Spell ids that resolve to none are skipped.
            if (spell == SpellRegistry.none()) continue;
            // Cost is the spell's mana at the ward's level times the condition's multiplier, so 40
            // mana at 1.5 costs 60.
            float cost = spell.getManaCost(contingency.level()) * defOpt.get().manaMultiplier();
            // Affordability is checked before casting, so a spell that cannot be paid for is never
            // cast. Players for whom m_7500_ is true skip this check, and Mana.spend charges them
            // nothing.
            if (!player.m_7500_() && Mana.get(player) < cost) continue;
            if (!SpellCasting.castInstant(player, spell, contingency.level())) continue;
            // The result of spend is not checked, because the mana was confirmed above.
            Mana.spend(player, cost);

            // The cooldown starts only after a successful cast. Two wards with the same condition
            // share one key, so with a positive cooldown the second is skipped in the same pass.
            state.contingency.put(key, now + defOpt.get().cooldown());
            // Written back after each cast, so the attachment holds the new end time.
            Attachments.set(player, ModAttachments.COMBAT, state);
            AlmanacProgress.add(player, "contingency", 1);
            player.m_5661_(Component.m_237110_("artificers_almanac.message.contingency",
                    spell.getDisplayName(player)).m_130940_(ChatFormatting.LIGHT_PURPLE), true);
        }
    }

    /** Whether a ward's condition holds right now. */
    public static boolean triggeredFor(Player player, Defs.ContingencyDef def) {
        // Public entry point to the same check that onTick uses.
        return triggered(player, def);
    }

    private static boolean triggered(Player player, Defs.ContingencyDef def) {
        // A threshold of zero or less selects each condition's default.
        float t = def.threshold();
        return switch (def.condition()) {
            // Compares the health fraction to the threshold: 6 out of 20 is 0.3, which fires at
            // the default.
            case "low_health" -> player.m_21223_() / player.m_21233_() <= (t > 0 ? t : 0.3f);
            // falling needs f_19789_ of at least t, 6 by default, with m_20096_, m_21255_ and
            // f_35935_ all false.
            case "falling" -> !player.m_20096_() && !player.m_21255_()
                    && !player.m_150110_().f_35935_
                    && player.f_19789_ >= (t > 0 ? t : 6f);
            case "burning" -> player.m_6060_() && !player.m_5825_();
            case "poisoned" -> player.m_21023_(MobEffects.f_19614_) || player.m_21023_(MobEffects.f_19615_);
            // frozen holds once m_146888_ reaches m_146891_.
            case "frozen" -> player.m_146888_() >= player.m_146891_();
            case "lava" -> player.m_20077_() && !player.m_5825_();
            // drowning compares m_20146_ against a fraction of m_6062_, 0.3 by default, so a
            // maximum of 300 fires at 90 or less.
            case "drowning" -> player.m_5842_() && player.m_20146_() <= player.m_6062_() * (t > 0 ? t : 0.3f);
            // besieged counts live Mob instances that implement Enemy within the bounding box
            // grown by BESIEGED_RANGE. The default needs 4.
            case "besieged" -> player.m_9236_()
                    .m_6443_(Mob.class,
                            player.m_20191_().m_82400_(AlmanacConfig.get(AlmanacConfig.BESIEGED_RANGE)),
                            e -> e instanceof Enemy && e.m_6084_())
                    .size() >= (t > 0 ? t : 4f);
            // Condition names not listed here never trigger.
            default -> false;
        };
    }
}
