// Stand-in for Xiaomi MiPush's message (the MiPush SDK is not served by any registry). Some callers read it under
// obfuscated names: e() is the alias, g() the topic, o() the extras.
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {

    private final String topic;
    private final String alias;
    private final String userAccount;
    private final Map<String, String> extra;

    public MiPushMessage(String topic, String alias, String userAccount, Map<String, String> extra) {
        this.topic = topic;
        this.alias = alias;
        this.userAccount = userAccount;
        this.extra = extra;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String e() {
        return alias;
    }

    public String g() {
        return topic;
    }

    public Map<String, String> o() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{topic=" + topic + ", alias=" + alias + ", userAccount=" + userAccount
                + ", extra=" + extra + "}";
    }
}
