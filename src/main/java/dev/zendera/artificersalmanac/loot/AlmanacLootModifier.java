/*
 * Adds extra items to generated loot as configured by datapack JSON. doApply draws a number of
 * runs from the chest multiplier through LootScale. Each run calls roll, which adds items into the
 * same list that doApply then returns.
 */
package dev.zendera.artificersalmanac.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.item.UnidentifiedScrollItem;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.PartRarity;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.artificersalmanac.seal.SealRules;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Datapack-driven loot modifier. {@code kind} picks what gets added: a random part, an unidentified scroll,
 * seal notes for {@code tier}, or arcane dust. {@code chance} is rolled once per run before adding {@code count} items.
 */
public class AlmanacLootModifier extends LootModifier {

  /**
   * Only kind is required; the defaults are chance 1, count 1, rarities COMMON to EPIC,
   * cursed_chance 0 and tier ADEPT. The field order must match the constructor's parameters after
   * conditions, because apply passes them by position.
   */
  public static final Codec<AlmanacLootModifier> CODEC = RecordCodecBuilder.create(i -> codecStart(i)
      .and(i.group(
          Codec.STRING.fieldOf("kind").forGetter(m -> m.kind),
          Codec.FLOAT.optionalFieldOf("chance", 1f).forGetter(m -> m.chance),
          Codec.INT.optionalFieldOf("count", 1).forGetter(m -> m.count),
          PartRarity.CODEC.optionalFieldOf("min_rarity", PartRarity.COMMON).forGetter(m -> m.min),
          PartRarity.CODEC.optionalFieldOf("max_rarity", PartRarity.EPIC).forGetter(m -> m.max),
          Codec.FLOAT.optionalFieldOf("cursed_chance", 0f).forGetter(m -> m.cursed),
          TableTier.CODEC.optionalFieldOf("tier", TableTier.ADEPT).forGetter(m -> m.tier)))
      .apply(i, AlmanacLootModifier::new));

  private final String kind;
  private final float chance;
  private final int count;
  private final PartRarity min;
  private final PartRarity max;
  private final float cursed;
  private final TableTier tier;

  public AlmanacLootModifier(LootItemCondition[] conditions, String kind, float chance, int count, PartRarity min, PartRarity max,
                             float cursed, TableTier tier) {
    super(conditions);
    this.kind = kind;
    this.chance = chance;
    this.count = count;
    this.min = min;
    this.max = max;
    this.cursed = cursed;
    this.tier = tier;
  }

  /**
   * LootScale.runs splits the multiplier: 2.5 gives two runs plus a third when the random draw is
   * under 0.5. A multiplier of 0 or less gives no runs and leaves the loot as it was.
   */
  @Override
  protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
    // The chest loot multiplier decides how many times we roll
    for (int run = LootScale.runs(ctx.m_230907_(), LootScale.of("chest")); run > 0; run--) roll(loot, ctx);
    return loot;
  }

  private void roll(ObjectArrayList<ItemStack> loot, LootContext ctx) {
    // Returning here skips the whole run, so a run's count items are added together or not at all.
    if (ctx.m_230907_().m_188501_() >= chance) return;
    for (int n = 0; n < count; n++) {
      // A kind string matching none of these cases adds nothing, yet the chance roll above has
      // already drawn.
      switch (kind) {
        // randomPart returns an Optional; when it is empty, that item is skipped and nothing takes
        // its place.
        case "part" -> PartFactory.randomPart(ctx.m_230907_(), min, max, cursed).map(PartFactory::stack).ifPresent(loot::add);
        case "scroll" -> {
          // The SCROLLS switch is checked for each item, so while it is off a scroll modifier adds
          // nothing.
          if (AlmanacConfig.on(AlmanacConfig.SCROLLS)) loot.add(UnidentifiedScrollItem.random(ctx.m_230907_()));
        }
        case "notes" -> loot.add(SealRules.notes(tier));
        // Each dust stack's size is 1 plus m_188503_(3), drawn anew for every item.
        case "dust" -> loot.add(new ItemStack(ModItems.ARCANE_DUST.get(), 1 + ctx.m_230907_().m_188503_(3)));
      }
    }
  }

  @Override
  public Codec<? extends IGlobalLootModifier> codec() {
    return CODEC;
  }
}
