// Stand-in for Minecraft, written for this project: the vanilla effects the mod names, registered under their ids.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final MobEffect f_19604_ = register("nausea", MobEffectCategory.HARMFUL, 0x551D4A);
    public static final MobEffect f_19614_ = register("poison", MobEffectCategory.HARMFUL, 0x4E9331);
    public static final MobEffect f_19615_ = register("wither", MobEffectCategory.HARMFUL, 0x352A27);
    public static final MobEffect f_19620_ = register("levitation", MobEffectCategory.HARMFUL, 0xCEFFFF);

    static {
        // These effects share one colour per category and get no constant here; Minecraft gives
        // each its own colour and field.
        for (String id : new String[] {"slowness", "mining_fatigue", "weakness", "blindness", "hunger", "darkness"}) {
            register(id, MobEffectCategory.HARMFUL, 0x404040);
        }
        for (String id : new String[] {"speed", "strength", "regeneration", "resistance", "absorption"}) {
            register(id, MobEffectCategory.BENEFICIAL, 0xC0C0C0);
        }
    }

    private static MobEffect register(String id, MobEffectCategory category, int color) {
        return BuiltInRegistries.f_256974_.register(new ResourceLocation("minecraft", id), new MobEffect(category, color));
    }
}
