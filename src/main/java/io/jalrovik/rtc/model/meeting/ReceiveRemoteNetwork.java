/*
 * Groups per-participant network quality reports and finds one by call URI.
 * findRemoteNetworkByCallUri walks the list given to setNetworks in order, and each Network
 * answers isLowLevel from its stored level.
 */
package io.jalrovik.rtc.model.meeting;

import java.util.List;
import java.util.Objects;

public class ReceiveRemoteNetwork {
    private List<Network> remoteNetworks;

    /**
     * Returns the first entry whose call URI matches by Objects.equals, so a null argument matches
     * an entry with a null URI. Returns null when the list is unset or nothing matches; if two
     * entries share a URI, the earlier one wins.
     */
    public Network findRemoteNetworkByCallUri(String callUri) {
        if (remoteNetworks == null) return null;
        for (Network network : remoteNetworks) {
            if (Objects.equals(network.getCallUri(), callUri)) {
                return network;
            }
        }
        return null;
    }

    public List<Network> getRemoteNetworks() {
        return remoteNetworks;
    }

    public void setNetworks(List<Network> remoteNetworks) {
        this.remoteNetworks = remoteNetworks;
    }

    @Override
    public String toString() {
        return "ReceiveRemoteNetwork{" +
                "networks=" + remoteNetworks +
                '}';
    }

    public static class Network {
        private String callUri;
        private int participantId;

        private int remoteNetworkLevel;

        public String getCallUri() {
            return callUri;
        }

        /**
         * Boxes the primitive field, so the result is never null; an unset id reads as 0.
         */
        public Integer getParticipantId() {
            return participantId;
        }

        public int getRemoteNetworkLevel() {
            return remoteNetworkLevel;
        }

        // 1-2 网络不佳
        public boolean isLowLevel(){
            // Only levels 1 and 2 count as low. Zero, negatives and anything above 2 give false,
            // so level 3 gives false.
            int lv = remoteNetworkLevel;
            if (lv > 0 )  {
                return  lv <= 2;
            }else {
                return false;
            }
        }

        public void setCallUri(String callUri) {
            this.callUri = callUri;
        }

        /**
         * Unboxes the argument, so passing null throws NullPointerException.
         */
        public void setParticipantId(Integer participantId) {
            this.participantId = participantId;
        }

        public void setRemoteNetworkLevel(int remoteNetworkLevel) {
            this.remoteNetworkLevel = remoteNetworkLevel;
        }

        @Override
        public String toString() {
            return "Network{" +
                    "callUri='" + callUri + '\'' +
                    ", participantId=" + participantId +
                    ", remoteNetworkLevel=" + remoteNetworkLevel +
                    '}';
        }
    }
}
