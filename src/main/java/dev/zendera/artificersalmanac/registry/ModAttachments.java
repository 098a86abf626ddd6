/*
 * Declares four attachment types through Attachments.register. Each one gives a string key, a
 * factory for the default value, a codec and a sync flag. Afterwards, register wires the backing
 * capability and its event handlers onto the two Forge buses. All four types are created in the
 * static initializer, so any access to this class creates them before register runs.
 */
package dev.zendera.artificersalmanac.registry;

import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.CacheState;
import dev.zendera.artificersalmanac.data.CombatState;
import dev.zendera.artificersalmanac.port.Attachments;
import dev.zendera.artificersalmanac.saddle.SaddleTier;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Per-player data carried as {@linkplain dev.zendera.artificersalmanac.port.Attachments Attachments}.
 *
 * <p>{@link AlmanacProgress} is the only synced attachment; the rest stay unsynced.
 */
public final class ModAttachments {

    public static final Attachments.Type<AlmanacProgress> PROGRESS = Attachments.register(
            "progress",
            AlmanacProgress::new,
            AlmanacProgress.CODEC,
            true
    );

    public static final Attachments.Type<CombatState> COMBAT = Attachments.register(
            "combat",
            CombatState::new,
            CombatState.CODEC,
            false
    );

    /**
     * SADDLE and CACHE hand back their NONE constant instead of building a fresh value the way
     * PROGRESS and COMBAT do.
     */
    public static final Attachments.Type<SaddleTier> SADDLE = Attachments.register(
            "saddle",
            () -> SaddleTier.NONE,
            SaddleTier.CODEC,
            false
    );

    public static final Attachments.Type<CacheState> CACHE = Attachments.register(
            "sealed_cache",
            () -> CacheState.NONE,
            CacheState.CODEC,
            false
    );

    private ModAttachments() {}

    /**
     * The Holder class is registered on the mod bus when RegisterCapabilitiesEvent fires. The
     * Events class is registered on the game bus MinecraftForge.EVENT_BUS, which subscribes its
     * static handlers.
     */
    public static void register(IEventBus modBus) {
        modBus.addListener((RegisterCapabilitiesEvent e) -> e.register(Attachments.Holder.class));
        MinecraftForge.EVENT_BUS.register(Attachments.Events.class);
    }
}
