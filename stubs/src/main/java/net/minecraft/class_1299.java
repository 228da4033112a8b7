// Stand-in for Minecraft's EntityType (class_1299), for running the mod outside the game.
package net.minecraft;

public class class_1299<T extends class_1297> implements class_5575<class_1297, T> {
    /** ZOMBIE */
    public static final class_1299<class_1642> field_6051 = register("zombie", class_1300.<class_1642>method_5903(class_1642::new, class_1311.field_6302).method_17687(0.6F, 1.95F));
    /** HUSK */
    public static final class_1299<class_1642> field_6071 = register("husk", class_1300.<class_1642>method_5903(class_1642::new, class_1311.field_6302).method_17687(0.6F, 1.95F));
    /** STRAY */
    public static final class_1299<class_1588> field_6098 = register("stray", class_1300.<class_1588>method_5903(class_1588::new, class_1311.field_6302).method_17687(0.6F, 1.99F));
    /** SKELETON */
    public static final class_1299<class_1588> field_6137 = register("skeleton", class_1300.<class_1588>method_5903(class_1588::new, class_1311.field_6302).method_17687(0.6F, 1.99F));
    /** PILLAGER */
    public static final class_1299<class_1588> field_6105 = register("pillager", class_1300.<class_1588>method_5903(class_1588::new, class_1311.field_6302).method_17687(0.6F, 1.95F));
    /** VINDICATOR */
    public static final class_1299<class_1588> field_6117 = register("vindicator", class_1300.<class_1588>method_5903(class_1588::new, class_1311.field_6302).method_17687(0.6F, 1.95F));
    /** WITCH */
    public static final class_1299<class_1588> field_6145 = register("witch", class_1300.<class_1588>method_5903(class_1588::new, class_1311.field_6302).method_17687(0.6F, 1.95F));
    /** RAVAGER */
    public static final class_1299<class_1588> field_6134 = register("ravager", class_1300.<class_1588>method_5903(class_1588::new, class_1311.field_6302).method_17687(1.95F, 2.2F));
    /** IRON_GOLEM */
    public static final class_1299<class_1439> field_6147 = register("iron_golem", class_1300.<class_1439>method_5903(class_1439::new, class_1311.field_17715).method_17687(1.4F, 2.7F));
    /** COW */
    public static final class_1299<class_1439> field_6085 = register("cow", class_1300.<class_1439>method_5903(class_1439::new, class_1311.field_6294).method_17687(0.9F, 1.4F));
    /** SHEEP */
    public static final class_1299<class_1439> field_6115 = register("sheep", class_1300.<class_1439>method_5903(class_1439::new, class_1311.field_6294).method_17687(0.9F, 1.3F));
    /** VILLAGER */
    public static final class_1299<class_1646> field_6077 = register("villager", class_1300.<class_1646>method_5903(class_1646::new, class_1311.field_17715).method_17687(0.6F, 1.95F));
    /** ARMOR_STAND */
    public static final class_1299<class_1531> field_6131 = register("armor_stand", class_1300.<class_1531>method_5903(class_1531::new, class_1311.field_17715).method_17687(0.5F, 1.975F));
    /** FALLING_BLOCK */
    public static final class_1299<class_1540> field_6089 = register("falling_block", class_1300.<class_1540>method_5903(class_1540::new, class_1311.field_17715).method_17687(0.98F, 0.98F).method_27299(10).method_27300(20));
    /** TNT */
    public static final class_1299<class_1541> field_6063 = register("tnt", class_1300.<class_1541>method_5903(class_1541::new, class_1311.field_17715).method_19947().method_17687(0.98F, 0.98F).method_27299(10).method_27300(10));
    /** ITEM */
    public static final class_1299<class_1542> field_6052 = register("item", class_1300.<class_1542>method_5903(class_1542::new, class_1311.field_17715).method_17687(0.25F, 0.25F).method_27299(6).method_27300(20));
    /** EXPERIENCE_ORB */
    public static final class_1299<class_1303> field_6044 = register("experience_orb", class_1300.<class_1303>method_5903(class_1303::new, class_1311.field_17715).method_17687(0.5F, 0.5F).method_27299(6).method_27300(20));
    /** LIGHTNING_BOLT */
    public static final class_1299<class_1538> field_6112 = register("lightning_bolt", class_1300.<class_1538>method_5903(class_1538::new, class_1311.field_17715).method_5901().method_17687(0.0F, 0.0F).method_27299(16).method_27300(Integer.MAX_VALUE));
    /** GLOW_ITEM_FRAME */
    public static final class_1299<class_5915> field_28401 = register("glow_item_frame", class_1300.<class_5915>method_5903(class_5915::new, class_1311.field_17715).method_17687(0.5F, 0.5F).method_27299(10).method_27300(Integer.MAX_VALUE));
    /** PLAYER */
    public static final class_1299<class_1657> field_6097 = register("player", class_1300.<class_1657>method_5903(null, class_1311.field_17715).method_5904().method_5901().method_17687(0.6F, 1.8F).method_27299(32).method_27300(2));

    private final class_4049<T> factory;
    private final class_1311 spawnGroup;
    private final float width;
    private final float height;
    private final boolean fireImmune;
    private final boolean summonable;
    private final boolean saveable;
    private final int maxTrackingRange;
    private final int trackingTickInterval;
    private String translationKey;

    class_1299(class_4049<T> factory, class_1311 spawnGroup, float width, float height, boolean fireImmune,
            boolean summonable, boolean saveable, int maxTrackingRange, int trackingTickInterval) {
        this.factory = factory;
        this.spawnGroup = spawnGroup;
        this.width = width;
        this.height = height;
        this.fireImmune = fireImmune;
        this.summonable = summonable;
        this.saveable = saveable;
        this.maxTrackingRange = maxTrackingRange;
        this.trackingTickInterval = trackingTickInterval;
    }

    private static <T extends class_1297> class_1299<T> register(String id, class_1300<T> builder) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60656(id), builder.method_5905(id));
    }

    /** create */
    public T method_5883(class_1937 world) {
        // Unlike the game, which gives null when the type's required features are off in the
        // world, this stub checks no features and gives null only when no factory was given, as
        // for the player type.
        return factory == null ? null : factory.create(this, world);
    }

    /** downcast: an entity of this type */
    @Override
    @SuppressWarnings("unchecked")
    public T method_31796(class_1297 entity) {
        return entity.method_5864() == this ? (T) entity : null;
    }

    @Override
    public Class<? extends class_1297> method_31794() {
        return class_1297.class;
    }

    /** getSpawnGroup */
    public class_1311 method_5891() {
        return spawnGroup;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public boolean isFireImmune() {
        return fireImmune;
    }

    public boolean isSummonable() {
        return summonable;
    }

    public boolean isSaveable() {
        return saveable;
    }

    /** getMaxTrackDistance (chunks) */
    public int method_18387() {
        return maxTrackingRange;
    }

    /** The tracking range in blocks, as the server's entity tracker uses it. */
    public double trackingRangeBlocks() {
        return Math.min(maxTrackingRange, 10) * 16.0;
    }

    /** getTrackTickInterval */
    public int method_18388() {
        return trackingTickInterval;
    }

    /** getTranslationKey */
    public String method_5882() {
        if (translationKey == null) {
            class_2960 id = class_7923.field_41177.method_10221(this);
            translationKey = "entity." + id.method_12836() + "." + id.method_12832().replace('/', '.');
        }
        return translationKey;
    }

    /** getName */
    public class_2561 method_5897() {
        return class_2561.method_43471(method_5882());
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41177.method_10221(this));
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 spawnGroup;
        private float width = 0.6F;
        private float height = 1.8F;
        private boolean fireImmune;
        private boolean summonable = true;
        private boolean saveable = true;
        private int maxTrackingRange = 5;
        private int trackingTickInterval = 3;

        private class_1300(class_4049<T> factory, class_1311 spawnGroup) {
            this.factory = factory;
            this.spawnGroup = spawnGroup;
        }

        /** create */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 spawnGroup) {
            return new class_1300<>(factory, spawnGroup);
        }

        /** dimensions */
        public class_1300<T> method_17687(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** maxTrackingRange */
        public class_1300<T> method_27299(int range) {
            this.maxTrackingRange = range;
            return this;
        }

        /** trackingTickInterval */
        public class_1300<T> method_27300(int interval) {
            this.trackingTickInterval = interval;
            return this;
        }

        /** makeFireImmune */
        public class_1300<T> method_19947() {
            this.fireImmune = true;
            return this;
        }

        /** disableSummon */
        public class_1300<T> method_5901() {
            this.summonable = false;
            return this;
        }

        /** disableSaving */
        public class_1300<T> method_5904() {
            this.saveable = false;
            return this;
        }

        /** build */
        public class_1299<T> method_5905(String id) {
            // The id goes unused in this stub, while the game's builder uses it to look up the
            // data-fixer type of saveable entities.
            return new class_1299<>(factory, spawnGroup, width, height, fireImmune, summonable, saveable,
                    maxTrackingRange, trackingTickInterval);
        }
    }
}
