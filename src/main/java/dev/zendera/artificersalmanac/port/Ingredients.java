/*
 * Builds DFU codecs for Ingredient by converting any input to JSON and reading it with
 * Ingredient.m_288218_. Encoding wraps the JSON from m_43942_ in a JsonOps Dynamic. CODEC passes
 * true as the allowEmpty flag and CODEC_NONEMPTY passes false.
 */
package dev.zendera.artificersalmanac.port;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/** Ingredient codecs, bridged through JSON. */
public final class Ingredients {
    private Ingredients() {
    }

    public static final Codec<Ingredient> CODEC = codec(true);
    public static final Codec<Ingredient> CODEC_NONEMPTY = codec(false);

    /** True if the ingredient matches nothing (empty / air). */
    public static boolean hasNoItems(Ingredient ingredient) {
        // Returns false at the first stack that is not Items.f_42127_, and an ingredient that
        // yields no stacks at all returns true.
        for (ItemStack stack : ingredient.m_43908_()) {
            if (!stack.m_150930_(Items.f_42127_)) return false;
        }
        return true;
    }

    private static Codec<Ingredient> codec(boolean allowEmpty) {
        return Codec.PASSTHROUGH.flatXmap(dynamic -> {
            try {
                JsonElement json = dynamic.convert(JsonOps.INSTANCE).getValue();
                return DataResult.success(Ingredient.m_288218_(json, allowEmpty));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Bad ingredient: " + e.getMessage());
            }
        }, ingredient -> DataResult.success(new Dynamic<>(JsonOps.INSTANCE, ingredient.m_43942_())));
    }
}
