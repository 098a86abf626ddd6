/*
 * Registers the /almanac command tree and runs its three leaves: check inspects the caller's
 * main-hand stack through Salvage, scan walks every registered item to count salvageable staffs
 * per namespace and list look-alikes the pipeline declined, and ftbquests rewrites the FTB Quests
 * chapter through FtbQuestsExport. Each handler replies with chat components built from
 * translation keys and returns a Brigadier result, where 0 means it failed.
 */
package dev.zendera.artificersalmanac.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.zendera.artificersalmanac.compat.FtbQuestsExport;
import dev.zendera.artificersalmanac.part.PartData;
import dev.zendera.artificersalmanac.part.Salvage;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * {@code /almanac} — {@code salvage check} is open to players; {@code salvage scan} and
 * {@code ftbquests} require {@link Commands#LEVEL_GAMEMASTERS}.
 */
public final class AlmanacCommand {
	/** Patterns that only "look like" a staff — worth reporting even when the salvage pipeline
	 *  declines them, because someone may expect a part. */
	private static final Pattern STAFF_LIKE = Pattern.compile(
			"staff|stave|scepter|sceptre|wand|(^|_)(rod|cane)(_|$)");

	private AlmanacCommand() {
	}

	/**
	 * Must be called from a RegisterCommandsEvent listener; check has no requires clause, so any
	 * source reaches it, but it then demands a player.
	 */
	public static void register(RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.literal("almanac")
				.then(Commands.literal("salvage")
						.then(Commands.literal("check")
								.executes(AlmanacCommand::check))
						.then(Commands.literal("scan")
								.requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
								.executes(AlmanacCommand::scan)))
				.then(Commands.literal("ftbquests")
						.requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
						.executes(AlmanacCommand::ftbExport)));
	}

	/**
	 * Lower-cases the enum name with Locale.ROOT so the language key stays the same under locales
	 * such as Turkish, where default lower-casing changes the letter I.
	 */
	private static MutableComponent reason(Salvage.Reason reason) {
		return Component.translatable("artificers_almanac.command.salvage.reason." + reason.name().toLowerCase(Locale.ROOT));
	}

	private static int check(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		// Throws CommandSyntaxException for a non-player source such as the console, which
		// Brigadier reports as a command error.
		ServerPlayer player = ctx.getSource().getPlayerOrException();
		ItemStack held = player.getMainHandItem();
		Salvage.Reason reason = Salvage.reason(held);
		// Only a Reason with staff set leads to the part listing; any other stack gets a failure
		// naming the item and why it was declined.
		if (!reason.staff) {
			ctx.getSource().sendFailure(Component.translatable("artificers_almanac.command.salvage.no",
					held.getHoverName(), reason(reason)));
			return 0;
		}
		MutableComponent parts = Component.empty();
		// Each part adds its own line of the form ' - type rarity (n)', where n is how many stats
		// that part carries.
		for (PartData part : Salvage.parts(held)) {
			parts.append(Component.literal("\n - ")).append(part.type().displayName())
					.append(" ").append(part.rarity().displayName())
					.append(Component.literal(" (" + part.stats().size() + ")"));
		}
		// The false argument keeps the reply with the caller instead of also broadcasting it to
		// operators.
		ctx.getSource().sendSuccess(() -> Component.translatable("artificers_almanac.command.salvage.yes",
				held.getHoverName(), reason(reason)).append(parts), false);
		return 1;
	}

	private static int scan(CommandContext<CommandSourceStack> ctx) {
		// TreeMap keeps namespaces sorted, so the summary reads alphabetically.
		Map<String, Integer> found = new TreeMap<>();
		List<ResourceLocation> missing = new ArrayList<>();
		for (Item item : BuiltInRegistries.ITEM) {
			ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
			// Each item is tested as a fresh default stack, so any check that depends on stack
			// data sees none.
			ItemStack stack = new ItemStack(item);
			if (Salvage.isStaff(stack)) {
				found.merge(id.getNamespace(), 1, Integer::sum);
			} else if (!id.getNamespace().equals("minecraft") && STAFF_LIKE.matcher(id.getPath()).find()) {
				missing.add(id);
			}
		}
		StringBuilder sb = new StringBuilder();
		// Example: counts {a=2, b=1} give 'a 2, b 1'; the separator is added only once the builder
		// already holds text.
		found.forEach((namespace, count) -> sb.append(sb.isEmpty() ? "" : ", ").append(namespace).append(" ").append(count));
		// The total is summed over the per-namespace counts, 3 in that example.
		ctx.getSource().sendSuccess(() -> Component.translatable("artificers_almanac.command.salvage.found",
				found.values().stream().mapToInt(Integer::intValue).sum(), sb.toString()), false);
		if (missing.isEmpty()) {
			ctx.getSource().sendSuccess(() -> Component.translatable("artificers_almanac.command.salvage.all"), false);
		} else {
			MutableComponent list = Component.empty();
			for (ResourceLocation id : missing) {
				list.append(Component.literal("\n - " + id).withStyle(ChatFormatting.GRAY));
			}
			ctx.getSource().sendSuccess(() -> Component.translatable("artificers_almanac.command.salvage.missing",
					missing.size()).append(list), false);
		}
		// The result is the number of namespaces with at least one staff, not the number of staff
		// items.
		return found.size();
	}

	private static int ftbExport(CommandContext<CommandSourceStack> ctx) {
		try {
			// Writes every time, replacing an existing chapter file, unlike the server-start path.
			Path file = FtbQuestsExport.export();
			// true also broadcasts the success to other operators and the server log.
			ctx.getSource().sendSuccess(() -> Component.translatable("artificers_almanac.command.ftb_exported",
					file.toString()), true);
			return 1;
		} catch (IOException e) {
			// The IOException message goes straight to the caller and the result 0 marks the
			// command as failed.
			ctx.getSource().sendFailure(Component.literal(e.getMessage()));
			return 0;
		}
	}
}
