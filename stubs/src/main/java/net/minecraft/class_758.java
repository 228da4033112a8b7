// Stand-in for Minecraft's BackgroundRenderer (class_758), for running the mod outside the game.
package net.minecraft;

public class class_758 {
    /** BackgroundRenderer.blue */
    public float field_4032;

    /** BackgroundRenderer.green */
    public float field_4033;

    /** BackgroundRenderer.red */
    public float field_4034;
}
