// Stand-in for OPPO push (coloros mcssdk; not served by any registry) under the obfuscated name of a data message: a
// caller can make one with its content and hand it to a PushService.
package com.coloros.mcssdk.e;

public class g {

    private final String content;

    public g(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "g{content=" + content + "}";
    }
}
