/*
 * Holds one audio energy reading paired with an int participant id; both fields are private and
 * are reached only through the getters and setters.
 */
package io.jalrovik.rtc.model.meeting;

public class AudioMeter {
    private int energy;
    private int participantId;

    public int getEnergy() {
        return energy;
    }

    public int getParticipantId() {
        return participantId;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

}
