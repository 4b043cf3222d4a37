/*
 * Keeps the state for one avatar tile: avatar and user data, a display name, a subtitle and a
 * visibility flag, each in its own LiveData. Callers only get and set plain values. The holders
 * are never exposed, so nothing can observe them from outside.
 */
package com.dalralia.layout.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalralia.layout.model.AvatarInfo;
import com.dalralia.layout.model.UserInfo;

public class AvatarViewModel extends ViewModel {
    private MutableLiveData<AvatarInfo> avatar = new MutableLiveData<>();
    private MutableLiveData<UserInfo> user = new MutableLiveData<>();
    private MutableLiveData<String> name = new MutableLiveData<>();
    private MutableLiveData<String> subtitle = new MutableLiveData<>();
    private MutableLiveData<Boolean> visible = new MutableLiveData<>();

    public void setAvatar(AvatarInfo avatarInfo) {
        avatar.setValue(avatarInfo);
    }

    public UserInfo getUser() {
        return user.getValue();
    }

    public String getName() {
        // An unset or null name reads as an empty string, so callers can use it without a null
        // check.
        return name.getValue() != null ? name.getValue() : "";
    }

    public String getSubtitle() {
        return subtitle.getValue() != null ? subtitle.getValue() : "";
    }

    public boolean isVisible() {
        // Unlike the other fields, visibility defaults to true until a value has been set.
        return visible.getValue() != null ? visible.getValue() : true;
    }

    public AvatarInfo getAvatar() {
        return avatar.getValue();
    }

    public void setSubtitle(String value) {
        subtitle.setValue(value);
    }

    public void setUser(UserInfo userInfo) {
        user.setValue(userInfo);
    }

    public void setName(String value) {
        name.setValue(value);
    }

    public void setVisible(boolean value) {
        visible.setValue(value);
    }
}
