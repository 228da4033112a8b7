/*
 * Flies a planet orb in steps along a fixed direction and triggers its strike where it stops.
 * create seeds the synced data (planet, size, normalized direction, the speed triple, falling) and
 * the server-only strike fields, and method_5773 sends each tick to serverTick or clientTick. The
 * server traces blocks and entities over each step and calls impact, which hands off to
 * CosmosManager.planetImpact once and then discards the orb. The client repeats the same speed
 * curve from the synced MOTION values, stops only on blocks or clientImpacted, and passes every
 * tick to SidedHooks.planetClientTick. The owner is found by UUID on the server and by the network
 * id carried in the spawn packet on the client.
 */
package fr.briritia.omegaarsenal.entity;

import fr.briritia.omegaarsenal.combat.CosmosManager;
import fr.briritia.omegaarsenal.config.StrikeConfig;
import fr.briritia.omegaarsenal.registry.ModEntities;
import fr.briritia.omegaarsenal.util.SidedHooks;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1675;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2604;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3231;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4076;
import net.minecraft.class_8046;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * A planetary strike's visible projectile: a glowing orb that adopts a planet's
 * appearance.
 *
 * <p>Server-side it flies in a lightweight straight line and stops on its own the
 * instant it meets a block or entity, firing the planet's strike at that exact
 * point. Client-side it mirrors the trajectory by replaying the same per-tick math
 * in lock-step with the server (see {@link #clientTick()}), so the orb flies with
 * no position syncing at all.
 */
public class PlanetEntity extends class_1297 implements class_8046 {
    /**
     * Planet index; read by getPlanet and forwarded unchanged to planetImpact.
     */
    private static final class_2940<Integer> PLANET = class_2945.method_12791(PlanetEntity.class, class_2943.field_13327);
    private static final class_2940<Float> SIZE = class_2945.method_12791(PlanetEntity.class, class_2943.field_13320);
    /**
     * Stored as floats and read every tick by both sides, so the server and client step along the
     * same line.
     */
    private static final class_2940<Vector3f> DIRECTION = class_2945.method_12791(PlanetEntity.class, class_2943.field_42237);
    /** {@code x = start speed, y = max speed, z = per-tick acceleration factor}. */
    private static final class_2940<Vector3f> MOTION = class_2945.method_12791(PlanetEntity.class, class_2943.field_42237);
    /**
     * Only read by isFalling and passed on to planetImpact; flight ignores it.
     */
    private static final class_2940<Boolean> FALLING = class_2945.method_12791(PlanetEntity.class, class_2943.field_13323);

    /**
     * Once field_6012 exceeds this, serverTick discards the orb without an impact.
     */
    private static final int MAX_LIFE = 400;

    /**
     * ownerUuid re-resolves the owner on a server level; ownerNetworkId does so on the client,
     * where -1 means no owner was sent.
     */
    @Nullable private UUID ownerUuid;
    @Nullable private class_1297 cachedOwner;
    private int ownerNetworkId = -1;

    /**
     * Set only by create; if it is null, serverTick discards the orb on its first server tick.
     */
    private StrikeConfig strike;
    private int lightning;
    /**
     * Current server step length; starts at startSpeed and is multiplied by the accel factor after
     * each step, capped at maxSpeed.
     */
    private double speed;
    /**
     * Running sum of step lengths, compared against maxRange.
     */
    private double travelled;
    private double maxRange = 220.0;
    /**
     * Makes impact fire at most once, even if several stop conditions are met.
     */
    private boolean impacted;

    // Client-only mirror of the server's travel, so both ends stay in lock-step.
    private boolean clientStarted;
    /**
     * Seeded from MOTION.x on the first client tick, because the server's speed field is not
     * synced.
     */
    private double clientSpeed;
    private boolean clientStopped;
    /** Client-side impact flag; once set the orb stops moving. */
    public boolean clientImpacted;
    /**
     * Public tick counter, incremented at the start of every clientTick call, stopped or not.
     */
    public int clientTicks;

    public PlanetEntity(class_1299<? extends PlanetEntity> type, class_1937 level) {
        super(type, level);
        this.field_5960 = true;
        this.field_5985 = true;
    }

    /** Creates a planetary orb at {@code origin} already flying along {@code direction}. */
    public static PlanetEntity create(class_3218 level, @Nullable class_1297 owner, class_243 origin, class_243 direction,
                                      int planet, float size, double startSpeed, double maxSpeed, double accel,
                                      double maxRange, StrikeConfig strike, int lightning, boolean falling) {
        PlanetEntity entity = new PlanetEntity(ModEntities.PLANET, level);
        // Normalized so a step covers exactly speed blocks; a direction of (0, 0, 2) becomes (0,
        // 0, 1).
        class_243 dir = direction.method_1029();
        entity.method_33574(origin);
        entity.setOwner(owner);
        entity.strike = strike;
        entity.lightning = lightning;
        entity.speed = startSpeed;
        entity.maxRange = maxRange;
        entity.field_6011.method_12778(PLANET, planet);
        entity.field_6011.method_12778(SIZE, size);
        entity.field_6011.method_12778(DIRECTION, new Vector3f((float) dir.field_1352, (float) dir.field_1351, (float) dir.field_1350));
        // Example: startSpeed 1, maxSpeed 3, accel 1.5 gives steps of 1, 1.5, 2.25, then 3 on
        // every later tick.
        entity.field_6011.method_12778(MOTION, new Vector3f((float) startSpeed, (float) maxSpeed, (float) accel));
        entity.field_6011.method_12778(FALLING, falling);
        return entity;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // Defaults for an orb built without create: planet 0, size 0.5, heading +z, a constant
        // speed of 3 with factor 1.
        builder.method_56912(PLANET, 0);
        builder.method_56912(SIZE, 0.5F);
        builder.method_56912(DIRECTION, new Vector3f(0, 0, 1));
        builder.method_56912(MOTION, new Vector3f(3.0F, 3.0F, 1.0F));
        builder.method_56912(FALLING, false);
    }

    public int getPlanet() { return this.field_6011.method_12789(PLANET); }

    public float getSize() { return this.field_6011.method_12789(SIZE); }

    public boolean isFalling() { return this.field_6011.method_12789(FALLING); }

    public class_243 getDirection() {
        // Rebuilt as a new double vector on each call; the stored value is not changed.
        Vector3f d = this.field_6011.method_12789(DIRECTION);
        return new class_243(d.x, d.y, d.z);
    }

    public void setOwner(@Nullable class_1297 owner) {
        // Keeps the live reference and its UUID together; passing null clears both.
        this.cachedOwner = owner;
        this.ownerUuid = owner != null ? owner.method_5667() : null;
    }

    @Override
    @Nullable
    public class_1297 method_24921() {
        // Keeps the cached owner until method_31481 reports it, then looks it up again by UUID or
        // network id and caches the result, which may be null.
        if (this.cachedOwner != null && !this.cachedOwner.method_31481()) return this.cachedOwner;
        if (this.method_37908() instanceof class_3218 server && this.ownerUuid != null) {
            this.cachedOwner = server.method_14190(this.ownerUuid);
        } else if (this.method_37908().field_9236 && this.ownerNetworkId >= 0) {
            this.cachedOwner = this.method_37908().method_8469(this.ownerNetworkId);
        }
        return this.cachedOwner;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (this.method_37908().field_9236) clientTick();
        else serverTick();
    }

    // ---------------------------------------------------------------- server flight

    private void serverTick() {
        // Checked before any movement, so a missing strike or an expired lifetime ends the orb
        // without calling planetImpact.
        if (this.strike == null || this.field_6012 > MAX_LIFE) {
            this.method_31472();
            return;
        }

        class_243 dir = getDirection();
        class_243 from = this.method_19538();
        // Candidate end of this tick's step: from plus the direction scaled by the current speed.
        class_243 to = from.method_1019(dir.method_1021(this.speed));
        class_1937 level = this.method_37908();

        // Never enter an unloaded chunk.
        class_2338 toPos = class_2338.method_49638(to);
        // The destination block's x and z are turned into chunk coordinates; if that chunk is not
        // loaded, the orb impacts where it stands and does not move.
        if (!level.method_8393(class_4076.method_18675(toPos.method_10263()), class_4076.method_18675(toPos.method_10260()))) {
            impact(from);
            return;
        }

        // Stop on the first solid block along the segment.
        class_3965 blockHit = level.method_17742(new class_3959(from, to,
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
        // If the block trace misses, end is the full step; otherwise it is the hit point, so the
        // entity search only covers the path in front of that block.
        class_243 end = blockHit.method_17783() == class_239.class_240.field_1333 ? to : blockHit.method_17784();

        // Stop on the first living entity along the segment.
        double reach = Math.max(0.5, getSize());
        class_3966 entityHit = class_1675.method_37226(level, this, from, end,
                method_5829().method_18804(end.method_1020(from)).method_1014(reach + 0.5),
                this::canHitEntity, (float) reach * 0.6F);
        // Checked before the block case; because the search stops at the block point, any entity
        // found lies in front of the block.
        if (entityHit != null) {
            class_243 center = entityHit.method_17782().method_5829().method_1005();
            // Projects the target's box center onto the flight line, clamped at 0. From (0,0,0)
            // along (1,0,0), a center at (5,2,0) gives an impact at (5,0,0); a center behind the
            // orb gives the orb's own position.
            double along = Math.max(0.0, center.method_1020(from).method_1026(dir));
            impact(from.method_1019(dir.method_1021(along)));
            return;
        }

        if (blockHit.method_17783() != class_239.class_240.field_1333) {
            // Backs off 0.3 along the direction, so the strike point lies in front of the struck
            // face.
            impact(blockHit.method_17784().method_1020(dir.method_1021(0.3)));
            return;
        }

        // Moves first and then grows the speed, so the next tick's step uses the new speed.
        this.method_33574(to);
        this.travelled += this.speed;
        Vector3f motion = this.field_6011.method_12789(MOTION);
        this.speed = Math.min(motion.y, this.speed * motion.z);

        // Ends flight once the range is covered or the orb is more than 32 below method_31607(),
        // so a miss still ends in a strike.
        if (this.travelled >= this.maxRange || to.field_1351 < level.method_31607() - 32) {
            impact(to);
        }
    }

    private boolean canHitEntity(class_1297 entity) {
        // Excludes other orbs, the owner and any entity for which the owner's method_5794 returns
        // true.
        return entity.method_5805() && entity.method_5863() && !entity.method_7325()
                && !(entity instanceof PlanetEntity) && entity != this.method_24921()
                && !(this.method_24921() != null && this.method_24921().method_5794(entity));
    }

    private void impact(class_243 at) {
        // Returns on client levels and on repeat calls; impacted is set before the strike runs, so
        // a second call does nothing.
        if (this.impacted || !(this.method_37908() instanceof class_3218 server)) return;
        this.impacted = true;
        CosmosManager.planetImpact(server, at, getPlanet(), getSize(), this.strike,
                this.lightning, this.method_24921(), isFalling());
        this.method_31472();
    }

    // ---------------------------------------------------------------- client flight

    private void clientTick() {
        // Counted before the stop check, so clientTicks keeps rising while the orb rests.
        this.clientTicks++;
        Vector3f motion = this.field_6011.method_12789(MOTION);
        // Only on the first client tick; after that clientSpeed follows the server's min(max,
        // speed × factor) rule step for step.
        if (!this.clientStarted) {
            this.clientStarted = true;
            this.clientSpeed = motion.x;
        }
        // The client never traces entities; only a block hit or an externally set clientImpacted
        // freezes the orb.
        if (!this.clientStopped && !this.clientImpacted) {
            class_243 dir = getDirection();
            class_243 from = this.method_19538();
            class_243 to = from.method_1019(dir.method_1021(this.clientSpeed));
            // Stay visually glued to whatever the server's block-trace would stop on.
            class_3965 hit = this.method_37908().method_17742(new class_3959(from, to,
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
            // Uses the same 0.3 back-off as the server's block case, so the orb comes to rest
            // where the server strikes.
            if (hit.method_17783() != class_239.class_240.field_1333) {
                to = hit.method_17784().method_1020(dir.method_1021(0.3));
                this.clientStopped = true;
            }
            this.method_33574(to);
            this.clientSpeed = Math.min(motion.y, this.clientSpeed * motion.z);
        }
        // Runs on every client tick, including after the orb has stopped.
        SidedHooks.planetClientTick.accept(this);
    }

    public double getClientSpeed() { return this.clientSpeed; }

    /**
     * True after either a block stop or an impact flag.
     */
    public boolean isClientStopped() { return this.clientStopped || this.clientImpacted; }

    /** The orb is self-moving; skip vanilla interpolation so the line stays crisp. */
    @Override
    public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps) { }

    // ---------------------------------------------------------------- housekeeping

    @Override
    public class_2596<class_2602> method_18002(class_3231 entry) {
        class_1297 owner = method_24921();
        // Sends the owner's network id, or -1 when there is none; method_31471 stores it on the
        // client for method_24921.
        return new class_2604(this, entry, owner != null ? owner.method_5628() : -1);
    }

    @Override
    public void method_31471(class_2604 packet) {
        super.method_31471(packet);
        this.ownerNetworkId = packet.method_11166();
    }

    @Override
    public boolean method_31746() { return false; }

    @Override
    protected void method_5749(class_2487 tag) { }

    @Override
    protected void method_5652(class_2487 tag) { }

    @Override
    public boolean method_5640(double distance) {
        // The threshold is 4096 × 256 = 1,048,576 in the units of the passed distance.
        return distance < 4096.0D * 256.0D;
    }

    @Override
    public boolean method_5732() { return false; }

    /**
     * Returning false also means canHitEntity, which requires method_5863, rejects orbs apart from
     * its instanceof check.
     */
    @Override
    public boolean method_5863() { return false; }

    @Override
    public boolean method_5643(class_1282 source, float amount) { return false; }

    @Override
    public boolean method_5753() { return true; }
}
