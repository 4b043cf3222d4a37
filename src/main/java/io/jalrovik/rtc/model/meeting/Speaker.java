/*
 * Describes one speaker by call URI, average energy, participant id and display name. All four
 * values are set by the only constructor and can be replaced through setters. The participant id
 * is a long here, while the network report stores an int.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class Speaker implements Serializable {

    private String callUri;
    private int energyAverage;
    private long participantId;
    private String displayName;

    /**
     * Stores every argument as given, so a null URI or name is accepted.
     */
    public Speaker(String callUri, int energyAverage, long participantId, String displayName) {
        this.callUri = callUri;
        this.energyAverage = energyAverage;
        this.participantId = participantId;
        this.displayName = displayName;
    }

    public String getCallUri() {
        return callUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getEnergyAverage() {
        return energyAverage;
    }

    public long getParticipantId() {
        return participantId;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnergyAverage(int energyAverage) {
        this.energyAverage = energyAverage;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    @Override
    public String toString() {
        return "Speaker{" +
                "callUri='" + callUri + '\'' +
                ", energyAverage=" + energyAverage +
                ", participantId=" + participantId +
                ", displayName='" + displayName + '\'' +
                '}';
    }
}
