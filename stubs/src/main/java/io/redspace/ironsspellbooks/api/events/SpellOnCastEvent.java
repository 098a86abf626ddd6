// Stand-in for Iron's Spellbooks, written for this project: posted as a player's spell fires, before mana is spent; listeners may change its level and mana cost.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class SpellOnCastEvent extends Event {
    private final Player player;
    private final String spellId;
    private final SchoolType schoolType;
    private final CastSource castSource;
    private int spellLevel;
    private int manaCost;

    public SpellOnCastEvent(Player player, String spellId, int spellLevel, int manaCost, SchoolType schoolType, CastSource castSource) {
        this.player = player;
        this.spellId = spellId;
        this.spellLevel = spellLevel;
        this.manaCost = manaCost;
        this.schoolType = schoolType;
        this.castSource = castSource;
    }

    public Player getEntity() { return player; }

    public String getSpellId() { return spellId; }

    public SchoolType getSchoolType() { return schoolType; }

    public CastSource getCastSource() { return castSource; }

    public int getSpellLevel() { return spellLevel; }

    public void setSpellLevel(int spellLevel) { this.spellLevel = spellLevel; }

    public int getManaCost() { return manaCost; }

    public void setManaCost(int manaCost) { this.manaCost = manaCost; }
}
