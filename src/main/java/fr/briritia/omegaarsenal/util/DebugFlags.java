package fr.briritia.omegaarsenal.util;

/**
 * Debug switch. {@link #DIAGNOSTICS} is enabled when
 * {@code -Domega_arsenal.demo=...} is set or {@code -Domega_arsenal.debug=true}
 * is present.
 */
public final class DebugFlags {
    /**
     * Read once at class load, so setting either property later has no effect.
     */
    public static final boolean DIAGNOSTICS =
            System.getProperty("omega_arsenal.demo") != null
                    || Boolean.getBoolean("omega_arsenal.debug");

    private DebugFlags() {
    }
}
