/*
 * Creates a bottom sheet dialog that blocks screenshots when the current uid's stored meeting
 * preference forbids screenshot recording. The preference is read once, when the dialog is
 * constructed, and passed to setForbidScreenshot.
 */
package com.valvirex.android.view.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalrovik.base.uikit.dialog.ForbidScreenshotBottomSheetDialog;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

public class XYExpandedBottomSheetDialog extends ForbidScreenshotBottomSheetDialog {

    public XYExpandedBottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    public XYExpandedBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        MeetingPreferences meetingPreferences = new MeetingPreferences(context, String.valueOf(UrlManager.getUid()));
        setForbidScreenshot(meetingPreferences.isForbidScreenshotRecording());
    }
}
