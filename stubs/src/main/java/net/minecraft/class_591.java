// Stand-in for Minecraft's PlayerEntityModel (class_591), for running the mod outside the game.
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
    /** PlayerEntityModel.rightPants */
    public class_630 field_3479;

    /** PlayerEntityModel.leftPants */
    public class_630 field_3482;

    /** PlayerEntityModel.jacket */
    public class_630 field_3483;

    /** PlayerEntityModel.leftSleeve */
    public class_630 field_3484;

    /** PlayerEntityModel.rightSleeve */
    public class_630 field_3486;
}
