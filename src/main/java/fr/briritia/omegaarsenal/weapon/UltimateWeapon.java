package fr.briritia.omegaarsenal.weapon;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/** A weapon with an ultimate form tied to an advancement. */
public interface UltimateWeapon {
    /** The advancement linked to the ultimate, or null. */
    @Nullable
    class_2960 ultimateAdvancement();
}
