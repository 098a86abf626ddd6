package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.registry.ModItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * The legacy Clarity Tonic: drunk like an upgrade stone in Clarity mode, with the same effect.
 */
public class ClarityTonicItem extends Item {
    public ClarityTonicItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public ItemStack m_5922_(ItemStack tonic, Level level, LivingEntity entity) {
        // The effect is the Clarity stone's own; the tonic is used up exactly when the stone would be.
        ItemStack stone = UpgradeStoneItem.stack(UpgradeMode.CLARITY, 1);
        ModItems.UPGRADE_STONE.get().m_5922_(stone, level, entity);
        if (stone.m_41619_()) {
            tonic.m_41774_(1);
        }
        return tonic;
    }

    @Override
    public int m_8105_(ItemStack tonic) {
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack tonic) {
        return UseAnim.DRINK;
    }
}
