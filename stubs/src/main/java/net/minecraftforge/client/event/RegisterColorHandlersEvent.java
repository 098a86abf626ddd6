// Stand-in for Forge, written for this project: collects item colour handlers per item; colour(stack, tint) asks the registered one.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.color.item.ItemColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class RegisterColorHandlersEvent extends Event {
    public static class Item extends RegisterColorHandlersEvent {
        public final Map<net.minecraft.world.item.Item, ItemColor> colors = new HashMap<>();

        public void register(ItemColor color, ItemLike... items) {
            for (ItemLike i : items) colors.put(i.m_5456_(), color);
        }

        public int colour(ItemStack stack, int tintIndex) {
            ItemColor c = colors.get(stack.m_41720_());
            return c == null ? -1 : c.getColor(stack, tintIndex);
        }
    }
}
