/*
 * Holds a share-conference response; construction sets the value to null only when the number is
 * empty, and the session and password are not used.
 */
package com.jalrovik.meetingkit.shareconf;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.jalrovik.meetingkit.engine.MeetingEngine;

import io.jalrovik.rtc.model.http.ShareConfResponse;

public class ShareConfLiveData extends MutableLiveData<ShareConfResponse> {

    public ShareConfLiveData(MeetingEngine session, String shareConfNumber, String password) {
        if (TextUtils.isEmpty(shareConfNumber)) {
            setValue(null);
        }
    }

}
