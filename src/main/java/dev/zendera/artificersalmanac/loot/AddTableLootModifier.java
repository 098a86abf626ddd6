package dev.zendera.artificersalmanac.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Datapack-driven loot modifier that rolls another loot table, {@code table}, and adds its items.
 * {@code scale} ("chest" or "mob") picks the loot multiplier that decides how many times it rolls.
 */
public class AddTableLootModifier extends LootModifier {

  /**
   * Only table is required; scale defaults to "chest".
   */
  public static final Codec<AddTableLootModifier> CODEC = RecordCodecBuilder.create(i -> codecStart(i)
      .and(ResourceLocation.f_135803_.fieldOf("table").forGetter(m -> m.table))
      .and(Codec.STRING.optionalFieldOf("scale", "chest").forGetter(m -> m.scale))
      .apply(i, AddTableLootModifier::new));

  private final ResourceLocation table;
  private final String scale;

  public AddTableLootModifier(LootItemCondition[] conditions, ResourceLocation table, String scale) {
    super(conditions);
    this.table = table;
    this.scale = scale;
  }

  @Override
  protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
    LootTable extra = ctx.m_78952_().m_7654_().m_278653_().m_278676_(table);
    // Rolled raw, so the global modifiers are not applied again to the added table.
    for (int run = LootScale.runs(ctx.m_230907_(), LootScale.of(scale)); run > 0; run--) extra.m_79131_(ctx, loot::add);
    return loot;
  }

  @Override
  public Codec<? extends IGlobalLootModifier> codec() {
    return CODEC;
  }
}
