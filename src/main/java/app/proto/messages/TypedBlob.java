/*
 * Defines a family of protocol buffer messages on the nano runtime. TypedBlob is the outer
 * message, holding an int type code and a byte payload, and every other message is nested inside
 * it. Each class follows one cycle: the constructor calls clear() to reset fields, presence bits
 * and cachedSize; setters store a value and raise its bit; mergeFrom reads tags until the input
 * ends and fills fields; computeSerializedSize and writeTo emit only the fields whose bit is set,
 * in field-number order. Three messages hold repeated nested messages (EntryList of Entry,
 * GroupRecord of GroupMember, Group of Member), and Tags holds repeated strings.
 */
package app.proto.messages;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * Outer message with two optional fields: field 1 is an int32 code kept in type, and field 2 is a
 * length-delimited byte payload kept in data. Bit 0x1 of presenceBits records type and bit 0x2
 * records data. Only fields whose bit is set are sized and written, so a new instance encodes to
 * zero bytes. The nested classes below are separate messages, and none of them is a field of
 * TypedBlob itself.
 */
public final class TypedBlob extends MessageNano
{

    /**
     * Source-retention annotation with no members; it is discarded at compile time, so it adds
     * nothing to the class file or to run-time behaviour.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type
    {
    }

    /**
     * TYPE_0 is the value that clear() and clearType() put back into type, so an unset type reads
     * as 0.
     */
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Kind
    {
    }

    /**
     * Values 19 to 36 carry on directly from ORIGIN_18. mergeFrom accepts them for field 1
     * alongside the ORIGIN values, which makes 0 through 36 the full accepted range.
     */
    public static final int KIND_19 = 19;
    public static final int KIND_20 = 20;
    public static final int KIND_21 = 21;
    public static final int KIND_22 = 22;
    public static final int KIND_23 = 23;
    public static final int KIND_24 = 24;
    public static final int KIND_25 = 25;
    public static final int KIND_26 = 26;
    public static final int KIND_27 = 27;
    public static final int KIND_28 = 28;
    public static final int KIND_29 = 29;
    public static final int KIND_30 = 30;
    public static final int KIND_31 = 31;
    public static final int KIND_32 = 32;
    public static final int KIND_33 = 33;
    public static final int KIND_34 = 34;
    public static final int KIND_35 = 35;
    public static final int KIND_36 = 36;

    public static final int LAYOUT_0 = 0;

    /**
     * ORIGIN_0 and ORIGIN_1 have the same values as TYPE_0 and TYPE_1, so the switch in mergeFrom
     * lists each of 0 and 1 only once, under the ORIGIN names.
     */
    public static final int ORIGIN_0 = 0;
    public static final int ORIGIN_1 = 1;
    public static final int ORIGIN_2 = 2;
    public static final int ORIGIN_3 = 3;
    public static final int ORIGIN_4 = 4;
    public static final int ORIGIN_5 = 5;
    public static final int ORIGIN_6 = 6;
    public static final int ORIGIN_7 = 7;
    public static final int ORIGIN_8 = 8;
    public static final int ORIGIN_9 = 9;
    public static final int ORIGIN_10 = 10;
    public static final int ORIGIN_11 = 11;
    public static final int ORIGIN_12 = 12;
    public static final int ORIGIN_13 = 13;
    public static final int ORIGIN_14 = 14;
    public static final int ORIGIN_15 = 15;
    public static final int ORIGIN_16 = 16;
    public static final int ORIGIN_17 = 17;
    public static final int ORIGIN_18 = 18;

    /**
     * Volatile, so that once emptyArray() has stored the array, any thread that reads a non-null
     * reference also sees a fully built array without taking the lock.
     */
    private static volatile TypedBlob[] emptyCache;

    /**
     * Field 1 value: 0 after clear(), any int after setType, and one of 0 through 36 when it came
     * from parsing.
     */
    private int type;

    /**
     * Field 2 payload. clear() and clearData() reset it to the shared WireFormatNano.EMPTY_BYTES
     * rather than null, and setData refuses null, so these paths always leave an array here.
     */
    private byte[] data;

    /**
     * Wraps the whole array as input and parses it into a new instance. Malformed or truncated
     * bytes raise InvalidProtocolBufferNanoException instead of returning a partly filled message.
     */
    public static TypedBlob parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
    {
        return MessageNano.mergeFrom(new TypedBlob(), data);
    }

    /**
     * Builds the shared empty array lazily with double-checked locking on InternalNano.LAZY_INIT_LOCK. Every
     * emptyArray() in this file locks that same object. A zero-length array has no slots to
     * change, so one instance can serve every caller.
     */
    public static TypedBlob[] emptyArray()
    {
        if (emptyCache == null)
        {
            synchronized (InternalNano.LAZY_INIT_LOCK)
            {
                // Second check inside the lock: a thread that waited while another thread built
                // the array finds it already set and does not replace it.
                if (emptyCache == null)
                {
                    emptyCache = new TypedBlob[0];
                }
            }
        }
        return emptyCache;
    }

    // Bit mask of the optional fields that have been set.
    private int presenceBits;

    /**
     * Construction goes through clear(), so a new object and a reused one start from the same
     * state.
     */
    public TypedBlob()
    {
        clear();
    }

    /**
     * Resets both fields and zeroes presenceBits in one step, so every has-method returns false
     * afterwards. cachedSize -1 marks the serialized size as not yet computed, because any earlier
     * figure no longer matches. Returns this so calls can be chained.
     */
    public TypedBlob clear()
    {
        presenceBits = 0;
        type = TYPE_0;
        data = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    /**
     * Masking with ~0x2 clears only the data bit and leaves the type bit alone; afterwards writeTo
     * and computeSerializedSize skip field 2.
     */
    public TypedBlob clearData()
    {
        data = WireFormatNano.EMPTY_BYTES;
        presenceBits &= ~0x2;
        return this;

    }

    /**
     * Resets type to 0 and clears only bit 0x1. After setType(0) followed by this call, field 1 is
     * no longer written, even though the value read back is the same.
     */
    public TypedBlob clearType()
    {
        type = TYPE_0;
        presenceBits &= ~0x1;
        return this;

    }

    /**
     * Returns the stored array itself, not a copy, so changes a caller makes to its contents alter
     * what this message later serializes.
     */
    public byte[] getData()
    {
        return data;
    }

    /**
     * An unset type and an explicit TYPE_0 both read as 0 here; hasType() is what tells them
     * apart.
     */
    public int getType()
    {
        return type;
    }

    /**
     * Tests bit 0x2, which setData and a parsed field 2 set. An empty array set on purpose still
     * counts as present and is written as a zero-length field.
     */
    public boolean hasData()
    {
        return (presenceBits & 0x2) != 0;
    }

    public boolean hasType()
    {
        return (presenceBits & 0x1) != 0;
    }

    /**
     * Loops over tags until the input ends, dispatching on the full tag value: the field number
     * shifted left three bits, plus the wire type. Values already held are kept unless the input
     * carries that field again, so parsing into a filled object merges into it. Java matches
     * switch cases by value regardless of their order, so the default block written first still
     * handles only tags that are not listed.
     */
    @Override
    public TypedBlob mergeFrom(CodedInputByteBufferNano input) throws IOException
    {
        while (true)
        {
            // readTag gives 0 once the input, or the current length limit of an enclosing nested
            // message, is used up; case 0 treats that as the normal way out.
            int tag = input.readTag();
            switch (tag)
            {
                case 0:
                    return this;
                default:
                {
                    // parseUnknownField skips one field of any wire type and returns false only
                    // for an end-group tag, which ends this message. Skipped fields are not stored
                    // anywhere, so they are gone if this object is written again.
                    if (!WireFormatNano.parseUnknownField(input, tag))
                    {
                        return this;
                    }
                    break;
                }
                // Tag 8 is (1 << 3) | 0, field 1 with varint wire type. A field 1 sent with
                // another wire type has a different tag and is skipped as unknown.
                case 8: // field 1
                {
                    // The value is read before it is checked, so even a rejected value is consumed
                    // and the next readTag starts at the following field.
                    int value = input.readInt32();
                    switch (value)
                    {
                        // All 37 values from 0 to 36 fall through to the same store. For example,
                        // a wire value of 20 sets type to 20 and raises bit 0x1.
                        case ORIGIN_0:
                        case ORIGIN_1:
                        case ORIGIN_2:
                        case ORIGIN_3:
                        case ORIGIN_4:
                        case ORIGIN_5:
                        case ORIGIN_6:
                        case ORIGIN_7:
                        case ORIGIN_8:
                        case ORIGIN_9:
                        case ORIGIN_10:
                        case ORIGIN_11:
                        case ORIGIN_12:
                        case ORIGIN_13:
                        case ORIGIN_14:
                        case ORIGIN_15:
                        case ORIGIN_16:
                        case ORIGIN_17:
                        case ORIGIN_18:
                        case KIND_19:
                        case KIND_20:
                        case KIND_21:
                        case KIND_22:
                        case KIND_23:
                        case KIND_24:
                        case KIND_25:
                        case KIND_26:
                        case KIND_27:
                        case KIND_28:
                        case KIND_29:
                        case KIND_30:
                        case KIND_31:
                        case KIND_32:
                        case KIND_33:
                        case KIND_34:
                        case KIND_35:
                        case KIND_36:
                            type = value;
                            presenceBits |= 0x1;
                            break;
                        // For any other value, say 40 or -1, continue moves on to the next loop
                        // pass and skips the store, so type and bit 0x1 keep whatever they held
                        // before.
                        default:
                        {
                            continue;
                        }
                    }
                    // The break above leaves only the inner switch. This one then leaves the outer
                    // switch, and the while loop reads the next tag.
                    break;
                }
                // Tag 18 is (2 << 3) | 2, field 2 as a length-delimited record.
                case 18: // field 2
                {
                    // readBytes reads a length prefix and then that many bytes. A second field 2
                    // later in the same input replaces this payload rather than appending to it.
                    data = input.readBytes();
                    presenceBits |= 0x2;
                    break;
                }
            }
        }
    }

    /**
     * Adds the encoded length of each present field to the base count. It must match writeTo byte
     * for byte, because toByteArray sizes its buffer from it and a parent message uses it as a
     * length prefix. Example: type 3 with a 4-byte payload gives 1 tag byte and 1 value byte for
     * field 1, plus 1 tag, 1 length and 4 data bytes for field 2, 8 bytes in all.
     */
    @Override
    protected int computeSerializedSize()
    {
        int size = super.computeSerializedSize();
        if ((presenceBits & 0x1) != 0)
        {
            // int32 values are sign-extended to 64 bits on the wire, so a negative type costs 10
            // value bytes here, 11 with its tag.
            size += CodedOutputByteBufferNano.computeInt32Size(1, type);
        }
        if ((presenceBits & 0x2) != 0)
        {
            size += CodedOutputByteBufferNano.computeBytesSize(2, data);
        }
        return size;
    }

    /**
     * Writes field 1 before field 2, with the same order and presence tests as
     * computeSerializedSize, then lets the base class write. With no bits set, nothing from these
     * two fields is emitted.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException
    {
        if ((presenceBits & 0x1) != 0) // field 1
        {
            output.writeInt32(1, type);
        }
        if ((presenceBits & 0x2) != 0) // field 2
        {
            output.writeBytes(2, data);
        }
        super.writeTo(output);

    }

    /**
     * Parses from a stream at its current position into a new instance. Reading stops when readTag
     * returns 0 or an end-group tag is met, so the caller sets where the message ends through
     * limits on the stream.
     */
    public static TypedBlob parseFrom(CodedInputByteBufferNano input) throws IOException
    {
        return new TypedBlob().mergeFrom(input);
    }

    /**
     * Stores any int and sets bit 0x1 without a range check. mergeFrom keeps only 0 through 36, so
     * a value such as 50 is written out but dropped when those bytes are parsed again.
     */
    public TypedBlob setType(int value)
    {
        type = value;
        presenceBits |= 0x1;
        return this;

    }

    /**
     * throw null raises a NullPointerException before anything changes, so a rejected call leaves
     * data and bit 0x2 untouched. A non-null array is kept by reference, not copied.
     */
    public TypedBlob setData(byte[] value)
    {
        if (value == null)
        {
            throw null;
        }
        data = value;
        presenceBits |= 0x2;
        return this;

    }

    /**
     * Message with a string label in field 1 (bit 0x1) and an unsigned 32-bit value in field 2
     * (bit 0x2); the value is held in a Java int.
     */
    public static final class LabeledValue extends MessageNano
    {

        public static LabeledValue parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new LabeledValue(), data);
        }

        private static volatile LabeledValue[] emptyCache;

        /**
         * Field 1. It holds the empty string rather than null when unset, so getLabel needs no
         * null check.
         */
        private String label;

        /**
         * Holds the 32 bits of the unsigned value; wire values above 2147483647 show up here as
         * negative ints.
         */
        private int value;

        /**
         * One shared zero-length LabeledValue array for callers that need an empty array, built on
         * first use under the same lock as the outer class.
         */
        public static LabeledValue[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new LabeledValue[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public LabeledValue()
        {
            clear();
        }

        /**
         * Puts both fields back to their defaults and clears both bits, so an object can be reused
         * for another parse. cachedSize -1 forces a fresh size computation.
         */
        public LabeledValue clear()
        {
            presenceBits = 0;
            label = "";
            value = 0;
            cachedSize = -1;
            return this;
        }

        public LabeledValue clearLabel()
        {
            label = "";
            presenceBits &= ~0x1;
            return this;

        }

        public LabeledValue clearValue()
        {
            value = 0;
            presenceBits &= ~0x2;
            return this;

        }

        public String getLabel()
        {
            return label;
        }

        public int getValue()
        {
            return value;
        }

        public boolean hasLabel()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasValue()
        {
            return (presenceBits & 0x2) != 0;
        }

        /**
         * Tag 10 is field 1, length-delimited, and tag 16 is field 2 as a varint; anything else is
         * skipped. A later duplicate of either field overwrites the earlier value.
         */
        @Override
        public LabeledValue mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 10: // field 1
                    {
                        // readString reads a length prefix and decodes that many bytes as UTF-8.
                        label = input.readString();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 16: // field 2
                    {
                        // readUInt32 returns the raw varint as an int, so 4294967295 on the wire
                        // becomes -1 here.
                        value = input.readUInt32();
                        presenceBits |= 0x2;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            // Example: label "ok" with value 300 gives 1 + 1 + 2 = 4 bytes for field 1, plus 1 tag
            // byte and 2 varint bytes for field 2, 7 bytes in all.
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, label);
            }
            if ((presenceBits & 0x2) != 0)
            {
                // Unsigned sizing: a stored -1 counts as 4294967295, which takes 5 varint bytes
                // rather than the 10 an int32 encoding would need.
                size += CodedOutputByteBufferNano.computeUInt32Size(2, value);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            // Uses the same field order and presence tests as computeSerializedSize, so the bytes
            // written match the size reported.
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeString(1, label);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeUInt32(2, value);
            }
            super.writeTo(output);

        }

        public static LabeledValue parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new LabeledValue().mergeFrom(input);
        }

        /**
         * Null is refused with a NullPointerException and leaves the label unchanged. An empty
         * string is accepted and still marks field 1 present, so it is written as a tag with zero
         * length.
         */
        public LabeledValue setLabel(String value)
        {
            if (value == null)
            {
                throw null;
            }
            label = value;
            presenceBits |= 0x1;
            return this;

        }

        /**
         * The parameter hides the field, so the field is reached through this.value. Any int is
         * stored, and negative values go out as large unsigned numbers.
         */
        public LabeledValue setValue(int value)
        {
            this.value = value;
            presenceBits |= 0x2;
            return this;

        }
    }

    /**
     * Message whose only content is a repeated field 1, each record one Entry, held in the public
     * entries array. Repeated fields have no presence bit: the field exists on the wire exactly
     * when the array holds non-null elements.
     */
    public static final class EntryList extends MessageNano
    {

        public static EntryList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new EntryList(), data);
        }

        private static volatile EntryList[] emptyCache;

        /**
         * Public and mutable: callers may replace the array or leave nulls in it.
         * computeSerializedSize and writeTo both skip a null array and null slots.
         */
        public Entry[] entries;

        public static EntryList[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new EntryList[0];
                    }
                }
            }
            return emptyCache;
        }

        public EntryList()
        {
            clear();
        }

        /**
         * Points entries at Entry's shared zero-length array instead of allocating one; sharing
         * works because a zero-length array has no slots to change.
         */
        public EntryList clear()
        {
            entries = Entry.emptyArray();
            cachedSize = -1;
            return this;
        }

        /**
         * Only tag 10 is read. Each run of tag-10 records is appended to entries, so parsing into
         * a list that already holds entries makes it longer rather than replacing it.
         */
        @Override
        public EntryList mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is (1 << 3) | 2, field 1 length-delimited, one Entry per record.
                    case 10: // field 1
                    {
                        // getRepeatedFieldArrayLength counts the tag-10 records that follow one
                        // another from here, including the one whose tag was just read, then moves
                        // the input back. The result is therefore at least 1, and nothing has been
                        // consumed yet.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // A null array counts as empty, so a caller that set entries to null can
                        // still parse into the object.
                        int oldCount = (entries == null) ? 0 : entries.length;
                        // Example: 2 entries already held and a run of 3 new records give an array
                        // of 5.
                        Entry[] newEntries = new Entry[arrayLength + oldCount];
                        if (oldCount != 0)
                        {
                            // Old elements keep their positions at the front; with no old elements
                            // the copy is skipped.
                            System.arraycopy(entries, 0, newEntries, 0, oldCount);
                        }
                        // Fills every new slot except the last, calling readTag after each message
                        // to consume the next tag 10 that the count promised. With 2 old and 3 new
                        // entries the loop fills indexes 2 and 3 and stops with oldCount at 4.
                        for (; oldCount < newEntries.length - 1; ++oldCount)
                        {
                            newEntries[oldCount] = new Entry();
                            // readMessage reads a length prefix and parses the nested Entry inside
                            // that limit, so the Entry cannot read past its own record.
                            input.readMessage(newEntries[oldCount]);
                            input.readTag();
                        }
                        // The last element is read without a following readTag, which leaves the
                        // tag after the run for the main loop to read and dispatch.
                        newEntries[oldCount] = new Entry();
                        input.readMessage(newEntries[oldCount]);
                        // Assigned only after the whole run has parsed. If readMessage throws
                        // partway, entries still refers to the old array.
                        entries = newEntries;
                        break;
                    }
                }
            }
        }

        /**
         * Each non-null element adds one tag byte, a length prefix and its own serialized size,
         * which computeMessageSize asks the element for. Example: an Entry that serializes to 7
         * bytes adds 1 + 1 + 7 = 9.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (entries != null && entries.length > 0)
            {
                for (int i = 0; i < entries.length; ++i)
                {
                    Entry element = entries[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        /**
         * Writes each non-null element as its own field-1 record in array order. Null slots are
         * skipped exactly as computeSerializedSize skips them, so the two stay in step.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if (entries != null && entries.length > 0)
            {
                for (int i = 0; i < entries.length; ++i)
                {
                    Entry element = entries[i];
                    if (element != null)
                    {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);

        }

        public static EntryList parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new EntryList().mergeFrom(input);
        }
    }

    /**
     * Message with five optional strings as fields 1 to 5: title, subtitle, summary, label and
     * note, with presence bits 0x1, 0x2, 0x4, 0x8 and 0x10 in that order. It is the element type
     * of EntryList.entries.
     */
    public static final class Entry extends MessageNano
    {

        public static Entry parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Entry(), data);
        }

        private static volatile Entry[] emptyCache;

        private String title;

        private String subtitle;

        private String summary;

        private String label;

        private String note;

        public static Entry[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Entry[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Entry()
        {
            clear();
        }

        /**
         * All five strings go back to "" and presenceBits to 0, so no getter returns null and
         * every has-method reads false.
         */
        public Entry clear()
        {
            presenceBits = 0;
            title = "";
            subtitle = "";
            summary = "";
            label = "";
            note = "";
            cachedSize = -1;
            return this;
        }

        /**
         * Bit 0x8 belongs to label because label is field 4. Bits follow field numbers, not the
         * order in which these methods appear.
         */
        public Entry clearLabel()
        {
            label = "";
            presenceBits &= ~0x8;
            return this;

        }

        /**
         * Clears bit 0x10, the bit of field 5, leaving the other four bits untouched.
         */
        public Entry clearNote()
        {
            note = "";
            presenceBits &= ~0x10;
            return this;

        }

        public Entry clearSubtitle()
        {
            subtitle = "";
            presenceBits &= ~0x2;
            return this;

        }

        public Entry clearSummary()
        {
            summary = "";
            presenceBits &= ~0x4;
            return this;

        }

        public Entry clearTitle()
        {
            title = "";
            presenceBits &= ~0x1;
            return this;

        }

        public String getLabel()
        {
            return label;
        }

        public String getNote()
        {
            return note;
        }

        public String getSubtitle()
        {
            return subtitle;
        }

        public String getSummary()
        {
            return summary;
        }

        public String getTitle()
        {
            return title;
        }

        /**
         * An unset label and one set to "" both read as "" through getLabel; only this bit tells
         * them apart.
         */
        public boolean hasLabel()
        {
            return (presenceBits & 0x8) != 0;
        }

        public boolean hasNote()
        {
            return (presenceBits & 0x10) != 0;
        }

        public boolean hasSubtitle()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasSummary()
        {
            return (presenceBits & 0x4) != 0;
        }

        public boolean hasTitle()
        {
            return (presenceBits & 0x1) != 0;
        }

        /**
         * Tags 10, 18, 26, 34 and 42 are fields 1 to 5, each length-delimited: the field number
         * times 8, plus wire type 2. A repeated occurrence of any of them overwrites the earlier
         * string.
         */
        @Override
        public Entry mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 10: // field 1
                    {
                        title = input.readString();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 18: // field 2
                    {
                        subtitle = input.readString();
                        presenceBits |= 0x2;
                        break;
                    }
                    case 26: // field 3
                    {
                        summary = input.readString();
                        presenceBits |= 0x4;
                        break;
                    }
                    case 34: // field 4
                    {
                        label = input.readString();
                        presenceBits |= 0x8;
                        break;
                    }
                    case 42: // field 5
                    {
                        note = input.readString();
                        presenceBits |= 0x10;
                        break;
                    }
                }
            }
        }

        /**
         * Example: with only title "ab" set the total is 1 tag + 1 length + 2 bytes = 4. Every tag
         * here fits in one byte, because field numbers below 16 with any wire type stay under 128.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, title);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(2, subtitle);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(3, summary);
            }
            if ((presenceBits & 0x8) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(4, label);
            }
            if ((presenceBits & 0x10) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(5, note);
            }
            return size;
        }

        /**
         * Writes fields 1 to 5 in order under the same bit tests as computeSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeString(1, title);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeString(2, subtitle);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeString(3, summary);
            }
            if ((presenceBits & 0x8) != 0) // field 4
            {
                output.writeString(4, label);
            }
            if ((presenceBits & 0x10) != 0) // field 5
            {
                output.writeString(5, note);
            }
            super.writeTo(output);

        }

        public static Entry parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Entry().mergeFrom(input);
        }

        /**
         * Refuses null with NullPointerException before changing anything; otherwise stores the
         * string and sets bit 0x8.
         */
        public Entry setLabel(String value)
        {
            if (value == null)
            {
                throw null;
            }
            label = value;
            presenceBits |= 0x8;
            return this;

        }

        public Entry setNote(String value)
        {
            if (value == null)
            {
                throw null;
            }
            note = value;
            presenceBits |= 0x10;
            return this;

        }

        public Entry setSubtitle(String value)
        {
            if (value == null)
            {
                throw null;
            }
            subtitle = value;
            presenceBits |= 0x2;
            return this;

        }

        public Entry setSummary(String value)
        {
            if (value == null)
            {
                throw null;
            }
            summary = value;
            presenceBits |= 0x4;
            return this;

        }

        /**
         * Sets bit 0x1. An empty string still counts as set and is written as tag 10 with a zero
         * length.
         */
        public Entry setTitle(String value)
        {
            if (value == null)
            {
                throw null;
            }
            title = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with no fields of its own. mergeFrom skips every field it meets, and the class
     * overrides neither computeSerializedSize nor writeTo, leaving both to MessageNano.
     */
    public static final class Placeholder extends MessageNano
    {

        public static Placeholder parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Placeholder(), data);
        }

        private static volatile Placeholder[] emptyCache;

        public static Placeholder[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Placeholder[0];
                    }
                }
            }
            return emptyCache;
        }

        public Placeholder()
        {
            clear();
        }

        /**
         * There are no fields to reset, so only cachedSize is marked as not yet computed.
         */
        public Placeholder clear()
        {
            cachedSize = -1;
            return this;
        }

        /**
         * Every nonzero tag reaches the default branch, so the whole input is skipped field by
         * field and nothing from it is kept.
         */
        @Override
        public Placeholder mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                }
            }
        }

        public static Placeholder parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Placeholder().mergeFrom(input);
        }
    }

    /**
     * Message with one optional string, field 1 (tag 10), recorded by bit 0x1.
     */
    public static final class NoteText extends MessageNano
    {

        public static NoteText parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new NoteText(), data);
        }

        private static volatile NoteText[] emptyCache;

        private String text;

        public static NoteText[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new NoteText[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public NoteText()
        {
            clear();
        }

        /**
         * Resets text to "" and clears bit 0x1, so getText after a reset returns an empty string,
         * not null.
         */
        public NoteText clear()
        {
            presenceBits = 0;
            text = "";
            cachedSize = -1;
            return this;
        }

        public NoteText clearText()
        {
            text = "";
            presenceBits &= ~0x1;
            return this;

        }

        public String getText()
        {
            return text;
        }

        public boolean hasText()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public NoteText mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is (1 << 3) | 2. Each such record replaces text, so with two in the
                    // input the second wins.
                    case 10: // field 1
                    {
                        text = input.readString();
                        presenceBits |= 0x1;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            // Example: text "hello" costs 1 tag + 1 length + 5 bytes = 7. A string of 128 UTF-8
            // bytes or more needs a two-byte length prefix.
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, text);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeString(1, text);
            }
            super.writeTo(output);

        }

        public static NoteText parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new NoteText().mergeFrom(input);
        }

        /**
         * Null is refused before anything changes; any other string, "" included, is stored and
         * sets bit 0x1.
         */
        public NoteText setText(String value)
        {
            if (value == null)
            {
                throw null;
            }
            text = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with one optional bool, field 1 (tag 8), recorded by bit 0x1.
     */
    public static final class Toggle extends MessageNano
    {

        public static Toggle parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Toggle(), data);
        }

        private static volatile Toggle[] emptyCache;

        private boolean enabled;

        public static Toggle[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Toggle[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Toggle()
        {
            clear();
        }

        public Toggle clear()
        {
            presenceBits = 0;
            enabled = false;
            cachedSize = -1;
            return this;
        }

        public Toggle clearEnabled()
        {
            enabled = false;
            presenceBits &= ~0x1;
            return this;

        }

        /**
         * Returns false both when unset and when set to false; hasEnabled() separates the two
         * cases.
         */
        public boolean getEnabled()
        {
            return enabled;
        }

        public boolean hasEnabled()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public Toggle mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // readBool treats any nonzero varint as true, so a wire value of 2 reads
                        // back as true.
                        enabled = input.readBool();
                        presenceBits |= 0x1;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                // A bool always takes 2 bytes here, 1 tag byte and 1 value byte, whether it is
                // true or false.
                size += CodedOutputByteBufferNano.computeBoolSize(1, enabled);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeBool(1, enabled);
            }
            super.writeTo(output);

        }

        public static Toggle parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Toggle().mergeFrom(input);
        }

        /**
         * setEnabled(false) still sets bit 0x1, so false is written out explicitly rather than
         * left off the wire.
         */
        public Toggle setEnabled(boolean value)
        {
            enabled = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with one optional int32 field 1, mode, which mergeFrom limits to MODE_0 or MODE_1;
     * bit 0x1 records it.
     */
    public static final class ModeChoice extends MessageNano
    {

        /**
         * Source-retention marker; it leaves no trace in the compiled class.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ModeTag
        {
        }

        public static final int MODE_0 = 0;
        public static final int MODE_1 = 1;

        public static ModeChoice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new ModeChoice(), data);
        }

        private static volatile ModeChoice[] emptyCache;

        private int mode;

        public static ModeChoice[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new ModeChoice[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public ModeChoice()
        {
            clear();
        }

        /**
         * mode resets to MODE_0, the same 0 that setMode(0) stores, so hasMode() is the only way
         * to tell an unset mode from 0.
         */
        public ModeChoice clear()
        {
            presenceBits = 0;
            mode = MODE_0;
            cachedSize = -1;
            return this;
        }

        public ModeChoice clearMode()
        {
            mode = MODE_0;
            presenceBits &= ~0x1;
            return this;

        }

        public int getMode()
        {
            return mode;
        }

        public boolean hasMode()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public ModeChoice mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // The int32 is consumed before the check, so a rejected value does not
                        // disturb the following tag.
                        int value = input.readInt32();
                        switch (value)
                        {
                            // Only 0 and 1 are kept. A wire value of 2 or -1 takes the default
                            // path, and mode keeps its earlier value and bit.
                            case MODE_0:
                            case MODE_1:
                                mode = value;
                                presenceBits |= 0x1;
                                break;
                            default:
                            {
                                // continue skips the store and goes straight to the next readTag.
                                continue;
                            }
                        }
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                // Example: mode 1 costs 2 bytes, 1 tag and 1 value byte.
                size += CodedOutputByteBufferNano.computeInt32Size(1, mode);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeInt32(1, mode);
            }
            super.writeTo(output);

        }

        public static ModeChoice parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new ModeChoice().mergeFrom(input);
        }

        /**
         * No range check here: a value other than 0 or 1 is written out but dropped by mergeFrom
         * when read back.
         */
        public ModeChoice setMode(int value)
        {
            mode = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with an int32 count in field 1 (bit 0x1) and a bool active in field 2 (bit 0x2).
     */
    public static final class Counter extends MessageNano
    {

        public static Counter parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Counter(), data);
        }

        private static volatile Counter[] emptyCache;

        private int count;

        private boolean active;

        public static Counter[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Counter[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Counter()
        {
            clear();
        }

        /**
         * Resets count to 0 and active to false and clears both bits, so neither field is written
         * until set again.
         */
        public Counter clear()
        {
            presenceBits = 0;
            count = 0;
            active = false;
            cachedSize = -1;
            return this;
        }

        public Counter clearActive()
        {
            active = false;
            presenceBits &= ~0x2;
            return this;

        }

        public Counter clearCount()
        {
            count = 0;
            presenceBits &= ~0x1;
            return this;

        }

        public boolean getActive()
        {
            return active;
        }

        public int getCount()
        {
            return count;
        }

        public boolean hasActive()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasCount()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public Counter mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is (1 << 3) | 0 and tag 16 is (2 << 3) | 0; both fields are plain
                    // varints.
                    case 8: // field 1
                    {
                        // readInt32 reads a varint and keeps its low 32 bits, so a sign-extended
                        // negative comes back as the same negative int.
                        count = input.readInt32();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 16: // field 2
                    {
                        active = input.readBool();
                        presenceBits |= 0x2;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                // Example: count 1 costs 2 bytes, count 200 costs 3, and any negative count costs
                // 11, because int32 negatives are sign-extended to ten varint bytes.
                size += CodedOutputByteBufferNano.computeInt32Size(1, count);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(2, active);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeInt32(1, count);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeBool(2, active);
            }
            super.writeTo(output);

        }

        public static Counter parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Counter().mergeFrom(input);
        }

        public Counter setActive(boolean value)
        {
            active = value;
            presenceBits |= 0x2;
            return this;

        }

        /**
         * Any int is accepted and bit 0x1 is set, so even 0 is written once set.
         */
        public Counter setCount(int value)
        {
            count = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with one optional string, field 1 (tag 10), bit 0x1; its wire layout matches
     * NoteText.
     */
    public static final class Label extends MessageNano
    {

        public static Label parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Label(), data);
        }

        private static volatile Label[] emptyCache;

        private String text;

        public static Label[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Label[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Label()
        {
            clear();
        }

        /**
         * Resets text to "" and clears the bit; cachedSize -1 forces the next size query to
         * recompute.
         */
        public Label clear()
        {
            presenceBits = 0;
            text = "";
            cachedSize = -1;
            return this;
        }

        public Label clearText()
        {
            text = "";
            presenceBits &= ~0x1;
            return this;

        }

        public String getText()
        {
            return text;
        }

        public boolean hasText()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public Label mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 10: // field 1
                    {
                        // A later tag-10 record replaces the earlier text rather than joining it.
                        text = input.readString();
                        presenceBits |= 0x1;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                // Example: text "ab" costs 1 tag + 1 length + 2 bytes = 4.
                size += CodedOutputByteBufferNano.computeStringSize(1, text);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeString(1, text);
            }
            super.writeTo(output);

        }

        public static Label parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Label().mergeFrom(input);
        }

        /**
         * Null is refused with NullPointerException and leaves text and its bit as they were.
         */
        public Label setText(String value)
        {
            if (value == null)
            {
                throw null;
            }
            text = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with a string name (field 1, bit 0x1), a bool expanded (field 2, bit 0x2) and a
     * repeated field 3 of GroupMember records held in the public members array, which has no
     * presence bit.
     */
    public static final class GroupRecord extends MessageNano
    {

        public static GroupRecord parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new GroupRecord(), data);
        }

        private static volatile GroupRecord[] emptyCache;

        private String name;

        private boolean expanded;

        /**
         * Public and mutable; a null array or a null slot is skipped when sizing and writing.
         */
        public GroupMember[] members;

        public static GroupRecord[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new GroupRecord[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public GroupRecord()
        {
            clear();
        }

        /**
         * members points at GroupMember's shared empty array, not null, so code that reads
         * members.length after clear() needs no null check.
         */
        public GroupRecord clear()
        {
            presenceBits = 0;
            name = "";
            expanded = false;
            members = GroupMember.emptyArray();
            cachedSize = -1;
            return this;
        }

        public GroupRecord clearExpanded()
        {
            expanded = false;
            presenceBits &= ~0x2;
            return this;

        }

        public GroupRecord clearName()
        {
            name = "";
            presenceBits &= ~0x1;
            return this;

        }

        public boolean getExpanded()
        {
            return expanded;
        }

        public String getName()
        {
            return name;
        }

        public boolean hasExpanded()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasName()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public GroupRecord mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1, length-delimited; tag 16 below is field 2 as a varint.
                    case 10: // field 1
                    {
                        name = input.readString();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 16: // field 2
                    {
                        expanded = input.readBool();
                        presenceBits |= 0x2;
                        break;
                    }
                    // Tag 26 is (3 << 3) | 2, field 3 length-delimited, one GroupMember per
                    // record.
                    case 26: // field 3
                    {
                        // Counts the run of consecutive tag-26 records, starting with the one just
                        // read, then rewinds, so at least one member is added.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int oldCount = (members == null) ? 0 : members.length;
                        // Old members stay at the front. A run of 2 records parsed into a record
                        // that already holds 1 member gives an array of 3.
                        GroupMember[] newMembers = new GroupMember[arrayLength + oldCount];
                        if (oldCount != 0)
                        {
                            System.arraycopy(members, 0, newMembers, 0, oldCount);
                        }
                        // Reads every new member but the last, then consumes the next tag 26 with
                        // readTag; in the 1 + 2 example it fills index 1 only.
                        for (; oldCount < newMembers.length - 1; ++oldCount)
                        {
                            newMembers[oldCount] = new GroupMember();
                            input.readMessage(newMembers[oldCount]);
                            input.readTag();
                        }
                        // Last member of the run, read with no readTag afterwards, so the next
                        // field's tag is left for the main loop.
                        newMembers[oldCount] = new GroupMember();
                        input.readMessage(newMembers[oldCount]);
                        // members is replaced only after every record in the run has parsed.
                        members = newMembers;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, name);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(2, expanded);
            }
            // Members are sized after fields 1 and 2, in the same position where writeTo emits
            // them; each non-null member adds its tag byte, length prefix and size.
            if (members != null && members.length > 0)
            {
                for (int i = 0; i < members.length; ++i)
                {
                    GroupMember element = members[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeString(1, name);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeBool(2, expanded);
            }
            // Each non-null member becomes its own field-3 record; null slots are skipped as in
            // computeSerializedSize.
            if (members != null && members.length > 0)
            {
                for (int i = 0; i < members.length; ++i)
                {
                    GroupMember element = members[i];
                    if (element != null)
                    {
                        output.writeMessage(3, element);
                    }
                }
            }
            super.writeTo(output);

        }

        public static GroupRecord parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new GroupRecord().mergeFrom(input);
        }

        /**
         * setExpanded(false) still sets bit 0x2, so false is written rather than omitted.
         */
        public GroupRecord setExpanded(boolean value)
        {
            expanded = value;
            presenceBits |= 0x2;
            return this;

        }

        public GroupRecord setName(String value)
        {
            if (value == null)
            {
                throw null;
            }
            name = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with two optional strings, key in field 1 (bit 0x1) and value in field 2 (bit 0x2);
     * it is the element type of GroupRecord.members.
     */
    public static final class GroupMember extends MessageNano
    {

        public static GroupMember parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new GroupMember(), data);
        }

        private static volatile GroupMember[] emptyCache;

        private String key;

        private String value;

        public static GroupMember[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new GroupMember[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public GroupMember()
        {
            clear();
        }

        /**
         * Both strings go back to "" and both bits are cleared.
         */
        public GroupMember clear()
        {
            presenceBits = 0;
            key = "";
            value = "";
            cachedSize = -1;
            return this;
        }

        public GroupMember clearKey()
        {
            key = "";
            presenceBits &= ~0x1;
            return this;

        }

        public GroupMember clearValue()
        {
            value = "";
            presenceBits &= ~0x2;
            return this;

        }

        public String getKey()
        {
            return key;
        }

        public String getValue()
        {
            return value;
        }

        public boolean hasKey()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasValue()
        {
            return (presenceBits & 0x2) != 0;
        }

        @Override
        public GroupMember mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is key (field 1) and tag 18 is value (field 2), both
                    // length-delimited.
                    case 10: // field 1
                    {
                        key = input.readString();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 18: // field 2
                    {
                        value = input.readString();
                        presenceBits |= 0x2;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                // Example: key "k" and value "vv" give (1 + 1 + 1) + (1 + 1 + 2) = 7 bytes.
                size += CodedOutputByteBufferNano.computeStringSize(1, key);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(2, value);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeString(1, key);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeString(2, value);
            }
            super.writeTo(output);

        }

        public static GroupMember parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new GroupMember().mergeFrom(input);
        }

        public GroupMember setKey(String value)
        {
            if (value == null)
            {
                throw null;
            }
            key = value;
            presenceBits |= 0x1;
            return this;

        }

        /**
         * The parameter hides the field, so this.value is used below; null is refused before
         * anything changes.
         */
        public GroupMember setValue(String value)
        {
            if (value == null)
            {
                throw null;
            }
            this.value = value;
            presenceBits |= 0x2;
            return this;

        }
    }

    /**
     * Message with one optional bool, field 1 (tag 8), recorded by bit 0x1.
     */
    public static final class Flag extends MessageNano
    {

        public static Flag parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Flag(), data);
        }

        private static volatile Flag[] emptyCache;

        private boolean active;

        public static Flag[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Flag[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Flag()
        {
            clear();
        }

        public Flag clear()
        {
            presenceBits = 0;
            active = false;
            cachedSize = -1;
            return this;
        }

        public Flag clearActive()
        {
            active = false;
            presenceBits &= ~0x1;
            return this;

        }

        public boolean getActive()
        {
            return active;
        }

        public boolean hasActive()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public Flag mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // Any nonzero varint reads as true; a second tag-8 record overrides the
                        // first.
                        active = input.readBool();
                        presenceBits |= 0x1;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                // Always 2 bytes when present: the tag and one value byte.
                size += CodedOutputByteBufferNano.computeBoolSize(1, active);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeBool(1, active);
            }
            super.writeTo(output);

        }

        public static Flag parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Flag().mergeFrom(input);
        }

        /**
         * Stores the value and sets bit 0x1, so false set here is still written out.
         */
        public Flag setActive(boolean value)
        {
            active = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with a bool active in field 1 (bit 0x1) and a string name in field 2 (bit 0x2).
     */
    public static final class NamedFlag extends MessageNano
    {

        public static NamedFlag parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new NamedFlag(), data);
        }

        private static volatile NamedFlag[] emptyCache;

        private boolean active;

        private String name;

        public static NamedFlag[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new NamedFlag[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public NamedFlag()
        {
            clear();
        }

        /**
         * Resets both fields and bits so that an instance can be reused for a new parse.
         */
        public NamedFlag clear()
        {
            presenceBits = 0;
            active = false;
            name = "";
            cachedSize = -1;
            return this;
        }

        public NamedFlag clearActive()
        {
            active = false;
            presenceBits &= ~0x1;
            return this;

        }

        public NamedFlag clearName()
        {
            name = "";
            presenceBits &= ~0x2;
            return this;

        }

        public boolean getActive()
        {
            return active;
        }

        public String getName()
        {
            return name;
        }

        public boolean hasActive()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasName()
        {
            return (presenceBits & 0x2) != 0;
        }

        @Override
        public NamedFlag mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1 as a varint; tag 18 below is field 2, length-delimited.
                    case 8: // field 1
                    {
                        active = input.readBool();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 18: // field 2
                    {
                        name = input.readString();
                        presenceBits |= 0x2;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            // Example: active true and name "x" give 2 + 3 = 5 bytes.
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(1, active);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(2, name);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeBool(1, active);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeString(2, name);
            }
            super.writeTo(output);

        }

        public static NamedFlag parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new NamedFlag().mergeFrom(input);
        }

        public NamedFlag setActive(boolean value)
        {
            active = value;
            presenceBits |= 0x1;
            return this;

        }

        /**
         * Null is refused with NullPointerException; "" is accepted and marks the name present.
         */
        public NamedFlag setName(String value)
        {
            if (value == null)
            {
                throw null;
            }
            name = value;
            presenceBits |= 0x2;
            return this;

        }
    }

    /**
     * Message with eleven optional fields: bools flagA and flagB as fields 1 and 2, an int32 count
     * as field 3, and bools flagC to flagJ as fields 4 to 11. Field N owns presence bit 1 << (N -
     * 1), so with every field set presenceBits is 0x7FF.
     */
    public static final class FlagBundle extends MessageNano
    {

        public static FlagBundle parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new FlagBundle(), data);
        }

        private static volatile FlagBundle[] emptyCache;

        private boolean flagA;

        private boolean flagB;

        /**
         * Field 3, the only int32 in the bundle. Its presence bit is 0x4, which is why flagC's bit
         * is 0x8.
         */
        private int count;

        private boolean flagC;

        private boolean flagD;

        private boolean flagE;

        private boolean flagF;

        private boolean flagG;

        private boolean flagH;

        private boolean flagI;

        private boolean flagJ;

        public static FlagBundle[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new FlagBundle[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public FlagBundle()
        {
            clear();
        }

        /**
         * Every flag goes to false, count to 0, and all eleven bits are cleared.
         */
        public FlagBundle clear()
        {
            presenceBits = 0;
            flagA = false;
            flagB = false;
            count = 0;
            flagC = false;
            flagD = false;
            flagE = false;
            flagF = false;
            flagG = false;
            flagH = false;
            flagI = false;
            flagJ = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Clears bit 0x4 only; the flag bits on either side are untouched.
         */
        public FlagBundle clearCount()
        {
            count = 0;
            presenceBits &= ~0x4;
            return this;

        }

        public FlagBundle clearFlagA()
        {
            flagA = false;
            presenceBits &= ~0x1;
            return this;

        }

        public FlagBundle clearFlagB()
        {
            flagB = false;
            presenceBits &= ~0x2;
            return this;

        }

        public FlagBundle clearFlagC()
        {
            flagC = false;
            presenceBits &= ~0x8;
            return this;

        }

        public FlagBundle clearFlagD()
        {
            flagD = false;
            presenceBits &= ~0x10;
            return this;

        }

        public FlagBundle clearFlagE()
        {
            flagE = false;
            presenceBits &= ~0x20;
            return this;

        }

        public FlagBundle clearFlagF()
        {
            flagF = false;
            presenceBits &= ~0x40;
            return this;

        }

        public FlagBundle clearFlagG()
        {
            flagG = false;
            presenceBits &= ~0x80;
            return this;

        }

        public FlagBundle clearFlagH()
        {
            flagH = false;
            presenceBits &= ~0x100;
            return this;

        }

        public FlagBundle clearFlagI()
        {
            flagI = false;
            presenceBits &= ~0x200;
            return this;

        }

        /**
         * Bit 0x400 is 1 << 10, the bit for field 11.
         */
        public FlagBundle clearFlagJ()
        {
            flagJ = false;
            presenceBits &= ~0x400;
            return this;

        }

        public int getCount()
        {
            return count;
        }

        public boolean getFlagA()
        {
            return flagA;
        }

        public boolean getFlagB()
        {
            return flagB;
        }

        public boolean getFlagC()
        {
            return flagC;
        }

        public boolean getFlagD()
        {
            return flagD;
        }

        public boolean getFlagE()
        {
            return flagE;
        }

        public boolean getFlagF()
        {
            return flagF;
        }

        public boolean getFlagG()
        {
            return flagG;
        }

        public boolean getFlagH()
        {
            return flagH;
        }

        public boolean getFlagI()
        {
            return flagI;
        }

        public boolean getFlagJ()
        {
            return flagJ;
        }

        public boolean hasCount()
        {
            return (presenceBits & 0x4) != 0;
        }

        public boolean hasFlagA()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasFlagB()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasFlagC()
        {
            return (presenceBits & 0x8) != 0;
        }

        public boolean hasFlagD()
        {
            return (presenceBits & 0x10) != 0;
        }

        public boolean hasFlagE()
        {
            return (presenceBits & 0x20) != 0;
        }

        public boolean hasFlagF()
        {
            return (presenceBits & 0x40) != 0;
        }

        public boolean hasFlagG()
        {
            return (presenceBits & 0x80) != 0;
        }

        public boolean hasFlagH()
        {
            return (presenceBits & 0x100) != 0;
        }

        public boolean hasFlagI()
        {
            return (presenceBits & 0x200) != 0;
        }

        public boolean hasFlagJ()
        {
            return (presenceBits & 0x400) != 0;
        }

        /**
         * Every tag here is a varint: field N arrives as tag N * 8, from 8 for field 1 up to 88
         * for field 11.
         */
        @Override
        public FlagBundle mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        flagA = input.readBool();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 16: // field 2
                    {
                        flagB = input.readBool();
                        presenceBits |= 0x2;
                        break;
                    }
                    // Field 3 is read as an int32, not a bool, so its whole value is kept.
                    case 24: // field 3
                    {
                        count = input.readInt32();
                        presenceBits |= 0x4;
                        break;
                    }
                    case 32: // field 4
                    {
                        flagC = input.readBool();
                        presenceBits |= 0x8;
                        break;
                    }
                    case 40: // field 5
                    {
                        flagD = input.readBool();
                        presenceBits |= 0x10;
                        break;
                    }
                    case 48: // field 6
                    {
                        flagE = input.readBool();
                        presenceBits |= 0x20;
                        break;
                    }
                    case 56: // field 7
                    {
                        flagF = input.readBool();
                        presenceBits |= 0x40;
                        break;
                    }
                    case 64: // field 8
                    {
                        flagG = input.readBool();
                        presenceBits |= 0x80;
                        break;
                    }
                    case 72: // field 9
                    {
                        flagH = input.readBool();
                        presenceBits |= 0x100;
                        break;
                    }
                    case 80: // field 10
                    {
                        flagI = input.readBool();
                        presenceBits |= 0x200;
                        break;
                    }
                    // Tag 88 is (11 << 3) | 0, the highest tag in this message and still a single
                    // byte.
                    case 88: // field 11
                    {
                        flagJ = input.readBool();
                        presenceBits |= 0x400;
                        break;
                    }
                }
            }
        }

        /**
         * Example: all eleven fields set with count 1 give ten bools at 2 bytes each plus 2 bytes
         * for the count, 22 bytes in all.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(1, flagA);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(2, flagB);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(3, count);
            }
            if ((presenceBits & 0x8) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(4, flagC);
            }
            if ((presenceBits & 0x10) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(5, flagD);
            }
            if ((presenceBits & 0x20) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(6, flagE);
            }
            if ((presenceBits & 0x40) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(7, flagF);
            }
            if ((presenceBits & 0x80) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(8, flagG);
            }
            if ((presenceBits & 0x100) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(9, flagH);
            }
            if ((presenceBits & 0x200) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(10, flagI);
            }
            if ((presenceBits & 0x400) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(11, flagJ);
            }
            return size;
        }

        /**
         * Writes fields 1 to 11 in number order under the same bit tests as computeSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeBool(1, flagA);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeBool(2, flagB);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeInt32(3, count);
            }
            if ((presenceBits & 0x8) != 0) // field 4
            {
                output.writeBool(4, flagC);
            }
            if ((presenceBits & 0x10) != 0) // field 5
            {
                output.writeBool(5, flagD);
            }
            if ((presenceBits & 0x20) != 0) // field 6
            {
                output.writeBool(6, flagE);
            }
            if ((presenceBits & 0x40) != 0) // field 7
            {
                output.writeBool(7, flagF);
            }
            if ((presenceBits & 0x80) != 0) // field 8
            {
                output.writeBool(8, flagG);
            }
            if ((presenceBits & 0x100) != 0) // field 9
            {
                output.writeBool(9, flagH);
            }
            if ((presenceBits & 0x200) != 0) // field 10
            {
                output.writeBool(10, flagI);
            }
            if ((presenceBits & 0x400) != 0) // field 11
            {
                output.writeBool(11, flagJ);
            }
            super.writeTo(output);

        }

        public static FlagBundle parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new FlagBundle().mergeFrom(input);
        }

        /**
         * Any int is accepted; a negative count costs 11 bytes when written.
         */
        public FlagBundle setCount(int value)
        {
            count = value;
            presenceBits |= 0x4;
            return this;

        }

        public FlagBundle setFlagA(boolean value)
        {
            flagA = value;
            presenceBits |= 0x1;
            return this;

        }

        public FlagBundle setFlagB(boolean value)
        {
            flagB = value;
            presenceBits |= 0x2;
            return this;

        }

        public FlagBundle setFlagC(boolean value)
        {
            flagC = value;
            presenceBits |= 0x8;
            return this;

        }

        public FlagBundle setFlagD(boolean value)
        {
            flagD = value;
            presenceBits |= 0x10;
            return this;

        }

        public FlagBundle setFlagE(boolean value)
        {
            flagE = value;
            presenceBits |= 0x20;
            return this;

        }

        public FlagBundle setFlagF(boolean value)
        {
            flagF = value;
            presenceBits |= 0x40;
            return this;

        }

        public FlagBundle setFlagG(boolean value)
        {
            flagG = value;
            presenceBits |= 0x80;
            return this;

        }

        public FlagBundle setFlagH(boolean value)
        {
            flagH = value;
            presenceBits |= 0x100;
            return this;

        }

        public FlagBundle setFlagI(boolean value)
        {
            flagI = value;
            presenceBits |= 0x200;
            return this;

        }

        /**
         * Sets bit 0x400, the highest bit this message uses.
         */
        public FlagBundle setFlagJ(boolean value)
        {
            flagJ = value;
            presenceBits |= 0x400;
            return this;

        }
    }

    /**
     * Message with six optional bools, flagA to flagF as fields 1 to 6, with presence bits 0x1 to
     * 0x20 and varint tags 8 to 48.
     */
    public static final class SwitchSet extends MessageNano
    {

        public static SwitchSet parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new SwitchSet(), data);
        }

        private static volatile SwitchSet[] emptyCache;

        private boolean flagA;

        private boolean flagB;

        private boolean flagC;

        private boolean flagD;

        private boolean flagE;

        private boolean flagF;

        public static SwitchSet[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new SwitchSet[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public SwitchSet()
        {
            clear();
        }

        /**
         * All six flags go to false and presenceBits to 0.
         */
        public SwitchSet clear()
        {
            presenceBits = 0;
            flagA = false;
            flagB = false;
            flagC = false;
            flagD = false;
            flagE = false;
            flagF = false;
            cachedSize = -1;
            return this;
        }

        public SwitchSet clearFlagA()
        {
            flagA = false;
            presenceBits &= ~0x1;
            return this;

        }

        public SwitchSet clearFlagB()
        {
            flagB = false;
            presenceBits &= ~0x2;
            return this;

        }

        public SwitchSet clearFlagC()
        {
            flagC = false;
            presenceBits &= ~0x4;
            return this;

        }

        public SwitchSet clearFlagD()
        {
            flagD = false;
            presenceBits &= ~0x8;
            return this;

        }

        public SwitchSet clearFlagE()
        {
            flagE = false;
            presenceBits &= ~0x10;
            return this;

        }

        public SwitchSet clearFlagF()
        {
            flagF = false;
            presenceBits &= ~0x20;
            return this;

        }

        public boolean getFlagA()
        {
            return flagA;
        }

        public boolean getFlagB()
        {
            return flagB;
        }

        public boolean getFlagC()
        {
            return flagC;
        }

        public boolean getFlagD()
        {
            return flagD;
        }

        public boolean getFlagE()
        {
            return flagE;
        }

        public boolean getFlagF()
        {
            return flagF;
        }

        public boolean hasFlagA()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasFlagB()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasFlagC()
        {
            return (presenceBits & 0x4) != 0;
        }

        public boolean hasFlagD()
        {
            return (presenceBits & 0x8) != 0;
        }

        public boolean hasFlagE()
        {
            return (presenceBits & 0x10) != 0;
        }

        public boolean hasFlagF()
        {
            return (presenceBits & 0x20) != 0;
        }

        /**
         * A field that appears twice keeps the later value, and any nonzero varint reads as true.
         */
        @Override
        public SwitchSet mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        flagA = input.readBool();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 16: // field 2
                    {
                        flagB = input.readBool();
                        presenceBits |= 0x2;
                        break;
                    }
                    case 24: // field 3
                    {
                        flagC = input.readBool();
                        presenceBits |= 0x4;
                        break;
                    }
                    case 32: // field 4
                    {
                        flagD = input.readBool();
                        presenceBits |= 0x8;
                        break;
                    }
                    case 40: // field 5
                    {
                        flagE = input.readBool();
                        presenceBits |= 0x10;
                        break;
                    }
                    case 48: // field 6
                    {
                        flagF = input.readBool();
                        presenceBits |= 0x20;
                        break;
                    }
                }
            }
        }

        /**
         * Each present flag adds exactly 2 bytes, so the size is twice the number of set bits; all
         * six set gives 12.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(1, flagA);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(2, flagB);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(3, flagC);
            }
            if ((presenceBits & 0x8) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(4, flagD);
            }
            if ((presenceBits & 0x10) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(5, flagE);
            }
            if ((presenceBits & 0x20) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(6, flagF);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeBool(1, flagA);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeBool(2, flagB);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeBool(3, flagC);
            }
            if ((presenceBits & 0x8) != 0) // field 4
            {
                output.writeBool(4, flagD);
            }
            if ((presenceBits & 0x10) != 0) // field 5
            {
                output.writeBool(5, flagE);
            }
            if ((presenceBits & 0x20) != 0) // field 6
            {
                output.writeBool(6, flagF);
            }
            super.writeTo(output);

        }

        public static SwitchSet parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new SwitchSet().mergeFrom(input);
        }

        public SwitchSet setFlagA(boolean value)
        {
            flagA = value;
            presenceBits |= 0x1;
            return this;

        }

        public SwitchSet setFlagB(boolean value)
        {
            flagB = value;
            presenceBits |= 0x2;
            return this;

        }

        public SwitchSet setFlagC(boolean value)
        {
            flagC = value;
            presenceBits |= 0x4;
            return this;

        }

        public SwitchSet setFlagD(boolean value)
        {
            flagD = value;
            presenceBits |= 0x8;
            return this;

        }

        public SwitchSet setFlagE(boolean value)
        {
            flagE = value;
            presenceBits |= 0x10;
            return this;

        }

        /**
         * Sets bit 0x20, the bit for field 6.
         */
        public SwitchSet setFlagF(boolean value)
        {
            flagF = value;
            presenceBits |= 0x20;
            return this;

        }
    }

    /**
     * Message with one optional int32 field 1, level, recorded by bit 0x1. The LEVEL constants
     * name 0 to 2, but mergeFrom stores whatever int32 arrives.
     */
    public static final class KindChoice extends MessageNano
    {

        @Retention(RetentionPolicy.SOURCE)
        public @interface LevelTag
        {
        }

        public static final int LEVEL_0 = 0;
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;

        public static KindChoice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new KindChoice(), data);
        }

        private static volatile KindChoice[] emptyCache;

        private int level;

        public static KindChoice[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new KindChoice[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public KindChoice()
        {
            clear();
        }

        /**
         * level resets to LEVEL_0, which is also what an explicit setLevel(0) stores; hasLevel()
         * separates the two.
         */
        public KindChoice clear()
        {
            presenceBits = 0;
            level = LEVEL_0;
            cachedSize = -1;
            return this;
        }

        public KindChoice clearLevel()
        {
            level = LEVEL_0;
            presenceBits &= ~0x1;
            return this;

        }

        public int getLevel()
        {
            return level;
        }

        public boolean hasLevel()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public KindChoice mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // Stored without a check against the LEVEL constants, so a parsed 7 is
                        // kept and reported by hasLevel().
                        level = input.readInt32();
                        presenceBits |= 0x1;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                // Example: level 2 costs 2 bytes, while -1 costs 11.
                size += CodedOutputByteBufferNano.computeInt32Size(1, level);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeInt32(1, level);
            }
            super.writeTo(output);

        }

        public static KindChoice parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new KindChoice().mergeFrom(input);
        }

        /**
         * Any int is stored and bit 0x1 set.
         */
        public KindChoice setLevel(int value)
        {
            level = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with one optional bool, field 1 (tag 8), recorded by bit 0x1.
     */
    public static final class Activation extends MessageNano
    {

        public static Activation parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Activation(), data);
        }

        private static volatile Activation[] emptyCache;

        private boolean active;

        public static Activation[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Activation[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Activation()
        {
            clear();
        }

        public Activation clear()
        {
            presenceBits = 0;
            active = false;
            cachedSize = -1;
            return this;
        }

        public Activation clearActive()
        {
            active = false;
            presenceBits &= ~0x1;
            return this;

        }

        public boolean getActive()
        {
            return active;
        }

        public boolean hasActive()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public Activation mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // Any nonzero varint reads as true.
                        active = input.readBool();
                        presenceBits |= 0x1;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(1, active);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeBool(1, active);
            }
            super.writeTo(output);

        }

        public static Activation parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Activation().mergeFrom(input);
        }

        /**
         * Stores the value and sets bit 0x1, so an explicit false is also written.
         */
        public Activation setActive(boolean value)
        {
            active = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with an int32 count in field 1 (bit 0x1), an int32 mode in field 2 (bit 0x2) that
     * mergeFrom limits to MODE_0 to MODE_3, and a bool flag in field 3 (bit 0x4).
     */
    public static final class CountRecord extends MessageNano
    {

        @Retention(RetentionPolicy.SOURCE)
        public @interface CountTag
        {
        }

        /**
         * These MODE values belong to CountRecord alone and run from 0 to 3; ModeChoice has its
         * own MODE constants with only 0 and 1.
         */
        public static final int MODE_0 = 0;
        public static final int MODE_1 = 1;
        public static final int MODE_2 = 2;
        public static final int MODE_3 = 3;

        public static CountRecord parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new CountRecord(), data);
        }

        private static volatile CountRecord[] emptyCache;

        private int count;

        private int mode;

        private boolean flag;

        public static CountRecord[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new CountRecord[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public CountRecord()
        {
            clear();
        }

        /**
         * Resets all three fields and bits; mode returns to MODE_0.
         */
        public CountRecord clear()
        {
            presenceBits = 0;
            count = 0;
            mode = MODE_0;
            flag = false;
            cachedSize = -1;
            return this;
        }

        public CountRecord clearCount()
        {
            count = 0;
            presenceBits &= ~0x1;
            return this;

        }

        /**
         * Bit 0x4 marks flag because flag is field 3.
         */
        public CountRecord clearFlag()
        {
            flag = false;
            presenceBits &= ~0x4;
            return this;

        }

        public CountRecord clearMode()
        {
            mode = MODE_0;
            presenceBits &= ~0x2;
            return this;

        }

        public int getCount()
        {
            return count;
        }

        public boolean getFlag()
        {
            return flag;
        }

        public int getMode()
        {
            return mode;
        }

        public boolean hasCount()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasFlag()
        {
            return (presenceBits & 0x4) != 0;
        }

        public boolean hasMode()
        {
            return (presenceBits & 0x2) != 0;
        }

        @Override
        public CountRecord mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 is field 1, count, as a plain int32 with no range check.
                    case 8: // field 1
                    {
                        count = input.readInt32();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 16: // field 2
                    {
                        // Read before the check, so a rejected mode is still consumed from the
                        // input.
                        int value = input.readInt32();
                        switch (value)
                        {
                            // Values 0 to 3 are kept; 4 or a negative value leaves mode and bit
                            // 0x2 as they were.
                            case MODE_0:
                            case MODE_1:
                            case MODE_2:
                            case MODE_3:
                                mode = value;
                                presenceBits |= 0x2;
                                break;
                            default:
                            {
                                continue;
                            }
                        }
                        break;
                    }
                    // Tag 24 is (3 << 3) | 0, field 3 as a varint.
                    case 24: // field 3
                    {
                        flag = input.readBool();
                        presenceBits |= 0x4;
                        break;
                    }
                }
            }
        }

        /**
         * Example: count 5, mode 2 and flag true give 2 + 2 + 2 = 6 bytes.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(1, count);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(2, mode);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(3, flag);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeInt32(1, count);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeInt32(2, mode);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeBool(3, flag);
            }
            super.writeTo(output);

        }

        public static CountRecord parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new CountRecord().mergeFrom(input);
        }

        public CountRecord setCount(int value)
        {
            count = value;
            presenceBits |= 0x1;
            return this;

        }

        public CountRecord setFlag(boolean value)
        {
            flag = value;
            presenceBits |= 0x4;
            return this;

        }

        /**
         * No range check: a mode above 3 is written but dropped by mergeFrom on the way back in.
         */
        public CountRecord setMode(int value)
        {
            mode = value;
            presenceBits |= 0x2;
            return this;

        }
    }

    /**
     * Message with one optional bool, field 1 (tag 8), recorded by bit 0x1.
     */
    public static final class Visibility extends MessageNano
    {

        public static Visibility parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Visibility(), data);
        }

        private static volatile Visibility[] emptyCache;

        private boolean visible;

        public static Visibility[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Visibility[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Visibility()
        {
            clear();
        }

        public Visibility clear()
        {
            presenceBits = 0;
            visible = false;
            cachedSize = -1;
            return this;
        }

        public Visibility clearVisible()
        {
            visible = false;
            presenceBits &= ~0x1;
            return this;

        }

        public boolean getVisible()
        {
            return visible;
        }

        public boolean hasVisible()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public Visibility mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // A nonzero varint reads as true; a later record overrides an earlier one.
                        visible = input.readBool();
                        presenceBits |= 0x1;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(1, visible);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeBool(1, visible);
            }
            super.writeTo(output);

        }

        public static Visibility parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Visibility().mergeFrom(input);
        }

        /**
         * Sets bit 0x1, so visible is written even when false.
         */
        public Visibility setVisible(boolean value)
        {
            visible = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with one optional int32 field 1, level, recorded by bit 0x1.
     */
    public static final class Priority extends MessageNano
    {

        public static Priority parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Priority(), data);
        }

        private static volatile Priority[] emptyCache;

        private int level;

        public static Priority[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Priority[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Priority()
        {
            clear();
        }

        public Priority clear()
        {
            presenceBits = 0;
            level = 0;
            cachedSize = -1;
            return this;
        }

        public Priority clearLevel()
        {
            level = 0;
            presenceBits &= ~0x1;
            return this;

        }

        public int getLevel()
        {
            return level;
        }

        public boolean hasLevel()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public Priority mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // Any int32 is kept; there is no list of accepted values for this field.
                        level = input.readInt32();
                        presenceBits |= 0x1;
                        break;
                    }
                }
            }
        }

        /**
         * Example: level 100 costs 2 bytes, level 200 costs 3, and a negative level costs 11.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(1, level);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeInt32(1, level);
            }
            super.writeTo(output);

        }

        public static Priority parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Priority().mergeFrom(input);
        }

        /**
         * Stores any int and sets bit 0x1.
         */
        public Priority setLevel(int value)
        {
            level = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with one optional bool, field 1 (tag 8), recorded by bit 0x1.
     */
    public static final class Ready extends MessageNano
    {

        public static Ready parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Ready(), data);
        }

        private static volatile Ready[] emptyCache;

        private boolean ready;

        public static Ready[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Ready[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Ready()
        {
            clear();
        }

        public Ready clear()
        {
            presenceBits = 0;
            ready = false;
            cachedSize = -1;
            return this;
        }

        public Ready clearReady()
        {
            ready = false;
            presenceBits &= ~0x1;
            return this;

        }

        public boolean getReady()
        {
            return ready;
        }

        public boolean hasReady()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public Ready mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // Any nonzero varint reads as true.
                        ready = input.readBool();
                        presenceBits |= 0x1;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(1, ready);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeBool(1, ready);
            }
            super.writeTo(output);

        }

        public static Ready parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Ready().mergeFrom(input);
        }

        /**
         * Sets bit 0x1, so ready is written even when false.
         */
        public Ready setReady(boolean value)
        {
            ready = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with three optional int32 fields, each limited on parse to its own constants: size
     * (field 1, SIZE_0 to SIZE_5, bit 0x1), choice (field 2, CHOICE_0 to CHOICE_2, bit 0x2) and
     * option (field 3, OPTION_0 or OPTION_1, bit 0x4).
     */
    public static final class Settings extends MessageNano
    {

        @Retention(RetentionPolicy.SOURCE)
        public @interface SizeTag
        {
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface ChoiceTag
        {
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface OptionTag
        {
        }

        /**
         * Accepted values for field 1, 0 through 5; clear() uses SIZE_0.
         */
        public static final int SIZE_0 = 0;
        public static final int SIZE_1 = 1;
        public static final int SIZE_2 = 2;
        public static final int SIZE_3 = 3;
        public static final int SIZE_4 = 4;
        public static final int SIZE_5 = 5;

        public static final int CHOICE_0 = 0;
        public static final int CHOICE_1 = 1;
        public static final int CHOICE_2 = 2;

        public static final int OPTION_0 = 0;
        public static final int OPTION_1 = 1;

        public static Settings parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Settings(), data);
        }

        private static volatile Settings[] emptyCache;

        private int size;

        private int choice;

        private int option;

        public static Settings[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Settings[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Settings()
        {
            clear();
        }

        /**
         * Each field returns to its _0 constant, and all three bits are cleared.
         */
        public Settings clear()
        {
            presenceBits = 0;
            size = SIZE_0;
            choice = CHOICE_0;
            option = OPTION_0;
            cachedSize = -1;
            return this;
        }

        public Settings clearChoice()
        {
            choice = CHOICE_0;
            presenceBits &= ~0x2;
            return this;
        }

        public Settings clearOption()
        {
            option = OPTION_0;
            presenceBits &= ~0x4;
            return this;
        }

        public Settings clearSize()
        {
            size = SIZE_0;
            presenceBits &= ~0x1;
            return this;
        }

        public int getChoice()
        {
            return choice;
        }

        public int getOption()
        {
            return option;
        }

        public int getSize()
        {
            return size;
        }

        public boolean hasChoice()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasOption()
        {
            return (presenceBits & 0x4) != 0;
        }

        public boolean hasSize()
        {
            return (presenceBits & 0x1) != 0;
        }

        /**
         * Each of the three fields is read, checked against its list, and dropped through continue
         * when not listed. A dropped value does not clear an earlier accepted one.
         */
        @Override
        public Settings mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // Each case body sits in its own braces, which lets every case declare its
                        // own local named value.
                        int value = input.readInt32();
                        switch (value)
                        {
                            // 0 to 5 are kept; 6 is read and discarded.
                            case SIZE_0:
                            case SIZE_1:
                            case SIZE_2:
                            case SIZE_3:
                            case SIZE_4:
                            case SIZE_5:
                                size = value;
                                presenceBits |= 0x1;
                                break;
                            default:
                            {
                                continue;
                            }
                        }
                        break;
                    }
                    case 16: // field 2
                    {
                        int value = input.readInt32();
                        switch (value)
                        {
                            // 0 to 2 are kept for choice; 3 is read and discarded.
                            case CHOICE_0:
                            case CHOICE_1:
                            case CHOICE_2:
                                choice = value;
                                presenceBits |= 0x2;
                                break;
                            default:
                            {
                                continue;
                            }
                        }
                        break;
                    }
                    case 24: // field 3
                    {
                        int value = input.readInt32();
                        switch (value)
                        {
                            // Only 0 and 1 are kept for option.
                            case OPTION_0:
                            case OPTION_1:
                                option = value;
                                presenceBits |= 0x4;
                                break;
                            default:
                            {
                                continue;
                            }
                        }
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            // The local size hides the field of the same name for the rest of this method, so the
            // field is reached as this.size.
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                // this.size is the field; plain size here would be the running total.
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.size);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(2, choice);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(3, option);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                // No local named size exists in this method, so size here is the field.
                output.writeInt32(1, size);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeInt32(2, choice);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeInt32(3, option);
            }
            super.writeTo(output);

        }

        public static Settings parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Settings().mergeFrom(input);
        }

        /**
         * No range check: values outside 0 to 2 are written but dropped by mergeFrom.
         */
        public Settings setChoice(int value)
        {
            choice = value;
            presenceBits |= 0x2;
            return this;

        }

        public Settings setOption(int value)
        {
            option = value;
            presenceBits |= 0x4;
            return this;

        }

        /**
         * No range check: values outside 0 to 5 are written but dropped by mergeFrom.
         */
        public Settings setSize(int value)
        {
            size = value;
            presenceBits |= 0x1;
            return this;
        }
    }

    /**
     * Message with five optional strings as fields 1 to 5 (name, title, subtitle, caption, footer,
     * bits 0x1 to 0x10) and a bool pinned as field 6 (bit 0x20).
     */
    public static final class Profile extends MessageNano
    {

        public static Profile parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Profile(), data);
        }

        private static volatile Profile[] emptyCache;

        private String name;

        private String title;

        private String subtitle;

        private String caption;

        private String footer;

        private boolean pinned;

        public static Profile[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Profile[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Profile()
        {
            clear();
        }

        /**
         * Every string goes back to "", pinned to false, and all six bits are cleared.
         */
        public Profile clear()
        {
            presenceBits = 0;
            name = "";
            title = "";
            subtitle = "";
            caption = "";
            footer = "";
            pinned = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Bit 0x8 marks caption because caption is field 4.
         */
        public Profile clearCaption()
        {
            caption = "";
            presenceBits &= ~0x8;
            return this;

        }

        public Profile clearFooter()
        {
            footer = "";
            presenceBits &= ~0x10;
            return this;

        }

        public Profile clearName()
        {
            name = "";
            presenceBits &= ~0x1;
            return this;

        }

        /**
         * Clears bit 0x20, the bit for field 6.
         */
        public Profile clearPinned()
        {
            pinned = false;
            presenceBits &= ~0x20;
            return this;

        }

        public Profile clearSubtitle()
        {
            subtitle = "";
            presenceBits &= ~0x4;
            return this;

        }

        public Profile clearTitle()
        {
            title = "";
            presenceBits &= ~0x2;
            return this;

        }

        public String getCaption()
        {
            return caption;
        }

        public String getFooter()
        {
            return footer;
        }

        public String getName()
        {
            return name;
        }

        public boolean getPinned()
        {
            return pinned;
        }

        public String getSubtitle()
        {
            return subtitle;
        }

        public String getTitle()
        {
            return title;
        }

        public boolean hasCaption()
        {
            return (presenceBits & 0x8) != 0;
        }

        public boolean hasFooter()
        {
            return (presenceBits & 0x10) != 0;
        }

        public boolean hasName()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasPinned()
        {
            return (presenceBits & 0x20) != 0;
        }

        public boolean hasSubtitle()
        {
            return (presenceBits & 0x4) != 0;
        }

        public boolean hasTitle()
        {
            return (presenceBits & 0x2) != 0;
        }

        /**
         * Tags 10 to 42 in steps of 8 are the five length-delimited strings; tag 48 is the one
         * varint.
         */
        @Override
        public Profile mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 10: // field 1
                    {
                        name = input.readString();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 18: // field 2
                    {
                        title = input.readString();
                        presenceBits |= 0x2;
                        break;
                    }
                    case 26: // field 3
                    {
                        subtitle = input.readString();
                        presenceBits |= 0x4;
                        break;
                    }
                    case 34: // field 4
                    {
                        caption = input.readString();
                        presenceBits |= 0x8;
                        break;
                    }
                    case 42: // field 5
                    {
                        footer = input.readString();
                        presenceBits |= 0x10;
                        break;
                    }
                    // Tag 48 is (6 << 3) | 0, field 6, read as a bool.
                    case 48: // field 6
                    {
                        pinned = input.readBool();
                        presenceBits |= 0x20;
                        break;
                    }
                }
            }
        }

        /**
         * Example: name "a" and pinned true give 3 + 2 = 5 bytes.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, name);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(2, title);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(3, subtitle);
            }
            if ((presenceBits & 0x8) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(4, caption);
            }
            if ((presenceBits & 0x10) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(5, footer);
            }
            if ((presenceBits & 0x20) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(6, pinned);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeString(1, name);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeString(2, title);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeString(3, subtitle);
            }
            if ((presenceBits & 0x8) != 0) // field 4
            {
                output.writeString(4, caption);
            }
            if ((presenceBits & 0x10) != 0) // field 5
            {
                output.writeString(5, footer);
            }
            if ((presenceBits & 0x20) != 0) // field 6
            {
                output.writeBool(6, pinned);
            }
            super.writeTo(output);

        }

        public static Profile parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Profile().mergeFrom(input);
        }

        /**
         * Null is refused before any change; "" is accepted and still marks caption present.
         */
        public Profile setCaption(String value)
        {
            if (value == null)
            {
                throw null;
            }
            caption = value;
            presenceBits |= 0x8;
            return this;
        }

        public Profile setFooter(String value)
        {
            if (value == null)
            {
                throw null;
            }
            footer = value;
            presenceBits |= 0x10;
            return this;
        }

        public Profile setName(String value)
        {
            if (value == null)
            {
                throw null;
            }
            name = value;
            presenceBits |= 0x1;
            return this;
        }

        /**
         * Sets bit 0x20 even for false, so false is written explicitly.
         */
        public Profile setPinned(boolean value)
        {
            pinned = value;
            presenceBits |= 0x20;
            return this;

        }

        public Profile setSubtitle(String value)
        {
            if (value == null)
            {
                throw null;
            }
            subtitle = value;
            presenceBits |= 0x4;
            return this;
        }

        public Profile setTitle(String value)
        {
            if (value == null)
            {
                throw null;
            }
            title = value;
            presenceBits |= 0x2;
            return this;
        }
    }

    /**
     * Message with a string tag (field 1, bit 0x1), an unsigned count (field 2, bit 0x2), a string
     * text (field 3, bit 0x4) and an unsigned total (field 4, bit 0x8).
     */
    public static final class Stats extends MessageNano
    {

        public static Stats parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Stats(), data);
        }

        private static volatile Stats[] emptyCache;

        /**
         * Field 1 string. Its name matches the local tag in mergeFrom, which is why that method
         * writes this.tag.
         */
        private String tag;

        /**
         * Holds the uint32 bits of field 2; wire values above 2147483647 read as negative ints.
         */
        private int count;

        private String text;

        /**
         * Holds the uint32 bits of field 4, with the same range as count.
         */
        private int total;

        public static Stats[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Stats[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Stats()
        {
            clear();
        }

        /**
         * Resets both strings to "", both counters to 0, and clears all four bits.
         */
        public Stats clear()
        {
            presenceBits = 0;
            tag = "";
            count = 0;
            text = "";
            total = 0;
            cachedSize = -1;
            return this;
        }

        public Stats clearCount()
        {
            count = 0;
            presenceBits &= ~0x2;
            return this;

        }

        public Stats clearTag()
        {
            tag = "";
            presenceBits &= ~0x1;
            return this;

        }

        public Stats clearText()
        {
            text = "";
            presenceBits &= ~0x4;
            return this;

        }

        public Stats clearTotal()
        {
            total = 0;
            presenceBits &= ~0x8;
            return this;

        }

        public int getCount()
        {
            return count;
        }

        public String getTag()
        {
            return tag;
        }

        public String getText()
        {
            return text;
        }

        public int getTotal()
        {
            return total;
        }

        public boolean hasCount()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasTag()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasText()
        {
            return (presenceBits & 0x4) != 0;
        }

        public boolean hasTotal()
        {
            return (presenceBits & 0x8) != 0;
        }

        /**
         * Tags 10 and 26 are the strings; tags 16 and 32 are the unsigned varints.
         */
        @Override
        public Stats mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                // This local tag hides the field named tag for the rest of the method.
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 10: // field 1
                    {
                        // this.tag is the field; plain tag would be the local that holds the wire
                        // tag.
                        this.tag = input.readString();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 16: // field 2
                    {
                        // readUInt32 returns the raw 32 bits, so 4294967295 becomes -1.
                        count = input.readUInt32();
                        presenceBits |= 0x2;
                        break;
                    }
                    case 26: // field 3
                    {
                        text = input.readString();
                        presenceBits |= 0x4;
                        break;
                    }
                    case 32: // field 4
                    {
                        total = input.readUInt32();
                        presenceBits |= 0x8;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                // There is no local tag here, so tag is the field.
                size += CodedOutputByteBufferNano.computeStringSize(1, tag);
            }
            if ((presenceBits & 0x2) != 0)
            {
                // Example: count 1000 costs 1 tag byte + 2 varint bytes = 3, and a stored -1 costs
                // 1 + 5 = 6.
                size += CodedOutputByteBufferNano.computeUInt32Size(2, count);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(3, text);
            }
            if ((presenceBits & 0x8) != 0)
            {
                size += CodedOutputByteBufferNano.computeUInt32Size(4, total);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeString(1, tag);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeUInt32(2, count);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeString(3, text);
            }
            if ((presenceBits & 0x8) != 0) // field 4
            {
                output.writeUInt32(4, total);
            }
            super.writeTo(output);

        }

        public static Stats parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Stats().mergeFrom(input);
        }

        /**
         * Any int is stored; a negative value goes out as a large unsigned number.
         */
        public Stats setCount(int value)
        {
            count = value;
            presenceBits |= 0x2;
            return this;

        }

        /**
         * Null is refused before anything changes; otherwise the string is stored and bit 0x1 set.
         */
        public Stats setTag(String value)
        {
            if (value == null)
            {
                throw null;
            }
            tag = value;
            presenceBits |= 0x1;
            return this;

        }

        public Stats setText(String value)
        {
            if (value == null)
            {
                throw null;
            }
            text = value;
            presenceBits |= 0x4;
            return this;

        }

        public Stats setTotal(int value)
        {
            total = value;
            presenceBits |= 0x8;
            return this;

        }
    }

    /**
     * Message with one optional string, value, as field 1 (tag 10), recorded by bit 0x1.
     */
    public static final class Tag extends MessageNano
    {

        public static Tag parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Tag(), data);
        }

        private static volatile Tag[] emptyCache;

        private String value;

        public static Tag[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Tag[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Tag()
        {
            clear();
        }

        /**
         * Resets value to "" and clears bit 0x1.
         */
        public Tag clear()
        {
            presenceBits = 0;
            value = "";
            cachedSize = -1;
            return this;
        }

        public Tag clearValue()
        {
            value = "";
            presenceBits &= ~0x1;
            return this;

        }

        public String getValue()
        {
            return value;
        }

        public boolean hasValue()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public Tag mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1; a later record replaces the earlier string.
                    case 10: // field 1
                    {
                        value = input.readString();
                        presenceBits |= 0x1;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, value);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeString(1, value);
            }
            super.writeTo(output);

        }

        public static Tag parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Tag().mergeFrom(input);
        }

        /**
         * The parameter hides the field, so this.value is used; null is refused before anything
         * changes.
         */
        public Tag setValue(String value)
        {
            if (value == null)
            {
                throw null;
            }
            this.value = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with an unsigned index (field 1, bit 0x1), a bool active (field 2, bit 0x2) and a
     * string label (field 3, bit 0x4). The fields are declared in a different order from their
     * numbers, and the bits follow the numbers.
     */
    public static final class Marker extends MessageNano
    {

        public static Marker parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Marker(), data);
        }

        private static volatile Marker[] emptyCache;

        private String label;

        private int index;

        private boolean active;

        public static Marker[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Marker[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Marker()
        {
            clear();
        }

        /**
         * Resets all three fields and all bits.
         */
        public Marker clear()
        {
            presenceBits = 0;
            index = 0;
            active = false;
            label = "";
            cachedSize = -1;
            return this;
        }

        public Marker clearActive()
        {
            active = false;
            presenceBits &= ~0x2;
            return this;

        }

        public Marker clearIndex()
        {
            index = 0;
            presenceBits &= ~0x1;
            return this;

        }

        /**
         * Bit 0x4 marks label because label is field 3, although it is declared first.
         */
        public Marker clearLabel()
        {
            label = "";
            presenceBits &= ~0x4;
            return this;

        }

        public boolean getActive()
        {
            return active;
        }

        public int getIndex()
        {
            return index;
        }

        public String getLabel()
        {
            return label;
        }

        public boolean hasActive()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasIndex()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasLabel()
        {
            return (presenceBits & 0x4) != 0;
        }

        /**
         * Tags 8 and 16 are varints for index and active; tag 26 is the length-delimited label.
         */
        @Override
        public Marker mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // readUInt32 keeps the raw 32 bits, so large unsigned indexes read as
                        // negative ints.
                        index = input.readUInt32();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 16: // field 2
                    {
                        active = input.readBool();
                        presenceBits |= 0x2;
                        break;
                    }
                    case 26: // field 3
                    {
                        label = input.readString();
                        presenceBits |= 0x4;
                        break;
                    }
                }
            }
        }

        /**
         * Example: index 130, active true and label "a" give (1 + 2) + 2 + (1 + 1 + 1) = 8 bytes.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, index);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(2, active);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(3, label);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeUInt32(1, index);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeBool(2, active);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeString(3, label);
            }
            super.writeTo(output);

        }

        public static Marker parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Marker().mergeFrom(input);
        }

        public Marker setActive(boolean value)
        {
            active = value;
            presenceBits |= 0x2;
            return this;

        }

        /**
         * Any int is stored; negative values are written as unsigned numbers of up to 5 bytes.
         */
        public Marker setIndex(int value)
        {
            index = value;
            presenceBits |= 0x1;
            return this;

        }

        public Marker setLabel(String value)
        {
            if (value == null)
            {
                throw null;
            }
            label = value;
            presenceBits |= 0x4;
            return this;

        }
    }

    /**
     * Message with an unsigned code (field 1, bit 0x1), an int32 kind (field 2, bit 0x2) limited
     * on parse to KIND_0 to KIND_6, and a string text (field 3, bit 0x4).
     */
    public static final class Indicator extends MessageNano
    {

        @Retention(RetentionPolicy.SOURCE)
        public @interface KindTag
        {
        }

        /**
         * These KIND values are local to Indicator and run from 0 to 6, separate from the outer
         * class's KIND constants.
         */
        public static final int KIND_0 = 0;
        public static final int KIND_1 = 1;
        public static final int KIND_2 = 2;
        public static final int KIND_3 = 3;
        public static final int KIND_4 = 4;
        public static final int KIND_5 = 5;
        public static final int KIND_6 = 6;

        public static Indicator parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Indicator(), data);
        }

        private static volatile Indicator[] emptyCache;

        private int kind;

        private String text;

        private int code;

        public static Indicator[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Indicator[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Indicator()
        {
            clear();
        }

        /**
         * code to 0, kind to KIND_0 and text to "", with all bits cleared.
         */
        public Indicator clear()
        {
            presenceBits = 0;
            code = 0;
            kind = KIND_0;
            text = "";
            cachedSize = -1;
            return this;
        }

        public Indicator clearCode()
        {
            code = 0;
            presenceBits &= ~0x1;
            return this;

        }

        public Indicator clearKind()
        {
            kind = KIND_0;
            presenceBits &= ~0x2;
            return this;

        }

        public Indicator clearText()
        {
            text = "";
            presenceBits &= ~0x4;
            return this;

        }

        public int getCode()
        {
            return code;
        }

        public int getKind()
        {
            return kind;
        }

        public String getText()
        {
            return text;
        }

        public boolean hasCode()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasKind()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasText()
        {
            return (presenceBits & 0x4) != 0;
        }

        /**
         * Tag 8 is the unsigned code, tag 16 the checked kind, and tag 26 the text.
         */
        @Override
        public Indicator mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        code = input.readUInt32();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 16: // field 2
                    {
                        // Read first, so a rejected kind is still consumed.
                        int value = input.readInt32();
                        switch (value)
                        {
                            // 0 to 6 are kept; 7 or a negative value leaves kind and bit 0x2
                            // unchanged.
                            case KIND_0:
                            case KIND_1:
                            case KIND_2:
                            case KIND_3:
                            case KIND_4:
                            case KIND_5:
                            case KIND_6:
                                kind = value;
                                presenceBits |= 0x2;
                                break;
                            default:
                            {
                                continue;
                            }
                        }
                        break;
                    }
                    case 26: // field 3
                    {
                        text = input.readString();
                        presenceBits |= 0x4;
                        break;
                    }
                }
            }
        }

        /**
         * Example: code 5, kind 3 and text "hi" give 2 + 2 + 4 = 8 bytes.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, code);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(2, kind);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(3, text);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeUInt32(1, code);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeInt32(2, kind);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeString(3, text);
            }
            super.writeTo(output);

        }

        public static Indicator parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Indicator().mergeFrom(input);
        }

        public Indicator setCode(int value)
        {
            code = value;
            presenceBits |= 0x1;
            return this;

        }

        /**
         * No range check: a kind of 7 is written but dropped by mergeFrom.
         */
        public Indicator setKind(int value)
        {
            kind = value;
            presenceBits |= 0x2;
            return this;

        }

        public Indicator setText(String value)
        {
            if (value == null)
            {
                throw null;
            }
            text = value;
            presenceBits |= 0x4;
            return this;

        }
    }

    /**
     * Message with one optional bool, field 1 (tag 8), recorded by bit 0x1.
     */
    public static final class Hidden extends MessageNano
    {

        public static Hidden parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Hidden(), data);
        }

        private static volatile Hidden[] emptyCache;

        private boolean hidden;

        public static Hidden[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Hidden[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Hidden()
        {
            clear();
        }

        public Hidden clear()
        {
            presenceBits = 0;
            hidden = false;
            cachedSize = -1;
            return this;
        }

        public Hidden clearHidden()
        {
            hidden = false;
            presenceBits &= ~0x1;
            return this;

        }

        public boolean getHidden()
        {
            return hidden;
        }

        public boolean hasHidden()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public Hidden mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // Any nonzero varint reads as true.
                        hidden = input.readBool();
                        presenceBits |= 0x1;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(1, hidden);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeBool(1, hidden);
            }
            super.writeTo(output);

        }

        public static Hidden parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Hidden().mergeFrom(input);
        }

        /**
         * Sets bit 0x1, so hidden is written even when false.
         */
        public Hidden setHidden(boolean value)
        {
            hidden = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message holding only a repeated string field 1 in the public values array. There are no
     * presence bits, and null elements are skipped when sizing and writing.
     */
    public static final class Tags extends MessageNano
    {

        public static Tags parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Tags(), data);
        }

        private static volatile Tags[] emptyCache;

        /**
         * Public and mutable; callers may replace it, and a null array counts as empty.
         */
        public String[] values;

        public static Tags[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Tags[0];
                    }
                }
            }
            return emptyCache;
        }

        public Tags()
        {
            clear();
        }

        /**
         * WireFormatNano.EMPTY_STRING_ARRAY is a shared zero-length array, so clear() allocates
         * nothing.
         */
        public Tags clear()
        {
            values = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        /**
         * Each run of tag-10 records is appended to values, so parsing into a filled Tags adds
         * strings rather than replacing them.
         */
        @Override
        public Tags mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 10: // field 1
                    {
                        // Counts the consecutive tag-10 records from here, the current one
                        // included, then rewinds; the result is at least 1.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int oldCount = (values == null) ? 0 : values.length;
                        // Example: 1 string held and a run of 2 records give an array of 3.
                        String[] newValues = new String[arrayLength + oldCount];
                        if (oldCount != 0)
                        {
                            System.arraycopy(values, 0, newValues, 0, oldCount);
                        }
                        // Reads every new string but the last, consuming the next tag 10 after
                        // each with readTag.
                        for (; oldCount < newValues.length - 1; ++oldCount)
                        {
                            newValues[oldCount] = input.readString();
                            input.readTag();
                        }
                        // The last string of the run is read without readTag, leaving the
                        // following tag for the main loop.
                        newValues[oldCount] = input.readString();
                        // Assigned after the run has parsed, so an exception midway leaves the old
                        // array in place.
                        values = newValues;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if (values != null && values.length > 0)
            {
                // Counts only non-null strings, so the tag bytes added below match what writeTo
                // emits.
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < values.length; ++i)
                {
                    String element = values[i];
                    if (element != null)
                    {
                        ++dataCount;
                        // computeStringSizeNoTag adds the length prefix and the UTF-8 bytes, but
                        // not the tag.
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Every element's tag is 10, a one-byte varint, so the tags add one byte per
                // element. Example: "a" and "bc" give 2 + 3 data bytes plus 2 tag bytes = 7.
                size += 1 * dataCount;
            }
            return size;
        }

        /**
         * Each non-null string becomes its own field-1 record, in array order.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if (values != null && values.length > 0)
            {
                for (int i = 0; i < values.length; ++i)
                {
                    String element = values[i];
                    if (element != null)
                    {
                        output.writeString(1, element);
                    }
                }
            }
            super.writeTo(output);

        }

        public static Tags parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Tags().mergeFrom(input);
        }
    }

    /**
     * Message with a string name (field 1, bit 0x1), an int32 level (field 2, bit 0x2) limited on
     * parse to RANK_0 to RANK_2, and a string label (field 3, bit 0x4).
     */
    public static final class Rank extends MessageNano
    {

        @Retention(RetentionPolicy.SOURCE)
        public @interface RankTag
        {
        }

        public static final int RANK_0 = 0;
        public static final int RANK_1 = 1;
        public static final int RANK_2 = 2;

        public static Rank parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Rank(), data);
        }

        private static volatile Rank[] emptyCache;

        private String name;

        private int level;

        private String label;

        public static Rank[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Rank[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Rank()
        {
            clear();
        }

        /**
         * Strings go to "", level to RANK_0, and all bits are cleared.
         */
        public Rank clear()
        {
            presenceBits = 0;
            name = "";
            level = RANK_0;
            label = "";
            cachedSize = -1;
            return this;
        }

        public Rank clearLabel()
        {
            label = "";
            presenceBits &= ~0x4;
            return this;

        }

        public Rank clearLevel()
        {
            level = RANK_0;
            presenceBits &= ~0x2;
            return this;

        }

        public Rank clearName()
        {
            name = "";
            presenceBits &= ~0x1;
            return this;

        }

        public String getLabel()
        {
            return label;
        }

        public int getLevel()
        {
            return level;
        }

        public String getName()
        {
            return name;
        }

        public boolean hasLabel()
        {
            return (presenceBits & 0x4) != 0;
        }

        public boolean hasLevel()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasName()
        {
            return (presenceBits & 0x1) != 0;
        }

        /**
         * Tags 10 and 26 are the strings; tag 16 is the checked level.
         */
        @Override
        public Rank mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 10: // field 1
                    {
                        name = input.readString();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 16: // field 2
                    {
                        // Read first, so a rejected level is still consumed.
                        int value = input.readInt32();
                        switch (value)
                        {
                            // 0 to 2 are kept; 3 leaves level and bit 0x2 unchanged.
                            case RANK_0:
                            case RANK_1:
                            case RANK_2:
                                level = value;
                                presenceBits |= 0x2;
                                break;
                            default:
                            {
                                continue;
                            }
                        }
                        break;
                    }
                    case 26: // field 3
                    {
                        label = input.readString();
                        presenceBits |= 0x4;
                        break;
                    }
                }
            }
        }

        /**
         * Example: name "r" and level 1 give 3 + 2 = 5 bytes.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, name);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(2, level);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(3, label);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeString(1, name);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeInt32(2, level);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeString(3, label);
            }
            super.writeTo(output);

        }

        public static Rank parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Rank().mergeFrom(input);
        }

        public Rank setLabel(String value)
        {
            if (value == null)
            {
                throw null;
            }
            label = value;
            presenceBits |= 0x4;
            return this;

        }

        /**
         * No range check: a level above 2 is written but dropped by mergeFrom.
         */
        public Rank setLevel(int value)
        {
            level = value;
            presenceBits |= 0x2;
            return this;

        }

        public Rank setName(String value)
        {
            if (value == null)
            {
                throw null;
            }
            name = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with a string name (field 1, bit 0x1), an int32 kind (field 2, bit 0x2) limited on
     * parse to the STEP constants, and an int32 rank (field 3, bit 0x4).
     */
    public static final class Level extends MessageNano
    {

        @Retention(RetentionPolicy.SOURCE)
        public @interface StepTag
        {
        }

        /**
         * The STEP values skip 2, so mergeFrom does not accept 2 for field 2.
         */
        public static final int STEP_0 = 0;
        public static final int STEP_1 = 1;
        public static final int STEP_3 = 3;
        public static final int STEP_4 = 4;

        public static Level parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Level(), data);
        }

        private static volatile Level[] emptyCache;

        private String name;

        private int kind;

        private int rank;

        public static Level[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Level[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Level()
        {
            clear();
        }

        /**
         * name to "", kind to STEP_0, rank to 0, and all bits cleared.
         */
        public Level clear()
        {
            presenceBits = 0;
            name = "";
            kind = STEP_0;
            rank = 0;
            cachedSize = -1;
            return this;
        }

        public Level clearKind()
        {
            kind = STEP_0;
            presenceBits &= ~0x2;
            return this;

        }

        public Level clearName()
        {
            name = "";
            presenceBits &= ~0x1;
            return this;

        }

        public Level clearRank()
        {
            rank = 0;
            presenceBits &= ~0x4;
            return this;

        }

        public int getKind()
        {
            return kind;
        }

        public String getName()
        {
            return name;
        }

        public int getRank()
        {
            return rank;
        }

        public boolean hasKind()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasName()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasRank()
        {
            return (presenceBits & 0x4) != 0;
        }

        /**
         * Tag 10 is name, tag 16 the checked kind, and tag 24 the unchecked rank.
         */
        @Override
        public Level mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 10: // field 1
                    {
                        name = input.readString();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 16: // field 2
                    {
                        // Read first, so a rejected kind is still consumed.
                        int value = input.readInt32();
                        switch (value)
                        {
                            // 0, 1, 3 and 4 are kept; a wire value of 2 takes the default path and
                            // is dropped.
                            case STEP_0:
                            case STEP_1:
                            case STEP_3:
                            case STEP_4:
                                kind = value;
                                presenceBits |= 0x2;
                                break;
                            default:
                            {
                                continue;
                            }
                        }
                        break;
                    }
                    case 24: // field 3
                    {
                        // Any int32 is kept for rank.
                        rank = input.readInt32();
                        presenceBits |= 0x4;
                        break;
                    }
                }
            }
        }

        /**
         * Example: name "n", kind 4 and rank 1 give 3 + 2 + 2 = 7 bytes.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, name);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(2, kind);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(3, rank);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeString(1, name);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeInt32(2, kind);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeInt32(3, rank);
            }
            super.writeTo(output);

        }

        public static Level parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Level().mergeFrom(input);
        }

        /**
         * No range check: setKind(2) is written but dropped by mergeFrom.
         */
        public Level setKind(int value)
        {
            kind = value;
            presenceBits |= 0x2;
            return this;

        }

        public Level setName(String value)
        {
            if (value == null)
            {
                throw null;
            }
            name = value;
            presenceBits |= 0x1;
            return this;

        }

        public Level setRank(int value)
        {
            rank = value;
            presenceBits |= 0x4;
            return this;

        }
    }

    /**
     * Message with two strings, first (field 1, bit 0x1) and second (field 2, bit 0x2), and an
     * int32 order (field 3, bit 0x4).
     */
    public static final class Pair extends MessageNano
    {

        public static Pair parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Pair(), data);
        }

        private static volatile Pair[] emptyCache;

        private String first;

        private String second;

        private int order;

        public static Pair[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Pair[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Pair()
        {
            clear();
        }

        /**
         * Resets all three fields and bits.
         */
        public Pair clear()
        {
            presenceBits = 0;
            first = "";
            second = "";
            order = 0;
            cachedSize = -1;
            return this;
        }

        public Pair clearFirst()
        {
            first = "";
            presenceBits &= ~0x1;
            return this;

        }

        public Pair clearOrder()
        {
            order = 0;
            presenceBits &= ~0x4;
            return this;

        }

        public Pair clearSecond()
        {
            second = "";
            presenceBits &= ~0x2;
            return this;

        }

        public String getFirst()
        {
            return first;
        }

        public int getOrder()
        {
            return order;
        }

        public String getSecond()
        {
            return second;
        }

        public boolean hasFirst()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasOrder()
        {
            return (presenceBits & 0x4) != 0;
        }

        public boolean hasSecond()
        {
            return (presenceBits & 0x2) != 0;
        }

        /**
         * Tags 10 and 18 are the strings and tag 24 is order; a later duplicate overwrites the
         * earlier value.
         */
        @Override
        public Pair mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 10: // field 1
                    {
                        first = input.readString();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 18: // field 2
                    {
                        second = input.readString();
                        presenceBits |= 0x2;
                        break;
                    }
                    case 24: // field 3
                    {
                        order = input.readInt32();
                        presenceBits |= 0x4;
                        break;
                    }
                }
            }
        }

        /**
         * Example: first "a", second "b" and order 2 give 3 + 3 + 2 = 8 bytes.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, first);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(2, second);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(3, order);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeString(1, first);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeString(2, second);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeInt32(3, order);
            }
            super.writeTo(output);

        }

        public static Pair parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Pair().mergeFrom(input);
        }

        /**
         * Null is refused before anything changes; "" counts as set.
         */
        public Pair setFirst(String value)
        {
            if (value == null)
            {
                throw null;
            }
            first = value;
            presenceBits |= 0x1;
            return this;

        }

        /**
         * Any int is stored; a negative order costs 11 bytes when written.
         */
        public Pair setOrder(int value)
        {
            order = value;
            presenceBits |= 0x4;
            return this;

        }

        public Pair setSecond(String value)
        {
            if (value == null)
            {
                throw null;
            }
            second = value;
            presenceBits |= 0x2;
            return this;

        }
    }

    /**
     * Message with an int32 state (field 1, bit 0x1) limited on parse to STATE_0 or STATE_1, a
     * repeated field 2 of Member records in the public members array, and a bool expanded (field
     * 3, bit 0x2).
     */
    public static final class Group extends MessageNano
    {

        @Retention(RetentionPolicy.SOURCE)
        public @interface StateTag
        {
        }

        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;

        public static Group parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Group(), data);
        }

        private static volatile Group[] emptyCache;

        private int state;

        /**
         * Public and mutable; a null array or null slots are skipped when sizing and writing.
         */
        public Member[] members;

        private boolean expanded;

        public static Group[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Group[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Group()
        {
            clear();
        }

        /**
         * state to STATE_0, members to Member's shared empty array, expanded to false, and both
         * bits cleared.
         */
        public Group clear()
        {
            presenceBits = 0;
            state = STATE_0;
            members = Member.emptyArray();
            expanded = false;
            cachedSize = -1;
            return this;
        }

        /**
         * expanded is field 3 but uses bit 0x2, because the repeated field 2 takes no bit.
         */
        public Group clearExpanded()
        {
            expanded = false;
            presenceBits &= ~0x2;
            return this;

        }

        public Group clearState()
        {
            state = STATE_0;
            presenceBits &= ~0x1;
            return this;

        }

        public boolean getExpanded()
        {
            return expanded;
        }

        public int getState()
        {
            return state;
        }

        public boolean hasExpanded()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasState()
        {
            return (presenceBits & 0x1) != 0;
        }

        /**
         * Tag 8 is the checked state, tag 18 a run of Member records, and tag 24 expanded.
         */
        @Override
        public Group mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // Read first, so a rejected state is still consumed.
                        int value = input.readInt32();
                        switch (value)
                        {
                            // Only 0 and 1 are kept; 2 leaves state and bit 0x1 unchanged.
                            case STATE_0:
                            case STATE_1:
                                state = value;
                                presenceBits |= 0x1;
                                break;
                            default:
                            {
                                continue;
                            }
                        }
                        break;
                    }
                    case 18: // field 2
                    {
                        // Counts the consecutive tag-18 records, including the current one, then
                        // rewinds.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int oldCount = (members == null) ? 0 : members.length;
                        // Example: 3 members held and a run of 1 record give an array of 4; the
                        // loop below then runs zero times.
                        Member[] newMembers = new Member[arrayLength + oldCount];
                        if (oldCount != 0)
                        {
                            System.arraycopy(members, 0, newMembers, 0, oldCount);
                        }
                        // Reads every new member but the last, consuming the next tag 18 after
                        // each.
                        for (; oldCount < newMembers.length - 1; ++oldCount)
                        {
                            newMembers[oldCount] = new Member();
                            input.readMessage(newMembers[oldCount]);
                            input.readTag();
                        }
                        // The last member is read without readTag, so the following tag goes back
                        // to the main loop.
                        newMembers[oldCount] = new Member();
                        input.readMessage(newMembers[oldCount]);
                        members = newMembers;
                        break;
                    }
                    case 24: // field 3
                    {
                        expanded = input.readBool();
                        presenceBits |= 0x2;
                        break;
                    }
                }
            }
        }

        /**
         * Example: state 1, one Member of 4 bytes and expanded true give 2 + (1 + 1 + 4) + 2 = 10
         * bytes.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(1, state);
            }
            if (members != null && members.length > 0)
            {
                for (int i = 0; i < members.length; ++i)
                {
                    Member element = members[i];
                    if (element != null)
                    {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(3, expanded);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeInt32(1, state);
            }
            // Members are written between fields 1 and 3, keeping field-number order, and null
            // slots are skipped.
            if (members != null && members.length > 0)
            {
                for (int i = 0; i < members.length; ++i)
                {
                    Member element = members[i];
                    if (element != null)
                    {
                        output.writeMessage(2, element);
                    }
                }
            }
            if ((presenceBits & 0x2) != 0) // field 3
            {
                output.writeBool(3, expanded);
            }
            super.writeTo(output);

        }

        public static Group parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Group().mergeFrom(input);
        }

        public Group setExpanded(boolean value)
        {
            expanded = value;
            presenceBits |= 0x2;
            return this;

        }

        /**
         * No range check: a state of 2 is written but dropped by mergeFrom.
         */
        public Group setState(int value)
        {
            state = value;
            presenceBits |= 0x1;
            return this;
        }
    }

    /**
     * Message with an unsigned index (field 1, bit 0x1), a bool active (field 2, bit 0x2) and an
     * unsigned rank (field 3, bit 0x4); it is the element type of Group.members.
     */
    public static final class Member extends MessageNano
    {

        public static Member parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Member(), data);
        }

        private static volatile Member[] emptyCache;

        private int index;

        private boolean active;

        private int rank;

        public static Member[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Member[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Member()
        {
            clear();
        }

        /**
         * Resets all three fields and bits.
         */
        public Member clear()
        {
            presenceBits = 0;
            index = 0;
            active = false;
            rank = 0;
            cachedSize = -1;
            return this;
        }

        public Member clearActive()
        {
            active = false;
            presenceBits &= ~0x2;
            return this;

        }

        public Member clearIndex()
        {
            index = 0;
            presenceBits &= ~0x1;
            return this;

        }

        public Member clearRank()
        {
            rank = 0;
            presenceBits &= ~0x4;
            return this;

        }

        public boolean getActive()
        {
            return active;
        }

        public int getIndex()
        {
            return index;
        }

        public int getRank()
        {
            return rank;
        }

        public boolean hasActive()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasIndex()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasRank()
        {
            return (presenceBits & 0x4) != 0;
        }

        /**
         * Tags 8, 16 and 24 are all varints, for fields 1 to 3.
         */
        @Override
        public Member mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // readUInt32 keeps the raw 32 bits, so large indexes read as negative
                        // ints.
                        index = input.readUInt32();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 16: // field 2
                    {
                        active = input.readBool();
                        presenceBits |= 0x2;
                        break;
                    }
                    case 24: // field 3
                    {
                        // rank is unsigned like index, with the same range.
                        rank = input.readUInt32();
                        presenceBits |= 0x4;
                        break;
                    }
                }
            }
        }

        /**
         * Example: index 1, active true and rank 200 give 2 + 2 + 3 = 7 bytes.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeUInt32Size(1, index);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(2, active);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeUInt32Size(3, rank);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeUInt32(1, index);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeBool(2, active);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeUInt32(3, rank);
            }
            super.writeTo(output);

        }

        public static Member parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Member().mergeFrom(input);
        }

        public Member setActive(boolean value)
        {
            active = value;
            presenceBits |= 0x2;
            return this;

        }

        public Member setIndex(int value)
        {
            index = value;
            presenceBits |= 0x1;
            return this;

        }

        /**
         * Any int is stored; a negative rank is written as an unsigned number of 5 bytes.
         */
        public Member setRank(int value)
        {
            rank = value;
            presenceBits |= 0x4;
            return this;
        }
    }

    /**
     * Message with nine optional fields: priority (field 1) and color (field 2) as checked int32s,
     * title, subtitle and summary as strings (fields 3 to 5), and pinned, locked, hidden and
     * archived as bools (fields 6 to 9). Field N owns bit 1 << (N - 1).
     */
    public static final class Detail extends MessageNano
    {

        @Retention(RetentionPolicy.SOURCE)
        public @interface PriorityTag
        {
        }

        /**
         * Accepted values for field 1, 0 through 3.
         */
        public static final int PRIORITY_0 = 0;
        public static final int PRIORITY_1 = 1;
        public static final int PRIORITY_2 = 2;
        public static final int PRIORITY_3 = 3;

        @Retention(RetentionPolicy.SOURCE)
        public @interface ColorTag
        {
        }

        /**
         * Accepted values for field 2, 0 through 2.
         */
        public static final int COLOR_0 = 0;
        public static final int COLOR_1 = 1;
        public static final int COLOR_2 = 2;

        public static Detail parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Detail(), data);
        }

        private static volatile Detail[] emptyCache;

        private int priority;

        private int color;

        private String title;

        private String subtitle;

        private String summary;

        private boolean pinned;

        private boolean locked;

        private boolean hidden;

        private boolean archived;

        public static Detail[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Detail[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Detail()
        {
            clear();
        }

        /**
         * Every field returns to 0, "" or false, and all nine bits are cleared; priority 0 equals
         * PRIORITY_0.
         */
        public Detail clear()
        {
            presenceBits = 0;
            priority = 0;
            color = COLOR_0;
            title = "";
            subtitle = "";
            summary = "";
            pinned = false;
            locked = false;
            hidden = false;
            archived = false;
            cachedSize = -1;
            return this;
        }

        /**
         * Bit 0x100 is 1 << 8, the bit for field 9.
         */
        public Detail clearArchived()
        {
            archived = false;
            presenceBits &= ~0x100;
            return this;

        }

        public Detail clearColor()
        {
            color = COLOR_0;
            presenceBits &= ~0x2;
            return this;

        }

        public Detail clearHidden()
        {
            hidden = false;
            presenceBits &= ~0x80;
            return this;

        }

        public Detail clearLocked()
        {
            locked = false;
            presenceBits &= ~0x40;
            return this;

        }

        public Detail clearPinned()
        {
            pinned = false;
            presenceBits &= ~0x20;
            return this;

        }

        public Detail clearPriority()
        {
            priority = 0;
            presenceBits &= ~0x1;
            return this;

        }

        public Detail clearSubtitle()
        {
            subtitle = "";
            presenceBits &= ~0x8;
            return this;

        }

        public Detail clearSummary()
        {
            summary = "";
            presenceBits &= ~0x10;
            return this;

        }

        public Detail clearTitle()
        {
            title = "";
            presenceBits &= ~0x4;
            return this;

        }

        public boolean getArchived()
        {
            return archived;
        }

        public int getColor()
        {
            return color;
        }

        public boolean getHidden()
        {
            return hidden;
        }

        public boolean getLocked()
        {
            return locked;
        }

        public boolean getPinned()
        {
            return pinned;
        }

        public int getPriority()
        {
            return priority;
        }

        public String getSubtitle()
        {
            return subtitle;
        }

        public String getSummary()
        {
            return summary;
        }

        public String getTitle()
        {
            return title;
        }

        public boolean hasArchived()
        {
            return (presenceBits & 0x100) != 0;
        }

        public boolean hasColor()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasHidden()
        {
            return (presenceBits & 0x80) != 0;
        }

        public boolean hasLocked()
        {
            return (presenceBits & 0x40) != 0;
        }

        public boolean hasPinned()
        {
            return (presenceBits & 0x20) != 0;
        }

        public boolean hasPriority()
        {
            return (presenceBits & 0x1) != 0;
        }

        public boolean hasSubtitle()
        {
            return (presenceBits & 0x8) != 0;
        }

        public boolean hasSummary()
        {
            return (presenceBits & 0x10) != 0;
        }

        public boolean hasTitle()
        {
            return (presenceBits & 0x4) != 0;
        }

        /**
         * Tags 8 and 16 are checked int32s, tags 26 to 42 strings, and tags 48 to 72 bools.
         */
        @Override
        public Detail mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // Read first, so a rejected priority is still consumed.
                        int value = input.readInt32();
                        switch (value)
                        {
                            // 0 to 3 are kept; 4 leaves priority and bit 0x1 unchanged.
                            case PRIORITY_0:
                            case PRIORITY_1:
                            case PRIORITY_2:
                            case PRIORITY_3:
                                priority = value;
                                presenceBits |= 0x1;
                                break;
                            default:
                            {
                                continue;
                            }
                        }
                        break;
                    }
                    case 16: // field 2
                    {
                        // Read first, so a rejected color is still consumed.
                        int value = input.readInt32();
                        switch (value)
                        {
                            // 0 to 2 are kept; 3 leaves color and bit 0x2 unchanged.
                            case COLOR_0:
                            case COLOR_1:
                            case COLOR_2:
                                color = value;
                                presenceBits |= 0x2;
                                break;
                            default:
                            {
                                continue;
                            }
                        }
                        break;
                    }
                    case 26: // field 3
                    {
                        title = input.readString();
                        presenceBits |= 0x4;
                        break;
                    }
                    case 34: // field 4
                    {
                        subtitle = input.readString();
                        presenceBits |= 0x8;
                        break;
                    }
                    case 42: // field 5
                    {
                        summary = input.readString();
                        presenceBits |= 0x10;
                        break;
                    }
                    case 48: // field 6
                    {
                        pinned = input.readBool();
                        presenceBits |= 0x20;
                        break;
                    }
                    case 56: // field 7
                    {
                        locked = input.readBool();
                        presenceBits |= 0x40;
                        break;
                    }
                    case 64: // field 8
                    {
                        hidden = input.readBool();
                        presenceBits |= 0x80;
                        break;
                    }
                    // Tag 72 is (9 << 3) | 0, the highest field here.
                    case 72: // field 9
                    {
                        archived = input.readBool();
                        presenceBits |= 0x100;
                        break;
                    }
                }
            }
        }

        /**
         * Example: priority 1, color 2 and title "t" give 2 + 2 + 3 = 7 bytes.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(1, priority);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(2, color);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(3, title);
            }
            if ((presenceBits & 0x8) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(4, subtitle);
            }
            if ((presenceBits & 0x10) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(5, summary);
            }
            if ((presenceBits & 0x20) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(6, pinned);
            }
            if ((presenceBits & 0x40) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(7, locked);
            }
            if ((presenceBits & 0x80) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(8, hidden);
            }
            if ((presenceBits & 0x100) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(9, archived);
            }
            return size;
        }

        /**
         * Writes fields 1 to 9 in number order under the same bit tests as computeSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeInt32(1, priority);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeInt32(2, color);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeString(3, title);
            }
            if ((presenceBits & 0x8) != 0) // field 4
            {
                output.writeString(4, subtitle);
            }
            if ((presenceBits & 0x10) != 0) // field 5
            {
                output.writeString(5, summary);
            }
            if ((presenceBits & 0x20) != 0) // field 6
            {
                output.writeBool(6, pinned);
            }
            if ((presenceBits & 0x40) != 0) // field 7
            {
                output.writeBool(7, locked);
            }
            if ((presenceBits & 0x80) != 0) // field 8
            {
                output.writeBool(8, hidden);
            }
            if ((presenceBits & 0x100) != 0) // field 9
            {
                output.writeBool(9, archived);
            }
            super.writeTo(output);

        }

        public static Detail parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Detail().mergeFrom(input);
        }

        /**
         * Sets bit 0x100, so false is written explicitly once set.
         */
        public Detail setArchived(boolean value)
        {
            archived = value;
            presenceBits |= 0x100;
            return this;

        }

        /**
         * No range check: a color of 3 is written but dropped by mergeFrom.
         */
        public Detail setColor(int value)
        {
            color = value;
            presenceBits |= 0x2;
            return this;

        }

        public Detail setHidden(boolean value)
        {
            hidden = value;
            presenceBits |= 0x80;
            return this;

        }

        public Detail setLocked(boolean value)
        {
            locked = value;
            presenceBits |= 0x40;
            return this;

        }

        public Detail setPinned(boolean value)
        {
            pinned = value;
            presenceBits |= 0x20;
            return this;

        }

        /**
         * No range check: a priority of 4 is written but dropped by mergeFrom.
         */
        public Detail setPriority(int value)
        {
            priority = value;
            presenceBits |= 0x1;
            return this;

        }

        public Detail setSubtitle(String value)
        {
            if (value == null)
            {
                throw null;
            }
            subtitle = value;
            presenceBits |= 0x8;
            return this;

        }

        public Detail setSummary(String value)
        {
            if (value == null)
            {
                throw null;
            }
            summary = value;
            presenceBits |= 0x10;
            return this;

        }

        /**
         * Null is refused before anything changes; "" still counts as set.
         */
        public Detail setTitle(String value)
        {
            if (value == null)
            {
                throw null;
            }
            title = value;
            presenceBits |= 0x4;
            return this;

        }

    }

    /**
     * Message with one optional bool, field 1 (tag 8), recorded by bit 0x1.
     */
    public static final class Flagged extends MessageNano
    {

        public static Flagged parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Flagged(), data);
        }

        private static volatile Flagged[] emptyCache;

        private boolean flagged;

        public static Flagged[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Flagged[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Flagged()
        {
            clear();
        }

        public Flagged clear()
        {
            presenceBits = 0;
            flagged = false;
            cachedSize = -1;
            return this;
        }

        public Flagged clearFlagged()
        {
            flagged = false;
            presenceBits &= ~0x1;
            return this;

        }

        public boolean getFlagged()
        {
            return flagged;
        }

        public boolean hasFlagged()
        {
            return (presenceBits & 0x1) != 0;
        }

        @Override
        public Flagged mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // Any nonzero varint reads as true.
                        flagged = input.readBool();
                        presenceBits |= 0x1;
                        break;
                    }
                }
            }
        }

        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeBoolSize(1, flagged);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeBool(1, flagged);
            }
            super.writeTo(output);

        }

        public static Flagged parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Flagged().mergeFrom(input);
        }

        /**
         * Sets bit 0x1, so flagged is written even when false.
         */
        public Flagged setFlagged(boolean value)
        {
            flagged = value;
            presenceBits |= 0x1;
            return this;

        }
    }

    /**
     * Message with nine optional fields: strings title, subtitle, description and caption (fields
     * 1 to 4), unsigned count and position (fields 5 and 6), and strings hint, footer and note
     * (fields 7 to 9). Field N owns bit 1 << (N - 1).
     */
    public static final class DisplayNameMessage extends MessageNano
    {

        public static DisplayNameMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new DisplayNameMessage(), data);
        }

        private static volatile DisplayNameMessage[] emptyCache;

        private String title;

        private String subtitle;

        private String description;

        private String caption;

        /**
         * Holds the uint32 bits of field 5; large values read as negative ints.
         */
        private int count;

        private int position;

        private String hint;

        private String footer;

        private String note;

        public static DisplayNameMessage[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new DisplayNameMessage[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public DisplayNameMessage()
        {
            clear();
        }

        /**
         * Every string to "", both counters to 0, and all nine bits cleared.
         */
        public DisplayNameMessage clear()
        {
            presenceBits = 0;
            title = "";
            subtitle = "";
            description = "";
            caption = "";
            count = 0;
            position = 0;
            hint = "";
            footer = "";
            note = "";
            cachedSize = -1;
            return this;
        }

        public DisplayNameMessage clearCaption()
        {
            caption = "";
            presenceBits &= ~0x8;
            return this;

        }

        /**
         * count is field 5, so its bit is 0x10.
         */
        public DisplayNameMessage clearCount()
        {
            count = 0;
            presenceBits &= ~0x10;
            return this;

        }

        public DisplayNameMessage clearDescription()
        {
            description = "";
            presenceBits &= ~0x4;
            return this;

        }

        public DisplayNameMessage clearFooter()
        {
            footer = "";
            presenceBits &= ~0x80;
            return this;

        }

        public DisplayNameMessage clearHint()
        {
            hint = "";
            presenceBits &= ~0x40;
            return this;

        }

        public DisplayNameMessage clearNote()
        {
            note = "";
            presenceBits &= ~0x100;
            return this;

        }

        public DisplayNameMessage clearPosition()
        {
            position = 0;
            presenceBits &= ~0x20;
            return this;

        }

        public DisplayNameMessage clearSubtitle()
        {
            subtitle = "";
            presenceBits &= ~0x2;
            return this;

        }

        public DisplayNameMessage clearTitle()
        {
            title = "";
            presenceBits &= ~0x1;
            return this;

        }

        public String getCaption()
        {
            return caption;
        }

        public int getCount()
        {
            return count;
        }

        public String getDescription()
        {
            return description;
        }

        public String getFooter()
        {
            return footer;
        }

        public String getHint()
        {
            return hint;
        }

        public String getNote()
        {
            return note;
        }

        public int getPosition()
        {
            return position;
        }

        public String getSubtitle()
        {
            return subtitle;
        }

        public String getTitle()
        {
            return title;
        }

        public boolean hasCaption()
        {
            return (presenceBits & 0x8) != 0;
        }

        public boolean hasCount()
        {
            return (presenceBits & 0x10) != 0;
        }

        public boolean hasDescription()
        {
            return (presenceBits & 0x4) != 0;
        }

        public boolean hasFooter()
        {
            return (presenceBits & 0x80) != 0;
        }

        public boolean hasHint()
        {
            return (presenceBits & 0x40) != 0;
        }

        public boolean hasNote()
        {
            return (presenceBits & 0x100) != 0;
        }

        public boolean hasPosition()
        {
            return (presenceBits & 0x20) != 0;
        }

        public boolean hasSubtitle()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasTitle()
        {
            return (presenceBits & 0x1) != 0;
        }

        /**
         * String fields use tags N * 8 + 2 and the two unsigned fields use N * 8.
         */
        @Override
        public DisplayNameMessage mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 10: // field 1
                    {
                        title = input.readString();
                        presenceBits |= 0x1;
                        break;
                    }
                    case 18: // field 2
                    {
                        subtitle = input.readString();
                        presenceBits |= 0x2;
                        break;
                    }
                    case 26: // field 3
                    {
                        description = input.readString();
                        presenceBits |= 0x4;
                        break;
                    }
                    case 34: // field 4
                    {
                        caption = input.readString();
                        presenceBits |= 0x8;
                        break;
                    }
                    // Tag 40 is (5 << 3) | 0, count as an unsigned varint.
                    case 40: // field 5
                    {
                        count = input.readUInt32();
                        presenceBits |= 0x10;
                        break;
                    }
                    case 48: // field 6
                    {
                        position = input.readUInt32();
                        presenceBits |= 0x20;
                        break;
                    }
                    // Tag 58 is (7 << 3) | 2, the first string after the two counters.
                    case 58: // field 7
                    {
                        hint = input.readString();
                        presenceBits |= 0x40;
                        break;
                    }
                    case 66: // field 8
                    {
                        footer = input.readString();
                        presenceBits |= 0x80;
                        break;
                    }
                    case 74: // field 9
                    {
                        note = input.readString();
                        presenceBits |= 0x100;
                        break;
                    }
                }
            }
        }

        /**
         * Example: title "x", count 3 and note "y" give 3 + 2 + 3 = 8 bytes.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(1, title);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(2, subtitle);
            }
            if ((presenceBits & 0x4) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(3, description);
            }
            if ((presenceBits & 0x8) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(4, caption);
            }
            if ((presenceBits & 0x10) != 0)
            {
                size += CodedOutputByteBufferNano.computeUInt32Size(5, count);
            }
            if ((presenceBits & 0x20) != 0)
            {
                size += CodedOutputByteBufferNano.computeUInt32Size(6, position);
            }
            if ((presenceBits & 0x40) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(7, hint);
            }
            if ((presenceBits & 0x80) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(8, footer);
            }
            if ((presenceBits & 0x100) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(9, note);
            }
            return size;
        }

        /**
         * Writes fields 1 to 9 in number order under the same bit tests as computeSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeString(1, title);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeString(2, subtitle);
            }
            if ((presenceBits & 0x4) != 0) // field 3
            {
                output.writeString(3, description);
            }
            if ((presenceBits & 0x8) != 0) // field 4
            {
                output.writeString(4, caption);
            }
            if ((presenceBits & 0x10) != 0) // field 5
            {
                output.writeUInt32(5, count);
            }
            if ((presenceBits & 0x20) != 0) // field 6
            {
                output.writeUInt32(6, position);
            }
            if ((presenceBits & 0x40) != 0) // field 7
            {
                output.writeString(7, hint);
            }
            if ((presenceBits & 0x80) != 0) // field 8
            {
                output.writeString(8, footer);
            }
            if ((presenceBits & 0x100) != 0) // field 9
            {
                output.writeString(9, note);
            }
            super.writeTo(output);

        }

        public static DisplayNameMessage parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new DisplayNameMessage().mergeFrom(input);
        }

        public DisplayNameMessage setCaption(String value)
        {
            if (value == null)
            {
                throw null;
            }
            caption = value;
            presenceBits |= 0x8;
            return this;

        }

        /**
         * Any int is stored; negatives go out as unsigned values of 5 bytes.
         */
        public DisplayNameMessage setCount(int value)
        {
            count = value;
            presenceBits |= 0x10;
            return this;

        }

        public DisplayNameMessage setDescription(String value)
        {
            if (value == null)
            {
                throw null;
            }
            description = value;
            presenceBits |= 0x4;
            return this;

        }

        public DisplayNameMessage setFooter(String value)
        {
            if (value == null)
            {
                throw null;
            }
            footer = value;
            presenceBits |= 0x80;
            return this;

        }

        public DisplayNameMessage setHint(String value)
        {
            if (value == null)
            {
                throw null;
            }
            hint = value;
            presenceBits |= 0x40;
            return this;

        }

        public DisplayNameMessage setNote(String value)
        {
            if (value == null)
            {
                throw null;
            }
            note = value;
            presenceBits |= 0x100;
            return this;

        }

        public DisplayNameMessage setPosition(int value)
        {
            position = value;
            presenceBits |= 0x20;
            return this;

        }

        public DisplayNameMessage setSubtitle(String value)
        {
            if (value == null)
            {
                throw null;
            }
            subtitle = value;
            presenceBits |= 0x2;
            return this;

        }

        /**
         * Null is refused before anything changes; "" still counts as set.
         */
        public DisplayNameMessage setTitle(String value)
        {
            if (value == null)
            {
                throw null;
            }
            title = value;
            presenceBits |= 0x1;
            return this;

        }

    }

    /**
     * Message with an int32 slot (field 1, bit 0x1) limited on parse to SLOT_0 to SLOT_3, and a
     * string label (field 2, bit 0x2).
     */
    public static final class Choice extends MessageNano
    {

        @Retention(RetentionPolicy.SOURCE)
        public @interface SlotTag
        {
        }

        public static final int SLOT_0 = 0;
        public static final int SLOT_1 = 1;
        public static final int SLOT_2 = 2;
        public static final int SLOT_3 = 3;

        public static Choice parseFrom(byte[] data) throws InvalidProtocolBufferNanoException
        {
            return MessageNano.mergeFrom(new Choice(), data);
        }

        private static volatile Choice[] emptyCache;

        private int slot;

        private String label;

        public static Choice[] emptyArray()
        {
            if (emptyCache == null)
            {
                synchronized (InternalNano.LAZY_INIT_LOCK)
                {
                    if (emptyCache == null)
                    {
                        emptyCache = new Choice[0];
                    }
                }
            }
            return emptyCache;
        }

        private int presenceBits;

        public Choice()
        {
            clear();
        }

        /**
         * slot to SLOT_0, label to "", and both bits cleared.
         */
        public Choice clear()
        {
            presenceBits = 0;
            slot = SLOT_0;
            label = "";
            cachedSize = -1;
            return this;
        }

        public Choice clearLabel()
        {
            label = "";
            presenceBits &= ~0x2;
            return this;

        }

        public Choice clearSlot()
        {
            slot = SLOT_0;
            presenceBits &= ~0x1;
            return this;

        }

        public String getLabel()
        {
            return label;
        }

        public int getSlot()
        {
            return slot;
        }

        public boolean hasLabel()
        {
            return (presenceBits & 0x2) != 0;
        }

        public boolean hasSlot()
        {
            return (presenceBits & 0x1) != 0;
        }

        /**
         * Tag 8 is the checked slot; tag 18 is the length-delimited label.
         */
        @Override
        public Choice mergeFrom(CodedInputByteBufferNano input) throws IOException
        {
            while (true)
            {
                int tag = input.readTag();
                switch (tag)
                {
                    case 0:
                        return this;
                    default:
                    {
                        if (!WireFormatNano.parseUnknownField(input, tag))
                        {
                            return this;
                        }
                        break;
                    }
                    case 8: // field 1
                    {
                        // Read first, so a rejected slot is still consumed.
                        int value = input.readInt32();
                        switch (value)
                        {
                            // 0 to 3 are kept; 4 leaves slot and bit 0x1 unchanged.
                            case SLOT_0:
                            case SLOT_1:
                            case SLOT_2:
                            case SLOT_3:
                                slot = value;
                                presenceBits |= 0x1;
                                break;
                            default:
                            {
                                continue;
                            }
                        }
                        break;
                    }
                    case 18: // field 2
                    {
                        label = input.readString();
                        presenceBits |= 0x2;
                        break;
                    }
                }
            }
        }

        /**
         * Example: slot 2 and label "ab" give 2 + 4 = 6 bytes.
         */
        @Override
        protected int computeSerializedSize()
        {
            int size = super.computeSerializedSize();
            if ((presenceBits & 0x1) != 0)
            {
                size += CodedOutputByteBufferNano.computeInt32Size(1, slot);
            }
            if ((presenceBits & 0x2) != 0)
            {
                size += CodedOutputByteBufferNano.computeStringSize(2, label);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException
        {
            if ((presenceBits & 0x1) != 0) // field 1
            {
                output.writeInt32(1, slot);
            }
            if ((presenceBits & 0x2) != 0) // field 2
            {
                output.writeString(2, label);
            }
            super.writeTo(output);

        }

        public static Choice parseFrom(CodedInputByteBufferNano input) throws IOException
        {
            return new Choice().mergeFrom(input);
        }

        public Choice setLabel(String value)
        {
            if (value == null)
            {
                throw null;
            }
            label = value;
            presenceBits |= 0x2;
            return this;

        }

        /**
         * No range check: a slot of 4 is written but dropped by mergeFrom.
         */
        public Choice setSlot(int value)
        {
            slot = value;
            presenceBits |= 0x1;
            return this;

        }

    }
}
