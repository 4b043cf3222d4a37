package com.valvirex.android.rest.model.oauth;

import java.io.Serializable;

/**
 * The WeChat user a third-party login found but no phone is bound to yet: nickname, logo and uuid.
 */
public class WechatUserInfoResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid;

    private String nickname;

    private String logo;

    public WechatUserInfoResponse() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public String toString() {
        return "WechatUserInfoResponse{" +
                "uuid=" + uuid +
                ", nickname=" + nickname +
                ", logo=" + logo +
                '}';
    }
}
