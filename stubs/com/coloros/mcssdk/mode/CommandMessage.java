// Stand-in for OPPO push's CommandMessage (coloros mcssdk; not served by any registry), a command message: a caller can make one with
// its content and hand it to a PushService.
package com.coloros.mcssdk.mode;

public class CommandMessage {

    private final String content;

    public CommandMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "CommandMessage{content=" + content + "}";
    }
}
