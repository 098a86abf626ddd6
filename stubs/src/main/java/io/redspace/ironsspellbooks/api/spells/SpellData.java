// Stand-in for Iron's Spellbooks, written for this project: a spell with its level, as held in a spell container.
package io.redspace.ironsspellbooks.api.spells;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

public class SpellData {
    public static final SpellData EMPTY = new SpellData(SpellRegistry.none(), 0);

    private final AbstractSpell spell;
    private final int level;

    public SpellData(AbstractSpell spell, int level) {
        this.spell = spell;
        this.level = level;
    }

    public AbstractSpell getSpell() {
        return spell;
    }

    public int getLevel() {
        return level;
    }
}
