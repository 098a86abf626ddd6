/*
 * Registers the codecs for four global loot modifiers (add_items, add_table, boss and
 * replace_scrolls) and one loot condition type, table_prefix. They use two registers because the
 * entries belong to different registries: Forge's loot modifier serializers and the vanilla
 * condition types. Loot modifier data files name these codecs by their namespaced ids. register
 * attaches both registers, and without CONDITIONS the table_prefix condition would not be
 * registered.
 */
package dev.zendera.artificersalmanac.registry;

import com.mojang.serialization.Codec;

import dev.zendera.artificersalmanac.loot.AddTableLootModifier;
import dev.zendera.artificersalmanac.loot.AlmanacLootModifier;
import dev.zendera.artificersalmanac.loot.TablePrefixCondition;
import dev.zendera.artificersalmanac.port.DeferredRegister;
import dev.zendera.artificersalmanac.port.LootCodecs;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;

/** Loot modifiers (Forge GLM codecs) and their condition types. */
public final class ModLoot {
    private ModLoot() {}

    /**
     * The key fixes the entry type, so every entry added here must supply a Codec of some
     * IGlobalLootModifier.
     */
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> REG =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                    "artificers_almanac");

    /**
     * Each supplier returns the modifier class's existing static CODEC, so the serialized shape is
     * defined in that class rather than here.
     */
    public static final Supplier<Codec<AlmanacLootModifier>> ADD_ITEMS =
            REG.register("add_items", () -> AlmanacLootModifier.CODEC);

    public static final Supplier<Codec<AddTableLootModifier>> ADD_TABLE =
            REG.register("add_table", () -> AddTableLootModifier.CODEC);

    /**
     * A separate register because condition types live in their own registry. Unlike REG, it is
     * public.
     */
    public static final DeferredRegister<LootItemConditionType> CONDITIONS =
            DeferredRegister.create(Registries.f_256976_, "artificers_almanac");

    /**
     * LootCodecs.conditionType wraps TablePrefixCondition's codec into the condition type that
     * this id names.
     */
    public static final Supplier<LootItemConditionType> TABLE_PREFIX =
            CONDITIONS.register("table_prefix",
                    () -> LootCodecs.conditionType(TablePrefixCondition.CODEC));

    public static final Supplier<Codec<dev.zendera.artificersalmanac.loot.BossLootModifier>> BOSS =
            REG.register("boss", () -> dev.zendera.artificersalmanac.loot.BossLootModifier.CODEC);

    public static final Supplier<Codec<dev.zendera.artificersalmanac.loot.ReplaceScrollsModifier>> REPLACE_SCROLLS =
            REG.register("replace_scrolls",
                    () -> dev.zendera.artificersalmanac.loot.ReplaceScrollsModifier.CODEC);

    /**
     * Both registers go to the same bus. Neither entry's supplier reads the other, so the order of
     * the two calls does not matter.
     */
    public static void register(IEventBus bus) { REG.register(bus); CONDITIONS.register(bus); }
}
