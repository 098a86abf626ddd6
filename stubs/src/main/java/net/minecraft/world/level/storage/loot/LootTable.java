// Stand-in for Minecraft, written for this project: a loot table rolled from its JSON (pools, rolls, weighted item/table/empty entries, set_count, set_nbt, conditions).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraftforge.common.ForgeHooks;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(null, new JsonArray());

    private final ResourceLocation id;
    private final JsonArray pools;

    public LootTable(ResourceLocation id, JsonArray pools) {
        this.id = id;
        this.pools = pools;
    }

    /** Rolls the table and then the global loot modifiers. */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        LootContext ctx = new LootContext(params, params.getLevel().m_213780_(), id);
        m_79131_(ctx, loot::add);
        return ForgeHooks.modifyLoot(id, loot, ctx);
    }

    /** Rolls the pools only, handing each stack to out. */
    public void m_79131_(LootContext ctx, Consumer<ItemStack> out) {
        for (JsonElement pool : pools) rollPool(pool.getAsJsonObject(), ctx, out);
    }

    private void rollPool(JsonObject pool, LootContext ctx, Consumer<ItemStack> out) {
        if (!passes(pool, ctx)) return;
        List<JsonObject> entries = new ArrayList<>();
        int total = 0;
        for (JsonElement e : pool.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            if (!passes(entry, ctx)) continue;
            entries.add(entry);
            total += weight(entry);
        }
        if (total <= 0) return;
        // Only rolls is read: bonus_rolls and each entry's quality, which Minecraft scales by
        // luck, are ignored in this stub.
        for (int n = number(pool.get("rolls"), ctx.m_230907_()); n > 0; n--) {
            int pick = ctx.m_230907_().m_188503_(total);
            for (JsonObject entry : entries) {
                if ((pick -= weight(entry)) < 0) {
                    expand(entry, ctx, out);
                    break;
                }
            }
        }
    }

    private static int weight(JsonObject entry) { return entry.has("weight") ? entry.get("weight").getAsInt() : 1; }

    private static void expand(JsonObject entry, LootContext ctx, Consumer<ItemStack> out) {
        // Only loot_table and item entries yield stacks here, and any other type such as tag,
        // alternatives, group or sequence adds nothing, while Minecraft expands those kinds.
        String type = entry.has("type") ? entry.get("type").getAsString().replace("minecraft:", "") : "item";
        if (type.equals("loot_table")) {
            ctx.m_78952_().m_7654_().m_278653_().m_278676_(new ResourceLocation(entry.get("name").getAsString())).m_79131_(ctx, out);
        } else if (type.equals("item")) {
            ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(entry.get("name").getAsString())));
            if (entry.has("functions")) {
                for (JsonElement f : entry.getAsJsonArray("functions")) {
                    JsonObject fn = f.getAsJsonObject();
                    // Only set_count and set_nbt are applied and every other item function is
                    // skipped, unlike Minecraft, and set_count's add flag is not read.
                    if (fn.get("function").getAsString().replace("minecraft:", "").equals("set_count") && passes(fn, ctx)) {
                        stack.m_41764_(number(fn.get("count"), ctx.m_230907_()));
                    }
                    // set_nbt: the SNBT is read leniently as JSON (compounds, lists, strings, plain numbers) and merged into the tag.
                    if (fn.get("function").getAsString().replace("minecraft:", "").equals("set_nbt") && passes(fn, ctx)) {
                        com.google.gson.stream.JsonReader r = new com.google.gson.stream.JsonReader(new java.io.StringReader(fn.get("tag").getAsString()));
                        r.setLenient(true);
                        net.minecraft.nbt.CompoundTag add = (net.minecraft.nbt.CompoundTag) com.mojang.serialization.JsonOps.INSTANCE.convertTo(net.minecraft.nbt.NbtOps.f_128958_, JsonParser.parseReader(r));
                        for (String key : add.m_128431_()) stack.m_41784_().m_128365_(key, add.m_128423_(key));
                    }
                }
            }
            if (!stack.m_41619_()) out.accept(stack);
        }
    }

    private static boolean passes(JsonObject o, LootContext ctx) {
        if (o.has("conditions")) {
            for (JsonElement c : o.getAsJsonArray("conditions")) {
                if (!LootItemConditionType.parse(c.getAsJsonObject()).test(ctx)) return false;
            }
        }
        return true;
    }

    /** A number provider: a constant, or {min, max} (uniform), {n, p} (binomial) or {value} (constant). */
    private static int number(JsonElement json, RandomSource random) {
        if (json == null) return 1;
        if (json.isJsonPrimitive()) return Math.round(json.getAsFloat());
        JsonObject o = json.getAsJsonObject();
        if (o.has("value")) return Math.round(o.get("value").getAsFloat());
        if (o.has("n")) {
            int hits = 0;
            float p = o.get("p").getAsFloat();
            for (int i = o.get("n").getAsInt(); i > 0; i--) if (random.m_188501_() < p) hits++;
            return hits;
        }
        int min = number(o.get("min"), random), max = number(o.get("max"), random);
        return max <= min ? min : min + random.m_188503_(max - min + 1);
    }
}
