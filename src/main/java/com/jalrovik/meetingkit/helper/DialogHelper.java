/*
 * Shows two kinds of meeting dialogs from a FragmentActivity. One is a reminder asking whether to
 * join with the camera and microphone muted; the other is a password entry dialog. Both look up
 * the current user through a new MeetingEngineProvider and read that user's MeetingPreferences to
 * decide whether the dialog blocks screenshots. The reminder also stores the chosen mute states
 * when its primary button is pressed.
 */
package com.jalrovik.meetingkit.helper;

import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.uikit.dialog.PasswordDialogFragment;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.dialog.RemindDialog;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.session.MeetingPreferences;

public class DialogHelper {

    /**
     * The first argument receives the dialog's video mute state and the second its audio mute
     * state. isNow is true only for the primary button.
     */
    public interface CameraAudioListener {
        void cameraAudioState(boolean mute, boolean unMute, boolean isNow);
    }

    /**
     * Back presses and outside taps do not dismiss the reminder. Only the primary button writes
     * the choices into preferences. The second button reports the same states with isNow false and
     * stores nothing.
     */
    public static void showCameraAudioDialog(FragmentActivity context, boolean isAudioMute, boolean isCameraMute, final CameraAudioListener cameraAudioListener) {
        MeetingEngine meetingEngine = new MeetingEngineProvider().provide(context);
        // The preferences are keyed by the current user's id as a string, so these settings are
        // kept per user. The engine's callback and its user info must be non-null here.
        final MeetingPreferences preferences = new MeetingPreferences(context, String.valueOf(meetingEngine.getCallback().getUserInfo().userId));

        final RemindDialog remindDialog = new RemindDialog.RemindDialogBuilder()
                .withTitle(context.getString(R.string.str_state_call_tip))
                .withAudioState(isAudioMute)
                .withCameraState(isCameraMute)
                .withSecondButton(context.getString(R.string.str_not_now_call))
                .withPrimaryButton(context.getString(R.string.string_dialog_ok))
                .withForbidScreenShot(preferences.isForbidScreenshotRecording())
                .build();
        remindDialog.setCancelable(false);

        remindDialog.setListener(new RemindDialog.RemindButtonListener() {
            @Override
            public void onSecondButtonClicked(Button button) {
                if (cameraAudioListener != null) {
                    cameraAudioListener.cameraAudioState(remindDialog.isMuteVideo(), remindDialog.isMuteAudio(), false);
                }
            }

            @Override
            public void onPrimaryButtonClicked(Button button) {
                preferences.setEnableCloseCamera(remindDialog.isMuteVideo());
                preferences.setEnableMuteMic(remindDialog.isMuteAudio());
                if (cameraAudioListener != null) {
                    cameraAudioListener.cameraAudioState(remindDialog.isMuteVideo(), remindDialog.isMuteAudio(), true);
                }
            }
        });
        if (!remindDialog.isVisible() && !remindDialog.isAdded()) {
            // showNow commits the fragment synchronously under the tag "showRemindSetDialog".
            remindDialog.showNow(context.getSupportFragmentManager(), "showRemindSetDialog");
        }
    }

    /**
     * Adds a PasswordDialogFragment under tag in one transaction on fm, so repeated calls with the
     * same tag replace the dialog instead of stacking it. context is used only to reach the engine
     * and the preferences. commitAllowingStateLoss lets this run after the activity's state has
     * been saved, at the cost of the change being lost if that state is restored.
     */
    public static void showDialog(FragmentActivity context, FragmentManager fm, String title, boolean isVisible, String describe, PasswordDialogFragment.PasswordDialogListener listener, String tag) {
        FragmentTransaction m = fm.beginTransaction();
        // An existing fragment under the same tag is passed to m.remove before the new dialog is added
        // with that tag.
        if (fm.findFragmentByTag(tag) != null) {
            m.remove(fm.findFragmentByTag(tag));
        }

        MeetingEngine meetingEngine = new MeetingEngineProvider().provide(context);
        final MeetingPreferences preferences = new MeetingPreferences(context, String.valueOf(meetingEngine.getCallback().getUserInfo().userId));

        PasswordDialogFragment dialog = new PasswordDialogFragment.PasswordDialogBuilder()
                .setTitle(title)
                .setDescribe(describe)
                .setDescribeVisible(isVisible)
                .setCloseVisible(true)
                .setForbidScreenShot(preferences.isForbidScreenshotRecording())
                .build();
        dialog.setListener(listener);
        dialog.setCancelable(false);
        m.add(dialog, tag);
        m.commitAllowingStateLoss();
    }

}
