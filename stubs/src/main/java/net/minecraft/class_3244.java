// Stand-in for Minecraft's ServerPlayNetworkHandler (class_3244), for running the mod outside the game:
// the server end of one player's connection. Custom payloads are encoded with their registered codec and
// sent as bytes; chat and action-bar messages are kept so the launcher can show them.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public class class_3244 extends class_8609 {
    /** player */
    public class_3222 field_14140;
    private final Set<class_2960> acceptedChannels = new HashSet<>();
    private boolean acceptsAll = true;
    private final List<String> chat = new ArrayList<>();
    private final List<String> actionBars = new ArrayList<>();

    public class_3244(class_3222 player) {
        this.field_14140 = player;
        player.field_13987 = this;
    }

    /** A payload on the wire: its channel and encoded bytes. */
    public record CustomPayloadPacket(class_2960 channel, byte[] bytes) implements class_2596<Object> {
        @Override
        public void method_11054(Object listener) {
        }
    }

    /** A chat or action-bar message on the wire. */
    public record MessagePacket(class_2561 message, boolean overlay) implements class_2596<Object> {
        @Override
        public void method_11054(Object listener) {
        }
    }

    /** Restricts the channels the client accepts (a client without the mod accepts none). */
    public void setAcceptedChannels(Set<class_2960> channels) {
        this.acceptsAll = false;
        acceptedChannels.clear();
        acceptedChannels.addAll(channels);
    }

    public boolean acceptsChannel(class_2960 channel) {
        return acceptsAll || acceptedChannels.contains(channel);
    }

    /** Encodes a payload with its registered codec and sends it. */
    @SuppressWarnings("unchecked")
    public void sendPayload(class_8710 payload) {
        class_2960 channel = payload.method_56479().comp_2242();
        class_8710.class_9155<? super class_9129, ?> type = PayloadTypeRegistry.playS2C().get(channel);
        if (type == null) {
            throw new IllegalArgumentException("Unregistered payload type " + channel);
        }
        class_9129 buf = new class_9129(field_14140.field_13995.method_30611());
        ((class_9139<class_9129, class_8710>) type.comp_2244()).encode(payload, buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        buf.release();
        method_14364(new CustomPayloadPacket(channel, bytes));
    }

    /** requestTeleport */
    public void method_14363(double x, double y, double z, float yaw, float pitch) {
        field_14140.method_5808(x, y, z, yaw, pitch);
    }

    public void sendMessage(class_2561 message, boolean overlay) {
        if (overlay) {
            actionBars.add(message.getString());
        } else {
            chat.add(message.getString());
        }
        method_14364(new MessagePacket(message, overlay));
    }

    /** The chat lines received since the last call. */
    public List<String> takeChat() {
        List<String> out = new ArrayList<>(chat);
        chat.clear();
        return out;
    }

    /** The action-bar messages received since the last call. */
    public List<String> takeActionBars() {
        List<String> out = new ArrayList<>(actionBars);
        actionBars.clear();
        return out;
    }

    @Override
    protected void onSent(class_2596<?> packet) {
        if (packet instanceof class_2735 slot && !hasClient()) {
            field_14140.method_31548().field_7545 = slot.method_11803();
        }
    }
}
