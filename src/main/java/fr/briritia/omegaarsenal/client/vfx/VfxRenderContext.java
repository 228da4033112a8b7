package fr.briritia.omegaarsenal.client.vfx;

import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Le matériel qu'on prête à un effet pour dessiner une frame.
 *
 * <p>Les positions des effets sont en coordonnées monde ; {@link #rel(double, double, double)}
 * et {@link #rel(class_243)} les ramènent relatives à la caméra.
 */
public final class VfxRenderContext {

    /**
     * Built once per draw pass and shared by every effect drawn in that pass.
     */
    public final class_4184 camera;

    /** Position de la caméra, lue une fois pour la frame : tous les effets partagent la même. */
    public final class_243 cameraPos;
    public final Quaternionf cameraRotation;
    public final class_4587 matrices;
    public final class_4597 consumers;

    /** Avancement de frame, pour l'interpolation entre les ticks. */
    public final float tickDelta;

    VfxRenderContext(class_4184 camera, class_4587 matrices, class_4597 consumers, float tickDelta) {
        this.camera = camera;
        this.cameraPos = camera.method_19326();
        this.cameraRotation = camera.method_23767();
        this.matrices = matrices;
        this.consumers = consumers;
        this.tickDelta = tickDelta;
    }

    /**
     * Vertices written here are flushed only after all effects of the pass have drawn.
     */
    public class_4588 buffer(class_1921 layer) {
        return consumers.getBuffer(layer);
    }

    /** Coordonnées monde → relatives à la caméra. */
    public Vector3f rel(class_243 world) {
        // The subtraction is done in double before the cast. For example, world x 30,000,000.5
        // with camera x 30,000,000.0 gives exactly 0.5, while casting first would lose the
        // fraction because floats near 3e7 are spaced 2 apart.
        return new Vector3f(
                (float) (world.field_1352 - cameraPos.field_1352),
                (float) (world.field_1351 - cameraPos.field_1351),
                (float) (world.field_1350 - cameraPos.field_1350));
    }

    /** Même conversion, sans vecteur monde intermédiaire. */
    public Vector3f rel(double x, double y, double z) {
        return new Vector3f(
                (float) (x - cameraPos.field_1352),
                (float) (y - cameraPos.field_1351),
                (float) (z - cameraPos.field_1350));
    }

    /**
     * Distance in world units, from the camera position read for this frame.
     */
    public double distanceTo(class_243 world) {
        return cameraPos.method_1022(world);
    }
}
