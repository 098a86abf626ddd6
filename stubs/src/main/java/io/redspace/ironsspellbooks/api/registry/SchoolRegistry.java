// Stand-in for Iron's Spellbooks, written for this project: the nine spell schools, looked up by id or by focus item.
package io.redspace.ironsspellbooks.api.registry;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;

public class SchoolRegistry {
    private static final int[] COLORS = {0xF05A28, 0x8FE0FF, 0x5CC8F0, 0xFFE680, 0xB070F0, 0xB01830, 0xC8C8A0, 0x70C040, 0x6A3FA0};
    /**
     * A plain map filled once by the static block below, not a Forge registry as in Iron's
     * Spellbooks, so only the nine schools built here ever exist.
     */
    public static final Schools REGISTRY = new Schools();
    public static final ResourceLocation FIRE_RESOURCE = new ResourceLocation("irons_spellbooks", "fire");

    static {
        for (int i = 0; i < AttributeRegistry.SCHOOLS.length; i++) {
            String n = AttributeRegistry.SCHOOLS[i];
            int color = COLORS[i];
            ResourceLocation id = new ResourceLocation("irons_spellbooks", n);
            REGISTRY.map.put(id, new SchoolType(id, TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("irons_spellbooks", n + "_focus")),
                    Component.m_237115_("school.irons_spellbooks." + n).m_130938_(s -> s.m_178520_(color)),
                    AttributeRegistry.BY_NAME.get(n + "_spell_power"), AttributeRegistry.BY_NAME.get(n + "_magic_resist")));
        }
    }

    public static SchoolType getSchoolFromFocus(ItemStack stack) {
        for (SchoolType s : REGISTRY)
            if (stack.m_204117_(s.getFocus())) return s;
        return null;
    }

    public static final class Schools implements Supplier<Schools>, Iterable<SchoolType> {
        private final Map<ResourceLocation, SchoolType> map = new LinkedHashMap<>();

        public Schools get() { return this; }

        public SchoolType getValue(ResourceLocation id) { return map.get(id); }

        public boolean containsKey(ResourceLocation id) { return map.containsKey(id); }

        public Collection<SchoolType> getValues() { return map.values(); }

        public Iterator<SchoolType> iterator() { return map.values().iterator(); }
    }
}
