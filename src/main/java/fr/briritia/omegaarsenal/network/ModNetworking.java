/*
 * Registers the server-to-client payload types and provides helpers that choose which players
 * receive a payload: one player, those within a radius, those tracking an entity, or every online
 * player for a config resync. Every helper ends in send, so each delivery is checked against the
 * player's ability to receive that payload's ID. init must run before any payload is sent, because
 * the registry is where each ID is paired with its codec. init also hooks the join event so that a
 * connecting player receives every config through syncConfig.
 */
package fr.briritia.omegaarsenal.network;

import fr.briritia.omegaarsenal.config.ConfigHandle;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.network.payload.BeamPayload;
import fr.briritia.omegaarsenal.network.payload.ConfigSyncPayload;
import fr.briritia.omegaarsenal.network.payload.CosmosPayload;
import fr.briritia.omegaarsenal.network.payload.NemesisPayload;
import fr.briritia.omegaarsenal.network.payload.ShieldPayload;
import fr.briritia.omegaarsenal.network.payload.SingularityPayload;
import fr.briritia.omegaarsenal.network.payload.StrikeFirePayload;
import fr.briritia.omegaarsenal.network.payload.StrikeImpactPayload;
import fr.briritia.omegaarsenal.network.payload.ToolFxPayload;
import fr.briritia.omegaarsenal.network.payload.WeaponStatePayload;
import fr.briritia.omegaarsenal.weapon.WeaponState;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/**
 * Câblage du réseau : déclaration des paquets serveur vers client et routage serveur.
 */
public final class ModNetworking
{
    private ModNetworking() {}

    public static void init()
    {
        // Each payload ID is paired with its codec for the play phase in the server-to-client
        // direction only. A payload type left out here has no codec known for it.
        PayloadTypeRegistry.playS2C().register(WeaponStatePayload.ID, WeaponStatePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StrikeFirePayload.ID, StrikeFirePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StrikeImpactPayload.ID, StrikeImpactPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ConfigSyncPayload.ID, ConfigSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SingularityPayload.ID, SingularityPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ShieldPayload.ID, ShieldPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(BeamPayload.ID, BeamPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(CosmosPayload.ID, CosmosPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ToolFxPayload.ID, ToolFxPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(NemesisPayload.ID, NemesisPayload.CODEC);

        // On join, the handler's field_14140 is passed to syncConfig, so the connecting player
        // gets one ConfigSyncPayload per config handle.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
            syncConfig(handler.field_14140));
    }

    /** Envoi gardé : sans le mod client le canal n'existe pas, on ne risque pas le kick. */
    public static void send(class_3222 player, class_8710 payload)
    {
        // The check uses the ID the payload returns from method_56479, so each record must return
        // the same ID it was registered under in init.
        if (ServerPlayNetworking.canSend(player, payload.method_56479()))
        {
            ServerPlayNetworking.send(player, payload);
        }
    }

    /** Diffuse à tous les joueurs dans un rayon donné. */
    public static void sendAround(class_3218 world, class_243 pos, double range,
                                  class_8710 payload)
    {
        // The radius is squared once so the loop can compare it with method_5707 directly. For
        // example, with range 16 the threshold is 256: a player 15 blocks away (225) is sent the
        // payload and one 17 away (289) is not. A negative range behaves like its absolute value.
        double rangeSq = range * range;

        // Only the players this world lists are scanned, so players elsewhere never receive the
        // payload, even if their coordinates fall inside the radius.
        for (class_3222 player : world.method_18456())
        {
            if (player.method_5707(pos) <= rangeSq)
            {
                send(player, payload);
            }
        }
    }

    /**
     * Envoie aux joueurs qui suivent l'entité, et à l'entité elle-même si c'est un joueur.
     */
    public static void sendTracking(class_1297 entity, class_8710 payload)
    {
        // Players tracking the entity are served first; the entity itself is handled separately
        // below.
        for (class_3222 player : PlayerLookup.tracking(entity))
        {
            send(player, payload);
        }

        // When the entity is itself a player it gets its own copy, which is what lets
        // broadcastState include the holder.
        if (entity instanceof class_3222 self)
        {
            send(self, payload);
        }
    }

    /** Diffuse l'état de l'arme du porteur, porteur compris. */
    public static void broadcastState(class_1297 holder, WeaponState state, int data)
    {
        // The payload carries the holder's method_5628 value along with the state and data, and it
        // reaches the holder as well as every player tracking it.
        sendTracking(holder, new WeaponStatePayload(holder.method_5628(), state, data));
    }

    /** Synchronise toutes les configs vers un joueur. */
    public static void syncConfig(class_3222 player)
    {
        // One payload is sent per handle rather than a single bundle, so each handle's JSON only
        // has to fit ConfigSyncPayload's string limit on its own. With no handles, nothing is
        // sent.
        for (ConfigHandle<?> handle : ConfigManager.handles())
        {
            send(player, new ConfigSyncPayload(handle.id(), handle.toSyncJson()));
        }
    }

    /** Resynchronise les configs vers tous les joueurs. */
    public static void syncConfigToAll(MinecraftServer server)
    {
        // Every player listed by PlayerLookup.all is resent every config, which comes to players ×
        // handles packets.
        for (class_3222 player : PlayerLookup.all(server))
        {
            syncConfig(player);
        }
    }
}
