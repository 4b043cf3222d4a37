// Stand-in for OPPO push (coloros mcssdk; not served by any registry) under the obfuscated name of an app message: a
// caller can make one with its content and hand it to a PushService.
package com.coloros.mcssdk.e;

public class a_2 {

    private final String content;

    public a_2(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "a_2{content=" + content + "}";
    }
}
