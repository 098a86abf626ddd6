// Stand-in for Minecraft, written for this project: a registered loot condition kind and its JSON serializer; reads conditions from JSON.
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;

public class LootItemConditionType {
    private final Serializer<? extends LootItemCondition> serializer;

    public LootItemConditionType(Serializer<? extends LootItemCondition> serializer) { this.serializer = serializer; }

    /** A condition from its JSON {"condition": id, ...}: a registered kind, or vanilla random_chance / inverted. */
    public static LootItemCondition parse(JsonObject json) {
        ResourceLocation id = new ResourceLocation(json.get("condition").getAsString());
        LootItemConditionType type = BuiltInRegistries.registry(Registries.f_256976_).m_7745_(id);
        if (type != null) return type.serializer.m_7561_(json, null);
        // Besides registered kinds, only random_chance and inverted are known here, so other
        // vanilla conditions such as match_tool throw, though Minecraft reads them.
        if (id.toString().equals("minecraft:random_chance")) {
            float chance = json.get("chance").getAsFloat();
            return plain(ctx -> ctx.m_230907_().m_188501_() < chance);
        }
        if (id.toString().equals("minecraft:inverted")) {
            LootItemCondition term = parse(json.getAsJsonObject("term"));
            return plain(ctx -> !term.test(ctx));
        }
        throw new JsonParseException("Unknown loot condition " + id);
    }

    private static LootItemCondition plain(Predicate<LootContext> test) {
        return new LootItemCondition() {
            @Override public LootItemConditionType m_7940_() { return null; }

            @Override public boolean test(LootContext ctx) { return test.test(ctx); }
        };
    }
}
