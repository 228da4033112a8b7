// Stand-in for Minecraft's RecipeManager (class_1863), for running the mod outside the game:
// reads data/<ns>/recipe/*.json (shaped and shapeless crafting, smelting, blasting, smithing transform).
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.standin.ClasspathResources;
import net.minecraft.standin.Recipes;

public class class_1863 {
    private final Map<class_2960, class_8786<?>> recipes = new LinkedHashMap<>();
    private final List<String> errors = new ArrayList<>();

    /** Loads every recipe of the data packs on the classpath. */
    public void load() {
        recipes.clear();
        errors.clear();
        for (Map.Entry<class_2960, List<JsonElement>> e : ClasspathResources.dataJson("recipe").entrySet()) {
            List<JsonElement> files = e.getValue();
            try {
                class_1860<?> recipe = Recipes.parse(files.get(files.size() - 1).getAsJsonObject());
                if (recipe != null) {
                    recipes.put(e.getKey(), new class_8786<>(e.getKey(), recipe));
                }
            } catch (RuntimeException ex) {
                errors.add(e.getKey() + ": " + ex.getMessage());
            }
        }
    }

    /** The recipes that could not be read, with the reason. */
    public List<String> errors() {
        return List.copyOf(errors);
    }

    /** get */
    public Optional<class_8786<?>> method_8130(class_2960 id) {
        return Optional.ofNullable(recipes.get(id));
    }

    /** values */
    public java.util.Collection<class_8786<?>> method_8126() {
        return List.copyOf(recipes.values());
    }

    /** getFirstMatch */
    @SuppressWarnings("unchecked")
    public <I extends class_9695, T extends class_1860<I>> Optional<class_8786<T>> method_8132(class_3956<T> type, I input,
            class_1937 world) {
        for (class_8786<?> entry : recipes.values()) {
            if (entry.comp_1933().method_17716() == type && ((class_1860<I>) entry.comp_1933()).method_8115(input, world)) {
                return Optional.of((class_8786<T>) entry);
            }
        }
        return Optional.empty();
    }
}
