// Stand-in for Minecraft, written for this project: structure lookups of a level; no structures are generated, so none are found.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    public StructureStart m_220524_(BlockPos pos, Structure structure) { return StructureStart.INVALID_START; }
}
