// Stand-in for Minecraft's ServerCommonNetworkHandler (class_8609), for running the mod outside the game.
// Outgoing packets go to the stand-in client connection when one is attached.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class class_8609 {
    private Consumer<class_2596<?>> client;
    private final List<class_2596<?>> sent = new ArrayList<>();

    /** Attaches the client side that receives what the server sends (stand-in network). */
    public void attachClient(Consumer<class_2596<?>> client) {
        this.client = client;
    }

    public boolean hasClient() {
        return client != null;
    }

    /** sendPacket */
    public void method_14364(class_2596<?> packet) {
        sent.add(packet);
        // Unlike the game, which sends each packet and keeps none, this keeps a log: at 4097
        // entries the oldest 2048 are dropped, leaving 2049.
        if (sent.size() > 4096) {
            sent.subList(0, 2048).clear();
        }
        if (client != null) {
            client.accept(packet);
        }
        onSent(packet);
    }

    protected void onSent(class_2596<?> packet) {
    }

    /** Every packet sent so far (oldest dropped past 4096). */
    public List<class_2596<?>> sentPackets() {
        return sent;
    }
}
