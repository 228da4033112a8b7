// Stand-in for Fabric API's MaterialFinder, for running the mod outside the game.
package net.fabricmc.fabric.api.renderer.v1.material;

import net.fabricmc.fabric.api.util.TriState;

public interface MaterialFinder {
    MaterialFinder emissive(boolean emissive);

    MaterialFinder disableDiffuse(boolean disable);

    MaterialFinder ambientOcclusion(TriState mode);

    RenderMaterial find();
}
