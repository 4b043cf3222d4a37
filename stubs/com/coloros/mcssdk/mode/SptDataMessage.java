// Stand-in for OPPO push's SptDataMessage (coloros mcssdk; not served by any registry), a data message: a caller can make one with
// its content and hand it to a PushService.
package com.coloros.mcssdk.mode;

public class SptDataMessage {

    private final String content;

    public SptDataMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "SptDataMessage{content=" + content + "}";
    }
}
