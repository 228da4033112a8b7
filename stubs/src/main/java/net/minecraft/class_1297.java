// Stand-in for Minecraft's Entity (class_1297), for running the mod outside the game:
// position, rotation, velocity, simple block collisions, fire, tracked data and removal.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps an entity's position, rotation, velocity, fire ticks, riders and removal reason. Unlike
 * the game's collision shapes and step height, movement treats every colliding block as a whole
 * cube, resolves one axis at a time in the order Y, X, Z, and never steps up onto a block.
 */
public abstract class class_1297 implements class_1275, class_5568 {
    private static final AtomicInteger CURRENT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private class_1937 world;
    private int id = CURRENT_ID.incrementAndGet();
    protected UUID field_6021 = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    /** prevX */
    public double field_6014;
    /** prevY */
    public double field_6036;
    /** prevZ */
    public double field_5969;
    /** lastRenderX/Y/Z */
    public double field_6038;
    public double field_5971;
    public double field_5989;
    private float yaw;
    private float pitch;
    /** prevYaw */
    public float field_5982;
    /** prevPitch */
    public float field_6004;
    private class_243 velocity = class_243.field_1353;
    private class_238 boundingBox;
    private boolean onGround;
    /** noClip */
    public boolean field_5960;
    /** ignoreCameraFrustum */
    public boolean field_5985;
    /** velocityDirty */
    public boolean field_6007;
    /** velocityModified */
    public boolean field_6037;
    /** age */
    public int field_6012;
    /** fallDistance */
    public float field_6017;
    /** dataTracker */
    protected final class_2945 field_6011;
    private int fireTicks;
    private boolean invulnerable;
    private boolean noGravity;
    private class_2561 customName;
    private RemovalReason removalReason;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private class_243 lastTrackedPos;

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION
    }

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222(this);
        method_5693(builder);
        this.field_6011 = builder.method_56914();
        method_33574(class_243.field_1353);
    }

    /** initDataTracker */
    protected void method_5693(class_2945.class_9222 builder) {
    }

    /** readCustomDataFromNbt (nothing is saved here) */
    protected void method_5749(class_2487 nbt) {
    }

    /** writeCustomDataToNbt (nothing is saved here) */
    protected void method_5652(class_2487 nbt) {
    }

    public class_1299<?> method_5864() {
        return type;
    }

    @Override
    public int method_5628() {
        return id;
    }

    /** setId */
    public void method_5838(int id) {
        this.id = id;
    }

    @Override
    public UUID method_5667() {
        return field_6021;
    }

    /** setUuid */
    public void method_5826(UUID uuid) {
        this.field_6021 = uuid;
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** setWorld */
    public void method_51502(class_1937 world) {
        this.world = world;
    }

    /** getDamageSources */
    public class_8109 method_48923() {
        return world.method_48963();
    }

    // ------------------------------------------------------------------ position

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /** getBlockX */
    public int method_31477() {
        return class_3532.method_15357(x);
    }

    /** getBlockZ */
    public int method_31479() {
        return class_3532.method_15357(z);
    }

    /** getPos */
    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    @Override
    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    /** getBodyY */
    public double method_23323(double heightScale) {
        return y + method_17682() * heightScale;
    }

    /** getEyeY */
    public double method_23320() {
        return y + method_5751();
    }

    /** getEyePos */
    public class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    /** getCameraPosVec */
    public class_243 method_5836(float tickDelta) {
        double px = class_3532.method_16436(tickDelta, field_6014, x);
        double py = class_3532.method_16436(tickDelta, field_6036, y) + method_5751();
        double pz = class_3532.method_16436(tickDelta, field_5969, z);
        return new class_243(px, py, pz);
    }

    /** getLerpedPos */
    public class_243 method_30950(float tickDelta) {
        return new class_243(class_3532.method_16436(tickDelta, field_6014, x),
                class_3532.method_16436(tickDelta, field_6036, y), class_3532.method_16436(tickDelta, field_5969, z));
    }

    /** setPosition */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = method_17681() / 2.0F;
        this.boundingBox = new class_238(x - w, y, z - w, x + w, y + method_17682(), z + w);
    }

    /** setPosition */
    public void method_33574(class_243 pos) {
        method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    /** refreshPositionAndAngles */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
        method_36456(yaw);
        method_36457(pitch);
        this.field_5982 = yaw;
        this.field_6004 = pitch;
    }

    /** refreshPositionAfterTeleport */
    public void method_24203(double x, double y, double z) {
        method_5808(x, y, z, yaw, pitch);
    }

    /** updateTrackedPositionAndAngles: the client's interpolation target (applied directly here) */
    public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps) {
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
    }

    /** getBoundingBox */
    @Override
    public final class_238 method_5829() {
        return boundingBox;
    }

    /** getWidth */
    public float method_17681() {
        return type.width();
    }

    /** getHeight */
    public float method_17682() {
        return type.height();
    }

    /** getStandingEyeHeight */
    public float method_5751() {
        return method_17682() * 0.85F;
    }

    /** squaredDistanceTo */
    public double method_5707(class_243 v) {
        double dx = x - v.field_1352;
        double dy = y - v.field_1351;
        double dz = z - v.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }

    /** squaredDistanceTo */
    public double method_5858(class_1297 other) {
        return method_5707(other.method_19538());
    }

    /** distanceTo */
    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    // ------------------------------------------------------------------ rotation

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        // A non-finite yaw is stored as 0 here, while the game logs an error and keeps the
        // previous yaw.
        this.yaw = Float.isFinite(yaw) ? yaw : 0.0F;
    }

    public void method_36457(float pitch) {
        this.pitch = Float.isFinite(pitch) ? Math.max(-90.0F, Math.min(90.0F, pitch)) : 0.0F;
    }

    /** setBodyYaw */
    public void method_5636(float bodyYaw) {
    }

    /** getBodyYaw */
    public float method_43078() {
        return yaw;
    }

    /** setHeadYaw */
    public void method_5847(float headYaw) {
    }

    /** getHeadYaw */
    public float method_5791() {
        return yaw;
    }

    /** getRotationVector */
    public final class_243 method_5720() {
        return class_243.method_1030(pitch, yaw);
    }

    /** getRotationVec */
    public class_243 method_5828(float tickDelta) {
        float p = tickDelta == 1.0F ? pitch : class_3532.method_16439(tickDelta, field_6004, pitch);
        float w = tickDelta == 1.0F ? yaw : class_3532.method_16439(tickDelta, field_5982, yaw);
        return class_243.method_1030(p, w);
    }

    /** changeLookDirection: mouse movement in degrees × 0.15 */
    public void method_5872(double cursorDeltaX, double cursorDeltaY) {
        float dp = (float) cursorDeltaY * 0.15F;
        float dy = (float) cursorDeltaX * 0.15F;
        method_36457(pitch + dp);
        method_36456(yaw + dy);
        this.field_6004 = Math.max(-90.0F, Math.min(90.0F, field_6004 + dp));
        this.field_5982 += dy;
    }

    /** raycast: the block the entity looks at within {@code maxDistance} */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 from = method_5836(tickDelta);
        class_243 to = from.method_1019(method_5828(tickDelta).method_1021(maxDistance));
        return world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17559,
                includeFluids ? class_3959.class_242.field_1347 : class_3959.class_242.field_1348, this));
    }

    // ------------------------------------------------------------------ velocity and movement

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 v) {
        this.velocity = v;
    }

    /** setVelocity */
    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    /** addVelocity */
    public void method_5762(double dx, double dy, double dz) {
        method_18799(velocity.method_1031(dx, dy, dz));
        this.field_6007 = true;
    }

    /** hasNoGravity */
    public boolean method_5740() {
        return noGravity;
    }

    /** setNoGravity */
    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** isOnGround */
    public boolean method_24828() {
        return onGround;
    }

    /** setOnGround */
    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    /** move: slides along the collidable blocks, one axis at a time; on the ground, steps on the block under it */
    public void move(class_243 movement) {
        if (field_5960) {
            method_5814(x + movement.field_1352, y + movement.field_1351, z + movement.field_1350);
            return;
        }
        class_238 box = boundingBox;
        double dy = clip(box, 1, movement.field_1351);
        box = box.method_989(0, dy, 0);
        double dx = clip(box, 0, movement.field_1352);
        box = box.method_989(dx, 0, 0);
        double dz = clip(box, 2, movement.field_1350);
        boolean hitY = dy != movement.field_1351;
        this.onGround = hitY && movement.field_1351 < 0.0;
        method_5814(x + dx, y + dy, z + dz);
        class_243 v = velocity;
        method_18799(new class_243(dx != movement.field_1352 ? 0.0 : v.field_1352, hitY ? 0.0 : v.field_1351,
                dz != movement.field_1350 ? 0.0 : v.field_1350));
        if (onGround) {
            if (field_6017 > 0.0F) {
                method_5747(field_6017, 1.0F, method_48923().fall());
            }
            this.field_6017 = 0.0F;
            class_2338 landing = class_2338.method_49637(x, y - 0.2, z);
            class_2680 state = world.method_8320(landing);
            state.method_26204().method_9591(world, landing, state, this);
        } else if (dy < 0.0) {
            this.field_6017 -= (float) dy;
        }
    }

    /** Falls under {@code gravity} with collisions, then slows by {@code drag} (items, blocks, TNT, orbs). */
    protected void fall(double gravity, double drag) {
        class_243 v = method_5740() ? method_18798() : method_18798().method_1031(0.0, -gravity, 0.0);
        method_18799(v);
        move(v);
        method_18799(method_18798().method_1021(drag));
    }

    /** handleFallDamage */
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        return false;
    }

    /**
     * Clips the move along one axis against whole cubes for the colliding blocks in the swept box,
     * whatever their real shape: a box whose lower face is at 65.0 moving down 0.5 above a
     * colliding block at y 64 gets max(-0.5, 64 + 1 - 65.0) = 0, so it stops on top.
     */
    private double clip(class_238 box, int axis, double delta) {
        if (delta == 0.0) {
            return 0.0;
        }
        class_238 swept = switch (axis) {
            case 0 -> box.method_18804(new class_243(delta, 0, 0));
            case 1 -> box.method_18804(new class_243(0, delta, 0));
            default -> box.method_18804(new class_243(0, 0, delta));
        };
        int minX = class_3532.method_15357(swept.field_1323);
        int maxX = class_3532.method_15357(swept.field_1320 - 1.0E-7);
        int minY = class_3532.method_15357(swept.field_1322);
        int maxY = class_3532.method_15357(swept.field_1325 - 1.0E-7);
        int minZ = class_3532.method_15357(swept.field_1321);
        int maxZ = class_3532.method_15357(swept.field_1324 - 1.0E-7);
        double result = delta;
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int bx = minX; bx <= maxX; bx++) {
            for (int by = minY; by <= maxY; by++) {
                for (int bz = minZ; bz <= maxZ; bz++) {
                    if (!world.method_8320(pos.method_10103(bx, by, bz)).collides()) {
                        continue;
                    }
                    switch (axis) {
                        case 0 -> {
                            if (box.field_1322 < by + 1 && box.field_1325 > by && box.field_1321 < bz + 1 && box.field_1324 > bz) {
                                result = delta > 0 ? Math.min(result, bx - box.field_1320) : Math.max(result, bx + 1 - box.field_1323);
                            }
                        }
                        case 1 -> {
                            if (box.field_1323 < bx + 1 && box.field_1320 > bx && box.field_1321 < bz + 1 && box.field_1324 > bz) {
                                result = delta > 0 ? Math.min(result, by - box.field_1325) : Math.max(result, by + 1 - box.field_1322);
                            }
                        }
                        default -> {
                            if (box.field_1323 < bx + 1 && box.field_1320 > bx && box.field_1322 < by + 1 && box.field_1325 > by) {
                                result = delta > 0 ? Math.min(result, bz - box.field_1324) : Math.max(result, bz + 1 - box.field_1321);
                            }
                        }
                    }
                }
            }
        }
        return delta > 0 ? Math.max(0.0, result) : Math.min(0.0, result);
    }

    // ------------------------------------------------------------------ ticking

    /** tick */
    public void method_5773() {
        method_5670();
    }

    /** baseTick */
    public void method_5670() {
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
        this.field_5982 = yaw;
        this.field_6004 = pitch;
        this.field_6012++;
        if (fireTicks > 0) {
            if (method_5753()) {
                fireTicks = Math.max(0, fireTicks - 4);
            } else {
                if (fireTicks % 20 == 0 && !world.field_9236) {
                    method_5643(method_48923().onFire(), 1.0F);
                }
                fireTicks--;
            }
        }
        if (y < world.method_31607() - 64) {
            method_5825();
        }
    }

    /** tickInVoid */
    protected void method_5825() {
        method_31472();
    }

    // ------------------------------------------------------------------ fire

    /** setOnFireFor (seconds) */
    public void method_5639(float seconds) {
        method_20803(class_3532.method_15386(seconds * 20.0F));
    }

    /** setOnFireForTicks */
    public void method_20803(int ticks) {
        if (fireTicks < ticks) {
            this.fireTicks = ticks;
        }
    }

    /** getFireTicks */
    public int method_20802() {
        return fireTicks;
    }

    /** setFireTicks */
    public void method_20805(int ticks) {
        this.fireTicks = ticks;
    }

    /** extinguish */
    public void method_5646() {
        this.fireTicks = 0;
    }

    /** isOnFire */
    public boolean method_5809() {
        return !method_5753() && fireTicks > 0;
    }

    /** isFireImmune */
    public boolean method_5753() {
        return type.isFireImmune();
    }

    // ------------------------------------------------------------------ damage and state

    /** damage */
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source)) {
            return false;
        }
        this.field_6037 = true;
        return false;
    }

    /** isInvulnerableTo */
    public boolean method_5679(class_1282 source) {
        // Only removal and the invulnerable flag count here; the game's check also makes
        // fire-immune entities immune to fire sources, among other cases.
        return method_31481() || invulnerable && !source.method_48789(class_8103.field_42242);
    }

    /** isInvulnerable */
    public boolean method_5655() {
        return invulnerable;
    }

    /** setInvulnerable */
    public void method_5684(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** isAlive */
    public boolean method_5805() {
        return !method_31481();
    }

    /** interact: nothing for most entities */
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    /** isAttackable */
    public boolean method_5732() {
        return true;
    }

    /** canHit */
    public boolean method_5863() {
        return false;
    }

    /** isSpectator */
    public boolean method_7325() {
        return false;
    }

    /** isSneaking */
    public boolean method_5715() {
        // Always false here, so method_21749 is false too; the game reads the entity's sneaking
        // flag.
        return false;
    }

    /** bypassesSteppingEffects */
    public boolean method_21749() {
        return method_5715();
    }

    /** isTeammate */
    public boolean method_5722(class_1297 other) {
        return false;
    }

    /** shouldRender */
    public boolean method_5640(double squaredDistance) {
        // Scales the width (at least 0.5) by 64, or uses 1.0 when no box is set; the game scales
        // the box's average side length by 64 and a render distance multiplier.
        double size = boundingBox == null ? 1.0 : Math.max(0.5, method_17681()) * 64.0;
        return squaredDistance < size * size;
    }

    // ------------------------------------------------------------------ names

    @Override
    public class_2561 method_5477() {
        return customName != null ? customName : type.method_5897();
    }

    @Override
    public class_2561 method_5797() {
        return customName;
    }

    @Override
    public boolean method_16914() {
        return customName != null;
    }

    /** setCustomName */
    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    // ------------------------------------------------------------------ vehicles

    /** hasPassenger */
    public boolean method_5626(class_1297 passenger) {
        return passengers.contains(passenger);
    }

    /** removeAllPassengers */
    public void method_5772() {
        for (class_1297 p : List.copyOf(passengers)) {
            p.method_5848();
        }
    }

    /** stopRiding */
    public void method_5848() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    /** startRiding */
    public boolean method_5804(class_1297 target) {
        // Refuses only riding itself or a vehicle it already rides. The game also walks up the
        // target's vehicles and refuses if it meets this entity, and asks whether the target can
        // take this passenger.
        if (target == this || target.passengers.contains(this)) {
            return false;
        }
        method_5848();
        this.vehicle = target;
        target.passengers.add(this);
        return true;
    }

    /** getVehicle */
    public class_1297 method_5854() {
        return vehicle;
    }

    /** isConnectedThroughVehicle */
    public boolean method_5794(class_1297 other) {
        return other == this || vehicle != null && vehicle.method_5794(other) || passengers.contains(other);
    }

    // ------------------------------------------------------------------ removal

    /** discard */
    public void method_31472() {
        method_5650(RemovalReason.DISCARDED);
    }

    /** kill */
    public void method_5768() {
        method_5650(RemovalReason.KILLED);
    }

    /** remove */
    public void method_5650(RemovalReason reason) {
        if (removalReason == null) {
            this.removalReason = reason;
            method_5772();
            method_5848();
        }
    }

    /** isRemoved */
    public boolean method_31481() {
        return removalReason != null;
    }

    public RemovalReason removalReason() {
        return removalReason;
    }

    /** shouldSave */
    @Override
    public boolean method_31746() {
        return type.isSaveable() && removalReason == null;
    }

    // ------------------------------------------------------------------ network

    /** createSpawnPacket */
    public class_2596<class_2602> method_18002(class_3231 entry) {
        return new class_2604(this, entry, 0);
    }

    /** onSpawnPacket */
    public void method_31471(class_2604 packet) {
        method_5838(packet.method_11167());
        method_5826(packet.method_11164());
        method_5808(packet.method_11175(), packet.method_11174(), packet.method_11176(), packet.method_11168(),
                packet.method_11171());
        method_18799(packet.velocity());
    }

    /** getDataTracker */
    public class_2945 method_5841() {
        return field_6011;
    }

    /** The last position sent to trackers (stand-in network). */
    public class_243 lastTrackedPos() {
        return lastTrackedPos;
    }

    public void setLastTrackedPos(class_243 pos) {
        this.lastTrackedPos = pos;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + method_5477().getString() + "'/" + id + ", x=" + String.format("%.2f", x)
                + ", y=" + String.format("%.2f", y) + ", z=" + String.format("%.2f", z) + "]";
    }
}
