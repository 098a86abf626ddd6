/*
 * Works out and pays the reagent cost of raising an infused item's resonance by one level. cost
 * builds a Cost from per-level config values, needs turns that into predicate and count pairs, and
 * both problem and perform walk those pairs over the player's f_35974_ inventory list. problem
 * checks in a fixed order and returns the first failing code. perform repeats only the level-cap
 * check and not the XP, tier or reagent checks, so it relies on problem having returned 0 for the
 * same item and player.
 */
package dev.zendera.artificersalmanac.infusion;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.fx.Fx;
import dev.zendera.artificersalmanac.item.PartItem;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.artificersalmanac.registry.ModSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The resonance rituals: checking and paying the reagent cost of an item's next resonance level.
 */
public final class InfusionRituals {

	/**
	 * What one resonance level consumes from the player's inventory. {@code rune} asks for one aspect rune matching the item's aspect (any aspect if the item is neutral); {@code legendary} asks for one legendary part.
	 */
	public record Cost(int shards, int blocks, int dust, boolean rune, boolean legendary) {
	}

	/**
	 * The config lists are read at nextLevel - 1, so level 1 reads index 0, with 0 passed as the
	 * last argument. Only level 4 also asks for a rune, and only level 5 asks for a legendary
	 * part.
	 */
	public static Cost cost(int nextLevel) {
		int i = nextLevel - 1;
		return new Cost(
			AlmanacConfig.atInt(AlmanacConfig.RITUAL_SHARDS, i, 0),
			AlmanacConfig.atInt(AlmanacConfig.RITUAL_BLOCKS, i, 0),
			AlmanacConfig.atInt(AlmanacConfig.RITUAL_DUST, i, 0),
			nextLevel == 4,
			nextLevel == 5);
	}

	private InfusionRituals() {
	}

	/**
	 * Levels 4 and 5 need an ARCHMAGE table, and levels 1 to 3 need MASTER.
	 */
	public static TableTier tierFor(int nextLevel) {
		return nextLevel >= 4 ? TableTier.ARCHMAGE : TableTier.MASTER;
	}

	/**
	 * Accepts any stack for which Infusion.aspectOf reports an aspect, as long as the item is
	 * neutral or the two aspect strings are exactly equal.
	 */
	static Predicate<ItemStack> rune(InfusionData data) {
		return s -> {
			// Manalite shards never count as runes.
			if (s.m_150930_(ModItems.MANALITE_SHARD.get())) {
				return false;
			}
			Optional<String> mine = Infusion.aspectOf(s);
			return mine.isPresent() && (data.neutral() || mine.get().equals(data.aspect()));
		};
	}

	/**
	 * Matches a part item of legendary rarity.
	 */
	static final Predicate<ItemStack> LEGENDARY_PART =
		s -> s.m_41720_() instanceof PartItem
			&& Components.get(s, ModComponents.PART) != null
			&& Components.get(s, ModComponents.PART).rarity() == PartRarity.LEGENDARY;

	/**
	 * Stack sizes are summed, so a single stack of 5 shards counts as 5.
	 */
	private static int count(ServerPlayer player, Predicate<ItemStack> what) {

		int n = 0;
		for (ItemStack s : player.m_150109_().f_35974_) {
			if (what.test(s)) {
				n += s.m_41613_();
			}
		}
		return n;
	}

	private static Predicate<ItemStack> is(Item item) {
		return s -> s.m_150930_(item);
	}

	/**
	 * Each entry is {predicate, required count}. Zero amounts are left out, so they never block or
	 * consume anything.
	 */
	private static List<Object[]> needs(InfusionData data, Cost c) {
		List<Object[]> out = new ArrayList<>();
		if (c.shards() > 0) {
			out.add(new Object[]{is(ModItems.MANALITE_SHARD.get()), c.shards()});
		}
		if (c.blocks() > 0) {
			out.add(new Object[]{is(ModItems.MANALITE_BLOCK_ITEM.get()), c.blocks()});
		}
		if (c.dust() > 0) {
			out.add(new Object[]{is(ModItems.ARCANE_DUST.get()), c.dust()});
		}
		if (c.rune()) {
			out.add(new Object[]{rune(data), 1});
		}
		if (c.legendary()) {
			out.add(new Object[]{LEGENDARY_PART, 1});
		}
		return out;
	}

	/**
	 * 0 ready, 1 not infusable, 2 already at five, 3 not enough XP, 4 table too low, 5 missing reagents, 6 infusion disabled.
	 */
	public static int problem(ItemStack item, ItemStack catalyst, TableTier tier, ServerPlayer player) {
		// Checks run in this order, so an item that fails several reports only the first. For
		// example, a maxed item on a low table returns 2, not 4.
		if (!Infusion.enabled()) {
			return 6;
		}
		if (!Infusion.infusable(item)) {
			return 1;
		}
		InfusionData data = Infusion.get(item);
		if (data.resonance() >= InfusionRules.LEVELS) {
			return 2;
		}
		// xpFor reads index level - 1, so going from resonance 2 to 3 compares the stored xp
		// against xpFor(3). perform does not deduct this XP.
		if (data.xp() < InfusionRules.xpFor(data.resonance() + 1)) {
			return 3;
		}
		if (!tier.atLeast(tierFor(data.resonance() + 1))) {
			return 4;
		}
		// A null player skips the reagent check entirely, so 0 can come back with no inventory
		// looked at.
		if (player != null && !player.m_7500_()) {
			for (Object[] need : needs(data, cost(data.resonance() + 1))) {
				@SuppressWarnings("unchecked")
				Predicate<ItemStack> what = (Predicate<ItemStack>)need[0];
				if (count(player, what) < (int)need[1]) {
					return 5;
				}
			}
		}
		return 0;
	}

	public static boolean perform(ServerPlayer player, ItemStack item, ItemStack catalyst) {
		InfusionData data = Infusion.get(item);
		if (data.resonance() >= InfusionRules.LEVELS) {
			return false;
		}

		if (!player.m_7500_()) {
			// Stacks are taken in inventory order until each need's count is met. If the inventory
			// holds fewer than the count, the loop takes what there is and the level is still
			// raised below.
			for (Object[] need : needs(data, cost(data.resonance() + 1))) {
				@SuppressWarnings("unchecked")
				Predicate<ItemStack> what = (Predicate<ItemStack>)need[0];
				int left = (int)need[1];
				for (ItemStack s : player.m_150109_().f_35974_) {
					if (left <= 0) {
						break;
					}
					if (!what.test(s)) {
						continue;
					}
					int take = Math.min(left, s.m_41613_());
					// m_41774_ shrinks the stack in place, so the reagents leave the player's
					// inventory directly.
					s.m_41774_(take);
					left -= take;
				}
			}
		}

		// data is the snapshot taken before the ritual, so data.resonance() + 1 in the message
		// below is the level just reached.
		Infusion.set(item, data.withResonance(data.resonance() + 1));

		ServerLevel level = player.m_284548_();
		player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.RESONANCE.get(), SoundSource.BLOCKS, 1.2F, 1.0F);
		int colour = InfusionText.aspectColour(data);
		Fx.send(level, "rise", player.m_20182_().m_82520_(0, 0.1D, 0), colour, 1.3F, 2.5F);
		Fx.send(level, "burst", player.m_20182_().m_82520_(0, 1.2D, 0), colour, 1.6F, 0.35F);
		Fx.sendTo(player, "vignette", colour, 0.7F);

		player.m_5661_(Component.m_237110_("artificers_almanac.message.resonance",
			item.m_41786_(), InfusionText.roman(data.resonance() + 1)), true);
		return true;
	}

	/**
	 * The cost line for the next resonance level; empty once the item is at the cap.
	 */
	public static Component costText(InfusionData data) {
		// At the cap there is no next cost, so an empty component is returned instead of reading
		// past the config lists.
		if (data.resonance() >= InfusionRules.LEVELS) {
			return Component.m_237119_();
		}
		// The cost is looked up for the next level, but the translation key uses the current
		// resonance (0 to 4).
		Cost c = cost(data.resonance() + 1);
		return Component.m_237110_(
			"artificers_almanac.infusion.ritual_cost." + data.resonance(),
			c.shards(), c.blocks(), c.dust());
	}

}
