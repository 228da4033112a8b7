/*
 * Server-driven flying charge: create fills the synced direction, motion and power slots, then
 * each server tick sweeps one step ahead and detonates on the first block, entity, unloaded chunk,
 * range or height limit, otherwise moving and growing its speed. On the client, position comes
 * from clientTick, which rebuilds the path from the synced motion vector until a block stops it or
 * clientDetonated is set. The owner is resolved through a cached entity, a UUID on the server and
 * a network id carried by the spawn packet on the client. Nothing is saved, so a reloaded charge
 * is removed without exploding.
 */
package fr.briritia.omegaarsenal.entity;

import fr.briritia.omegaarsenal.combat.StrikeManager;
import fr.briritia.omegaarsenal.config.AnnihilatorConfig;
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
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3231;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4076;
import net.minecraft.class_8046;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Charge d'annihilation en vol : vitesse croissante jusqu'à un plafond, puis
 * {@link StrikeManager#detonate détonation} sur le premier impact (bloc, entité ou portée
 * maximale). Le serveur fait autorité ; le client simule la trajectoire.
 */
public class AnnihilationChargeEntity extends class_1297 implements class_8046 {
    /** Direction de vol (normalisée), synchronisée. */
    private static final class_2940<Vector3f> DIRECTION = class_2945.method_12791(AnnihilationChargeEntity.class, class_2943.field_42237);
    /** Mouvement : x = vitesse initiale (bloc/tick), y = plafond vitesse, z = multiplicateur d'accélération. */
    private static final class_2940<Vector3f> MOTION = class_2945.method_12791(AnnihilationChargeEntity.class, class_2943.field_42237);
    /** Puissance de l'explosion finale. */
    private static final class_2940<Float> POWER = class_2945.method_12791(AnnihilationChargeEntity.class, class_2943.field_13320);
    /** Durée de vol maximale en ticks : une charge perdue disparaît au lieu de vivre indéfiniment. */
    private static final int MAX_LIFE = 600;

    /**
     * Set together with cachedOwner by setOwner; used to re-resolve the owner on a server world
     * once the cached entity has been removed.
     */
    @Nullable
    private UUID ownerUuid;
    @Nullable
    private class_1297 cachedOwner;
    /**
     * Owner's network id read from the spawn packet, -1 when there was no owner; only consulted on
     * a client world.
     */
    private int ownerNetworkId = -1;
    /**
     * Set only by create; a charge built any other way keeps it null and is discarded on its first
     * server tick.
     */
    private StrikeConfig strike;
    private class_2960 weaponId;
    @Nullable
    private class_2960 advancement;
    /**
     * Server step length in blocks per tick: starts at cfg.projectileSpeed and is multiplied by
     * MOTION.z after each move, capped at MOTION.y.
     */
    private double speed;
    /**
     * Sum of completed step lengths, compared with maxRange; each step is added before the speed
     * grows.
     */
    private double travelled;
    private double maxRange = 400;
    /**
     * Guards detonate so StrikeManager runs at most once per charge.
     */
    private boolean detonated;

    /** État de simulation client. */
    private boolean clientStarted;
    /**
     * Client copy of speed, seeded from MOTION.x on the first client tick and grown with the same
     * factor and cap.
     */
    private double clientSpeed;
    /** Vrai dès qu'un bloc a arrêté la charge côté client (en attente de la détonation autoritaire). */
    private boolean clientStopped;
    /** Vrai dès que la détonation a été reçue : la charge cesse d'avancer. */
    public boolean clientDetonated;
    /** Ticks de vol écoulés côté client. */
    public int clientTicks;

    public AnnihilationChargeEntity(class_1299<? extends AnnihilationChargeEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.field_5985 = true;
    }

    /** Tire une charge depuis {@code origin} : vitesse initiale depuis la config, puis accélération exponentielle jusqu'au plafond. */
    public static AnnihilationChargeEntity create(class_3218 world, class_1297 owner, class_243 origin, class_243 direction,
                                                  AnnihilatorConfig cfg, float power, class_2960 weaponId,
                                                  @Nullable class_2960 advancement) {
        // create does not spawn the entity; it returns it so the caller can add it to the world.
        AnnihilationChargeEntity entity = new AnnihilationChargeEntity(ModEntities.ANNIHILATION_CHARGE, world);
        // Normalised once so each step is exactly speed long and the entity-hit projection below
        // is a true distance.
        class_243 dir = direction.method_1029();
        entity.method_33574(origin);
        entity.setOwner(owner);
        entity.strike = cfg.strike;
        entity.weaponId = weaponId;
        entity.advancement = advancement;
        entity.speed = cfg.projectileSpeed;
        entity.maxRange = cfg.maxRange;
        // Written before any tick runs, so the first clientTick reads the configured direction and
        // motion instead of the defaults.
        entity.field_6011.method_12778(DIRECTION, new Vector3f((float) dir.field_1352, (float) dir.field_1351, (float) dir.field_1350));
        entity.field_6011.method_12778(MOTION, new Vector3f((float) cfg.projectileSpeed, (float) cfg.projectileMaxSpeed,
                (float) cfg.projectileAcceleration));
        entity.field_6011.method_12778(POWER, power);
        // Yaw comes from atan2(x, z) and pitch from atan2(y, horizontal length), both scaled from
        // radians to degrees.
        entity.method_36456((float) (class_3532.method_15349(dir.field_1352, dir.field_1350) * 57.29577951308232));
        entity.method_36457((float) (class_3532.method_15349(dir.field_1351, dir.method_37267()) * 57.29577951308232));

        return entity;
    }

    /**
     * Defaults until create overwrites them: start speed 2, cap 6, growth factor 1.05, power 0.
     */
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(DIRECTION, new Vector3f(0, 0, 1));
        builder.method_56912(MOTION, new Vector3f(2, 6, 1.05f));
        builder.method_56912(POWER, 0f);
    }

    public class_243 getDirection() {
        Vector3f d = field_6011.method_12789(DIRECTION);
        return new class_243(d.x, d.y, d.z);
    }

    public float getPower() {
        return field_6011.method_12789(POWER);
    }

    public void setOwner(@Nullable class_1297 owner) {
        this.cachedOwner = owner;
        this.ownerUuid = owner != null ? owner.method_5667() : null;
    }

    /**
     * Returns the cached owner while it is not removed; otherwise re-resolves it by UUID on a
     * server world or by the packet network id on a client world, and if neither applies returns
     * whatever is cached, which may be null.
     */
    @Nullable
    public class_1297 method_24921() {
        if (cachedOwner != null && !cachedOwner.method_31481()) {
            return cachedOwner;
        }
        if (method_37908() instanceof class_3218 serverWorld && ownerUuid != null) {
            cachedOwner = serverWorld.method_14190(ownerUuid);
        } else if (method_37908().field_9236 && ownerNetworkId >= 0) {
            cachedOwner = method_37908().method_8469(ownerNetworkId);
        }
        return cachedOwner;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236) {
            clientTick();
        } else {
            serverTick();
        }
    }

    private void serverTick() {
        // Hitting MAX_LIFE removes the charge without detonating, as does a null strike, which
        // only a charge not built by create can have.
        if (strike == null || field_6012 > MAX_LIFE) {
            method_31472();
            return;
        }

        class_243 dir = getDirection();
        class_243 from = method_19538();
        // The segment spans one full step ahead of the current position, so hits are found before
        // the entity moves.
        class_243 to = from.method_1019(dir.method_1021(speed));
        class_1937 world = method_37908();

        /* Zone non chargée : la charge détone sur place. */
        class_2338 toBlock = class_2338.method_49638(to);
        if (!world.method_8393(class_4076.method_18675(toBlock.method_10263()), class_4076.method_18675(toBlock.method_10260()))) {
            detonate(from);
            return;
        }

        class_3965 blockHit = world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this));
        // The entity search stops at the block hit point, so an entity behind a wall is never
        // picked over the wall.
        class_243 end = blockHit.method_17783() == class_239.class_240.field_1333 ? to : blockHit.method_17784();
        // The search box is the charge's own box stretched along the step and grown by 1 block on
        // each side, filtered by canHitEntity.
        class_3966 entityHit = class_1675.method_18077(world, this, from, end,
                method_5829().method_18804(end.method_1020(from)).method_1014(1d), this::canHitEntity);

        if (entityHit != null) {
            class_243 targetCenter = entityHit.method_17782().method_5829().method_1005();
            // Projects the target's centre onto the flight line, clamped at 0: from (0,0,0) with
            // dir (1,0,0) and centre (5,2,0), along is 5 and the blast lands at (5,0,0).
            double along = Math.max(0, targetCenter.method_1020(from).method_1026(dir));
            detonate(from.method_1019(dir.method_1021(along)));
            return;
        }
        if (blockHit.method_17783() != class_239.class_240.field_1333) {
            // Backs the blast 0.4 blocks out from the hit surface, the same offset at which
            // clientTick stops its copy.
            detonate(blockHit.method_17784().method_1020(dir.method_1021(0.4)));
            return;
        }

        method_33574(to);
        // With the defaults 2, 6 and 1.05 the steps run 2, 2.1, 2.205 and so on until the cap of 6
        // takes over.
        travelled += speed;
        Vector3f motion = field_6011.method_12789(MOTION);
        speed = Math.min(motion.y, speed * motion.z);

        // Range and height are checked after the move and detonate at the new position; the
        // allowed height runs from 64 below the world bottom to 256 above its top.
        if (travelled >= maxRange || to.field_1351 < world.method_31607() - 64 || to.field_1351 > world.method_31600() + 256) {
            detonate(to);
        }
    }

    /**
     * Rejects other charges, the owner and any entity the owner's method_5794 matches; with no
     * resolvable owner only the first tests apply.
     */
    private boolean canHitEntity(class_1297 entity) {
        return entity.method_5805() && entity.method_5863() && !entity.method_7325() && !(entity instanceof AnnihilationChargeEntity)
                && entity != method_24921() && (method_24921() == null || !method_24921().method_5794(entity));
    }

    /** Point d'impact : {@link StrikeManager} déclenche l'explosion, une seule fois. */
    private void detonate(class_243 at) {
        // Returns on client worlds, so only the server detonates; the flag is set before
        // StrikeManager runs, so any later call does nothing.
        if (detonated || !(method_37908() instanceof class_3218 world)) {
            return;
        }
        detonated = true;
        StrikeManager.detonate(world, at, strike, method_24921(), weaponId, advancement);
        method_31472();
    }

    /**
     * Copies the server step for blocks only: no entity, chunk, range or lifetime checks run here,
     * so the visible charge keeps flying until a block stops it or clientDetonated is set.
     */
    private void clientTick() {
        clientTicks += 1;
        Vector3f motion = field_6011.method_12789(MOTION);
        if (!clientStarted) {
            clientStarted = true;
            // Seeded once from the synced start speed, since the server's speed field is not part
            // of the synced data.
            clientSpeed = motion.x;
        }

        if (!clientStopped && !clientDetonated) {
            class_243 dir = getDirection();
            class_243 from = method_19538();
            class_243 to = from.method_1019(dir.method_1021(clientSpeed));
            class_3965 blockHit = method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, this));
            if (blockHit.method_17783() != class_239.class_240.field_1333) {
                to = blockHit.method_17784().method_1020(dir.method_1021(0.4));
                clientStopped = true;
            }
            method_33574(to);
            clientSpeed = Math.min(motion.y, clientSpeed * motion.z);
        }

        // Runs on every client tick, including after the charge has stopped.
        SidedHooks.projectileClientTick.accept(this);
    }

    public double getClientSpeed() {
        return clientSpeed;
    }

    public boolean isClientStopped() {
        // True for either stop reason, so callers need not tell a local block stop from a received
        // detonation.
        return clientStopped || clientDetonated;
    }

    /**
     * Left empty, so incoming position and rotation values are dropped and the client position
     * changes only through clientTick.
     */
    public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps) {
    }

    /**
     * Puts the owner's network id, or -1 without an owner, into the spawn packet; method_31471
     * reads it back into ownerNetworkId.
     */
    public class_2596<class_2602> method_18002(class_3231 entry) {
        class_1297 owner = method_24921();
        return new class_2604(this, entry, owner != null ? owner.method_5628() : -1);
    }

    @Override
    public void method_31471(class_2604 packet) {
        super.method_31471(packet);
        ownerNetworkId = packet.method_11166();
    }

    public boolean method_31746() {
        return false;
    }

    /**
     * Nothing is read or written, so a reloaded charge has strike null and serverTick removes it.
     */
    protected void method_5749(class_2487 nbt) {
    }

    protected void method_5652(class_2487 nbt) {
    }

    /**
     * Compared against 1024 squared, so the argument is a squared distance and the limit is 1024
     * blocks.
     */
    public boolean method_5640(double distance) {
        return distance < 1024 * 1024;
    }

    public boolean method_5732() {
        return false;
    }

    /**
     * Charges return false here, so the method_5863 test in both canHitEntity filters already
     * skips them.
     */
    @Override
    public boolean method_5863() {
        return false;
    }

    /**
     * Every damage attempt is refused and leaves the charge unchanged.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    @Override
    public boolean method_5753() {
        return true;
    }
}
