/*
 * Static helpers that act on configured values from a FragmentActivity. They open a URL in an
 * external viewer or in WebPageActivity, forward or place a meeting call, or open the phone
 * dialer. The calling paths first show a DoubleButtonDialog2, added by fragment transaction, whose
 * screenshot setting is read from MeetingPreferences for the current uid. In every dialog only the
 * primary button acts; the second button's handler is empty. Each helper logs the URL or number it
 * handles.
 */
package com.valvirex.android.utils.config;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.login.AnonymousAttendConferenceActivity;
import com.valvirex.android.business.MakeCallManager;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import java.util.logging.Logger;

public class UiConfigManager {

    private final static String TAG = "UiConfigManager";
    /**
     * Logging goes through a java.util.logging Logger named by TAG, not android.util.Log.
     */
    private final static Logger mLogger = Logger.getLogger(TAG);

    public static void loadBrowserWebPage(FragmentActivity activity, String url){
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse(url));
        // queryIntentActivities with flags 0 lists the activities able to view this URI. Starting
        // an intent that no activity accepts would throw ActivityNotFoundException, so when the
        // list is empty the method only logs and returns.
        if (activity.getPackageManager().queryIntentActivities(mIntent, 0).size() > 0) {
            activity.startActivity(mIntent);
            mLogger.info("loadBrowserWebPage. url: " + url);
        } else {
            mLogger.info("loadBrowserWebPage fail. url: " + url);
        }
    }

    public static void loadInternalWebPage(FragmentActivity activity,String url){
        mLogger.info("loadInternalWebPage. url: " + url);
        Intent mIntentGesture = new Intent(activity, WebPageActivity.class);
        // The extra name is a string literal, so the receiving activity must read exactly
        // webpageactivity.key.url. The URL is passed on as given, without checks.
        mIntentGesture.putExtra("webpageactivity.key.url", url);
        activity.startActivity(mIntentGesture);
    }

    public static void makeMeetingCall(FragmentActivity activity, String callNumber, boolean anonymous, boolean isInMeeting){
        // When anonymous is false, the number goes to AnonymousAttendConferenceActivity with
        // ui_config_call set to true. No dialog is shown and no preferences are read on this path.
        if(!anonymous){
            mLogger.info("makeMeetingCall>>AnonymousAttendConferenceActivity  callNumber: " + callNumber);
            Intent intent = new Intent(activity, AnonymousAttendConferenceActivity.class);
            intent.putExtra("ui_config_call", true);
            intent.putExtra("ui_config_call_number", callNumber);
            activity.startActivity(intent);
        }else{
            final MeetingPreferences preferences =
                    new MeetingPreferences(activity, String.valueOf(UrlManager.getUid()));
            // Read once while the dialog is built and used only for the dialog's screenshot
            // setting.
            final boolean isForbidScreenshotRecording = preferences.isForbidScreenshotRecording();

            // Inside a meeting, confirming leaves the current meeting through broadcasts;
            // otherwise confirming dials directly. Both dialogs use the tag makeMeetingCallDialog.
            if(isInMeeting){
                String contentStr = activity.getString(R.string.dialog_alert_joinanothermeeting);
                String primaryStr = activity.getString(R.string.make_call_text);
                String secondBtnStr = activity.getString(R.string.string_single_dialog_cancel);
                DoubleButtonDialog2 makeCallDialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                        .setTitleVisibility(false)
                        .setContent(contentStr)
                        .setPrimaryButton(primaryStr)
                        .setSecondButton(secondBtnStr)
                        .setForbidScreenshot(isForbidScreenshotRecording).build();
                makeCallDialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button clickedButton) {
                        mLogger.info("makeMeetingCall>>inMeeting  callNumber: " + callNumber);
                        // Hang up the running meeting, then ask the meeting UI to call the new number
                        Intent hangupIntent = new Intent();
                        hangupIntent.setAction("action.meeting.ui.config.hangup");
                        activity.sendBroadcast(hangupIntent);
                        // Sent after the hangup broadcast, with the number in the callNumber
                        // extra. The activity is finished only once both broadcasts have been
                        // sent.
                        Intent callIntent = new Intent();
                        callIntent.setAction("action.meeting.ui.config.service");
                        callIntent.putExtra("callNumber", callNumber);
                        activity.sendBroadcast(callIntent);
                        activity.finish();
                    }

                    @Override
                    public void onSecondButtonClicked(Button clickedButton) {

                    }
                });
                FragmentTransaction makeCall = activity.getSupportFragmentManager().beginTransaction();
                makeCall.add(makeCallDialog, "makeMeetingCallDialog");
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where commit would throw IllegalStateException. In that case
                // the dialog can be lost when the state is restored.
                makeCall.commitAllowingStateLoss();
            }else{
                String contentStr = activity.getString(R.string.str_ui_config_make_call,callNumber);
                String primaryStr = activity.getString(R.string.sure);
                String secondBtnStr = activity.getString(R.string.string_single_dialog_cancel);
                DoubleButtonDialog2 makeCallDialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                        .setTitleVisibility(false)
                        .setContent(contentStr)
                        .setPrimaryButton(primaryStr)
                        .setSecondButton(secondBtnStr)
                        .setForbidScreenshot(isForbidScreenshotRecording).build();
                makeCallDialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button clickedButton) {
                        mLogger.info("makeMeetingCall>>callWithSettings  callNumber: " + callNumber);
                        // Preferences are read again at click time, so the mute and camera choices
                        // in force when the user confirms are the ones used, not those from when
                        // the dialog was built.
                        MeetingPreferences meetingPreferences = new MeetingPreferences(activity, String.valueOf(UrlManager.getUid()));
                        new MakeCallManager(activity).callWithSettings(callNumber,meetingPreferences.isEnableMuteMic(),meetingPreferences.isEnableCloseCamera(),false,null);
                    }

                    @Override
                    public void onSecondButtonClicked(Button clickedButton) {

                    }
                });
                FragmentTransaction makeCall = activity.getSupportFragmentManager().beginTransaction();
                makeCall.add(makeCallDialog, "makeMeetingCallDialog");
                // Same loss-tolerant commit as in the in-meeting branch.
                makeCall.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Confirms with the user, then opens the system dialer with the number filled in. ACTION_DIAL
     * only prefills the number and does not place the call, so it needs no call permission.
     */
    public static void makeSystemCall(FragmentActivity activity, String callNumber){
        MeetingPreferences preferences2 =
                new MeetingPreferences(activity, String.valueOf(UrlManager.getUid()));
        boolean isForbidScreenshotRecording2 = preferences2.isForbidScreenshotRecording();

        String contentStr = activity.getString(R.string.str_ui_config_system_call_content,callNumber);
        String primaryStr = activity.getString(R.string.service_phone_daile);
        String secondBtnStr = activity.getString(R.string.string_single_dialog_cancel);
        DoubleButtonDialog2 makeCallDialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitleVisibility(false)
                .setContent(contentStr)
                .setPrimaryButton(primaryStr)
                .setSecondButton(secondBtnStr)
                .setForbidScreenshot(isForbidScreenshotRecording2).build();
        makeCallDialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button clickedButton) {
                mLogger.info("makeSystemCall phone: " + callNumber);
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel://" + callNumber.replace("-","")));
                    // resolveActivity returns null when nothing handles the tel URI. That case and
                    // any exception thrown while building or starting the intent both end in the
                    // grant_make_call toast.
                    if(activity.getPackageManager().resolveActivity(intent, 0) != null){
                        activity.startActivity(intent);
                    }else {
                        ToastHelper.showToast(activity, activity.getResources().getString(R.string.grant_make_call),
                                Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    ToastHelper.showToast(activity, activity.getResources().getString(R.string.grant_make_call),
                            Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onSecondButtonClicked(Button clickedButton) {

            }
        });
        FragmentTransaction makeCall = activity.getSupportFragmentManager().beginTransaction();
        // This tag differs from makeMeetingCall's, so the two kinds of call dialog can be told
        // apart in the fragment manager.
        makeCall.add(makeCallDialog, "makeSystemCallDialog");
        makeCall.commitAllowingStateLoss();
    }


}
