// Stand-in for EMI, written for this project: a texture piece drawn in a recipe.
package dev.emi.emi.api.render;

public record EmiTexture(String name) {
    public static final EmiTexture EMPTY_ARROW = new EmiTexture("empty_arrow");
}
