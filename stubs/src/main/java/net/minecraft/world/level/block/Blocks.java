// Stand-in for Minecraft, written for this project: the vanilla blocks the mod names, registered under their usual ids.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    /**
     * In Minecraft, air is an AirBlock built with air() and replaceable(); here it is a plain
     * Block without either.
     */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_().m_222994_()));
    public static final Block f_152480_ = register("light", new LightBlock(Properties.m_284310_().m_60910_().m_222994_()
            .m_60953_(s -> s.m_61143_(LightBlock.f_153657_))));
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F).m_60955_()));
    public static final Block f_50330_ = register("redstone_block", new PoweredBlock(Properties.m_284310_().m_60913_(5.0F, 6.0F)));

    private Blocks() {}

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation("minecraft", id), block);
    }
}
