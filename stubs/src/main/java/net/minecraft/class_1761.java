// Stand-in for Minecraft's ItemGroup (class_1761), for running the mod outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> icon;
    private final class_7914 entryCollector;

    class_1761(class_2561 displayName, Supplier<class_1799> icon, class_7914 entryCollector) {
        this.displayName = displayName;
        this.icon = icon;
        this.entryCollector = entryCollector;
    }

    /** getDisplayName */
    public class_2561 method_7737() {
        return displayName;
    }

    /** getIcon */
    public class_1799 method_7747() {
        // The supplier runs on each call, while Minecraft caches the first icon it gives.
        return icon.get();
    }

    /** getDisplayStacks: the entries of the tab, then Fabric's modifications of it */
    public List<class_1799> method_47313() {
        List<class_1799> stacks = new ArrayList<>();
        FabricItemGroupEntries entries = new FabricItemGroupEntries(stacks);
        // The collector gets a null display context, and the list is rebuilt on every call;
        // Minecraft builds it once in updateEntries.
        entryCollector.accept(null, entries);
        class_2960 id = class_7923.field_44687.method_10221(this);
        if (id != null) {
            ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.of("item_group"), id))
                    .invoker().modifyEntries(entries);
        }
        return stacks;
    }

    public interface class_7704 {
        /** add */
        void method_45421(class_1935 item);
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(Object displayContext, class_7704 entries);
    }

    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43473();
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private class_7914 entryCollector = (context, entries) -> {
        };

        /** displayName */
        public class_7913 method_47321(class_2561 name) {
            this.displayName = name;
            return this;
        }

        /** icon */
        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        /** entries */
        public class_7913 method_47317(class_7914 collector) {
            this.entryCollector = collector;
            return this;
        }

        /** build */
        public class_1761 method_47324() {
            return new class_1761(displayName, icon, entryCollector);
        }
    }
}
