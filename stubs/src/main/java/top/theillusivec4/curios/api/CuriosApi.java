// Stand-in for Curios, written for this project: a player, or an entity the data gives slots, has a curios inventory with the slot types the loaded curios data gives its entity type, kept per entity UUID; a stack fits a slot when its item is tagged curios:<slot> or curios:curio.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CuriosApi {
    public static final String MODID = "curios";
    private static final Map<UUID, Inventory> INVENTORIES = new HashMap<>();

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        if (!(entity instanceof Player) && Curios.slots(entity).isEmpty()) return LazyOptional.empty();
        // The inventory is kept per UUID, and its slots are fixed when it is first made, so a
        // later data reload does not resize it; Curios instead gives each entity a capability that
        // follows the reloaded slot data.
        Inventory inv = INVENTORIES.computeIfAbsent(entity.m_20148_(), k -> new Inventory(Curios.slots(entity)));
        inv.entity = entity;
        return LazyOptional.of(() -> inv);
    }

    public static boolean isStackValid(SlotContext context, ItemStack stack) {
        return stack.m_204117_(tag(context.identifier())) || stack.m_204117_(tag("curio"));
    }

    private static TagKey<net.minecraft.world.item.Item> tag(String name) {
        return TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(MODID, name));
    }

    private static final class Inventory implements ICuriosItemHandler {
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();
        private LivingEntity entity;

        Inventory(Map<String, Integer> slots) {
            slots.forEach((id, n) -> curios.put(id, new Stacks(n)));
        }

        public Map<String, ICurioStacksHandler> getCurios() { return curios; }

        public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
            List<SlotResult> out = new ArrayList<>();
            curios.forEach((id, h) -> {
                for (int i = 0; i < h.getStacks().getSlots(); i++) {
                    ItemStack s = h.getStacks().getStackInSlot(i);
                    // Every result is marked not cosmetic and visible, because this inventory
                    // keeps no cosmetic stacks or render toggles.
                    if (!s.m_41619_() && filter.test(s)) out.add(new SlotResult(new SlotContext(id, entity, i, false, true), s));
                }
            });
            return out;
        }
    }

    private static final class Stacks implements ICurioStacksHandler, IDynamicStackHandler {
        private final ItemStack[] stacks;

        Stacks(int size) {
            stacks = new ItemStack[size];
            java.util.Arrays.fill(stacks, ItemStack.f_41583_);
        }

        public IDynamicStackHandler getStacks() { return this; }

        public int getSlots() { return stacks.length; }

        public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

        public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }
    }
}
