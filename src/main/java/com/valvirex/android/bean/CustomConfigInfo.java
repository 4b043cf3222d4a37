/*
 * Groups client configuration into a schedule part, which holds a list of invite types to hide,
 * and a live part with no fields.
 */
package com.valvirex.android.bean;

import java.util.List;

public class CustomConfigInfo {
    /**
     * Both parts start as new objects, so the getters return non-null unless a setter is given
     * null.
     */
    private ScheduleConfig schedule = new ScheduleConfig(); // 预约相关
    private LiveConfig live = new LiveConfig(); // 直播相关

    public LiveConfig getLive() {
        return live;
    }

    public ScheduleConfig getSchedule() {
        return schedule;
    }

    public void setLive(LiveConfig live) {
        this.live = live;
    }

    public void setSchedule(ScheduleConfig schedule) {
        this.schedule = schedule;
    }

    public static class LiveConfig {

    }

    public static class ScheduleConfig {
        private List<String> hideInvite;

        /**
         * The accessor names differ from the field hideInvite; the list is null until it is set.
         */
        public List<String> getHideInviteTypeConfig() {
            return hideInvite;
        }

        public void setHideInviteTypeConfig(List<String> hideInvite) {
            this.hideInvite = hideInvite;
        }
    }
}
