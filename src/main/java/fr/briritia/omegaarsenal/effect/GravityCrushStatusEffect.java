/*
 * Status effect with no tick logic of its own: its constructor only registers three attribute
 * modifiers, each under its own mod id, all using the same operation constant.
 */
package fr.briritia.omegaarsenal.effect;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.registry.ModParticles;

import net.minecraft.class_1291;
import net.minecraft.class_1322;
import net.minecraft.class_4081;
import net.minecraft.class_5134;

/** Pesanteur écrasante : gravité accrue, saut et vitesse réduits. */
public class GravityCrushStatusEffect extends class_1291 {
    public GravityCrushStatusEffect() {
        super(class_4081.field_18272, 0x3A1466, ModParticles.OMEGA_MOTE);
        // Amounts are +1.5 on the gravity id, -0.6 on jump and -0.25 on speed; since the operation
        // constant is shared, changing it changes how all three amounts combine.
        method_5566(class_5134.field_49078, OmegaArsenal.id("effect.gravity_crush.gravity"), 1.5,
                class_1322.class_1323.field_6331);
        method_5566(class_5134.field_23728, OmegaArsenal.id("effect.gravity_crush.jump"), -0.6,
                class_1322.class_1323.field_6331);
        method_5566(class_5134.field_23719, OmegaArsenal.id("effect.gravity_crush.speed"), -0.25,
                class_1322.class_1323.field_6331);
    }
}
