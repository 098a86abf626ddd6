// Stand-in for Iron's Spellbooks, written for this project: a spell scroll; using it casts its spell (no mana) and uses the scroll up.
package io.redspace.ironsspellbooks.item;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Scroll extends Item {
    public Scroll(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!cast(stack, level, player, hand, CastSource.SCROLL)) return InteractionResultHolder.m_19100_(stack);
        if (!level.f_46443_ && !player.m_7500_()) stack.m_41774_(1);
        return InteractionResultHolder.m_19096_(stack);
    }

    static boolean cast(ItemStack stack, Level level, Player player, InteractionHand hand, CastSource source) {
        SpellData d = ISpellContainer.get(stack).getSpellAtIndex(0);
        AbstractSpell spell = d.getSpell();
        if (level.f_46443_) return ISpellContainer.isSpellContainer(stack);
        String slot = hand == InteractionHand.MAIN_HAND ? SpellSelectionManager.MAINHAND : SpellSelectionManager.OFFHAND;
        return spell.attemptInitiateCast(stack, spell.getLevelFor(d.getLevel(), player), level, player, source, true, slot);
    }
}
