/*
 * Registers five recipe categories with EMI and fills them with display-only pages, built from
 * data supplied by JeiRecipes and InfusionRecipes, plus item info entries. register adds
 * categories and workstations first, then one page per source entry in each category, then the
 * info pages, and last hides starsteel stacks when they are unavailable. Each page class extends
 * Page, which fixes its category, id and a 150-pixel-wide canvas, and supplies its own inputs,
 * outputs and widget layout. Every page id passes through synthetic, while category ids use the
 * plain namespace path. reloadAfterDefs lets other code ask EMI to rebuild its data later.
 */
package dev.zendera.artificersalmanac.compat.emi;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiInfoRecipe;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;
import dev.zendera.artificersalmanac.compat.InfusionRecipes;
import dev.zendera.artificersalmanac.compat.jei.JeiRecipes;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.infusion.InfusionRituals;
import dev.zendera.artificersalmanac.infusion.InfusionRules;
import dev.zendera.artificersalmanac.infusion.InfusionText;
import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.part.PartType;
import dev.zendera.artificersalmanac.part.Schools;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Shows the forging, salvage, condensing, infusing and resonating recipes in EMI.
 */
@EmiEntrypoint
public class AlmanacEmiPlugin implements EmiPlugin {

    /**
     * Colour argument passed to every addText call on these pages.
     */
    private static final int TEXT = 0xFF5A4B3A;

    /**
     * The icon stack is what EMI shows for the category itself; its id shares the mod namespace
     * with the page ids.
     */
    private static EmiRecipeCategory category(String path, ItemLike icon) {
        return new EmiRecipeCategory(id(path), EmiStack.of(icon));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("artificers_almanac", path);
    }

    /** Synthetic per-entry id, under a leading {@code /} so it can't collide with a real recipe id. */
    private static ResourceLocation synthetic(String path) {
        return id("/" + path);
    }

    /** Id for a display of a real recipe, including the source recipe's namespace and path. */
    private static ResourceLocation id(String kind, ResourceLocation of) {
        // Example: kind "forging" with source id minecraft:iron gives
        // artificers_almanac:/forging/minecraft/iron, so two sources with the same path but
        // different namespaces still get different ids.
        return synthetic(kind + "/" + of.getNamespace() + "/" + of.getPath());
    }

    /**
     * These are built during class initialisation, which resolves each block and item holder
     * through get() at that moment.
     */
    public static final EmiRecipeCategory FORGING    = category("forging", ModBlocks.ARTIFICERS_TABLE.get());
    public static final EmiRecipeCategory SALVAGE    = category("salvage", ModBlocks.SALVAGE_ANVIL.get());
    public static final EmiRecipeCategory CONDENSING = category("condensing", ModBlocks.MANA_CONDENSER.get());
    public static final EmiRecipeCategory INFUSING   = category("infusing", ModItems.RESONANT_MANALITE_CELL.get());
    public static final EmiRecipeCategory RESONATING = category("resonating", ModItems.MANALITE_BLOCK_ITEM.get());

    /** Rebuilds EMI's data once the deferred definitions have loaded. */
    public static void reloadAfterDefs() {
        try {
            // This class lives in EMI's runtime package rather than its API package; catching
            // Throwable also covers errors, not only exceptions.
            dev.emi.emi.runtime.EmiReloadManager.reload();
        } catch (Throwable ignored) {
            // Never let a reload failure disturb the game.
        }
    }

    @Override
    public void register(EmiRegistry r) {
        // Categories go in before any page that refers to them.
        for (EmiRecipeCategory c : List.of(FORGING, SALVAGE, CONDENSING, INFUSING, RESONATING)) r.addCategory(c);

        // The artificer's table serves three categories; the salvage anvil and the mana condenser
        // each serve one.
        r.addWorkstation(FORGING, EmiStack.of(ModBlocks.ARTIFICERS_TABLE.get()));
        r.addWorkstation(INFUSING, EmiStack.of(ModBlocks.ARTIFICERS_TABLE.get()));
        r.addWorkstation(RESONATING, EmiStack.of(ModBlocks.ARTIFICERS_TABLE.get()));
        r.addWorkstation(SALVAGE, EmiStack.of(ModBlocks.SALVAGE_ANVIL.get()));
        r.addWorkstation(CONDENSING, EmiStack.of(ModBlocks.MANA_CONDENSER.get()));

        // One page per forging entry, with an id derived from the source recipe's id.
        for (var f : JeiRecipes.forging()) r.addRecipe(new Forging(f));
        for (var s : JeiRecipes.salvaging())
            r.addRecipe(new Salvaging(id("salvage", s.id()), s.staff(), s.parts()));

        // One extra salvage page per empty cell kind. The switch lists what that cell gives back,
        // and Salvaging appends Arcane Dust to each list. With no default branch, adding a Kind
        // constant fails to compile until it gets a case here.
        for (var kind : ManaCellItem.Kind.values()) {
            List<ItemStack> back = switch (kind) {
                case BASIC -> List.of(new ItemStack(ModItems.MANASTEEL_NUGGET.get()), new ItemStack(ModItems.MANALITE_SHARD.get()));
                case REINFORCED -> List.of(new ItemStack(ModItems.MANASTEEL_INGOT.get()),
                        new ItemStack(ModItems.MANALITE_SHARD.get()), new ItemStack(net.minecraft.world.item.Items.GLASS));
                case RESONANT -> List.of(new ItemStack(ModItems.MANASTEEL_INGOT.get()),
                        new ItemStack(ModItems.MANALITE_SHARD.get()), new ItemStack(ModItems.ARCANE_DUST.get()),
                        new ItemStack(ModItems.MANALITE_BLOCK_ITEM.get()));
            };
            r.addRecipe(new Salvaging(synthetic("salvage/empty_cell_" + kind.key()), ManaCellItem.empty(kind), back));
        }

        // Condensing and infusing entries have no natural key, so a counter numbers them in list
        // order: the third condensing entry gets /condensing/2. The counter is reset so infusing
        // ids also start at 0, which means ids follow the order of the source lists.
        int n = 0;
        for (var c : InfusionRecipes.condensing()) r.addRecipe(new Condensing(synthetic("condensing/" + (n++)), c));
        n = 0;
        for (var i : InfusionRecipes.infusing()) r.addRecipe(new Infusing(synthetic("infusing/" + (n++)), i));
        // Resonating pages are keyed by level instead: level 3 yields /resonating/3.
        for (var s : InfusionRecipes.resonating()) r.addRecipe(new Resonating(synthetic("resonating/" + s.level()), s));

        // Plain info entries for the key almanac items.
        for (var item : List.of(ModBlocks.MANALITE_ORE.get(), ModBlocks.DEEPSLATE_MANALITE_ORE.get(),
                ModBlocks.NETHER_MANALITE_ORE.get(), ModBlocks.END_MANALITE_ORE.get(),
                ModItems.MANALITE_SHARD.get(), ModItems.MANASTEEL_BLEND.get(), ModItems.MANASTEEL_INGOT.get(),
                ModItems.ARCANE_DUST.get(), ModItems.UNIDENTIFIED_SCROLL.get(), ModItems.NOTES.get(),
                ModItems.UPGRADE_STONE.get(),
                ModItems.CORE.get(), ModItems.CRYSTAL.get(), ModItems.SHAFT.get(), ModItems.POMMEL.get(),
                ModItems.MODULAR_STAFF.get(), ModItems.PRACTICE_SEAL.get(),
                ModBlocks.MANA_CONDENSER.get(),
                ModBlocks.MANALITE_BLOCK.get(), ModItems.MANALITE_CELL.get(), ModItems.REINFORCED_MANALITE_CELL.get(),
                ModItems.RESONANT_MANALITE_CELL.get(), ModItems.EMPTY_MANALITE_CELL.get(),
                ModItems.CELL_POUCH.get(), ModItems.REINFORCED_CELL_POUCH.get())) {
            // The registry path names both the translation key and the page id: an item at path p
            // reads jei.artificers_almanac.info.p and gets id /info/p.
            String path = BuiltInRegistries.ITEM.getKey(item.asItem()).getPath();
            r.addRecipe(new EmiInfoRecipe(List.of(EmiStack.of(item)),
                    List.of(Component.translatable("jei.artificers_almanac.info." + path)),
                    synthetic("info/" + path)));
        }
        // The core gets a second info page, whose distinct id keeps it apart from the core's
        // general entry added in the loop above.
        r.addRecipe(new EmiInfoRecipe(List.of(EmiStack.of(ModItems.CORE.get())),
                List.of(Component.translatable("jei.artificers_almanac.core_armor")),
                synthetic("info/core_armor")));

        // Hide the starsteel items when they aren't available.
        if (!ModItems.starsteelAvailable()) {
            // Copied into a HashSet so each check the predicate makes against an EMI stack is a
            // hash lookup.
            var hidden = new java.util.HashSet<net.minecraft.world.item.Item>(ModItems.starsteelItems());
            r.removeEmiStacks(s -> hidden.contains(s.getItemStack().getItem()));
        }
    }

    /** Shared shell: category, id and a fixed-width canvas of the given height. */
    private abstract static class Page implements EmiRecipe {
        private final EmiRecipeCategory category;
        private final ResourceLocation id;
        /**
         * Height differs per page type, while the width returned below is the same for all of
         * them.
         */
        private final int height;

        Page(EmiRecipeCategory category, ResourceLocation id, int height) {
            this.category = category;
            this.id = id;
            this.height = height;
        }

        @Override public EmiRecipeCategory getCategory() { return category; }
        @Override public ResourceLocation getId() { return id; }
        /**
         * Subclasses place their widgets within this width; Resonating, for example, puts its
         * output at x 132.
         */
        @Override public int getDisplayWidth() { return 150; }
        @Override public int getDisplayHeight() { return height; }
    }

    /** Forging: the material in, its parts out, with the cost of each part. */
    static final class Forging extends Page {
        private final JeiRecipes.Forging r;
        private final EmiIngredient material;
        /**
         * parts and types are filled together, so index i of each describes the same part, and
         * addWidgets relies on that pairing.
         */
        private final List<EmiStack> parts = new java.util.ArrayList<>();
        private final List<PartType> types = new java.util.ArrayList<>();
        /**
         * Focus items offered as catalysts; the list stays empty unless the core rule in the
         * constructor applies.
         */
        private final List<ItemStack> foci = new java.util.ArrayList<>();

        Forging(JeiRecipes.Forging r) {
            super(FORGING, id("forging", r.id()), 62);
            this.r = r;
            this.material = EmiIngredient.of(r.material().ingredient());
            // Walking PartType.values() rather than the map fixes the order to the enum's
            // declaration order and skips types this material does not produce.
            for (var t : PartType.values()) {
                ItemStack out = r.parts().get(t);
                if (out != null) {
                    parts.add(EmiStack.of(out));
                    types.add(t);
                }
            }
            // A core from a school-less material shows every school's focus as a catalyst.
            if (r.parts().containsKey(PartType.CORE) && r.material().school().isEmpty()) {
                // Collects every item in each registered school's focus tag; a school with an
                // empty tag adds nothing.
                SchoolRegistry.REGISTRY.forEach(s -> BuiltInRegistries.ITEM.getTagOrEmpty(s.getFocus())
                        .forEach(h -> foci.add(new ItemStack(h))));
            }
        }

        @Override public List<EmiIngredient> getInputs() { return List.of(material); }

        @Override public List<EmiIngredient> getCatalysts() {
            // All collected foci become one ingredient matching any of them, so EMI shows a single
            // catalyst slot.
            return foci.isEmpty() ? List.<EmiIngredient>of() : List.of(EmiIngredient.of(Ingredient.of(foci.toArray(new ItemStack[0]))));
        }

        @Override public List<EmiStack> getOutputs() { return parts; }

        @Override
        public void addWidgets(WidgetHolder w) {
            // Header line with the material's tier and effective rarity as the two format
            // arguments.
            w.addText(Component.translatable("jei.artificers_almanac.requires",
                    r.material().tier().displayName(), r.material().effectiveRarity().displayName()), 0, 0, TEXT, false);
            w.addSlot(material, 1, 14).recipeContext(this);
            // A new catalyst ingredient is built on each call; the slot goes below the material
            // only when foci exist.
            if (!foci.isEmpty()) w.addSlot(getCatalysts().get(0), 1, 36).catalyst(true).recipeContext(this);
            w.addText(Component.literal("→"), 26, 19, TEXT, false);
            for (int i = 0; i < parts.size(); i++) {
                // The column comes from the part type's ordinal, not the loop index, so each type
                // keeps a fixed column even when earlier types are missing: ordinal 2 lands at 44
                // + 52 = 96.
                int x = 44 + types.get(i).ordinal() * 26;
                w.addSlot(parts.get(i), x, 14).large(false).recipeContext(this);
                String cost = "×" + r.material().costFor(types.get(i));
                // Centres the cost label under the slot at about 3 pixels per character: "×4" has
                // length 2, so it starts at x + 9 - 6 = x + 3.
                w.addText(Component.literal(cost), x + 9 - cost.length() * 3, 38, TEXT, false);
            }
            // Bottom line reads category · class, with the school appended next only for materials
            // that have one.
            var kind = Component.translatable("artificers_almanac.category." + r.material().category().getSerializedName())
                    .append(" · ").append(Component.translatable("artificers_almanac.class." + r.material().klass().getSerializedName()));
            r.material().school().ifPresent(sc -> kind.append(" · ").append(Component.translatable("artificers_almanac.tooltip.school", Schools.name(sc))));
            // The style applied to the component sets the purple colour of this line.
            w.addText(kind.withStyle(net.minecraft.ChatFormatting.DARK_PURPLE), 0, 53, TEXT, false);
        }
    }

    /** Salvage: the staff in; its parts and Arcane Dust back. */
    static final class Salvaging extends Page {
        private final ItemStack staff;
        private final List<ItemStack> parts;

        Salvaging(ResourceLocation id, ItemStack staff, List<ItemStack> parts) {
            super(SALVAGE, id, 40);
            this.staff = staff;
            this.parts = parts;
        }

        @Override public List<EmiIngredient> getInputs() { return List.of(EmiStack.of(staff)); }

        @Override
        public List<EmiStack> getOutputs() {
            List<EmiStack> out = new java.util.ArrayList<>();
            for (var p : parts) out.add(EmiStack.of(p));
            // Arcane Dust comes after the listed parts, so it is the last output on every salvage
            // page.
            out.add(EmiStack.of(ModItems.ARCANE_DUST.get()));
            return out;
        }

        @Override
        public void addWidgets(WidgetHolder w) {
            w.addSlot(EmiStack.of(staff), 1, 6).recipeContext(this);
            w.addText(Component.literal("→"), 26, 11, TEXT, false);
            var out = getOutputs();
            // Outputs sit in a row 21 pixels apart from x 44: the resonant empty cell's four items
            // plus dust put the fifth slot at 44 + 84 = 128.
            for (int i = 0; i < out.size(); i++) w.addSlot(out.get(i), 44 + i * 21, 6).large(false).recipeContext(this);
            // The config value is a fraction scaled to a whole percent: 0.125 becomes 12.5 and
            // rounds to 13.
            int loss = (int) Math.round(AlmanacConfig.get(AlmanacConfig.PART_LOSS_CHANCE) * 100);
            w.addText(Component.translatable("jei.artificers_almanac.loss", loss), 0, 30, TEXT, false);
        }
    }

    /** Mana Condenser: a casing + shards + (extra) in → a cell out, with its mana range. */
    static final class Condensing extends Page {
        private final InfusionRecipes.Condensing c;

        Condensing(ResourceLocation id, InfusionRecipes.Condensing c) {
            super(CONDENSING, id, 44);
            this.c = c;
        }

        @Override public List<EmiIngredient> getInputs() {
            // Casing and shards are listed on every condensing page; the extra item is added only
            // when it is non-empty.
            List<EmiIngredient> in = new java.util.ArrayList<>(List.of(EmiStack.of(c.casing()), EmiStack.of(c.shards())));
            if (!c.extra().isEmpty()) in.add(EmiStack.of(c.extra()));
            return in;
        }

        @Override public List<EmiStack> getOutputs() { return List.of(EmiStack.of(c.cell())); }

        @Override
        public void addWidgets(WidgetHolder w) {
            w.addSlot(EmiStack.of(c.casing()), 1, 6).recipeContext(this);
            w.addSlot(EmiStack.of(c.shards()), 21, 6).recipeContext(this);
            // Without an extra item, the slot at x 41 is left out and the gap before the arrow
            // stays empty.
            if (!c.extra().isEmpty()) w.addSlot(EmiStack.of(c.extra()), 41, 6).recipeContext(this);
            w.addTexture(EmiTexture.EMPTY_ARROW, 76, 7);
            w.addSlot(EmiStack.of(c.cell()), 110, 6).large(false).recipeContext(this);
            // The cell kind's base and max mana fill the two format arguments, showing the range a
            // condensed cell can hold.
            w.addText(Component.translatable("jei.artificers_almanac.condensing.mana", c.kind().base(), c.kind().max()), 0, 32, TEXT, false);
        }
    }

    /** Infusing: the items plus a catalyst in, the infused results out. */
    static final class Infusing extends Page {
        private final InfusionRecipes.Infusing i;

        Infusing(ResourceLocation id, InfusionRecipes.Infusing i) {
            super(INFUSING, id, 56);
            this.i = i;
        }

        /**
         * Merges several stacks into one ingredient so a single slot can show every alternative.
         */
        private static EmiIngredient any(List<ItemStack> stacks) {
            return EmiIngredient.of(Ingredient.of(stacks.toArray(new ItemStack[0])));
        }

        /**
         * The catalyst counts as an input for lookups; only the widget marks it as a catalyst.
         */
        @Override public List<EmiIngredient> getInputs() { return List.of(any(i.items()), EmiStack.of(i.catalyst())); }

        @Override
        public List<EmiStack> getOutputs() {
            List<EmiStack> out = new java.util.ArrayList<>();
            // Outputs list each result separately, while the widget shows all of them in one
            // combined slot.
            for (ItemStack s : i.results()) out.add(EmiStack.of(s));
            return out;
        }

        @Override
        public void addWidgets(WidgetHolder w) {
            w.addSlot(any(i.items()), 1, 6).recipeContext(this);
            w.addSlot(EmiStack.of(i.catalyst()), 21, 6).catalyst(true).recipeContext(this);
            w.addTexture(EmiTexture.EMPTY_ARROW, 76, 7);
            w.addSlot(any(i.results()), 110, 6).large(false).recipeContext(this);
            w.addText(i.aspect(), 0, 30, TEXT, false);
            w.addText(Component.translatable("jei.artificers_almanac.infusing.mana"), 0, 42, TEXT, false);
        }
    }

    /** Resonating: a stack plus its costs in, the stack one level up out. */
    static final class Resonating extends Page {
        private final InfusionRecipes.Resonating r;

        Resonating(ResourceLocation id, InfusionRecipes.Resonating r) {
            super(RESONATING, id, 56);
            this.r = r;
        }

        @Override
        public List<EmiIngredient> getInputs() {
            // before comes first, then each cost in order, matching the left-to-right order of the
            // slots in addWidgets.
            List<EmiIngredient> in = new java.util.ArrayList<>();
            in.add(EmiStack.of(r.before()));
            for (ItemStack c : r.costs()) in.add(EmiStack.of(c));
            return in;
        }

        @Override public List<EmiStack> getOutputs() { return List.of(EmiStack.of(r.after())); }

        @Override
        public void addWidgets(WidgetHolder w) {
            w.addSlot(EmiStack.of(r.before()), 1, 6).recipeContext(this);
            int i = 0;
            // Costs run in a row 19 pixels apart from x 24: with four costs, the last sits at 24 +
            // 57 = 81.
            for (ItemStack c : r.costs()) w.addSlot(EmiStack.of(c), 24 + (i++) * 19, 6).recipeContext(this);
            w.addSlot(EmiStack.of(r.after()), 132, 6).large(false).recipeContext(this);
            // The level appears as a Roman numeral, next to the XP figure InfusionRules.xpFor
            // returns for that level.
            w.addText(Component.translatable("jei.artificers_almanac.resonating.level",
                    InfusionText.roman(r.level()), InfusionRules.xpFor(r.level())), 0, 30, TEXT, false);
            // Second line names the table tier that InfusionRituals.tierFor maps this level to.
            w.addText(Component.translatable("jei.artificers_almanac.resonating.table",
                    InfusionRituals.tierFor(r.level()).displayName()), 0, 42, TEXT, false);
            // The legendary note shares the level line's row, offset to x 88 so the two don't
            // overlap at the left edge.
            if (InfusionRituals.cost(r.level()).legendary())
                w.addText(Component.translatable("jei.artificers_almanac.resonating.legendary"), 88, 30, TEXT, false);
        }
    }
}
