// Stand-in for Minecraft's Enchantment (class_1887), for running the mod outside the game:
// the data-pack enchantment's supported items and maximum level.
package net.minecraft;

import com.google.gson.JsonObject;

public record class_1887(class_2561 description, String supportedItems, int maxLevel, String effect) {
    /** isAcceptableItem: the stack is in the supported-items tag (or is that item) */
    public boolean method_8192(class_1799 stack) {
        if (supportedItems.startsWith("#")) {
            return stack.method_7909().method_40131().method_40220(class_6862.method_40092(class_7924.of("item"),
                    class_2960.parse(supportedItems.substring(1))));
        }
        return class_7923.field_41178.method_10221(stack.method_7909()).equals(class_2960.parse(supportedItems));
    }

    /** getMaxLevel */
    public int method_8183() {
        return maxLevel;
    }

    /** Reads {"description", "supported_items", "max_level"}; the stand-in's data names its effect in "stand_in_effect". */
    public static class_1887 fromJson(JsonObject json) {
        JsonObject d = json.getAsJsonObject("description");
        class_2561 description = d != null && d.has("translate") ? class_2561.method_43471(d.get("translate").getAsString())
                : class_2561.method_43470("?");
        return new class_1887(description, json.get("supported_items").getAsString(), json.get("max_level").getAsInt(),
                json.has("stand_in_effect") ? json.get("stand_in_effect").getAsString() : "");
    }
}
