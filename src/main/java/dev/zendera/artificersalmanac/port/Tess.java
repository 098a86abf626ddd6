/*
 * Fetches the shared Tesselator's BufferBuilder, starts it with the given mode and vertex format,
 * and returns it ready for vertices.
 */
package dev.zendera.artificersalmanac.port;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

/** Begins drawing into the shared tesselator buffer. */
public final class Tess {
    private Tess() {}

    public static BufferBuilder begin(VertexFormat.Mode mode, VertexFormat format) {
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(mode, format);
        return buffer;
    }
}
