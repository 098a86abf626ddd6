/*
 * Implements the upgrade stone, whose mode is stored as a component on each stack and read through
 * mode wherever the name, tooltip, use action, use duration or animation depends on it. Using it
 * while sneaking steps to the next mode on the server. In CLARITY mode a plain use starts a drink;
 * finishing it clears mana sickness and arcane silence, shrinks overcast debt and uses up one
 * stone.
 */
package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.mechanic.Overcast;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModEffects;
import dev.zendera.artificersalmanac.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * An upgrade stone with a switchable {@link UpgradeMode}; in {@link UpgradeMode#CLARITY} mode it is drunk.
 */
public class UpgradeStoneItem extends Item {
    public UpgradeStoneItem(Properties props) {
        super(props);
    }

    public static UpgradeMode mode(ItemStack stone) {
        // Stacks without the component read as BIND.
        return Components.getOrDefault(stone, ModComponents.UPGRADE_MODE, UpgradeMode.BIND);
    }

    /**
     * Builds count stones that share one explicitly stored mode.
     */
    public static ItemStack stack(UpgradeMode mode, int count) {
        ItemStack s = new ItemStack(ModItems.UPGRADE_STONE.get(), count);
        Components.set(s, ModComponents.UPGRADE_MODE, mode);
        return s;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The displayed name wraps the base item name and the mode's name in one key, so each mode
        // shows its own title.
        return Component.m_237110_("artificers_almanac.upgrade_stone.named",
                super.m_7626_(stack),
                Component.m_237115_("artificers_almanac.upgrade_mode." + mode(stack).m_7912_()));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stone = player.m_21120_(hand);
        if (player.m_6144_()) {
            // Shift-use cycles the mode.
            if (!level.f_46443_) {
                // Only the server writes the new mode, and the client leaves the stack untouched.
                Components.set(stone, ModComponents.UPGRADE_MODE, mode(stone).next());
            }
            return InteractionResultHolder.m_19092_(stone, level.f_46443_);
        }
        // Modes other than CLARITY do nothing on a plain use, while CLARITY hands off to ItemUtils
        // so the drink begins and m_5922_ runs when it ends.
        return mode(stone) == UpgradeMode.CLARITY
                ? ItemUtils.m_150959_(level, player, hand)
                : InteractionResultHolder.m_19098_(stone);
    }

    @Override
    public ItemStack m_5922_(ItemStack stone, Level level, LivingEntity entity) {
        // A stone in any other mode is returned unchanged, and nothing is consumed.
        if (mode(stone) != UpgradeMode.CLARITY) {
            return stone;
        }
        if (entity instanceof ServerPlayer sp) {
            sp.m_21195_(ModEffects.MANA_SICKNESS.get());
            sp.m_21195_(ModEffects.ARCANE_SILENCE.get());
            // Debt is multiplied by one minus the configured cut, so a debt of 40 with a cut of
            // 0.25 becomes 30.
            Overcast.setDebt(sp, (float) (Overcast.debt(sp)
                    * (1.0 - AlmanacConfig.get(AlmanacConfig.TONIC_DEBT_CUT))));
        }
        // One stone is consumed unless the user is a player whose f_35937_ ability flag is set;
        // any user that is not a player always consumes one.
        if (!(entity instanceof Player p) || !p.m_150110_().f_35937_) {
            stone.m_41774_(1);
        }
        return stone;
    }

    @Override
    public int m_8105_(ItemStack stone) {
        // Only Clarity is drunk.
        return mode(stone) == UpgradeMode.CLARITY ? 32 : 0;
    }

    @Override
    public UseAnim m_6164_(ItemStack stone) {
        // This matches the duration above: CLARITY plays the drinking animation, and the other
        // modes show none.
        return mode(stone) == UpgradeMode.CLARITY ? UseAnim.DRINK
                : UseAnim.NONE;
    }

    @Override
    public void m_7373_(ItemStack stone, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The first line describes the current mode through a per-mode ".desc" key, and the second
        // line is the same for every mode.
        tooltip.add(Component.m_237115_("artificers_almanac.upgrade_mode." + mode(stone).m_7912_() + ".desc")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("artificers_almanac.upgrade_stone.change")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
