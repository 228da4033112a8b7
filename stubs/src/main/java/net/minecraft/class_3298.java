// Stand-in for Minecraft's Resource (class_3298), for running the mod outside the game.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class class_3298 {
    private final Opener opener;

    public class_3298(Opener opener) {
        this.opener = opener;
    }

    /** Resource.getReader */
    public BufferedReader method_43039() throws IOException {
        return new BufferedReader(new InputStreamReader(opener.open(), StandardCharsets.UTF_8));
    }

    @FunctionalInterface
    public interface Opener {
        InputStream open() throws IOException;
    }
}
