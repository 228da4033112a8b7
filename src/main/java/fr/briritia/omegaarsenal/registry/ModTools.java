/*
 * Creates fifteen tool items, five kinds for each of three series, and registers each one. Every
 * tool field goes through a kind helper that builds item settings from the series, then through
 * register, which adds the item to the registry, the TOOLS map and the ALL list. Because this runs
 * in static initializers, TOOLS and ALL must be declared above the tool fields, or they would
 * still be null when register runs.
 */
package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.config.ConfigHandle;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.tool.ArsenalTool;
import fr.briritia.omegaarsenal.tool.ToolKind;
import fr.briritia.omegaarsenal.tool.ToolSeries;
import fr.briritia.omegaarsenal.tool.ToolsConfig;
import fr.briritia.omegaarsenal.tool.item.ArsenalAxeItem;
import fr.briritia.omegaarsenal.tool.item.ArsenalHoeItem;
import fr.briritia.omegaarsenal.tool.item.ArsenalPickaxeItem;
import fr.briritia.omegaarsenal.tool.item.ArsenalShovelItem;
import fr.briritia.omegaarsenal.tool.item.ArsenalSwordItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1766;
import net.minecraft.class_1792;
import net.minecraft.class_1829;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

/** The arsenal tools: five kinds for each of the three series. */
public final class ModTools {

	private ModTools() {
	}

	/**
	 * Obtained from ConfigManager.registerRoot under the id "tools", with ToolsConfig::new as the
	 * factory; config() reads the value through this handle.
	 */
	public static final ConfigHandle<ToolsConfig> CONFIG = ConfigManager.registerRoot(
			OmegaArsenal.id("tools"), ToolsConfig.class, ToolsConfig::new);

	/**
	 * An outer map per series holds an inner EnumMap per kind; both iterate in enum declaration
	 * order, which gives series() its kind order.
	 */
	private static final Map<ToolSeries, Map<ToolKind, class_1792>> TOOLS = new EnumMap<>(ToolSeries.class);
	private static final List<class_1792> ALL = new ArrayList<>();

	/**
	 * Rarity always comes from the series, and method_24359 is applied only when
	 * series.fireproof() is true.
	 */
	private static class_1792.class_1793 settings(ToolSeries series) {
		class_1792.class_1793 settings = new class_1792.class_1793().method_7894(series.rarity());
		return series.fireproof() ? settings.method_24359() : settings;
	}

	public static final ArsenalSwordItem VOLTIUM_SWORD = sword(ToolSeries.VOLTIUM);
	public static final ArsenalPickaxeItem VOLTIUM_PICKAXE = pickaxe(ToolSeries.VOLTIUM);
	/**
	 * Axe and hoe take per-series numbers, while sword, pickaxe and shovel use fixed ones; here
	 * the Voltium axe passes 6 and -3.1f to method_57346.
	 */
	public static final ArsenalAxeItem VOLTIUM_AXE = axe(ToolSeries.VOLTIUM, 6, -3.1f);
	public static final ArsenalShovelItem VOLTIUM_SHOVEL = shovel(ToolSeries.VOLTIUM);
	public static final ArsenalHoeItem VOLTIUM_HOE = hoe(ToolSeries.VOLTIUM, -0.5f);

	public static final ArsenalSwordItem FLUX_SWORD = sword(ToolSeries.FLUX);
	public static final ArsenalPickaxeItem FLUX_PICKAXE = pickaxe(ToolSeries.FLUX);
	public static final ArsenalAxeItem FLUX_AXE = axe(ToolSeries.FLUX, 5.5f, -3.0f);
	public static final ArsenalShovelItem FLUX_SHOVEL = shovel(ToolSeries.FLUX);
	public static final ArsenalHoeItem FLUX_HOE = hoe(ToolSeries.FLUX, 0);

	public static final ArsenalSwordItem OMEGIUM_SWORD = sword(ToolSeries.OMEGIUM);
	public static final ArsenalPickaxeItem OMEGIUM_PICKAXE = pickaxe(ToolSeries.OMEGIUM);
	public static final ArsenalAxeItem OMEGIUM_AXE = axe(ToolSeries.OMEGIUM, 5, -3.0f);
	public static final ArsenalShovelItem OMEGIUM_SHOVEL = shovel(ToolSeries.OMEGIUM);
	public static final ArsenalHoeItem OMEGIUM_HOE = hoe(ToolSeries.OMEGIUM, 0);

	private static ArsenalSwordItem sword(ToolSeries s) {
		return register(s, ToolKind.SWORD, new ArsenalSwordItem(s,
				settings(s).method_57348(class_1829.method_57394(s, 3, -2.4f))));
	}

	private static ArsenalPickaxeItem pickaxe(ToolSeries s) {
		return register(s, ToolKind.PICKAXE, new ArsenalPickaxeItem(s,
				settings(s).method_57348(class_1766.method_57346(s, 1.0f, -2.8f))));
	}

	private static ArsenalAxeItem axe(ToolSeries s, float damage, float speed) {
		return register(s, ToolKind.AXE, new ArsenalAxeItem(s,
				settings(s).method_57348(class_1766.method_57346(s, damage, speed))));
	}

	private static ArsenalShovelItem shovel(ToolSeries s) {
		return register(s, ToolKind.SHOVEL, new ArsenalShovelItem(s,
				settings(s).method_57348(class_1766.method_57346(s, 1.5f, -3.0f))));
	}

	private static ArsenalHoeItem hoe(ToolSeries s, float speed) {
		// The first number passed is the negation of s.method_8028(), so a series returning 4
		// there gives -4; only the second number is chosen per series.
		return register(s, ToolKind.HOE, new ArsenalHoeItem(s,
				settings(s).method_57348(class_1766.method_57346(s, -s.method_8028(), speed))));
	}

	/**
	 * The registry id joins the series id and the kind id with an underscore, so series id "flux"
	 * and kind id "axe" would give "flux_axe". Returning T keeps each field's concrete item type.
	 * Registering the same series and kind twice would replace the map entry while ALL kept both
	 * items.
	 */
	private static <T extends class_1792 & ArsenalTool> T register(ToolSeries series, ToolKind kind, T item) {
		class_2378.method_10230(class_7923.field_41178, OmegaArsenal.id(series.id() + "_" + kind.id()), item);
		TOOLS.computeIfAbsent(series, s -> new EnumMap<>(ToolKind.class)).put(kind, item);
		ALL.add(item);
		return item;
	}

	/** The tool of a series and kind. */
	public static class_1792 get(ToolSeries series, ToolKind kind) {
		// Throws NullPointerException for a series with no registered tool, since the outer lookup
		// returns null, and returns null for a kind missing from that series.
		return TOOLS.get(series).get(kind);
	}

	/** Every arsenal tool, in registration order. */
	public static List<class_1792> all() {
		// A read-only view of ALL rather than a copy.
		return Collections.unmodifiableList(ALL);
	}

	/** Every tool of one series, in kind order. */
	public static List<class_1792> series(ToolSeries series) {
		// List.copyOf takes a snapshot; like get, this throws NullPointerException for a series
		// with no tools.
		return List.copyOf(TOOLS.get(series).values());
	}

	public static ToolsConfig config() {
		return CONFIG.get();
	}

	/** Side effects: none required; ensures the class is initialised during mod init. */
	public static void init() {
	}
}
