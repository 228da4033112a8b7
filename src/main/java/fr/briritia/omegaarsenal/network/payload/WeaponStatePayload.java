/*
 * Sends an entity id, a weapon state stored as a byte, and an int of extra data. CODEC encodes the
 * three record components in declaration order and rebuilds the record through the canonical
 * constructor.
 */
package fr.briritia.omegaarsenal.network.payload;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.weapon.WeaponState;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Synchronise l'état d'une arme portée par une entité. */
public record WeaponStatePayload(int entityId, byte state, int data) implements class_8710 {

    public static final class_8710.class_9154<WeaponStatePayload> ID =
            new class_8710.class_9154<>(OmegaArsenal.id("weapon_state"));

    public static final class_9139<class_9129, WeaponStatePayload> CODEC =
            class_9139.method_56436(
                    class_9135.field_48550, WeaponStatePayload::entityId,
                    class_9135.field_48548, WeaponStatePayload::state,
                    class_9135.field_48550, WeaponStatePayload::data,
                    WeaponStatePayload::new);

    /**
     * Stores the enum ordinal narrowed to a byte, so both ends must agree on the order of the
     * WeaponState constants.
     */
    public WeaponStatePayload(int entityId, WeaponState state, int data) {
        this(entityId, (byte) state.ordinal(), data);
    }

    /**
     * Converts the stored byte back through WeaponState.byId, which reverses the ordinal
     * conversion done in the constructor above.
     */
    public WeaponState weaponState() {
        return WeaponState.byId(state);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
