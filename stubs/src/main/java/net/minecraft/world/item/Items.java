// Stand-in for Minecraft, written for this project: the vanilla items the mod and its data name, registered under their usual ids.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item f_42127_ = register("barrier", new Item(new Item.Properties()));
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    public static final Item f_42690_ = register("enchanted_book", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /**
     * Glass, chest, ender chest, the planks, obsidian and end stone are registered here as plain
     * items, while in Minecraft they are block items that place their blocks.
     */
    public static final Item f_41904_ = register("glass", new Item(new Item.Properties()));
    public static final Item GLASS = f_41904_;
    public static final Item f_42656_ = register("name_tag", new Item(new Item.Properties()));
    public static final Item f_42686_ = register("nether_star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final Item BOOK = register("book", new Item(new Item.Properties()));
    public static final Item WRITABLE_BOOK = register("writable_book", new Item(new Item.Properties().m_41487_(1)));
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    public static final Item CHEST = register("chest", new Item(new Item.Properties()));
    public static final Item ENDER_CHEST = register("ender_chest", new Item(new Item.Properties()));

    private Items() {}

    static {
        // Items only the datapack names (the materials' ingredients).
        for (String id : new String[]{
                "iron_ingot", "gold_ingot", "copper_ingot", "netherite_scrap", "netherite_ingot", "diamond",
                "amethyst_shard", "lapis_lazuli", "quartz", "prismarine_crystals", "echo_shard", "oak_planks",
                "birch_planks", "dark_oak_planks", "cherry_planks", "crimson_planks", "warped_planks", "bone",
                "leather", "feather", "string", "slime_ball", "honeycomb", "phantom_membrane", "rabbit_foot",
                "ghast_tear", "shulker_shell", "nautilus_shell", "flint", "brick", "nether_brick", "prismarine_shard",
                "obsidian", "crying_obsidian", "end_stone", "redstone", "glowstone_dust", "ender_pearl", "blaze_rod",
                "ender_eye", "dragon_breath", "heart_of_the_sea"})
            register(id, new Item(new Item.Properties()));
    }

    private static Item register(String id, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", id), item);
    }
}
