/*
 * Builds two tag keys for the registry key class_7924.field_41254, each from an id made by
 * OmegaArsenal.id; creating a key does not register anything.
 */
package fr.briritia.omegaarsenal.registry;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.minecraft.class_2248;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

/** Block tags used across the mod. */
public final class ModTags {

	private ModTags() {
	}

	public static final class_6862<class_2248> VOLTIUM_VEIN = class_6862.method_40092(class_7924.field_41254,
			OmegaArsenal.id("voltium_vein"));

	public static final class_6862<class_2248> VOLTIUM_SOIL = class_6862.method_40092(class_7924.field_41254,
			OmegaArsenal.id("voltium_soil"));
}
