/*
 * Mutable holder pairing a float mode with a string. Both can be replaced after construction, and
 * neither constructor nor setters check their values or nulls.
 */
package com.dalralia.layout.model;

public class AvatarInfo {

   private float userAvatarMode;
   private String jsonAvatarBg;

    public AvatarInfo(float userAvatarMode, String jsonAvatarBg) {
        this.userAvatarMode = userAvatarMode;
        this.jsonAvatarBg = jsonAvatarBg;
    }

    public String getJsonAvatarBg() {
        return jsonAvatarBg;
    }

    public float getUserAvatarMode() {
        return userAvatarMode;
    }

    public void setJsonAvatarBg(String jsonAvatarBg) {
        this.jsonAvatarBg = jsonAvatarBg;
    }

    public void setUserAvatarMode(float userAvatarMode) {
        this.userAvatarMode = userAvatarMode;
    }
}
