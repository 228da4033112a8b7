// Stand-in for Minecraft's Explosion (class_1927), for running the mod outside the game:
// entities are hurt and pushed by exposure and distance; blocks weaker than the blast go away.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Works on a sphere of blocks and fixed strengths instead of Minecraft's random ray casting, so
 * the same blast always breaks the same blocks. Entity damage uses Minecraft's formula with reach
 * = power × 2.
 */
public class class_1927 {
    private final class_1937 world;
    private final class_1297 entity;
    private final double x;
    private final double y;
    private final double z;
    private final float power;
    private final boolean createFire;
    private final boolean destroy;
    private final List<class_2338> affectedBlocks = new ArrayList<>();

    public class_1927(class_1937 world, class_1297 entity, double x, double y, double z, float power, boolean createFire,
            boolean destroy) {
        this.world = world;
        this.entity = entity;
        this.x = x;
        this.y = y;
        this.z = z;
        this.power = power;
        this.createFire = createFire;
        this.destroy = destroy;
    }

    /** collectBlocksAndDamageEntities */
    public void method_8348() {
        class_243 center = new class_243(x, y, z);
        if (destroy) {
            // For example, power 4 gives r = ceil(5.2) = 6. Strength falls from 5.2 at the centre
            // to 4 × 0.4 = 1.6 at the rim, and a block breaks when (resistance + 0.3) × 0.3 is
            // below it, with no random factor as in Minecraft.
            int r = class_3532.method_15386(power * 1.3F);
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                        if (d > r) {
                            continue;
                        }
                        class_2338 pos = class_2338.method_49637(x + dx, y + dy, z + dz);
                        class_2680 state = world.method_8320(pos);
                        float strength = power * (1.3F - (float) d / r * 0.9F);
                        if (!state.method_26215() && (state.method_26204().method_9520() + 0.3F) * 0.3F < strength) {
                            affectedBlocks.add(pos);
                        }
                    }
                }
            }
        }
        double reach = power * 2.0;
        class_238 box = new class_238(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        class_1282 source = world.method_48963().explosion(entity, entity instanceof class_8046 o ? o.method_24921() : entity);
        for (class_1297 e : world.method_8333(entity, box, class_1297::method_5805)) {
            double dist = Math.sqrt(e.method_5707(center)) / reach;
            if (dist > 1.0) {
                continue;
            }
            class_243 toEntity = e.method_33571().method_1020(center);
            double len = toEntity.method_1033();
            if (len == 0.0) {
                continue;
            }
            double exposure = exposure(center, e);
            double impact = (1.0 - dist) * exposure;
            e.method_5643(source, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            double knock = e instanceof class_1309 living
                    ? impact * (1.0 - living.method_45325(class_5134.field_23718)) : impact;
            e.method_18799(e.method_18798().method_1019(toEntity.method_1021(knock / len)));
            e.field_6037 = true;
        }
    }

    private double exposure(class_243 center, class_1297 e) {
        class_238 b = e.method_5829();
        int seen = 0;
        int total = 0;
        // Always samples 27 points, 3 on each axis, whatever the box size, where Minecraft spaces
        // the samples by the entity's size.
        for (double fx = 0; fx <= 1.0; fx += 0.5) {
            for (double fy = 0; fy <= 1.0; fy += 0.5) {
                for (double fz = 0; fz <= 1.0; fz += 0.5) {
                    class_243 p = new class_243(b.field_1323 + (b.field_1320 - b.field_1323) * fx,
                            b.field_1322 + (b.field_1325 - b.field_1322) * fy, b.field_1321 + (b.field_1324 - b.field_1321) * fz);
                    if (world.method_17742(new class_3959(p, center, class_3959.class_3960.field_17558,
                            class_3959.class_242.field_1348, e)).method_17783() == class_239.class_240.field_1333) {
                        seen++;
                    }
                    total++;
                }
            }
        }
        return (double) seen / total;
    }

    /** affectWorld */
    public void method_8350(boolean particles) {
        // The pitch is a fixed 0.7 and the particles flag is ignored, unlike Minecraft, which
        // randomises the pitch around 0.7 and spawns particles.
        world.method_43128(null, x, y, z, class_3417.field_15152.comp_349(), class_3419.field_15245, 4.0F, 0.7F);
        for (class_2338 pos : affectedBlocks) {
            class_2680 state = world.method_8320(pos);
            if (state.method_26204() instanceof class_2530) {
                world.method_8650(pos, false);
                class_1541 tnt = new class_1541(world, pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, null);
                tnt.method_6967(10 + world.field_9229.method_43048(20));
                world.method_8649(tnt);
                continue;
            }
            if (world.field_9229.method_43057() < 1.0F / power) {
                class_2248.method_9497(state, world, pos);
            }
            world.method_8650(pos, false);
        }
        if (createFire) {
            for (class_2338 pos : affectedBlocks) {
                if (world.field_9229.method_43048(3) == 0 && world.method_8320(pos).method_26215()
                        && world.method_8320(pos.method_10074()).method_26216(world, pos.method_10074())) {
                    world.method_8501(pos, class_4770.method_24416(world, pos));
                }
            }
        }
    }

    /** getAffectedBlocks */
    public List<class_2338> method_8346() {
        return affectedBlocks;
    }
}
