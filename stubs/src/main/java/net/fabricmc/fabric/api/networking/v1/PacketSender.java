// Stand-in for Fabric API's PacketSender, for running the mod outside the game.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

public interface PacketSender {
    void sendPacket(class_8710 payload);
}
