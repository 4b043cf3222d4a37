/*
 * Plain data holder whose single android entry groups three string lists: disabled GPUs, platforms
 * and system versions. It has no logic. Each list is null until set, and toString prints the
 * nested lists.
 */
package com.dalralia.data;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VirtualBgBlackList {

    private BlackList android;

    public VirtualBgBlackList.BlackList getAndroid() {
        return android;
    }

    public void setAndroid(VirtualBgBlackList.BlackList android) {
        this.android = android;
    }

    @Override
    public String toString() {
        return "VirtualBgBlackList{" +
                "android=" + android +
                '}';
    }

    /**
     * Also kept, so the nested list field names survive shrinking like the outer class.
     */
    @Keep
    public static class BlackList {

        private List<String> disableGPUs;

        private List<String> disablePlatform;

        private List<String> disableSystemVersion;

        public List<String> getDisableGPUs() {
            return disableGPUs;
        }

        public List<String> getDisablePlatform() {
            return disablePlatform;
        }

        public List<String> getDisableSystemVersion() {
            return disableSystemVersion;
        }

        public void setDisableGPUs(List<String> disableGPUs) {
            this.disableGPUs = disableGPUs;
        }

        public void setDisablePlatform(List<String> disablePlatform) {
            this.disablePlatform = disablePlatform;
        }

        public void setDisableSystemVersion(List<String> disableSystemVersion) {
            this.disableSystemVersion = disableSystemVersion;
        }

        @Override
        public String toString() {
            return "BlackList{" +
                    "disableGPUs=" + disableGPUs +
                    ", disablePlatform=" + disablePlatform +
                    ", disableSystemVersion=" + disableSystemVersion +
                    '}';
        }
    }

}
