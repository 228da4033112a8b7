// Stand-in for Minecraft's DamageType (class_8110), for running the mod outside the game.
package net.minecraft;

import com.google.gson.JsonObject;

/**
 * Unlike the game's record, scaling is a plain string here and there are no effects or
 * death-message type.
 */
public record class_8110(String comp_1242, float comp_1243, String scaling) {
    /** msgId */
    public String comp_1242() {
        return comp_1242;
    }

    /** Reads a data-pack damage type ({"message_id", "exhaustion", "scaling"}). */
    public static class_8110 fromJson(JsonObject json) {
        return new class_8110(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat(),
                json.has("scaling") ? json.get("scaling").getAsString() : "never");
    }
}
