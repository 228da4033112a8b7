/*
 * Poses a weapon model for one frame: resets it, applies keyframed clips at blended weights, and
 * then lets the set's procedural layer add to the result. shake() is the jitter that the
 * procedural layers call.
 */
package fr.briritia.omegaarsenal.client.animation;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.render.item.WeaponModel;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;
import fr.briritia.omegaarsenal.util.Easing;

import net.minecraft.class_630;
import net.minecraft.class_7184;
import net.minecraft.class_7187;

import org.joml.Vector3f;

public final class WeaponAnimator {

    private WeaponAnimator() {}

    /**
     * One scratch vector, reused by every pose() call.
     */
    private static final Vector3f TEMP = new Vector3f();

    public static void pose(WeaponModel model, WeaponAnimationSet set, PlayerWeaponState state, float partial) {
        // The procedural layers and shake() add to part values with +=, so without this reset the
        // offsets would build up from frame to frame.
        model.resetPose();
        if (state == null) {
            // With no state, IDLE plays at full weight on the client clock, converted to whole
            // milliseconds.
            long t = (long) (ClientTime.seconds(partial) * 1000.0F);
            class_7187.method_41827(model, set.get(PlayerWeaponState.Anim.IDLE), t, 1.0F, TEMP);
            set.procedural().apply(model, null, partial);
            return;
        }

        class_7184 current = set.get(state.anim);
        class_7184 previous = set.get(state.prevAnim);
        float w = state.blend(partial);
        // Leaving cooldown eases in over half a second
        if (state.prevAnim == PlayerWeaponState.Anim.COOLDOWN) {
            // Replaces the usual blend: 0.25 s after leaving cooldown the argument is 0.5, and it
            // reaches 1 at 0.5 s.
            w = Easing.smoothstep(state.animSeconds(partial) / 0.5F);
        }

        // Once the weight reaches 1, the previous clip is skipped; below 1, the two clips get
        // weights of 1 - w and w.
        if (w < 1.0F && previous != null) {
            long t = (long) (state.prevAnimSeconds(partial) * 1000.0F);
            class_7187.method_41827(model, previous, t, 1.0F - w, TEMP);
        }
        if (current != null) {
            long t = (long) (state.animSeconds(partial) * 1000.0F);
            class_7187.method_41827(model, current, t, w, TEMP);
        }

        // Runs last, so ring spin and shake add to the keyframed pose.
        set.procedural().apply(model, state, partial);
    }

    /**
     * Zero or negative magnitudes do nothing; otherwise three sines at different rates and phases
     * move root on two position fields and one angle.
     */
    public static void shake(WeaponModel model, float magnitude, float time) {
        if (magnitude <= 0.0F) {
            return;
        }
        class_630 root = model.method_32008();
        root.field_3657 += (float) Math.sin(time * 93.0F) * magnitude;
        root.field_3656 += (float) Math.sin(time * 71.0F + 1.3F) * magnitude;
        // The angle uses only 2% of the magnitude: 0.32 gives at most 0.0064.
        root.field_3674 += (float) Math.sin(time * 57.0F + 0.7F) * magnitude * 0.02F;
    }
}
