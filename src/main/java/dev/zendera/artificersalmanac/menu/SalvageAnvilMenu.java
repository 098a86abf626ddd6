/*
 * Runs the salvage anvil's container: the player puts one staff, part or empty mana cell in the
 * input slot, and a server-side request breaks it into part stacks in the four output slots plus
 * arcane dust in the dust slot. A single state value computed from the slot contents decides
 * whether salvaging may run. The server works it out live and syncs it through a one-entry data
 * holder, so the screen can read it via clientState. Output slots refuse placed items, so they
 * fill only from salvaging. Shift-clicking moves stacks between the six anvil slots and the
 * player's 36 inventory slots.
 */
package dev.zendera.artificersalmanac.menu;

import dev.zendera.artificersalmanac.data.AlmanacProgress;
import dev.zendera.artificersalmanac.data.ArtificerPerks;
import dev.zendera.artificersalmanac.item.ManaCellItem;
import dev.zendera.artificersalmanac.item.PartItem;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.PartFactory;
import dev.zendera.artificersalmanac.part.Salvage;
import dev.zendera.artificersalmanac.part.StoredUpgrades;
import dev.zendera.artificersalmanac.registry.ModBlocks;
import dev.zendera.artificersalmanac.registry.ModItems;
import dev.zendera.artificersalmanac.registry.ModMenus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The salvage anvil's container: one input slot, four part outputs and a dust output. */
public class SalvageAnvilMenu extends AbstractContainerMenu {

    /**
     * Index of the single input; indices 1 to 4 are the part outputs.
     */
    public static final int INPUT = 0;
    /**
     * Dust is the last anvil slot, so the player's slots start at menu index 6.
     */
    public static final int DUST = 5;

    /** input + 4 part slots + dust slot. */
    private final Container inv = new SimpleContainer(6) {
        // Each change to the container is passed on to the menu, so it reacts whenever an item is
        // put in or taken out.
        @Override
        public void m_6596_() {
            super.m_6596_();
            SalvageAnvilMenu.this.m_6199_(this);
        }
    };
    private final ContainerLevelAccess access;
    private final ContainerData data;
    private final Player player;

    public SalvageAnvilMenu(int id, Inventory playerInv) {
        this(id, playerInv, ContainerLevelAccess.f_39287_);
    }

    public SalvageAnvilMenu(int id, Inventory playerInv, ContainerLevelAccess access) {
        super(ModMenus.SALVAGE.get(), id);
        this.access = access;
        this.player = playerInv.f_35978_;
        // The client gets a plain one-value store filled by syncing. The server's version ignores
        // writes and calls state() on every read, so each read reflects the current slots.
        this.data = player.m_9236_().f_46443_ ? new SimpleContainerData(1) : new ContainerData() {
            @Override
            public int m_6413_(int index) {
                return state();
            }

            @Override
            public void m_8050_(int index, int value) {
            }

            @Override
            public int m_6499_() {
                return 1;
            }
        };

        // Accepts staffs, any part item and only empty mana cells, one item at most, so a salvage
        // always consumes the whole input.
        m_38897_(new Slot(inv, INPUT, 26, 56) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return Salvage.isStaff(stack)
                        || stack.m_41720_() instanceof PartItem
                        || stack.m_41720_() instanceof ManaCellItem c && c.isEmptyCell();
            }

            @Override
            public int m_6641_() {
                return 1;
            }
        });
        // Part outputs sit in one row 20 pixels apart, at x = 94, 114, 134 and 154.
        for (int i = 0; i < 4; i++) {
            m_38897_(output(1 + i, 94 + i * 20, 48));
        }
        m_38897_(output(DUST, 154, 74));

        // Inventory rows use player indices 9 to 35 and the hotbar 0 to 8, so menu slots 6 to 32
        // are the main inventory and 33 to 41 the hotbar.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                m_38897_(new Slot(playerInv, c + r * 9 + 9, 18 + c * 18, 123 + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            m_38897_(new Slot(playerInv, c, 18 + c * 18, 181));
        }
        m_38884_(data);
    }

    private Slot output(int idx, int x, int y) {
        return new Slot(inv, idx, x, y) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }
        };
    }

    /** 0 = empty, 1 = ready, 2 = outputs must be cleared first, 3 = input can't be salvaged. */
    private int state() {
        ItemStack input = inv.m_8020_(INPUT);
        if (input.m_41619_()) {
            return 0;
        }
        // Any part left in slots 1 to 4 blocks salvaging, because new parts are written into those
        // slots from 1 upward.
        for (int i = 1; i <= 4; i++) {
            if (!inv.m_8020_(i).m_41619_()) {
                return 2; // take what's come to you first
            }
        }
        ItemStack dust = inv.m_8020_(DUST);
        // Dust must leave at least 24 free in its stack: with a maximum of 64, a count of 40
        // passes but 41 returns 2.
        if (!dust.m_41619_() && dust.m_41613_() > dust.m_41741_() - 24) {
            return 2; // make room for the sifted dust
        }
        // Parts and mana cells skip the allowed check. Any other input, a staff given the slot
        // filter, needs Salvage.allowed or yields 3.
        if (input.m_41720_() instanceof PartItem || input.m_41720_() instanceof ManaCellItem) {
            return 1;
        }
        return Salvage.allowed(input) ? 1 : 3;
    }

    public int clientState() {
        return data.m_6413_(0);
    }

    @Override
    public boolean m_6366_(Player player, int id) {
        // Only id 0 from a server player while state() is 1 salvages; anything else returns true
        // with no change. The state is recomputed from the server's slots, so the client's copy
        // cannot start a salvage the server would refuse.
        if (id != 0 || !(player instanceof ServerPlayer serverPlayer) || state() != 1) {
            return true;
        }
        ItemStack input = inv.m_8020_(INPUT);
        // A mana cell is recycled into whatever its kind returns, placed in slot 1 with no dust,
        // and this path returns before the dust step.
        if (input.m_41720_() instanceof ManaCellItem cell) {
            inv.m_6836_(1, cell.kind(input).recycle(serverPlayer.m_217043_()));
            input.m_41774_(1);
            if (input.m_41619_()) {
                inv.m_6836_(INPUT, ItemStack.f_41583_);
            }
            access.m_39292_((lvl, pos) ->
                    lvl.m_5594_(null, pos, SoundEvents.f_11983_, SoundSource.BLOCKS, 0.7F, 1.2F));
            m_38946_();
            return true;
        }
        int dust;
        if (input.m_41720_() instanceof PartItem) {
            dust = Salvage.dustFor(input);
        } else {
            ItemStack tongs = Salvage.findTongs(serverPlayer);
            // Tongs halve the base and THRIFTY_SALVAGER scales it further: with tongs and a perk
            // value of 0.2, base = 0.5 × 0.8 = 0.4.
            double base = tongs.m_41619_() ? 1.0 : 0.5;
            base *= 1.0 - ArtificerPerks.value(serverPlayer, ArtificerPerks.THRIFTY_SALVAGER);
            Salvage.Result result = Salvage.salvage(input, serverPlayer.m_217043_(), base);
            if (!tongs.m_41619_()) {
                Salvage.useTongs(serverPlayer);
            }
            // Parts fill the output slots in order from 1, and each one is also recorded in the
            // almanac progress.
            int slot = 1;
            List<ItemStack> out = new ArrayList<>();
            for (PartData part : result.parts()) {
                ItemStack stack = PartFactory.stack(part);
                out.add(stack);
                inv.m_6836_(slot++, stack);
                AlmanacProgress.recordPart(serverPlayer, part);
            }
            // The staff and the newly created part stacks are handed to StoredUpgrades.fromStaff
            // after all parts are placed.
            StoredUpgrades.fromStaff(input, out);
            result.lost().ifPresent(lost -> serverPlayer.m_5661_(Component.m_237110_(
                    "artificers_almanac.message.part_lost", lost.displayName())
                    .m_130940_(ChatFormatting.RED), true));
            // One extra dust per DUST_SIFTER rank: 3 from the salvage at rank 2 gives 5.
            dust = result.dust() + ArtificerPerks.rank(serverPlayer, ArtificerPerks.DUST_SIFTER);
            AlmanacProgress.add(serverPlayer, "salvaged", 1);
        }
        inv.m_6836_(INPUT, ItemStack.f_41583_);
        // Dust either starts a new stack or grows the existing one, whose headroom state()
        // checked.
        ItemStack dustStack = inv.m_8020_(DUST);
        if (dustStack.m_41619_()) {
            inv.m_6836_(DUST, new ItemStack(ModItems.ARCANE_DUST.get(), dust));
        } else {
            dustStack.m_41769_(dust);
        }
        access.m_39292_((lvl, pos) ->
                lvl.m_5594_(null, pos, SoundEvents.f_11665_, SoundSource.BLOCKS, 0.7F, 1.3F));
        m_38946_();
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        // Anvil slots 0 to 5 move into the player's slots from 6 to the end; player slots move
        // only into the input, and only when it accepts the stack.
        if (index < 6) {
            if (!m_38903_(stack, 6, f_38839_.size(), true)) {
                return ItemStack.f_41583_;
            }
        } else if (!f_38839_.get(INPUT).m_5857_(stack) || !m_38903_(stack, INPUT, INPUT + 1, false)) {
            return ItemStack.f_41583_;
        }
        // An emptied source slot is cleared, otherwise it is marked changed; the copy returned is
        // the stack as it was before moving.
        if (stack.m_41619_()) {
            slot.m_269060_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        return copy;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        // On close, the anvil's items go back to the player through the block access.
        access.m_39292_((lvl, pos) -> m_150411_(player, inv));
    }

    @Override
    public boolean m_6875_(Player player) {
        // Checks the player against the salvage anvil block at the access position.
        return m_38889_(access, player, ModBlocks.SALVAGE_ANVIL.get());
    }
}
