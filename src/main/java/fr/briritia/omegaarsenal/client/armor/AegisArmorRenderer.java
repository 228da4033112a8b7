/*
 * Draws Aegis armor for each worn slot in three stages: the armor texture on a biped armor model
 * posed like the wearer, the same geometry again in a full-bright glow layer, and extra model
 * parts from WeaponModelLoader attached to the wearer's limbs. The glow's colour and strength come
 * from ClientShields, using the entity's ID and the current render tick delta. The two armor
 * models are built once and shared by every entity and slot, so each call resets their pose and
 * visibility before drawing. A separate static entry point draws the chestplate sleeve, its glow
 * and the pauldron on a first-person arm.
 */
package fr.briritia.omegaarsenal.client.armor;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.armor.AegisArmorItem;
import fr.briritia.omegaarsenal.client.ClientTime;
import fr.briritia.omegaarsenal.client.render.item.WeaponModel;
import fr.briritia.omegaarsenal.client.render.item.WeaponModelLoader;
import fr.briritia.omegaarsenal.config.ConfigManager;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5599;
import net.minecraft.class_5602;
import net.minecraft.class_572;
import net.minecraft.class_630;
import net.minecraft.class_742;
import net.minecraft.class_918;

/** Aegis rendering on every worn piece: the vanilla armor layer, a full-bright energy
 *  layer tinted by the shield state, and the extra parts attached to the player's limbs. */
public final class AegisArmorRenderer implements ArmorRenderer {
    private static final class_2960 LAYER_1 = OmegaArsenal.id("textures/models/armor/aegis_layer_1.png");
    private static final class_2960 LAYER_2 = OmegaArsenal.id("textures/models/armor/aegis_layer_2.png");
    private static final class_2960 GLOW_1 = OmegaArsenal.id("textures/models/armor/aegis_layer_1_glow.png");
    private static final class_2960 GLOW_2 = OmegaArsenal.id("textures/models/armor/aegis_layer_2_glow.png");
    private static final class_2960 PARTS = OmegaArsenal.id("textures/item/aegis_armor.png");
    private static final class_2960 PARTS_GLOW = OmegaArsenal.id("textures/item/aegis_armor_glow.png");
    private static final class_2960 MODEL = OmegaArsenal.id("aegis_armor");
    /**
     * Packed light value passed to every glow draw so the energy layer does not depend on world
     * lighting.
     */
    private static final int FULL_BRIGHT = 0xF000F0;
    /**
     * Shared armor models created by model(); inner serves the leggings slot and outer serves
     * every other slot and the first-person sleeve.
     */
    private static class_572<class_1309> inner, outer;
    /** Number of first-person sleeve passes drawn. */
    public static int firstPersonSleeves;

    /**
     * Builds both models from the client's entity model loader on the first call and returns the
     * same instances afterwards, so their pose and visibility are whatever the last caller left.
     */
    private static class_572<class_1309> model(boolean leggings) {
        if (inner == null || outer == null) {
            class_5599 loader = class_310.method_1551().method_31974();
            inner = new class_572<>(loader.method_32072(class_5602.field_27579));
            outer = new class_572<>(loader.method_32072(class_5602.field_27580));
        }
        return leggings ? inner : outer;
    }

    @Override
    public void render(class_4587 matrices, class_4597 consumers, class_1799 stack, class_1309 entity,
                       class_1304 slot, int light, class_572<class_1309> context) {
        boolean legs = slot == class_1304.field_6172;
        class_572<class_1309> model = model(legs);
        // Copies the wearer's current pose onto the shared armor model so the armor follows the
        // limbs.
        context.method_2818(model);
        // Must run after the pose copy and before both draws, because the shared model may still
        // show parts left visible for another slot.
        setVisible(model, slot);
        ArmorRenderer.renderPart(matrices, consumers, light, stack, model, legs ? LAYER_2 : LAYER_1);

        // Glow layer: same model and visibility, drawn full-bright and tinted by shield energy.
        float td = class_310.method_1551().method_60646().method_60637(false);
        // Packs the energy colour with opaque alpha, each channel scaled by intensity; the same
        // value tints this glow layer and the parts' glow pass.
        int energy = scaled(ClientShields.energyColor(entity.method_5628(), td), ClientShields.energyIntensity(entity.method_5628(), td));
        model.method_2828(matrices, consumers.getBuffer(class_1921.method_23026(legs ? GLOW_2 : GLOW_1)),
                FULL_BRIGHT, class_4608.field_21444, energy);

        // Baby entities get the armor and glow layers but none of the attached parts.
        if (entity.method_6109()) {
            return;
        }
        renderParts(matrices, consumers, entity, slot, light, context, energy, td);
    }

    /** First-person sleeve: draws the chestplate sleeve, its glow and the pauldron on the
     *  given arm when an Aegis chestplate is worn and the config allows it. */
    public static void renderFirstPersonSleeve(class_4587 matrices, class_4597 consumers, int light,
                                               class_742 player, class_630 arm, boolean rightArm) {
        class_1799 chestplate = player.method_6118(class_1304.field_6174);
        if (!(chestplate.method_7909() instanceof AegisArmorItem) || !ConfigManager.client().aegisFirstPersonArm) {
            return;
        }
        // The outer model may have been hidden or posed by render() for another slot, so the
        // sleeve copies the arm's transform and is forced visible before drawing.
        class_572<class_1309> chest = model(false);
        class_630 sleeve = rightArm ? chest.field_3401 : chest.field_27433;
        sleeve.method_17138(arm);
        sleeve.field_3665 = true;
        int overlay = class_4608.field_21444;
        // Armor pass at world light; the buffer comes from the item renderer along with the
        // stack's glint flag.
        sleeve.method_22698(matrices, class_918.method_27952(consumers,
                class_1921.method_25448(LAYER_1), chestplate.method_7958()), light, overlay);
        float td = class_310.method_1551().method_60646().method_60637(false);
        int energy = scaled(ClientShields.energyColor(player.method_5628(), td),
                ClientShields.energyIntensity(player.method_5628(), td));
        sleeve.method_22699(matrices, consumers.getBuffer(
                class_1921.method_23026(GLOW_1)), FULL_BRIGHT, overlay, energy);

        // The pauldron is drawn inside the arm's transform, pushed and popped so the caller's
        // matrix stack is left as it was, first lit and then as a full-bright glow.
        class_630 bracer = WeaponModelLoader.get(MODEL).part(rightArm ? "right_pauldron" : "left_pauldron");
        matrices.method_22903();
        arm.method_22703(matrices);
        bracer.method_22699(matrices, consumers.getBuffer(
                class_1921.method_23578(PARTS)), light, overlay, -1);
        bracer.method_22699(matrices, consumers.getBuffer(
                class_1921.method_23026(PARTS_GLOW)), FULL_BRIGHT, overlay, energy);
        matrices.method_22909();
        // Only incremented after a full draw; the early return above leaves it untouched.
        firstPersonSleeves++;
    }

    /**
     * Pairs a limb of the wearer's model with the name of the part group drawn on it.
     */
    private record Attachment(class_630 limb, String group) {
    }

    private static void renderParts(class_4587 matrices, class_4597 consumers, class_1309 entity,
                                    class_1304 slot, int light, class_572<class_1309> c, int energy, float td) {
        // Each slot maps to the limbs it dresses; any other slot gives an empty list and the
        // method returns before touching the model.
        List<Attachment> attachments = switch (slot) {
            case field_6169 -> List.of(new Attachment(c.field_3398, "helmet"));
            case field_6174 -> List.of(new Attachment(c.field_3391, "chest"), new Attachment(c.field_3401, "right_pauldron"),
                    new Attachment(c.field_27433, "left_pauldron"));
            case field_6172 -> List.of(new Attachment(c.field_3391, "belt"), new Attachment(c.field_3392, "right_thigh"),
                    new Attachment(c.field_3397, "left_thigh"));
            case field_6166 -> List.of(new Attachment(c.field_3392, "right_boot"), new Attachment(c.field_3397, "left_boot"));
            default -> List.of();
        };
        if (attachments.isEmpty()) {
            return;
        }
        WeaponModel parts = WeaponModelLoader.get(MODEL);
        // Offsetting time by 0.37 s per entity ID keeps different wearers' animations out of
        // phase.
        float time = ClientTime.seconds(td) + entity.method_5628() * 0.37f;
        // Only the chest slot sets the halo and core angles; the part objects are shared, so these
        // angles persist until the next chest render. Example: time 10 gives halo 9.0 rad and
        // inner halo -17.0 rad, and the core swings within 0.785 ± 0.08 rad.
        if (slot == class_1304.field_6174) {
            parts.part("halo").field_3674 = time * 0.9f;
            parts.part("halo_inner").field_3674 = -time * 1.7f;
            parts.part("core").field_3674 = 0.785f + 0.08f * (float) Math.sin(time * 3.0f);
        }

        // Base pass: the parts' own texture at the entity's light.
        class_4588 base = consumers.getBuffer(class_1921.method_23578(PARTS));
        // Both passes walk the same list, and each fetches its buffer once and finishes writing to
        // it before the other layer's buffer is requested.
        for (Attachment a : attachments) {
            // Limbs hidden on the wearer's own model skip their part; each draw pushes the limb's
            // transform and pops it afterward.
            if (a.limb().field_3665) {
                matrices.method_22903();
                a.limb().method_22703(matrices);
                // A colour of -1 is opaque white, so the base texture is drawn untinted.
                parts.part(a.group()).method_22699(matrices, base, light, class_4608.field_21444, -1);
                matrices.method_22909();
            }
        }

        // Glow pass: full-bright, tinted by shield energy.
        class_4588 glow = consumers.getBuffer(class_1921.method_23026(PARTS_GLOW));
        for (Attachment a : attachments) {
            if (a.limb().field_3665) {
                matrices.method_22903();
                a.limb().method_22703(matrices);
                parts.part(a.group()).method_22699(matrices, glow, FULL_BRIGHT, class_4608.field_21444, energy);
                matrices.method_22909();
            }
        }
    }

    private static void setVisible(class_572<class_1309> model, class_1304 slot) {
        // Starts with every part hidden so parts shown for a previous slot on the shared model do
        // not carry over.
        model.method_2805(false);
        switch (slot) {
            // The head slot also shows the hat layer.
            case field_6169 -> {
                model.field_3398.field_3665 = true;
                model.field_3394.field_3665 = true;
            }
            case field_6174 -> {
                model.field_3391.field_3665 = true;
                model.field_3401.field_3665 = true;
                model.field_27433.field_3665 = true;
            }
            // Leggings show the body too, drawn on the inner model.
            case field_6172 -> {
                model.field_3391.field_3665 = true;
                model.field_3392.field_3665 = true;
                model.field_3397.field_3665 = true;
            }
            case field_6166 -> {
                model.field_3392.field_3665 = true;
                model.field_3397.field_3665 = true;
            }
            default -> {
            }
        }
    }

    /** Scales each channel of rgb by intensity clamped to [0, 1], with opaque alpha. */
    private static int scaled(int rgb, float intensity) {
        // Example: 0x5CF2FF at intensity 0.5 gives channels 46, 121 and 128 (127.5 rounded up),
        // packed as 0xFF2E7980.
        intensity = Math.max(0.0f, Math.min(1.0f, intensity));
        int r = java.lang.Math.round(((rgb >> 16) & 0xff) * intensity);
        int g = java.lang.Math.round(((rgb >> 8) & 0xff) * intensity);
        int b = java.lang.Math.round((rgb & 0xff) * intensity);
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }
}
