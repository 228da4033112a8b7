// Stand-in for Minecraft's InGameHud (class_329), for running the mod outside the game: the vanilla HUD
// is not drawn; its render ends with HudRenderCallback, where Fabric API's hook calls it.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private final class_338 chat = new class_338();

    /** InGameHud.render */
    public void method_1753(class_332 context, class_9779 tickCounter) {
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
    }

    /** InGameHud.getChatHud */
    public class_338 method_1743() {
        return chat;
    }
}
