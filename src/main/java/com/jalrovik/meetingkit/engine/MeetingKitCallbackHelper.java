/*
 * Static helpers that take a MeetingKitCallback plus the values of one host operation. Every void
 * method has an empty body, so calling it changes nothing. The value-returning ones give fixed
 * results, except getAppContext, which returns its argument. No method calls into the callback, so
 * joining, showing panels, setting the token and the rest happen only when callers use
 * MeetingKitCallback directly.
 */
package com.jalrovik.meetingkit.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.common.addmore.AddMoreManager;
import com.jalrovik.meetingkit.call.bean.MeetingKitUiConfig;

import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;

public final class MeetingKitCallbackHelper {

    public static void joinMeeting(MeetingKitCallback callback, FragmentActivity activity, CallMeetingParam callMeetingParam, boolean mute, boolean close){

    }

    public static void showPanel(MeetingKitCallback callback, FragmentActivity host){

    }

    public static void showPanelWithId(MeetingKitCallback callback, FragmentActivity host, String fragmentId){

    }

    public static void dismissPanel(MeetingKitCallback callback, FragmentActivity activity){

    }

    public static void onConfigChanged(MeetingKitCallback callback, FragmentActivity activity, Configuration newConfig){

    }

    /**
     * Returns null for every input, so callers must handle a missing chat URL.
     */
    @Nullable
    public static String buildChatUrl(MeetingKitCallback callback, String chatId, String chatNickName, String baseUrl, boolean isEncryption, String superChatKey){
        return null;
    }

    public static void enterByPassword(MeetingKitCallback callback, FragmentActivity host, String password, String confId){

    }

    /**
     * Builds a new default MeetingKitUiConfig on each call, so two calls return distinct objects
     * and edits to one do not reach the other.
     */
    @NonNull
    public static MeetingKitUiConfig createUiConfig(MeetingKitCallback callback){
        return new MeetingKitUiConfig();
    }

    public static void clearState(MeetingKitCallback callback){

    }

    public static void handleInvitation(MeetingKitCallback callback, FragmentActivity host, InvitationInfo invitation, boolean mute){

    }

    public static void onTokenInfo(MeetingKitCallback callback, TokenInfo tokenInfo){

    }

    public static void setToken(MeetingKitCallback callback, String token){

    }

    public static void openUrl(MeetingKitCallback callback, FragmentActivity host, String uri){

    }

    public static void release(MeetingKitCallback callback){

    }

    /**
     * Always returns null, although MeetingKitCallback.getCachedString is marked NonNull, so
     * callers of this helper must null-check.
     */
    @Nullable
    public static String getCachedString(MeetingKitCallback callback, String key){
        return null;
    }

    /**
     * Returns null whatever token the callback holds.
     */
    @Nullable
    public static String getTokenValue(MeetingKitCallback callback){
        return null;
    }

    public static void setMuted(MeetingKitCallback callback, boolean mute){

    }

    public static void resetMeeting(MeetingKitCallback callback){

    }

    public static void onResumeState(MeetingKitCallback callback){

    }

    public static void callInWithFlags(MeetingKitCallback callback, FragmentActivity host, String phone, boolean open, boolean audio){

    }

    public static void startMeetingWithIntent(MeetingKitCallback callback, Activity activity, Intent intent){

    }

    public static void shareBitmap(MeetingKitCallback callback, FragmentActivity host, @Nullable Bitmap bitmap, boolean intelligent){

    }

    public static void onMeetingState(MeetingKitCallback callback, MeetingStateInfo meetingStateInfo){

    }

    /**
     * Returns the context passed in, not its application context: given an Activity, the same
     * Activity comes back.
     */
    @NonNull
    public static Context getAppContext(MeetingKitCallback callback, @NonNull Context context){
        return context;
    }

    /**
     * Always false, so a caller gating on this takes the not-in-meeting path.
     */
    public static boolean isInMeeting(MeetingKitCallback callback){
        return false;
    }

    public static void enterByUri(MeetingKitCallback callback, FragmentActivity host, String uri){

    }

    /**
     * Returns null, so no add-more dialog can come from this result.
     */
    @Nullable
    public static AddMoreManager getAddMoreDialog(MeetingKitCallback callback, FragmentActivity activity){
        return null;
    }

    /**
     * Returns null, although it is not annotated Nullable.
     */
    public static String getConfId(MeetingKitCallback callback){
        return null;
    }

    public static void attachContext(MeetingKitCallback callback, Context context){

    }

    public static void shareContent(MeetingKitCallback callback, FragmentActivity host, int bType, Bitmap shareBitmap, boolean beStartDual, String shareText, String shareUrl, String toast){

    }

    public static void setHidden(MeetingKitCallback callback, boolean hidden){

    }

    public static void setCameraState(MeetingKitCallback callback, FragmentActivity host, boolean open){

    }

    public static void removeTag(MeetingKitCallback callback, FragmentActivity host, String tag){

    }

    /**
     * Always false, whatever state the callback is in.
     */
    public static boolean isReady(MeetingKitCallback callback){
        return false;
    }

}
