// Stand-in for Minecraft's PlayerManager (class_3324), for running the mod outside the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();

    /** getPlayerList */
    public List<class_3222> method_14571() {
        // This returns a copy, whereas the game hands back its live player list.
        return List.copyOf(players);
    }

    /** getPlayer */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) {
            if (p.method_5667().equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    /** getPlayer by name */
    public class_3222 method_14566(String name) {
        for (class_3222 p : players) {
            if (p.method_7334().getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    /** isOperator */
    public boolean method_14569(GameProfile profile) {
        return operators.contains(profile.getId());
    }

    /** addToOperators */
    public void method_14582(GameProfile profile) {
        // The operator is kept only in memory; the game also saves the operator list to its file.
        operators.add(profile.getId());
    }

    /** removeFromOperators */
    public void method_14604(GameProfile profile) {
        operators.remove(profile.getId());
    }

    public void add(class_3222 player) {
        players.add(player);
    }

    public void remove(class_3222 player) {
        players.remove(player);
    }
}
