// Stand-in for Minecraft's SimpleRegistry (class_2370), for running the mod outside the game:
// values by id and key, their references, and the tags read from the data packs.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class class_2370<T> implements class_7922<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    private final Map<class_2960, class_6880.class_6883<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880.class_6883<T>> byValue = new IdentityHashMap<>();
    private final Map<class_6862<T>, List<class_6880<T>>> tags = new HashMap<>();

    public class_2370(class_5321<? extends class_2378<T>> key) {
        this(key, null);
    }

    public class_2370(class_5321<? extends class_2378<T>> key, class_2960 defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public synchronized class_6880.class_6883<T> add(class_5321<T> valueKey, T value) {
        class_2960 id = valueKey.method_29177();
        // Only the id is checked for duplicates, unlike the game's registry, which also throws
        // when the same value is added a second time or when the registry is frozen; here a
        // repeated value quietly repoints its byValue entry to the newest reference.
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id + " in " + key.method_29177());
        }
        class_6880.class_6883<T> ref = new class_6880.class_6883<>(this, valueKey, value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    /** Replaces the tags of this registry (data-pack load); each entry learns its tags. */
    public synchronized void setTags(Map<class_6862<T>, List<class_6880<T>>> newTags) {
        tags.clear();
        tags.putAll(newTags);
        Map<class_6880.class_6883<T>, Set<class_6862<T>>> perEntry = new IdentityHashMap<>();
        for (Map.Entry<class_6862<T>, List<class_6880<T>>> e : newTags.entrySet()) {
            for (class_6880<T> entry : e.getValue()) {
                if (entry instanceof class_6880.class_6883<T> ref) {
                    perEntry.computeIfAbsent(ref, r -> new HashSet<>()).add(e.getKey());
                }
            }
        }
        for (class_6880.class_6883<T> ref : byId.values()) {
            ref.setTags(perEntry.getOrDefault(ref, Set.of()));
        }
    }

    @Override
    public class_5321<? extends class_2378<T>> method_30517() {
        return key;
    }

    @Override
    public class_2960 method_10137() {
        return defaultId;
    }

    @Override
    public class_2960 method_10221(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref != null ? ref.method_40237().method_29177() : defaultId;
    }

    @Override
    public T method_10223(class_2960 id) {
        class_6880.class_6883<T> ref = id == null ? null : byId.get(id);
        if (ref == null && defaultId != null) {
            ref = byId.get(defaultId);
        }
        return ref == null ? null : ref.comp_349();
    }

    @Override
    public T method_29107(class_5321<T> valueKey) {
        class_6880.class_6883<T> ref = valueKey == null ? null : byId.get(valueKey.method_29177());
        return ref == null ? null : ref.comp_349();
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_55841(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> valueKey) {
        return Optional.ofNullable(byId.get(valueKey.method_29177()));
    }

    @Override
    public class_6880<T> method_47983(T value) {
        class_6880.class_6883<T> ref = byValue.get(value);
        return ref != null ? ref : class_6880.method_40223(value);
    }

    @Override
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    @Override
    public Set<class_2960> method_10235() {
        return java.util.Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Stream<class_6862<T>> method_40273() {
        return List.copyOf(tags.keySet()).stream();
    }

    @Override
    public Iterable<class_6880<T>> method_40286(class_6862<T> tag) {
        return List.copyOf(tags.getOrDefault(tag, List.of()));
    }

    @Override
    public Stream<T> method_10220() {
        List<T> values = new ArrayList<>();
        for (class_6880.class_6883<T> ref : byId.values()) {
            values.add(ref.comp_349());
        }
        return values.stream();
    }

    @Override
    public Iterator<T> iterator() {
        return method_10220().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.method_29177() + " (" + byId.size() + ")]";
    }
}
