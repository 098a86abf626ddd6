/*
 * Defines the record types and Mojang codecs that decode each kind of data entry: materials,
 * catalysts, affixes, set bonuses, legendaries, salvage, contingencies, seals and sealed caches. A
 * few shared helper codecs (COLOR, Range, REQUIRES, COSTS) are reused across records, and most
 * fields are optional with fixed defaults filled in by the codec when the key is absent. Each
 * record codec is wrapped in a static DataDefs channel, and onAddReloadListeners hands every
 * channel to the reload event. Callers then read decoded entries through the channels, for example
 * availableMaterials, which filters MATERIALS by MaterialDef.available(). Range and StatRange
 * carry roll methods that turn stored ranges into concrete numbers with a caller-supplied
 * RandomSource.
 */
package dev.zendera.artificersalmanac.data;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.zendera.artificersalmanac.part.AffixFamily;
import dev.zendera.artificersalmanac.part.MaterialCategory;
import dev.zendera.artificersalmanac.part.MaterialClass;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.Stat;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.port.Attrs;
import dev.zendera.artificersalmanac.port.Ingredients;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.event.AddReloadListenerEvent;

/**
 * Code-side counterparts of the data files. One {@link DataDefs}
 * channel per kind.
 */
public final class Defs {

    /**
     * Private constructor so the holder is never instantiated; every member is static or a nested
     * record.
     */
    private Defs() {
    }

    /**
     * "#rrggbb" color codec shared by materials and legendary parts.
     */
    public static final Codec<Integer> COLOR = Codec.STRING.comapFlatMap(s -> {
        // A leading '#' is stripped before parsing, so "#ff8800" and "ff8800" both decode to
        // 0xFF8800 (16746496); parsing is base 16.
        try {
            // Integer.parseInt rejects text outside the int range, so an eight-digit value such as
            // "FFFFFFFF" ends up in the error branch, not as a negative color.
            return DataResult.success(Integer.parseInt(s.startsWith("#") ? s.substring(1) : s, 16));
        } catch (NumberFormatException e) {
            // Turns a parse failure into a DataResult error carrying the offending text, so
            // decoding reports it instead of throwing; encoding writes uppercase with at least six
            // digits, e.g. 0xFF8800 becomes "#FF8800".
            return DataResult.error(() -> "Bad color " + s);
        }
    }, i -> String.format("#%06X", i));

    /**
     * A single number, or a {min,max} range.
     */
    public record Range(float min, float max) {
        /**
         * Object form requires both "min" and "max" keys; neither has a default.
         */
        private static final Codec<Range> OBJ = RecordCodecBuilder.create(i -> i.group(Codec.FLOAT.fieldOf("min").forGetter(Range::min), Codec.FLOAT.fieldOf("max").forGetter(Range::max)).apply(i, Range::new));
        /**
         * Either tries the bare float first, so 2.5 decodes to Range(2.5, 2.5) and
         * {"min":1,"max":3} falls through to the object form. On encode, equal bounds collapse
         * back to a bare number and unequal bounds are written as an object.
         */
        public static final Codec<Range> CODEC = Codec.either(Codec.FLOAT, OBJ).xmap(
                e -> e.map(f -> new Range(f, f), r -> r),
                r -> r.min == r.max ? Either.left(r.min) : Either.right(r));

        /**
         * Interpolates between the bounds using the random value from rnd; if that value is 0.5
         * and the range is {1,3}, the result is 1 + 0.5 * 2 = 2. For a single-number range max -
         * min is zero, so the result is min.
         */
        public float roll(RandomSource rnd) {
            return min + rnd.m_188501_() * (max - min);
        }
    }

    /**
     * Affix stat entry: rolled into a concrete {@link Stat}.
     */
    public record StatRange(ResourceLocation attribute, Range amount, AttributeModifier.Operation operation) {
        /**
         * Only "attribute" and "amount" are required; "operation" defaults to MULTIPLY_BASE, and
         * Attrs.OPERATION_CODEC decides how it is spelled in data.
         */
        public static final Codec<StatRange> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.f_135803_.fieldOf("attribute").forGetter(StatRange::attribute),
                Range.CODEC.fieldOf("amount").forGetter(StatRange::amount),
                Attrs.OPERATION_CODEC.optionalFieldOf("operation", AttributeModifier.Operation.MULTIPLY_BASE).forGetter(StatRange::operation)).apply(i, StatRange::new));

        /**
         * The rolled float is scaled by mult into a double; with amount {0.1,0.3}, a random value
         * of 0.5 and mult 2, the stat amount is 0.2 * 2 = 0.4. Attribute and operation are copied
         * unchanged into the Stat.
         */
        public Stat roll(RandomSource rnd, double mult) {
            return new Stat(attribute, amount.roll(rnd) * mult, operation);
        }
    }

    /**
     * A single string or a list of them, flattened to a list.
     */
    private static final Codec<List<String>> REQUIRES = Codec.either(Codec.STRING.listOf(), Codec.STRING).xmap(e -> e.map(l -> l, List::of), Either::left);

    /**
     * Part type to cost map, keyed by the PartType codec.
     */
    private static final Codec<Map<PartType, Integer>> COSTS = Codec.unboundedMap(PartType.CODEC, Codec.INT);

    /**
     * Fallback costs used both when a material omits "cost" and, per type, by costFor when a
     * supplied map lacks an entry.
     */
    private static final Map<PartType, Integer> DEFAULT_COSTS = Map.of(
            PartType.CORE, 4, PartType.CRYSTAL, 2, PartType.SHAFT, 3, PartType.POMMEL, 2);

    /**
     * Material entry.
     */
    public record MaterialDef(
            Ingredient ingredient,
            int color,
            String origin,
            PartRarity rarity,
            TableTier tier,
            Map<PartType, List<Stat>> parts,
            Map<PartType, Map<String, Float>> effects,
            Map<PartType, Integer> cost,
            int lootWeight,
            Optional<ResourceLocation> school,
            MaterialCategory category,
            MaterialClass klass,
            List<String> requires
    ) {
        /**
         * Convenience constructor for callers that predate the requires list; it delegates with an
         * empty List.of().
         */
        public MaterialDef(
                Ingredient ingredient,
                int color,
                String origin,
                PartRarity rarity,
                TableTier tier,
                Map<PartType, List<Stat>> parts,
                Map<PartType, Map<String, Float>> effects,
                Map<PartType, Integer> cost,
                int lootWeight,
                Optional<ResourceLocation> school,
                MaterialCategory category,
                MaterialClass klass) {
            // An empty requires list keeps this path identical to decoding an entry with no
            // "requires" key.
            this(ingredient, color, origin, rarity, tier, parts, effects, cost, lootWeight, school, category, klass, List.of());
        }

        /**
         * Only "ingredient" and "parts" are required, and the ingredient must use the non-empty
         * ingredient codec. Everything else falls back to the defaults shown, e.g. color 0xFFFFFF,
         * origin "minecraft", loot weight 10, class PURE.
         */
        public static final Codec<MaterialDef> CODEC = RecordCodecBuilder.create(i -> i.group(
                Ingredients.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(MaterialDef::ingredient),
                COLOR.optionalFieldOf("color", 0xFFFFFF).forGetter(MaterialDef::color),
                Codec.STRING.optionalFieldOf("origin", "minecraft").forGetter(MaterialDef::origin),
                PartRarity.CODEC.optionalFieldOf("rarity", PartRarity.COMMON).forGetter(MaterialDef::rarity),
                TableTier.CODEC.optionalFieldOf("tier", TableTier.APPRENTICE).forGetter(MaterialDef::tier),
                Codec.unboundedMap(PartType.CODEC, Stat.CODEC.listOf()).fieldOf("parts").forGetter(MaterialDef::parts),
                Codec.unboundedMap(PartType.CODEC, Codec.unboundedMap(Codec.STRING, Codec.FLOAT)).optionalFieldOf("effects", Map.of()).forGetter(MaterialDef::effects),
                COSTS.optionalFieldOf("cost", DEFAULT_COSTS).forGetter(MaterialDef::cost),
                Codec.INT.optionalFieldOf("loot_weight", 10).forGetter(MaterialDef::lootWeight),
                ResourceLocation.f_135803_.optionalFieldOf("school").forGetter(MaterialDef::school),
                MaterialCategory.CODEC.optionalFieldOf("category", MaterialCategory.UNSORTED).forGetter(MaterialDef::category),
                MaterialClass.CODEC.optionalFieldOf("class", MaterialClass.PURE).forGetter(MaterialDef::klass),
                REQUIRES.optionalFieldOf("requires", List.of()).forGetter(MaterialDef::requires)
        ).apply(i, MaterialDef::new));

        /**
         * A RELIC-class material always reports CATACLYSMIC, whatever its stored rarity; every
         * other class returns the stored rarity unchanged.
         */
        public PartRarity effectiveRarity() {
            return klass == MaterialClass.RELIC ? PartRarity.CATACLYSMIC : rarity;
        }

        /**
         * True when the ingredient has items and the school, if any, is registered.
         */
        public boolean available() {
            // The school registry is only looked up when a school is present; an absent school
            // counts as satisfied through orElse(true). An ingredient with no items makes the
            // material unavailable before the school is checked.
            return !Ingredients.hasNoItems(ingredient) && school.map(s -> SchoolRegistry.REGISTRY.get().containsKey(s)).orElse(true);
        }

        /**
         * A supplied cost map replaces the whole default map when decoded, so this merge is what
         * restores missing types: with "cost": {"core": 6} a core costs 6 and a shaft still costs
         * the default 3.
         */
        public int costFor(PartType type) {
            return cost.getOrDefault(type, DEFAULT_COSTS.get(type));
        }
    }

    /**
     * Catalyst entry bound to one part type: "part" and a non-empty "ingredient" are required,
     * stats and effects default to empty, and tier defaults to APPRENTICE.
     */
    public record CatalystDef(PartType part, Ingredient ingredient, List<Stat> stats, Map<String, Float> effects, TableTier tier) {
        public static final Codec<CatalystDef> CODEC = RecordCodecBuilder.create(i -> i.group(
                PartType.CODEC.fieldOf("part").forGetter(CatalystDef::part),
                Ingredients.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(CatalystDef::ingredient),
                Stat.CODEC.listOf().optionalFieldOf("stats", List.of()).forGetter(CatalystDef::stats),
                Codec.unboundedMap(Codec.STRING, Codec.FLOAT).optionalFieldOf("effects", Map.of()).forGetter(CatalystDef::effects),
                TableTier.CODEC.optionalFieldOf("tier", TableTier.APPRENTICE).forGetter(CatalystDef::tier)
        ).apply(i, CatalystDef::new));
    }

    /**
     * Affix entry; stat amounts are ranges rolled per item.
     */
    public record AffixDef(
            List<PartType> slots,
            int weight,
            PartRarity minRarity,
            boolean cursed,
            List<StatRange> stats,
            Map<String, Range> effects,
            AffixFamily family,
            List<String> requires
    ) {
        /**
         * Shorter constructor that fills requires with an empty list, matching an entry that omits
         * "requires".
         */
        public AffixDef(List<PartType> slots, int weight, PartRarity minRarity, boolean cursed, List<StatRange> stats, Map<String, Range> effects, AffixFamily family) {
            this(slots, weight, minRarity, cursed, stats, effects, family, List.of());
        }

        /**
         * Omitting "slots" makes the affix fit every PartType value. Weight defaults to 10,
         * minimum rarity to UNCOMMON, family to UTILITY, and cursed to false.
         */
        public static final Codec<AffixDef> CODEC = RecordCodecBuilder.create(i -> i.group(
                PartType.CODEC.listOf().optionalFieldOf("slots", List.of(PartType.values())).forGetter(AffixDef::slots),
                Codec.INT.optionalFieldOf("weight", 10).forGetter(AffixDef::weight),
                PartRarity.CODEC.optionalFieldOf("min_rarity", PartRarity.UNCOMMON).forGetter(AffixDef::minRarity),
                Codec.BOOL.optionalFieldOf("cursed", false).forGetter(AffixDef::cursed),
                StatRange.CODEC.listOf().optionalFieldOf("stats", List.of()).forGetter(AffixDef::stats),
                Codec.unboundedMap(Codec.STRING, Range.CODEC).optionalFieldOf("effects", Map.of()).forGetter(AffixDef::effects),
                AffixFamily.CODEC.optionalFieldOf("family", AffixFamily.UTILITY).forGetter(AffixDef::family),
                REQUIRES.optionalFieldOf("requires", List.of()).forGetter(AffixDef::requires)
        ).apply(i, AffixDef::new));
    }

    /**
     * Set entry: bonuses keyed by name.
     */
    public record SetDef(String origin, Map<String, List<Stat>> bonuses, List<String> requires) {
        /**
         * Two-argument constructor that leaves requires empty.
         */
        public SetDef(String origin, Map<String, List<Stat>> bonuses) {
            this(origin, bonuses, List.of());
        }

        /**
         * "origin" and "bonuses" are both required; bonuses map a string key to the stat list
         * granted under it.
         */
        public static final Codec<SetDef> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("origin").forGetter(SetDef::origin),
                Codec.unboundedMap(Codec.STRING, Stat.CODEC.listOf()).fieldOf("bonuses").forGetter(SetDef::bonuses),
                REQUIRES.optionalFieldOf("requires", List.of()).forGetter(SetDef::requires)
        ).apply(i, SetDef::new));
    }

    /**
     * One fixed-stat component of a {@link LegendaryDef}.
     */
    public record LegendaryPart(List<Stat> stats, Map<String, Float> effects, int color,
                                Optional<ResourceLocation> school) {
        /**
         * Every field is optional; color defaults to 0xFFD700 and the school stays empty unless
         * given.
         */
        public static final Codec<LegendaryPart> CODEC = RecordCodecBuilder.create(i -> i.group(
                Stat.CODEC.listOf().optionalFieldOf("stats", List.of()).forGetter(LegendaryPart::stats),
                Codec.unboundedMap(Codec.STRING, Codec.FLOAT).optionalFieldOf("effects", Map.of()).forGetter(LegendaryPart::effects),
                COLOR.optionalFieldOf("color", 0xFFD700).forGetter(LegendaryPart::color),
                ResourceLocation.f_135803_.optionalFieldOf("school").forGetter(LegendaryPart::school)
        ).apply(i, LegendaryPart::new));
    }

    /**
     * Legendary entry: fixed-stat components, boss list and chance.
     */
    public record LegendaryDef(PartRarity rarity, String origin, Map<PartType, LegendaryPart> parts,
                               List<ResourceLocation> bosses, float chance) {
        /**
         * Only "parts" is required; rarity defaults to CATACLYSMIC, origin to "legendary", bosses
         * to an empty list and chance to 0.25.
         */
        public static final Codec<LegendaryDef> CODEC = RecordCodecBuilder.create(i -> i.group(
                PartRarity.CODEC.optionalFieldOf("rarity", PartRarity.CATACLYSMIC).forGetter(LegendaryDef::rarity),
                Codec.STRING.optionalFieldOf("origin", "legendary").forGetter(LegendaryDef::origin),
                Codec.unboundedMap(PartType.CODEC, LegendaryPart.CODEC).fieldOf("parts").forGetter(LegendaryDef::parts),
                ResourceLocation.f_135803_.listOf().optionalFieldOf("bosses", List.of()).forGetter(LegendaryDef::bosses),
                Codec.FLOAT.optionalFieldOf("chance", 0.25f).forGetter(LegendaryDef::chance)
        ).apply(i, LegendaryDef::new));
    }

    /**
     * Salvage entry for an item; {@code parts} may be empty.
     */
    public record SalvageDef(ResourceLocation item, Optional<PartRarity> rarity, Optional<ResourceLocation> school,
                             Map<PartType, List<Stat>> parts, boolean legendary) {
        /**
         * "item" is required. Rarity and school have no default and stay empty Optionals when
         * absent, so readers must handle the empty case; parts default to an empty map and
         * legendary to false.
         */
        public static final Codec<SalvageDef> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.f_135803_.fieldOf("item").forGetter(SalvageDef::item),
                PartRarity.CODEC.optionalFieldOf("rarity").forGetter(SalvageDef::rarity),
                ResourceLocation.f_135803_.optionalFieldOf("school").forGetter(SalvageDef::school),
                Codec.unboundedMap(PartType.CODEC, Stat.CODEC.listOf()).optionalFieldOf("parts", Map.of()).forGetter(SalvageDef::parts),
                Codec.BOOL.optionalFieldOf("legendary", false).forGetter(SalvageDef::legendary)
        ).apply(i, SalvageDef::new));
    }

    /**
     * Contingency entry: spells tied to a condition and threshold, with cooldown and mana multiplier.
     */
    public record ContingencyDef(String condition, float threshold, List<ResourceLocation> spells, int cooldown,
                                 float manaMultiplier) {
        /**
         * "condition" and "spells" are required; threshold defaults to 0, cooldown to 1200 and
         * mana multiplier to 1, so an entry with neither key leaves mana cost unscaled.
         */
        public static final Codec<ContingencyDef> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("condition").forGetter(ContingencyDef::condition),
                Codec.FLOAT.optionalFieldOf("threshold", 0f).forGetter(ContingencyDef::threshold),
                ResourceLocation.f_135803_.listOf().fieldOf("spells").forGetter(ContingencyDef::spells),
                Codec.INT.optionalFieldOf("cooldown", 1200).forGetter(ContingencyDef::cooldown),
                Codec.FLOAT.optionalFieldOf("mana_multiplier", 1f).forGetter(ContingencyDef::manaMultiplier)
        ).apply(i, ContingencyDef::new));
    }

    /**
     * Effect with duration and amplifier, listed by a {@link SealDef}.
     */
    public record Debuff(ResourceLocation effect, int duration, int amplifier) {
        /**
         * "effect" is required; duration defaults to 400 and amplifier to 0.
         */
        public static final Codec<Debuff> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.f_135803_.fieldOf("effect").forGetter(Debuff::effect),
                Codec.INT.optionalFieldOf("duration", 400).forGetter(Debuff::duration),
                Codec.INT.optionalFieldOf("amplifier", 0).forGetter(Debuff::amplifier)
        ).apply(i, Debuff::new));
    }

    /**
     * Seal entry: a required kind string plus length, player count, notes tier and chance, an
     * optional loot table, debuffs, a silence value and a school list.
     */
    public record SealDef(
            String kind, int length, int players,
            TableTier notes, float notesChance,
            Optional<ResourceLocation> lootTable,
            List<Debuff> debuffs, int silence,
            List<ResourceLocation> schools
    ) {
        /**
         * Only "kind" is required. Defaults are length 3, players 2, notes ADEPT with chance 1,
         * silence 200 and empty debuff and school lists; the loot table stays empty when absent.
         */
        public static final Codec<SealDef> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("kind").forGetter(SealDef::kind),
                Codec.INT.optionalFieldOf("length", 3).forGetter(SealDef::length),
                Codec.INT.optionalFieldOf("players", 2).forGetter(SealDef::players),
                TableTier.CODEC.optionalFieldOf("notes", TableTier.ADEPT).forGetter(SealDef::notes),
                Codec.FLOAT.optionalFieldOf("notes_chance", 1f).forGetter(SealDef::notesChance),
                ResourceLocation.f_135803_.optionalFieldOf("loot_table").forGetter(SealDef::lootTable),
                Debuff.CODEC.listOf().optionalFieldOf("debuffs", List.of()).forGetter(SealDef::debuffs),
                Codec.INT.optionalFieldOf("silence", 200).forGetter(SealDef::silence),
                ResourceLocation.f_135803_.listOf().optionalFieldOf("schools", List.of()).forGetter(SealDef::schools)
        ).apply(i, SealDef::new));
    }

    /**
     * Sealed cache entry: structures, chance and seals.
     */
    public record CacheDef(List<String> structures, float chance, List<ResourceLocation> seals) {
        /**
         * All three fields are required, with no defaults; an entry missing any of them fails to
         * decode.
         */
        public static final Codec<CacheDef> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.listOf().fieldOf("structures").forGetter(CacheDef::structures),
                Codec.FLOAT.fieldOf("chance").forGetter(CacheDef::chance),
                ResourceLocation.f_135803_.listOf().fieldOf("seals").forGetter(CacheDef::seals)
        ).apply(i, CacheDef::new));
    }

    /**
     * Each channel is built from a name string and the matching record codec; the string is the
     * only thing that tells the channels apart besides the decoded type.
     */
    public static final DataDefs<MaterialDef> MATERIALS = new DataDefs<>("materials", MaterialDef.CODEC);
    public static final DataDefs<CatalystDef> CATALYSTS = new DataDefs<>("catalysts", CatalystDef.CODEC);
    public static final DataDefs<AffixDef> AFFIXES = new DataDefs<>("affixes", AffixDef.CODEC);
    public static final DataDefs<SetDef> SETS = new DataDefs<>("sets", SetDef.CODEC);
    public static final DataDefs<LegendaryDef> LEGENDARIES = new DataDefs<>("legendaries", LegendaryDef.CODEC);

    /**
     * Materials whose ingredients AND (if any) school exist on this install.
     */
    public static Stream<Map.Entry<ResourceLocation, MaterialDef>> availableMaterials() {
        // Reads the current contents of MATERIALS and filters them lazily, so available() runs
        // only when the stream is consumed, against whatever registry and tag state exist at that
        // point.
        return MATERIALS.all().entrySet().stream().filter(e -> e.getValue().available());
    }

    /**
     * Salvage channel, keyed by name "salvage".
     */
    public static final DataDefs<SalvageDef> SALVAGE = new DataDefs<>("salvage", SalvageDef.CODEC);

    /**
     * Contingency channel; its name string is the singular "contingency".
     */
    public static final DataDefs<ContingencyDef> CONTINGENCIES = new DataDefs<>("contingency", ContingencyDef.CODEC);

    /**
     * Seal channel; CacheDef entries refer to seals by ResourceLocation.
     */
    public static final DataDefs<SealDef> SEALS = new DataDefs<>("seals", SealDef.CODEC);

    /**
     * Sealed cache channel, named "sealed_cache".
     */
    public static final DataDefs<CacheDef> CACHES = new DataDefs<>("sealed_cache", CacheDef.CODEC);

    /**
     * Event handler that registers the data channels with the reload event; it must be subscribed
     * for any of them to receive data.
     */
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // The list is written out by hand, so a new DataDefs field that is not added here never
        // gets passed to addListener and is not registered as a reload listener.
        for (DataDefs<?> d : List.of(MATERIALS, CATALYSTS, AFFIXES, SETS, LEGENDARIES,
                SALVAGE, CONTINGENCIES, SEALS, CACHES)) {
            // Each DataDefs is passed directly as the listener, so the channel itself receives the
            // reload callback.
            event.addListener(d);
        }
    }
}
