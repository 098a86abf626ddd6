// Stand-in for Minecraft, written for this project: the outcome of using an item or block.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    public boolean consumesAction() { return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL; }

    public static InteractionResult m_19078_(boolean client) { return client ? SUCCESS : CONSUME; }
}
