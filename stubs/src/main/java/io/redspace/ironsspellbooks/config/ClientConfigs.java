// Stand-in for Iron's Spellbooks, written for this project: client settings for the mana bar's place.
package io.redspace.ironsspellbooks.config;

import io.redspace.ironsspellbooks.gui.overlays.ManaBarOverlay;

import net.minecraftforge.common.ForgeConfigSpec;

public class ClientConfigs {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.ConfigValue<ManaBarOverlay.Anchor> MANA_BAR_ANCHOR = BUILDER.defineEnum("manaBarAnchor", ManaBarOverlay.Anchor.Hunger);
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_BAR_X_OFFSET = BUILDER.defineInRange("manaBarXOffset", 0, -1000, 1000);
    public static final ForgeConfigSpec.ConfigValue<Integer> MANA_BAR_Y_OFFSET = BUILDER.defineInRange("manaBarYOffset", 0, -1000, 1000);
}
