/*
 * Groups, for each weapon, the clip to play for each PlayerWeaponState.Anim together with the
 * procedural layer that runs after the clips. WeaponAnimator asks get() for the clips of the
 * current and previous states and then calls procedural().apply. The four shared sets are built
 * once, with chained put() calls that return the same instance.
 */
package fr.briritia.omegaarsenal.client.animation;

import fr.briritia.omegaarsenal.client.render.item.WeaponModel;
import fr.briritia.omegaarsenal.client.state.PlayerWeaponState;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_7184;

import org.jetbrains.annotations.Nullable;

public final class WeaponAnimationSet {

    /**
     * Called by WeaponAnimator after the keyframed clips, with the same model, state and partial
     * tick; the state is null when there is no weapon state.
     */
    @FunctionalInterface
    public interface Procedural {
        void apply(WeaponModel model, @Nullable PlayerWeaponState state, float partial);
    }

    /**
     * At most one clip per state; a second put() for a state replaces the first.
     */
    private final Map<PlayerWeaponState.Anim, class_7184> animations = new EnumMap<>(PlayerWeaponState.Anim.class);
    /**
     * A no-op default, so procedural().apply can always be called even if a set never sets a
     * layer.
     */
    private Procedural procedural = (model, state, partial) -> {};

    /**
     * Replaces the layer and returns this set, so the call can end a builder chain.
     */
    public WeaponAnimationSet procedural(Procedural procedural) {
        this.procedural = procedural;
        return this;
    }

    public Procedural procedural() {
        return this.procedural;
    }

    /**
     * Several states may share one clip, as OBLIVION does with LAUNCH for both LAUNCH and FIRE.
     */
    public WeaponAnimationSet put(PlayerWeaponState.Anim name, class_7184 animation) {
        this.animations.put(name, animation);
        return this;
    }

    /**
     * Returns null only when neither the state nor IDLE has a clip; WeaponAnimator skips null
     * clips.
     */
    public class_7184 get(PlayerWeaponState.Anim name) {
        class_7184 animation = this.animations.get(name);
        // A missing FULL animation falls back to CHARGING, anything else to IDLE
        if (animation == null && name == PlayerWeaponState.Anim.FULL) {
            // In OBLIVION, which has no FULL or CHARGING clip, get(FULL) finds neither and returns
            // IDLE.
            animation = this.animations.get(PlayerWeaponState.Anim.CHARGING);
        }
        return animation != null ? animation : this.animations.get(PlayerWeaponState.Anim.IDLE);
    }

    /**
     * These sets are shared static instances, so calling put() or procedural(...) on one changes
     * it for every user.
     */
    public static final WeaponAnimationSet ANNIHILATOR = new WeaponAnimationSet()
            .put(PlayerWeaponState.Anim.IDLE, AnnihilatorAnimations.IDLE)
            .put(PlayerWeaponState.Anim.CHARGE_START, AnnihilatorAnimations.CHARGE_START)
            .put(PlayerWeaponState.Anim.CHARGING, AnnihilatorAnimations.CHARGE)
            .put(PlayerWeaponState.Anim.FULL, AnnihilatorAnimations.CHARGE_FULL)
            .put(PlayerWeaponState.Anim.FIRE, AnnihilatorAnimations.FIRE)
            .put(PlayerWeaponState.Anim.RECOIL, AnnihilatorAnimations.RECOIL)
            .put(PlayerWeaponState.Anim.COOLDOWN, AnnihilatorAnimations.COOLDOWN)
            .put(PlayerWeaponState.Anim.CANCEL, AnnihilatorAnimations.IDLE)
            .procedural(AnnihilatorAnimations::procedural);

    /**
     * States without a clip here, such as CHARGING or CANCEL, play IDLE through get().
     */
    public static final WeaponAnimationSet OBLIVION = new WeaponAnimationSet()
            .put(PlayerWeaponState.Anim.IDLE, OblivionAnimations.IDLE)
            .put(PlayerWeaponState.Anim.LAUNCH, OblivionAnimations.LAUNCH)
            .put(PlayerWeaponState.Anim.FIRE, OblivionAnimations.LAUNCH)
            .put(PlayerWeaponState.Anim.ARMED, OblivionAnimations.ARMED)
            .put(PlayerWeaponState.Anim.TRIGGER, OblivionAnimations.TRIGGER)
            .put(PlayerWeaponState.Anim.COOLDOWN, OblivionAnimations.COOLDOWN)
            .procedural(OblivionAnimations::procedural);

    /**
     * FULL is mapped to the same CHARGE clip as CHARGING, so reaching full charge switches clips
     * with no visible change.
     */
    public static final WeaponAnimationSet HELIOS = new WeaponAnimationSet()
            .put(PlayerWeaponState.Anim.IDLE, HeliosAnimations.IDLE)
            .put(PlayerWeaponState.Anim.CHARGE_START, HeliosAnimations.CHARGE_START)
            .put(PlayerWeaponState.Anim.CHARGING, HeliosAnimations.CHARGE)
            .put(PlayerWeaponState.Anim.FULL, HeliosAnimations.CHARGE)
            .put(PlayerWeaponState.Anim.FIRE, HeliosAnimations.FIRE)
            .put(PlayerWeaponState.Anim.BEAM, HeliosAnimations.BEAM)
            .put(PlayerWeaponState.Anim.COOLDOWN, HeliosAnimations.COOLDOWN)
            .put(PlayerWeaponState.Anim.CANCEL, HeliosAnimations.CANCEL)
            .procedural(HeliosAnimations::procedural);

    public static final WeaponAnimationSet COSMOS = new WeaponAnimationSet()
            .put(PlayerWeaponState.Anim.IDLE, CosmosAnimations.IDLE)
            .put(PlayerWeaponState.Anim.FIRE, CosmosAnimations.FIRE)
            .put(PlayerWeaponState.Anim.CHARGE_START, CosmosAnimations.CHARGE_START)
            .put(PlayerWeaponState.Anim.CHARGING, CosmosAnimations.CHARGE)
            .put(PlayerWeaponState.Anim.FULL, CosmosAnimations.CHARGE)
            .put(PlayerWeaponState.Anim.TRIGGER, CosmosAnimations.TRIGGER)
            .put(PlayerWeaponState.Anim.ARMED, CosmosAnimations.ARMED)
            .put(PlayerWeaponState.Anim.COOLDOWN, CosmosAnimations.COOLDOWN)
            .put(PlayerWeaponState.Anim.CANCEL, CosmosAnimations.CANCEL)
            .procedural(CosmosAnimations::procedural);
}
