/*
 * Scripts the Annihilator review as one ordered queue of DemoDirector steps around a single shot.
 * Every camera shot is a lambda that turns progress t into a {camera position, look-at point} pair
 * built from the shooter-to-target axis. Before the shot, aerial and top-down frames are captured.
 * The player then aims at the target and holds use through the full charge while a wide shot
 * follows the impact. After that, the same views are repeated along with ground and side views,
 * the recording is stopped and the tick report is sent. The final frames are captured 700 ticks
 * later.
 */
package fr.briritia.omegaarsenal.client.demo;

import fr.briritia.omegaarsenal.registry.ModItems;

import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * The Annihilator visual review: frames the target before and after a charged
 * shot, recording the sequence at 30 fps and saving screenshots along the way.
 */
final class AnnihilatorReview {
    private AnnihilatorReview() {}

    /**
     * Horizontal unit vector from shooter to target: the y component is zeroed before normalizing,
     * so height differences do not tilt the axis.
     */
    private static class_243 line() {
        return DemoDirector.scene.target().method_1020(DemoDirector.scene.shooter())
                .method_18805(1, 0, 1).method_1029();
    }

    /**
     * Rotates the line a quarter turn in the horizontal plane: a line of (1, 0, 0) gives a side of
     * (0, 0, 1).
     */
    private static class_243 side() {
        class_243 line = line();
        return new class_243(-line.field_1350, 0, line.field_1352);
    }

    /** High oblique camera over the target, drifting closer as {@code t} goes from 0 to 1. */
    private static class_243[] aerial(float t) {
        class_243 target = DemoDirector.scene.target();
        // The camera pulls back along the line by 95 - 10t blocks, which is 95 at t = 0 and 85 at
        // t = 1. It is also offset 70 blocks sideways and raised 85 blocks.
        class_243 pos = target
                .method_1020(line().method_1021(95.0f - 10.0f * t))
                .method_1019(side().method_1021(70.0))
                .method_1031(0, 85, 0);
        return new class_243[]{pos, target};
    }

    static void shotsScript() {
        DemoDirector.run(client -> {
            client.field_1690.field_1842 = true; // hide the HUD
            FrameRecorder.start(DemoDirector.outputDir.resolve("annihilator_raw.mp4"), 30);
            // Resetting here means the report at the end only covers ticks from this point up to
            // the point where recording stops.
            DemoServerOps.resetTickProbe();
        });

        DemoDirector.cameraShot(40, AnnihilatorReview::aerial, tick -> {
            if (tick == 38) {
                // Taken at tick 38 of the 40-tick shot, when the drift is nearly complete.
                DemoDirector.screenshot("village_avant");
            }
        });
        DemoDirector.cameraShot(20, t -> new class_243[]{
                DemoDirector.scene.target().method_1031(0, 150, 0.5),
                DemoDirector.scene.target()
        }, tick -> {
            if (tick == 18) {
                DemoDirector.screenshot("dessus_avant");
            }
        });

        // Resets the selected inventory slot to 0, then waits 10 ticks before aiming.
        DemoDirector.run(client -> client.field_1724.method_31548().field_7545 = 0);
        DemoDirector.waitTicks(10);
        DemoDirector.aimAt(() -> DemoDirector.scene.target().method_1031(0, 0.2, 0));
        // Holds use for 24 ticks longer than the configured charge time, so the input outlasts a
        // full charge.
        DemoDirector.holdUse(ModItems.ANNIHILATOR.cfg().chargeTicks() + 24);
        DemoDirector.waitTicks(4);

        DemoDirector.cameraShot(260, t -> {
            class_243 target = DemoDirector.scene.target();
            // Worked example: at t = 0.5, eased = 0.75. The distance is then 165, the camera
            // height 63.75 and the look-at height 25.
            float eased = (float) (1.0 - Math.pow(1.0f - t, 2.0)); // ease-out progress across the shot
            // Points mostly sideways with a small component back toward the shooter, so the impact
            // is framed obliquely.
            class_243 dir = line().method_1021(-0.35).method_1019(side()).method_1029();
            double dist = class_3532.method_48781(eased, 150, 170);
            class_243 pos = target.method_1019(dir.method_1021(dist))
                    .method_1031(0, class_3532.method_48781(eased, 45, 70), 0);
            return new class_243[]{pos, target.method_1031(0, class_3532.method_48781(eased, 10, 30), 0)};
        }, tick -> {
            // Gives names such as impact_006, impact_012, impact_020 and impact_040.
            if (tick % 20 == 0 || tick == 6 || tick == 12) {
                DemoDirector.screenshot(String.format("impact_%03d", tick));
            }
        });

        // Lets 40 more ticks pass before the after-impact frames are taken.
        DemoDirector.waitTicks(40);
        DemoDirector.cameraShot(40, AnnihilatorReview::aerial, tick -> {
            if (tick == 38) {
                DemoDirector.screenshot("village_apres");
            }
        });
        DemoDirector.cameraShot(20, t -> new class_243[]{
                DemoDirector.scene.target().method_1031(0, 150, 0.5),
                DemoDirector.scene.target()
        }, tick -> {
            if (tick == 18) {
                DemoDirector.screenshot("dessus_apres");
            }
        });
        // Low shot near the ground, panning sideways toward the shooter's side.
        DemoDirector.cameraShot(40, t -> {
            class_243 target = DemoDirector.scene.target();
            class_243 from = target.method_1020(line().method_1021(40)).method_1019(side().method_1021(12)).method_1031(0, 8, 0);
            // The side offset of the look-at point sweeps from -20 to +20, and crosses the line
            // itself at t = 0.5.
            class_243 to = target.method_1020(line().method_1021(110)).method_1019(side().method_1021(-20.0f + 40.0f * t)).method_1031(0, 0, 0);
            return new class_243[]{from, to};
        }, tick -> {
            if (tick == 20) {
                DemoDirector.screenshot("sol_apres");
            }
        });
        // Side view across the line of fire.
        DemoDirector.cameraShot(30, t -> {
            class_243 target = DemoDirector.scene.target();
            return new class_243[]{
                    target.method_1019(side().method_1021(60)).method_1031(0, 22, 0),
                    target.method_1020(side().method_1021(20))
            };
        }, tick -> {
            if (tick == 28) {
                DemoDirector.screenshot("cote_apres");
            }
        });

        DemoDirector.run(client -> {
            FrameRecorder.stop();
            // Stops the recording first, so the tick report covers the same span as the video.
            DemoDirector.report("Annihilator : " + DemoServerOps.tickReport());
        });
        // A long pause before the final top-down and aerial frames, which show the scene after the
        // delay.
        DemoDirector.waitTicks(700);
        DemoDirector.cameraShot(20, t -> new class_243[]{
                DemoDirector.scene.target().method_1031(0, 160, 0.5),
                DemoDirector.scene.target()
        }, tick -> {
            if (tick == 18) {
                DemoDirector.screenshot("dessus_final");
            }
        });
        DemoDirector.cameraShot(20, AnnihilatorReview::aerial, tick -> {
            if (tick == 18) {
                DemoDirector.screenshot("village_final");
            }
        });
    }
}
