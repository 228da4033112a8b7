/*
 * Keeps one animation state per player and advances it once per client tick. tick walks the
 * world's players, resolves the weapon each one holds, refreshes or creates the entry, and hands
 * it to update, which routes to an Oblivion, Helios, Cosmos or Nemesis branch, or else to the
 * generic charge path. onServerState writes packet results into the same entries between ticks,
 * and the next tick's update reacts to the flags and animations it set. All methods share the
 * static STATES map, and camera zoom and vignette are driven only for the local player.
 */
package fr.briritia.omegaarsenal.client.state;

import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.cosmos.ClientCosmos;
import fr.briritia.omegaarsenal.client.cosmos.CosmosFx;
import fr.briritia.omegaarsenal.client.fx.ChargeFx;
import fr.briritia.omegaarsenal.client.fx.FireFx;
import fr.briritia.omegaarsenal.client.fx.FxAnchors;
import fr.briritia.omegaarsenal.client.helios.ClientBeam;
import fr.briritia.omegaarsenal.client.helios.ClientBeams;
import fr.briritia.omegaarsenal.client.helios.HeliosFx;
import fr.briritia.omegaarsenal.client.hud.WeaponHud;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularities;
import fr.briritia.omegaarsenal.client.singularity.OblivionFx;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.config.CosmosConfig;
import fr.briritia.omegaarsenal.entity.GravitonSeedEntity;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.util.ColorUtil;
import fr.briritia.omegaarsenal.weapon.ChargePhase;
import fr.briritia.omegaarsenal.weapon.ChargeWeaponItem;
import fr.briritia.omegaarsenal.weapon.WeaponItem;
import fr.briritia.omegaarsenal.weapon.WeaponState;
import fr.briritia.omegaarsenal.weapon.impl.CosmosItem;
import fr.briritia.omegaarsenal.weapon.impl.HeliosItem;
import fr.briritia.omegaarsenal.weapon.impl.NemesisItem;
import fr.briritia.omegaarsenal.weapon.impl.OblivionItem;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * Tick-driven host for {@link PlayerWeaponState}. Watches client players
 * every tick, tracks which weapon each one holds (including other players),
 * and steps the per-player animation clocks. Server authoritative states are
 * applied here too, which is the reconciliation point for predicted charges.
 */
public final class ClientWeaponStates {
    /**
     * Keyed by entity id; an entry outlives weapon swaps and is pruned in tick once its entity
     * leaves the world or it goes 40 ticks without a refresh.
     */
    private static final Int2ObjectOpenHashMap<PlayerWeaponState> STATES = new Int2ObjectOpenHashMap<>();

    /**
     * Static-only holder; never instantiated.
     */
    private ClientWeaponStates() {
    }

    /**
     * Null-safe lookup: a null entity or a player without an entry both give null.
     */
    @Nullable
    public static PlayerWeaponState get(@Nullable class_1297 e) {
        return e == null ? null : STATES.get(e.method_5628());
    }

    /**
     * Drops every entry, so the next tick rebuilds states from scratch for players holding
     * weapons.
     */
    public static void clear() {
        STATES.clear();
    }

    /**
     * Priority is the item currently in use, then the main hand, then the offhand, so a weapon
     * being used from the offhand wins over a different weapon in the main hand; null means no
     * WeaponItem in any of them.
     */
    @Nullable
    public static WeaponItem heldWeapon(class_1309 e) {
        if (e.method_6115() && e.method_6030().method_7909() instanceof WeaponItem w) return w;
        class_1799 main = e.method_6047();
        if (main.method_7909() instanceof WeaponItem w) return w;
        class_1799 off = e.method_6079();
        return off.method_7909() instanceof WeaponItem w ? w : null;
    }

    /**
     * With no world loaded all states are discarded; otherwise every player is refreshed, stale
     * entries are pruned, and the local camera is reset. The reset must run after the loop so a
     * charging update is not overwritten in the same tick.
     */
    public static void tick(class_310 mc) {
        if (mc.field_1687 == null) {
            STATES.clear();
            return;
        }
        long now = ClientTime.ticks();
        for (class_1657 player : mc.field_1687.method_18456()) {
            WeaponItem held = heldWeapon(player);
            PlayerWeaponState state = STATES.get(player.method_5628());
            // Players who never held a weapon get no entry, but an existing entry keeps being
            // updated after the weapon is put away, so running animations and decays finish under
            // the last weapon.
            if (held == null && state == null) continue;
            if (state == null) {
                state = new PlayerWeaponState(player.method_5628());
                STATES.put(player.method_5628(), state);
            }
            state.lastSeen = now;

            // True when a weapon appears after none, or a different weapon replaces the old one;
            // re-equipping the same weapon while still holding it plays nothing.
            boolean justEquipped = held != null && (!state.holding || state.weapon != held);
            state.holding = held != null;
            if (held != null) state.weapon = held;
            // Only the local player hears the equip sound, and only if the weapon defines one.
            if (justEquipped && player == mc.field_1724 && held.equipSound() != null) {
                ClientSounds.play(held.equipSound(), player.method_33571(), 0.9f, 1.0f);
            }
            update(mc, state, player, now);
        }
        // Since lastSeen is refreshed for every listed player with an entry, the 40-tick rule
        // mainly catches players dropped from the player list; the entity lookup catches those
        // gone from the world.
        STATES.values().removeIf(s -> now - s.lastSeen > 40
                || mc.field_1687.method_8469(s.entityId) == null);

        // Clear the camera effects whenever the local player isn't charging,
        // so a zoom never stays latched.
        if (mc.field_1724 != null) {
            PlayerWeaponState local = STATES.get(mc.field_1724.method_5628());
            if (local == null || !local.charging) {
                CameraEffects.setZoomTarget(0f);
                CameraEffects.setVignette(0f, 0);
            }
        }
    }

    /**
     * Runs once per tick per tracked player: snapshots last tick's values, pulls shared inputs
     * (singularity mass, muzzle point), then either delegates to a weapon-specific routine or runs
     * the generic charge, animation and easing logic below.
     */
    private static void update(class_310 mc, PlayerWeaponState s, class_1657 player, long now) {
        boolean local = player == mc.field_1724;
        // The prev* copies must be taken before anything below writes the current values, or the
        // previous and current tick become identical.
        s.prevCharge = s.charge;
        s.prevChargeTime = s.chargeTime;
        // Accumulates time scaled by charge, so at charge 0.5 it grows by 0.025 per tick.
        s.chargeTime += s.charge / 20f;
        s.prevSpin = s.spin;
        s.prevGlow = s.glow;
        s.prevHeat = s.heat;
        s.prevMass = s.mass;
        s.mass = ClientSingularities.massFor(player.method_5628());
        s.muzzle = FxAnchors.muzzle(player, 1f);

        // The four named weapons each return early; everything else falls through to the generic
        // ChargeWeaponItem handling.
        if (s.weapon instanceof OblivionItem) {
            updateOblivion(mc, s, player, now, local);
            return;
        }
        if (s.weapon instanceof HeliosItem) {
            updateHelios(s, player, now, local);
            return;
        }
        if (s.weapon instanceof CosmosItem) {
            updateCosmos(s, player, now, local);
            return;
        }
        if (s.weapon instanceof NemesisItem) {
            updateNemesis(s, player, now, local);
            return;
        }

        // A weapon that is not a ChargeWeaponItem never counts as using here and only runs the
        // release and decay branch.
        boolean using = player.method_6115()
                && player.method_6030().method_7909() instanceof ChargeWeaponItem;

        if (using) {
            ChargeWeaponItem weapon = (ChargeWeaponItem) player.method_6030().method_7909();
            int chargeTicks = weapon.chargeConfig().chargeTicks();
            s.overchargeTicks = weapon.chargeConfig().overchargeTicks();
            // Charge is use time over the configured charge ticks, capped at 1; with chargeTicks
            // 40, 20 ticks of use gives 0.5, which also fires the half-charge effect below.
            s.charge = Math.min(1f, player.method_6048() / (float) chargeTicks);
            // The first tick of use resets the per-charge bookkeeping and clears any pending
            // release, so a new charge starts cleanly even if the server never answered the
            // previous one.
            if (!s.charging) {
                s.charging = true;
                s.fullTicks = 0;
                s.halfSoundPlayed = false;
                s.awaitingServer = false;
                s.phase = ChargePhase.NONE;
                s.setAnim(PlayerWeaponState.Anim.CHARGE_START);
                ChargeFx.onChargeStart(s, player, local);
            } else if (s.anim == PlayerWeaponState.Anim.CHARGE_START && s.animAge() >= 12) {
                s.setAnim(PlayerWeaponState.Anim.CHARGING);
            }

            ChargePhase phase = ChargePhase.of(s.charge, true);
            // Phase effects fire once per change, with the old and new phase, not every tick.
            if (phase != s.phase) {
                ChargePhase old = s.phase;
                s.phase = phase;
                if (phase == ChargePhase.OVERCHARGE) s.setAnim(PlayerWeaponState.Anim.FULL);
                ChargeFx.onPhase(s, player, old, phase, local);
            }
            if (!s.halfSoundPlayed && s.charge >= 0.5f) {
                s.halfSoundPlayed = true;
                ChargeFx.onHalf(s, player, local);
            }
            // Counts ticks spent at full charge; reset only when a new charge starts.
            if (s.charge >= 1f) s.fullTicks++;
            ChargeFx.tick(s, player, local);

            // Locals see the scope close in and the vignette crush their
            // vision as the shot builds; remote players get the FX only.
            if (local) {
                // At charge 0.5 the zoom target is 0.065 and the vignette strength 0.15 + 0.55 ×
                // 0.25 = 0.2875; the quadratic term makes the vignette close in faster near full
                // charge.
                CameraEffects.setZoomTarget(0.13f * s.charge);
                CameraEffects.setVignette(0.15f + 0.55f * s.charge * s.charge,
                        ColorUtil.chargeColor(s.charge));
            }
        } else {
            if (s.charging) {
                // Use stopped: a full charge counts as a release, anything else cancels.
                s.charging = false;
                // 0.999 rather than 1 tolerates float rounding; a release at full charge waits for
                // the server's FIRED instead of animating a shot itself.
                if (s.charge >= 0.999f) {
                    // Wait for the server to confirm the shot.
                    s.awaitingServer = true;
                    s.releaseTick = now;
                } else if (s.anim != PlayerWeaponState.Anim.FIRE) {
                    s.setAnim(PlayerWeaponState.Anim.CANCEL);
                    ChargeFx.onCancel(s, player, local);
                }
                s.phase = ChargePhase.NONE;
            }
            // If the server sends nothing within 12 ticks of release, the shot is treated as
            // cancelled locally.
            if (s.awaitingServer && now - s.releaseTick > 12) {
                s.awaitingServer = false;
                s.setAnim(PlayerWeaponState.Anim.CANCEL);
                ChargeFx.onCancel(s, player, local);
            }
            // Charge holds while awaiting the server and otherwise shrinks 20% per tick; from 1 it
            // is about 0.11 after 10 ticks.
            if (!s.awaitingServer) s.charge *= 0.80f;
        }

        // Animation timeline.
        switch (s.anim) {
            case FIRE -> {
                // FIRE lasts 7 ticks, RECOIL another 14, then the cooldown phase begins.
                if (s.animAge() >= 7) s.setAnim(PlayerWeaponState.Anim.RECOIL);
            }
            case RECOIL -> {
                if (s.animAge() >= 14) {
                    s.setAnim(PlayerWeaponState.Anim.COOLDOWN);
                    ChargeFx.onCooldownStart(s, player, local);
                }
            }
            case COOLDOWN -> {
                // The local player asks the player's item cooldown for the weapon; remote players
                // rely on the window the server sent. With cooldownStart 1000 and cooldownTotal
                // 60, a remote entry returns to IDLE at tick 1060.
                boolean cooling = local && s.weapon != null
                        ? player.method_7357().method_7904(s.weapon)
                        : now < s.cooldownStart + s.cooldownTotal;
                if (!cooling) {
                    s.setAnim(PlayerWeaponState.Anim.IDLE);
                    if (local) {
                        ClientSounds.playUi(ModSounds.ANNIHILATOR_READY, 0.8f, 1.0f);
                        WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.ready"), 0x7DFFB2, 50);
                    }
                } else ChargeFx.tickCooldown(s, player, local);
            }
            case CANCEL -> {
                // CANCEL lasts at least 12 ticks and never ends while a new charge is running.
                if (s.animAge() >= 12 && !s.charging) s.setAnim(PlayerWeaponState.Anim.IDLE);
            }
        }

        // Ring spin accelerates with the charge and slows down during the cooldown.
        float targetSpeed = s.charging
                ? 0.08f + 1.2f * s.charge * s.charge
                : s.anim == PlayerWeaponState.Anim.COOLDOWN ? 0.015f : 0.035f;
        // Exponential easing toward the target speed: at full charge the target is 1.28, and each
        // tick closes 12% of the gap while charging, 5% otherwise.
        s.spinSpeed += (targetSpeed - s.spinSpeed) * (s.charging ? 0.12f : 0.05f);
        s.spin += s.spinSpeed;
        float glowTarget = s.charging ? 0.2f + 0.8f * s.charge
                : switch (s.anim) {
                    case FIRE -> 1f;
                    case RECOIL -> 0.5f;
                    case COOLDOWN -> 0.04f;
                    default -> 0.16f;
                };
        // FIRE eases glow at 60% per tick so the flash is nearly instant; other states ease at
        // 20%.
        s.glow += (glowTarget - s.glow) * (s.anim == PlayerWeaponState.Anim.FIRE ? 0.6f : 0.2f);
        if (s.anim == PlayerWeaponState.Anim.COOLDOWN || s.anim == PlayerWeaponState.Anim.RECOIL) {
            // During recoil and cooldown heat drains 1.2 / max(40, cooldownTotal) per tick; with a
            // 100-tick cooldown that is 0.012, emptying a full gauge in about 83 ticks. The floor
            // of 40 caps the drain rate for short or unset cooldowns. While charging, heat is
            // held.
            float total = Math.max(40, s.cooldownTotal);
            s.heat = Math.max(0f, s.heat - 1.2f / total);
        } else if (!s.charging) {
            s.heat = Math.max(0f, s.heat - 0.02f);
        }
    }

    /**
     * Oblivion has no hold charge here: charge only decays, and the animation follows whether the
     * player's singularity is alive and server events (LAUNCH, TRIGGER) set by onServerState.
     */
    private static void updateOblivion(class_310 mc, PlayerWeaponState s, class_1657 player, long now, boolean local) {
        s.charging = false;
        s.charge *= 0.80f;
        // The singularity counts as alive if its mass is positive or an owned seed entity still
        // exists, so the ARMED state covers the flight before any mass is reported.
        boolean alive = s.mass > 0f || hasSeed(mc, player);
        switch (s.anim) {
            case FIRE, LAUNCH -> {
                // After 12 ticks of FIRE or LAUNCH the state settles into ARMED or IDLE depending
                // on the singularity.
                if (s.animAge() >= 12)
                    s.setAnim(alive ? PlayerWeaponState.Anim.ARMED : PlayerWeaponState.Anim.IDLE);
            }
            case COOLDOWN -> {
                boolean cooling = local && s.weapon != null
                        ? player.method_7357().method_7904(s.weapon)
                        : now < s.cooldownStart + s.cooldownTotal;
                // Besides the cooldown check, at least 40 ticks must pass since entering COOLDOWN
                // before the ready sound, so a short or already-expired cooldown still shows a
                // brief cooling phase.
                if (!cooling && now - s.animStart > 40) {
                    s.setAnim(PlayerWeaponState.Anim.IDLE);
                    if (local) {
                        ClientSounds.playUi(ModSounds.OBLIVION_READY, 0.8f, 1.0f);
                        WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.ready"), 0x7DFFB2, 50);
                    }
                } else OblivionFx.tickCooldown(s, player, local);
            }
            case ARMED -> {
                // The 20-tick grace avoids dropping to IDLE in the ticks right after launch,
                // before mass or the seed are visible.
                if (!alive && s.animAge() > 20) s.setAnim(PlayerWeaponState.Anim.IDLE);
            }
            case TRIGGER -> {
                // TRIGGER plays 16 ticks, then the cooldown set by the server's TRIGGERED packet
                // takes over.
                if (s.animAge() >= 16) s.setAnim(PlayerWeaponState.Anim.COOLDOWN);
            }
            default -> {
                // Any other state (IDLE, CANCEL, …) jumps to ARMED as soon as a singularity
                // exists.
                if (alive) s.setAnim(PlayerWeaponState.Anim.ARMED);
            }
        }
        float targetSpeed = switch (s.anim) {
            case FIRE, LAUNCH -> 0.7f;
            case COOLDOWN -> 0.015f;
            // Spin and glow scale with mass; at mass 1 the ARMED spin target is 1.15 and glow 1.
            case ARMED -> 0.25f + 0.9f * s.mass;
            case TRIGGER -> 1.4f;
            default -> 0.04f;
        };
        s.spinSpeed += (targetSpeed - s.spinSpeed) * 0.08f;
        s.spin += s.spinSpeed;
        float glowTarget = switch (s.anim) {
            case FIRE, LAUNCH, TRIGGER -> 1f;
            case COOLDOWN -> 0.05f;
            case ARMED -> 0.55f + 0.45f * s.mass;
            default -> 0.3f;
        };
        s.glow += (glowTarget - s.glow) * 0.2f;
        if (s.anim == PlayerWeaponState.Anim.COOLDOWN) {
            // Cooldown drains heat over at least 60 ticks; TRIGGER holds heat, and every other
            // state loses 0.01 per tick.
            s.heat = Math.max(0f, s.heat - 1f / Math.max(60, s.cooldownTotal));
        } else if (s.anim != PlayerWeaponState.Anim.TRIGGER) {
            s.heat = Math.max(0f, s.heat - 0.01f);
        }
    }

    /**
     * Helios charges like the generic path, but firing is shown by the presence of a client beam
     * for this player, not by a timer; the beam both resolves a pending release and drives FIRE →
     * BEAM and heat.
     */
    private static void updateHelios(PlayerWeaponState s, class_1657 player, long now, boolean local) {
        ClientBeam beam = ClientBeams.activeFor(player.method_5628());
        boolean using = player.method_6115() && player.method_6030().method_7909() instanceof HeliosItem;
        if (using) {
            HeliosItem weapon = (HeliosItem) player.method_6030().method_7909();
            // Same ratio as the generic path: use ticks over the configured charge ticks, capped
            // at 1.
            s.charge = Math.min(1f, player.method_6048() / (float) weapon.chargeConfig().chargeTicks());
            if (!s.charging) {
                s.charging = true;
                s.fullTicks = 0;
                s.awaitingServer = false;
                s.setAnim(PlayerWeaponState.Anim.CHARGE_START);
                HeliosFx.onChargeStart(s, player, local);
            } else if (s.anim == PlayerWeaponState.Anim.CHARGE_START && s.animAge() >= 12) {
                s.setAnim(PlayerWeaponState.Anim.CHARGING);
            }
            HeliosFx.tickCharge(s, player, local);
            if (local) {
                CameraEffects.setZoomTarget(0.07f * s.charge);
                CameraEffects.setVignette(0.08f + 0.32f * s.charge * s.charge, 0xFFB030);
            }
        } else if (s.charging) {
            s.charging = false;
            // A release counts as a shot if the charge was full or a beam is already live; only
            // otherwise is it cancelled at once.
            if (s.charge >= 0.999f || beam != null) {
                s.awaitingServer = true;
                s.releaseTick = now;
            } else {
                s.setAnim(PlayerWeaponState.Anim.CANCEL);
                HeliosFx.onCancel(s, player, local);
            }
        }
        if (s.awaitingServer) {
            // The wait ends when a beam shows up or after 15 ticks; it becomes a cancel only if no
            // beam exists and FIRED has not already put the state into FIRE or BEAM.
            if (beam != null || now - s.releaseTick > 15) {
                s.awaitingServer = false;
                if (beam == null && s.anim != PlayerWeaponState.Anim.FIRE && s.anim != PlayerWeaponState.Anim.BEAM) {
                    s.setAnim(PlayerWeaponState.Anim.CANCEL);
                    HeliosFx.onCancel(s, player, local);
                }
            }
        }
        if (!s.charging && !s.awaitingServer) s.charge *= 0.80f;
        if (beam != null) {
            // The first tick with a beam records fireTick and enters FIRE; after 8 ticks FIRE
            // turns into the sustained BEAM state.
            if (s.anim != PlayerWeaponState.Anim.FIRE && s.anim != PlayerWeaponState.Anim.BEAM) {
                s.fireTick = now;
                s.setAnim(PlayerWeaponState.Anim.FIRE);
            } else if (s.anim == PlayerWeaponState.Anim.FIRE && s.animAge() >= 8) {
                s.setAnim(PlayerWeaponState.Anim.BEAM);
            }
            // Heat climbs 0.012 per beam tick, so from 0 it reaches the cap of 1 in about 84
            // ticks.
            s.heat = Math.min(1f, s.heat + 0.012f);
        }
        switch (s.anim) {
            case FIRE, BEAM -> {
                // Once the beam is gone for more than 12 ticks into FIRE/BEAM, a local cooldown
                // starts from the weapon's configured length; a later server COOLDOWN packet
                // overwrites start and length.
                if (beam == null && s.animAge() > 12) {
                    s.cooldownStart = now;
                    s.cooldownTotal = s.weapon.config().cooldownTicks();
                    s.setAnim(PlayerWeaponState.Anim.COOLDOWN);
                    HeliosFx.onCooldownStart(s, player, local);
                }
            }
            case COOLDOWN -> {
                boolean cooling = local && s.weapon != null
                        ? player.method_7357().method_7904(s.weapon)
                        : now < s.cooldownStart + s.cooldownTotal;
                // Same 40-tick minimum as Oblivion before announcing readiness.
                if (!cooling && now - s.animStart > 40) {
                    s.setAnim(PlayerWeaponState.Anim.IDLE);
                    if (local) {
                        ClientSounds.playUi(ModSounds.HELIOS_READY, 0.8f, 1.0f);
                        WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.ready"), 0x7DFFB2, 50);
                    }
                } else HeliosFx.tickCooldown(s, player, local);
            }
            case CANCEL -> {
                if (s.animAge() >= 12 && !s.charging) s.setAnim(PlayerWeaponState.Anim.IDLE);
            }
            default -> {
            }
        }
        float targetSpeed = s.charging ? 0.08f + 1.3f * s.charge * s.charge
                : switch (s.anim) {
                    case FIRE, BEAM -> 1.6f;
                    case COOLDOWN -> 0.02f;
                    default -> 0.03f;
                };
        s.spinSpeed += (targetSpeed - s.spinSpeed) * (s.charging ? 0.12f : 0.05f);
        s.spin += s.spinSpeed;
        float glowTarget = s.charging ? 0.2f + 0.8f * s.charge : switch (s.anim) {
            case FIRE, BEAM -> 1f;
            case COOLDOWN -> 0.05f;
            default -> 0.22f;
        };
        s.glow += (glowTarget - s.glow) * 0.25f;
        // Cooldown drains heat over at least 60 ticks; outside cooldown heat only drops when no
        // beam is active and not charging.
        if (s.anim == PlayerWeaponState.Anim.COOLDOWN) {
            s.heat = Math.max(0f, s.heat - 1f / Math.max(60, s.cooldownTotal));
        } else if (beam == null && !s.charging) s.heat = Math.max(0f, s.heat - 0.01f);
    }

    /**
     * Cosmos separates a short tap from a charge: no charge visuals until use reaches tapTicks. A
     * live alignment from ClientCosmos keeps the state ARMED, and cooldown follows the alignment
     * cooldown stored on the item stack.
     */
    private static void updateCosmos(PlayerWeaponState s, class_1657 player, long now, boolean local) {
        ClientCosmos.Alignment alignment = ClientCosmos.activeFor(player.method_5628());
        boolean using = player.method_6115() && player.method_6030().method_7909() instanceof CosmosItem;
        // Hold-lock (after denied/triggered): ignore the held use until it
        // has been released for more than 12 ticks.
        if (s.holdLock) {
            // While locked, every tick of use pushes the unlock back, so the lock lifts only after
            // 13 or more consecutive ticks without use.
            if (using) s.holdLockSeen = now;
            else if (now - s.holdLockSeen > 12) s.holdLock = false;
        }
        if (using && s.holdLock) {
            s.charging = false;
        } else if (using) {
            CosmosConfig cfg = ((CosmosItem) player.method_6030().method_7909()).cfg();
            int held = player.method_6048();
            if (held >= cfg.tapTicks()) {
                // Charge counts only ticks past the tap window: with tapTicks 5 and chargeTicks
                // 25, 15 held ticks give (15 − 5) / 20 = 0.5. The max(1, …) keeps the divisor
                // positive when chargeTicks does not exceed tapTicks.
                s.charge = Math.min(1f, (held - cfg.tapTicks()) / (float) Math.max(1, cfg.chargeTicks() - cfg.tapTicks()));
                if (!s.charging) {
                    s.charging = true;
                    s.fullTicks = 0;
                    s.awaitingServer = false;
                    s.setAnim(PlayerWeaponState.Anim.CHARGE_START);
                    CosmosFx.onChargeStart(s, player, local);
                } else if (s.anim == PlayerWeaponState.Anim.CHARGE_START && s.animAge() >= 12) {
                    s.setAnim(PlayerWeaponState.Anim.CHARGING);
                }
                CosmosFx.tickCharge(s, player, local);
                if (local) {
                    CameraEffects.setZoomTarget(0.06f * s.charge);
                    CameraEffects.setVignette(0.08f + 0.3f * s.charge * s.charge, 0x9F7BFF);
                }
            }
            // held < tapTicks: still pending a possible tap → no charge visuals yet
        } else if (s.charging) {
            s.charging = false;
            if (s.charge >= 0.999f) {
                s.awaitingServer = true;
                s.releaseTick = now;
            } else if (s.anim != PlayerWeaponState.Anim.CANCEL) {
                s.setAnim(PlayerWeaponState.Anim.CANCEL);
                CosmosFx.onCancel(s, player, local);
            }
        }
        if (s.awaitingServer) {
            // Resolves when an alignment appears or 15 ticks pass; TRIGGER and ARMED come from
            // server events and are left alone.
            if (alignment != null || now - s.releaseTick > 15) {
                s.awaitingServer = false;
                if (alignment == null && s.anim != PlayerWeaponState.Anim.TRIGGER && s.anim != PlayerWeaponState.Anim.ARMED) {
                    s.setAnim(PlayerWeaponState.Anim.CANCEL);
                    CosmosFx.onCancel(s, player, local);
                }
            }
        }
        if (!s.charging && !s.awaitingServer) s.charge *= 0.80f;
        // Read from the held stack's data rather than from cooldownStart/cooldownTotal, which the
        // COOLDOWN packet only records for this weapon.
        boolean cooling = cosmosCooling(player);
        switch (s.anim) {
            case FIRE -> {
                // After 9 ticks of FIRE: ARMED if an alignment is live, else COOLDOWN if the stack
                // is cooling, else IDLE.
                if (s.animAge() >= 9)
                    s.setAnim(alignment != null ? PlayerWeaponState.Anim.ARMED
                            : cooling ? PlayerWeaponState.Anim.COOLDOWN : PlayerWeaponState.Anim.IDLE);
            }
            case COOLDOWN -> {
                if (!cooling && now - s.animStart > 40) {
                    s.setAnim(PlayerWeaponState.Anim.IDLE);
                    if (local) CosmosFx.onReady(player);
                } else CosmosFx.tickCooldown(s, player, local);
            }
            case CANCEL -> {
                if (s.animAge() >= 12 && !s.charging)
                    s.setAnim(cooling ? PlayerWeaponState.Anim.COOLDOWN : PlayerWeaponState.Anim.IDLE);
            }
            case ARMED -> {
                // Once the alignment ends and ARMED has lasted over 10 ticks, the cooldown phase
                // starts with its effects.
                if (alignment == null && s.animAge() > 10) {
                    s.setAnim(PlayerWeaponState.Anim.COOLDOWN);
                    CosmosFx.onCooldownStart(s, player, local);
                }
            }
            case TRIGGER -> {
                if (s.animAge() >= 16) s.setAnim(alignment != null ? PlayerWeaponState.Anim.ARMED : PlayerWeaponState.Anim.COOLDOWN);
            }
            default -> {
                // States such as IDLE or CHARGING move to ARMED when an alignment exists and no
                // charge is running.
                if (alignment != null && !s.charging) s.setAnim(PlayerWeaponState.Anim.ARMED);
            }
        }
        float targetSpeed = s.charging ? 0.06f + 0.9f * s.charge * s.charge
                : switch (s.anim) {
                    case FIRE -> 0.5f;
                    case COOLDOWN -> 0.015f;
                    case ARMED, TRIGGER -> 0.7f;
                    default -> 0.035f;
                };
        s.spinSpeed += (targetSpeed - s.spinSpeed) * (s.charging ? 0.12f : 0.06f);
        s.spin += s.spinSpeed;
        float glowTarget = s.charging ? 0.3f + 0.7f * s.charge : switch (s.anim) {
            case FIRE, TRIGGER -> 1f;
            case COOLDOWN -> 0.08f;
            case ARMED -> 0.8f;
            default -> 0.3f;
        };
        s.glow += (glowTarget - s.glow) * 0.25f;
        // Heat builds 0.01 per tick while ARMED or TRIGGER, full after 100 ticks; it drains at
        // 0.005 in cooldown and 0.02 otherwise.
        if (s.anim == PlayerWeaponState.Anim.ARMED || s.anim == PlayerWeaponState.Anim.TRIGGER) {
            s.heat = Math.min(1f, s.heat + 0.01f);
        } else {
            s.heat = Math.max(0f, s.heat - (s.anim == PlayerWeaponState.Anim.COOLDOWN ? 0.005f : 0.02f));
        }
    }

    /**
     * Nemesis only leaves COOLDOWN here; it enters COOLDOWN solely through the server's TRIGGERED
     * packet.
     */
    private static void updateNemesis(PlayerWeaponState s, class_1657 player, long now, boolean local) {
        // No charge animation: only the cooldown timeline.
        s.charging = false;
        s.charge *= 0.80f;
        if (s.anim == PlayerWeaponState.Anim.COOLDOWN) {
            boolean cooling = local && s.weapon != null
                    ? player.method_7357().method_7904(s.weapon)
                    : now < s.cooldownStart + s.cooldownTotal;
            // Same 40-tick minimum before the ready sound and message as the other cooldowns.
            if (!cooling && now - s.animStart > 40) {
                s.setAnim(PlayerWeaponState.Anim.IDLE);
                if (local) {
                    ClientSounds.playUi(ModSounds.NEMESIS_READY, 0.8f, 1.0f);
                    WeaponHud.message(class_2561.method_43471("hud.omega_arsenal.ready"), 0x7DFFB2, 50);
                }
            }
        }
    }

    /** True while a held Cosmos item is on the alignment cooldown. */
    private static boolean cosmosCooling(class_1657 player) {
        // Prefers the main-hand stack when it is a Cosmos item, else checks the offhand; if
        // neither is Cosmos the result is false.
        class_1799 stack = player.method_6047().method_7909() instanceof CosmosItem
                ? player.method_6047() : player.method_6079();
        // Cooling means the stack's stored alignment cooldown is still positive at the current
        // world time.
        return stack.method_7909() instanceof CosmosItem
                && CosmosItem.data(stack).alignmentCooldown(player.method_37908().method_8510()) > 0;
    }

    /**
     * Linear scan of every loaded entity each tick, returning on the first seed whose
     * method_24921() is this player.
     */
    private static boolean hasSeed(class_310 mc, class_1657 player) {
        for (class_1297 e : mc.field_1687.method_18112()) {
            if (e instanceof GravitonSeedEntity seed && seed.method_24921() == player) return true;
        }
        return false;
    }

    /** Server-authoritative state sync (S2C). */
    public static void onServerState(class_310 mc, int entityId, WeaponState state, int data) {
        // Packets for an unloaded world or for an entity that is missing or not a player are
        // dropped.
        if (mc.field_1687 == null) return;
        class_1297 entity = mc.field_1687.method_8469(entityId);
        if (!(entity instanceof class_1657 player)) return;
        PlayerWeaponState s = STATES.get(entityId);
        if (s == null) {
            // lastSeen is stamped now so the prune in tick does not discard the fresh entry before
            // its first update.
            s = new PlayerWeaponState(entityId);
            s.lastSeen = ClientTime.ticks();
            STATES.put(entityId, s);
        }
        // Server truth beats local prediction. Weapon-specific handling
        // comes before the generic charge weapons.
        WeaponItem held = heldWeapon(player);
        // If nothing is held, the previous weapon stays, so the packet still routes to the branch
        // of the last weapon used.
        if (held != null) s.weapon = held;
        boolean local = player == mc.field_1724;
        if (s.weapon instanceof HeliosItem) {
            switch (state) {
                case FIRED -> {
                    s.awaitingServer = false;
                    s.charging = false;
                    s.fireTick = ClientTime.ticks();
                    // FIRED raises heat to at least 0.5 but never lowers it; the beam then keeps
                    // raising it in updateHelios.
                    s.heat = Math.max(s.heat, 0.5f);
                    s.setAnim(PlayerWeaponState.Anim.FIRE);
                }
                case COOLDOWN -> {
                    s.cooldownStart = ClientTime.ticks();
                    s.cooldownTotal = data;
                    // updateHelios may already have entered COOLDOWN when the beam ended; then
                    // only the timing is refreshed and the effects are not replayed.
                    if (s.anim != PlayerWeaponState.Anim.COOLDOWN) {
                        s.setAnim(PlayerWeaponState.Anim.COOLDOWN);
                        HeliosFx.onCooldownStart(s, player, local);
                    }
                }
                case CANCELLED -> {
                    // Guarding on CANCEL keeps a server cancel from duplicating a cancel already
                    // shown locally.
                    if (s.anim != PlayerWeaponState.Anim.CANCEL) {
                        s.awaitingServer = false;
                        s.setAnim(PlayerWeaponState.Anim.CANCEL);
                        HeliosFx.onCancel(s, player, local);
                    }
                }
                case DENIED -> {
                    s.awaitingServer = false;
                    if (local) ClientSounds.playUi(ModSounds.WEAPON_DENIED, 0.7f, 1.0f);
                }
                default -> {
                }
            }
            return;
        }
        if (s.weapon instanceof CosmosItem) {
            switch (state) {
                case FIRED -> {
                    // Restart the fire animation even if it is already playing.
                    if (s.anim == PlayerWeaponState.Anim.FIRE) s.setAnim(PlayerWeaponState.Anim.IDLE);
                    s.fireTick = ClientTime.ticks();
                    s.setAnim(PlayerWeaponState.Anim.FIRE);
                    // data is passed through unchanged to the fire effects.
                    CosmosFx.onFired(s, player, local, data);
                }
                case COOLDOWN -> {
                    s.cooldownStart = ClientTime.ticks();
                    // Only timing is stored; the Cosmos animation relies on the stack's alignment
                    // cooldown, not on these fields.
                    s.cooldownTotal = data;
                }
                case CANCELLED -> {
                    if (s.anim != PlayerWeaponState.Anim.CANCEL) {
                        s.awaitingServer = false;
                        s.setAnim(PlayerWeaponState.Anim.CANCEL);
                        CosmosFx.onCancel(s, player, local);
                    }
                }
                case DENIED -> {
                    s.awaitingServer = false;
                    // Hold-lock until the key is released so a denied shot
                    // doesn't start a new charge right away.
                    s.holdLock = true;
                    s.holdLockSeen = ClientTime.ticks();
                    if (local) ClientSounds.playUi(ModSounds.WEAPON_DENIED, 0.7f, 1.0f);
                }
                case TRIGGERED -> {
                    s.awaitingServer = false;
                    s.charging = false;
                    // Triggering also locks the held use, so keeping the key down after the
                    // trigger cannot start a new charge until it is released.
                    s.holdLock = true;
                    s.holdLockSeen = ClientTime.ticks();
                    s.fireTick = ClientTime.ticks();
                    s.setAnim(PlayerWeaponState.Anim.TRIGGER);
                    CosmosFx.onTriggered(s, player, local);
                }
                default -> {
                }
            }
            return;
        }
        if (s.weapon instanceof NemesisItem) {
            switch (state) {
                case DENIED -> {
                    if (local) ClientSounds.playUi(ModSounds.WEAPON_DENIED, 0.7f, 1.0f);
                }
                case TRIGGERED -> {
                    // Start the cooldown timeline with the server's duration.
                    s.cooldownStart = ClientTime.ticks();
                    // data is the cooldown length in ticks; updateNemesis compares against it for
                    // remote players.
                    s.cooldownTotal = data;
                    s.setAnim(PlayerWeaponState.Anim.COOLDOWN);
                }
                default -> {
                }
            }
            return;
        }
        if (s.weapon instanceof OblivionItem) {
            switch (state) {
                case FIRED -> {
                    s.fireTick = ClientTime.ticks();
                    // LAUNCH plays 12 ticks in updateOblivion, then settles into ARMED while the
                    // singularity is alive.
                    s.setAnim(PlayerWeaponState.Anim.LAUNCH);
                    OblivionFx.onLaunched(s, player, local);
                }
                case DENIED -> {
                    if (local) ClientSounds.playUi(ModSounds.WEAPON_DENIED, 0.7f, 1.0f);
                }
                case TRIGGERED -> {
                    // The cooldown window is stored here, but TRIGGER runs 16 ticks first before
                    // updateOblivion switches to COOLDOWN.
                    s.cooldownStart = ClientTime.ticks();
                    s.cooldownTotal = data;
                    s.setAnim(PlayerWeaponState.Anim.TRIGGER);
                    OblivionFx.onTriggered(s, player, local);
                }
                default -> {
                }
            }
            return;
        }
        switch (state) {
            case FIRED -> {
                // The server decided: kill any locally-assumed charge.
                s.awaitingServer = false;
                s.charging = false;
                s.fireTick = ClientTime.ticks();
                s.cooldownStart = ClientTime.ticks();
                // For generic charge weapons data is the cooldown length; with heat at 1 the
                // recoil and cooldown drain in update starts from full.
                s.cooldownTotal = data;
                s.heat = 1f;
                s.setAnim(PlayerWeaponState.Anim.FIRE);
                FireFx.onWeaponFired(s, player, local);
            }
            case CANCELLED -> {
                if (s.anim != PlayerWeaponState.Anim.CANCEL) {
                    s.awaitingServer = false;
                    s.setAnim(PlayerWeaponState.Anim.CANCEL);
                    // Same guard as the other branches: cancel effects play once even if the local
                    // timeout already cancelled.
                    ChargeFx.onCancel(s, player, local);
                }
            }
            case DENIED -> {
                // Drop the pending release and play the denied click.
                s.awaitingServer = false;
                if (local) ClientSounds.playUi(ModSounds.WEAPON_DENIED, 0.7f, 1.0f);
            }
            default -> {
            }
        }
    }
}
