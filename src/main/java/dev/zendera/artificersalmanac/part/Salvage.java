package dev.zendera.artificersalmanac.part;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.item.ModularStaffItem;
import dev.zendera.artificersalmanac.item.UpgradeMode;
import dev.zendera.artificersalmanac.item.UpgradeStoneItem;
import dev.zendera.artificersalmanac.legacy.LegacyItems;
import dev.zendera.artificersalmanac.port.Attrs;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.port.EquipmentSlotGroup;
import dev.zendera.artificersalmanac.port.ItemAttributeModifiers;
import dev.zendera.artificersalmanac.registry.ModComponents;
import dev.zendera.artificersalmanac.registry.ModItems;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.item.CastingItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Salvaging: deriving {@link PartData} from staffs and tearing them apart into parts.
 *
 * <p>Parts come from a salvage def when one exists, otherwise from the staff's mainhand
 * attribute modifiers plus its item rarity. Spell attributes are recognised by school or by
 * the {@code irons_spellbooks} attribute namespace.
 */
public final class Salvage {

	private Salvage() {
	}

	/** Item tag of staffs allowed into the modular system. */
	public static final TagKey<Item> SALVAGEABLE = TagKey.m_203882_(Registries.f_256913_,
			new ResourceLocation("artificers_almanac", "salvageable"));

	/** Item tag of staffs that must never be salvaged. */
	public static final TagKey<Item> NOT_SALVAGEABLE = TagKey.m_203882_(Registries.f_256913_,
			new ResourceLocation("artificers_almanac", "not_salvageable"));

	/** Item tag of legendary staffs. */
	public static final TagKey<Item> LEGENDARY = TagKey.m_203882_(Registries.f_256913_,
			new ResourceLocation("artificers_almanac", "legendary_staffs"));

	/** Name hints suggesting a staff, wand, rod, cane or sceptre. */
	private static final Pattern STAFF_NAME = Pattern.compile("staff|staves|stave|scepter|sceptre|(^|_)(wand|rod|cane|crosier|crozier)(_|$)");

	/** Why (or why not) a stack counts as a salvageable staff. */
	public enum Reason {
		/**
		 * Check order in reason() decides which reason wins; only the staff flag feeds isStaff.
		 */
		EXCLUDED(false),
		NOT_STAFF(false),
		MODULAR(true),
		CASTING_IMPLEMENT(true),
		TAG(true),
		OVERRIDE(true),
		CONFIG(true),
		STAFF_NAME(true),
		SPELL_FOCUS(true);

		public final boolean staff;

		Reason(boolean staff) {
			this.staff = staff;
		}
	}

	/** Whether a stack counts as a staff for the modular system. */
	public static boolean isStaff(ItemStack s) {
		return reason(s).staff;
	}

	public static Reason reason(ItemStack s) {
		// Exclusion is checked first, so it beats modular staffs, tags, defs and config. An empty
		// stack is excluded.
		if (s.m_41619_() || s.m_204117_(NOT_SALVAGEABLE) || configured(s, AlmanacConfig.EXCLUDED_STAFFS)) return Reason.EXCLUDED;
		if (s.m_41720_() instanceof ModularStaffItem) {
			// A modular staff with no parts does not count as a staff.
			return ModularStaffItem.parts(s).isEmpty() ? Reason.NOT_STAFF : Reason.MODULAR;
		}
		if (s.m_41720_() instanceof CastingItem) return Reason.CASTING_IMPLEMENT;
		if (s.m_204117_(SALVAGEABLE)) return Reason.TAG;
		if (override(s).isPresent()) return Reason.OVERRIDE;
		if (configured(s, AlmanacConfig.EXTRA_STAFFS)) return Reason.CONFIG;
		// Fallback for staffs with no tag, def or CastingItem: a staff-like name plus a mainhand
		// spell attribute.
		ItemAttributeModifiers mods = ItemAttributeModifiers.of(s);
		ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(s.m_41720_());
		if (looksLikeStaff(id, mods)) return Reason.STAFF_NAME;
		// Any other item with a mainhand spell attribute, unless it is a tool, weapon, shield or armor.
		if (isSpellFocus(s.m_41720_(), mods)) return Reason.SPELL_FOCUS;
		return Reason.NOT_STAFF;
	}

	/**
	 * A name suggesting a staff, combined with evidence that it actually wields magic. The
	 * conjunction is the point: the word alone would match items without any spell stats.
	 */
	public static boolean looksLikeStaff(ResourceLocation id, ItemAttributeModifiers mods) {
		// find() on the path only: "staff" matches anywhere, e.g. "fire_staff_2", but wand, rod,
		// cane and crosier must be whole underscore-separated words, so "oak_wand" matches and
		// "wanderer" does not.
		return STAFF_NAME.matcher(id.m_135815_()).find() && hasSpellAttribute(mods);
	}

	/**
	 * An item that grants spell power without being anything else: a tool, weapon, shield or
	 * armor item is ruled out.
	 */
	public static boolean isSpellFocus(Item item, ItemAttributeModifiers mods) {
		if (item instanceof TieredItem
				|| item instanceof TridentItem
				|| item instanceof ProjectileWeaponItem
				|| item instanceof ShieldItem
				|| item instanceof ArmorItem) return false;
		return hasSpellAttribute(mods);
	}

	private static boolean hasSpellAttribute(ItemAttributeModifiers mods) {
		for (ItemAttributeModifiers.Entry e : mods.modifiers()) {
			// Only MAINHAND, HAND and ANY modifiers count.
			if (mainhand(e.slot()) && isSpellAttribute(e.attribute())) return true;
		}
		return false;
	}

	/**
	 * Whether the stack matches any entry: {@code namespace:path} for an exact item, or
	 * {@code #namespace:path} for a whole item tag. Invalid entries are ignored.
	 */
	private static boolean configured(ItemStack s, ForgeConfigSpec.ConfigValue<List<? extends String>> list) {
		for (String entry : AlmanacConfig.get(list)) {
			// A leading "#" names a tag. Entries that fail to parse give null and are skipped.
			if (entry.startsWith("#")) {
				ResourceLocation tag = ResourceLocation.m_135820_(entry.substring(1));
				if (tag != null && s.m_204117_(TagKey.m_203882_(Registries.f_256913_, tag))) return true;
			} else {
				ResourceLocation id = ResourceLocation.m_135820_(entry);
				if (id != null && id.equals(BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()))) return true;
			}
		}
		return false;
	}

	/** A school's power attribute, or any attribute in the irons_spellbooks namespace. */
	private static boolean isSpellAttribute(Attribute a) {
		// The namespace check also catches irons attributes that are not school power, such as
		// cooldown or mana.
		return Schools.schoolOfPower(a).isPresent()
				|| Attrs.id(a).map(k -> k.m_135827_().equals("irons_spellbooks")).orElse(false);
	}

	/** The salvage def for this stack's item, if any. */
	private static Optional<Defs.SalvageDef> override(ItemStack s) {
		ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(s.m_41720_());
		// If several defs name the same item, the first in iteration order wins.
		return Defs.SALVAGE.values().stream().filter(d -> d.item().equals(id)).findFirst();
	}

	/**
	 * Finds an upgrade stone in tongs mode in the player's inventory. Legacy stacks are converted
	 * before the check; the original stack is returned.
	 */
	public static ItemStack findTongs(Player p) {
		for (ItemStack s : p.m_150109_().f_35974_) {
			ItemStack c = LegacyItems.convert(s);
			if (c.m_150930_(ModItems.UPGRADE_STONE.get()) && UpgradeStoneItem.mode(c) == UpgradeMode.TONGS) {
				// Returns the inventory's own stack, not the converted one, so shrinking it
				// changes the inventory.
				return s;
			}
		}
		return ItemStack.f_41583_;
	}

	/** Spends one use of the player's tongs, skipping creative. */
	public static void useTongs(Player p) {
		ItemStack t = findTongs(p);
		// No tongs, or creative instabuild, means nothing is spent.
		if (t.m_41619_() || p.m_150110_().f_35937_) return;
		t.m_41774_(1);
	}

	/**
	 * Whether a staff counts as legendary: for modular staffs, a legendary part; otherwise the
	 * legendary tag or a legendary salvage def.
	 */
	public static boolean isLegendary(ItemStack s) {
		// Modular staffs are judged only by their parts; the tag and defs are ignored for them.
		if (s.m_41720_() instanceof ModularStaffItem) return ModularStaffItem.parts(s).legendary().isPresent();
		ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(s.m_41720_());
		return s.m_204117_(LEGENDARY)
				|| Defs.SALVAGE.values().stream().anyMatch(d -> d.item().equals(id) && d.legendary());
	}

	/** True if the player may put this staff into the modular system, honouring the legendary config. */
	public static boolean allowed(ItemStack s) {
		return isStaff(s) && (!isLegendary(s) || AlmanacConfig.get(AlmanacConfig.SALVAGE_LEGENDARIES));
	}

	/**
	 * Extracts the part list for a staff item-stack. Modular staffs return their baked parts;
	 * others are derived from their salvage def or their mainhand attribute modifiers and rarity.
	 */
	public static List<PartData> parts(ItemStack stack) {
		if (stack.m_41720_() instanceof ModularStaffItem) {
			// Copied into a new list because salvage() removes the lost part from it.
			return new ArrayList<>(ModularStaffItem.parts(stack).parts().values());
		}
		ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
		Optional<Defs.SalvageDef> override = override(stack);

		// Staff rarity: override > item tag (top tier) > vanilla Rarity.
		PartRarity rarity = override.flatMap(Defs.SalvageDef::rarity).orElseGet(() -> rarityOf(stack));
		// Stats are divided by the multiplier so that reapplying it restores the item's value.
		// With the default rare 1.5, +3 spell power is stored as 2.0.
		double mult = rarity.statMultiplier(); // stats are stored relative to the rarity multiplier
		Map<PartType, List<Stat>> split = new EnumMap<>(PartType.class);
		// POMMEL is not pre-seeded and appears only if a def lists it. The EnumMap keeps output in
		// CORE, CRYSTAL, SHAFT, POMMEL order.
		for (PartType t : List.of(PartType.CORE, PartType.CRYSTAL, PartType.SHAFT)) split.put(t, new ArrayList<>());
		// School from the override, if it names one.
		Optional<ResourceLocation> school = override.flatMap(Defs.SalvageDef::school);

		// A def with an empty parts map still supplies rarity and school, while stats come from
		// the attributes.
		if (override.isPresent() && !override.get().parts().isEmpty()) {
			override.get().parts().forEach((t, stats) -> split.computeIfAbsent(t, k -> new ArrayList<>()).addAll(stats));
		} else {
			ItemAttributeModifiers mods = ItemAttributeModifiers.of(stack);
			// Otherwise the dominant school is the largest mainhand school power.
			boolean schoolFixed = school.isPresent();
			double best = 0;
			for (ItemAttributeModifiers.Entry e : mods.modifiers()) {
				if (!mainhand(e.slot())) continue;
				Optional<ResourceLocation> s = Schools.schoolOfPower(e.attribute());
				if (s.isPresent() && e.modifier().m_22218_() > best && !schoolFixed) {
					best = e.modifier().m_22218_();
					school = s;
				}
			}
			if (school.isEmpty() && !mods.modifiers().isEmpty()) school = Optional.empty();

			for (ItemAttributeModifiers.Entry e : mods.modifiers()) {
				if (!mainhand(e.slot())) continue; // only the staff's own stats
				Attribute attr = e.attribute();
				AttributeModifier m = e.modifier();
				ResourceLocation attrId = Attrs.id(attr).orElse(null);
				// Attributes without a registry id are dropped.
				if (attrId == null) continue;
				// Only ADDITION is kept; other operations on attack damage are dropped. At rare
				// 1.5, +6 becomes (6-2)/1.5 ≈ 2.67.
				if (attr == Attributes.f_22281_) { // attack damage, less a base of 2
					if (m.m_22217_() == AttributeModifier.Operation.ADDITION)
						split.get(PartType.SHAFT).add(new Stat(attrId, (m.m_22218_() - StaffStats.BASE_DAMAGE) / mult, m.m_22217_()));
					continue;
				}
				if (attr == Attributes.f_22283_) { // attack speed, relative to a base modifier of -3
					// A modifier of exactly -3 (within 1e-3) adds nothing. At common, -2.4 is
					// stored as 0.6.
					if (m.m_22217_() == AttributeModifier.Operation.ADDITION
							&& Math.abs(m.m_22218_() - StaffStats.BASE_SPEED) > 1e-3)
						split.get(PartType.SHAFT).add(new Stat(attrId, (m.m_22218_() - StaffStats.BASE_SPEED) / mult, m.m_22217_()));
					continue;
				}
				Optional<ResourceLocation> ofSchool = Schools.schoolOfPower(attr);
				// Only the staff's dominant school counts as school power; any other school's power
				// attribute is kept under its own id.
				ResourceLocation statId = (ofSchool.isPresent() && ofSchool.equals(school)) ? Stat.SCHOOL_POWER : attrId;
				// The modifier's operation is kept unchanged.
				split.get(slotFor(attr, ofSchool.isPresent())).add(new Stat(statId, m.m_22218_() / mult, m.m_22217_()));
			}
		}

		String origin = id.m_135827_(); // item's mod namespace
		// The core takes the school colour; the other parts get a shade of it.
		int color = school.map(Salvage::schoolColor).orElse(0x8A7F72);
		List<PartData> out = new ArrayList<>();
		for (Map.Entry<PartType, List<Stat>> e : split.entrySet()) {
			PartType t = e.getKey();
			// Every part gets the staff's rarity; only the core carries the school.
			out.add(new PartData(t, PartData.Source.SALVAGED, id, rarity,
					t == PartType.CORE ? color : shade(color, t),
					origin, t == PartType.CORE ? school : Optional.empty(), Optional.empty(),
					List.copyOf(e.getValue()), Map.of(), List.of(), Optional.empty()));
		}
		return out;
	}

	private static boolean mainhand(EquipmentSlotGroup g) {
		return g == EquipmentSlotGroup.MAINHAND || g == EquipmentSlotGroup.HAND || g == EquipmentSlotGroup.ANY;
	}

	/**
	 * Which part a salvaged stat lands on: school power, spell power and summon damage on the core;
	 * cooldown, mana and resistance stats on the crystal; everything else on the shaft.
	 */
	private static PartType slotFor(Attribute a, boolean schoolPower) {
		// School power is checked before the crystal attributes, so it always lands on the core.
		if (schoolPower || a == AttributeRegistry.SPELL_POWER.get() || a == AttributeRegistry.SUMMON_DAMAGE.get() ) return PartType.CORE;

		if (a == AttributeRegistry.COOLDOWN_REDUCTION.get()
				|| a == AttributeRegistry.MANA_REGEN.get()
				|| a == AttributeRegistry.MAX_MANA.get()
				|| a == AttributeRegistry.SPELL_RESIST.get()) return PartType.CRYSTAL;

		// Attributes from other mods are sorted by their id path.
		String path = Attrs.id(a).map(ResourceLocation::m_135815_).orElse("");
		// For example, "fire_magic_resist" and anything containing "mana" go to the crystal.
		if (path.endsWith("_magic_resist") || path.contains("mana")) return PartType.CRYSTAL;

		return PartType.SHAFT;
	}

	private static PartRarity rarityOf(ItemStack stack) {
		// The legendary tag outranks the item's vanilla rarity and gives the top tier.
		if (stack.m_204117_(LEGENDARY)) return PartRarity.CATACLYSMIC;
		return switch (stack.m_41791_()) {
			case COMMON -> PartRarity.COMMON;
			case UNCOMMON -> PartRarity.UNCOMMON;
			case RARE -> PartRarity.RARE;
			case EPIC -> PartRarity.EPIC;
			// Any other rarity is treated as epic.
			default -> PartRarity.EPIC;
		};
	}

	/** The school's display-colour, used to tint the core. */
	private static int schoolColor(ResourceLocation id) {
		SchoolType s = SchoolRegistry.REGISTRY.get().getValue(id);
		// An unknown school, or one whose name has no colour, falls back to the same grey.
		if (s == null) return 0x8A7F72;
		TextColor c = s.getDisplayName().m_7383_().m_131135_();
		return c != null ? c.m_131265_() : 0x8A7F72;
	}

	/** Shades {@code color} for a non-core part: darker for the shaft, lighter otherwise. */
	private static int shade(int color, PartType t) {
		// Channels are scaled, truncated and capped at 255. For the grey 0x8A7F72, red 138 becomes
		// 75 on the shaft and 172 otherwise.
		float f = (t == PartType.SHAFT) ? 0.55f : 1.25f;
		int r = Math.min(255, (int) (((color >> 16) & 0xFF) * f));
		int g = Math.min(255, (int) (((color >> 8) & 0xFF) * f));
		int b = Math.min(255, (int) ((color & 0xFF) * f));
		return (r << 16) | (g << 8) | b;
	}

	// ----- salvaging (tongs) -------------------------------------------------------------------

	/** Result of a salvage: the surviving parts, an optional lost part, and the dust reward. */
	public record Result(List<PartData> parts, Optional<PartData> lost, int dust) {
	}

	/**
	 * Rolls the loss for a salvage (without consuming the tongs): maybe drops one random part.
	 * Dust is 1 plus the lost part's rarity dust, if a part was lost.
	 */
	public static Result salvage(ItemStack stack, RandomSource rnd) {
		return salvage(stack, rnd, 1.0);
	}

	/** As {@link #salvage(ItemStack, RandomSource)}, with the part-loss chance scaled by {@code lossScale}. */
	public static Result salvage(ItemStack stack, RandomSource rnd, double lossScale) {
		List<PartData> parts = parts(stack);
		Optional<PartData> lost = Optional.empty();
		// An empty part list never loses a part. A lossScale of 0 never loses one; a scaled chance
		// of 1 or more always does.
		if (!parts.isEmpty() && rnd.m_188500_() < AlmanacConfig.get(AlmanacConfig.PART_LOSS_CHANCE) * lossScale) {
			// The lost part is removed, so it is not in Result.parts.
			lost = Optional.of(parts.remove(rnd.m_188503_(parts.size())));
		}
		// With default dust, losing a rare part gives 1 + 4 = 5.
		int dust = 1 + lost.map(p -> p.rarity().dust()).orElse(0);
		return new Result(parts, lost, dust);
	}

	/** Dust value of a part stack: its rarity's dust plus one per affix; 0 if the stack holds no part. */
	public static int dustFor(ItemStack stack) {
		PartData p = Components.get(stack, ModComponents.PART);
		if (p == null) return 0;
		// With default dust, an epic part with two affixes gives 7 + 2 = 9.
		return p.rarity().dust() + p.affixes().size();
	}
}
