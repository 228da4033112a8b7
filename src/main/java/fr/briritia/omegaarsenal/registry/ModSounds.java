/*
 * Creates the mod's sound events as static constants and registers them. Each one is built from a
 * path string by register, except one armor sound that goes through registerReference.
 * Registration is a side effect of class initialization: the JVM runs the field initializers top
 * to bottom the first time the class is touched. Reading any one constant therefore also registers
 * all of them, and init lets mod setup trigger that moment on purpose.
 */
package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/** Every arsenal sound, registered once at mod init. */
public final class ModSounds {

	/**
	 * Private constructor, because the class holds only static constants and is never
	 * instantiated.
	 */
	private ModSounds() {
	}

	// ---- Annihilator ----
	public static final class_3414 ANNIHILATOR_CHARGE_START = register("weapon.annihilator.charge_start");
	public static final class_3414 ANNIHILATOR_CHARGE_LOOP = register("weapon.annihilator.charge_loop");
	public static final class_3414 ANNIHILATOR_CHARGE_50 = register("weapon.annihilator.charge_50");
	public static final class_3414 ANNIHILATOR_CHARGE_FULL = register("weapon.annihilator.charge_full");
	public static final class_3414 ANNIHILATOR_OVERCHARGE_LOOP = register("weapon.annihilator.overcharge_loop");
	public static final class_3414 ANNIHILATOR_CHARGE_CANCEL = register("weapon.annihilator.charge_cancel");
	public static final class_3414 ANNIHILATOR_FIRE = register("weapon.annihilator.fire");
	public static final class_3414 ANNIHILATOR_PROJECTILE_LOOP = register("weapon.annihilator.projectile_loop");
	public static final class_3414 ANNIHILATOR_IMPACT = register("weapon.annihilator.impact");
	public static final class_3414 ANNIHILATOR_EXPLOSION = register("weapon.annihilator.explosion");
	public static final class_3414 ANNIHILATOR_SHOCKWAVE = register("weapon.annihilator.shockwave");
	public static final class_3414 ANNIHILATOR_DEBRIS = register("weapon.annihilator.debris");
	public static final class_3414 ANNIHILATOR_COOLDOWN = register("weapon.annihilator.cooldown");
	public static final class_3414 ANNIHILATOR_READY = register("weapon.annihilator.ready");
	/**
	 * The path "weapon.denied" names no weapon, unlike the Annihilator paths around it, even
	 * though it is declared in this group.
	 */
	public static final class_3414 WEAPON_DENIED = register("weapon.denied");
	public static final class_3414 ANNIHILATOR_EQUIP = register("weapon.annihilator.equip");

	// ---- Oblivion ----
	public static final class_3414 OBLIVION_LAUNCH = register("weapon.oblivion.launch");
	public static final class_3414 OBLIVION_SEED_LOOP = register("weapon.oblivion.seed_loop");
	public static final class_3414 OBLIVION_OPEN = register("weapon.oblivion.open");
	public static final class_3414 OBLIVION_SINGULARITY_LOOP = register("weapon.oblivion.singularity_loop");
	public static final class_3414 OBLIVION_CRITICAL = register("weapon.oblivion.critical");
	public static final class_3414 OBLIVION_IMPLODE = register("weapon.oblivion.implode");
	public static final class_3414 OBLIVION_COLLAPSE = register("weapon.oblivion.collapse");
	public static final class_3414 OBLIVION_SHOCKWAVE = register("weapon.oblivion.shockwave");
	public static final class_3414 OBLIVION_TRIGGER = register("weapon.oblivion.trigger");
	public static final class_3414 OBLIVION_EQUIP = register("weapon.oblivion.equip");
	public static final class_3414 OBLIVION_READY = register("weapon.oblivion.ready");

	// ---- Helios ----
	public static final class_3414 HELIOS_CHARGE = register("weapon.helios.charge");
	public static final class_3414 HELIOS_CANCEL = register("weapon.helios.cancel");
	public static final class_3414 HELIOS_BEAM_START = register("weapon.helios.beam_start");
	public static final class_3414 HELIOS_BEAM_LOOP = register("weapon.helios.beam_loop");
	public static final class_3414 HELIOS_CUT_LOOP = register("weapon.helios.cut_loop");
	public static final class_3414 HELIOS_BEAM_END = register("weapon.helios.beam_end");
	public static final class_3414 HELIOS_COOLDOWN = register("weapon.helios.cooldown");
	public static final class_3414 HELIOS_READY = register("weapon.helios.ready");
	public static final class_3414 HELIOS_EQUIP = register("weapon.helios.equip");

	// ---- Cosmos ----
	public static final class_3414 COSMOS_CHARGE = register("weapon.cosmos.charge");
	public static final class_3414 COSMOS_CANCEL = register("weapon.cosmos.cancel");
	public static final class_3414 COSMOS_PORTAL = register("weapon.cosmos.portal");
	public static final class_3414 COSMOS_LAUNCH = register("weapon.cosmos.launch");
	public static final class_3414 COSMOS_PLANET_LOOP = register("weapon.cosmos.planet_loop");
	public static final class_3414 COSMOS_IMPACT = register("weapon.cosmos.impact");
	public static final class_3414 COSMOS_IMPACT_ICE = register("weapon.cosmos.impact_ice");
	public static final class_3414 COSMOS_ORRERY_LOOP = register("weapon.cosmos.orrery_loop");
	public static final class_3414 COSMOS_ALIGN = register("weapon.cosmos.align");
	public static final class_3414 COSMOS_SUN_FALL = register("weapon.cosmos.sun_fall");
	public static final class_3414 COSMOS_SUPERNOVA = register("weapon.cosmos.supernova");
	public static final class_3414 COSMOS_COOLDOWN = register("weapon.cosmos.cooldown");
	public static final class_3414 COSMOS_READY = register("weapon.cosmos.ready");
	public static final class_3414 COSMOS_EQUIP = register("weapon.cosmos.equip");

	// ---- Nemesis ----
	public static final class_3414 NEMESIS_EQUIP = register("weapon.nemesis.equip");
	public static final class_3414 NEMESIS_CALL = register("weapon.nemesis.call");
	public static final class_3414 NEMESIS_REPLY = register("weapon.nemesis.reply");
	public static final class_3414 NEMESIS_ORDER = register("weapon.nemesis.order");
	public static final class_3414 NEMESIS_LOCK = register("weapon.nemesis.lock");
	public static final class_3414 NEMESIS_ARM = register("weapon.nemesis.arm");
	public static final class_3414 NEMESIS_SHOT = register("weapon.nemesis.shot");
	public static final class_3414 NEMESIS_CHARGE = register("weapon.nemesis.charge");
	public static final class_3414 NEMESIS_LANCE = register("weapon.nemesis.lance");
	public static final class_3414 NEMESIS_READY = register("weapon.nemesis.ready");

	// ---- Arsenal tools ----
	public static final class_3414 TOOL_VOLTIUM_ARC = register("tool.voltium.arc");
	public static final class_3414 TOOL_FLUX_RESONANCE = register("tool.flux.resonance");
	public static final class_3414 TOOL_FLUX_ECHO = register("tool.flux.echo");
	public static final class_3414 TOOL_FLUX_SHATTER = register("tool.flux.shatter");
	public static final class_3414 TOOL_OMEGIUM_SLAM = register("tool.omegium.slam");
	public static final class_3414 TOOL_OMEGIUM_SLASH = register("tool.omegium.slash");

	// ---- Ores ----
	public static final class_3414 VOLTIUM_CRACKLE = register("block.voltium_ore.crackle");
	public static final class_3414 FLUX_RESONATE = register("block.flux_crystal_ore.resonate");
	public static final class_3414 OMEGIUM_HUM = register("block.omegium_ore.hum");

	// ---- Aegis armor ----
	public static final class_6880<class_3414> AEGIS_EQUIP = registerReference("armor.aegis.equip");
	public static final class_3414 AEGIS_SHIELD_HIT = register("armor.aegis.shield_hit");
	public static final class_3414 AEGIS_SHIELD_BREAK = register("armor.aegis.shield_break");
	public static final class_3414 AEGIS_SHIELD_RECHARGE = register("armor.aegis.shield_recharge");
	public static final class_3414 AEGIS_SHIELD_FULL = register("armor.aegis.shield_full");

	/**
	 * Turns a path like "weapon.helios.beam_loop" into an id through OmegaArsenal.id, builds the
	 * sound from that same id with class_3414.method_47908, and stores it in the registry at
	 * class_7923.field_41172 under that id. The value handed back is what the constant holds.
	 * Using one id for both the key and the sound keeps them matching.
	 */
	private static class_3414 register(String path) {
		class_2960 id = OmegaArsenal.id(path);
		return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id));
	}

	/** Same thing as {@link #register} but returns the registry holder. */
	private static class_6880<class_3414> registerReference(String path) {
		class_2960 id = OmegaArsenal.id(path);
		return class_2378.method_47985(class_7923.field_41172, id,
				class_3414.method_47908(id));
	}

	/**
	 * Calling any static method initializes the class, which runs every field initializer above
	 * and so every registration. A second call does nothing, since a class is initialized only
	 * once.
	 */
	public static void init() {
		// Static init runs the registrations.
	}
}
