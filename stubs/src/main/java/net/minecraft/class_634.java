// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634), for running the mod outside the game: the
// client end of the stand-in connection. Packets are queued as they arrive and handled on the client's tick;
// a custom payload is decoded with the codec registered for its channel and handed to the mod's receiver.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Set;
import java.util.TreeSet;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public class class_634 implements class_2602 {
    private final class_310 client;
    private final Deque<class_2596<?>> inbox = new ArrayDeque<>();
    private final Set<String> dropped = new TreeSet<>();
    private final java.util.Map<class_2960, Integer> payloads = new java.util.TreeMap<>();
    private java.util.function.Supplier<class_3222> serverPlayer;

    public class_634(class_310 client) {
        this.client = client;
    }

    /** A packet from the server (called on the server's side of the stand-in connection). */
    public void receive(class_2596<?> packet) {
        inbox.add(packet);
    }

    /** Handles the packets received since the last call (the game does it at the start of a client tick). */
    @SuppressWarnings("unchecked")
    public void processPackets() {
        while (!inbox.isEmpty()) {
            class_2596<?> packet = inbox.poll();
            if (packet instanceof class_3244.CustomPayloadPacket p) {
                onCustomPayload(p.channel(), p.bytes());
            } else if (!(packet instanceof class_3244.MessagePacket)) { // chat: the launcher prints the server's
                ((class_2596<class_2602>) packet).method_11054(this);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void onCustomPayload(class_2960 channel, byte[] bytes) {
        class_8710.class_9155<? super class_9129, ?> type = PayloadTypeRegistry.playS2C().get(channel);
        ClientPlayNetworking.PlayPayloadHandler<class_8710> receiver =
                (ClientPlayNetworking.PlayPayloadHandler<class_8710>) ClientPlayNetworking.receiver(channel);
        if (type == null || receiver == null) {
            dropped.add(channel.toString());
            return;
        }
        class_9129 buf = new class_9129(client.field_1687.method_30349());
        buf.writeBytes(bytes);
        class_8710 payload = ((class_9139<class_9129, class_8710>) type.comp_2244()).decode(buf);
        buf.release();
        payloads.merge(channel, 1, Integer::sum);
        receiver.receive(payload, new ClientPlayNetworking.Context() {
            @Override
            public class_310 client() {
                return client;
            }

            @Override
            public class_746 player() {
                return client.field_1724;
            }

            @Override
            public PacketSender responseSender() {
                return p -> {
                    throw new UnsupportedOperationException("The mod sends no client-to-server payload");
                };
            }
        });
    }

    /** ClientPlayNetworkHandler.onEntitySpawn */
    @Override
    public void method_11112(class_2604 packet) {
        class_1297 entity = packet.method_11169().method_5883(client.field_1687);
        if (entity != null) {
            entity.method_31471(packet);
            client.field_1687.addEntity(entity);
        }
    }

    /** ClientPlayNetworkHandler.onUpdateSelectedSlot */
    @Override
    public void method_11135(class_2735 packet) {
        client.field_1724.method_31548().field_7545 = packet.method_11803();
    }

    /** Payload channels that had no registered type or receiver. */
    public Set<String> dropped() {
        return dropped;
    }

    /** Payloads decoded and handed to a receiver so far, by channel. */
    public java.util.Map<class_2960, Integer> payloadsReceived() {
        return payloads;
    }

    /** The server's side of this connection: its player, whom the client's packets reach. */
    public void serverSide(java.util.function.Supplier<class_3222> player) {
        this.serverPlayer = player;
    }

    /** ClientPlayNetworkHandler.getPlayerList: the players on the server */
    public java.util.Collection<class_640> method_2880() {
        return serverPlayer.get().field_13995.method_3760().method_14571().stream()
                .map(p -> new class_640(p.method_7334())).toList();
    }

    /** ClientPlayNetworkHandler.sendChatCommand: run by the server as the player typed it */
    public void method_45730(String command) {
        class_3222 player = serverPlayer.get();
        player.field_13995.method_3734().method_44252(player.field_13995.commandSource(player), command);
    }
}
