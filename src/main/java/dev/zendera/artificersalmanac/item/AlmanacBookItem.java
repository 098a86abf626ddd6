/*
 * Book item: using it opens the almanac screen when level.f_46443_ is set, and otherwise syncs a
 * server player's almanac progress. Its tooltip adds one gray translated line.
 */
package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.client.ClientHooks;
import dev.zendera.artificersalmanac.data.AlmanacProgress;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class AlmanacBookItem extends Item {

    public AlmanacBookItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Only one branch runs per call. A player that is not a ServerPlayer, on the second
        // branch, does nothing but still gets the result below.
        if (level.f_46443_) {
            ClientHooks.openAlmanac();
        } else if (player instanceof ServerPlayer sp) {
            AlmanacProgress.sync(sp);
        }
        // Hands back the held stack unchanged, with f_46443_ passed as the result's flag.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> out, TooltipFlag flag) {
        // The line is a translation key, so its text comes from the language files.
        out.add(Component.m_237115_("artificers_almanac.tooltip.almanac").m_130940_(ChatFormatting.GRAY));
    }
}
