// Stand-in for Iron's Spellbooks, written for this project: the spells, one or more per school, plus the empty spell "none".
package io.redspace.ironsspellbooks.api.registry;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import net.minecraft.resources.ResourceLocation;

public class SpellRegistry {
    private static final Map<ResourceLocation, AbstractSpell> SPELLS = new LinkedHashMap<>();
    private static final AbstractSpell NONE = add("none", "fire", CastType.NONE, 0, 0, 0, SpellRarity.COMMON, 0);

    static {
        add("firebolt", "fire", CastType.INSTANT, 15, 5, 10, SpellRarity.COMMON, 5);
        add("fire_breath", "fire", CastType.CONTINUOUS, 5, 1, 10, SpellRarity.UNCOMMON, 1);
        add("icicle", "ice", CastType.INSTANT, 15, 4, 10, SpellRarity.COMMON, 4);
        add("lightning_bolt", "lightning", CastType.INSTANT, 50, 10, 10, SpellRarity.RARE, 8);
        add("heal", "holy", CastType.INSTANT, 20, 5, 10, SpellRarity.COMMON, -4);
        add("magic_missile", "ender", CastType.INSTANT, 15, 5, 10, SpellRarity.COMMON, 4);
        add("blood_slash", "blood", CastType.INSTANT, 30, 5, 5, SpellRarity.UNCOMMON, 6);
        add("fang_strike", "evocation", CastType.INSTANT, 30, 5, 10, SpellRarity.COMMON, 5);
        add("poison_arrow", "nature", CastType.INSTANT, 25, 5, 10, SpellRarity.UNCOMMON, 5);
        add("sonic_boom", "eldritch", CastType.INSTANT, 100, 20, 3, SpellRarity.EPIC, 12);
    }

    private static AbstractSpell add(String name, String school, CastType type, int cost, int costPerLevel, int maxLevel,
                                     SpellRarity rarity, float damage) {
        AbstractSpell s = new AbstractSpell(name, school, type, cost, costPerLevel, maxLevel, rarity, damage) {};
        SPELLS.put(s.getSpellResource(), s);
        return s;
    }

    public static AbstractSpell none() {
        return NONE;
    }

    public static AbstractSpell getSpell(ResourceLocation id) {
        return id == null ? NONE : SPELLS.getOrDefault(id, NONE);
    }

    public static AbstractSpell getSpell(String id) {
        return getSpell(ResourceLocation.m_135820_(id));
    }

    public static List<AbstractSpell> getEnabledSpells() {
        return SPELLS.values().stream().filter(AbstractSpell::isEnabled).toList();
    }

    public static List<AbstractSpell> getSpellsForSchool(SchoolType school) {
        return SPELLS.values().stream().filter(s -> s != NONE && s.getSchoolType() == school).toList();
    }
}
