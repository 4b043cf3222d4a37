package app.proto.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

/**
 * Job 40 (AP share): the bubble sent to the box is a TypedBlob (type + payload) in protobuf wire
 * format; only the known type values 0..36 are taken when reading one.
 */
public class TypedBlobTest {

    @Test
    public void bubbleRoundTripsThroughTheWireFormat() throws Exception {
        TypedBlob bubble = new TypedBlob();
        bubble.setType(1);
        bubble.setData(new byte[]{5, 6, 7});
        byte[] wire = MessageNano.toByteArray(bubble);
        // field 1 varint (tag 8) = 1, field 2 bytes (tag 18) of length 3
        assertArrayEquals(new byte[]{8, 1, 18, 3, 5, 6, 7}, wire);

        TypedBlob copy = TypedBlob.parseFrom(wire);
        assertTrue(copy.hasType());
        assertEquals(1, copy.getType());
        assertArrayEquals(new byte[]{5, 6, 7}, copy.getData());
    }

    @Test
    public void unknownTypeValueIsSkippedButTheRestIsRead() throws Exception {
        TypedBlob copy = TypedBlob.parseFrom(new byte[]{8, 37, 18, 1, 9});
        assertFalse(copy.hasType());
        assertEquals(TypedBlob.TYPE_0, copy.getType());
        assertArrayEquals(new byte[]{9}, copy.getData());
    }
}
