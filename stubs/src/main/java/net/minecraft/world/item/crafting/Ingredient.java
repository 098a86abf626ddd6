// Stand-in for Minecraft, written for this project: a recipe input that accepts listed items or an item tag; read from and written to JSON.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of());
    private final List<Object> values;

    private Ingredient(List<Object> values) { this.values = values; }

    public static Ingredient m_43929_(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        List<Object> values = new ArrayList<>();
        for (ItemStack s : stacks) if (!s.m_41619_()) values.add(s);
        return values.isEmpty() ? f_43901_ : new Ingredient(values);
    }

    public static Ingredient of(TagKey<Item> tag) { return new Ingredient(List.of(tag)); }

    @SuppressWarnings("unchecked")
    public ItemStack[] m_43908_() {
        List<ItemStack> out = new ArrayList<>();
        for (Object v : values) {
            if (v instanceof ItemStack s) out.add(s);
            else for (Holder<Item> h : BuiltInRegistries.f_257033_.m_206058_((TagKey<Item>) v)) out.add(new ItemStack(h.value()));
        }
        return out.toArray(ItemStack[]::new);
    }

    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (values.isEmpty()) return stack.m_41619_();
        for (ItemStack s : m_43908_()) if (s.m_150930_(stack.m_41720_())) return true;
        return false;
    }

    public boolean isEmpty() { return values.isEmpty(); }

    @SuppressWarnings("unchecked")
    public JsonElement m_43942_() {
        JsonArray array = new JsonArray();
        for (Object v : values) {
            JsonObject o = new JsonObject();
            if (v instanceof ItemStack s) o.addProperty("item", BuiltInRegistries.f_257033_.m_7981_(s.m_41720_()).toString());
            else o.addProperty("tag", ((TagKey<Item>) v).location().toString());
            array.add(o);
        }
        return array.size() == 1 ? array.get(0) : array;
    }

    public static Ingredient m_288218_(JsonElement json, boolean allowEmpty) {
        if (json == null || json.isJsonNull()) throw new JsonParseException("Item cannot be null");
        if (json.isJsonObject()) return new Ingredient(List.of(value(json.getAsJsonObject())));
        if (!json.isJsonArray()) throw new JsonParseException("Expected item to be object or array of objects");
        JsonArray array = json.getAsJsonArray();
        if (array.isEmpty() && !allowEmpty) throw new JsonParseException("Item array cannot be empty, at least one item must be defined");
        List<Object> values = new ArrayList<>();
        // An array element that is not an object makes getAsJsonObject throw IllegalStateException
        // here, where Minecraft raises a JSON syntax error naming the element's type.
        for (JsonElement e : array) values.add(value(e.getAsJsonObject()));
        return values.isEmpty() ? f_43901_ : new Ingredient(values);
    }

    private static Object value(JsonObject json) {
        if (json.has("item") && json.has("tag")) throw new JsonParseException("An ingredient entry is either a tag or an item, not both");
        if (json.has("item")) {
            ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
            if (!BuiltInRegistries.f_257033_.m_7804_(id)) throw new JsonParseException("Unknown item '" + id + "'");
            // An "item" of minecraft:air is accepted here and gives an entry holding an empty
            // stack, which then matches empty slots; Minecraft rejects it with "Empty ingredient
            // not allowed here".
            return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id));
        }
        if (json.has("tag")) return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(json.get("tag").getAsString()));
        throw new JsonParseException("An ingredient entry needs either a tag or an item");
    }
}
