/*
 * Registers three menu types under the mod namespace. The table menu goes through Forge's
 * IForgeMenuType, whose factory also receives the buffer the server writes when it opens the menu.
 * The salvage anvil and the condenser use the plain MenuType constructor and get no such data.
 * Each holder ties a menu constructor to its id so the client and server build the same menu.
 */
package dev.zendera.artificersalmanac.registry;

import dev.zendera.artificersalmanac.menu.ArtificersTableMenu;
import dev.zendera.artificersalmanac.menu.ManaCondenserMenu;
import dev.zendera.artificersalmanac.menu.SalvageAnvilMenu;
import dev.zendera.artificersalmanac.port.DeferredHolder;
import dev.zendera.artificersalmanac.port.DeferredRegister;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;

/** Menu types backing the screen providers. */
public final class ModMenus {
    private ModMenus() {}

    private static final DeferredRegister<MenuType<?>> REG =
            DeferredRegister.create(Registries.f_256798_, "artificers_almanac");

    /**
     * ArtificersTableMenu::new must fit Forge's factory shape, which takes a window id, the player
     * inventory and the opening buffer.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ArtificersTableMenu>> TABLE =
            REG.register("artificers_table", () -> IForgeMenuType.create(ArtificersTableMenu::new));

    /**
     * SalvageAnvilMenu::new must fit the vanilla factory shape, which takes a window id and the
     * player inventory. The condenser below is built the same way.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<SalvageAnvilMenu>> SALVAGE =
            REG.register("salvage_anvil",
                    () -> new MenuType<>(SalvageAnvilMenu::new, FeatureFlags.f_244332_));

    public static final DeferredHolder<MenuType<?>, MenuType<ManaCondenserMenu>> CONDENSER =
            REG.register("mana_condenser",
                    () -> new MenuType<>(ManaCondenserMenu::new, FeatureFlags.f_244332_));

    /**
     * Hands REG to the given bus, which gives all three holders their menu type.
     */
    public static void register(IEventBus bus) { REG.register(bus); }
}
