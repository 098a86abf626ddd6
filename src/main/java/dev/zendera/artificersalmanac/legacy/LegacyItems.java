/*
 * Replaces legacy upgrade items with upgrade stones of the matching UpgradeMode. It does this in
 * the slots of a menu when a player opens it, and in a server player's inventory list on a
 * periodic tick. convert returns the very same object for anything it does not map, so each caller
 * compares by reference to decide whether to write a result back.
 */
package dev.zendera.artificersalmanac.legacy;

import dev.zendera.artificersalmanac.item.UpgradeMode;
import dev.zendera.artificersalmanac.item.UpgradeStoneItem;
import dev.zendera.artificersalmanac.registry.ModItems;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Converts the old standalone upgrade items into upgrade stones of the matching mode,
 * keeping the stack size.
 */
public final class LegacyItems {

  private LegacyItems() {
  }

  /**
   * A stack for which m_41619_ holds is returned as is before any item test, and so is any item
   * outside the four legacy ones.
   */
  public static ItemStack convert(ItemStack in) {
    if (in.m_41619_()) return in;
    UpgradeMode mode;
    if (in.m_150930_(ModItems.BINDING_SIGIL.get())) mode = UpgradeMode.BIND;
    else if (in.m_150930_(ModItems.TEMPERING_STONE.get())) mode = UpgradeMode.TEMPER;
    else if (in.m_150930_(ModItems.CLARITY_TONIC.get())) mode = UpgradeMode.CLARITY;
    else if (in.m_150930_(ModItems.SALVAGERS_TONGS.get())) mode = UpgradeMode.TONGS;
    else return in;
    return UpgradeStoneItem.stack(mode, in.m_41613_());
  }

  /**
   * True only when convert built a different object, which happens just for the four legacy items
   * on a stack that fails the m_41619_ check.
   */
  public static boolean isLegacy(ItemStack s) {
    return convert(s) != s;
  }

  public static void convertMenu(AbstractContainerMenu menu) {
    for (Slot s : menu.f_38839_) {
      ItemStack in = s.m_7993_();
      if (in.m_41619_()) continue;
      ItemStack out = convert(in);
      if (out != in) s.m_5852_(out);
    }
  }

  @SubscribeEvent
  public static void onOpen(PlayerContainerEvent.Open e) {
    convertMenu(e.getContainer());
  }

  @SubscribeEvent
  public static void onTick(TickEvent.PlayerTickEvent e) {
    if (e.phase != TickEvent.Phase.END) return;
    // Scan the main inventory of server players every 40 ticks
    if (!(e.player instanceof ServerPlayer p) || p.f_19797_ % 40 != 0) return;
    NonNullList<ItemStack> items = p.m_150109_().f_35974_;
    for (int i = 0; i < items.size(); i++) {
      ItemStack out = convert(items.get(i));
      if (out != items.get(i)) items.set(i, out);
    }
  }
}
