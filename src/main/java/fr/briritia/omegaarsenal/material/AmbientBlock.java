/*
 * Plain block that sends each method_9496 call to its OreAmbience's display method, and stores
 * that ambience per instance so CODEC can write it back.
 */
package fr.briritia.omegaarsenal.material;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_5819;

/**
 * Full block that radiates a tiny stream of {@link OreAmbience} particles/sounds from
 * its faces.
 */
public class AmbientBlock extends class_2248 {
    /**
     * Decodes the "ambience" field through OreAmbience.CODEC plus the properties from
     * method_54096; the ambience() getter supplies the value when encoding.
     */
    public static final MapCodec<AmbientBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            OreAmbience.CODEC.fieldOf("ambience").forGetter(AmbientBlock::ambience),
            method_54096()
    ).apply(instance, AmbientBlock::new));

    private final OreAmbience ambience;

    public AmbientBlock(OreAmbience ambience, class_4970.class_2251 properties) {
        super(properties);
        this.ambience = ambience;
    }

    public OreAmbience ambience() { return this.ambience; }

    @Override
    public MapCodec<? extends AmbientBlock> method_53969() { return CODEC; }

    @Override
    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
        // All randomness and any early return come from OreAmbience.display.
        this.ambience.display(level, pos, random);
    }
}
