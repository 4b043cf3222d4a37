// Stand-in for OPPO/HeyTap push's data message (msp; not served by any registry): getContent() is the content. A
// caller can make one with its content and hand it to the service.
package com.heytap.msp.push.mode;

public class DataMessage {

    private final String content;

    public DataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "DataMessage{content=" + content + "}";
    }
}
