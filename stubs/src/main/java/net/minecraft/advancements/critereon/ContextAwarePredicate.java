// Stand-in for Minecraft, written for this project: the "player" condition of a criterion (only "any" exists here).
package net.minecraft.advancements.critereon;

public final class ContextAwarePredicate {
    public static final ContextAwarePredicate f_285567_ = new ContextAwarePredicate();

    private ContextAwarePredicate() {}
}
