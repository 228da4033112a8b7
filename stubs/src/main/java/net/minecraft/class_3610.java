// Stand-in for Minecraft's FluidState (class_3610), for running the mod outside the game.
package net.minecraft;

public class class_3610 {
    private final class_3611 fluid;

    class_3610(class_3611 fluid) {
        this.fluid = fluid;
    }

    /** getFluid */
    public class_3611 method_15772() {
        return fluid;
    }

    /** isEmpty */
    public boolean method_15769() {
        return fluid == class_3611.EMPTY;
    }

    /** isIn: water and lava tags are fixed by the fluid */
    public boolean method_15767(class_6862<class_3611> tag) {
        return tag.comp_327().method_12832().equals(fluid.name());
    }
}
