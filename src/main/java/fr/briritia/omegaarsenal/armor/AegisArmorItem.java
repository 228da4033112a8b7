/*
 * Aegis armor piece whose name is drawn bold in ACCENT and whose tooltip is rebuilt from
 * AegisArmor.cfg() each time it is shown. The tooltip lists this piece's own Ω protection, then
 * the full-set bonuses. Those bonuses are coloured as active only when SidedHooks.aegisPiecesWorn
 * reports four or more pieces. Optional bonuses appear only when their config flag is on.
 */
package fr.briritia.omegaarsenal.armor;

import fr.briritia.omegaarsenal.util.SidedHooks;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_6880;

public class AegisArmorItem extends class_1738 {
    public static final int ACCENT = 0x5CF2FF;
    public static final int SECONDARY = 0xE8F0FF;

    public AegisArmorItem(class_6880<class_1741> material, class_1738.class_8051 type, class_1792.class_1793 settings) {
        super(material, type, settings);
    }

    @Override
    public class_2561 method_7864(class_1799 stack) {
        // Keeps the translation key from method_7866 and only restyles it, so the localised text
        // is unchanged.
        return class_2561.method_43471(this.method_7866(stack))
                .method_27694(style -> style.method_36139(ACCENT).method_10982(true));
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        AegisConfig cfg = AegisArmor.cfg();
        tooltip.add(class_2561.method_43471("item.omega_arsenal.aegis.class")
                .method_27695(class_124.field_1080, class_124.field_1056));
        tooltip.add(class_2561.method_43473());

        // Uses this piece's slot from method_7685, the same slot AegisArmor.pieces compares
        // against; a chest value of 0.30, for example, rounds to 30.
        int percent = (int) Math.round(cfg.protection(this.method_7685()) * 100);
        tooltip.add(bullet(ACCENT)
                .method_10852(class_2561.method_43469("tooltip.omega_arsenal.aegis.omega_protection", percent)
                        .method_27692(class_124.field_1068)));

        // Pièces portées, pour l'état du set complet.
        int worn = SidedHooks.aegisPiecesWorn.getAsInt();
        // Four matches the four Aegis slots, so the highlighted state lines up with the full-set
        // test used for damage.
        boolean active = worn >= 4;
        tooltip.add(class_2561.method_43473());
        tooltip.add(class_2561.method_43469("tooltip.omega_arsenal.aegis.set", worn)
                .method_27694(style -> style.method_36139(active ? ACCENT : 0x8A96A8).method_10982(true)));
        class_124 line = active ? class_124.field_1068 : class_124.field_1063;
        tooltip.add(bullet(active ? ACCENT : 0x5A6270)
                .method_10852(class_2561.method_43469("tooltip.omega_arsenal.aegis.shield",
                        (int) Math.round(cfg.shieldCapacity), (int) Math.round(cfg.shieldRechargePerSecond))
                        .method_27692(line)));
        // Sums the four config fractions regardless of what is worn: the defaults 0.15 + 0.30 +
        // 0.25 + 0.15 give 85.
        tooltip.add(bullet(active ? ACCENT : 0x5A6270)
                .method_10852(class_2561.method_43469("tooltip.omega_arsenal.aegis.omega_total",
                        (int) Math.round((cfg.omegaProtectionHead + cfg.omegaProtectionChest
                                + cfg.omegaProtectionLegs + cfg.omegaProtectionFeet) * 100))
                        .method_27692(line)));
        // Each bonus line is shown only when its flag is on. While the set is incomplete it is
        // greyed the same way as the shield line.
        if (cfg.anchoring) {
            tooltip.add(bullet(active ? ACCENT : 0x5A6270).method_10852(class_2561.method_43471("tooltip.omega_arsenal.aegis.anchoring").method_27692(line)));
        }
        if (cfg.stabilizers) {
            tooltip.add(bullet(active ? ACCENT : 0x5A6270).method_10852(class_2561.method_43471("tooltip.omega_arsenal.aegis.stabilizers").method_27692(line)));
        }
        if (cfg.fallDamageImmunity) {
            tooltip.add(bullet(active ? ACCENT : 0x5A6270).method_10852(class_2561.method_43471("tooltip.omega_arsenal.aegis.dampers").method_27692(line)));
        }
    }

    /**
     * Diamond prefix coloured with the given RGB value; callers append their styled text to it.
     */
    private static class_5250 bullet(int color) {
        return class_2561.method_43470("◆ ").method_27694(style -> style.method_36139(color));
    }
}
