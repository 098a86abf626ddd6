/*
 * Registers every payload the mod sends, with a handler for each, and pushes definition data when
 * datapacks sync. Each clientbound handler hands its payload to client state, client hooks or the
 * saddle store. The one serverbound payload, ActionPayload, is routed by its action name to server
 * game logic. Each handler wraps its work in ctx.enqueueWork instead of running it directly in the
 * handler. register must run before any of these payload types can be sent or received.
 */
package dev.zendera.artificersalmanac.network;

import dev.zendera.artificersalmanac.client.ClientHooks;
import dev.zendera.artificersalmanac.client.ClientState;
import dev.zendera.artificersalmanac.data.ArtificerPerks;
import dev.zendera.artificersalmanac.data.Quests;
import dev.zendera.artificersalmanac.data.Rewards;
import dev.zendera.artificersalmanac.data.Titles;
import dev.zendera.artificersalmanac.fx.Fx;
import dev.zendera.artificersalmanac.mechanic.ManaforgedEvents;
import dev.zendera.artificersalmanac.mechanic.Siphon;
import dev.zendera.artificersalmanac.port.PacketDistributor;
import dev.zendera.artificersalmanac.saddle.ClientSaddles;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.OnDatapackSyncEvent;

public final class Network {
	private Network() {}

	/** Sends the full definition table to the joining player, or to every player on reload. */
	public static void onDatapackSync(OnDatapackSyncEvent e) {
		// The payload is built once, so every target receives the same snapshot of the tables.
		var payload = SyncDefsPayload.current();
		// A non-null getPlayer means a single player is syncing, so only that player is sent the
		// tables; otherwise the send goes to every player in the list that m_11314_ returns.
		var targets = e.getPlayer() != null ? List.of(e.getPlayer()) : e.getPlayerList().m_11314_();
		for (ServerPlayer p : targets) {
			PacketDistributor.sendToPlayer(p, payload);
		}
	}

	/**
	 * Each payload type is registered with its codec and handler under the registrar created with
	 * "4".
	 */
	public static void register() {
		dev.zendera.artificersalmanac.port.Network.Registrar r = dev.zendera.artificersalmanac.port.Network.registrar("4");

		// clientbound
		r.playToClient(Fx.Payload.TYPE, Fx.Payload.CODEC,
				(p, ctx) -> ctx.enqueueWork(() -> ClientHooks.fx(p)));
		r.playToClient(ToastPayload.TYPE, ToastPayload.CODEC,
				(p, ctx) -> ctx.enqueueWork(() -> ClientHooks.toast(p)));
		r.playToClient(SyncProgressPayload.TYPE, SyncProgressPayload.CODEC,
				(p, ctx) -> ctx.enqueueWork(() -> ClientState.progress(p)));
		r.playToClient(SyncDebtPayload.TYPE, SyncDebtPayload.CODEC,
				(p, ctx) -> ctx.enqueueWork(() -> ClientState.debt(p)));
		r.playToClient(SyncDefsPayload.TYPE, SyncDefsPayload.CODEC,
				(p, ctx) -> ctx.enqueueWork(() -> ClientState.defs(p)));
		// The entity id and tier are unpacked so ClientSaddles stores the tier under that entity
		// id.
		r.playToClient(SaddleSyncPayload.TYPE, SaddleSyncPayload.CODEC,
				(p, ctx) -> ctx.enqueueWork(() -> ClientSaddles.put(p.entity(), p.tier())));

		// serverbound
		r.playToServer(ActionPayload.TYPE, ActionPayload.CODEC, (p, ctx) -> ctx.enqueueWork(() -> {
			Player pl = ctx.player();
			// Actions are only carried out for a ServerPlayer; for any other sender the handler
			// does nothing.
			if (!(pl instanceof ServerPlayer sp)) return;
			// The arg is forwarded only to claim, title, perk and quest. The two siphon actions
			// and double_jump ignore it.
			switch (p.action()) {
				case "siphon_toggle" -> Siphon.toggle(sp);
				case "siphon_release" -> Siphon.release(sp);
				case "double_jump" -> ManaforgedEvents.doubleJump(sp);
				case "claim" -> Rewards.claim(sp, p.arg());
				case "title" -> Titles.select(sp, p.arg());
				case "perk" -> ArtificerPerks.buy(sp, p.arg());
				case "quest" -> Quests.claim(sp, p.arg());
				// An action name that no case matches is silently ignored rather than rejected.
				default -> {}
			}
		}));
	}
}
