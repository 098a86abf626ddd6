package dev.zendera.artificersalmanac.client;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.zendera.artificersalmanac.ArtificersAlmanac;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.registry.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.BakedModelWrapper;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.Nullable;

/**
 * Swaps the staff and part textures by material, by wrapping the baked item
 * models and remapping their quads onto per-material sprites listed in
 * {@code staff_styles.json}.
 */
public final class StaffStyles {

    /**
     * The order matters: a group's position here is its index into Look.keys, and it matches
     * groupIndex (0 shaft, 1 core, 2 crystal, 3 pommel).
     */
    private static final String[] GROUPS = {"shaft", "core", "crystal", "pommel"};

    /** Shaft shapes a material can name. */
    public static final List<String> SHAFT_SHAPES =
            List.of("thick", "slender", "knotted", "twisted", "segmented", "jointed", "rod");
    private static final ResourceLocation INDEX =
            new ResourceLocation("artificers_almanac", "staff_styles.json");

    private static Map<String, JsonObject> materials = null;

    /** When set, every stack renders with the plain look. */
    public static boolean disabled = false;

    /** When set, this model is returned in place of every resolved model of the wrapped items. */
    public static BakedModel forced = null;

    private StaffStyles() {}

    /** Loaded once, on demand; a missing or broken file leaves the map empty. */
    private static Map<String, JsonObject> materials() {
        if (materials == null) {
            var m = new HashMap<String, JsonObject>();
            try (var in = net.minecraft.client.Minecraft.m_91087_().m_91098_().m_215595_(INDEX);
                    var reader = new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8)) {
                var root = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                for (var e : root.getAsJsonObject("materials").entrySet()) {
                    m.put(e.getKey(), e.getValue().getAsJsonObject());
                }
            } catch (Exception ex) {
                ArtificersAlmanac.LOG.warn("staff_styles.json could not be read, parts keep the plain look", ex);
            }
            // The map is stored even after a failure, so a broken file is not read again until
            // reset. An exception partway through keeps the entries read before it.
            materials = m;
        }
        return materials;
    }

    /** Drops the loaded index and the styled models. */
    public static void reset() {
        // The next lookup reads the index again, and styled models are rebuilt on demand.
        materials = null;
        CACHE.clear();
    }

    @Nullable
    private static JsonObject entry(@Nullable PartData p) {
        // Only parts in this mod's namespace are looked up, by the path of their id.
        if (p == null || !"artificers_almanac".equals(p.id().m_135827_())) {
            return null;
        }
        return materials().get(p.id().m_135815_());
    }

    /**
     * How a stack is to be styled: a texture key per group, optional shaft shape,
     * pommel shape and frame, and whether the stack is a loose part rather than a
     * whole staff.
     */
    record Look(String[] keys, @Nullable String shaft, @Nullable String pommel, @Nullable String frame, boolean part) {
        boolean plain() {
            return shaft == null && pommel == null && frame == null
                    && java.util.Arrays.stream(keys).allMatch(k -> k == null);
        }

        /** The baked result depends on all of this, so the cache must. */
        String cacheKey() {
            // Record equality compares the keys array by reference, so two equal looks would still
            // be different map keys. The cache uses this string instead: for keys {"oak", null,
            // null, null} and shaft "thick" it is "oak,-,-,-|thick|null|null|false".
            return String.join(",", java.util.Arrays.stream(keys).map(k -> k == null ? "-" : k).toList())
                    + "|" + shaft + "|" + pommel + "|" + frame + "|" + part;
        }
    }

    private static @Nullable String key(@Nullable JsonObject e, String group, boolean part) {
        if (e == null) {
            return null;
        }
        JsonObject groups = e.getAsJsonObject("groups");
        // A group gives its "part" string for loose parts and its "staff" string for whole staffs.
        // A missing groups object or a missing group means no key.
        return groups != null && groups.has(group)
                ? groups.getAsJsonObject(group).get(part ? "part" : "staff").getAsString()
                : null;
    }

    private static @Nullable String stringOf(@Nullable JsonObject e, String name) {
        return e != null && e.has(name) ? e.get(name).getAsString() : null;
    }

    static Look lookOf(ItemStack stack) {
        var keys = new String[4];
        var item = stack.m_41720_();
        if (disabled) {
            return new Look(keys, null, null, null, false);
        }

        if (item == ModItems.MODULAR_STAFF.get()) {
            var staff = dev.zendera.artificersalmanac.item.ModularStaffItem.parts(stack);
            var shaft = entry(staff.get(dev.zendera.artificersalmanac.part.PartType.SHAFT).orElse(null));
            var core = entry(staff.get(dev.zendera.artificersalmanac.part.PartType.CORE).orElse(null));
            var crystal = entry(staff.get(dev.zendera.artificersalmanac.part.PartType.CRYSTAL).orElse(null));
            var pommel = entry(staff.get(dev.zendera.artificersalmanac.part.PartType.POMMEL).orElse(null));
            keys[0] = key(shaft, "shaft", false);
            keys[1] = key(core, "core", false);
            keys[2] = key(crystal, "crystal", false);
            keys[3] = key(pommel, "pommel", false);
            // The shaft shape comes from the shaft's entry, the pommel shape from the pommel's,
            // and the frame from the core's.
            return new Look(keys,
                    stringOf(shaft, "shaft_shape"),
                    stringOf(pommel, "pommel_shape"),
                    stringOf(core, "frame"),
                    false);
        }

        // A part carries its own material, and knows which slot it is.
        var p = dev.zendera.artificersalmanac.port.Components.get(stack, dev.zendera.artificersalmanac.registry.ModComponents.PART);
        // A stack without part data gets a plain look.
        if (p == null) {
            return new Look(keys, null, null, null, true);
        }
        var e = entry(p);
        int g = groupIndex(p.type());
        // A loose part styles only its own slot; the other keys stay null.
        keys[g] = key(e, GROUPS[g], true);
        // Only a pommel part uses a pommel shape.
        return new Look(keys, null, g == 3 ? stringOf(e, "pommel_shape") : null, null, true);
    }

    private static int groupIndex(dev.zendera.artificersalmanac.part.PartType t) {
        return switch (t) {
            case SHAFT -> 0;
            case CORE -> 1;
            case CRYSTAL -> 2;
            // Any type other than the first three counts as pommel.
            default -> 3;
        };
    }

    /** Styled models, by base model identity and look. */
    private static final Map<String, BakedModel> CACHE = new HashMap<>();

    /** Wraps the inventory models of the staff and its parts. */
    public static void wrap(Map<ResourceLocation, BakedModel> models) {
        for (var item : List.of(
                ModItems.MODULAR_STAFF, ModItems.CORE, ModItems.CRYSTAL,
                ModItems.SHAFT, ModItems.POMMEL)) {
            var key = new ModelResourceLocation(item.getId(), "inventory");
            var base = models.get(key);
            if (base != null) {
                models.put(key, new Wrapper(base));
            }
        }
    }

    /** The model location for a given shaft shape name. */
    public static ResourceLocation shaftModel(String shape) {
        return new ResourceLocation("artificers_almanac", "staff_shaft/" + shape);
    }

    /**
     * Delegates everything to the wrapped model except the overrides, which hand
     * out a styled copy of the resolved model.
     */
    private static final class Wrapper extends BakedModelWrapper<BakedModel> {

        private final ItemOverrides overrides;

        Wrapper(BakedModel base) {
            super(base);
            this.overrides = new ItemOverrides() {
                @Override
                public @Nullable BakedModel m_173464_(BakedModel model, ItemStack stack,
                        @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed) {
                    // A forced model wins over everything else.
                    if (StaffStyles.forced != null) {
                        return StaffStyles.forced;
                    }
                    // Resolution goes through the wrapped model's own overrides, so the styled
                    // copy starts from what the stack would otherwise show.
                    var resolved = base.m_7343_().m_173464_(base, stack, level, entity, seed);
                    if (resolved == null) {
                        return null;
                    }
                    var look = StaffStyles.lookOf(stack);
                    // Plain looks, including every look while styles are disabled, return the
                    // resolved model and add nothing to the cache.
                    if (look.plain()) {
                        return resolved;
                    }
                    // The identity of the resolved model is part of the key because different
                    // stacks can resolve to different base models, and each needs its own styled
                    // copy.
                    return CACHE.computeIfAbsent(
                            System.identityHashCode(resolved) + "|" + look.cacheKey(),
                            k -> new Styled(resolved, look));
                }
            };
        }

        @Override
        public ItemOverrides m_7343_() {
            return overrides;
        }
    }

    private static final class Styled extends BakedModelWrapper<BakedModel> {

        private final Look look;
        private final Map<Direction, List<BakedQuad>> quads = new HashMap<>();
        private List<BakedQuad> unculled;

        Styled(BakedModel base, Look look) {
            super(base);
            this.look = look;
        }

        @Override
        public List<BakedQuad> getQuads(@Nullable BlockState state, @Nullable Direction side,
                RandomSource rand, ModelData data, @Nullable net.minecraft.client.renderer.RenderType renderType) {
            // Each list is built on the first request and reused afterwards, whatever state,
            // random source, data or render type later calls pass.
            if (side == null) {
                if (unculled == null) {
                    unculled = remap(originalModel.getQuads(state, null, rand, data, renderType), true, rand);
                }
                return unculled;
            }
            return quads.computeIfAbsent(side, s -> remap(originalModel.getQuads(state, s, rand, data, renderType), false, rand));
        }

        // The vanilla quad lookup goes through the styled lists as well.
        public List<BakedQuad> m_213637_(@Nullable BlockState state, @Nullable Direction side,
                RandomSource rand) {
            return getQuads(state, side, rand, ModelData.EMPTY, null);
        }

        @Override
        public BakedModel applyTransform(net.minecraft.world.item.ItemDisplayContext ctx,
                PoseStack pose, boolean leftHand) {
            var m = originalModel.applyTransform(ctx, pose, leftHand);
            // This model stays in use only when the wrapped model returns itself. Any other model
            // it returns is passed on as is, without the styled quads.
            return m == originalModel ? this : m;
        }

        public List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) {
            // A single pass of this model, so the styled quads are what gets drawn.
            return List.of(this);
        }

        /** This model is already resolved; there is nothing underneath to ask. */
        @Override
        public ItemOverrides m_7343_() {
            return ItemOverrides.f_111734_;
        }

        /**
         * Remaps the textures of every quad. When a whole staff names a shaft
         * shape, the shaft column quads are dropped and, in the unculled list,
         * the quads of the shape model are added in their place.
         */
        private List<BakedQuad> remap(List<BakedQuad> in, boolean unculledList, RandomSource rand) {
            boolean swapShaft = look.shaft != null && !look.part;
            var out = new ArrayList<BakedQuad>(in.size() + 16);
            for (var q : in) {
                // Only a whole staff with a shaft shape drops the central column; a loose part
                // keeps all its quads.
                if (swapShaft && isShaftColumn(q)) {
                    continue;
                }
                out.add(remapQuad(q));
            }
            // The shape's quads, including the faces of every direction, go only into the unculled
            // list, so they are added once and never culled.
            if (swapShaft && unculledList) {
                var shape = net.minecraft.client.Minecraft.m_91087_().m_91304_()
                        .getModel(shaftModel(look.shaft));
                for (var q : shape.getQuads(null, null, rand, ModelData.EMPTY, null)) {
                    out.add(remapQuad(q));
                }
                // The shape's culled faces go into the unculled list too.
                for (var d : Direction.values()) {
                    for (var q : shape.getQuads(null, d, rand, ModelData.EMPTY, null)) {
                        out.add(remapQuad(q));
                    }
                }
            }
            return out;
        }

        /**
         * A quad with a staff shaft texture whose corners all lie within the
         * central column of the model.
         */
        private static boolean isShaftColumn(BakedQuad q) {
            var path = q.m_173410_().m_245424_().m_246162_().m_135815_();
            if (!path.startsWith("item/modular_staff")
                    || !path.substring(path.lastIndexOf('/') + 1).startsWith("shaft_")) {
                return false;
            }
            var v = q.m_111303_();
            for (int i = 0; i < 4; i++) {
                // Position x and z sit at offsets 0 and 2 of each 8-int vertex. Scaled by 16, the
                // column test accepts 7.3 to 8.7 around the centre at 8.
                float x = Float.intBitsToFloat(v[i * 8]) * 16;
                float z = Float.intBitsToFloat(v[i * 8 + 2]) * 16;
                if (Math.abs(x - 8) > 0.7f || Math.abs(z - 8) > 0.7f) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Moves the quad's UVs from its own sprite onto the target sprite. Keeps
         * the quad as it is when the target is missing from the atlas.
         */
        private BakedQuad swap(BakedQuad q, ResourceLocation target) {
            var sprite = net.minecraft.client.Minecraft.m_91087_()
                    .m_91258_(net.minecraft.world.inventory.InventoryMenu.f_39692_)
                    .apply(target);
            // Returning the input quad itself, not a copy, is what lets callers tell that the
            // target was missing.
            if (sprite == null || sprite.m_245424_().m_246162_().equals(
                    net.minecraft.client.renderer.texture.MissingTextureAtlasSprite.m_118071_())) {
                return q;
            }
            var old = q.m_173410_();
            // The array is copied so the source quad's vertex data stays unchanged. Each vertex
            // takes 8 ints, with the UV at offsets 4 and 5.
            var data = q.m_111303_().clone();
            for (int i = 0; i < 4; i++) {
                float u = Float.intBitsToFloat(data[i * 8 + 4]);
                float v = Float.intBitsToFloat(data[i * 8 + 5]);
                // Each UV moves linearly from the old sprite's range to the new one. For example,
                // old range 0.25 to 0.5 with u 0.3125 is a quarter in, so a new range of 0.5 to
                // 0.75 gives 0.5625.
                data[i * 8 + 4] = Float.floatToRawIntBits(sprite.m_118409_()
                        + (u - old.m_118409_()) / (old.m_118410_() - old.m_118409_())
                        * (sprite.m_118410_() - sprite.m_118409_()));
                data[i * 8 + 5] = Float.floatToRawIntBits(sprite.m_118411_()
                        + (v - old.m_118411_()) / (old.m_118412_() - old.m_118411_())
                        * (sprite.m_118412_() - sprite.m_118411_()));
            }
            return new BakedQuad(data, q.m_111305_(), q.m_111306_(), sprite, q.m_111307_());
        }

        private static ResourceLocation style(String path) {
            return new ResourceLocation("artificers_almanac",
                    "item/staff_styles/" + path);
        }

        private BakedQuad remapQuad(BakedQuad q) {
            var name = q.m_173410_().m_245424_().m_246162_();
            if (!"artificers_almanac".equals(name.m_135827_())) {
                return q;
            }
            var path = name.m_135815_();

            // Staff textures sit under item/modular_staff/, loose part textures
            // are named item/staff_*.
            String dir, file;
            if (path.startsWith("item/modular_staff/")) {
                var rest = path.substring("item/modular_staff/".length());
                int slash = rest.indexOf('/');
                // With no further folder the directory is "claw". So item/modular_staff/shaft_0
                // gives dir "claw" and file "shaft_0", while item/modular_staff/core/core_glow
                // gives "core" and "core_glow".
                dir = slash < 0 ? "claw" : rest.substring(0, slash);
                file = slash < 0 ? rest : rest.substring(slash + 1);
                // The trim only takes a pommel style where it covers the pommel.
                if (file.equals("trim")) {
                    // With no pommel shape, or outside the pommel area, the trim keeps its
                    // texture.
                    return look.pommel != null && inPommelRegion(q)
                            ? swap(q, style("pommel_trim/" + look.pommel))
                            : q;
                }
            } else if (path.equals("item/staff_pommel_trim")) {
                // This texture takes a pommel trim only on a loose part.
                return look.part && look.pommel != null
                        ? swap(q, style("part/pommel_trim/" + look.pommel))
                        : q;
            } else if (path.startsWith("item/staff_") && !path.endsWith("_s") && !path.endsWith("trim")) {
                // A loose staff part, which carries its own material.
                dir = "part";
                // item/staff_crystal_base gives file "crystal_base" under dir "part". Names ending
                // in _s or trim never reach this branch.
                file = path.substring("item/staff_".length());
            } else {
                return q;
            }

            // The head area of a shaft texture takes the core's frame.
            if (look.frame != null && path.matches("item/modular_staff/shaft_\\d") && inHeadRegion(q)) {
                // The frame is checked before the group key, so in the head area it wins over the
                // shaft material. Only single-digit shaft_ files of a whole staff qualify.
                return swap(q, style("frames/" + look.frame + "/" + file));
            }

            // The group comes from the file name, up to its last underscore.
            int us = file.lastIndexOf('_');
            // No underscore, or one at the start, leaves no group name.
            if (us <= 0) {
                return q;
            }
            // For file "shaft_0" the group is "shaft", index 0. An unknown group or an empty slot
            // keeps the quad.
            int gi = indexOf(file.substring(0, us));
            if (gi < 0 || look.keys[gi] == null) {
                return q;
            }
            String key = look.keys[gi];

            var out = swap(q, style(dir + "/" + key + "/" + file));
            // A versioned key (ending in _v and digits) falls back to the
            // texture of the unversioned key.
            int v = key.lastIndexOf("_v");
            if (out == q && v > 0 && key.substring(v + 2).matches("\\d+")) {
                out = swap(q, style(dir + "/" + key.substring(0, v) + "/" + file));
            }
            return out;
        }

        /** Whether the quad's UV centre lies in the head area of its texture. */
        private static boolean inHeadRegion(BakedQuad q) {
            var s = q.m_173410_();
            var v = q.m_111303_();
            float cu = 0, cv = 0;
            for (int i = 0; i < 4; i++) {
                cu += Float.intBitsToFloat(v[i * 8 + 4]);
                cv += Float.intBitsToFloat(v[i * 8 + 5]);
            }
            // The UV centre is taken as a fraction of the sprite and scaled to 0..32. A centre a
            // quarter across and a tenth down gives 8 and 3.2, which is inside the head area.
            float ru = ((cu / 4 - s.m_118409_()) / (s.m_118410_() - s.m_118409_())) * 32;
            float rv = ((cv / 4 - s.m_118411_()) / (s.m_118412_() - s.m_118411_())) * 32;
            return ru >= 1.5f && ru <= 12.5f && rv >= -0.5f && rv <= 13.5f;
        }

        /** Whether the quad's UV centre lies in the pommel area of its texture. */
        private static boolean inPommelRegion(BakedQuad q) {
            var s = q.m_173410_();
            var v = q.m_111303_();
            float cu = 0, cv = 0;
            for (int i = 0; i < 4; i++) {
                cu += Float.intBitsToFloat(v[i * 8 + 4]);
                cv += Float.intBitsToFloat(v[i * 8 + 5]);
            }
            float ru = ((cu / 4 - s.m_118409_()) / (s.m_118410_() - s.m_118409_())) * 32;
            float rv = ((cv / 4 - s.m_118411_()) / (s.m_118412_() - s.m_118411_())) * 32;
            // The u range starts where the head area ends. A centre at fractions 0.5 and 0.1 gives
            // 16 and 3.2, which counts as pommel.
            return ru >= 12.5f && ru <= 19.5f && rv >= -0.5f && rv <= 6.5f;
        }
    }

    private static int indexOf(String group) {
        for (int i = 0; i < GROUPS.length; i++) {
            if (GROUPS[i].equals(group)) {
                return i;
            }
        }
        return -1;
    }
}
