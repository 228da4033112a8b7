// Stand-in for Minecraft's ExperienceDroppingBlock (class_2431), for running the mod outside the game.
package net.minecraft;

public class class_2431 extends class_2248 {
    private final class_6017 experienceDropped;

    public class_2431(class_6017 experience, class_2251 settings) {
        super(settings);
        this.experienceDropped = experience;
    }

    /** The experience dropped when broken by a player with a correct tool (stand-in accessor). */
    public class_6017 experienceDropped() {
        return experienceDropped;
    }
}
