// Stand-in for Iron's Spellbooks, written for this project: names of the equipment slots a cast comes from.
package io.redspace.ironsspellbooks.api.magic;

public class SpellSelectionManager {
    public static final String MAINHAND = "mainhand";
    public static final String OFFHAND = "offhand";
}
