package fr.briritia.omegaarsenal.tool;

import fr.briritia.omegaarsenal.registry.ModComponents;
import fr.briritia.omegaarsenal.registry.ModTools;
import fr.briritia.omegaarsenal.registry.ResonanceData;
import fr.briritia.omegaarsenal.weapon.TooltipBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1839;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

/**
 * Hooks the arsenal tools' powers onto the server events and the tool item callbacks. Each
 * handler asks {@link #miningPowers} itself, so the sneak rule lives in one place.
 */
public final class ToolAbilities {
	/// The strength ratio from which a hit counts as full-strength for the Voltium arc.
	public static final float FULL_STRENGTH = 0.84f;

	/**
	 * Last block face each player attacked, keyed by UUID. Omegium area mining reads it to orient
	 * the area. Entries are dropped on disconnect and when the server stops.
	 */
	private static final Map<UUID, class_2350> FACES = new HashMap<>();
	/**
	 * Each player's latest attack, written by bonusAttackDamage and read back by postHit.
	 */
	private static final Map<UUID, Attack> ATTACKS = new HashMap<>();

	/**
	 * tick is the world time at recording. postHit trusts the entry only while that time is still
	 * current.
	 */
	private record Attack(long tick, float strength, float damage) {
	}

	private ToolAbilities() {
	}

	public static ToolsConfig config() {
		return ModTools.CONFIG.get();
	}

	/// Wires every mining-side hook. Call once from the mod entry point.
	public static void register() {
		// Server side only. This callback just records the face, and the pass result lets the
		// attack go on unchanged.
		AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
			if (!world.field_9236)
				FACES.put(player.method_5667(), direction);
			return class_1269.field_5811;
		});

		PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
			// Breaks made while BlockBreaker.active() is true pass through and never trigger a
			// power.
			if (world.field_9236 || BlockBreaker.active())
				return true;
			if (!(player instanceof class_3222 sp))
				return true;

			class_1799 stack = sp.method_6047();
			if (!(stack.method_7909() instanceof ArsenalTool tool))
				return true;

			// Voltium Hoe: a mature crop is harvested by the power; the plain break is
			// cancelled once the harvest has started.
			if (tool.is(ToolSeries.VOLTIUM, ToolKind.HOE) && miningPowers(sp)
					&& Conduction.isMatureCrop(state)) {
				// Returning false cancels the vanilla break. That happens only when startHarvest
				// reports that the harvest began; otherwise the crop breaks normally.
				return !Conduction.startHarvest(sp, (class_3218) world, pos, state, stack);
			}

			return true;
		});

		PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
			if (world.field_9236 || BlockBreaker.active())
				return;
			if (!(player instanceof class_3222 sp))
				return;
			class_1799 stack = sp.method_6047();
			if (stack.method_7909() instanceof ArsenalTool tool)
				afterBreak(sp, (class_3218) world, pos, state, stack, tool);
		});

		ServerTickEvents.END_SERVER_TICK.register(server -> {
			ToolJobs.tick();
			OmegaSlash.tick();
		});

		// Without this, both maps would keep one entry for every player who ever attacked.
		ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
			FACES.remove(handler.field_14140.method_5667());
			ATTACKS.remove(handler.field_14140.method_5667());
		});

		// Queued jobs and cached state are dropped when the server stops.
		ServerLifecycleEvents.SERVER_STOPPING.register(server -> clear());
	}

	/// Drops all transient state (called when the server stops).
	public static void clear() {
		FACES.clear();
		ATTACKS.clear();
		ToolJobs.clear();
		OmegaSlash.clear();
	}

	/// Whether mining powers may act for {@code player} — false while sneaking, when the
	/// server enabled {@code sneakDisablesPowers}.
	public static boolean miningPowers(class_1657 player) {
		// With the option off, powers act whether or not the player sneaks.
		return !config().sneakDisablesPowers || !player.method_5715();
	}

	/// Use-path powers only from the main hand. An off-hand item blocks them unless it has no
	/// use action, and even then only while the player is not aiming at a block.
	public static boolean canUsePower(class_1657 player, class_1268 hand) {
		// An off-hand call never triggers a power.
		if (hand != class_1268.field_5808)
			return false;
		class_1799 off = player.method_6079();
		if (off.method_7960())
			return true;
		// An off-hand item with its own use action keeps priority over the power.
		if (off.method_7976() != class_1839.field_8952)
			return false;
		// An off-hand item without a use action still takes precedence while the look ray hits a
		// block.
		return player.method_5745(player.method_55754(), 0.0f, false).method_17783() != class_239.class_240.field_1332;
	}

	private static void afterBreak(class_3222 player, class_3218 world, class_2338 pos, class_2680 state,
			class_1799 stack, ArsenalTool tool) {
		// Kinds that do not mine get no break power.
		if (!tool.kind().mines())
			return;

		switch (tool.series()) {
			case VOLTIUM -> {
				if (miningPowers(player))
					Conduction.start(player, world, pos, state, stack, tool.kind());
			}
			// Flux resonance ignores the sneak rule and builds on every mined block.
			case FLUX -> Resonance.onBlockMined(player, world, pos, state, stack);
			case OMEGIUM -> {
				if (miningPowers(player)) {
					// Fallback when no face was recorded for this player: the opposite of the
					// first direction returned for the player.
					class_2350 face = FACES.getOrDefault(player.method_5667(),
							class_2350.method_10159(player)[0].method_10153());
					AreaMining.start(player, world, pos, state, stack, face);
				}
			}
		}
	}

	/// Flux resonance mining-speed bonus, applied to the tool’s own dig speed.
	public static float miningSpeed(ArsenalTool tool, class_1799 stack, class_2680 state, float base) {
		// A base at or below 1.0 skips the bonus, so only blocks the tool already speeds up gain
		// from it.
		if (tool.series() != ToolSeries.FLUX || base <= 1.0f)
			return base;
		ResonanceData data = stack.method_57824(ModComponents.RESONANCE);
		if (data == null || data.level() <= 0)
			return base;
		// Example: with fluxResonanceSpeedPerLevel 0.05 and level 4, a base of 8.5 becomes 8.5 ×
		// 1.2 = 10.2.
		return base * (1.0f + (float) (config().fluxResonanceSpeedPerLevel * data.level()));
	}

	/// Use-on-block powers: Omegium spreads an accepted use over the area, so FAIL/PASS stay
	/// vanilla.
	public static class_1269 useOnBlock(ArsenalTool tool, class_1838 context,
			Function<class_1838, class_1269> vanilla) {
		// The vanilla action always runs first, and its result is returned unchanged.
		class_1269 result = vanilla.apply(context);
		if (tool.series() == ToolSeries.OMEGIUM && result.method_23665()
				&& context.method_8045() instanceof class_3218 world
				&& context.method_8036() instanceof class_3222 player && miningPowers(player))
			AreaMining.spreadUse(player, world, context, vanilla);
		return result;
	}

	/// `use()` entry point, `null` = not handled.
	public static class_1271<class_1799> use(ArsenalTool tool, class_1937 world, class_1657 user, class_1268 hand) {
		if (!canUsePower(user, hand))
			return null;
		if (tool.is(ToolSeries.FLUX, ToolKind.PICKAXE))
			return FluxEcho.use(world, user, hand);
		if (tool.is(ToolSeries.OMEGIUM, ToolKind.SWORD))
			return OmegaSlash.use(world, user, hand);
		return null;
	}

	/// Extra attack damage; also records the attack's strength and damage for `postHit()`.
	public static float bonusAttackDamage(ArsenalTool tool, class_1297 target, float base, class_1282 source) {
		// A non-player source gets no bonus and records nothing.
		if (!(source.method_5529() instanceof class_3222 player))
			return 0f;
		// Strength is base over the full attribute damage, capped at 1. Example: base 6 of full 7
		// gives 0.857, which reaches FULL_STRENGTH. A full value of zero or less counts as full
		// strength.
		float full = (float) player.method_45325(class_5134.field_23721);
		float strength = full > 0 ? Math.min(1.0f, base / full) : 1.0f;
		// Recorded for every arsenal tool before the series check, so postHit always finds this
		// tick's strength.
		ATTACKS.put(player.method_5667(), new Attack(player.method_51469().method_8510(), strength, base));
		if (tool.is(ToolSeries.FLUX, ToolKind.SWORD))
			return Resonance.swordBonus(player, base);
		return 0f;
	}

	/// `postHit()` entry point: Voltium Volt Arc (full-strength hits) or Flux resonance stacking.
	public static void postHit(ArsenalTool tool, class_1799 stack, class_1309 target, class_1309 attacker) {
		if (!(attacker instanceof class_3222 player) || !(attacker.method_37908() instanceof class_3218 world))
			return;
		Attack attack = ATTACKS.get(player.method_5667());
		// A record from an earlier tick is stale. The hit then counts as full strength with the
		// attribute damage.
		boolean fresh = attack != null && attack.tick() == world.method_8510();
		float strength = fresh ? attack.strength() : 1.0f;
		float damage = fresh ? attack.damage() : (float) player.method_45325(class_5134.field_23721);
		// Only full-strength Voltium Sword hits arc. Weaker Voltium hits fall through and do
		// nothing, because the Flux branch needs a Flux sword.
		if (tool.is(ToolSeries.VOLTIUM, ToolKind.SWORD) && strength >= FULL_STRENGTH)
			VoltArc.chain(world, player, target, damage);
		else if (tool.is(ToolSeries.FLUX, ToolKind.SWORD))
			Resonance.onHit(world, player, stack, target, strength);
	}

	/// `inventoryTick()` entry point: Flux resonance decay.
	public static void inventoryTick(ArsenalTool tool, class_1799 stack, class_1937 world) {
		if (world.field_9236 || tool.series() != ToolSeries.FLUX)
			return;
		ResonanceData data = stack.method_57824(ModComponents.RESONANCE);
		if (data == null)
			return;
		// Swords decay on their own window.
		int window = tool.kind() == ToolKind.SWORD
				? config().fluxSwordWindowTicks()
				: config().fluxResonanceWindowTicks();
		// The component is removed once more than window ticks pass since lastTick. Example: with
		// window 100 and lastTick 1000, it clears at tick 1101. A level of zero or less is also
		// removed.
		if (world.method_8510() - data.lastTick() > window || data.level() <= 0)
			stack.method_57381(ModComponents.RESONANCE);
	}

	/// Series-accented display name.
	public static class_2561 name(ArsenalTool tool, class_2561 base) {
		return base.method_27661().method_27694(style -> style.method_36139(tool.series().accent()));
	}

	/// Swap animation only when the item itself changes, never on a data change such as the
	/// resonance counter.
	public static boolean allowUpdateAnimation(class_1799 oldStack, class_1799 newStack) {
		// Compares the item only, so a changed component on the same item plays no swap animation.
		return !oldStack.method_31574(newStack.method_7909());
	}

	/// Keeps breaking progress while the held item stays the same.
	public static boolean allowContinuingBreaking(class_1799 oldStack, class_1799 newStack) {
		// Same item comparison: a resonance update does not reset breaking progress.
		return newStack.method_31574(oldStack.method_7909());
	}

	/// Series-colored tooltip: controls, conditional hints, live resonance.
	public static void appendTooltip(ArsenalTool tool, class_1799 stack, List<class_2561> tooltip) {
		String base = "tooltip.omega_arsenal.tool.";
		String key = base + tool.toolKey();
		TooltipBuilder b = new TooltipBuilder(tooltip, tool.series().accent());
		b.header(class_2561.method_43471(base + tool.series().id()));
		b.control(key + ".action", key + ".effect");
		// Only the Flux pickaxe and sword have a second control line.
		if (tool.is(ToolSeries.FLUX, ToolKind.PICKAXE) || tool.is(ToolSeries.FLUX, ToolKind.SWORD))
			b.control(key + ".action2", key + ".effect2");
		// Flux tools get no sneak hint, since their resonance ignores the sneak rule.
		if (tool.kind().mines() && tool.series() != ToolSeries.FLUX)
			b.hint(base + "hint.sneak");
		if (tool.is(ToolSeries.FLUX, ToolKind.PICKAXE) || tool.is(ToolSeries.OMEGIUM, ToolKind.SWORD))
			b.hint(base + "hint.offhand");

		ResonanceData data = stack.method_57824(ModComponents.RESONANCE);
		// The resonance stat shows only while the level is positive.
		if (tool.series() == ToolSeries.FLUX && data != null && data.level() > 0) {
			int max = tool.kind() == ToolKind.SWORD
					? config().fluxSwordResonanceMax : config().fluxResonanceMax;
			b.stat(base + "resonance", data.level() + " / " + max);
		}
	}
}
