// Stand-in for Minecraft's  (class_7723), for running the mod outside the game.
package net.minecraft;

public final class class_7723 {

}
