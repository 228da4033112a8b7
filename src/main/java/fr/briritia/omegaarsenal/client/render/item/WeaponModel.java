package fr.briritia.omegaarsenal.client.render.item;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_5597;
import net.minecraft.class_630;

/**
 * Arbre de cubes de l'arme, découpé en pièces nommées : le renderer peut
 * isoler certaines pièces pour ses passes émissives.
 */
public class WeaponModel extends class_5597<class_1297> {

    private final class_630 root;
    private final Map<String, class_630> parts = new HashMap<>();

    public WeaponModel(class_630 root, Map<String, class_630> parts) {
        super(class_1921::method_23578);
        this.root = root;
        // Entries are copied, so later edits to the caller's map do not reach this model.
        this.parts.putAll(parts);
    }

    public class_630 method_32008() {
        return root;
    }

    /** Pièce nommée ; une pièce vide si absente (évite les NPE au rendu). */
    public class_630 part(String name) {
        class_630 part = parts.get(name);
        // Every missing name returns the same static EMPTY instance.
        return part != null ? part : EMPTY;
    }

    public boolean has(String name) {
        return parts.containsKey(name);
    }

    public Map<String, class_630> parts() {
        // The live map is returned, not a copy.
        return parts;
    }

    /** Remet la pose de référence de toutes les pièces. */
    public void resetPose() {
        root.method_32088().forEach(class_630::method_41923);
    }

    /** N'affiche que les pièces nommées. */
    public void isolate(Collection<String> names) {
        // Hides every part in the tree, then unhides the listed ones, ignoring unknown names. This
        // stays in effect on the shared model until showAll.
        root.method_32088().forEach(part -> part.field_38456 = true);
        for (String name : names) {
            class_630 part = parts.get(name);
            if (part != null) part.field_38456 = false;
        }
    }

    public void showAll() {
        root.method_32088().forEach(part -> part.field_38456 = false);
        // root is cleared separately as well, so it is visible after this call.
        root.field_38456 = false;
    }

    @Override
    public void method_2819(class_1297 entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
    }

    private static final class_630 EMPTY = new class_630(List.of(), Map.of());
}
