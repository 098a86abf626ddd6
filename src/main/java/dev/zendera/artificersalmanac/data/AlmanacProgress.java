/*
 * Holds one player's Almanac progress: named counters, sets of discovered keys, a shown title and
 * bought perk ranks, all serialized by a codec whose fields are optional. The static mutators
 * fetch the player's attached instance, change it in place, and call changed() only when something
 * changed. changed() stores the instance back, checks titles and syncs the client. post() then
 * fires an ArtificerProgressEvent, so listeners run after the save and sync. The sets are
 * insertion-ordered, so encoded lists keep discovery order.
 */
package dev.zendera.artificersalmanac.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.zendera.artificersalmanac.api.ArtificerProgressEvent;
import dev.zendera.artificersalmanac.network.Net;
import dev.zendera.artificersalmanac.network.SyncProgressPayload;
import dev.zendera.artificersalmanac.network.ToastPayload;
import dev.zendera.artificersalmanac.part.Affix;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.StaffParts;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.registry.ModAttachments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;

/**
 * Everything the Almanac remembers about a wizard: counters, and the discovered sets that make
 * up its collection.
 *
 * Each set is a flat list of string keys.
 */
public final class AlmanacProgress {
	/**
	 * Every field has an empty default, so partial data still decodes. The getters copy sets into
	 * lists, and decoded values go through the private constructor, which makes them mutable
	 * again.
	 */
	public static final Codec<AlmanacProgress> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("counters", Map.of()).forGetter(p -> p.counters),
			Codec.STRING.listOf().optionalFieldOf("materials", List.of()).forGetter(p -> List.copyOf(p.materials)),
			Codec.STRING.listOf().optionalFieldOf("affixes", List.of()).forGetter(p -> List.copyOf(p.affixes)),
			Codec.STRING.listOf().optionalFieldOf("seals", List.of()).forGetter(p -> List.copyOf(p.seals)),
			Codec.STRING.listOf().optionalFieldOf("legendaries", List.of()).forGetter(p -> List.copyOf(p.legendaries)),
			Codec.STRING.listOf().optionalFieldOf("sets", List.of()).forGetter(p -> List.copyOf(p.sets)),
			Codec.STRING.listOf().optionalFieldOf("titles", List.of()).forGetter(p -> List.copyOf(p.titles)),
			Codec.STRING.listOf().optionalFieldOf("claimed", List.of()).forGetter(p -> List.copyOf(p.claimed)),
			Codec.STRING.optionalFieldOf("shown", "").forGetter(p -> p.shownTitle),
			Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("perks", Map.of()).forGetter(p -> p.perks)
	).apply(i, (counters, materials, affixes, seals, legendaries, sets, titles, claimed, shown, perks) -> new AlmanacProgress(counters,
			materials, affixes, seals, legendaries, sets, titles, claimed, shown, perks)));

	/**
	 * Keyed by the constants below. A missing key reads as 0 through count().
	 */
	public final Map<String, Integer> counters;
	/**
	 * Holds the id strings of parts and affixes. The seals set holds kind strings instead. Adding
	 * a duplicate is a no-op, and recordPart uses that to detect first discoveries.
	 */
	public final Set<String> materials;
	public final Set<String> affixes;
	public final Set<String> seals;
	public final Set<String> legendaries;
	public final Set<String> sets;
	public final Set<String> titles;
	public final Set<String> claimed;
	public String shownTitle;
	/**
	 * Perk id to bought rank. ArtificerPerks.rank caps it at the perk's max rank, and migrate()
	 * clears it once the ranks are handed to Atlas.
	 */
	public final Map<String, Integer> perks;

	// Counter keys.
	public static final String ASSEMBLED = "assembled";
	public static final String SALVAGED = "salvaged";
	public static final String FORGED = "forged";
	public static final String SEALS_BROKEN = "seals";
	public static final String VAULTS = "vaults";
	public static final String IDENTIFIED = "identified";
	public static final String SIPHONED = "siphoned";
	public static final String TABLE_TIER = "table_tier";

	// Arcane Atlas progress.
	public static final String ATLAS_SPELLS = "atlas_spells";
	public static final String ATLAS_MASTERY = "atlas_mastery";
	public static final String ATLAS_REACTIONS = "atlas_reactions";

	public static final String REROLLED = "rerolled";
	public static final String UPGRADED = "upgraded";
	public static final String OVERCAST = "overcast";
	public static final String CONTINGENCY = "contingency";
	public static final String BLIND_READ = "blind_read";

	public static final String QUESTS = "quests";
	public static final String PRACTICE = "practice";
	public static final String IMBUED = "imbued";
	public static final String CELLS = "cells";
	public static final String INFUSED = "infused";

	public static final String RESONATED = "resonated";

	public static final String GLYPH_BOUND = "glyph_bound";
	public static final String GLYPH_CASTS = "glyph_casts";

	// Prefix for ward counter keys.
	public static final String WARD_PREFIX = "ward_";

	public static final String SADDLED = "saddled";
	public static final String SADDLED_HOSTILE = "saddled_hostile";
	public static final String SADDLED_BOSS = "saddled_boss";

	public static final String RESONANCE_MAX = "resonance_max";

	public AlmanacProgress() {
		this(Map.of(), List.of(), List.of(), List.of(), List.of(), List.of(), List.of(), List.of(), "", Map.of());
	}

	private AlmanacProgress(Map<String, Integer> counters, List<String> materials, List<String> affixes,
							List<String> seals, List<String> legendaries, List<String> sets, List<String> titles,
							List<String> claimed, String shown, Map<String, Integer> perks) {
		// Copies into mutable collections, because the defaults and decoded values may be
		// immutable (Map.of, List.of). Duplicate list entries collapse here.
		this.counters = new HashMap<>(counters);
		this.materials = new LinkedHashSet<>(materials);
		this.affixes = new LinkedHashSet<>(affixes);
		this.seals = new LinkedHashSet<>(seals);
		this.legendaries = new LinkedHashSet<>(legendaries);
		this.sets = new LinkedHashSet<>(sets);
		this.titles = new LinkedHashSet<>(titles);
		this.claimed = new LinkedHashSet<>(claimed);
		this.shownTitle = shown;
		this.perks = new HashMap<>(perks);
	}

	public int count(String key) {
		return counters.getOrDefault(key, 0);
	}

	/**
	 * Returns the attached instance itself, so the static methods mutate the stored object and
	 * then re-set it in changed().
	 */
	public static AlmanacProgress get(ServerPlayer p) {
		return Attachments.get(p, ModAttachments.PROGRESS);
	}

	/** Pushes the progress to the client, then updates the quest advancements. */
	public static void sync(ServerPlayer p) {
		Net.send(p, SyncProgressPayload.of(get(p)));
		QuestAdvancements.update(p);
	}

	/**
	 * Titles.check runs before sync, so anything the check updates goes out in the same payload.
	 */
	private static void changed(ServerPlayer p) {
		Attachments.set(p, ModAttachments.PROGRESS, get(p));
		Titles.check(p);
		sync(p);
	}

	/** Posts a progress event, but only for actual growth. */
	private static void post(ServerPlayer p, String counter, int amount, int total) {
		// Zero or negative amounts post nothing. For example, recordPart passes 0 affixes when
		// none were new.
		if (amount > 0) {
			MinecraftForge.EVENT_BUS.post(new ArtificerProgressEvent(p, counter, amount, total));
		}
	}

	public static void add(ServerPlayer p, String counter, int amount) {
		var progress = get(p);
		// Absent keys start at amount, and present keys are summed: 4 plus 3 gives 7. changed()
		// runs even when amount is 0.
		progress.counters.merge(counter, amount, Integer::sum);
		changed(p);
		// The total is read after the merge, so the event carries the new value.
		post(p, counter, amount, progress.count(counter));
	}

	/** A counter that should only ever go up, for caps: the growth is exactly how far it rose. */
	public static void max(ServerPlayer p, String counter, int value) {
		var progress = get(p);
		int old = progress.count(counter);
		// For example, with old 5, a value of 3 or 5 returns without a save, sync or event. A
		// value of 8 stores 8 and posts amount 3 with total 8.
		if (old >= value) {
			return; // Nothing to update, nothing to recheck
		}
		progress.counters.put(counter, value);
		changed(p);
		post(p, counter, value - old, value);
	}

	/**
	 * Records a part and everything it drags with it: the material or legendary behind it,
	 * and every affix on it.
	 */
	public static void recordPart(ServerPlayer p, PartData part) {
		var progress = get(p);
		// Because of short-circuiting, the set add and its toast only happen for MATERIAL parts.
		// announce() returns true only when the id was new.
		boolean material = part.source() == PartData.Source.MATERIAL
				&& announce(p, progress.materials.add(part.id().toString()), part.materialName(), materialIcon(part), part.color());
		boolean legendary = part.source() == PartData.Source.LEGENDARY && announce(p, progress.legendaries.add(part.id().toString()),
				part.materialName(), PartFactory.stack(part), 0xE3B341);
		int affixes = 0;
		for (Affix a : part.affixes()) {
			// Each newly added affix adds 1 to the count, and cursed affixes get a different
			// accent colour.
			affixes += announce(p, progress.affixes.add(a.id().toString()), a.name(), new ItemStack(Items.f_42690_),
					a.cursed() ? 0xC03040 : 0xB080FF) ? 1 : 0;
		}

		// Known material, legendary and affixes mean no save or sync. For example, a known
		// material with one new affix out of two saves once and posts affix 1.
		if (material || legendary || affixes != 0) {
			changed(p);
			if (material) {
				post(p, "material", 1, progress.materials.size());
			}
			if (legendary) {
				post(p, "legendary", 1, progress.legendaries.size());
			}
			// Posted whenever the block runs. post() drops it when affixes is 0.
			post(p, "affix", affixes, progress.affixes.size());
		}
	}

	/** Records a whole staff: its sets, and the feats only a staff can have earned. */
	public static void recordStaff(ServerPlayer p, StaffParts staff) {
		// Each part may save and sync on its own before the set and feat checks below.
		staff.parts().values().forEach(part -> recordPart(p, part));
		var progress = get(p);
		boolean dirty = false;
		for (String set : staff.sets()) {
			// |= keeps dirty true once any add was new.
			dirty |= progress.sets.add(set);
		}
		if (staff.cursedCount() >= 3) {
			// putIfAbsent returns null only the first time, so these feat counters are set to 1
			// once and never raised. No event is posted for them or for sets.
			dirty |= progress.counters.putIfAbsent("cursebearer", 1) == null;
		}
		if (staff.allRarity(PartRarity.CATACLYSMIC)) {
			dirty |= progress.counters.putIfAbsent("cataclysm", 1) == null;
		}
		if (dirty) {
			changed(p);
		}
	}

	public static void recordSeal(ServerPlayer p, String kind) {
		var progress = get(p);
		// A repeated kind stays in the set once, but the counter always rises. Breaking "echo"
		// twice leaves one entry and a count of 2.
		progress.seals.add(kind);
		progress.counters.merge(SEALS_BROKEN, 1, Integer::sum);
		changed(p);
		post(p, SEALS_BROKEN, 1, progress.count(SEALS_BROKEN));
	}

	/** Toasts and plays a sound only for a first discovery. */
	private static boolean announce(ServerPlayer p, boolean added, Component what, ItemStack icon, int accent) {
		// A repeat discovery (added false) sends no toast and plays no sound.
		if (added) {
			Net.send(p, new ToastPayload("collected", what, icon, accent));
			p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 0.6F, 1.2F);
		}
		return added;
	}

	private static ItemStack materialIcon(PartData part) {
		// Uses the first listed input of the material definition's ingredient. If there is no
		// definition or no inputs, it falls back to the part's own stack.
		ItemStack[] inputs = Defs.MATERIALS.get(part.id()).map(m -> m.ingredient().m_43908_()).orElse(new ItemStack[0]);
		return inputs.length > 0 ? inputs[0].m_41777_() : PartFactory.stack(part);
	}

	/** A copy of the earned titles. */
	public List<String> earnedTitles() {
		// A new list in discovery order, so changes to it leave the titles set untouched.
		return new ArrayList<>(titles);
	}
}
