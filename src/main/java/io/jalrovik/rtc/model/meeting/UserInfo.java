/*
 * Describes a user through public fields: numeric user and device ids, display name, call URI and
 * number, and a TokenInfo.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public long userId;
    public String displayName;
    public String callUri;
    public String callNumber;
    public long deviceId;
    public TokenInfo tokenInfo;

    @Override
    public String toString() {
        // Numbers print bare, strings in quotes, and tokenInfo through its own toString, or as
        // null when unset.
        return "UserInfo{" +
                "userId=" + userId +
                ", displayName='" + displayName + '\'' +
                ", callUri='" + callUri + '\'' +
                ", callNumber='" + callNumber + '\'' +
                ", deviceId=" + deviceId +
                ", tokenInfo=" + tokenInfo +
                '}';
    }
}
