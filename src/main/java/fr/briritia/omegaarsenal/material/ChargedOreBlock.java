package fr.briritia.omegaarsenal.material;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import fr.briritia.omegaarsenal.registry.ModParticles;
import fr.briritia.omegaarsenal.registry.ModSounds;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_6017;
import net.minecraft.class_9062;

/**
 * Ore that reacts to being hit, stepped on or used. A contact "charges" it into a lit
 * state that shows a denser particle glow until a random tick clears it (see
 * {@link #method_9542}/{@link #method_9514}).
 */
public class ChargedOreBlock extends AmbientOreBlock {
    public static final MapCodec<ChargedOreBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            class_6017.method_35004(0, 10).fieldOf("experience").forGetter(ChargedOreBlock::experience),
            OreAmbience.CODEC.fieldOf("ambience").forGetter(ChargedOreBlock::ambience),
            method_54096()
    ).apply(instance, ChargedOreBlock::new));

    /**
     * This is the vanilla lit property. It is appended in method_9515 and set to false in the
     * default state.
     */
    public static final class_2746 LIT = class_2741.field_12548;

    public ChargedOreBlock(class_6017 experience, OreAmbience ambience, class_4970.class_2251 properties) {
        super(experience, ambience, properties);
        this.method_9590(this.method_9564().method_11657(LIT, false));
    }

    @Override
    public MapCodec<? extends ChargedOreBlock> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(LIT);
    }

    @Override
    protected void method_9606(class_2680 state, class_1937 level, class_2338 pos, class_1657 player) {
        // It charges as soon as a player starts hitting the block, before normal break handling.
        resonate(state, level, pos);
        super.method_9606(state, level, pos, player);
    }

    @Override
    public void method_9591(class_1937 level, class_2338 pos, class_2680 state, class_1297 entity) {
        // Entities that bypass stepping effects do not charge it.
        if (!entity.method_21749()) {
            resonate(state, level, pos);
        }
        super.method_9591(level, pos, state, entity);
    }

    /** Using an item on the ore makes it resonate. */
    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        // The client branch does the same thing as resonate's client path, just called directly.
        if (level.field_9236) {
            // Immediate client-side feedback; the server does the actual charging.
            OreAmbience.burst(level, pos, ModParticles.FLUX_GLINT, level.field_9229);
        } else {
            resonate(state, level, pos);
        }
        // A placeable block item falls through to normal placement.
        return stack.method_7909() instanceof class_1747
                && new class_1750(player, hand, stack, hit).method_7716()
                ? class_9062.field_47732
                : class_9062.field_47728;
    }

    /**
     * On the server, charges the block and plays a resonance sound unless already lit;
     * on the client, shows a particle burst.
     */
    public static void resonate(class_2680 state, class_1937 level, class_2338 pos) {
        if (level.field_9236) {
            OreAmbience.burst(level, pos, ModParticles.FLUX_GLINT, level.field_9229);
            return;
        }
        // The state change and sound happen only on the unlit-to-lit switch, so repeated contacts
        // while lit stay silent.
        if (!state.method_11654(LIT)) {
            // Flag 3 notifies neighbors and sends the new state to clients, which is what lets
            // method_9496 show the lit glow there.
            level.method_8652(pos, state.method_11657(LIT, true), 3);
            level.method_8396(null, pos, ModSounds.FLUX_RESONATE, class_3419.field_15245,
                    0.55F, 0.9F + level.field_9229.method_43057() * 0.25F);
        }
    }

    @Override
    protected boolean method_9542(class_2680 state) {
        // It gets random ticks only while lit, so unlit ore costs nothing. How long it stays lit
        // depends on when a random tick lands.
        return state.method_11654(LIT);
    }

    @Override
    protected void method_9514(class_2680 state, class_3218 level, class_2338 pos, class_5819 random) {
        if (state.method_11654(LIT)) {
            level.method_8652(pos, state.method_11657(LIT, false), 3);
        }
    }

    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        // While lit, it emits a full burst every display tick, up to 12 particles, instead of the
        // chance-based trickle.
        if (state.method_11654(LIT)) {
            // Charged glow: denser burst than the ambient idle trickle below.
            OreAmbience.burst(level, pos, ModParticles.FLUX_GLINT, random);
        } else {
            super.method_9496(state, level, pos, random);
        }
    }
}
