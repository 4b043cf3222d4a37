/*
 * Holds preview transmit and receive media settings: resolution strings, frame rates and encoder
 * group lists, with a second set of 265V2 fields alongside. Every value is a plain field with a
 * getter and a setter, and toString prints all of them for logging. The 265V2 resolution and
 * frame-rate fields have no defaults, and their frame rates are strings rather than ints.
 */
package com.valvirex.android.model;

import com.jalrovik.base.xyapp.utils.SystemProperties;

import java.util.ArrayList;
import java.util.Arrays;

public class MediaConfig {
    /**
     * Resolutions are underscore-separated size strings. The defaults transmit at "320_180" and
     * receive at "640_360", both at 15 frames per second.
     */
    String pvtxResolution = "320_180";
    int pvtxFrameRate = 15;
    String pvrxResolution = "640_360";
    int pvrxFrameRate = 15;
    /**
     * Wrapping Arrays.asList in a new ArrayList gives each instance its own list that can grow;
     * Arrays.asList alone would be fixed-size.
     */
    ArrayList<String> pvtxEncoderGroups = new ArrayList<>(Arrays.asList(
            "640_360", "320_180"));

    /**
     * These four 265V2 fields stay null until their setters run, so callers must handle null from
     * the matching getters.
     */
    String pvtxResolution265V2;
    String pvrxResolution265V2;
    String pvtxFrameRate265V2;
    String pvrxFrameRate265V2;
    ArrayList<String> pvtxEncoderGroups265V2 = new ArrayList<>(Arrays.asList(
            "640_360", "320_180"));

    /**
     * Reads ro.product.board with "blaze_tablet" as its fallback, so a device where that property
     * is unavailable also returns true. The comparison ignores case.
     */
    private boolean isOMAP() {
        return "blaze_tablet".equalsIgnoreCase(SystemProperties.getString("ro.product.board",
                "blaze_tablet"));
    }

    public int getPvrxFrameRate() {
        return pvrxFrameRate;
    }

    /**
     * The 265 accessors drop the V2 suffix of the field they read, but the encoder-group accessors
     * keep it.
     */
    public String getPvrxFrameRate265() {
        return pvrxFrameRate265V2;
    }

    public String getPvrxResolution() {
        return pvrxResolution;
    }

    public String getPvrxResolution265() {
        return pvrxResolution265V2;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this config.
     */
    public ArrayList<String> getPvtxEncoderGroups() {
        return pvtxEncoderGroups;
    }

    public ArrayList<String> getPvtxEncoderGroups265V2() {
        return pvtxEncoderGroups265V2;
    }

    public int getPvtxFrameRate() {
        return pvtxFrameRate;
    }

    public String getPvtxFrameRate265() {
        return pvtxFrameRate265V2;
    }

    public String getPvtxResolution() {
        return pvtxResolution;
    }

    public String getPvtxResolution265() {
        return pvtxResolution265V2;
    }

    public void setPvrxFrameRate(int pvrxFrameRate) {
        this.pvrxFrameRate = pvrxFrameRate;
    }

    public void setPvrxFrameRate265(String pvrxFrameRate265V2) {
        this.pvrxFrameRate265V2 = pvrxFrameRate265V2;
    }

    public void setPvrxResolution(String pvrxResolution) {
        this.pvrxResolution = pvrxResolution;
    }

    public void setPvrxResolution265(String pvrxResolution265V2) {
        this.pvrxResolution265V2 = pvrxResolution265V2;
    }

    /**
     * Stores the given reference without copying, so the caller and this config share one list
     * afterwards.
     */
    public void setPvtxEncoderGroups(ArrayList<String> pvtxEncoderGroups) {
        this.pvtxEncoderGroups = pvtxEncoderGroups;
    }

    public void setPvtxEncoderGroups265V2(ArrayList<String> pvtxEncoderGroups265V2) {
        this.pvtxEncoderGroups265V2 = pvtxEncoderGroups265V2;
    }

    public void setPvtxFrameRate(int pvtxFrameRate) {
        this.pvtxFrameRate = pvtxFrameRate;
    }

    public void setPvtxFrameRate265(String pvtxFrameRate265V2) {
        this.pvtxFrameRate265V2 = pvtxFrameRate265V2;
    }

    public void setPvtxResolution(String pvtxResolution) {
        this.pvtxResolution = pvtxResolution;
    }

    public void setPvtxResolution265(String pvtxResolution265V2) {
        this.pvtxResolution265V2 = pvtxResolution265V2;
    }

    @Override
    public String toString() {
        return "MediaConfig [pvtxResolution=" + pvtxResolution + ", pvtxFrameRate=" + pvtxFrameRate + ", pvrxResolution=" + pvrxResolution + ", pvrxFrameRate=" + pvrxFrameRate + ", pvtxEncoderGroups=" + pvtxEncoderGroups + ", pvtxResolution265V2=" + pvtxResolution265V2 + ", pvrxResolution265V2=" + pvrxResolution265V2 + ", pvtxFrameRate265V2=" + pvtxFrameRate265V2 + ", pvrxFrameRate265V2=" + pvrxFrameRate265V2 + ", pvtxEncoderGroups265V2=" + pvtxEncoderGroups265V2 + "]";
    }
}
