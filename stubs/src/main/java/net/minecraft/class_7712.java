// Stand-in for Minecraft's DataConfiguration (class_7712), for running the mod outside the game: the data packs
// of a world (here always every pack on the class path).
package net.minecraft;

public final class class_7712 {
}
