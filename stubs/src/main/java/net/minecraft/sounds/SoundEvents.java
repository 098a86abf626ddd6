// Stand-in for Minecraft, written for this project: the vanilla sounds the mod plays, registered under their ids.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only these sounds, each registered when the class loads; Minecraft's class holds every
 * vanilla sound.
 */
public final class SoundEvents {
    public static final SoundEvent f_11665_ = register("block.anvil.destroy");
    public static final SoundEvent f_11671_ = register("block.anvil.use");
    public static final SoundEvent f_11677_ = register("item.armor.equip_iron");
    public static final SoundEvent f_11679_ = register("item.armor.equip_netherite");
    public static final SoundEvent f_11713_ = register("item.book.page_turn");
    public static final SoundEvent f_11736_ = register("block.beacon.activate");
    public static final SoundEvent f_11738_ = register("block.beacon.deactivate");
    public static final SoundEvent f_11887_ = register("block.enchantment_table.use");
    public static final SoundEvent f_11897_ = register("entity.ender_eye.death");
    public static final SoundEvent f_11937_ = register("block.fire.extinguish");
    public static final SoundEvent f_11983_ = register("block.glass.break");
    public static final SoundEvent f_11998_ = register("block.grindstone.use");
    public static final SoundEvent f_12052_ = register("entity.illusioner.mirror_move");
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    public static final SoundEvent f_12471_ = register("block.smithing_table.use");
    public static final SoundEvent f_12496_ = register("ui.toast.challenge_complete");
    public static final SoundEvent f_12549_ = register("entity.witch.celebrate");
    public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");
    public static final SoundEvent f_184214_ = register("item.bundle.drop_contents");
    public static final SoundEvent f_184215_ = register("item.bundle.insert");
    public static final SoundEvent f_184216_ = register("item.bundle.remove_one");
    public static final SoundEvent f_276532_ = register("block.amethyst_block.resonate");

    private SoundEvents() {}

    private static SoundEvent register(String id) {
        ResourceLocation key = new ResourceLocation("minecraft", id);
        return BuiltInRegistries.registry(Registries.f_256840_).register(key, SoundEvent.m_262824_(key));
    }
}
