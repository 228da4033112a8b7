/*
 * Identifiers and pixel sizes of the Nemesis title (1024×256) and seal (512 square) GUI textures,
 * kept together so drawing code passes source sizes that match each texture.
 */
package fr.briritia.omegaarsenal.client.nemesis;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.minecraft.class_2960;

/**
 * Textures d'interface propres au Nemesis : le titre et le sceau.
 */
public final class NemesisTextures {
	public static final class_2960 TITLE = OmegaArsenal.id("textures/gui/nemesis/title.png");
	public static final int TITLE_W = 1024;
	public static final int TITLE_H = 256;
	public static final class_2960 SEAL = OmegaArsenal.id("textures/gui/nemesis/seal.png");
	public static final int SEAL_SIZE = 512;

	private NemesisTextures() {}
}
