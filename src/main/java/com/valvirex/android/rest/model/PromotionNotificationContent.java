/*
 * Carries a promotion notification's int sub-type and a nested wrapper of request id and request
 * content strings, all through plain getters and setters that accept any value, null included.
 */
package com.valvirex.android.rest.model;

public class PromotionNotificationContent {

    private WarppedPromotionContent content;
    private int subType;

    public WarppedPromotionContent getContent() {
        return content;
    }

    public int getSubType() {
        return subType;
    }

    public void setContent(WarppedPromotionContent content) {
        this.content = content;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing PromotionNotificationContent.
     */
    public class WarppedPromotionContent {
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

}
