// Stand-in for Iron's Spellbooks, written for this project: the spells an item holds, kept in its NBT tag under "ISB_Spells".
package io.redspace.ironsspellbooks.api.spells;

import java.util.ArrayList;
import java.util.List;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public interface ISpellContainer {
    String KEY = "ISB_Spells";

    SpellData getSpellAtIndex(int index);

    void save(ItemStack stack);

    static boolean isSpellContainer(ItemStack stack) {
        return stack.m_41783_() != null && stack.m_41783_().m_128441_(KEY);
    }

    static ISpellContainer get(ItemStack stack) {
        List<SpellData> spells = new ArrayList<>();
        CompoundTag tag = isSpellContainer(stack) ? stack.m_41783_().m_128469_(KEY) : new CompoundTag();
        for (int i = 0; tag.m_128441_("s" + i); i++) {
            CompoundTag s = tag.m_128469_("s" + i);
            spells.add(new SpellData(SpellRegistry.getSpell(s.m_128461_("id")), s.m_128451_("level")));
        }
        return new Simple(spells);
    }

    static ISpellContainer getOrCreate(ItemStack stack) {
        ISpellContainer c = get(stack);
        if (!isSpellContainer(stack)) c.save(stack);
        return c;
    }

    static void set(ItemStack stack, ISpellContainer container) {
        container.save(stack);
    }

    static void remove(ItemStack stack) {
        if (stack.m_41783_() != null) stack.m_41783_().m_128473_(KEY);
    }

    static ISpellContainer createImbuedContainer(AbstractSpell spell, int level, ItemStack stack) {
        ISpellContainer c = new Simple(List.of(new SpellData(spell, level)));
        c.save(stack);
        return c;
    }

    static ISpellContainer createScrollContainer(AbstractSpell spell, int level, ItemStack stack) {
        return createImbuedContainer(spell, level, stack);
    }

    record Simple(List<SpellData> spells) implements ISpellContainer {
        public SpellData getSpellAtIndex(int index) {
            return index >= 0 && index < spells.size() ? spells.get(index) : SpellData.EMPTY;
        }

        public void save(ItemStack stack) {
            CompoundTag tag = new CompoundTag();
            for (int i = 0; i < spells.size(); i++) {
                CompoundTag s = new CompoundTag();
                s.m_128359_("id", spells.get(i).getSpell().getSpellId());
                s.m_128405_("level", spells.get(i).getLevel());
                tag.m_128365_("s" + i, s);
            }
            stack.m_41784_().m_128365_(KEY, tag);
        }
    }
}
