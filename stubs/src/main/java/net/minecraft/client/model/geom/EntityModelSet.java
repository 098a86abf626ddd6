// Stand-in for Minecraft, written for this project: bakes a model layer into a fresh part tree.
package net.minecraft.client.model.geom;

public class EntityModelSet {
    public ModelPart m_171103_(ModelLayerLocation layer) {
        return new ModelPart();
    }
}
