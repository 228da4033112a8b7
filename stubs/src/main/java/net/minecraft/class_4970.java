// Stand-in for Minecraft's AbstractBlock (class_4970), for running the mod outside the game.
package net.minecraft;

import java.util.Map;
import java.util.function.ToIntFunction;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class class_4970 {
    protected final class_2251 field_23155;

    protected class_4970(class_2251 settings) {
        this.field_23155 = settings;
    }

    /** getCodec */
    public abstract MapCodec<? extends class_2248> method_53969();

    /** createSettingsCodec */
    protected static <B extends class_2248> RecordCodecBuilder<B, class_2251> method_54096() {
        return Codec.unit(class_2251::method_9637).fieldOf("properties").forGetter(b -> b.field_23155);
    }

    /** The settings of this block (stand-in accessor). */
    public class_2251 settings() {
        return field_23155;
    }

    /** randomTick */
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
    }

    /** hasRandomTicks */
    protected boolean method_9542(class_2680 state) {
        return field_23155.randomTicks;
    }

    /** onBlockBreakStart */
    protected void method_9606(class_2680 state, class_1937 world, class_2338 pos, class_1657 player) {
    }

    /** onUseWithItem */
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
            class_1657 player, class_1268 hand, class_3965 hit) {
        return class_9062.field_47731;
    }

    /** onUse */
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
            class_3965 hit) {
        return class_1269.field_5811;
    }

    /** canPlaceAt */
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        return true;
    }

    /** onStateReplaced */
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
    }

    /** getStateForNeighborUpdate */
    protected class_2680 method_9559(class_2680 state, class_2350 direction, class_2680 neighborState,
            class_1936 world, class_2338 pos, class_2338 neighborPos) {
        return state;
    }

    public static class class_2251 {
        float hardness;
        float resistance;
        boolean requiresTool;
        boolean randomTicks;
        boolean replaceable;
        boolean burnable;
        boolean solid = true;
        boolean opaque = true;
        boolean fullCube = true;
        boolean collidable = true;
        boolean air;
        boolean dropsNothing;
        class_3611 fluid = class_3611.EMPTY;
        ToIntFunction<class_2680> luminance = state -> 0;
        class_3620 mapColor = class_3620.field_16008;
        class_2498 sounds = class_2498.field_11544;
        class_2766 instrument = class_2766.HARP;

        /** create */
        public static class_2251 method_9637() {
            return new class_2251();
        }

        /** copy: the settings of another block */
        public static class_2251 method_9630(class_4970 block) {
            class_2251 s = new class_2251();
            class_2251 o = block.field_23155;
            s.hardness = o.hardness;
            s.resistance = o.resistance;
            s.requiresTool = o.requiresTool;
            s.randomTicks = o.randomTicks;
            s.replaceable = o.replaceable;
            s.burnable = o.burnable;
            s.solid = o.solid;
            s.opaque = o.opaque;
            s.fullCube = o.fullCube;
            s.collidable = o.collidable;
            s.air = o.air;
            s.dropsNothing = o.dropsNothing;
            s.fluid = o.fluid;
            s.luminance = o.luminance;
            s.mapColor = o.mapColor;
            s.sounds = o.sounds;
            s.instrument = o.instrument;
            return s;
        }

        /** strength */
        public class_2251 method_9629(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = Math.max(0.0F, resistance);
            return this;
        }

        /** strength */
        public class_2251 method_9632(float strength) {
            return method_9629(strength, strength);
        }

        /** breakInstantly */
        public class_2251 method_9618() {
            return method_9632(0.0F);
        }

        /** sounds */
        public class_2251 method_9626(class_2498 sounds) {
            this.sounds = sounds;
            return this;
        }

        /** luminance */
        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            this.luminance = luminance;
            return this;
        }

        /** requiresTool */
        public class_2251 method_29292() {
            this.requiresTool = true;
            return this;
        }

        /** mapColor */
        public class_2251 method_31710(class_3620 color) {
            this.mapColor = color;
            return this;
        }

        /** instrument */
        public class_2251 method_51368(class_2766 instrument) {
            this.instrument = instrument;
            return this;
        }

        /** ticksRandomly */
        public class_2251 method_9640() {
            this.randomTicks = true;
            return this;
        }

        /** replaceable */
        public class_2251 method_51371() {
            this.replaceable = true;
            return this;
        }

        /** burnable */
        public class_2251 method_50013() {
            this.burnable = true;
            return this;
        }

        /** noCollision: not solid, not a full cube, nothing collides */
        public class_2251 method_9634() {
            this.collidable = false;
            this.opaque = false;
            this.solid = false;
            this.fullCube = false;
            return this;
        }

        /** nonOpaque */
        public class_2251 method_22488() {
            this.opaque = false;
            return this;
        }

        /** air */
        public class_2251 method_26250() {
            this.air = true;
            return this;
        }

        /** dropsNothing */
        public class_2251 method_42327() {
            this.dropsNothing = true;
            return this;
        }

        /** A shape smaller than a full cube (slab, stairs, torch, pane, wall…). */
        public class_2251 partialShape() {
            this.fullCube = false;
            this.opaque = false;
            return this;
        }

        public class_2251 fluid(class_3611 fluid) {
            this.fluid = fluid;
            return this;
        }

        public float hardness() {
            return hardness;
        }

        public boolean requiresToolFlag() {
            return requiresTool;
        }

        /** Blocks without an item: air, fluids, fire, wall torches, crops. */
        public boolean isTechnical() {
            return air || fluid != class_3611.EMPTY || (!collidable && dropsNothing);
        }
    }

    public abstract static class class_4971 extends class_2688<class_2248, class_2680> {
        protected class_4971(class_2248 block, Map<class_2769<?>, Comparable<?>> entries) {
            super(block, entries);
        }

        private class_2251 blockSettings() {
            return field_24739.field_23155;
        }

        /** getBlock */
        public class_2248 method_26204() {
            return field_24739;
        }

        /** isOf */
        public boolean method_27852(class_2248 block) {
            return field_24739 == block;
        }

        /** isIn */
        public boolean method_26164(class_6862<class_2248> tag) {
            return field_24739.method_40142().method_40220(tag);
        }

        /** isAir */
        public boolean method_26215() {
            return blockSettings().air;
        }

        /** getHardness */
        public float method_26214(class_1922 world, class_2338 pos) {
            return blockSettings().hardness;
        }

        /** getLuminance */
        public int method_26213() {
            return blockSettings().luminance.applyAsInt((class_2680) this);
        }

        /** isReplaceable */
        public boolean method_45474() {
            return blockSettings().replaceable;
        }

        /** isBurnable */
        public boolean method_50011() {
            return blockSettings().burnable;
        }

        /** isSolid */
        public boolean method_51367() {
            // This and the shape queries below answer from the settings flags alone, while the
            // game derives them from the block's shapes, so here a block's outline has no effect
            // and the world and position arguments are ignored.
            return blockSettings().solid && !blockSettings().air;
        }

        /** isOpaque */
        public boolean method_26225() {
            return blockSettings().opaque && !blockSettings().air;
        }

        /** isFullCube */
        public boolean method_26234(class_1922 world, class_2338 pos) {
            return blockSettings().fullCube && !blockSettings().air;
        }

        /** isOpaqueFullCube */
        public boolean method_26216(class_1922 world, class_2338 pos) {
            return blockSettings().fullCube && blockSettings().opaque && !blockSettings().air;
        }

        /** isSolidBlock */
        public boolean method_26212(class_1922 world, class_2338 pos) {
            return blockSettings().fullCube && blockSettings().opaque && blockSettings().collidable && !blockSettings().air;
        }

        /** blocksMovement / has a collision shape */
        public boolean collides() {
            return blockSettings().collidable && !blockSettings().air;
        }

        /** isToolRequired */
        public boolean method_29291() {
            return blockSettings().requiresTool;
        }

        /** getRenderType */
        public class_2464 method_26217() {
            // The game asks the block for its render type, so a block can override it; here the
            // type depends on the air flag alone.
            return blockSettings().air ? class_2464.field_11455 : class_2464.field_11458;
        }

        /** getFluidState */
        public class_3610 method_26227() {
            // The game asks the block, and a fluid block answers by its level property; here every
            // state of a block gets its fluid's single default state.
            return blockSettings().fluid.method_15785();
        }

        /** hasBlockEntity */
        public boolean method_31709() {
            return field_24739 instanceof class_2343;
        }

        /** canPlaceAt */
        public boolean method_26184(class_4538 world, class_2338 pos) {
            return field_24739.method_9558((class_2680) this, world, pos);
        }

        /** onBlockBreakStart */
        public void method_26179(class_1937 world, class_2338 pos, class_1657 player) {
            field_24739.method_9606((class_2680) this, world, pos, player);
        }

        /** hasRandomTicks */
        public boolean method_26229() {
            return field_24739.method_9542((class_2680) this);
        }

        /** randomTick */
        public void method_26199(class_3218 world, class_2338 pos, class_5819 random) {
            field_24739.method_9514((class_2680) this, world, pos, random);
        }

        /** onUseWithItem */
        public class_9062 method_55780(class_1799 stack, class_1937 world, class_1657 player, class_1268 hand,
                class_3965 hit) {
            return field_24739.method_55765(stack, (class_2680) this, world, hit.method_17777(), player, hand, hit);
        }

        /** onUse */
        public class_1269 method_55781(class_1937 world, class_1657 player, class_3965 hit) {
            return field_24739.method_55766((class_2680) this, world, hit.method_17777(), player, hit);
        }

        /** onStateReplaced */
        public void method_26159(class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
            field_24739.method_9536((class_2680) this, world, pos, newState, moved);
        }

        /** getStateForNeighborUpdate */
        public class_2680 method_26191(class_2350 direction, class_2680 neighborState, class_1936 world,
                class_2338 pos, class_2338 neighborPos) {
            return field_24739.method_9559((class_2680) this, direction, neighborState, world, pos, neighborPos);
        }
    }
}
