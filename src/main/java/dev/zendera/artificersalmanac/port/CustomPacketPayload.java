/*
 * Payloads expose a Type record whose only content is a ResourceLocation id.
 */
package dev.zendera.artificersalmanac.port;

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
