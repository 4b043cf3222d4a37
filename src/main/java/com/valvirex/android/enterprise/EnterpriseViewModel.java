/*
 * Holds enterprise and login state for the UI, keeping each value in its own MutableLiveData.
 * Setters only store a value. Many readers instead reread a preference or UserConfigStore entry
 * for the current UrlManager.getUid(), write it into the LiveData and return it, so a value set by
 * hand lasts only until that reader next runs. Because the setters and the refreshing readers call
 * setValue, they must run on the main thread.
 */
package com.valvirex.android.enterprise;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.UrlManager;

/**
 * Enterprise settings exposed as LiveData. Most getters refresh their value from the
 * preferences before returning it.
 */
public class EnterpriseViewModel extends ViewModel {

    /**
     * Only setServerAddress fills this; resolveServerAddress reads it and falls back to a stored
     * preference.
     */
    private MutableLiveData<String> serverAddress = new MutableLiveData<>();
    private MutableLiveData<String> userName = new MutableLiveData<>();
    private MutableLiveData<String> userShortName = new MutableLiveData<>();
    /**
     * This is held only in memory; unlike most fields, no getter refreshes it from preferences.
     */
    private MutableLiveData<LoginResponse> loginResponse = new MutableLiveData<>();
    private MutableLiveData<String> accessToken = new MutableLiveData<>();

    private MutableLiveData<Boolean> autoLogin = new MutableLiveData<>();
    private MutableLiveData<Boolean> keepLogin = new MutableLiveData<>();
    private MutableLiveData<Boolean> rememberMe = new MutableLiveData<>();
    private MutableLiveData<Boolean> agreedPrivacy = new MutableLiveData<>();
    private MutableLiveData<String> errorMessage = new MutableLiveData<>();

    private MutableLiveData<String> deviceId = new MutableLiveData<>();
    private MutableLiveData<String> region = new MutableLiveData<>();
    private MutableLiveData<String> lastMessage = new MutableLiveData<>();

    private MutableLiveData<Boolean> cloudEnabled = new MutableLiveData<>();
    private MutableLiveData<Boolean> pushEnabled = new MutableLiveData<>();
    private MutableLiveData<Boolean> micEnabled = new MutableLiveData<>();
    private MutableLiveData<Boolean> cameraEnabled = new MutableLiveData<>();
    private MutableLiveData<Boolean> notifyEnabled = new MutableLiveData<>();

    private MutableLiveData<String> cachedText = new MutableLiveData<>();
    private MutableLiveData<Integer> loadedCount = new MutableLiveData<>();
    private MutableLiveData<Integer> retryCount = new MutableLiveData<>();
    private MutableLiveData<Boolean> firstLaunch = new MutableLiveData<>();

    private MutableLiveData<UrlBean> urlConfig = new MutableLiveData<>();

    public void setServerAddress(String address) {
        serverAddress.setValue(address);
    }

    public void setLoginResponse(LoginResponse response) {
        loginResponse.setValue(response);
    }

    public void setUserName(String name) {
        userName.setValue(name);
    }

    /**
     * The qualifier picks the field over the parameter of the same name. The stored value is
     * replaced by the preference the next time isAutoLogin or getAutoLogin runs.
     */
    public void setAutoLogin(boolean autoLogin) {
        EnterpriseViewModel.this.autoLogin.setValue(autoLogin);
    }

    /**
     * Every call to getRetryCountData overwrites this value with 0.
     */
    public void setRetryCount(int count) {
        retryCount.setValue(count);
    }

    public void setLastMessage(String message) {
        lastMessage.setValue(message);
    }

    public void setLoadedCount(int count) {
        loadedCount.setValue(count);
    }

    public void setErrorMessage(String message) {
        errorMessage.setValue(message);
    }

    /**
     * Like the camera, notify and mic setters below, this value lasts only until the matching
     * is...Enabled getter rereads UserConfigStore.
     */
    public void setCloudEnabled(boolean enabled) {
        cloudEnabled.setValue(enabled);
    }

    public void setCameraEnabled(boolean enabled) {
        cameraEnabled.setValue(enabled);
    }

    public void setNotifyEnabled(boolean enabled) {
        notifyEnabled.setValue(enabled);
    }

    public void setKeepLogin(boolean keepLogin) {
        this.keepLogin.setValue(keepLogin);
    }

    public void setMicEnabled(boolean enabled) {
        micEnabled.setValue(enabled);
    }

    public LoginResponse getLoginResponse() {
        return loginResponse.getValue();
    }

    /**
     * Rereads the enterprise id for the current uid on every call and keeps it in accessToken
     * before returning it.
     */
    public String getAccessToken() {
        EnterprisePreferences pref = EnterprisePreferences.getInstance();
        String token = pref.getEnterpriseId(UrlManager.getUid());
        accessToken.setValue(token);
        return accessToken.getValue();
    }

    /**
     * Rebuilt on each call from the current server host.
     */
    public String getDeviceId() {
        deviceId.setValue(ServerAddressUtil.getHost());
        return deviceId.getValue();
    }

    public String getRegion() {
        region.setValue(CustomizationPreferences.getInstance().getDisplayEnterpriseOrUnitString());
        return region.getValue();
    }

    public String getLastMessage() {
        return lastMessage.getValue();
    }

    public MutableLiveData<String> getLastMessageData() {
        return lastMessage;
    }

    /**
     * Refreshes userName from the creator stored for the current uid. This replaces any value from
     * setUserName and notifies observers of getUserNameData.
     */
    public String loadUserName() {
        EnterprisePreferences pref = EnterprisePreferences.getInstance();
        userName.setValue(pref.getCreator(UrlManager.getUid()));
        return userName.getValue();
    }

    public MutableLiveData<String> getUserNameData() {
        return userName;
    }

    public MutableLiveData<String> getUserShortNameData() {
        return userShortName;
    }

    /**
     * Returns 0 until setLoadedCount has run, which avoids unboxing a null Integer.
     */
    public int getLoadedCount() {
        return loadedCount.getValue() == null ? 0 : loadedCount.getValue();
    }

    public MutableLiveData<String> getServerAddress() {
        return serverAddress;
    }

    /**
     * A null or empty in-memory address falls back to the stored enterprise name for the current
     * uid. For example, setServerAddress("") makes this return the stored name. The fallback is
     * not written back into serverAddress.
     */
    public String resolveServerAddress() {
        String address = serverAddress.getValue();
        if (TextUtils.isEmpty(address)) {
            EnterprisePreferences pref = EnterprisePreferences.getInstance();
            address = pref.getEnterpriseName(UrlManager.getUid());
        }
        return address;
    }

    /**
     * Replaces keepLogin with the stored admin flag for the current uid, so a value from
     * setKeepLogin holds only until this runs.
     */
    public boolean isKeepLogin() {
        EnterprisePreferences pref = EnterprisePreferences.getInstance();
        keepLogin.setValue(pref.isAdmin(UrlManager.getUid()));
        return keepLogin.getValue();
    }

    public UrlBean getUrlConfig() {
        urlConfig.setValue(UserConfigStore.getInstance().getUrlBean());
        return urlConfig.getValue();
    }

    /**
     * Resets the count to 0 on every call before handing out the LiveData, so observers see 0 and
     * any value from setRetryCount is lost.
     */
    public MutableLiveData<Integer> getRetryCountData() {
        retryCount.setValue(0);
        return retryCount;
    }

    /**
     * Rereads UserConfigStore for the current uid, overwriting any value from setCameraEnabled.
     */
    public boolean isCameraEnabled() {
        cameraEnabled.setValue(UserConfigStore.getInstance().isExtension(UrlManager.getUid()));
        return cameraEnabled.getValue();
    }

    public boolean isAgreedPrivacy() {
        agreedPrivacy.setValue(CustomizationPreferences.getInstance().getHasCachedUiConfig());
        return agreedPrivacy.getValue();
    }

    public boolean isRememberMe() {
        EnterprisePreferences pref = EnterprisePreferences.getInstance();
        rememberMe.setValue(pref.isVerified(UrlManager.getUid()));
        return rememberMe.getValue();
    }

    public String getErrorMessage() {
        return errorMessage.getValue();
    }

    public boolean isMicEnabled() {
        micEnabled.setValue(UserConfigStore.getInstance().isEnterpriseResource(UrlManager.getUid()));
        return micEnabled.getValue();
    }

    /**
     * Unlike the other UserConfigStore readers, this flag does not depend on the current uid.
     */
    public boolean isCloudEnabled() {
        cloudEnabled.setValue(UserConfigStore.getInstance().hasCompanyUser());
        return cloudEnabled.getValue();
    }

    public boolean isNotifyEnabled() {
        notifyEnabled.setValue(UserConfigStore.getInstance().isInProtectList(UrlManager.getUid()));
        return notifyEnabled.getValue();
    }

    public boolean isPushEnabled() {
        pushEnabled.setValue(UserConfigStore.getInstance().isSuperAdmin(UrlManager.getUid()));
        return pushEnabled.getValue();
    }

    /**
     * Refreshed from CustomizationPreferences on each call; firstLaunch has no setter.
     */
    public boolean isFirstLaunch() {
        firstLaunch.setValue(CustomizationPreferences.getInstance().getEnableEnterpriseMemberInvatition());
        return firstLaunch.getValue();
    }

    public boolean isAutoLogin() {
        EnterprisePreferences pref = EnterprisePreferences.getInstance();
        autoLogin.setValue(pref.isAdminCheck(UrlManager.getUid()));
        return autoLogin.getValue();
    }

    /**
     * Does the same refresh as isAutoLogin, but returns the LiveData itself so the caller can
     * observe later changes.
     */
    public MutableLiveData<Boolean> getAutoLogin() {
        EnterprisePreferences pref = EnterprisePreferences.getInstance();
        autoLogin.setValue(pref.isAdminCheck(UrlManager.getUid()));
        return autoLogin;
    }
}
