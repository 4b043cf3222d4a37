package com.melnetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.ArrayMap;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.xyapp.callback.ResponseCallback;
import com.melnetro.api.MelneTroCallback;
import com.melnetro.api.MelneTroEngine;
import com.melnetro.api.MelneTroEngineFactory;
import com.melnetro.bean.VoteEntity;
import com.melnetro.viewmodel.MelneTroViewModel;

import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.meeting.SignResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 29: check in during a meeting. A check-in start shows the sign dialog; signing sends the
 * questionnaire with the user's id to the host, and the result decides what the vote bar shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    private AppCompatActivity activity;
    private MelneTroEngine engine;
    private String signedQuestionnaire;
    private String signedDevice;
    private String resultStatus;

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        activity = controller.get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        engine = new MelneTroEngineFactory().provide(activity);
        engine.registerMelneTroCallback(activity, new HostCallback());
    }

    @Test
    public void signingSendsTheQuestionnaireAndShowsTheSignedBar() {
        resultStatus = "SUCCESS";
        startCheckInAndSign();

        assertEquals("q-42", signedQuestionnaire);
        assertEquals("9001", signedDevice);
        MelneTroViewModel viewModel = new ViewModelProvider(activity).get(MelneTroViewModel.class);
        assertTrue(viewModel.isAnswerVisible());
        assertEquals("Signed in", viewModel.getBarContent().first);
    }

    @Test
    public void repeatedSigningKeepsTheAnswerButOffersTheDetail() {
        resultStatus = "VOTE_REPEAT";
        startCheckInAndSign();

        MelneTroViewModel viewModel = new ViewModelProvider(activity).get(MelneTroViewModel.class);
        assertTrue(viewModel.isAnswerVisible());
        assertEquals("Check-in", viewModel.getBarContent().first);
        assertFalse("Signed in".equals(viewModel.getBarContent().first));
    }

    private void startCheckInAndSign() {
        SignResponse response = new SignResponse(1, 0, "https://sign.invalid/q-42", "q-42", "m-1", "SIGN");
        ArrayMap<String, String> content = new ArrayMap<>();
        content.put("1", "Check in");
        content.put("2", "");
        content.put("3", "Please check in");
        content.put("4", "Sign");
        content.put("5", "Check-in");
        content.put("6", "Open");
        content.put("7", "Signed in");
        response.setContentMap(content);

        engine.onSignInStart(response);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        Button sign = dialog.getWindow().findViewById(R.id.btn_sure);
        sign.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private class HostCallback implements MelneTroCallback {
        @Override
        public void backToMeetingActivity() {
        }

        @Override
        public void closeVoteView(String source) {
        }

        @Override
        public String getApiGatewayParams() {
            return "";
        }

        @Override
        public long getUserId() {
            return 9001L;
        }

        @Override
        public void onBuriedVoteStart(int voteType) {
        }

        @Override
        public void requestSignApi(String path, String method, int type, String id, int index, String content,
                                   String extra, ResponseCallback responseCallback) {
            signedQuestionnaire = path;
            signedDevice = method;
            SignResultResponse result = new SignResultResponse();
            result.setStatus(resultStatus);
            responseCallback.onResponse(result);
        }

        @Override
        public void showVoteStateFromLable(boolean visible, String title) {
        }

        @Override
        public void showVoteView(VoteEntity voteEntity) {
        }
    }
}
