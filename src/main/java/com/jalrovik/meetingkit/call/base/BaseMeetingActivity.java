package com.jalrovik.meetingkit.call.base;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.xyapp.data.UserInfo;
import com.jalrovik.base.xyapp.manager.ScreenShotListenManager;
import com.jalrovik.base.xyapp.view.FeedbackDialog;
import com.jalrovik.meetingkit.call.bean.MeetingKitUiConfig;
import com.jalrovik.meetingkit.restapi.RestApiRepository;
import com.jalrovik.meetingkit.session.MeetingPreferences;

import java.util.logging.Logger;

/**
 * Base of the meeting screens (VideoPreviewActivity, JalrovikMeetingActivity). Its screens and
 * their controllers use them as FragmentActivity, LifecycleOwner and ViewModelStoreOwner.
 * onCreate fills the host side (meetingKitComponent, uiConfig, userInfo), the meeting settings
 * (meetingHelper) and the REST requests of the screen (lifecycleHelper), so a subclass can use
 * them right after super.onCreate.
 */
public abstract class BaseMeetingActivity extends AppCompatActivity {

    private static final String TAG = "BaseMeetingActivity";

    private final Logger logger = Logger.getLogger(TAG);

    public MeetingKitComponent meetingKitComponent;

    public MeetingKitUiConfig uiConfig;

    public UserInfo userInfo;

    /**
     * Meeting settings of the signed-in account.
     */
    public MeetingPreferences meetingHelper;

    /**
     * REST requests of the screen. Its engine callback is registered in onCreate and removed in
     * onDestroy, so answers reach the callers only while the screen lives.
     */
    public RestApiRepository lifecycleHelper;

    private ProgressDialogFragment progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetingKitComponent = new MeetingKitComponent(this);
        uiConfig = meetingKitComponent.getHostApi().getUiConfig();
        userInfo = meetingKitComponent.getHostApi().getUserInfo();
        meetingHelper = new MeetingPreferences(this, userInfo != null ? String.valueOf(userInfo.userId) : "");

        lifecycleHelper = new RestApiRepository();
        lifecycleHelper.registerCallback();

        // Screenshots are offered for feedback only to a signed-in user, as on the app's screens.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.securityKey)) {
            ScreenShotListenManager.getInstance().subscribe(this, this::onScreenShot);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.unregisterCallback();
        }
    }

    public MeetingPreferences getMeetingHelper() {
        return meetingHelper;
    }

    /**
     * Offers the screenshot for feedback. A submitted feedback goes to onFeedbackSubmitted.
     */
    protected void onScreenShot(String path) {
        FeedbackDialog dialog = new FeedbackDialog();
        dialog.setFeedbackText(path);
        dialog.setOnFeedbackListener(this::onFeedbackSubmitted);
        dialog.show(getSupportFragmentManager(), "feedbackDialog");
    }

    /**
     * Reports the feedback to the host. Subclasses open their feedback page after calling this.
     */
    protected void onFeedbackSubmitted(String feedbackInfo) {
        meetingKitComponent.getHostApi().onBuriedFeedback();
    }

    public void showProgressDialog(String msg) {
        logger.info("showProgressDialog, msg : " + msg);
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialogFragment.Builder()
                        .setHintText(msg)
                        .setForbidScreenShot(meetingHelper.isForbidScreenshotRecording())
                        .build();
            }
            String tag = getClass().getSimpleName() + "_BA";
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment previous = getSupportFragmentManager().findFragmentByTag(tag);
            if (previous != null) {
                transaction.remove(previous).commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
            getSupportFragmentManager().beginTransaction().add(progressDialog, tag).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        } catch (Exception e) {
            logger.info("showProgressDialog has Error Msg : " + e.getMessage());
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isVisible()) {
            try {
                progressDialog.dismissAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            } catch (Exception e) {
                logger.info("hideProgressDialog has Error Msg : " + e.getMessage());
            }
        }
    }
}
