/*
 * Models a call notification as a subType number plus a Callcontent payload that lists online
 * devices as raw ids and online users as an id with a callMode each. The nested types are inner,
 * not static, classes, so each instance is bound to an enclosing CallNotificationContent and
 * cannot be created with new alone outside one.
 */
package com.valvirex.android.rest.model;

public class CallNotificationContent {
    private Callcontent content;
    private int subType;

    public class Callcontent {
        /**
         * Unlike nemoDeviceId, these arrays have no default and stay null until set.
         */
        private long[] onlineNemos;
        private Onlineusers[] onlineUsers;
        /**
         * Defaults to 0L, so a payload without this value reads 0.
         */
        private long nemoDeviceId = 0L;

        public long getNemoDeviceId() {
            return nemoDeviceId;
        }

        public void setNemoDeviceId(long nemoDeviceId) {
            this.nemoDeviceId = nemoDeviceId;
        }

        public long[] getOnlineNemos() {
            return onlineNemos;
        }

        public void setOnlineNemos(long[] onlineNemos) {
            this.onlineNemos = onlineNemos;
        }

        public Onlineusers[] getOnlineUsers() {
            return onlineUsers;
        }

        public void setOnlineUsers(Onlineusers[] onlineUsers) {
            this.onlineUsers = onlineUsers;
        }
    }

    public class Onlineusers {
        private long id;
        private int callMode;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getCallMode() {
            return callMode;
        }

        public void setCallMode(int callMode) {
            this.callMode = callMode;
        }
    }

    public Callcontent getContent() {
        return content;
    }

    public int getSubType() {
        return subType;
    }

    public void setContent(Callcontent content) {
        this.content = content;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
