/*
 * Fires an annihilation charge for one activation: it resolves the aimed point, spawns the charge
 * entity, pushes the shooter back, and broadcasts the shot to nearby clients. Config is read
 * through the supplier on every activation, so the values in force at the moment of firing are
 * used.
 */
package fr.briritia.omegaarsenal.ability.impl;

import fr.briritia.omegaarsenal.ability.Ability;
import fr.briritia.omegaarsenal.ability.AbilityContext;
import fr.briritia.omegaarsenal.config.AnnihilatorConfig;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.entity.AnnihilationChargeEntity;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.network.payload.StrikeFirePayload;
import fr.briritia.omegaarsenal.weapon.UltimateWeapon;

import java.util.function.Supplier;

import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3959;

/**
 * Lance une charge d'annihilation dans la direction visée et applique le recul au tireur.
 * Le tir est ensuite diffusé aux clients proches, avec le point visé par le réticule.
 */
public final class AnnihilationStrikeAbility implements Ability {
    private final Supplier<AnnihilatorConfig> config;

    public AnnihilationStrikeAbility(Supplier<AnnihilatorConfig> config) {
        this.config = config;
    }

    @Override
    public void activate(AbilityContext ctx) {
        AnnihilatorConfig cfg = config.get();
        class_3222 player = ctx.user();
        class_243 dir = ctx.direction();

        // Rayon de visée : le réticule définit la cible exacte.
        class_243 eye = player.method_33571();
        // Traces from the eye, not from ctx.origin, up to cfg.maxRange along dir. When the hit
        // type is field_1333 the target is the far end of that segment; for example, eye (0,64,0),
        // dir (1,0,0) and range 100 give (100,64,0).
        class_239 aim = ctx.world().method_17742(new class_3959(
                eye, eye.method_1019(dir.method_1021(cfg.maxRange)),
                class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
        class_243 target = aim.method_17783() == class_239.class_240.field_1333
                ? eye.method_1019(dir.method_1021(cfg.maxRange)) : aim.method_17784();

        // Only an UltimateWeapon passes its ultimateAdvancement; every other weapon passes null.
        AnnihilationChargeEntity charge = AnnihilationChargeEntity.create(
                ctx.world(), player, ctx.origin(), dir, cfg,
                ctx.overcharge(), ctx.weapon().weaponId(),
                ctx.weapon() instanceof UltimateWeapon ultimate ? ultimate.ultimateAdvancement() : null);
        ctx.world().method_8649(charge);

        // Recul joueur
        if (cfg.recoil > 0) {
            // The push is opposite to dir, with the vertical part halved and floored at 0.05. With
            // recoil 1, looking straight down gives +0.5 upward, while looking level or upward
            // gives only 0.05.
            player.method_5762(-dir.field_1352 * cfg.recoil, Math.max(0.05, -dir.field_1351 * cfg.recoil * 0.5), -dir.field_1350 * cfg.recoil);
            player.field_6037 = true;
        }

        // Clients within effectBroadcastRange of the origin receive the seed and the raycast
        // target, not just the direction.
        ModNetworking.sendAround(ctx.world(), ctx.origin(),
                ConfigManager.common().effectBroadcastRange,
                new StrikeFirePayload(ctx.weapon().weaponId(), player.method_5628(),
                        ctx.origin(), dir, target, ctx.overcharge(), ctx.seed()));
    }
}
