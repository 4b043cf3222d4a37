/*
 * Wraps a list of AudioMeter readings; the constructor starts it empty, so getMeterinfo returns a
 * list rather than null until setMeterinfo replaces it.
 */
package io.jalrovik.rtc.model.meeting;

import java.util.ArrayList;

public class AudioMeterInfo {
    private ArrayList<AudioMeter> meterinfo;

    public AudioMeterInfo() {
        this.meterinfo = new ArrayList<>();
    }

    public ArrayList<AudioMeter> getMeterinfo() {
        return meterinfo;
    }

    public void setMeterinfo(ArrayList<AudioMeter> meterinfo) {
        this.meterinfo = meterinfo;
    }

}
