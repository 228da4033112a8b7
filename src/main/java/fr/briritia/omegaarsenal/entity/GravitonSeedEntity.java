/*
 * Gravity-bound projectile: create stores a velocity and a physics vector (gravity, drag,
 * lifetime) in synced slots, serverTick advances the velocity with step and sweeps the move for
 * blocks and entities, and open hands the chosen point to SingularityManager once before removing
 * the seed. It opens on an entity or block hit, an unloaded chunk, nearing the world bottom, the
 * end of its lifetime, or anchorNow. The client runs the same step from the synced start velocity
 * until a block stops it, and the owner is resolved from a cached entity, a UUID or the
 * spawn-packet network id.
 */
package fr.briritia.omegaarsenal.entity;

import fr.briritia.omegaarsenal.combat.SingularityManager;
import fr.briritia.omegaarsenal.config.OblivionConfig;
import fr.briritia.omegaarsenal.registry.ModEntities;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.util.SidedHooks;
import fr.briritia.omegaarsenal.weapon.WeaponItem;
import fr.briritia.omegaarsenal.weapon.impl.OblivionItem;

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
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_4076;
import net.minecraft.class_8046;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Germe gravitonique : projectile soumis à la gravité qui s'ouvre à l'impact (bloc, entité) ou à
 * l'épuisement de son temps de vol, puis ouvre une singularité via {@link SingularityManager}
 * (configurée par l'arme {@link OblivionItem}).
 *
 * <p>Les paramètres physiques sont synchronisés pour que le client simule la même trajectoire
 * (gravité, traînée).</p>
 */
public class GravitonSeedEntity extends class_1297 implements class_8046 {
    /** Vélocité initiale de vol (bloc/tick), synchronisée au spawn. */
    private static final class_2940<Vector3f> VELOCITY = class_2945.method_12791(GravitonSeedEntity.class, class_2943.field_42237);
    /** Enveloppe : x = gravité, y = traînée, z = vie maximale en ticks. */
    private static final class_2940<Vector3f> PHYSICS = class_2945.method_12791(GravitonSeedEntity.class, class_2943.field_42237);
    /**
     * Fixed per-tick drag, still sent in PHYSICS.y so the client reads it from the synced vector.
     */
    public static final double DRAG = 0.995;
    @Nullable
    private UUID ownerUuid;
    @Nullable
    private class_1297 cachedOwner;
    /**
     * Owner's network id from the spawn packet, -1 without an owner; only consulted on a client
     * world.
     */
    private int ownerNetworkId = -1;
    /**
     * Set only by create; a null id makes serverTick remove the seed without opening, which is the
     * case for a reloaded seed since nothing is saved.
     */
    private class_2960 weaponId;
    /**
     * Server velocity in blocks per tick, replaced by step before each move.
     */
    private class_243 motion = class_243.field_1353;
    /**
     * Guards open so the singularity is requested at most once.
     */
    private boolean opened;

    private boolean clientStarted;
    /**
     * Client copy of the velocity, seeded from VELOCITY on the first client tick.
     */
    private class_243 clientMotion = class_243.field_1353;
    private boolean clientStopped;
    public int clientTicks;

    public GravitonSeedEntity(class_1299<? extends GravitonSeedEntity> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.field_5985 = true;
    }

    public static GravitonSeedEntity create(class_3218 world, class_1297 owner, class_243 origin, class_243 direction,
                                            OblivionConfig cfg, class_2960 weaponId) {
        GravitonSeedEntity seed = new GravitonSeedEntity(ModEntities.GRAVITON_SEED, world);
        // The velocity length equals cfg.seedSpeed whatever the length of direction.
        class_243 velocity = direction.method_1029().method_1021(cfg.seedSpeed);
        seed.method_33574(origin);
        seed.setOwner(owner);
        seed.weaponId = weaponId;
        seed.motion = velocity;
        seed.field_6011.method_12778(VELOCITY, new Vector3f((float) velocity.field_1352, (float) velocity.field_1351, (float) velocity.field_1350));
        // The lifetime in ticks is stored as a float in PHYSICS.z beside gravity and drag.
        seed.field_6011.method_12778(PHYSICS, new Vector3f((float) cfg.seedGravity, (float) DRAG, cfg.seedLifeTicks()));

        return seed;
    }

    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(VELOCITY, new Vector3f(0, 0, 1));
        // Defaults until create writes real values: gravity 0.03, drag DRAG, lifetime 120 ticks.
        builder.method_56912(PHYSICS, new Vector3f(0.03f, (float) DRAG, 120f));
    }

    /** Une étape de vol : gravité soustraite, puis traînée appliquée aux trois composantes. */
    public static class_243 step(class_243 motion, float gravity, float drag) {
        // Example: (1, 0.5, 0) with gravity 0.03 and drag 0.995 becomes (0.995, 0.46765, 0).
        return new class_243(motion.field_1352 * drag, (motion.field_1351 - gravity) * drag, motion.field_1350 * drag);
    }

    public class_243 initialVelocity() {
        Vector3f v = field_6011.method_12789(VELOCITY);
        return new class_243(v.x, v.y, v.z);
    }

    public void setOwner(@Nullable class_1297 owner) {
        this.cachedOwner = owner;
        this.ownerUuid = owner != null ? owner.method_5667() : null;
    }

    @Nullable
    public UUID ownerUuid() {
        return ownerUuid;
    }

    /**
     * Same lookup as the charge: the cached entity while not removed, else by UUID on a server
     * world or by packet id on a client world.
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
        Vector3f physics = field_6011.method_12789(PHYSICS);
        // Lifetime opening happens at physics.z below; this later cutoff 40 ticks on removes the
        // seed without opening anything.
        if (weaponId == null || field_6012 > physics.z + 40) {
            method_31472();
            return;
        }

        class_243 from = method_19538();
        // The velocity is stepped before the segment is built, so even the first move includes one
        // tick of gravity and drag.
        motion = step(motion, physics.x, physics.y);
        class_243 to = from.method_1019(motion);
        class_1937 world = method_37908();

        /* Zone non chargée ou sous le monde : le germe s'ouvre là où il était. */
        class_2338 toBlock = class_2338.method_49638(to);
        // The floor test opens at the last position once the next one would be less than 1 block
        // above the world bottom.
        if (!world.method_8393(class_4076.method_18675(toBlock.method_10263()), class_4076.method_18675(toBlock.method_10260())) || to.field_1351 < world.method_31607() + 1) {
            open(from);
            return;
        }

        class_3965 blockHit = world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this));
        // The entity search stops at the block hit point, so a wall shields entities behind it;
        // the box is the seed's own box stretched along the move and grown by 1.
        class_243 end = blockHit.method_17783() == class_239.class_240.field_1333 ? to : blockHit.method_17784();
        class_3966 entityHit = class_1675.method_18077(world, this, from, end,
                method_5829().method_18804(end.method_1020(from)).method_1014(1d), this::canHitEntity);
        // Direction of the current velocity, used only to back a block hit 0.35 out along the
        // flight path.
        class_243 dir = motion.method_1029();

        if (entityHit != null) {
            // Unlike the charge, the singularity opens at the hit entity's box centre rather than
            // on the flight line.
            open(entityHit.method_17782().method_5829().method_1005());
        } else if (blockHit.method_17783() != class_239.class_240.field_1333) {
            open(blockHit.method_17784().method_1020(dir.method_1021(0.35)));
        } else {
            method_33574(to);
            // Checked after the move: with a lifetime of 120, a seed that hit nothing opens at its
            // new position once its age reaches 120.
            if (field_6012 >= physics.z) {
                open(to);
            }
        }
    }

    /**
     * Same filter as the charge, also skipping other seeds and annihilation charges.
     */
    private boolean canHitEntity(class_1297 entity) {
        return entity.method_5805() && entity.method_5863() && !entity.method_7325() && !(entity instanceof GravitonSeedEntity)
                && !(entity instanceof AnnihilationChargeEntity) && entity != method_24921()
                && (method_24921() == null || !method_24921().method_5794(entity));
    }

    /** Ouvre immédiatement la singularité à la position actuelle du germe. */
    public void anchorNow() {
        // Has no effect on a client world, since open only acts on a server world.
        open(method_19538());
    }

    private void open(class_243 at) {
        if (opened || !(method_37908() instanceof class_3218 world)) {
            return;
        }

        opened = true;
        // Looks the weapon up by id; only an OblivionItem opens a singularity, yet the seed is
        // forgotten and removed in every case.
        WeaponItem weapon = ModItems.weapon(weaponId);

        if (weapon instanceof OblivionItem oblivion) {
            SingularityManager.open(world, at, method_24921(), oblivion);
        }

        // Runs even when no singularity opened, so SingularityManager drops this seed either way.
        SingularityManager.forgetSeed(this);

        method_31472();
    }

    /**
     * Client copy of the flight that stops only on blocks, with no entity, chunk, floor or
     * lifetime checks, and calls seedClientTick on every tick.
     */
    private void clientTick() {
        clientTicks += 1;
        Vector3f physics = field_6011.method_12789(PHYSICS);
        if (!clientStarted) {
            clientStarted = true;
            clientMotion = initialVelocity();
        }

        if (!clientStopped) {
            class_243 from = method_19538();
            clientMotion = step(clientMotion, physics.x, physics.y);
            class_243 to = from.method_1019(clientMotion);
            class_3965 blockHit = method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, this));
            if (blockHit.method_17783() != class_239.class_240.field_1333) {
                // Stops 0.35 back along the current client velocity, matching the server's
                // block-hit offset.
                to = blockHit.method_17784().method_1020(clientMotion.method_1029().method_1021(0.35));
                clientStopped = true;
            }
            method_33574(to);
        }

        SidedHooks.seedClientTick.accept(this);
    }

    public class_243 getClientMotion() {
        return clientMotion;
    }

    public boolean isClientStopped() {
        return clientStopped;
    }

    /**
     * Left empty, so incoming position and rotation values are dropped and the client position
     * changes only through clientTick.
     */
    public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps) {
    }

    /**
     * Puts the owner's network id, or -1 without an owner, into the spawn packet; method_31471
     * stores it in ownerNetworkId.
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
     * Nothing is saved or loaded, so a reloaded seed has weaponId null and serverTick removes it.
     */
    protected void method_5749(class_2487 nbt) {
    }

    protected void method_5652(class_2487 nbt) {
    }

    /**
     * Compared against 768 squared, so the argument is a squared distance and the limit is 768
     * blocks.
     */
    public boolean method_5640(double distance) {
        return distance < 768 * 768;
    }

    public boolean method_5732() {
        return false;
    }

    /**
     * Seeds return false here, so the method_5863 test in both canHitEntity filters already skips
     * them.
     */
    @Override
    public boolean method_5863() {
        return false;
    }

    /**
     * Every damage attempt is refused and leaves the seed unchanged.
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
