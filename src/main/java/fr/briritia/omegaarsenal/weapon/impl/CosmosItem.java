package fr.briritia.omegaarsenal.weapon.impl;

import fr.briritia.omegaarsenal.combat.CosmosManager;
import fr.briritia.omegaarsenal.config.CosmosConfig;
import fr.briritia.omegaarsenal.config.StrikeConfig;
import fr.briritia.omegaarsenal.config.WeaponConfig;
import fr.briritia.omegaarsenal.config.WeaponConfigHandle;
import fr.briritia.omegaarsenal.entity.PlanetEntity;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.registry.CosmosData;
import fr.briritia.omegaarsenal.registry.ModAdvancements;
import fr.briritia.omegaarsenal.registry.ModComponents;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.SidedHooks;
import fr.briritia.omegaarsenal.weapon.ChargeWeaponItem;
import fr.briritia.omegaarsenal.weapon.EnergyWeapon;
import fr.briritia.omegaarsenal.weapon.TooltipBuilder;
import fr.briritia.omegaarsenal.weapon.UltimateWeapon;
import fr.briritia.omegaarsenal.weapon.WeaponItem;
import fr.briritia.omegaarsenal.weapon.WeaponState;
import fr.briritia.omegaarsenal.world.DestructionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3468;
import net.minecraft.class_3532;
import net.minecraft.class_3959;

import org.jetbrains.annotations.Nullable;

/** A tap fires the next planet; a full charge starts an alignment that ends in a Supernova. */
public class CosmosItem extends ChargeWeaponItem implements EnergyWeapon, UltimateWeapon {

    public static final int ACCENT = 0x8fa8ff;
    public static final int SECONDARY = 0xe070ff;

    /** Solar order — also the order the planets are cycled through. */
    public static final String[] PLANETS = {
            "mercury", "venus", "earth", "mars", "jupiter", "saturn", "uranus", "neptune"};

    // ---- transient use state, keyed by player ------------------------------------------------

    /**
     * World time until which a player's use counts as still held after an alignment was
     * denied or started; a release inside this window fires nothing.
     */
    private static final Map<UUID, Long> HELD = new HashMap<>();
    /**
     * Length of the hold window in ticks. A mark set at time 100 lasts through 110.
     */
    private static final int HELD_TICKS = 10;

    public CosmosItem(class_1792.class_1793 settings, WeaponConfigHandle<CosmosConfig> configHandle) {
        super(settings, configHandle);
    }

    public CosmosConfig cfg() {
        return (CosmosConfig) config();
    }

    @Override
    public WeaponConfig energyConfig() {
        return cfg();
    }

    @Override
    public class_2960 ultimateAdvancement() {
        return ModAdvancements.SUPERNOVA;
    }

    @Override
    public int accentColor() {
        return ACCENT;
    }

    @Override
    public int secondaryColor() {
        return SECONDARY;
    }

    @Override
    public double aimRange() {
        return cfg().alignment.range;
    }

    @Override
    public @Nullable class_3414 equipSound() {
        return ModSounds.COSMOS_EQUIP;
    }

    @Override
    public void prewarm() {
        CosmosConfig c = cfg();
        DestructionManager.prewarm(c.alignment.supernova);
        for (CosmosConfig.PlanetConfig p : c.planets) {
            DestructionManager.prewarm(p.strike);
            // The alignment uses a scaled copy of each planet strike — warm that geometry too.
            DestructionManager.prewarm(p.strike.scaled(1.0, c.alignment.sizeMultiplier));
        }
    }

    /** The stack's Cosmos state: next planet and alignment cooldown. */
    public static CosmosData data(class_1799 stack) {
        // Falls back to CosmosData.DEFAULT when the stack has no Cosmos component.
        return stack.method_57825(ModComponents.COSMOS, CosmosData.DEFAULT);
    }

    public static int nextPlanet(class_1799 stack) {
        // floorMod keeps any stored value in 0..7. For example, -1 maps to 7 and 9 maps to 1.
        return Math.floorMod(data(stack).nextPlanet(), PLANETS.length);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // Spectators pass without starting a use.
        if (user.method_7325()) return class_1271.method_22431(stack);
        if (!world.field_9236 && user instanceof class_3222 player) {
            // A new press while the previous use still counts as held extends that hold.
            if (stillHeld(player)) {
                markHeld(player);
            }
            // Refuse up front when the stack can't pay for a planet shot.
            if (!bypassesEnergy(player)
                    && getEnergy(stack, world.method_8510()) + 0.001f < cfg().shotEnergyCost) {
                deny(player, WeaponItem.DenyReason.NO_ENERGY);
                return class_1271.method_22431(stack);
            }
        }
        // Both sides start the use so the client shows the charge. Only the server checks energy
        // and the hold mark.
        user.method_6019(hand); // starts charging; fires on release
        return class_1271.method_22428(stack);
    }

    @Override
    public void method_7852(class_1937 world, class_1309 user, class_1799 stack, int remainingUseTicks) {
        if (world.field_9236 || !(user instanceof class_3222 player)) return;
        CosmosConfig c = cfg();
        // Ticks held so far. This equals the tap threshold exactly once per use, so the alignment
        // check runs a single time.
        int held = USE_DURATION - remainingUseTicks;
        // Past the tap threshold the hold becomes an alignment charge: check it can start.
        if (held == c.tapTicks()) {
            WeaponItem.DenyReason deny = checkAlignment(player, stack);
            if (deny != null) {
                // Repeated presses inside the hold window are refused silently, which prevents a
                // stream of deny messages.
                if (!stillHeld(player)) deny(player, deny);
                // The mark must come before stopping the use. Stopping triggers the release
                // handler, which returns early only while the mark is live.
                markHeld(player);
                // Not ready: stop using; the hold mark turns the resulting release into a no-op.
                player.method_6075();
                return;
            }
            ModNetworking.broadcastState(player, WeaponState.CHARGING, c.chargeTicks() - c.tapTicks());
        }
        if (held >= c.chargeTicks()) {
            ModNetworking.broadcastState(player, WeaponState.FULL, 0);
            // Fully charged: stop using, which releases and fires right away.
            player.method_6075();
        }
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 world, class_1309 user, int remainingUseTicks) {
        if (world.field_9236 || !(user instanceof class_3222 player)) return;
        class_3218 sw = (class_3218) world;
        CosmosConfig c = cfg();
        // The release keys everything off held: below tapTicks is a planet shot, near full is an
        // alignment, and anything in between is a cancel.
        int held = method_7881(stack, user) - remainingUseTicks;
        class_1268 hand = player.method_6058();
        // A release from a hold marked by a denied or started alignment is not a shot.
        if (stillHeld(player)) return;
        if (held < c.tapTicks()) {
            // quick tap → fire the next planet
            if (!bypassesEnergy(player) && getEnergy(stack, world.method_8510()) + 0.001f < c.shotEnergyCost) {
                deny(player, WeaponItem.DenyReason.NO_ENERGY);
                return;
            }
            firePlanet(sw, player, stack, hand);
            return;
        }
        // fireToleranceTicks lets a release slightly short of full still align. With chargeTicks
        // 60 and a tolerance of 3, a release at 57 fires. fire then receives the actual held
        // count.
        if (held + c.fireToleranceTicks >= c.chargeTicks()) {
            // Checked again at release because energy, cooldown or a running alignment may have
            // changed since the tap threshold.
            WeaponItem.DenyReason deny = checkAlignment(player, stack);
            if (deny != null) {
                deny(player, deny);
                return;
            }
            fire(sw, player, stack, hand, held);
        } else {
            // A partial alignment charge costs the cancel cooldown and fires nothing.
            startCooldown(player, c.cancelCooldownTicks());
            ModNetworking.broadcastState(player, WeaponState.CANCELLED, held);
        }
    }

    /** True while the player's current use still counts as held from an alignment attempt. */
    private static boolean stillHeld(class_3222 player) {
        Long until = HELD.get(player.method_5667());
        long now = player.method_37908().method_8510();
        // An entry counts only while now is within its deadline. A deadline more than HELD_TICKS
        // ahead, for example after the world clock went back, is ignored instead of blocking
        // shots.
        return until != null && now <= until && until - now <= HELD_TICKS;
    }

    private static void markHeld(class_3222 player) {
        HELD.put(player.method_5667(), player.method_37908().method_8510() + HELD_TICKS);
    }

    /** Why a supernova alignment cannot start right now, or null when it can. */
    private @Nullable WeaponItem.DenyReason checkAlignment(class_3222 player, class_1799 stack) {
        // Order of checks: a running alignment, then the stack's alignment cooldown (skipped in
        // creative when configured), then energy.
        if (CosmosManager.isAligning(player.method_5667())) return WeaponItem.DenyReason.UNAVAILABLE;
        boolean creativeSkip = player.method_31549().field_7477 && cfg().creativeIgnoresCooldown;
        if (!creativeSkip && data(stack).alignmentCooldown(player.method_37908().method_8510()) > 0) {
            return WeaponItem.DenyReason.COOLDOWN;
        }
        if (!hasEnergyFor(player, stack)) return WeaponItem.DenyReason.NO_ENERGY;
        return null;
    }

    /** Tap shot: fires the next planet and advances the cycle. */
    private void firePlanet(class_3218 world, class_3222 player, class_1799 stack, class_1268 hand) {
        CosmosConfig c = cfg();
        int planet = nextPlanet(stack);
        CosmosConfig.PlanetConfig p = c.planet(planet);
        if (!bypassesEnergy(player)) {
            long now = world.method_8510();
            // A planet shot costs shotEnergyCost rather than the alignment cost, so energy is set
            // directly.
            setEnergy(stack, now, getEnergy(stack, now) - (float) c.shotEnergyCost);
        }
        startCooldown(player, c.shotCooldownTicks());
        class_243 direction = player.method_5720();
        class_243 origin = muzzlePosition(player, hand);
        PlanetEntity entity = PlanetEntity.create(world, player, origin, direction,
                planet, (float) p.radius, p.speed, p.speed, 1.0,
                c.shotRange, p.strike, p.lightning, false);
        world.method_8649(entity);
        // Advances the cycle and wraps after neptune back to mercury.
        stack.method_57379(ModComponents.COSMOS, data(stack).withNext((planet + 1) % PLANETS.length));
        // Recoil pushes the player back along the aim; the velocity is flagged so it syncs to the client.
        if (c.recoil > 0) {
            // The vertical push is at least 0.03 and grows when aiming down. With recoil 0.5 aimed
            // straight down it is 0.2, and aimed up it stays 0.03.
            player.method_5762(direction.field_1352 * -c.recoil, Math.max(0.03, -direction.field_1351 * c.recoil * 0.4),
                    direction.field_1350 * -c.recoil);
            player.field_6037 = true;
        }
        ModNetworking.broadcastState(player, WeaponState.FIRED, planet);
        player.method_7259(class_3468.field_15372.method_14956(this));
    }

    /** Full charge: starts the planet alignment toward the aimed point. */
    @Override
    protected void fire(class_3218 world, class_3222 player, class_1799 stack, class_1268 hand, int chargedTicks) {
        CosmosConfig c = cfg();
        // The alignment cooldown lives on the stack, not in the player cooldown.
        consumeEnergy(player, stack);
        class_243 target = aimPoint(world, player);
        CosmosManager.Alignment alignment = CosmosManager.start(world, player, this, target);
        // Mark the use as held so a release within HELD_TICKS fires nothing.
        markHeld(player);
        // The cooldown counts from when the supernova goes off. With time 1000, a supernova at +80
        // and a cooldown of 600, the stack is ready at 1680.
        long readyAt = world.method_8510() + alignment.timeline.supernova() + c.cooldownTicks();
        stack.method_57379(ModComponents.COSMOS, data(stack).withReadyAt(readyAt));
        ModNetworking.broadcastState(player, WeaponState.TRIGGERED, alignment.timeline.supernova());
        player.method_7259(class_3468.field_15372.method_14956(this));
    }

    /** Alignment target: what is in the crosshair, or the end of the range if nothing is hit. */
    public class_243 aimPoint(class_3218 world, class_1657 player) {
        class_243 eye = player.method_33571();
        class_243 end = eye.method_1019(player.method_5720().method_1021(cfg().alignment.range));
        class_239 hit = world.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1347, player));
        // A block hit is used as is. Only a miss falls through to the column check.
        if (hit.method_17783() != class_239.class_240.field_1333) return hit.method_17784();
        // Nothing hit: keep the target no higher than the surface of its column.
        class_2338 column = class_2338.method_49638(end);
        // Unloaded columns keep the ray end's height, since their surface cannot be read.
        int y = world.method_22340(column)
                ? world.method_8624(class_2902.class_2903.field_13197, column.method_10263(), column.method_10260())
                : (int) end.field_1351;
        // The target is lowered to the surface if the ray ends above it. An end at y 120 over a
        // surface at 70 gives 70, and an end below the surface keeps its own height.
        return new class_243(end.field_1352, Math.min(end.field_1351, y), end.field_1350);
    }

    /** Muzzle point ahead of the eyes, offset toward the side of the holding hand. */
    public static class_243 muzzlePosition(class_1309 user, class_1268 hand) {
        boolean rightSide = (user.method_6068() == class_1306.field_6183) == (hand == class_1268.field_5808);
        float yawRad = user.method_36454() * 0.017453292F;
        class_243 right = new class_243(-class_3532.method_15362(yawRad), 0, -class_3532.method_15374(yawRad))
                .method_1021(rightSide ? 1 : -1);
        // Sits further forward than the Annihilator's muzzle: 1.9 blocks along the look, 0.28 to
        // the side, 0.24 down.
        return user.method_33571()
                .method_1019(user.method_5720().method_1021(1.9))
                .method_1019(right.method_1021(0.28))
                .method_1031(0, -0.24, 0);
    }

    @Override
    protected void appendStats(class_1799 stack, TooltipBuilder tooltip) {
        CosmosConfig c = cfg();
        StrikeConfig nova = c.alignment.supernova;
        int next = nextPlanet(stack);
        tooltip.stat("tooltip.omega_arsenal.cosmos.next",
                class_2561.method_43471("planet.omega_arsenal." + PLANETS[next]));
        // Shows the damage of the first and fifth entries of the cycle.
        tooltip.stat("tooltip.omega_arsenal.cosmos.planet_damage", class_2561.method_43469(
                "tooltip.omega_arsenal.cosmos.planet_damage_value",
                format(c.planet(0).strike.damage), format(c.planet(4).strike.damage)));
        tooltip.stat("tooltip.omega_arsenal.cosmos.supernova", class_2561.method_43469(
                "tooltip.omega_arsenal.cosmos.supernova_value",
                format(nova.damage), format(nova.impactRadius)));
        tooltip.stat("tooltip.omega_arsenal.cosmos.alignment_charge",
                class_2561.method_43469("tooltip.omega_arsenal.seconds", format(c.chargeTime)));
        tooltip.stat("tooltip.omega_arsenal.cooldown", class_2561.method_43469(
                "tooltip.omega_arsenal.cosmos.cooldown_value",
                format(c.shotCooldown), format(c.cooldown)));
        float energy = getEnergy(stack, SidedHooks.clientWorldTime.getAsLong());
        tooltip.stat("tooltip.omega_arsenal.energy", class_2561.method_43469(
                "tooltip.omega_arsenal.cosmos.energy_value",
                format(Math.floor(energy)), format(c.maxEnergy),
                format(c.shotEnergyCost), format(c.energyCost)));
    }

    @Override
    protected void appendControls(TooltipBuilder tooltip) {
        tooltip.control("tooltip.omega_arsenal.cosmos.click", "tooltip.omega_arsenal.cosmos.do_planet");
        tooltip.control("tooltip.omega_arsenal.hold_use", "tooltip.omega_arsenal.cosmos.do_align");
    }

    @Override
    protected void appendDetails(class_1799 stack, TooltipBuilder tooltip) {
        CosmosConfig c = cfg();
        tooltip.header(class_2561.method_43471("tooltip.omega_arsenal.cosmos.barrel"));
        for (int i = 0; i < PLANETS.length; i++) {
            CosmosConfig.PlanetConfig p = c.planet(i);
            tooltip.stat("planet.omega_arsenal." + PLANETS[i], class_2561.method_43469(
                    "tooltip.omega_arsenal.cosmos.planet_value",
                    format(p.strike.damage), format(p.strike.impactRadius),
                    class_2561.method_43471("tooltip.omega_arsenal.cosmos.wall." + p.strike.wallStyle)));
        }
        tooltip.stat("tooltip.omega_arsenal.terrain", class_2561.method_43471(
                c.alignment.supernova.destroyBlocks ? "tooltip.omega_arsenal.yes" : "tooltip.omega_arsenal.no"));
    }
}
