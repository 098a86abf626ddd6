// Stand-in for Iron's Spellbooks, written for this project: the spell attributes (mana, regeneration, power, resistance, cooldown and cast time, per school power and resistance), added to every living entity type.
package io.redspace.ironsspellbooks.api.registry;

import java.util.HashMap;
import java.util.Map;

import io.redspace.ironsspellbooks.IronsSpellbooks;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = IronsSpellbooks.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class AttributeRegistry {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.ATTRIBUTE, IronsSpellbooks.MODID);
    static final String[] SCHOOLS = {"fire", "ice", "lightning", "holy", "ender", "blood", "evocation", "nature", "eldritch"};
    static final Map<String, RegistryObject<Attribute>> BY_NAME = new HashMap<>();

    public static final RegistryObject<Attribute> MAX_MANA = add("max_mana", 100, 1_000_000);
    public static final RegistryObject<Attribute> MANA_REGEN = add("mana_regen", 1, 100);
    public static final RegistryObject<Attribute> SPELL_POWER = add("spell_power", 1, 100);
    public static final RegistryObject<Attribute> SPELL_RESIST = add("spell_resist", 1, 100);
    public static final RegistryObject<Attribute> COOLDOWN_REDUCTION = add("cooldown_reduction", 1, 100);
    public static final RegistryObject<Attribute> CAST_TIME_REDUCTION = add("cast_time_reduction", 1, 100);
    public static final RegistryObject<Attribute> SUMMON_DAMAGE = add("summon_damage", 1, 100);

    static {
        for (String s : SCHOOLS) {
            add(s + "_spell_power", 1, 100);
            add(s + "_magic_resist", 1, 100);
        }
    }

    private static RegistryObject<Attribute> add(String name, double def, double max) {
        RegistryObject<Attribute> o = ATTRIBUTES.register(name,
                () -> new RangedAttribute("attribute.irons_spellbooks." + name, def, 0, max));
        BY_NAME.put(name, o);
        return o;
    }

    /** Every living entity type gets the spell attributes (mana, power, resistance...). */
    @SubscribeEvent
    public static void addToEntities(EntityAttributeModificationEvent e) {
        for (var type : e.getTypes()) BY_NAME.values().forEach(a -> e.add(type, a.get()));
    }
}
