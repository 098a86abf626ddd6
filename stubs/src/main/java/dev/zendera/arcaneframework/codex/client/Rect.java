// Stand-in for Arcane Framework, written for this project: a screen rectangle.
package dev.zendera.arcaneframework.codex.client;

public record Rect(int x, int y, int w, int h) {
    public int right() {
        return x + w;
    }

    public int bottom() {
        return y + h;
    }

    public boolean contains(double px, double py) {
        return px >= x && py >= y && px < right() && py < bottom();
    }
}
