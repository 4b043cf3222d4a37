/*
 * Carries a notification sub-type number and a nested pair of request id and request content
 * strings; every member is a plain getter or setter, so any value, including null or any sub-type,
 * is stored as given.
 */
package com.valvirex.android.rest.model;

public class NoPersistentNotificationContent {

    private int subType;


    public int getSubType() {
        return subType;
    }


    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing object.
     */
    public class WarppedContent {
        private String requestId;
        private String requestContent;

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestContent() {
            return requestContent;
        }

        public void setRequestContent(String requestContent) {
            this.requestContent = requestContent;
        }

    }

    private WarppedContent content;
    public void setContent(WarppedContent content) {
        this.content = content;
    }

    public WarppedContent getContent() {
        return content;
    }
}
