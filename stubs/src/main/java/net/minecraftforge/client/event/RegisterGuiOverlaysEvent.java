// Stand-in for Forge, written for this project: registers HUD overlays, under the registering mod's namespace, into ForgeGui's ordered list above or below another registered overlay.
package net.minecraftforge.client.event;

import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    private final String namespace;

    public RegisterGuiOverlaysEvent(String namespace) {
        this.namespace = namespace;
    }

    private void add(ResourceLocation other, int offset, String id, IGuiOverlay overlay) {
        List<Map.Entry<ResourceLocation, IGuiOverlay>> list = ForgeGui.overlays();
        ResourceLocation key = new ResourceLocation(namespace, id);
        // Registering an id a second time drops the old entry and places the new one, whereas
        // Forge throws IllegalArgumentException for an overlay that is already registered.
        list.removeIf(e -> e.getKey().equals(key));
        int at = -1;
        for (int i = 0; i < list.size(); i++) if (list.get(i).getKey().equals(other)) at = i + offset;
        if (at < 0) throw new IllegalArgumentException("No overlay " + other + " to place " + key + " against");
        list.add(at, Map.entry(key, overlay));
    }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        add(other, 1, id, overlay);
    }

    public void registerBelow(ResourceLocation other, String id, IGuiOverlay overlay) {
        add(other, 0, id, overlay);
    }
}
