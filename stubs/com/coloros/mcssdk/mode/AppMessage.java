// Stand-in for OPPO push's AppMessage (coloros mcssdk; not served by any registry), an app message: a caller can make one with
// its content and hand it to a PushService.
package com.coloros.mcssdk.mode;

public class AppMessage {

    private final String content;

    public AppMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "AppMessage{content=" + content + "}";
    }
}
