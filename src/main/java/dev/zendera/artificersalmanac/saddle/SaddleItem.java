/*
 * Handles this saddle item's interaction with a living target. SaddleRiding.refusal decides
 * whether the tier fits, and SaddleEvents.apply stores and syncs it. For a ServerPlayer,
 * AlmanacProgress then counts the saddling. Refusals and successes are reported through
 * translation keys, and the tooltip names the tier through its m_7912_ key.
 */
package dev.zendera.artificersalmanac.saddle;

import dev.zendera.artificersalmanac.data.AlmanacProgress;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A saddle of one tier. Whether it fits a mob is decided by SaddleRiding; putting it on
 * is done by SaddleEvents.
 */
public class SaddleItem extends Item {
    private final SaddleTier tier;

    public SaddleItem(SaddleTier tier, Properties props) {
        super(props);
        this.tier = tier;
    }

    public SaddleTier tier() {
        return tier;
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player,
                                     LivingEntity target, InteractionHand hand) {
        // Living targets that are not Mobs get PASS, so other handling of the interaction can
        // continue.
        if (!(target instanceof Mob mob)) {
            return InteractionResult.PASS;
        }
        String why = SaddleRiding.refusal(tier, mob);
        // The reason becomes a translation key suffix; for example, boss gives
        // artificers_almanac.saddle.refused.boss. The message is sent only where f_46443_ is
        // false, but FAIL is returned on both sides.
        if (why != null) {
            if (!player.m_9236_().f_46443_) {
                player.m_5661_(Component
                        .m_237115_("artificers_almanac.saddle.refused." + why)
                        .m_130940_(ChatFormatting.RED), true);
            }
            return InteractionResult.FAIL;
        }
        // All state changes happen only where f_46443_ is false; on the other side the method
        // falls straight through to the result.
        if (!player.m_9236_().f_46443_) {
            SaddleEvents.apply(mob, tier);
            if (player instanceof ServerPlayer sp) {
                AlmanacProgress.add(sp, "saddled", 1);
                // The boss and hostile counters exclude each other: a boss that is also an Enemy
                // counts only toward saddled_boss, and every success counts toward saddled.
                if (SaddleRiding.isBoss(mob)) {
                    AlmanacProgress.add(sp, "saddled_boss", 1);
                } else if (mob instanceof Enemy) {
                    AlmanacProgress.add(sp, "saddled_hostile", 1);
                }
            }
            // The stack shrinks by one unless the player's m_150110_().f_35937_ flag is set.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            player.m_5661_(Component
                    .m_237110_("artificers_almanac.saddle.applied", mob.m_5446_())
                    .m_130940_(ChatFormatting.AQUA), true);
        }
        // Once the saddle fits, the result depends only on the level's f_46443_ flag.
        return InteractionResult.m_19078_(player.m_9236_().f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("artificers_almanac.saddle.tier." + tier.m_7912_())
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("artificers_almanac.saddle.how")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
