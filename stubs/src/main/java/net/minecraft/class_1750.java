// Stand-in for Minecraft's ItemPlacementContext (class_1750), for running the mod outside the game.
package net.minecraft;

public class class_1750 extends class_1838 {
    private final class_2338 placementPos;
    private final boolean canReplaceExisting;

    public class_1750(class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) {
        super(player.method_37908(), player, hand, stack, hit);
        class_2680 target = player.method_37908().method_8320(hit.method_17777());
        // Checks the state alone; the game's check also takes this context.
        this.canReplaceExisting = target.method_45474();
        this.placementPos = canReplaceExisting ? hit.method_17777() : hit.method_17777().method_10093(hit.method_17780());
    }

    /** getBlockPos: where the block would go */
    @Override
    public class_2338 method_8037() {
        return placementPos;
    }

    /** canPlace: the target position can be replaced */
    public boolean method_7716() {
        return canReplaceExisting || method_8045().method_8320(placementPos).method_45474();
    }
}
