/*
 * Adds drops to loot from the entity in LootContextParams.f_81455_. An entity counts as a boss
 * when its type has the BOSSES tag or appears in any legendary definition's boss list. Each
 * definition that lists the type rolls separately for its own legendary part. A boss then gets one
 * roll at notesChance for ARCHMAGE seal notes.
 */
package dev.zendera.artificersalmanac.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.Defs;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.TableTier;
import dev.zendera.artificersalmanac.seal.SealRules;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Any entity tagged {@code forge:bosses}, plus legendary boss assignments.
 */
public class BossLootModifier extends LootModifier {

  /**
   * notes_chance defaults to 0.35 when the JSON leaves it out.
   */
  public static final Codec<BossLootModifier> CODEC = RecordCodecBuilder.create(i -> codecStart(i)
      .and(Codec.FLOAT.optionalFieldOf("notes_chance", 0.35f).forGetter(m -> m.notesChance))
      .apply(i, BossLootModifier::new));

  private final float notesChance;

  public BossLootModifier(LootItemCondition[] conditions, float notesChance) {
    super(conditions);
    this.notesChance = notesChance;
  }

  @Override
  protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
    Entity e = ctx.m_78953_(LootContextParams.f_81455_);
    // Without that entity the loot is returned untouched and no random draws are made.
    if (e == null) return loot;
    ResourceLocation type = BuiltInRegistries.f_256780_.m_7981_(e.m_6095_());
    boolean boss = e.m_6095_().m_204039_(Tags.EntityTypes.BOSSES);
    for (Map.Entry<ResourceLocation, Defs.LegendaryDef> entry : Defs.LEGENDARIES.all().entrySet()) {
      if (!entry.getValue().bosses().contains(type)) continue;
      // Being listed marks the entity as a boss even if the config switch is off or the roll below
      // fails, so notes can still drop.
      boss = true;
      if (AlmanacConfig.on(AlmanacConfig.LEGENDARY_DROPS) && ctx.m_230907_().m_188501_() < entry.getValue().chance()) {
        loot.add(PartFactory.legendary(entry.getKey(), entry.getValue()));
      }
    }
    // Only one notes roll happens however many definitions matched; when boss is false no draw is
    // taken.
    if (boss && ctx.m_230907_().m_188501_() < notesChance) loot.add(SealRules.notes(TableTier.ARCHMAGE));
    return loot;
  }

  @Override
  public Codec<? extends IGlobalLootModifier> codec() {
    return CODEC;
  }
}
