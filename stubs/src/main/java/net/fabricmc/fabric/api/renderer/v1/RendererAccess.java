// Stand-in for Fabric API's RendererAccess, for running the mod outside the game: the renderer is the stand-in
// one, which counts what it draws.
package net.fabricmc.fabric.api.renderer.v1;

import net.fabricmc.fabric.impl.renderer.StandInRenderer;

public final class RendererAccess {
    public static final RendererAccess INSTANCE = new RendererAccess();

    private RendererAccess() {
    }

    public Renderer getRenderer() {
        return StandInRenderer.INSTANCE;
    }
}
