/*
 * Holds a login result (security key, resolution and frame-rate values, server address, and the
 * user's profile and device) as an ORMLite table row that can also be passed as a Parcelable.
 * Parcelling is done by Java serialization of the whole object, so the serialized graph includes
 * the linked UserProfile, UserDevice and token, and writeSerializable throws at runtime if any of
 * them is not Serializable.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrovik.net.bean.TokenInfo;

import java.io.Serializable;

/**
 * With no tableName given, ORMLite names the table after the class, lower-cased, and builds rows
 * through the implicit no-argument constructor.
 */
@DatabaseTable
public class LoginResponse implements Parcelable, Serializable {
    /**
     * Serialized instances are checked against this number when read, so changing it makes data
     * written before the change unreadable.
     */
    private static final long serialVersionUID = 52550482602219544L;
    public static final long ANONYMOUS_STATIC_ID = 0;
    public static final long STATIC_ID = 1;

    /**
     * ORMLite names a column after its field unless told otherwise, so this string matches the
     * userInEnterprise column for use in queries.
     */
    public static final String FIELD_USERINENTERPRISE = "userInEnterprise";

    /**
     * The id is a caller-set primary key, not a generated one, so two instances saved with the
     * same id address the same row.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private String callUri;

    @DatabaseField
    private boolean enhancePassword;

    @DatabaseField
    private long enterpriseSecurityConfigTimeMillis;

    @DatabaseField
    private int framerate;

    @DatabaseField
    private String indentity;

    @DatabaseField
    private String kickedOutPrompt;

    @DatabaseField
    private String resolution;

    @DatabaseField
    private String rxResolution;
    @DatabaseField
    private boolean initPassword;
    @DatabaseField
    private int rxFramerate;
    @DatabaseField
    private String securityKey;
    @DatabaseField
    private String serverUrl;
    @DatabaseField
    private boolean userInEnterprise;
    /**
     * foreignAutoCreate lets ORMLite insert the linked profile when it has no id yet, and
     * foreignAutoRefresh loads its full fields whenever this row is read; only its id is stored in
     * this table. The same holds for userDevice below.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private UserProfile userProfile;
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private UserDevice userDevice;

    /**
     * Having no DatabaseField annotation, the token is left out of the table and comes back null
     * from a query; only serialization, and so the parcel, carries it.
     */
    private TokenInfo.Token token;

    public String getCallUri() {
        if (TextUtils.isEmpty(callUri)) {
            if (userProfile != null) {
                this.callUri = userProfile.getId() + "@SOFT";
            }
        }
        return this.callUri;
    }

    public long getEnterpriseSecurityConfigTimeMillis() {
        return enterpriseSecurityConfigTimeMillis;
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

    public TokenInfo.Token getToken() {
        return token;
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public boolean getUserInEnterprise() {
        return userInEnterprise;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public boolean isEnhancePassword() {
        return enhancePassword;
    }

    public boolean isInitPassword() {
        return initPassword;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public void setEnhancePassword(boolean enhancePassword) {
        this.enhancePassword = enhancePassword;
    }

    public void setEnterpriseSecurityConfigTimeMillis(long enterpriseSecurityConfigTimeMillis) {
        this.enterpriseSecurityConfigTimeMillis = enterpriseSecurityConfigTimeMillis;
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

    public void setInitPassword(boolean initPassword) {
        this.initPassword = initPassword;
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

    public void setToken(TokenInfo.Token token) {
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
        return "LoginResponse{" +
                "id=" + id +
                ", userProfile=" + userProfile +
                ", userDevice=" + userDevice +
                ", securityKey='" + securityKey + '\'' +
                ", resolution='" + resolution + '\'' +
                ", rxResolution='" + rxResolution + '\'' +
                ", framerate=" + framerate +
                ", rxFramerate=" + rxFramerate +
                ", serverUrl='" + serverUrl + '\'' +
                ", indentity='" + indentity + '\'' +
                ", kickedOutPrompt='" + kickedOutPrompt + '\'' +
                ", userInEnterprise=" + userInEnterprise +
                ", enterpriseSecurityConfigTimeMillis=" + enterpriseSecurityConfigTimeMillis +
                ", callUri='" + callUri + '\'' +
                ", initPassword=" + initPassword +
                ", enhancePassword=" + enhancePassword +
                ", token=" + token +
                '}';
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one serialized value, which createFromParcel must take back
        // with readSerializable; flags are not used.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {

        @Override
        public LoginResponse createFromParcel(Parcel source) {
            // The cast assumes the value at this parcel position was written by writeToParcel
            // above.
            return (LoginResponse) source.readSerializable();
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
