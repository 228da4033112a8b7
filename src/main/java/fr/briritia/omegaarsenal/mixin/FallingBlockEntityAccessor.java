/*
 * Lets other code create falling-block entities by calling their constructor through a static
 * method on this interface.
 */
package fr.briritia.omegaarsenal.mixin;

import net.minecraft.class_1540;
import net.minecraft.class_1937;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the {@code FallingBlockEntity} constructor. */
@Mixin(class_1540.class)
public interface FallingBlockEntityAccessor {

    /**
     * Mixin replaces this body with the constructor call, so the throw runs only if the mixin was
     * never applied.
     */
    @Invoker("<init>")
    static class_1540 omega$create(class_1937 world, double x, double y, double z, class_2680 state) {
        throw new AssertionError();
    }
}
