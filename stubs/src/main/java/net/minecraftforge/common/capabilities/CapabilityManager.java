// Stand-in for Forge, written for this project: hands out one Capability per type (by class name).
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CapabilityManager {
    private static final Map<String, Capability<?>> CAPS = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> token) { return (Capability<T>) get(token.getType()); }

    static Capability<?> get(String name) { return CAPS.computeIfAbsent(name, n -> new Capability<>()); }
}
