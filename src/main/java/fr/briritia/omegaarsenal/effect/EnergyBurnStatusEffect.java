/*
 * Periodic damage-and-spark status effect: one method picks which ticks fire from the remaining
 * duration and amplifier, and the other deals the hit and spawns sparks around the entity, but
 * only when it is in a server world.
 */
package fr.briritia.omegaarsenal.effect;

import fr.briritia.omegaarsenal.registry.ModDamageTypes;
import fr.briritia.omegaarsenal.registry.ModParticles;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_3218;
import net.minecraft.class_4081;

/** Brûlure énergétique : étincelles et dégâts périodiques pendant l'effet. */
public class EnergyBurnStatusEffect extends class_1291 {
    public EnergyBurnStatusEffect() {
        super(class_4081.field_18272, 0x42E8FF, ModParticles.ENERGY_SPARK);
    }

    public boolean method_5552(int duration, int amplifier) {
        /* Intervalle entre deux dégâts, raccourci par l'amplificateur (au moins 5 ticks). */
        int interval = Math.max(5, 20 >> amplifier);

        // Fires when the remaining duration is a multiple of the interval: amplifier 0 gives 20
        // ticks, 1 gives 10, 2 gives 5, and 3 gives 20 >> 3 = 2, which the floor raises to 5.
        return duration % interval == 0;
    }

    public boolean method_5572(class_1309 entity, int amplifier) {
        if (entity.method_37908() instanceof class_3218 world) {
            // Damage is 1.5 plus the amplifier, so amplifier 0 deals 1.5 and amplifier 2 deals
            // 3.5, with both trailing source arguments null.
            entity.method_5643(ModDamageTypes.create(world, ModDamageTypes.ENERGY_BURN, null, null), 1.5f + amplifier);
            world.method_14199(ModParticles.ENERGY_SPARK, entity.method_23317(), entity.method_23323(0.5), entity.method_23321(),
                    6, entity.method_17681() * 0.4, entity.method_17682() * 0.35, entity.method_17681() * 0.4, 0.05);
        }
        // Returns true whether or not the world was a server world.
        return true;
    }
}
