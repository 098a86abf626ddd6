// Stand-in for Lodestone, written for this project: a Lodestone particle kind.
package team.lodestar.lodestone.systems.particle.world.type;

public class LodestoneWorldParticleType {
}
