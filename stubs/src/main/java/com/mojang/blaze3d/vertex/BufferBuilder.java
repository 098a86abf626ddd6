// Stand-in for Minecraft, written for this project: a buffer that records its begun mode and format; draws nothing.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    public VertexFormat.Mode mode;
    public VertexFormat format;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }
}
