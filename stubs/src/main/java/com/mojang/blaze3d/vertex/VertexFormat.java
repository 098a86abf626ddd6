// Stand-in for Minecraft, written for this project: a vertex format name and draw mode, kept as plain values.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { LINES, QUADS, TRIANGLES, TRIANGLE_STRIP }
}
