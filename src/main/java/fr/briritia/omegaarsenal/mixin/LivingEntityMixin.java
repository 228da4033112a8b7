package fr.briritia.omegaarsenal.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import fr.briritia.omegaarsenal.armor.AegisArmor;
import fr.briritia.omegaarsenal.combat.NemesisManager;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_8103;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Server-side damage gate: entities protected by the Nemesis manager ignore
 * every source that does not bypass invulnerability, and the Aegis armor gets
 * to reduce the remaining damage before vanilla handles it.
 */
@Mixin(class_1309.class)
public abstract class LivingEntityMixin {

    @WrapMethod(method = "damage")
    private boolean omega$aegisShield(class_1282 source, float amount, Operation<Boolean> original) {
        class_1309 self = (class_1309) (Object) this;
        // Only the server refuses damage to protected entities, and sources in the
        // invulnerability-bypass tag still get through.
        if (!self.method_37908().field_9236 && NemesisManager.isProtected(self)
                && !source.method_48789(class_8103.field_42242)) {
            return false;
        }
        float remaining = AegisArmor.onDamage(self, source, amount);
        // A positive hit fully absorbed by the armor counts as not applied, but a zero-damage call
        // still reaches vanilla with 0.
        if (remaining <= 0.0f && amount > 0.0f) return false;
        return original.call(source, remaining);
    }
}
