// Stand-in for Iron's Spellbooks, written for this project: per-player mana and casting state, kept per side and player UUID; setting mana posts ChangeManaEvent; each second a server player regains 5% of max mana (times mana regen).
package io.redspace.ironsspellbooks.api.magic;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.redspace.ironsspellbooks.api.events.ChangeManaEvent;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.setup.Messages;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MagicData {
    /**
     * Mana and casting state sit in these static maps keyed by UUID, one map per logical side, not
     * on a player capability as in Iron's Spellbooks; an entry is made on first lookup and this
     * class has no way to remove one.
     */
    private static final Map<UUID, MagicData> SERVER = new HashMap<>();
    private static final Map<UUID, MagicData> CLIENT = new HashMap<>();

    private LivingEntity owner;
    private float mana = 100;
    private SpellData castingSpell = SpellData.EMPTY;
    private ItemStack castingItem = ItemStack.f_41583_;

    public static MagicData getPlayerMagicData(LivingEntity entity) {
        boolean client = entity.m_9236_() != null && entity.m_9236_().f_46443_;
        MagicData d = (client ? CLIENT : SERVER).computeIfAbsent(entity.m_20148_(), k -> new MagicData());
        d.owner = entity;
        return d;
    }

    public float getMana() { return mana; }

    public void setMana(float value) {
        if (owner instanceof Player p) {
            ChangeManaEvent e = new ChangeManaEvent(p, this, mana, value);
            if (MinecraftForge.EVENT_BUS.post(e)) return;
            value = e.getNewMana();
        }
        mana = value;
    }

    public SpellData getCastingSpell() { return castingSpell; }

    public ItemStack getPlayerCastingItem() { return castingItem; }

    public void startCast(SpellData spell, ItemStack item) {
        castingSpell = spell;
        castingItem = item;
    }

    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || !(e.player instanceof ServerPlayer p) || p.f_19797_ % 20 != 0) return;
        MagicData d = getPlayerMagicData(p);
        double max = p.m_21133_(AttributeRegistry.MAX_MANA.get());
        if (d.mana >= max) return;
        d.setMana((float) Math.min(max, d.mana + max * 0.05 * p.m_21133_(AttributeRegistry.MANA_REGEN.get())));
        Messages.sendToPlayer(new SyncManaPacket(d), p);
    }
}
