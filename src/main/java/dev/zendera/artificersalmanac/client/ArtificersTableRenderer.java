package dev.zendera.artificersalmanac.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.zendera.artificersalmanac.block.ArtificersTableBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Floating, gently rotating display of the Artificer's Table's item, with a slight sine-time
 * bob as the "hovering" feedback.
 */
public class ArtificersTableRenderer implements BlockEntityRenderer<ArtificersTableBlockEntity> {
    public ArtificersTableRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(ArtificersTableBlockEntity be, float partialTick, PoseStack pose,
                        MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        ItemStack stack = be.display();
        // An empty stack draws nothing. A missing level also ends here, because time and light
        // both read it.
        if (stack.m_41619_() || be.m_58904_() == null) {
            return;
        }
        // Adding partialTick to the tick count keeps the bob and spin smooth between ticks.
        float time = be.m_58904_().m_46467_() + partialTick;
        // This must stay paired with the pop below. Otherwise the translate, rotate and scale leak into
        // whatever renders next.
        pose.m_85836_();
        // The bob has an amplitude of 0.06 around a height of 1.2. Its period is 2π/0.07, about 90
        // ticks.
        pose.m_85837_(0.5, 1.2 + Math.sin(time * 0.07) * 0.06, 0.5);
        // The angle grows by 1.5 per tick, so 240 ticks give 360.
        pose.m_252781_(Axis.f_252436_.m_252977_(time * 1.5F));
        pose.m_85841_(0.75F, 0.75F, 0.75F);
        int light = LevelRenderer.m_109541_(be.m_58904_(), be.m_58899_().m_7494_());
        Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED, light,
                OverlayTexture.f_118083_, pose, bufferSource, be.m_58904_(), 0);
        pose.m_85849_();
    }
}
