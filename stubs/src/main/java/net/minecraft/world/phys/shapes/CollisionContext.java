// Stand-in for Minecraft, written for this project: who a shape is asked for (no physics here).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
}
