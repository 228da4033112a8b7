// Stand-in for Minecraft's ModelTransformationMode (class_811), for running the mod outside the game.
package net.minecraft;

public enum class_811 implements class_3542 {
    /** NONE */
    field_4315("none"),
    /** THIRD_PERSON_LEFT_HAND */
    field_4323("thirdperson_lefthand"),
    /** THIRD_PERSON_RIGHT_HAND */
    field_4320("thirdperson_righthand"),
    /** FIRST_PERSON_LEFT_HAND */
    field_4321("firstperson_lefthand"),
    /** FIRST_PERSON_RIGHT_HAND */
    field_4322("firstperson_righthand"),
    /** HEAD */
    field_4316("head"),
    /** GUI */
    field_4317("gui"),
    /** GROUND */
    field_4318("ground"),
    /** FIXED */
    field_4319("fixed");

    private final String name;

    class_811(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return name;
    }

    /** isFirstPerson */
    public boolean method_29998() {
        return this == field_4321 || this == field_4322;
    }
}
