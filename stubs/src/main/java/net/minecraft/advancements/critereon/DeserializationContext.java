// Stand-in for Minecraft, written for this project: which advancement a criterion is being read for.
package net.minecraft.advancements.critereon;

import net.minecraft.resources.ResourceLocation;

public class DeserializationContext {
    private final ResourceLocation id;

    public DeserializationContext(ResourceLocation id) { this.id = id; }

    public ResourceLocation getAdvancementId() { return id; }
}
