// Stand-in for Minecraft's ClientPlayerInteractionManager (class_636), for running the mod outside the game: the
// client's actions reach the server's player as the game's packets would (the server here is in the same process).
package net.minecraft;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;

public class class_636 {
    private final Supplier<class_3222> serverPlayer;
    private class_2338 breaking;
    private int breakingTicks;

    public class_636(Supplier<class_3222> serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** ClientPlayerInteractionManager.interactBlock */
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_3222 p = serverPlayer.get();
        return p.field_13974.method_14262(p, p.method_51469(), p.method_5998(hand), hand, hit);
    }

    /** ClientPlayerInteractionManager.interactItem */
    public class_1269 method_2919(class_1657 player, class_1268 hand) {
        class_3222 p = serverPlayer.get();
        return p.field_13974.method_14256(p, p.method_51469(), p.method_5998(hand), hand);
    }

    /** ClientPlayerInteractionManager.stopUsingItem */
    public void method_2897(class_1657 player) {
        serverPlayer.get().method_6075();
    }

    /** ClientPlayerInteractionManager.attackEntity: the server's copy of the entity is hit */
    public void method_2918(class_1657 player, class_1297 target) {
        class_3222 p = serverPlayer.get();
        class_1297 entity = p.method_51469().method_8469(target.method_5628());
        if (entity != null && AttackEntityCallback.EVENT.invoker().interact(p, p.method_51469(), class_1268.field_5808,
                entity, new class_3966(entity)) == class_1269.field_5811) {
            p.method_7324(entity);
        }
    }

    /** ClientPlayerInteractionManager.attackBlock: starts breaking it */
    public boolean method_2910(class_2338 pos, class_2350 side) {
        class_3222 p = serverPlayer.get();
        breaking = null;
        if (!p.field_13974.startMining(pos, side)) {
            return false;
        }
        breaking = pos;
        breakingTicks = 0;
        return method_2902(pos, side);
    }

    /** ClientPlayerInteractionManager.updateBlockBreakingProgress: one more tick on the block, broken when done */
    public boolean method_2902(class_2338 pos, class_2350 side) {
        if (!pos.equals(breaking)) {
            return method_2910(pos, side);
        }
        class_3222 p = serverPlayer.get();
        int needed = p.field_13974.breakingTicks(pos);
        if (needed >= 0 && ++breakingTicks >= needed) {
            p.field_13974.method_14266(pos);
            breaking = null;
        }
        return true;
    }

    /** ClientPlayerInteractionManager.cancelBlockBreaking */
    public void method_2925() {
        breaking = null;
    }
}
