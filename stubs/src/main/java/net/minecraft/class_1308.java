// Stand-in for Minecraft's MobEntity (class_1308), for running the mod outside the game.
// Mobs here have no goals: they stand, fall and get pushed, which is all the mod's jobs need.
package net.minecraft;

public abstract class class_1308 extends class_1309 implements class_8152 {
    private boolean aiDisabled;
    private boolean persistent;
    private boolean baby;
    private class_1309 target;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    /** initialize: mobs spawned by commands and code start with their equipment */
    public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 reason, class_1315 data) {
        return data;
    }

    /** setPersistent */
    public void method_5971() {
        this.persistent = true;
    }

    /** isPersistent */
    public boolean method_17326() {
        return persistent;
    }

    /** setAiDisabled */
    public void method_5977(boolean disabled) {
        this.aiDisabled = disabled;
    }

    /** isAiDisabled */
    public boolean method_5987() {
        return aiDisabled;
    }

    /** setBaby */
    public void method_7217(boolean baby) {
        this.baby = baby;
    }

    @Override
    public boolean method_6109() {
        return baby;
    }

    @Override
    public class_1309 method_5968() {
        return target;
    }

    /** setTarget */
    public void method_5980(class_1309 target) {
        this.target = target;
    }
}
