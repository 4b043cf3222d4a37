/*
 * Carries one unit of data to send together with its length, type, flags, sequence number and
 * timestamp. All fields are plain values set by the constructor or by setters.
 */
package io.jalrovik.rtc.internal.meeting;

/**
 * Packet 定义要传输的数据相关信息
 */
public class Packet {
    private byte[] data;
    private int length;
    private int type;
    private int flags;
    private int sequence;
    private int timestamp = 0;

    /**
     * Leaves data null and every number at 0 until the setters run.
     */
    public Packet() {

    }

    public void setData(final byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setLength(final int i) {
        length = i;
    }

    public int getLength() {
        return length;
    }

    public void setFlags(final int i) {
        flags = i;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Stores the array reference as given and does not check length against data.length, so the
     * two can disagree. Readers should use length rather than the array size.
     */
    public Packet(final byte[] data, final int length, final int type, final int flags, final int sequence, final int timestamp) {
        this.data = data;
        this.length = length;
        this.type = type;
        this.flags = flags;
        this.sequence = sequence;
        this.timestamp = timestamp;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setSequence(final int sequence) {
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }

    public void setTimestamp(final int timestamp) {
        this.timestamp = timestamp;
    }

}
