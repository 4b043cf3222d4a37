/*
 * Holds an availability flag and total and used counts, exposed through getters and setters and
 * printed by toString.
 */
package io.jalrovik.rtc.internal.http.model;

public class CheckRecordingStorageModel {

    private boolean available;
    private long total;
    private long used;

    public long getTotal() {
        return total;
    }

    public long getUsed() {
        return used;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Takes an int and widens it to the long field, so values set here stay within int range;
     * setUsed does the same for used.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    @Override
    public String toString() {
        return "CheckRecordingStorageModel{" +
                "available=" + available +
                ", total=" + total +
                ", used=" + used +
                '}';
    }
}
