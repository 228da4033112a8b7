/*
 * Carries one weapon config from server to client as an identifier plus its JSON text.
 */
package fr.briritia.omegaarsenal.network.payload;

import fr.briritia.omegaarsenal.OmegaArsenal;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Une config d'arme, sérialisée en JSON, du serveur vers le client. */
public record ConfigSyncPayload(class_2960 configId, String json) implements class_8710
{
    public static final class_8710.class_9154<ConfigSyncPayload> ID = new class_8710.class_9154<>(OmegaArsenal.id("config_sync"));
    /**
     * The identifier uses its own codec, and the JSON string is capped at 256 × 1024 = 262,144
     * characters. Longer text is rejected by the string codec.
     */
    public static final class_9139<class_9129, ConfigSyncPayload> CODEC = class_9139.method_56435(
        class_2960.field_48267, ConfigSyncPayload::configId,
        class_9135.method_56364(256 * 1024), ConfigSyncPayload::json,
        ConfigSyncPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479()
    {
        return ID;
    }
}
