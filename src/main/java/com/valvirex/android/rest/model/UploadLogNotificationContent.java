package com.valvirex.android.rest.model;

/**
 * The request content of a notification (sub type 2) in which the server asks the client to
 * upload its logs; requestId names the request the upload answers.
 */
public class UploadLogNotificationContent {
    private UploadContent content;
    private int subType;

    public static class UploadContent {
        private String requestId;

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }
    }

    public UploadContent getContent() {
        return content;
    }

    public void setContent(UploadContent content) {
        this.content = content;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
