// Stand-in for Lodestone, written for this project: Lodestone's particle kinds.
package team.lodestar.lodestone.registry.common.particle;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public class LodestoneParticleRegistry {
    public static final DeferredRegister<LodestoneWorldParticleType> PARTICLES =
            DeferredRegister.create(ResourceKey.createRegistryKey(new ResourceLocation("particle_type")), "lodestone");
    /**
     * Each entry makes a bare empty LodestoneWorldParticleType, unlike Lodestone, whose particle
     * types are real registered particle types.
     */
    public static final RegistryObject<LodestoneWorldParticleType> WISP_PARTICLE = PARTICLES.register("wisp", LodestoneWorldParticleType::new);
    public static final RegistryObject<LodestoneWorldParticleType> SPARK_PARTICLE = PARTICLES.register("spark", LodestoneWorldParticleType::new);
    public static final RegistryObject<LodestoneWorldParticleType> STAR_PARTICLE = PARTICLES.register("star", LodestoneWorldParticleType::new);
    public static final RegistryObject<LodestoneWorldParticleType> TWINKLE_PARTICLE = PARTICLES.register("twinkle", LodestoneWorldParticleType::new);
}
