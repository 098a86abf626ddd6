// Stand-in for Minecraft, written for this project: the armour model layers the mod asks for.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/**
 * This stub holds only six armour layers; Minecraft's ModelLayers names many more entity layers.
 */
public class ModelLayers {
    public static final ModelLayerLocation f_171164_ = layer("player", "inner_armor");
    public static final ModelLayerLocation f_171165_ = layer("player", "outer_armor");
    public static final ModelLayerLocation f_171167_ = layer("player_slim", "inner_armor");
    public static final ModelLayerLocation f_171168_ = layer("player_slim", "outer_armor");
    public static final ModelLayerLocation f_171208_ = layer("armor_stand", "inner_armor");
    public static final ModelLayerLocation f_171261_ = layer("armor_stand", "outer_armor");

    private static ModelLayerLocation layer(String model, String layer) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", model), layer);
    }
}
