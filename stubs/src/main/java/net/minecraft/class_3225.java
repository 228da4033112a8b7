// Stand-in for Minecraft's ServerPlayerInteractionManager (class_3225), for running the mod outside the game:
// breaking blocks (with the Fabric break events), using items and blocks as the game does.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

public class class_3225 {
    private final class_3222 player;
    private class_1934 gameMode = class_1934.field_9215;

    public class_3225(class_3222 player) {
        this.player = player;
    }

    /** getGameMode */
    public class_1934 method_14257() {
        return gameMode;
    }

    void setGameMode(class_1934 mode) {
        this.gameMode = mode;
    }

    /** isCreative */
    public boolean method_14268() {
        return gameMode == class_1934.field_9220;
    }

    void tick() {
    }

    /** Starts mining: the attack-block callback, then the block's own reaction. False when refused. */
    public boolean startMining(class_2338 pos, class_2350 side) {
        // The callback runs without the reach and spawn-protection checks the game makes before
        // mining starts.
        class_3218 world = player.method_51469();
        class_1269 r = AttackBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, pos, side);
        if (r != class_1269.field_5811) {
            return false;
        }
        world.method_8320(pos).method_26179(world, pos, player);
        return true;
    }

    /** The ticks a player needs to break the block with the held stack (1 in creative, -1 never). */
    public int breakingTicks(class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        if (method_14268()) {
            return 1;
        }
        float hardness = state.method_26214(world, pos);
        if (hardness < 0.0F) {
            return -1;
        }
        if (hardness == 0.0F) {
            return 1;
        }
        class_1799 stack = player.method_6047();
        boolean harvest = !state.method_29291() || stack.method_7951(state);
        // Only the held stack's speed counts here. The game's speed also includes effects such as
        // Haste and Mining Fatigue and the slowdowns underwater or in the air.
        float speed = stack.method_7924(state);
        float delta = speed / hardness / (harvest ? 30.0F : 100.0F);
        return (int) Math.ceil(1.0F / delta);
    }

    /** tryBreakBlock */
    public boolean method_14266(class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        // There is no adventure-mode or operator-only block check, which the game makes here.
        if (state.method_26215() || !player.method_6047().method_7909().method_7885(state, world, pos, player)) {
            return false;
        }
        class_2586 blockEntity = world.method_8321(pos);
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, state, blockEntity)) {
            return false;
        }
        class_2248 block = state.method_26204();
        class_2680 broken = block.method_9576(world, pos, state, player);
        boolean removed = world.method_8650(pos, false);
        if (!method_14268()) {
            class_1799 stack = player.method_6047();
            class_1799 copy = stack.method_7972();
            boolean harvest = !broken.method_29291() || stack.method_7951(broken);
            stack.method_7952(world, broken, pos, player);
            if (removed && harvest) {
                block.method_9556(world, player, pos, broken, blockEntity, copy);
                if (block instanceof class_2431 ore) {
                    int xp = ore.experienceDropped().method_35008(world.field_9229);
                    if (xp > 0 && class_1890.levelById(copy, "silk_touch") == 0) {
                        world.method_8649(new class_1303(world, pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                                pos.method_10260() + 0.5, xp));
                    }
                }
            }
        }
        if (removed) {
            PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(world, player, pos, broken, blockEntity);
        }
        return true;
    }

    /** interactItem: right-click with the item in hand, not aimed at a block */
    public class_1269 method_14256(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand) {
        if (gameMode == class_1934.field_9219 || player.method_7357().method_7904(stack.method_7909())) {
            return class_1269.field_5811;
        }
        class_1271<class_1799> callback = UseItemCallback.EVENT.invoker().interact(player, world, hand);
        if (callback.method_5467() != class_1269.field_5811) {
            player.method_6122(hand, callback.method_5466());
            return callback.method_5467();
        }
        int count = stack.method_7947();
        class_1271<class_1799> result = stack.method_7909().method_7836(world, player, hand);
        class_1799 after = result.method_5466();
        if (after != stack || after.method_7947() != count || after.method_7935(player) > 0) {
            player.method_6122(hand, after.method_7960() ? class_1799.field_8037 : after);
        }
        return result.method_5467();
    }

    /** interactBlock: right-click aimed at a block */
    public class_1269 method_14262(class_3222 player, class_1937 world, class_1799 stack, class_1268 hand, class_3965 hit) {
        // Spectators always get a pass here. In the game a spectator opens the block's screen when
        // the block has one.
        if (gameMode == class_1934.field_9219) {
            return class_1269.field_5811;
        }
        class_1269 callback = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (callback != class_1269.field_5811) {
            return callback;
        }
        class_2338 pos = hit.method_17777();
        class_2680 state = world.method_8320(pos);
        boolean skipBlock = player.method_5715() && (!player.method_6047().method_7960() || !player.method_6079().method_7960());
        if (!skipBlock) {
            class_9062 itemResult = state.method_55780(stack.method_7972(), world, player, hand, hit);
            if (itemResult == class_9062.field_47728 || itemResult == class_9062.field_47729) {
                return itemResult.method_55645();
            }
            if (itemResult == class_9062.field_47731 && hand == class_1268.field_5808) {
                class_1269 blockResult = state.method_55781(world, player, hit);
                if (blockResult.method_23665()) {
                    return blockResult;
                }
            }
        }
        if (!stack.method_7960() && !player.method_7357().method_7904(stack.method_7909())) {
            // The item is called directly, so a creative player's stack count is not put back
            // afterwards as the game does.
            return stack.method_7909().method_7884(new class_1838(player, hand, hit));
        }
        return class_1269.field_5811;
    }
}
