/*
 * Ore block whose method_9496 calls display on its OreAmbience; CODEC carries the experience
 * value, the ambience and the block properties.
 */
package fr.briritia.omegaarsenal.material;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2431;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5819;
import net.minecraft.class_6017;

/**
 * Ore variant that also radiates its {@link OreAmbience} particles.
 */
public class AmbientOreBlock extends class_2431 {
    /**
     * The experience field is decoded through class_6017.method_35004(0, 10), which is applied
     * before the constructor runs.
     */
    public static final MapCodec<AmbientOreBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            class_6017.method_35004(0, 10).fieldOf("experience").forGetter(AmbientOreBlock::experience),
            OreAmbience.CODEC.fieldOf("ambience").forGetter(AmbientOreBlock::ambience),
            method_54096()
    ).apply(instance, AmbientOreBlock::new));

    private final class_6017 experience;
    private final OreAmbience ambience;

    public AmbientOreBlock(class_6017 experience, OreAmbience ambience, class_4970.class_2251 properties) {
        super(experience, properties);
        // Kept alongside the value given to the superclass so that the experience() getter can
        // encode it back through CODEC.
        this.experience = experience;
        this.ambience = ambience;
    }

    public class_6017 experience() { return this.experience; }

    public OreAmbience ambience() { return this.ambience; }

    @Override
    public MapCodec<? extends AmbientOreBlock> method_53969() { return CODEC; }

    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        // Replaces any method_9496 behavior of the superclass with the ambience display.
        this.ambience.display(level, pos, random);
    }
}
