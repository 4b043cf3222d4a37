package com.norrezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.callback.ResponseCallback;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.norrezo.api.ShareContentCallback;
import com.norrezo.api.ShareContentEngine;
import com.norrezo.api.ShareContentEngineProvider;
import com.norrezo.service.RecordService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.jalrovik.rtc.model.meeting.VideoInfo;

/**
 * Job 37: sharing my screen. Once the user grants screen capture, the share module asks the meeting
 * to start sending content and marks the share as uploading.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {

    private int startedMode = -1;

    @Test
    public void grantedCaptureStartsContentSharing() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecordService service = Robolectric.buildService(RecordService.class).create().get();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, RecordService.class), service.onBind(new Intent()));

        ShareContentEngine engine = new ShareContentEngineProvider().provide(activity);
        engine.registerShareContentCallback(activity, new HostCallback());
        shadowOf(Looper.getMainLooper()).idle();

        engine.onActivityResult(101, Activity.RESULT_OK, new Intent());

        assertEquals(3, startedMode);
        assertTrue(new ViewModelProvider(activity).get(ImageViewModel.class).isUploading());
    }

    private class HostCallback implements ShareContentCallback {
        @Override public void startContentSharing(int streamMode, int contentType) { startedMode = streamMode; }
        @Override public void stopContentSharing() { }
        @Override public void shareContent(byte[] data, int w, int h, int rotation, int format, int orientation) { }
        @Override public boolean isFloatCellShow() { return false; }
        @Override public void illegalKeywordsApi(ResponseCallback responseCallback) { }
        @Override public void backToMeetingActivity(Service service) { }
        @Override public void closeShareScreenFloatWindow() { }
        @Override public void createShareScreenFloatWindow() { }
        @Override public boolean isForbidScreenshotRecording() { return false; }
        @Override public void startCaptureContentAudio(MediaProjection mediaProjection) { }
        @Override public void stopCaptureContentAudio() { }
        @Override public boolean needShowTipPermissionDialog() { return false; }
        @Override public void saveTipPermissionDialog(boolean noshow) { }
        @Override public void stopAnnotation() { }
        @Override public void requestLayout() { }
        @Override public void handleStopShareScreen() { }
        @Override public VideoInfo getLocalVideoInfo() { return null; }
        @Override public boolean isInCall() { return false; }
        @Override public void onBuriedStartDualStream(int mode) { }
    }
}
