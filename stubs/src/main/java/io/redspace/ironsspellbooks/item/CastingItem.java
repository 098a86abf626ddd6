// Stand-in for Iron's Spellbooks, written for this project: an item that casts the spell held in its spell container, paying mana.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CastingItem extends Item {
    public CastingItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        return Scroll.cast(stack, level, player, hand, CastSource.SWORD)
                ? InteractionResultHolder.m_19096_(stack) : InteractionResultHolder.m_19098_(stack);
    }
}
