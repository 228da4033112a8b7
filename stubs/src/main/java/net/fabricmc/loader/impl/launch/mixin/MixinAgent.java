// Stand-in for Fabric Loader's Mixin bootstrap (the host applying the mods' mixins): a Java agent
// that starts the real Mixin library with the mixin configurations named by every fabric.mod.json,
// then lets Mixin transform each class as it loads. The side comes from -Dfabric.side (server or client).
package net.fabricmc.loader.impl.launch.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import net.fabricmc.loader.impl.ModMetadata;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {
    private static IMixinTransformer transformer;

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide("client".equalsIgnoreCase(System.getProperty("fabric.side"))
                ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        for (ModMetadata mod : ModMetadata.discover(ClassLoader.getSystemClassLoader())) {
            for (String config : mod.mixinConfigs()) {
                Mixins.addConfiguration(config);
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = StandInMixinService.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                if (loader == null || className == null || redefined != null || skip(className)) {
                    return null;
                }
                String name = className.replace('/', '.');
                try {
                    byte[] out = transformer.transformClassBytes(name, name, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // the JVM would drop the error silently and load the class untransformed
                    System.err.println("Mixin could not transform " + name + ": " + t);
                    t.printStackTrace();
                    throw t;
                }
            }
        });
    }

    private static boolean skip(String internalName) {
        return internalName.startsWith("java/") || internalName.startsWith("jdk/") || internalName.startsWith("sun/")
                || internalName.startsWith("org/spongepowered/") || internalName.startsWith("org/objectweb/")
                || internalName.startsWith("com/llamalad7/") || internalName.startsWith("com/google/")
                || internalName.startsWith("org/junit/") || internalName.startsWith("org/apache/maven/");
    }

    /** True when the mixins are being applied in this process. */
    public static boolean active() {
        return transformer != null;
    }
}
