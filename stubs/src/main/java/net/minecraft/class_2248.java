// Stand-in for Minecraft's Block (class_2248), for running the mod outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.mojang.serialization.MapCodec;

/**
 * Imitates a block's states, drops, names and registry lookups.
 */
public class class_2248 extends class_4970 implements class_1935 {
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;
    private class_1792 cachedItem;

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>(this);
        method_9515(builder);
        this.field_10647 = builder.build(class_2680::new);
        this.defaultState = field_10647.method_11664();
    }

    /** CODEC */
    public static final MapCodec<class_2248> field_46280 = com.mojang.serialization.codecs.RecordCodecBuilder.mapCodec(
            instance -> instance.group(method_54096()).apply(instance, class_2248::new));

    @Override
    public MapCodec<? extends class_2248> method_53969() {
        return field_46280;
    }

    /** appendProperties */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    /** getStateManager */
    public class_2689<class_2248, class_2680> method_9595() {
        return field_10647;
    }

    /** getDefaultState */
    public final class_2680 method_9564() {
        return defaultState;
    }

    /** setDefaultState */
    protected final void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    /** getBlastResistance */
    public float method_9520() {
        return field_23155.resistance;
    }

    /** getHardness */
    public float method_36555() {
        return field_23155.hardness;
    }

    /** randomDisplayTick */
    public void method_9496(class_2680 state, class_1937 world, class_2338 pos, class_5819 random) {
    }

    /** onSteppedOn */
    public void method_9591(class_1937 world, class_2338 pos, class_2680 state, class_1297 entity) {
    }

    /** getRegistryEntry */
    public class_6880.class_6883<class_2248> method_40142() {
        // Looks the entry up by registry id on each call and throws for an unregistered block,
        // unlike Minecraft, which returns an entry the block holds itself.
        return class_7923.field_41175.method_40264(class_5321.method_29179(class_7924.field_41254,
                class_7923.field_41175.method_10221(this))).orElseThrow();
    }

    /** getTranslationKey */
    public String method_9539() {
        class_2960 id = class_7923.field_41175.method_10221(this);
        return "block." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }

    /** getName */
    public class_5250 method_9518() {
        return class_2561.method_43471(method_9539());
    }

    /** asItem */
    @Override
    public class_1792 method_8389() {
        if (cachedItem == null) {
            cachedItem = class_1792.blockItem(this);
        }
        return cachedItem;
    }

    /** onBreak: called before the block is removed by a player */
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        // Only returns the state, unlike Minecraft, which also spawns break particles and emits a
        // block-destroy game event.
        return state;
    }

    /** afterBreak: drops the loot (as with the tool) and applies exhaustion */
    public void method_9556(class_1937 world, class_1657 player, class_2338 pos, class_2680 state,
            class_2586 blockEntity, class_1799 tool) {
        // Only drops the loot, unlike Minecraft, which also counts the mined-block statistic and
        // adds exhaustion.
        if (world instanceof class_3218 server) {
            method_9511(state, server, pos, blockEntity, player, tool);
        }
    }

    /** getDroppedStacks: the block's loot table with this tool (see the stand-in loot reader) */
    public static List<class_1799> method_9609(class_2680 state, class_3218 world, class_2338 pos,
            class_2586 blockEntity, class_1297 entity, class_1799 tool) {
        if (state.method_26204().field_23155.dropsNothing) {
            return new ArrayList<>();
        }
        return net.minecraft.standin.BlockLoot.drops(state, world, pos, entity, tool);
    }

    /** dropStacks (with entity and tool) */
    public static void method_9511(class_2680 state, class_1937 world, class_2338 pos, class_2586 blockEntity,
            class_1297 entity, class_1799 tool) {
        if (world instanceof class_3218 server) {
            for (class_1799 stack : method_9609(state, server, pos, blockEntity, entity, tool)) {
                method_9577(world, pos, stack);
            }
        }
    }

    /** dropStacks (no tool) */
    public static void method_9497(class_2680 state, class_1937 world, class_2338 pos) {
        method_9511(state, world, pos, null, null, class_1799.field_8037);
    }

    /** dropStack */
    public static void method_9577(class_1937 world, class_2338 pos, class_1799 stack) {
        // Ignores the tile-drop game rule, unlike Minecraft.
        if (world.field_9236 || stack.method_7960()) {
            return;
        }
        class_1542 item = new class_1542(world, pos.method_10263() + 0.5 + (world.field_9229.method_43058() - 0.5) * 0.5,
                pos.method_10264() + 0.5 + (world.field_9229.method_43058() - 0.5) * 0.5,
                pos.method_10260() + 0.5 + (world.field_9229.method_43058() - 0.5) * 0.5, stack);
        item.method_6988();
        world.method_8649(item);
    }

    @Override
    public String toString() {
        return "Block{" + class_7923.field_41175.method_10221(this) + "}";
    }
}
