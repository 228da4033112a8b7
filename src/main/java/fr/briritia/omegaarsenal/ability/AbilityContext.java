package fr.briritia.omegaarsenal.ability;

import fr.briritia.omegaarsenal.weapon.WeaponItem;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Contexte immuable d'une activation. */
public record AbilityContext(
        class_3218 world,
        class_3222 user,
        WeaponItem weapon,
        class_1799 stack,
        class_1268 hand,
        float overcharge,
        class_243 origin,
        class_243 direction,
        long seed
) {}
