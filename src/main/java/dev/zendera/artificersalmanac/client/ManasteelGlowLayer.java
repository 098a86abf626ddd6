/*
 * Draws an extra glow pass over each of the four armour slots whose stack is a
 * ManaforgedArmorItem, coloured from the stack's armour core. runeTint turns the core's school
 * colour into a brightened RGB int. The render method scales that colour by a sine pulse and uses
 * the inner model and a _2 texture for legs, or the outer model and a _1 texture for the other
 * slots. It then enables only that slot's parts before drawing. The two models are shared across
 * slots and calls, so their part flags are reset for every piece.
 */
package dev.zendera.artificersalmanac.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.item.ManaforgedArmorItem;
import dev.zendera.artificersalmanac.port.Components;
import dev.zendera.artificersalmanac.recipe.CoreArmorRecipe;
import dev.zendera.artificersalmanac.registry.ModComponents;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;

import net.minecraft.client.model.HumanoidArmorModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Draws a pulsing, full-bright glow texture over each manaforged armour
 * piece the entity wears, tinted by the armour core's school.
 */
public class ManasteelGlowLayer<T extends LivingEntity, M extends HumanoidModel<T>>
        extends RenderLayer<T, M> {

    /**
     * LAYER_* textures are for non-starsteel pieces and STAR_* for starsteel; the _2 variants are
     * used only for the legs slot.
     */
    private static final ResourceLocation LAYER_1 = new ResourceLocation("artificers_almanac",
            "textures/models/armor/manasteel_layer_1_glow.png");
    private static final ResourceLocation LAYER_2 = new ResourceLocation("artificers_almanac",
            "textures/models/armor/manasteel_layer_2_glow.png");
    private static final ResourceLocation STAR_1 = new ResourceLocation("artificers_almanac",
            "textures/models/armor/starsteel_layer_1_glow.png");
    private static final ResourceLocation STAR_2 = new ResourceLocation("artificers_almanac",
            "textures/models/armor/starsteel_layer_2_glow.png");

    /**
     * inner is drawn only for LEGS; outer serves HEAD, CHEST and FEET.
     */
    private final HumanoidArmorModel<T> inner;
    private final HumanoidArmorModel<T> outer;

    public ManasteelGlowLayer(RenderLayerParent<T, M> parent,
                              HumanoidArmorModel<T> inner,
                              HumanoidArmorModel<T> outer) {
        super(parent);
        this.inner = inner;
        this.outer = outer;
    }

    /**
     * A brightened version of the armour core's school colour, or white when
     * the stack has no core or the school has no colour.
     */
    private static int runeTint(ItemStack s) {
        // White doubles as the "no colour" signal that the render method checks to swap in the
        // starsteel aura colour.
        CoreArmorRecipe.ArmorCore core = Components.get(s, ModComponents.ARMOR_CORE);
        if (core == null) return 0xFFFFFF;
        // A school string that yields a null id falls through to the white return below.
        var id = ResourceLocation.m_135820_(core.school());
        SchoolType school = id == null ? null : SchoolRegistry.REGISTRY.get().getValue(id);
        if (school == null || school.getDisplayName().m_7383_().m_131135_() == null) return 0xFFFFFF;
        int c = school.getDisplayName().m_7383_().m_131135_().m_131265_();
        // Red is doubled plus 40 while green and blue only gain 40, each capped at 255; e.g.
        // 0x3366CC gives 51*2+40=142, 102+40=142, 204+40=244, i.e. 0x8E8EF4.
        return Math.min(255, ((c >> 16) & 0xFF) * 2 + 40) << 16
                | Math.min(255, ((c >> 8) & 0xFF) + 40) << 8
                | Math.min(255, (c & 0xFF) + 40);
    }

    /**
     * One full shimmer cycle takes 2π/0.08, about 78.5 ticks of ageInTicks.
     */
    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity,
                        float limbSwing, float limbSwingAmount, float partialTick,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // 0.4..1.0 intensity shimmer
        float pulse = 0.7f + 0.3f * (float) Math.sin(ageInTicks * 0.08f);

        // Each slot is handled on its own, so a mix of manaforged and other pieces glows only on
        // the manaforged ones.
        for (EquipmentSlot slot : new EquipmentSlot[] { EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                                                        EquipmentSlot.LEGS,   EquipmentSlot.FEET }) {
            ItemStack worn = entity.m_6844_(slot);
            if (!(worn.m_41720_() instanceof ManaforgedArmorItem manaforged)) continue;

            // Starsteel with no core colour uses the configured aura colour
            boolean star = manaforged.starsteel();
            int tint = runeTint(worn);
            // Any tint that comes out exactly 0xFFFFFF triggers the aura colour, including a
            // school colour that brightens to white.
            if (star && tint == 0xFFFFFF) tint = AlmanacConfig.get(AlmanacConfig.STARSTEEL_AURA);
            // Packs alpha 0xFF plus each channel scaled by pulse and truncated; e.g. 0x8E8EF4 at
            // pulse 0.5 gives 71, 71, 122, i.e. 0xFF47477A.
            int light = 0xFF000000
                    | ((int) (((tint >> 16) & 0xFF) * pulse) << 16)
                    | ((int) (((tint >> 8) & 0xFF) * pulse) << 8)
                    | (int) ((tint & 0xFF) * pulse);

            HumanoidArmorModel<T> base = slot == EquipmentSlot.LEGS ? this.inner : this.outer;
            ResourceLocation glow = slot == EquipmentSlot.LEGS
                    ? (star ? STAR_2 : LAYER_2) : (star ? STAR_1 : LAYER_1);

            // The parent model is applied to base before visibility is set. m_8009_(false) runs
            // before the switch because the switch only ever sets flags to true, and the same
            // model carries flags over from the previous piece.
            HumanoidModel<T> parent = this.m_117386_();
            parent.m_102872_(base);
            base.m_8009_(false);

            switch (slot) {
                case HEAD -> { base.f_102808_.f_104207_ = true; base.f_102809_.f_104207_ = true; }
                case CHEST -> {
                    base.f_102810_.f_104207_ = true;
                    base.f_102811_.f_104207_ = true;
                    base.f_102812_.f_104207_ = true;
                }
                case LEGS -> {
                    base.f_102810_.f_104207_ = true;
                    base.f_102813_.f_104207_ = true;
                    base.f_102814_.f_104207_ = true;
                }
                // Only FEET reaches default, as the loop yields just four slots; it shares
                // f_102813_/f_102814_ with LEGS but on the outer model.
                default -> { base.f_102813_.f_104207_ = true; base.f_102814_.f_104207_ = true; }
            }

            // Render at full brightness
            base.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110488_(glow)),
                    15728880, OverlayTexture.f_118083_,
                    ((light >> 16) & 0xFF) / 255f, ((light >> 8) & 0xFF) / 255f, (light & 0xFF) / 255f,
                    ((light >>> 24) & 0xFF) / 255f);
        }
    }
}
