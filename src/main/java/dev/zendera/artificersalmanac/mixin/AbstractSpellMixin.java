package dev.zendera.artificersalmanac.mixin;

import dev.zendera.artificersalmanac.infusion.ManaReserve;
import dev.zendera.artificersalmanac.mechanic.Mana;
import dev.zendera.artificersalmanac.mechanic.Overcast;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastResult;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When a spell fails server-side with the low-mana message, the gap is drawn from the mana
 * reserve if there is no overcast debt and the reserve covers it; otherwise Overcast decides
 * whether the cast may go ahead anyway.
 */
@Mixin(value = AbstractSpell.class, remap = false)
public abstract class AbstractSpellMixin {

    @Inject(method = "canBeCastedBy", at = @At("RETURN"), cancellable = true)
    private void artificers_almanac$overcast(int spellLevel, CastSource source, MagicData data, Player player,
                                             CallbackInfoReturnable<CastResult> cir) {
        CastResult result = cir.getReturnValue();
        // Does nothing for successful casts, failures without a message, and the client side.
        if (result.isSuccess() || result.message == null || player.m_9236_().f_46443_) {
            return;
        }
        ComponentContents message = result.message.m_214077_();
        // Only the low-mana failure counts, matched by its translation key.
        if (!(message instanceof TranslatableContents t)
                || !"ui.irons_spellbooks.cast_error_mana".equals(t.m_237508_())) {
            return;
        }
        AbstractSpell self = (AbstractSpell) (Object) this;
        float cost = self.getManaCost(spellLevel);
        // Example: a cost of 50 with 38 mana gives a deficit of 12.
        float deficit = cost - data.getMana();
        // The reserve is used only when there is no overcast debt at all.
        if (player instanceof ServerPlayer sp
                && Overcast.debt(player) <= 0f
                && ManaReserve.available(player) >= deficit) {
            // Reserve path: take the deficit from the reserve and top mana up by it before casting.
            int taken = ManaReserve.take(player, (int) Math.ceil(deficit));
            Mana.set(sp, data.getMana() + taken);
            cir.setReturnValue(new CastResult(CastResult.Type.SUCCESS));
            return;
        }
        // If Overcast refuses as well, the original failure result stays.
        if (Overcast.allowsCast(player, data.getMana(), self.getManaCost(spellLevel))) {
            cir.setReturnValue(new CastResult(CastResult.Type.SUCCESS));
        }
    }
}
