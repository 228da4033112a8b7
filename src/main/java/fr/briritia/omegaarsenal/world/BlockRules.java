/*
 * Makes per-block decisions from block tags and block identity: two destruction predicates, a
 * canonical-position helper, and wall and surface replacement states for cosmetic styles. Wall
 * styling enters through styledWall, which picks one style method from a style string; meltWall
 * and oxideWall, and any unrecognised style, fall back to scorchWall for blocks they do not cover.
 * frozenWall and prismaticWall return their own results. Each style method compares a roll against
 * ascending thresholds and returns a chosen state or null. The only shared data are the two fixed
 * prismatic palette arrays.
 */
package fr.briritia.omegaarsenal.world;

import net.minecraft.class_2244;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2389;
import net.minecraft.class_2680;
import net.minecraft.class_2682;
import net.minecraft.class_2741;
import net.minecraft.class_2742;
import net.minecraft.class_2756;
import net.minecraft.class_3481;

import org.jetbrains.annotations.Nullable;

/**
 * Pure per-block rules: the destruction predicates, the cosmetic-wall terrain styles
 * and the canonical-position helper. All stateless decisions keyed off block tags and
 * block identity.
 */
final class BlockRules {
    /**
     * Everything here is static, so the class is never instantiated.
     */
    private BlockRules() {
    }

    // ------------------------------------------------------------------ matrix predicates

    /** Soft blocks, panes and a few tagged groups that a blast simply strips away. */
    static boolean isFragile(class_2680 state, float hardness) {
        // The 0.35 cut-off is inclusive, so a hardness of exactly 0.35 counts as fragile with no
        // tag match; any negative hardness also passes this first test.
        return hardness <= 0.35F
                || state.method_26164(class_3481.field_15503)
                || state.method_26164(class_3481.field_15490)
                || state.method_26204() instanceof class_2389
                || state.method_26164(class_3481.field_15479)
                || state.method_26164(class_3481.field_20341);
    }

    /** Structural blocks, matched by tag and by explicit block identity. */
    static boolean isStructural(class_2680 state) {
        // One tag or identity match is enough; the order of the checks only changes which one
        // short-circuits first, never the result.
        return state.method_26164(class_3481.field_15475)
                || state.method_26164(class_3481.field_15471)
                || state.method_26164(class_3481.field_15502)
                || state.method_26164(class_3481.field_15468)
                || state.method_26164(class_3481.field_17619)
                || state.method_26164(class_3481.field_25147)
                || state.method_26164(class_3481.field_15494)
                || state.method_26164(class_3481.field_15491)
                || state.method_26164(class_3481.field_15481)
                || state.method_26164(class_3481.field_16443)
                || state.method_27852(class_2246.field_10359)
                || state.method_27852(class_2246.field_10504)
                || state.method_27852(class_2246.field_9980)
                || state.method_27852(class_2246.field_16332)
                || state.method_27852(class_2246.field_10625)
                || state.method_27852(class_2246.field_9989);
    }

    /** Canonicalises to the collision position: the lower half of a two-tall block, or a bed's foot. */
    static class_2338 canonical(class_2680 state, class_2338 pos) {
        // The has-property check must come first so that method_11654 is never asked for a
        // property the state lacks.
        if (state.method_28498(class_2741.field_12533)
                && state.method_11654(class_2741.field_12533) == class_2756.field_12609) {
            return pos.method_10074();
        }
        // The bed position moves one step opposite its facing (method_10153), so both bed blocks
        // resolve to the same position; every other state returns pos unchanged.
        if (state.method_26204() instanceof class_2244
                && state.method_11654(class_2244.field_9967) == class_2742.field_12560) {
            return pos.method_10093(state.method_11654(class_2244.field_11177).method_10153());
        }
        return pos;
    }

    // ------------------------------------------------------------------ cosmetic wall styles

    /** Default wall style; also the fallback for blocks the other styles do not handle. */
    @Nullable
    static class_2680 scorchWall(class_2680 state, float roll) {
        // Cumulative bands: below 0.34, below 0.50, below 0.58, below 0.62, then null. For roll
        // 0.55, the first two tests fail and field_10092 is returned.
        if (state.method_26164(class_3481.field_25806) || state.method_27852(class_2246.field_10445)
                || state.method_26164(class_3481.field_36265)) {
            if (roll < 0.34F) {
                return class_2246.field_23869.method_9564();
            }
            if (roll < 0.50F) {
                return class_2246.field_22091.method_9564();
            }
            if (roll < 0.58F) {
                return class_2246.field_10092.method_9564();
            }
            if (roll < 0.62F) {
                return class_2246.field_10540.method_9564();
            }
            return null;
        }
        // Reached only when the first family fails, so a state in both groups uses the first
        // table. Roll 0.75 lands in the 0.70–0.80 band and gives field_27165; from 0.80 up the
        // result is null.
        if (state.method_26164(class_3481.field_29822) || state.method_27852(class_2246.field_10255)
                || state.method_27852(class_2246.field_10460) || state.method_27852(class_2246.field_10362)
                || state.method_27852(class_2246.field_10194)) {
            if (roll < 0.45F) {
                return class_2246.field_10253.method_9564();
            }
            if (roll < 0.62F) {
                return class_2246.field_23869.method_9564();
            }
            if (roll < 0.70F) {
                return class_2246.field_10092.method_9564();
            }
            if (roll < 0.80F) {
                return class_2246.field_27165.method_9564();
            }
            return null;
        }
        // Two outcomes, then null from 0.60 up.
        if (state.method_26164(class_3481.field_15466)) {
            if (roll < 0.45F) {
                return class_2246.field_27115.method_9564();
            }
            if (roll < 0.60F) {
                return class_2246.field_10540.method_9564();
            }
            return null;
        }
        // This branch never returns null. Because the test is strict, roll 0.70 already gives
        // field_23869.
        if (state.method_26164(class_3481.field_15475) || state.method_26164(class_3481.field_15471)) {
            return roll < 0.70F ? class_2246.field_10124.method_9564() : class_2246.field_23869.method_9564();
        }
        // These identities get one fixed state whatever the roll.
        if (state.method_27852(class_2246.field_10491) || state.method_27852(class_2246.field_10295)
                || state.method_27852(class_2246.field_10225)) {
            return class_2246.field_10124.method_9564();
        }
        // Any unmatched state ends here with null, which also covers the fallbacks from meltWall,
        // oxideWall and unknown styles.
        return null;
    }

    /** Molten style: own rolls for stone and dirt families, scorched rules for the rest. */
    @Nullable
    static class_2680 meltWall(class_2680 state, float roll) {
        // Widens scorchWall's first family with field_9989, field_27114 and field_28049, and uses
        // its own bands: 0.24, 0.46, 0.62 and 0.68.
        if (state.method_26164(class_3481.field_25806) || state.method_27852(class_2246.field_10445)
                || state.method_27852(class_2246.field_9989) || state.method_26164(class_3481.field_36265)
                || state.method_27852(class_2246.field_27114) || state.method_27852(class_2246.field_28049)) {
            if (roll < 0.24F) {
                return class_2246.field_10092.method_9564();
            }
            if (roll < 0.46F) {
                return class_2246.field_23869.method_9564();
            }
            if (roll < 0.62F) {
                return class_2246.field_22091.method_9564();
            }
            if (roll < 0.68F) {
                return class_2246.field_10540.method_9564();
            }
            return null;
        }
        // Same members as scorchWall's second family, but null from 0.66 up instead of 0.80.
        if (state.method_26164(class_3481.field_29822) || state.method_27852(class_2246.field_10255)
                || state.method_27852(class_2246.field_10460) || state.method_27852(class_2246.field_10362)
                || state.method_27852(class_2246.field_10194)) {
            if (roll < 0.34F) {
                return class_2246.field_10253.method_9564();
            }
            if (roll < 0.52F) {
                return class_2246.field_23869.method_9564();
            }
            if (roll < 0.66F) {
                return class_2246.field_10092.method_9564();
            }
            return null;
        }
        // Remaining states go through the scorched table with the same roll, so the tag
        // field_15466 and the later scorchWall branches still apply under this style.
        return scorchWall(state, roll);
    }

    @Nullable
    static class_2680 styledWall(String style, class_2680 state, float roll, int dx, int dz) {
        // Matching is by exact string value, so any other spelling or case falls to default; a
        // null style makes the string switch throw NullPointerException. Only the prismatic style
        // uses dx and dz.
        return switch (style) {
            case "molten" -> meltWall(state, roll);
            case "oxide" -> oxideWall(state, roll);
            case "frozen" -> frozenWall(state, roll, false);
            case "abyssal" -> frozenWall(state, roll, true);
            case "prismatic" -> prismaticWall(state, roll, dx, dz);
            default -> scorchWall(state, roll);
        };
    }

    /** Surface recolour for the given style. */
    @Nullable
    static class_2680 styledSurface(String style, class_2680 state, float roll) {
        // Frozen and abyssal share one surface table, and a non-matching state returns null
        // without falling back to scorchSurface; every other style uses scorchSurface.
        if ("frozen".equals(style) || "abyssal".equals(style)) {
            if (state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10520)
                    || state.method_27852(class_2246.field_10402) || state.method_27852(class_2246.field_10194)) {
                return roll < 0.70F ? class_2246.field_10491.method_9564() : class_2246.field_10225.method_9564();
            }
            return null;
        }
        return scorchSurface(state, roll);
    }

    /**
     * This is the union of scorchWall's first two families, its field_15466 tag branch and
     * meltWall's extra identities, plus field_9979. oxideWall, frozenWall and prismaticWall all
     * gate on it.
     */
    private static boolean isEarthen(class_2680 state) {
        return state.method_26164(class_3481.field_25806) || state.method_27852(class_2246.field_10445)
                || state.method_27852(class_2246.field_9989) || state.method_26164(class_3481.field_36265)
                || state.method_26164(class_3481.field_29822) || state.method_27852(class_2246.field_10255)
                || state.method_27852(class_2246.field_10460) || state.method_27852(class_2246.field_10362)
                || state.method_27852(class_2246.field_10194) || state.method_26164(class_3481.field_15466)
                || state.method_27852(class_2246.field_9979) || state.method_27852(class_2246.field_27114)
                || state.method_27852(class_2246.field_28049);
    }

    /** Oxide style: own rolls for earthen blocks, scorched rules for the rest. */
    @Nullable
    static class_2680 oxideWall(class_2680 state, float roll) {
        // Non-earthen states can still get a result from scorchWall through its
        // field_15475/field_15471 tag branch or its identity branch.
        if (!isEarthen(state)) {
            return scorchWall(state, roll);
        }
        // This tag is tested before the general bands, so such states never reach them; they split
        // at 0.70 and never return null.
        if (state.method_26164(class_3481.field_15466)) {
            return roll < 0.70F ? class_2246.field_10534.method_9564() : class_2246.field_10344.method_9564();
        }
        // Cumulative bands: below 0.30, 0.55, 0.70, 0.78 and 0.82, then null. Roll 0.60 fails the
        // first two tests and returns field_10184.
        if (roll < 0.30F) {
            return class_2246.field_10328.method_9564();
        }
        if (roll < 0.55F) {
            return class_2246.field_10415.method_9564();
        }
        if (roll < 0.70F) {
            return class_2246.field_10184.method_9564();
        }
        if (roll < 0.78F) {
            return class_2246.field_10344.method_9564();
        }
        if (roll < 0.82F) {
            return class_2246.field_10092.method_9564();
        }
        return null;
    }

    /** Frozen and abyssal styles; the abyssal variant uses its own roll table. */
    @Nullable
    static class_2680 frozenWall(class_2680 state, float roll, boolean abyssal) {
        // Non-earthen states ignore the roll and do not fall back to scorchWall: only the two tags
        // give field_10225, and everything else gives null.
        if (!isEarthen(state)) {
            return state.method_26164(class_3481.field_15475) || state.method_26164(class_3481.field_15471)
                    ? class_2246.field_10225.method_9564() : null;
        }
        // The abyssal table returns null from 0.74 up, and the frozen table only from 0.80 up.
        if (abyssal) {
            if (roll < 0.30F) {
                return class_2246.field_10384.method_9564();
            }
            if (roll < 0.50F) {
                return class_2246.field_10225.method_9564();
            }
            if (roll < 0.62F) {
                return class_2246.field_10135.method_9564();
            }
            if (roll < 0.70F) {
                return class_2246.field_10297.method_9564();
            }
            if (roll < 0.74F) {
                return class_2246.field_10174.method_9564();
            }
            return null;
        }
        if (roll < 0.35F) {
            return class_2246.field_10225.method_9564();
        }
        if (roll < 0.62F) {
            return class_2246.field_10491.method_9564();
        }
        if (roll < 0.74F) {
            return class_2246.field_10384.method_9564();
        }
        if (roll < 0.80F) {
            return class_2246.field_27879.method_9564();
        }
        return null;
    }

    /** Prismatic style palettes, indexed by hue band. */
    private static final class_2680[] PRISM_CONCRETE = {
            class_2246.field_10058.method_9564(), class_2246.field_10210.method_9564(),
            class_2246.field_10542.method_9564(), class_2246.field_10421.method_9564(),
            class_2246.field_10367.method_9564(), class_2246.field_10308.method_9564(),
            class_2246.field_10242.method_9564(), class_2246.field_10011.method_9564(),
            class_2246.field_10206.method_9564(), class_2246.field_10585.method_9564(),
            class_2246.field_10434.method_9564()
    };
    /**
     * prismaticWall indexes this array with a hue computed from PRISM_CONCRETE.length, so both
     * arrays must keep the same length (11 each).
     */
    private static final class_2680[] PRISM_GLASS = {
            class_2246.field_10272.method_9564(), class_2246.field_10227.method_9564(),
            class_2246.field_10049.method_9564(), class_2246.field_10157.method_9564(),
            class_2246.field_10357.method_9564(), class_2246.field_10248.method_9564(),
            class_2246.field_10271.method_9564(), class_2246.field_10060.method_9564(),
            class_2246.field_10399.method_9564(), class_2246.field_10574.method_9564(),
            class_2246.field_10317.method_9564()
    };

    /**
     * Chooses a palette entry by the offset's direction around the centre, so hues wrap around the
     * footprint.
     */
    @Nullable
    static class_2680 prismaticWall(class_2680 state, float roll, int dx, int dz) {
        // A state passes if it is earthen or if method_26216 holds against the fixed
        // class_2682.field_12294 view at class_2338.field_10980.
        if (!isEarthen(state) && !state.method_26216(class_2682.field_12294, class_2338.field_10980)) {
            return null;
        }
        // The azimuth picks the hue band; the roll only slightly blurs the band boundaries.
        double turn = Math.atan2(dz, dx) / (Math.PI * 2.0);
        // atan2 gives a turn in (-0.5, 0.5], and adding 0.5 maps it to (0, 1]. For roll between 0
        // and 1, the jitter shifts it by at most 0.02. Example with roll 0.5: dx=1, dz=0 gives 0.5
        // × 11 = 5.5, so hue 5, and the centre (0, 0) also gives 5. dx=-1, dz=0 gives 1.0 × 11 =
        // 11, which floorMod wraps to 0.
        int hue = Math.floorMod((int) Math.floor((turn + 0.5 + (roll - 0.5) * 0.04) * PRISM_CONCRETE.length),
                PRISM_CONCRETE.length);
        // The same roll sets both the jitter and the material band: below 0.62 concrete palette,
        // below 0.93 glass palette.
        if (roll < 0.62F) {
            return PRISM_CONCRETE[hue];
        }
        if (roll < 0.93F) {
            return PRISM_GLASS[hue];
        }
        // The top band ignores the hue and always returns one fixed state.
        return class_2246.field_10171.method_9564();
    }

    /** Default surface recolour. */
    @Nullable
    static class_2680 scorchSurface(class_2680 state, float roll) {
        // Roll 0.60 exactly gives field_10566, because the test is strict. The
        // field_10491/field_27879 states get field_10124 at any roll; everything else gives null.
        if (state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10520)
                || state.method_27852(class_2246.field_10402) || state.method_27852(class_2246.field_28681)) {
            return roll < 0.60F ? class_2246.field_10253.method_9564() : class_2246.field_10566.method_9564();
        }
        if (state.method_27852(class_2246.field_10491) || state.method_27852(class_2246.field_27879)) {
            return class_2246.field_10124.method_9564();
        }
        return null;
    }
}
