// Stand-in for Minecraft, written for this project: a vertex sink; nothing here draws.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
