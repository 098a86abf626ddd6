/*
 * Turns identified spell scrolls in generated loot into unidentified ones. doApply acts only when
 * the SCROLLS switch is on and the scroll mode is REPLACE. It then hands the list to replace,
 * which rewrites it in place after kept checks each stack against the configured keep list.
 */
package dev.zendera.artificersalmanac.loot;

import com.mojang.serialization.Codec;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.item.UnidentifiedScrollItem;
import dev.zendera.artificersalmanac.part.StaffSpell;

import io.redspace.ironsspellbooks.api.spells.SpellData;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * In REPLACE scroll mode, swaps every spell scroll in the generated loot that isn't on the keep list
 * for an unidentified scroll of the same spell and level.
 */
public class ReplaceScrollsModifier extends LootModifier {

  /**
   * The codec reads no fields, and every decoded modifier has an empty conditions array.
   */
  public static final Codec<ReplaceScrollsModifier> CODEC = Codec.unit(() -> new ReplaceScrollsModifier(new LootItemCondition[0]));

  public ReplaceScrollsModifier(LootItemCondition[] conditions) {
    super(conditions);
  }

  @Override
  protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
    if (!AlmanacConfig.on(AlmanacConfig.SCROLLS) || AlmanacConfig.scrollMode() != AlmanacConfig.ScrollMode.REPLACE)
      return loot;
    return replace(loot, ctx.m_230907_());
  }

  /**
   * Public and static, so a list can be processed with any random source; the list passed in is
   * changed and returned as the same object.
   */
  public static ObjectArrayList<ItemStack> replace(ObjectArrayList<ItemStack> loot, RandomSource rnd) {
    for (int i = 0; i < loot.size(); i++) {
      ItemStack s = loot.get(i);
      // The keep list is checked before StaffSpell.fromScroll, and stacks without spell data stay
      // as they are.
      if (kept(s)) continue;
      Optional<SpellData> spell = StaffSpell.fromScroll(s);
      if (spell.isEmpty()) continue;
      ItemStack hidden = UnidentifiedScrollItem.from(spell.get().getSpell(), spell.get().getLevel(), rnd);
      // The new scroll takes the old stack's count, so a stack of 3 scrolls becomes 3 unidentified
      // ones.
      hidden.m_41764_(s.m_41613_());
      loot.set(i, hidden);
    }
    return loot;
  }

  // Keep-list entries are item ids, or item tags when prefixed with '#'
  private static boolean kept(ItemStack s) {
    // The first matching entry returns true. Entries for which m_135820_ gives null match nothing,
    // and the list is read from config again for every stack.
    for (String entry : AlmanacConfig.get(AlmanacConfig.KEEP_SCROLLS)) {
      if (entry.startsWith("#")) {
        ResourceLocation tag = ResourceLocation.m_135820_(entry.substring(1));
        if (tag != null && s.m_204117_(TagKey.m_203882_(Registries.f_256913_, tag)))
          return true;
      } else {
        ResourceLocation id = ResourceLocation.m_135820_(entry);
        if (id != null && id.equals(BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()))) return true;
      }
    }
    return false;
  }

  @Override
  public Codec<? extends IGlobalLootModifier> codec() {
    return CODEC;
  }
}
