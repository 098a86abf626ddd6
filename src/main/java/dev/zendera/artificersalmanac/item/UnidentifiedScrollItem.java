package dev.zendera.artificersalmanac.item;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.ArtificerPerks;
import dev.zendera.artificersalmanac.mechanic.ScrollEffects;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModEffects;
import dev.zendera.artificersalmanac.registry.ModItems;

import io.redspace.ironsspellbooks.api.magic.SpellSelectionManager;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** The Spellcaster's Scroll. Draws a real spell, holds it hidden, and only casts it when opened. */
public class UnidentifiedScrollItem extends Item {

    public UnidentifiedScrollItem(Properties props) {
        super(props);
    }

    /** A scroll holding a freshly rolled spell. */
    public static ItemStack random(RandomSource rnd) {
        ItemStack stack = new ItemStack(ModItems.UNIDENTIFIED_SCROLL.get());
        assign(stack, rnd);
        return stack;
    }

    /** Scrolls without a spell get one rolled the first time they tick on the server. */
    @Override
    public void m_6883_(ItemStack stack, Level level,
                        Entity entity, int slot, boolean held) {
        // This runs on the server only, and only while no spell is stored. If no spell qualifies,
        // nothing is stored and the roll is tried again on the next tick.
        if (!level.f_46443_ && !Components.has(stack, ModComponents.HIDDEN_SPELL)) {
            assign(stack, level.m_213780_());
        }
    }

    /** Rolls a fresh spell into an existing scroll. */
    public static void assign(ItemStack stack, RandomSource rnd) {
        // Only enabled, lootable spells are drawn, and the empty spell is never chosen.
        var spells = SpellRegistry.getEnabledSpells().stream()
                .filter(s -> s != SpellRegistry.none() && s.allowLooting())
                .toList();
        if (spells.isEmpty()) {
            return;
        }
        AbstractSpell spell = spells.get(rnd.m_188503_(spells.size()));
        // Raising the roll to a power skews levels toward the minimum, so most rolls are weak.
        int min = spell.getMinLevel();
        // This covers spells whose maximum is below their minimum, so the range always holds at
        // least one level.
        int max = Math.max(min, spell.getMaxLevel());
        // With levels 1 to 5, a roll of 0.5 gives floor(0.218 * 5) = 1, which is level 2. Reaching
        // level 5 needs a roll of about 0.90 or more.
        int level = min + (int) Math.floor(Math.pow(rnd.m_188501_(), 2.2) * (max - min + 1));
        // The roll stays below 1, so this cap only guards the maximum.
        level = Math.min(max, level);

        // One in five scrolls carries a modifier, split evenly between Echoing and Volatile.
        // The rest are plain.
        float modRoll = rnd.m_188501_();
        String modifier = modRoll < 0.1F ? "echoing"
                : modRoll < 0.2F ? "volatile"
                : "none";
        Components.set(stack, ModComponents.HIDDEN_SPELL, new HiddenSpell(spell.getSpellResource(), level, modifier));
    }

    /** A scroll carrying a specific spell. */
    public static ItemStack from(AbstractSpell spell, int level, RandomSource rnd) {
        ItemStack stack = new ItemStack(ModItems.UNIDENTIFIED_SCROLL.get());
        // The level is stored as given. Only the modifier is rolled, with the same split as
        // assign.
        float modRoll = rnd.m_188501_();
        String modifier = modRoll < 0.1F ? "echoing"
                : modRoll < 0.2F ? "volatile"
                : "none";
        Components.set(stack, ModComponents.HIDDEN_SPELL, new HiddenSpell(spell.getSpellResource(), level, modifier));
        return stack;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        HiddenSpell hidden = Components.get(stack, ModComponents.HIDDEN_SPELL);
        var base = super.m_7626_(stack);
        // Scrolls that hold no spell yet keep the plain name.
        if (hidden == null) {
            return base;
        }
        AbstractSpell spell = SpellRegistry.getSpell(hidden.spell());
        // The rarity, and so the colour, follows the stored level. A spell that resolves to the
        // empty spell is shown as common.
        SpellRarity rarity = spell == SpellRegistry.none() ? SpellRarity.COMMON : spell.getRarity(hidden.level());
        ChatFormatting color = rarity.getChatFormatting();
        // The real name stays hidden; only its length, clamped, shows through.
        int length = spell.getSpellName().length();
        // A name of 8 characters shows 8 marks, a name of 2 shows 4, and a name of 20 shows 14.
        String garble = "x".repeat(Math.max(4, Math.min(14, length)));
        return base.m_6881_().m_130940_(color)
                .m_7220_(Component.m_237113_(" "))
                .m_7220_(Component.m_237113_(garble)
                        .m_130944_(color, ChatFormatting.OBFUSCATED));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("artificers_almanac.tooltip.unidentified").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("artificers_almanac.tooltip.unidentified.lectern").m_130940_(ChatFormatting.DARK_GRAY));
        HiddenSpell hidden = Components.get(stack, ModComponents.HIDDEN_SPELL);
        // Plain scrolls add no modifier line.
        if (hidden != null && !"none".equals(hidden.modifier())) {
            tooltip.add(Component.m_237115_("artificers_almanac.scroll_modifier." + hidden.modifier())
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client does nothing here. All rolls and effects happen on the server.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19096_(stack);
        }
        HiddenSpell hidden = Components.get(stack, ModComponents.HIDDEN_SPELL);
        ServerPlayer sp = (ServerPlayer) player;
        AbstractSpell spell = hidden == null ? SpellRegistry.none() : SpellRegistry.getSpell(hidden.spell());
        // A corrupted read still consumes the scroll, with nothing to show for it.
        if (spell == SpellRegistry.none()) {
            stack.m_41774_(1);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_,
                    SoundSource.PLAYERS, 1F, 1F);
            return InteractionResultHolder.m_19096_(stack);
        }

        RandomSource rnd = sp.m_217043_();
        float roll = rnd.m_188501_();

        // Blind reading is progress — every attempt counts, success or not.
        AlmanacProgress.add(sp, AlmanacProgress.BLIND_READ, 1);
        // Chance the read backfires; each Scroll Scholar rank lowers it by three points.
        float curseChance = 0.10F - 0.03F * ArtificerPerks.rank(sp, ArtificerPerks.SCROLL_SCHOLAR);
        // Rank 0 gives 10%, rank 1 gives 7% and rank 3 gives 1%. From rank 4 the chance falls
        // below zero and the read never backfires.
        if (roll < curseChance) {
            stack.m_41774_(1);
            // Damage is uniform between the configured minimum and maximum, both included, so 2
            // and 6 give 2 to 6. If the maximum is below the minimum, the bound stays 1 and the
            // damage is exactly the minimum.
            sp.m_6469_(sp.m_269291_().m_269425_(),
                    AlmanacConfig.get(AlmanacConfig.BLIND_DAMAGE_MIN)
                            + rnd.m_188503_(Math.max(1, AlmanacConfig.get(AlmanacConfig.BLIND_DAMAGE_MAX)
                            - AlmanacConfig.get(AlmanacConfig.BLIND_DAMAGE_MIN) + 1)));
            sp.m_7292_(new MobEffectInstance(
                    ModEffects.MANA_SICKNESS.get(), AlmanacConfig.get(AlmanacConfig.BLIND_SICKNESS)));
            sp.m_5661_(Component.m_237115_("artificers_almanac.message.scroll_curse").m_130940_(ChatFormatting.DARK_RED), true);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12549_,
                    SoundSource.PLAYERS, 1F, 0.8F);
            return InteractionResultHolder.m_19096_(stack);
        }

        // hidden cannot be null here, because a missing spell already returned above.
        int lvl = hidden.level();
        // The same roll decides both outcomes, so a backfire (below the curse chance) and a bonus
        // level (above 0.80) never happen together. The bonus comes with 20% of reads and never
        // passes the spell's maximum.
        if (roll > 0.80F) {
            lvl = Math.min(spell.getMaxLevel(), lvl + 1);
        }
        String slot = hand == InteractionHand.MAIN_HAND
                ? SpellSelectionManager.MAINHAND
                : SpellSelectionManager.OFFHAND;
        // The modifier is armed before casting and cleared again if the cast does not start.
        ScrollEffects.prepare(sp, stack, hidden.modifier());
        boolean cast = spell.attemptInitiateCast(stack, spell.getLevelFor(lvl, sp), level, sp, CastSource.SCROLL, false, slot);
        if (!cast) {
            ScrollEffects.clear(sp);
        }
        return cast ? InteractionResultHolder.m_19096_(stack) : InteractionResultHolder.m_19100_(stack);
    }
}
