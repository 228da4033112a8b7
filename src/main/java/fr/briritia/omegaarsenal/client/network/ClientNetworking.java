package fr.briritia.omegaarsenal.client.network;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.client.armor.ClientShields;
import fr.briritia.omegaarsenal.client.cosmos.ClientCosmos;
import fr.briritia.omegaarsenal.client.demo.DemoDirector;
import fr.briritia.omegaarsenal.client.fx.FireFx;
import fr.briritia.omegaarsenal.client.helios.ClientBeams;
import fr.briritia.omegaarsenal.client.nemesis.NemesisClient;
import fr.briritia.omegaarsenal.client.singularity.ClientSingularities;
import fr.briritia.omegaarsenal.client.singularity.OblivionFx;
import fr.briritia.omegaarsenal.client.state.ClientWeaponStates;
import fr.briritia.omegaarsenal.client.tools.ClientToolFx;
import fr.briritia.omegaarsenal.client.vfx.ImpactSequence;
import fr.briritia.omegaarsenal.client.vfx.VfxManager;
import fr.briritia.omegaarsenal.config.ConfigHandle;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.entity.AnnihilationChargeEntity;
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
import fr.briritia.omegaarsenal.registry.ModItems;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.jetbrains.annotations.Nullable;

/**
 * Routage des paquets S2C vers la couche cliente : états d'arme, tirs,
 * impacts (→ {@link ImpactSequence}), effets divers, sync de configuration,
 * et compteurs de réception pour le diagnostic.
 */
public final class ClientNetworking {

	/** États d'arme reçus depuis l'enregistrement — base du diagnostic réseau. */
	public static int stateReceived;
	/** Tirs reçus depuis l'enregistrement — base du diagnostic réseau. */
	public static int fireReceived;
	/** Impacts partagés reçus depuis l'enregistrement — diagnostic réseau. */
	public static int impactReceived;
	/** Dernier impact reçu — diagnostic réseau. */
	@Nullable
	public static StrikeImpactPayload lastImpact;
	/** Synchros de configuration reçues depuis l'enregistrement — diagnostic réseau. */
	public static int configReceived;
	/** Paquets singularité reçus (total depuis l'enregistrement). */
	public static int singularityReceived;

	private ClientNetworking() {
	}

	/**
	 * Binds one global receiver per payload ID. The counters are static, so they accumulate across
	 * worlds.
	 */
	public static void register() {
		ClientPlayNetworking.registerGlobalReceiver(WeaponStatePayload.ID, (payload, ctx) -> {
			stateReceived++;
			// The state is keyed by entity id, not by entity reference.
			ClientWeaponStates.onServerState(ctx.client(), payload.entityId(), payload.weaponState(), payload.data());
		});
		ClientPlayNetworking.registerGlobalReceiver(StrikeFirePayload.ID, (payload, ctx) -> {
			fireReceived++;
			// L'Oblivion a son propre rendu de tir
			if (payload.weaponId().equals(ModItems.OBLIVION.weaponId())) {
				OblivionFx.launch(payload);
			} else {
				FireFx.play(payload);
			}
		});
		ClientPlayNetworking.registerGlobalReceiver(SingularityPayload.ID, (payload, ctx) -> {
			singularityReceived++;
			ClientSingularities.onPayload(ctx.client(), payload);
		});
		ClientPlayNetworking.registerGlobalReceiver(StrikeImpactPayload.ID, (payload, ctx) -> {
			class_310 client = ctx.client();
			// Impacts arriving without a loaded world are dropped before being counted, unlike the
			// other counters, which count first.
			if (client.field_1687 == null) return;
			impactReceived++;
			lastImpact = payload;
			// Marque les charges proches de l'impact comme détonées côté client
			for (class_1297 entity : client.field_1687.method_18112()) {
				// Squared-distance test for a 64-block radius, avoiding a square root.
				if (entity instanceof AnnihilationChargeEntity
						&& entity.method_19538().method_1025(payload.pos()) < 64.0 * 64.0) {
					((AnnihilationChargeEntity) entity).clientDetonated = true;
				}
			}
			// Charges are flagged before the impact sequence is queued.
			VfxManager.add(new ImpactSequence(payload));
			// séquence de démonstration chorégraphiée
			DemoDirector.onImpact(payload.pos());
		});
		ClientPlayNetworking.registerGlobalReceiver(ShieldPayload.ID, (payload, ctx) ->
				ClientShields.onPayload(payload));
		ClientPlayNetworking.registerGlobalReceiver(BeamPayload.ID, (payload, ctx) ->
				ClientBeams.onPayload(payload));
		ClientPlayNetworking.registerGlobalReceiver(CosmosPayload.ID, (payload, ctx) ->
				ClientCosmos.onPayload(payload));
		ClientPlayNetworking.registerGlobalReceiver(NemesisPayload.ID, (payload, ctx) ->
				NemesisClient.onPayload(payload));
		ClientPlayNetworking.registerGlobalReceiver(ToolFxPayload.ID, (payload, ctx) ->
				ClientToolFx.onPayload(payload));
		ClientPlayNetworking.registerGlobalReceiver(ConfigSyncPayload.ID, (payload, ctx) -> {
			// Counted even when the sync is then ignored.
			configReceived++;
			ConfigHandle<?> handle = ConfigManager.handle(payload.configId());
			// Rien à appliquer quand le serveur intégré tourne
			if (handle == null || ctx.client().method_1496()) return;
			// Malformed JSON is caught and logged here rather than thrown out of the receiver.
			try {
				handle.applySynced(payload.json());
			} catch (RuntimeException exception) {
				OmegaArsenal.LOGGER.warn("Configuration serveur invalide pour {} : {}",
						payload.configId(), exception.toString());
			}
		});
	}
}
