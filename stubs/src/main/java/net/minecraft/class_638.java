// Stand-in for Minecraft's ClientWorld (class_638), for running the mod outside the game.
package net.minecraft;

public class class_638 extends class_1937 {
    public class_638(class_5321<class_1937> key, class_5455 registries, ChunkStorage storage) {
        super(key, registries, true, storage);
    }

    @Override
    protected class_2818 loadChunk(int chunkX, int chunkZ) {
        return null;
    }

    @Override
    public net.minecraft.server.MinecraftServer method_8503() {
        return null;
    }

    @Override
    public java.util.List<? extends class_1657> method_18456() {
        java.util.List<class_1657> out = new java.util.ArrayList<>();
        for (class_1297 e : entities()) {
            if (e instanceof class_1657 p) {
                out.add(p);
            }
        }
        return out;
    }
    /** ClientWorld.getEntities */
    public Iterable method_18112() {
        throw new UnsupportedOperationException("class_638.method_18112");
    }
}
