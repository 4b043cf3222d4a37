/*
 * Carries the result of a login: a numeric id, a nested token record, resolution and frame rate
 * settings for both directions, user and device objects, and several strings. It is Parcelable
 * only by wrapping Java serialization. writeToParcel writes the whole object with
 * writeSerializable, and CREATOR reads it back with readSerializable. Every field, including the
 * nested TokenData, therefore travels as Serializable. TokenData also works out from its stored
 * time and lifetime whether the access token needs refreshing.
 */
package io.jalrovik.rtc.internal.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class LoginResponse implements Parcelable, Serializable {

    /**
     * Fixes the version of the serialized form. Because parcelling goes through Java
     * serialization, changing this value makes data written under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 52550482602219544L;
    /**
     * Public constant; no method in this class reads it.
     */
    public static final long   STATIC_ID      = 1L;

    private long   id;
    /**
     * Nested token record. It is a Serializable static class so it can ride along in the stream
     * that writeToParcel writes.
     */
    private TokenData  token;
    private String securityKey;
    private String resolution;
    private String rxResolution;
    /**
     * Both frame rate fields are primitive ints, so they read 0 when never set.
     */
    private int    framerate;
    private int    rxFramerate;
    private boolean userInEnterprise;
    private String  serverUrl;
    private String  indentity;
    private String  kickedOutPrompt;
    private UserProfile userProfile;
    private UserDevice  userDevice;
    private String      callUri;

    public String getCallUri() {
        return callUri;
    }

    public int getFramerate() {
        return framerate;
    }

    public long getId() {
        return id;
    }

    public String getIndentity() {
        return indentity;
    }

    public String getKickedOutPrompt() {
        return kickedOutPrompt;
    }

    public String getResolution() {
        return resolution;
    }

    public int getRxFramerate() {
        return rxFramerate;
    }

    public String getRxResolution() {
        return rxResolution;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public TokenData getToken() {
        return token;
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public boolean isUserInEnterprise() {
        return userInEnterprise;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndentity(String indentity) {
        this.indentity = indentity;
    }

    public void setKickedOutPrompt(String kickedOutPrompt) {
        this.kickedOutPrompt = kickedOutPrompt;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRxFramerate(int rxFramerate) {
        this.rxFramerate = rxFramerate;
    }

    public void setRxResolution(String rxResolution) {
        this.rxResolution = rxResolution;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setToken(TokenData token) {
        this.token = token;
    }

    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    public void setUserInEnterprise(boolean userInEnterprise) {
        this.userInEnterprise = userInEnterprise;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public String toString() {
        // userProfile, userDevice and token are appended through their own toString, and any that
        // are null print as the word null.
        final StringBuilder sb = new StringBuilder("LoginResponse{");
        sb.append("id=").append(id);
        sb.append(", userProfile=").append(userProfile);
        sb.append(", userDevice=").append(userDevice);
        sb.append(", securityKey='").append(securityKey).append('\'');
        sb.append(", resolution='").append(resolution).append('\'');
        sb.append(", rxResolution='").append(rxResolution).append('\'');
        sb.append(", framerate=").append(framerate);
        sb.append(", rxFramerate=").append(rxFramerate);
        sb.append(", serverUrl='").append(serverUrl).append('\'');
        sb.append(", indentity='").append(indentity).append('\'');
        sb.append(", kickedOutPrompt='").append(kickedOutPrompt).append('\'');
        sb.append(", token=").append(token);
        sb.append(", callUri='").append(callUri).append('\'');
        sb.append(", userInEnterprise=").append(userInEnterprise);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Token strings plus the time they were stored, which isNeedRefreshToken compares with the
     * current clock. Being static, it holds no reference to an enclosing LoginResponse and
     * serializes on its own.
     */
    public static class TokenData implements Serializable {

        private String  access_token;
        /**
         * Token lifetime in seconds; isNeedRefreshToken multiplies it by 1000 to compare it with a
         * millisecond difference.
         */
        private long  expires_in;
        private String scope;
        private String openid;
        private String domain;
        private String refresh_token;
        /**
         * Has to be a System.currentTimeMillis value for the arithmetic in isNeedRefreshToken to
         * hold; it defaults to 0 when never set.
         */
        private long   updateTokenTime;
        private String token_type;

        public String getAccess_token() {
            return access_token;
        }

        public String getDomain() {
            return domain;
        }

        public long getExpires_in() {
            return expires_in;
        }

        public String getOpenid() {
            return openid;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getScope() {
            return scope;
        }

        public String getSignSecret() {
            return signSecret;
        }

        public List<String> getSignType() {
            return signType;
        }

        public String getToken_type() {
            return token_type;
        }

        public long getUpdateTokenTime() {
            return updateTokenTime;
        }

        /**
         * Returns true once the milliseconds elapsed since updateTokenTime reach expires_in
         * seconds. For example, with updateTokenTime 1,000,000 and expires_in 7200, it turns true
         * when the clock reads 8,200,000. If updateTokenTime was never set, it is 0, so the
         * elapsed value is the whole current epoch time and the result is true unless expires_in
         * exceeds that in seconds. An expires_in of 0 gives true whenever the clock is not behind
         * updateTokenTime.
         */
        public boolean isNeedRefreshToken() {
            return (System.currentTimeMillis() - updateTokenTime) >= expires_in * 1000;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setExpires_in(long expires_in) {
            this.expires_in = expires_in;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setSignSecret(String signSecret) {
            this.signSecret = signSecret;
        }

        public void setSignType(List<String> signType) {
            this.signType = signType;
        }

        public void setToken_type(String token_type) {
            this.token_type = token_type;
        }

        public void setUpdateTokenTime(long updateTokenTime) {
            this.updateTokenTime = updateTokenTime;
        }

        @Override
        public String toString() {
            // Leaves out updateTokenTime, and prints expires_in in quotes even though it is a
            // number.
            final StringBuilder sb = new StringBuilder("TokenData{");
            sb.append("access_token='").append(access_token).append('\'');
            sb.append(", token_type='").append(token_type).append('\'');
            sb.append(", refresh_token='").append(refresh_token).append('\'');
            sb.append(", expires_in='").append(expires_in).append('\'');
            sb.append(", scope='").append(scope).append('\'');
            sb.append(", openid='").append(openid).append('\'');
            sb.append(", domain='").append(domain).append('\'');
            sb.append(", signType=").append(signType);
            sb.append(", signSecret='").append(signSecret).append('\'');
            sb.append('}');
            return sb.toString();
        }

        /**
         * Declared after the methods but initialized like any other field: null until setSignType
         * runs. getSignType returns this stored list itself, not a copy.
         */
        private List<String> signType;
        private String       signSecret;
    }

    /**
     * Rebuilds an instance by casting whatever readSerializable returns. The parcel must therefore
     * have been written by writeToParcel below; any other object throws ClassCastException.
     */
    public static final  Creator<LoginResponse> CREATOR = new Creator<LoginResponse>() {


        @Override
        public LoginResponse createFromParcel(Parcel source) {
            return (LoginResponse) source.readSerializable();
        }

        @Override
        public LoginResponse[] newArray(int size) {
            // Only allocates the array; every element starts null.
            return new LoginResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes this whole object graph into the parcel, in the form createFromParcel expects
        // to read back.
        dest.writeSerializable(this);
    }


}
