// Stand-in for Minecraft's ToolComponent (class_9424), for running the mod outside the game:
// the blocks a tool mines fast and correctly, and the blocks it may not harvest.
package net.minecraft;

public record class_9424(class_6862<class_2248> incorrect, class_6862<class_2248> effective, float speed,
        int damagePerBlock) {
    /** getSpeed */
    public float method_58425(class_2680 state) {
        if (effective != null && state.method_26164(effective) && (incorrect == null || !state.method_26164(incorrect))) {
            return speed;
        }
        return 1.0F;
    }

    /** isCorrectForDrops */
    public boolean method_58427(class_2680 state) {
        return effective != null && state.method_26164(effective) && (incorrect == null || !state.method_26164(incorrect));
    }
}
