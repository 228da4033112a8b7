/*
 * Mod entry point: onInitialize registers the mod's content, then loads configuration, ore
 * generation and networking, and finally wires Fabric events to the managers that hold combat and
 * shield state. StrikeManager and ShieldManager tick at the end of every server tick and are
 * cleared when the server stops. NemesisManager.locksActions gates five player interaction
 * callbacks. Every registered weapon is prewarmed each time a server has started. The registration
 * calls run once, in the order written, before any of these events can fire.
 */
package fr.briritia.omegaarsenal;

import fr.briritia.omegaarsenal.armor.ShieldManager;
import fr.briritia.omegaarsenal.combat.NemesisManager;
import fr.briritia.omegaarsenal.combat.StrikeManager;
import fr.briritia.omegaarsenal.command.OmegaCommand;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModBlocks;
import fr.briritia.omegaarsenal.registry.ModComponents;
import fr.briritia.omegaarsenal.registry.ModEffects;
import fr.briritia.omegaarsenal.registry.ModEntities;
import fr.briritia.omegaarsenal.registry.ModItemGroups;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModMaterials;
import fr.briritia.omegaarsenal.registry.ModParticles;
import fr.briritia.omegaarsenal.registry.ModSounds;
import fr.briritia.omegaarsenal.registry.ModTools;
import fr.briritia.omegaarsenal.tool.ToolAbilities;
import fr.briritia.omegaarsenal.weapon.WeaponItem;
import fr.briritia.omegaarsenal.world.OreGeneration;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Point d'entrée serveur (et partagé) du mod « Omega Arsenal ». */
public final class OmegaArsenal implements ModInitializer {
    public static final String MOD_ID = "omega_arsenal";
    public static final Logger LOGGER = LoggerFactory.getLogger("OmegaArsenal");

    /**
     * Builds an identifier in the MOD_ID namespace, so id("omega_weapon") yields
     * omega_arsenal:omega_weapon; AegisArmor builds its damage type tag with it.
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        // Enregistrements.
        ModSounds.init();
        ModParticles.init();
        ModComponents.init();
        ModEffects.init();
        ModEntities.init();
        ModBlocks.init();
        ModMaterials.init();
        ModItems.init();
        ModArmor.init();
        ModTools.init();
        ModItemGroups.init();

        // Configs are loaded only after every registry call above, and before ore generation and
        // networking initialise.
        ConfigManager.loadAll();
        OreGeneration.init();
        ModNetworking.init();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                OmegaCommand.register(dispatcher));

        // Both managers run at the end of each server tick, strikes before shields, since
        // listeners of one event run in registration order.
        ServerTickEvents.END_SERVER_TICK.register(StrikeManager::tick);
        ServerTickEvents.END_SERVER_TICK.register(ShieldManager::tick);
        ToolAbilities.register();
        // Any equipment change on any entity makes ShieldManager re-check that entity, for
        // instance when one piece of a full Aegis set is taken off.
        ServerEntityEvents.EQUIPMENT_CHANGE.register((entity, slot, previous, current) ->
                ShieldManager.onEquipmentChange(entity));

        // Malédiction du Nemesis : toute action du joueur maudit est refusée côté serveur.
        AttackEntityCallback.EVENT.register((p, w, h, e, hit) ->
                NemesisManager.locksActions(p) ? class_1269.field_5814 : class_1269.field_5811);
        // Block attacks, block use and entity use get the same check: a locked player gets the
        // first result constant, anyone else the second. The item-use callback below follows the
        // same rule but must carry the stack in hand (p.method_5998(h)) inside its result.
        AttackBlockCallback.EVENT.register((p, w, h, pos, dir) ->
                NemesisManager.locksActions(p) ? class_1269.field_5814 : class_1269.field_5811);
        UseBlockCallback.EVENT.register((p, w, h, hit) ->
                NemesisManager.locksActions(p) ? class_1269.field_5814 : class_1269.field_5811);
        UseEntityCallback.EVENT.register((p, w, h, e, hit) ->
                NemesisManager.locksActions(p) ? class_1269.field_5814 : class_1269.field_5811);
        UseItemCallback.EVENT.register((p, w, h) ->
                NemesisManager.locksActions(p) ? class_1271.method_22431(p.method_5998(h)) : class_1271.method_22430(p.method_5998(h)));

        // Clearing both managers on stop keeps strikes and shields tracked for one server from
        // carrying into a later server started in the same process.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            StrikeManager.clear();
            ShieldManager.clear();
        });

        // Runs on every server start, not just once when the mod loads.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> prewarmStrikes());

        // Counts come from the five registries' collections after their init calls above.
        LOGGER.info("Omega Arsenal pr\u00eat : {} arme(s), {} pi\u00e8ce(s) d'armure, {} outil(s), {} mat\u00e9riau(x) et composant(s), {} bloc(s)",
                ModItems.weapons().size(),
                ModArmor.pieces().size(),
                ModTools.all().size(),
                ModMaterials.items().size(),
                ModBlocks.blocks().size());
    }

    /** Prépare chaque arme enregistrée avant la première frappe. */
    public static void prewarmStrikes() {
        // Walks the same weapon list that the startup log counts, calling prewarm on each weapon
        // in list order.
        for (WeaponItem weapon : ModItems.weapons()) {
            weapon.prewarm();
        }
    }
}
