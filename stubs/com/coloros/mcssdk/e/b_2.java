// Stand-in for OPPO push (coloros mcssdk; not served by any registry) under the obfuscated name of a command message: a
// caller can make one with its content and hand it to a PushService.
package com.coloros.mcssdk.e;

public class b_2 {

    private final String content;

    public b_2(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "b_2{content=" + content + "}";
    }
}
