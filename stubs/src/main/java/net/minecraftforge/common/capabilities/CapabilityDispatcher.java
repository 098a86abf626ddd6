// Stand-in for Forge, written for this project: the capabilities attached to one entity/block entity — gather() posts AttachCapabilitiesEvent; saved as the "ForgeCaps" tag.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

import java.util.Map;

public final class CapabilityDispatcher implements ICapabilityProvider {
    private final Map<ResourceLocation, ICapabilityProvider> caps;
    private boolean valid = true;

    private CapabilityDispatcher(Map<ResourceLocation, ICapabilityProvider> caps) { this.caps = caps; }

    public static <T> CapabilityDispatcher gather(Class<T> type, T obj) {
        AttachCapabilitiesEvent<T> event = new AttachCapabilitiesEvent<>(type, obj);
        MinecraftForge.EVENT_BUS.post(event);
        return new CapabilityDispatcher(event.getCapabilities());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (valid) for (ICapabilityProvider p : caps.values()) {
            LazyOptional<T> r = p.getCapability(cap, side);
            if (r.isPresent()) return r;
        }
        return LazyOptional.empty();
    }

    /**
     * This only hides the capabilities until revive(), whereas Forge's dispatcher invalidate runs
     * the listeners added during AttachCapabilitiesEvent.
     */
    public void invalidate() { valid = false; }

    public void revive() { valid = true; }

    @SuppressWarnings("unchecked")
    public void save(CompoundTag owner) {
        CompoundTag tag = new CompoundTag();
        caps.forEach((k, p) -> { if (p instanceof INBTSerializable<?> s) tag.m_128365_(k.toString(), ((INBTSerializable<Tag>) s).serializeNBT()); });
        if (!tag.m_128456_()) owner.m_128365_("ForgeCaps", tag);
    }

    @SuppressWarnings("unchecked")
    public void load(CompoundTag owner) {
        if (!(owner.m_128423_("ForgeCaps") instanceof CompoundTag tag)) return;
        caps.forEach((k, p) -> {
            Tag t = tag.m_128423_(k.toString());
            if (t != null && p instanceof INBTSerializable<?> s) ((INBTSerializable<Tag>) s).deserializeNBT(t);
        });
    }
}
