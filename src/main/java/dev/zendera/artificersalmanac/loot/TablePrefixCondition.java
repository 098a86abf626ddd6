package dev.zendera.artificersalmanac.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.zendera.artificersalmanac.registry.ModLoot;

import java.util.List;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

/**
 * Matches a loot table id against prefixes: {@code "ess:chests/"} matches only tables in the
 * {@code ess} namespace, {@code "*:chests/"} matches chest tables in every namespace, and an
 * empty {@code "*:"} matches everything. {@code exclude} uses the same matching and vetoes
 * any id it matches.
 */
public record TablePrefixCondition(List<String> prefixes, List<String> exclude) implements LootItemCondition {

  public static final MapCodec<TablePrefixCondition> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
      Codec.STRING.listOf().fieldOf("prefixes").forGetter(TablePrefixCondition::prefixes),
      Codec.STRING.listOf().optionalFieldOf("exclude", List.of()).forGetter(TablePrefixCondition::exclude)
  ).apply(i, TablePrefixCondition::new));

  /**
   * Example: "minecraft:chests/desert" against "*:chests/" compares "chests/desert" with "chests/"
   * and matches. A plain prefix compares the whole id, namespace included.
   */
  static boolean matches(String id, String prefix) {
    if (prefix.startsWith("*:")) {
      int colon = id.indexOf(':');
      // An id with no colon never matches a wildcard prefix.
      return colon >= 0 && id.substring(colon + 1).startsWith(prefix.substring(2));
    }
    return id.startsWith(prefix);
  }

  public boolean idMatches(String id) {
    // An empty prefixes list matches nothing. Exclude is consulted only after some prefix matched.
    return prefixes.stream().anyMatch(p -> matches(id, p))
        && exclude.stream().noneMatch(p -> matches(id, p));
  }

  @Override
  public boolean test(LootContext ctx) {
    // The id is tested in its "namespace:path" string form.
    return idMatches(ctx.getQueriedLootTableId().toString());
  }

  @Override
  public LootItemConditionType m_7940_() {
    return ModLoot.TABLE_PREFIX.get();
  }
}
