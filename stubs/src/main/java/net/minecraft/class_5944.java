// Stand-in for Minecraft's ShaderProgram (class_5944), for running the mod outside the game: a core shader
// read from its JSON (the launcher checks its .vsh/.fsh exist), holding the uniforms that JSON declares.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.standin.Drawn;

public class class_5944 {
    private final String name;
    private final List<String> samplers;
    private final Map<String, class_278> uniforms = new LinkedHashMap<>();

    public class_5944(String name, List<String> samplers, List<String> uniformNames) {
        this.name = name;
        this.samplers = List.copyOf(samplers);
        for (String u : uniformNames) {
            uniforms.put(u, new class_278(u));
        }
    }

    public String name() {
        return name;
    }

    public List<String> samplers() {
        return samplers;
    }

    public Map<String, class_278> uniforms() {
        return uniforms;
    }

    /** ShaderProgram.getUniformOrDefault: a uniform the JSON does not declare gets a dummy (and is counted). */
    public class_278 method_35785(String uniform) {
        class_278 u = uniforms.get(uniform);
        if (u == null) {
            Drawn.count("shader " + name + " has no uniform " + uniform);
            return new class_278(uniform);
        }
        return u;
    }
}
