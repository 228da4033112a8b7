// Stand-in for Minecraft's PlayerEntityRenderer (class_1007), for running the mod outside the game.
package net.minecraft;

public class class_1007 extends class_897<class_742> {

}
