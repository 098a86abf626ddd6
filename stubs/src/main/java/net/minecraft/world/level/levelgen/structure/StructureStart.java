// Stand-in for Minecraft, written for this project: a generated structure piece set; here only the empty one, as nothing generates.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart();

    public boolean m_73603_() { return this != INVALID_START; }
}
