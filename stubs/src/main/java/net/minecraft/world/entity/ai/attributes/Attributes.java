// Stand-in for Minecraft, written for this project: the vanilla attributes the mod and living entities use, registered under their ids.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Attributes {
    public static final Attribute MAX_HEALTH = register("generic.max_health", 20, 1, 1024);
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7, 0, 1024);
    public static final Attribute f_22281_ = register("generic.attack_damage", 2, 0, 2048);
    public static final Attribute f_22283_ = register("generic.attack_speed", 4, 0, 1024);
    public static final Attribute f_22284_ = register("generic.armor", 0, 0, 30);

    private static Attribute register(String id, double def, double min, double max) {
        return BuiltInRegistries.f_256951_.register(new ResourceLocation("minecraft", id),
                new RangedAttribute("attribute.name." + id, def, min, max).setSyncable(true));
    }
}
