// Stand-in for Fabric API's RendererAccess, for running the mod outside the game: no renderer
// implementation is present (models are not baked outside the game), so getRenderer is null.
package net.fabricmc.fabric.api.renderer.v1;

public final class RendererAccess {
    public static final RendererAccess INSTANCE = new RendererAccess();

    private RendererAccess() {
    }

    public Renderer getRenderer() {
        return null;
    }
}
