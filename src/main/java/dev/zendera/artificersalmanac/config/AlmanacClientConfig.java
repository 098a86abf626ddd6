/*
 * Declares the Almanac's client options on one Forge config builder and freezes them into SPEC.
 * Values are read through get, which falls back to each option's default until the spec has been
 * loaded.
 */
package dev.zendera.artificersalmanac.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** Client-side settings of the Almanac. */
public final class AlmanacClientConfig {

    /**
     * Static fields initialise top to bottom, so each option defined on this builder must come
     * before the build call that creates SPEC.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue INVENTORY_BUTTON = BUILDER
            .comment("Show the Almanac button in the survival inventory, next to the recipe book.",
                    "Turned off, the Almanac still opens from its item and its key (Options > Controls, unbound by default).")
            .define("inventoryButton", true);

    /**
     * Accepted range is -1000 to 1000, and the default 0 keeps the usual position; the Y offset
     * below uses the same bounds.
     */
    public static final ForgeConfigSpec.IntValue INVENTORY_BUTTON_X = BUILDER
            .comment("Moves the inventory button sideways from its usual spot, in GUI pixels (negative = left).",
                    "Use it when another mod's button sits in the same place.")
            .defineInRange("inventoryButtonOffsetX", 0, -1000, 1000);

    public static final ForgeConfigSpec.IntValue INVENTORY_BUTTON_Y = BUILDER
            .comment("Moves the inventory button up or down from its usual spot, in GUI pixels (negative = up).")
            .defineInRange("inventoryButtonOffsetY", 0, -1000, 1000);

    public static final ForgeConfigSpec.BooleanValue INVENTORY_CELL_SLOT = BUILDER
            .comment("Show the mana cell slot in the survival inventory (above or in place of the spellbook slot).",
                    "Turned off, the cell stays in its Curios slot (the Curios button of the inventory opens it).")
            .define("inventoryManaCellSlot", true);

    /**
     * Defaults to false, unlike the two boolean switches above, which default to true.
     */
    public static final ForgeConfigSpec.BooleanValue SHOW_MISSING_MODS = BUILDER
            .comment("Show mods that are not installed on the Mods page of the Almanac (greyed out, with how much they would add).")
            .define("showMissingMods", false);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private AlmanacClientConfig() {}

    /** Returns the configured value, or its default while the config is not loaded yet. */
    public static <T> T get(ForgeConfigSpec.ConfigValue<T> v) {
        // Before loading, get(INVENTORY_BUTTON) yields true and get(INVENTORY_BUTTON_X) yields 0.
        return SPEC.isLoaded() ? v.get() : v.getDefault();
    }
}
