/*
 * Whiteboard operation message (type 0) holding a url, an integer media value and a prop string.
 * `toJson` writes the type and url. It adds media and prop only when the url is set.
 */
package io.jalrovik.rtc.model.annotation;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardOpMessage extends BaseMessage {
    private String url;
    private int media;
    private String prop;

    public WhiteBoardOpMessage() {
        super(BaseMessage.WhiteBoardOp);
    }

    public int getMedia() {
        return media;
    }

    public String getProp() {
        return prop;
    }

    public String getUrl() {
        return url;
    }

    public void setMedia(int media) {
        this.media = media;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null on a JSONException. If prop is null, org.json drops the prop key.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", getType());
            // A null url is written as an explicit JSON null, so the key is always present:
            // {"type":0,"url":null}.
            if (getUrl() == null) {
                object.put("url", JSONObject.NULL);
            } else {
                object.put("url", getUrl());
            }
            // media and prop are written only alongside a real url. For example, url "u", media 1
            // and prop "p" gives {"type":0,"url":"u","media":1,"prop":"p"}.
            if (getUrl() != null) {
                object.put("media", media);
                object.put("prop", prop);
            }
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }

    public WhiteBoardOpMessage(String url, int media, String prop) {
        // Chains to the no-argument constructor so the type code is set before the fields.
        this();
        this.url = url;
        this.media = media;
        this.prop = prop;
    }
}
