/*
 * Builds an FTB Quests chapter as SNBT text from Quests.ALL and writes it under the config
 * directory. Each quest becomes one entry whose single task completes on the advancement
 * QuestAdvancements maps to that quest, and a dependency points at the id hashed from the
 * prerequisite's quest id. The file is written at server start when FTB Quests is loaded, auto
 * export is on and no file exists yet, or whenever export() is called.
 */
package dev.zendera.artificersalmanac.compat;

import dev.zendera.artificersalmanac.ArtificersAlmanac;
import dev.zendera.artificersalmanac.config.AlmanacConfig;
import dev.zendera.artificersalmanac.data.QuestAdvancements;
import dev.zendera.artificersalmanac.data.Quests;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLPaths;

/** Generates a FTB Quests "chapter" in SNBT (no compile-time dependency on FTB mods - we write files)
 *  so the progression appears as an in-game questline whose quests complete via vanilla advancements.
 *  Written to the config dir once (won't overwrite hand edits); regenerate with /almanac ftbquests. */
public final class FtbQuestsExport {
	public static final String MOD = "ftbquests";
	private static final String FILE = "artificers_almanac.snbt";
	/**
	 * Indexed by quest chapter number to give each chapter's quests one icon; its length also
	 * sizes the per-chapter column counters, so every chapter number must be below it or indexing
	 * throws.
	 */
	private static final String[] CHAPTER_ICONS = {
			"", "artificers_almanac:artificers_table", "artificers_almanac:salvage_anvil",
			"artificers_almanac:arcane_seal", "artificers_almanac:modular_staff", "artificers_almanac:almanac",
	};

	private FtbQuestsExport() {
	}

	public static boolean loaded() {
		return ModList.get().isLoaded(MOD);
	}

	public static Path chapterFile() {
		return FMLPaths.CONFIGDIR.get().resolve("ftbquests/quests/chapters/" + FILE);
	}

	public static void onServerStarting(MinecraftServer server) {
		// Any existing file ends the startup path, so only a direct export() call replaces an
		// edited chapter.
		if (!loaded() || !AlmanacConfig.ftbAutoExport() || Files.exists(chapterFile())) return;
		try {
			export();
		} catch (IOException e) {
			ArtificersAlmanac.LOG.warn("Cannot write FTB Quests chapter", e);
		}
	}

	public static Path export() throws IOException {
		Path file = chapterFile();
		Files.createDirectories(file.getParent());
		// Files.writeString creates or truncates the file, so an earlier chapter is fully
		// replaced.
		Files.writeString(file, snbt(), StandardCharsets.UTF_8);
		ArtificersAlmanac.LOG.info("Wrote FTB Quests chapter {}", file);
		return file;
	}

	/** Stable 16-hex-digit id (FNV-1a) derived from a stable string key. */
	static String hexId(String key) {
		long h = 0xcbf29ce484222325L;
		// Ids depend only on the key, so regenerating keeps every quest, task and dependency id
		// unchanged and links between quests keep resolving.
		for (byte b : ("artificers_almanac:" + key).getBytes(StandardCharsets.UTF_8)) {
			h = (h ^ b) * 0x100000001b3L;
		}
		// Clearing the sign bit and setting bit 60 puts the top hex digit in 1 to 7, so the id
		// never starts with 0.
		h = h & 0x7fffffffffffffffL | 0x1000000000000000L; // positive, and always 16 hex digits
		return String.format("%016X", h);
	}

	private static String quote(String s) {
		// Backslashes are doubled before quotes are escaped; in the other order the backslash
		// inserted before each quote would itself be doubled.
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	/**
	 * Exposes snbt() to tests without writing any file.
	 */
	public static String snbtForTest() {
		return snbt();
	}

	static String snbt() {
		StringBuilder b = new StringBuilder();
		b.append("{\n")
				.append("\tdefault_hide_dependency_lines: false\n")
				.append("\tdefault_quest_shape: \"\"\n")
				.append("\tfilename: ").append(quote("artificers_almanac")).append('\n')
				.append("\ticon: { id: \"artificers_almanac:almanac\" }\n")
				.append("\tid: ").append(quote(hexId("chapter"))).append('\n')
				.append("\torder_index: 0\n")
				.append("\tquest_links: [ ]\n")
				.append("\ttitle: ").append(quote("{ftbquests.artificers_almanac.chapter}")).append('\n')
				.append("\tquests: [\n");
		// col[c] counts quests already placed in chapter c, laying each chapter out as one row.
		int[] col = new int[CHAPTER_ICONS.length];
		for (Quests.Quest quest : Quests.ALL) {
			int c = quest.chapter();
			// Example: the second quest of chapter 2 gets x = 1 * 1.5 = 1.5 and y = (2 - 1) * 2.0
			// = 2.0, while chapter 1 sits at y 0.
			double x = (col[c]++) * 1.5, y = (c - 1) * 2.0;
			b.append("\t\t{\n");
			// A quest can have at most one dependency, taken from after(); an empty string means
			// it has none.
			if (!quest.after().isEmpty()) {
				b.append("\t\t\tdependencies: [").append(quote(hexId("quest/" + quest.after()))).append("]\n");
			}
			b.append("\t\t\tdescription: [").append(quote("{ftbquests.artificers_almanac.quest." + quest.id() + ".desc}")).append("]\n")
					.append("\t\t\ticon: { id: ").append(quote(CHAPTER_ICONS[c])).append(" }\n")
					.append("\t\t\tid: ").append(quote(hexId("quest/" + quest.id()))).append('\n');
			if (!quest.requiresMod().isEmpty()) {
				b.append("\t\t\toptional: true\n"); // quests tied to another mod
			}
			b.append("\t\t\ttasks: [{\n")
					.append("\t\t\t\tadvancement: ").append(quote(QuestAdvancements.id(quest.id()).toString())).append('\n')
					.append("\t\t\t\tcriterion: \"\"\n")
					.append("\t\t\t\tid: ").append(quote(hexId("task/" + quest.id()))).append('\n')
					.append("\t\t\t\ttype: \"advancement\"\n")
					.append("\t\t\t}]\n")
					.append("\t\t\ttitle: ").append(quote("{quest.artificers_almanac." + quest.id() + "}")).append('\n')
					.append("\t\t\tx: ").append(x).append("d\n")
					.append("\t\t\ty: ").append(y).append("d\n")
					.append("\t\t}\n");
		}
		b.append("\t]\n}\n");
		return b.toString();
	}

	/**
	 * Ids come in Quests.ALL order, the same order the chapter writes its entries in.
	 */
	public static List<String> questIds() {
		return Quests.ALL.stream().map(Quests.Quest::id).toList();
	}
}
