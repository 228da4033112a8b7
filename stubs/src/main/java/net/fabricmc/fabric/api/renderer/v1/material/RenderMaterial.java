// Stand-in for Fabric API's RenderMaterial, for running the mod outside the game.
package net.fabricmc.fabric.api.renderer.v1.material;

public interface RenderMaterial {
}
