/*
 * Adds the per-tick client visuals and sound of an in-flight annihilation charge. On the first
 * client tick it attaches two trails and a looping sound. After that, unless the charge reports
 * itself stopped, each tick adds smoke spread along the path it just travelled, a two-strand spark
 * helix around the flight axis, and sometimes a backward streak. Other entities, and charges
 * already marked detonated, are ignored.
 */
package fr.briritia.omegaarsenal.client.fx;

import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.sound.FollowingLoopSound;
import fr.briritia.omegaarsenal.client.vfx.TrailVfx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.entity.AnnihilationChargeEntity;
import fr.briritia.omegaarsenal.registry.ModSounds;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_5819;

/** Live in-flight treatment of the charge: trail attach, a thick smoke exhaust, the sustained hum, and a tight corkscrew. */
public final class ProjectileFx {

    private ProjectileFx() {
    }

    public static void tick(class_1297 entity) {
        if (!(entity instanceof AnnihilationChargeEntity charge) || charge.clientDetonated) {
            return;
        }
        class_310 mc = class_310.method_1551();
        class_5819 rng = entity.method_37908().field_9229;

        // Setup runs only when clientTicks is exactly 1, so it happens once per charge, even for a
        // charge that is already stopped.
        if (charge.clientTicks == 1) {
            VfxManager.add(new TrailVfx(charge, 26, 1.3F, 0xFFFFFF, 0x3DE8FF));
            VfxManager.add(new TrailVfx(charge, 60, 0.5F, 0xE8FFFF, 0x9B3CFF));
            // The loop keeps going while the charge is alive and not detonated. The last supplier
            // yields 0.9 plus speed × 0.05, capped at 1.4; speed 4 gives 1.1.
            mc.method_1483().method_4873(new FollowingLoopSound(
                    ModSounds.ANNIHILATOR_PROJECTILE_LOOP, charge,
                    () -> !charge.clientDetonated && charge.method_5805(),
                    () -> 2.5D,
                    () -> 0.9D + Math.min(0.5D, charge.getClientSpeed() * 0.05D)));
        }
        // A stopped charge keeps its trails and sound but gets no new particles.
        if (charge.isClientStopped()) {
            return;
        }

        class_243 pos = charge.method_19538();
        class_243 prev = new class_243(charge.field_6014, charge.field_6036, charge.field_5969);
        class_243 dir = charge.getDirection();
        double step = pos.method_1022(prev);
        class_243 cam = mc.field_1773.method_19418().method_19326();
        class_1297 owner = charge.method_24921();
        class_243 own = owner != null ? owner.method_33571() : null;

        // Smoke is kept away from the camera and the shooter's eyes.
        int smoke = ParticleSprites.count((float) Math.min(12D, 3D + step * 0.9), rng);
        for (int i = 0; i < smoke; i++) {
            // Each puff lands at a random point between the previous and current position, plus up
            // to 0.4 of jitter per axis.
            class_243 point = prev.method_35590(pos, rng.method_43058()).method_1019(Spawn.jitter(rng, 0.8));
            // The thresholds are squared distances: puffs within 8 blocks of the camera or 16
            // blocks of the owner's eyes are skipped.
            if (point.method_1025(cam) < 64D || (own != null && point.method_1025(own) < 256D)) {
                continue;
            }
            class_243 v = Spawn.jitter(rng, 0.06).method_1019(dir.method_1021(-0.04));
            Spawn.voxel(point, v)
                    .colors(0xF2FDFF, 0xC4C2CC, 0.55F).emissive(0.9F, 0F)
                    .size(0.5F + rng.method_43057() * 0.4F, 2.2F + rng.method_43057() * 1.4F)
                    .life(80 + rng.method_43048(70)).drag(0.95F).buoyancy(0.0006F).spin(0.07F)
                    .shrinkTail(0.45F);
        }

        // The cross product with world-up gives a perpendicular axis. When the flight is nearly
        // vertical it is close to zero, so the x axis is used instead.
        class_243 side = dir.method_1036(new class_243(0, 1, 0));
        if (side.method_1027() < 1.0E-4D) {
            side = new class_243(1, 0, 0);
        }
        side = side.method_1029();
        // side and up form an orthonormal pair perpendicular to dir, which the helix circles in.
        class_243 up = side.method_1036(dir).method_1029();
        double spin = charge.clientTicks * 0.9D;
        for (int helix = 0; helix < 2; helix++) {
            // The two strands are π apart on a 0.9-block radius, and both advance 0.9 radians per
            // client tick.
            double a = spin + helix * Math.PI;
            class_243 r = side.method_1021(Math.cos(a) * 0.9D).method_1019(up.method_1021(Math.sin(a) * 0.9D));
            Spawn.spark(pos.method_1019(r), r.method_1021(0.05D))
                    .colors(0xFFFFFF, helix == 0 ? 0x3DE8FF : 0x9B3CFF)
                    .size(0.12F, 0.02F).life(16).drag(0.9F);
        }
        // About 60% of ticks also emit a streak thrown backwards along the flight path.
        if (rng.method_43057() < 0.6F) {
            Spawn.streak(pos, dir.method_1021(-0.4).method_1019(Spawn.jitter(rng, 0.4)))
                    .colors(0xFFFFFF, 0x6A1BFF).size(0.05F, 0.01F).life(8).stretch(3F);
        }
    }
}
