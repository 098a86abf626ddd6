// Stand-in for Iron's Spellbooks, written for this project: the mana bar overlay; only its anchor choices are used.
package io.redspace.ironsspellbooks.gui.overlays;

public class ManaBarOverlay {
    public enum Anchor { Hunger, XP, Center, TopLeft, TopRight, BottomLeft, BottomRight }
}
