package vulture.sharing.bubble.nano;

import com.google.protobuf.nano.MessageNano;

/**
 * Serialises the bubble (TypedBlob) messages sent to the AP share box.
 */
public final class BubbleMessageCodec {

    private BubbleMessageCodec() {
    }

    public static byte[] toByteArray(MessageNano message) {
        return MessageNano.toByteArray(message);
    }
}
