/*
 * Sets up the client side of the mod at startup. It loads the client config, plugs client
 * callbacks into SidedHooks, and registers renderers, shaders, the model reload listener and
 * networking. It then hooks the tick, world render, HUD and disconnect events. The tick callback
 * drives the client subsystems, the render callbacks draw effects in a fixed order, and the
 * disconnect callback empties cached client state before the next connection.
 */
package fr.briritia.omegaarsenal.client;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.armor.AegisArmor;
import fr.briritia.omegaarsenal.client.armor.AegisArmorRenderer;
import fr.briritia.omegaarsenal.client.armor.AegisHud;
import fr.briritia.omegaarsenal.client.armor.ClientShields;
import fr.briritia.omegaarsenal.client.camera.CameraEffects;
import fr.briritia.omegaarsenal.client.cosmos.ClientCosmos;
import fr.briritia.omegaarsenal.client.cosmos.CosmosFx;
import fr.briritia.omegaarsenal.client.demo.DemoDirector;
import fr.briritia.omegaarsenal.client.helios.ClientBeams;
import fr.briritia.omegaarsenal.client.hud.WeaponHud;
import fr.briritia.omegaarsenal.client.nemesis.NemesisHud;
import fr.briritia.omegaarsenal.client.network.ClientNetworking;
import fr.briritia.omegaarsenal.client.particle.ModParticleFactories;
import fr.briritia.omegaarsenal.client.particle.ParticleSprites;
import fr.briritia.omegaarsenal.client.render.block.EmissiveModels;
import fr.briritia.omegaarsenal.client.render.entity.AnnihilationChargeRenderer;
import fr.briritia.omegaarsenal.client.render.entity.GravitonSeedRenderer;
import fr.briritia.omegaarsenal.client.render.entity.PlanetEntityRenderer;
import fr.briritia.omegaarsenal.client.render.item.AnnihilatorItemRenderer;
import fr.briritia.omegaarsenal.client.render.item.CosmosItemRenderer;
import fr.briritia.omegaarsenal.client.render.item.HeliosItemRenderer;
import fr.briritia.omegaarsenal.client.render.item.NemesisItemRenderer;
import fr.briritia.omegaarsenal.client.render.item.OblivionItemRenderer;
import fr.briritia.omegaarsenal.client.render.item.WeaponModelLoader;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularities;
import fr.briritia.omegaarsenal.client.singularity.LensingRenderer;
import fr.briritia.omegaarsenal.client.singularity.OblivionFx;
import fr.briritia.omegaarsenal.client.sound.ClientSounds;
import fr.briritia.omegaarsenal.client.state.ClientWeaponStates;
import fr.briritia.omegaarsenal.client.tools.ClientToolFx;
import fr.briritia.omegaarsenal.client.vfx.AtmosphereFx;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModEntities;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.util.SidedHooks;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.fabricmc.fabric.api.client.rendering.v1.BuiltinItemRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_437;

public final class OmegaArsenalClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Loaded first, before any hook, renderer or event is registered.
        ConfigManager.loadClient();
        // Shared code reads client data through these SidedHooks suppliers; world time comes back
        // as -1 when no client world is loaded.
        SidedHooks.clientWorldTime = () -> {
            final var client = class_310.method_1551();
            return client.field_1687 != null ? client.field_1687.method_8510() : -1L;
        };
        // Shift state is read through the static class_437.method_25442 reference.
        SidedHooks.shiftDown = class_437::method_25442;
        // Client tick hooks for projectiles, seeds and planets point at their effect classes.
        SidedHooks.projectileClientTick = fr.briritia.omegaarsenal.client.fx.ProjectileFx::tick;
        SidedHooks.seedClientTick = OblivionFx::tickSeed;
        SidedHooks.planetClientTick = CosmosFx::tickPlanet;
        // nombre de pièces du set Aegis portées côté client (0 sans joueur)
        SidedHooks.aegisPiecesWorn = () -> {
            final var client = class_310.method_1551();
            return client.field_1724 != null ? AegisArmor.pieces(client.field_1724) : 0;
        };
        ModParticleFactories.register();
        EmissiveModels.register();
        // Each modded entity type gets its renderer through a constructor reference used as the
        // factory.
        EntityRendererRegistry.register(ModEntities.ANNIHILATION_CHARGE, AnnihilationChargeRenderer::new);
        EntityRendererRegistry.register(ModEntities.GRAVITON_SEED, GravitonSeedRenderer::new);
        EntityRendererRegistry.register(ModEntities.PLANET, PlanetEntityRenderer::new);
        // Item renderers are single shared instances; for OBLIVION, HELIOS and COSMOS, the
        // renderer's PROFILE is also registered with FxAnchors under the same item.
        BuiltinItemRendererRegistry.INSTANCE.register(ModItems.ANNIHILATOR, new AnnihilatorItemRenderer());
        BuiltinItemRendererRegistry.INSTANCE.register(ModItems.OBLIVION, new OblivionItemRenderer());
        fr.briritia.omegaarsenal.client.fx.FxAnchors.register(ModItems.OBLIVION,
                fr.briritia.omegaarsenal.client.render.item.OblivionItemRenderer.PROFILE);
        BuiltinItemRendererRegistry.INSTANCE.register(ModItems.HELIOS, new HeliosItemRenderer());
        fr.briritia.omegaarsenal.client.fx.FxAnchors.register(ModItems.HELIOS,
                fr.briritia.omegaarsenal.client.render.item.HeliosItemRenderer.PROFILE);
        BuiltinItemRendererRegistry.INSTANCE.register(ModItems.COSMOS, new CosmosItemRenderer());
        fr.briritia.omegaarsenal.client.fx.FxAnchors.register(ModItems.COSMOS,
                fr.briritia.omegaarsenal.client.render.item.CosmosItemRenderer.PROFILE);
        // SidedHooks also learns whether a beam is firing locally and whether NemesisClient locks
        // local actions.
        SidedHooks.clientBeamActive = fr.briritia.omegaarsenal.client.helios.ClientBeams::isFiring;
        BuiltinItemRendererRegistry.INSTANCE.register(ModItems.NEMESIS, new NemesisItemRenderer());
        SidedHooks.clientActionsLocked = fr.briritia.omegaarsenal.client.nemesis.NemesisClient::locksLocal;
        // One AegisArmorRenderer instance serves all four Aegis pieces.
        ArmorRenderer.register(new AegisArmorRenderer(), ModArmor.AEGIS_HELMET, ModArmor.AEGIS_CHESTPLATE,
                ModArmor.AEGIS_LEGGINGS, ModArmor.AEGIS_BOOTS);
        // Both core shaders use the same class_290.field_1585 vertex format and hand their loaded
        // program to a static setter.
        CoreShaderRegistrationCallback.EVENT.register(context -> {
            context.register(OmegaArsenal.id("singularity_lens"), class_290.field_1585,
                    LensingRenderer::setProgram);
            context.register(OmegaArsenal.id("nemesis_grade"), class_290.field_1585,
                    fr.briritia.omegaarsenal.client.nemesis.NemesisGrade::setProgram);
        });
        // WeaponModelLoader runs on each reload of the class_3264.field_14188 resources.
        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(new WeaponModelLoader());
        ClientNetworking.register();

        // ClientTime ticks on every client tick, even with no world or while method_1493 is true,
        // so ClientTime.seconds keeps advancing. The subsystems below tick only when a world
        // exists and method_1493 is false, in this order.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ClientTime.tick();
            if (client.field_1687 != null && !client.method_1493()) {
                ParticleSprites.tick(client);
                ClientSingularities.tick(client);
                ClientWeaponStates.tick(client);
                ClientBeams.tick(client);
                ClientCosmos.tick();
                fr.briritia.omegaarsenal.client.nemesis.NemesisClient.tick(client);
                fr.briritia.omegaarsenal.client.nemesis.NemesisDirector.tick();
                ClientShields.tick(client);
                VfxManager.tick();
                CameraEffects.tick();
                ClientSounds.tick();
            }
            DemoDirector.tick(client); // tourne aussi en pause
        });
        // VfxManager draws after translucent geometry; the LAST pass then runs lensing, the
        // post-lens effects and the Nemesis grade in that order.
        WorldRenderEvents.AFTER_TRANSLUCENT.register(VfxManager::render);
        WorldRenderEvents.LAST.register(context -> {
            LensingRenderer.render(context);
            VfxManager.renderAfterLens(context);
            fr.briritia.omegaarsenal.client.nemesis.NemesisGrade.render(context);
        });
        // The weapon, Aegis and Nemesis HUD layers are registered in this order.
        HudRenderCallback.EVENT.register(WeaponHud::render);
        HudRenderCallback.EVENT.register(AegisHud::render);
        HudRenderCallback.EVENT.register(NemesisHud::render);
        // Leaving a server clears the synced config and each client cache listed here, so effects,
        // beams, shields and HUD state start empty on the next connection; ClientTime is not reset
        // and keeps counting across connections.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ConfigManager.clearSynced();
            VfxManager.clear();
            AtmosphereFx.clear();
            ClientWeaponStates.clear();
            ClientSingularities.clear();
            ClientBeams.clear();
            ClientCosmos.clear();
            fr.briritia.omegaarsenal.client.nemesis.NemesisClient.clear();
            ClientToolFx.clear();
            ClientShields.clear();
            AegisHud.clear();
            ClientSounds.clear();
            CameraEffects.reset();
            WeaponHud.clear();
        });
    }
}
