/*
 * Drives check-in, question and answer-publication flows for a meeting screen. Each start method
 * stores the server response, marks the session signed and clears the vote display flags in an
 * activity-scoped view model. It then shows a dialog, or, while the meeting mic is paused, only a
 * toast plus bar content. A single countdown tracks the seconds left in a timed flow, and an
 * observer on the answer-URL data reuses the stored response with that remaining time to reopen
 * the matching dialog. Dialog callbacks either write bar content and a web-view label or build a
 * VoteEntity for the vote view, while check-in submission goes through submitSign. The end/stop
 * methods cancel the timer and show a result dialog with the end time highlighted.
 */
package com.melnetro;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.util.Pair;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.melnetro.api.MelneTroEngine;
import com.melnetro.api.MelneTroEngineFactory;
import com.melnetro.bean.VoteEntity;
import com.melnetro.dialog.SignDialogUtil;
import com.melnetro.viewmodel.MelneTroViewModel;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.xyapp.data.SignParams;
import com.norrezo.ui.CountdownTimerHelper;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.internal.manager.FloorStore;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.model.http.SignResultResponse;
import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.SignResponse;

import java.text.ParseException;
import java.util.Objects;
import java.util.logging.Logger;

public class MelneTroRepository {
    private static final String TAG = "MelneTroRepository";
    /**
     * The activity is the lifecycle owner for every observer, the scope of both view models, and
     * the context for dialogs, toasts and string lookups.
     */
    private AppCompatActivity activity;
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Only one timer is live at a time because startCountDown cancels the previous one. It is also
     * cancelled by the end, stop and clear paths, by the vote-entity observer, and whenever the
     * answer-URL observer fires while not signed.
     */
    private CountdownTimerHelper countDownTimer;

    private MelneTroViewModel viewModel;
    private MeetingViewModel meetingViewModel;

    private MelneTroEngine engine;

    /**
     * Whole seconds left in the current countdown, written on each tick and set to 0 on finish.
     * The answer-URL observer reads it to resume a timed dialog.
     */
    private int remainingSeconds;

    /**
     * The latest response of each kind, kept so the answer-URL observer can reopen its dialog.
     * Each stays null until the matching start method has run.
     */
    private SignResponse signResponse;
    private QuestionResponse questionResponse;
    private PublicAnswer publicAnswer;

    public MelneTroRepository(AppCompatActivity activity) {
        this.activity = activity;

        // Both view models are scoped to the activity, so anything else fetching them from the
        // same activity shares this state.
        viewModel = new ViewModelProvider(activity).get(MelneTroViewModel.class);
        meetingViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);

        engine = new MelneTroEngineFactory().provide(activity);

        // Observers are registered last because every callback below calls into the engine, which
        // must already exist.
        observeViewModels();
    }

    private void observeViewModels() {
        // The emitted label picks the flow to reopen: "CHECK_IN" reopens check-in, "PUBLIC"
        // reopens answer publication, and any other value reopens the question.
        viewModel.getAnswerUrlLiveData().observe(activity, title -> {
            if (viewModel.isSigned()) {
                if ("CHECK_IN".equals(title)) {
                    // A nonzero duration marks a timed flow, and replacing it with
                    // remainingSeconds resumes it. Example: for a 60-second check-in, after 45
                    // seconds of ticks remainingSeconds is 15, so the dialog reopens with 15 and a
                    // new 15-second timer starts. If the timer had already finished, the duration
                    // becomes 0 and no timer is restarted.
                    if (null != signResponse && 0 != signResponse.getDuration())
                        signResponse.setDuration(remainingSeconds);
                    // startCheckIn dereferences its argument, so this branch needs a check-in to
                    // have been started earlier; the same holds for the other two branches.
                    startCheckIn(signResponse);
                } else if ("PUBLIC".equals(title)) {
                    startPublicAnswer(publicAnswer);
                } else {
                    if (null != questionResponse && 0 != questionResponse.getDuration())
                        questionResponse.setDuration(remainingSeconds);
                    startQuestion(questionResponse);
                }
            } else {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
            // Runs in both branches and reports the current signed flag together with the label.
            engine.getMelneTroCallback().showVoteStateFromLable(viewModel.isSigned(), title);
        });

        // A new vote entity stops any countdown before the vote view is shown.
        viewModel.getVoteEntityLiveData().observe(activity, entity -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            engine.getMelneTroCallback().showVoteView(entity);
        });

        viewModel.getBarTitleLiveData().observe(activity, title -> {
            engine.getMelneTroCallback().closeVoteView(title);
        });
    }

    /**
     * 重置投票状态
     */
    public void resetVoteState() {
        // Only these six display flags are cleared. The signed flag and the evaluation and vote
        // submitted flags keep their values.
        viewModel.setAnswerVisible(false);
        viewModel.setDetailVisible(false);
        viewModel.setAnswerSubmitted(false);
        viewModel.setVoteVisible(false);
        viewModel.setWebClosed(false);
        viewModel.setBarVisible(false);
    }

    /**
     * Sets the current bar content again, so its observers redraw the bar.
     */
    public void refreshPair() {
        Pair<String, String> barContent = viewModel.getBarContent();
        viewModel.setBarContent(barContent);
    }

    public void showCheckInEnded(final SignResponse signResponse) {
        if (countDownTimer != null) countDownTimer.cancel();

        resetVoteState();
        SignDialogUtil.dismissDialog();

        // This template is the content-map entry under "10", and its "{0}" placeholder receives
        // the formatted end time.
        String contentString = signResponse.getContentMap().get("10");

        // 更新VoteBar
        Pair pair = new Pair("", "");
        // An empty pair clears the bar because the flow has ended.
        viewModel.setBarContent(pair);

        // 更新VoteWebView
        viewModel.setWebViewUrl("CHECK_IN");

        try {
            String endTime = DateUtils.formatMillis(signResponse.getEndUtcTime(), "HH:mm:ss");
            // Example: "Ended at {0}" with end time "14:05:30" becomes "Ended at 14:05:30".
            contentString = contentString.replace("{0}", endTime);

            SpannableString spannableString = new SpannableString(contentString);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3876FF"));
            // The colour span covers the first occurrence of the time; in the example above that
            // is characters 9 to 17.
            spannableString.setSpan(colorSpan, contentString.indexOf(endTime), (contentString.indexOf(endTime) + endTime.length()), 0);

            // While the mic is paused, a toast replaces the result dialog, and the return also
            // skips backToMeetingActivity.
            if (meetingViewModel.isMicPaused()) {
                // 会议麦静音中
                ToastHelper.showShortToast(activity, signResponse.getContentMap().get("9"));
                return;
            }

            SignDialogUtil.showSignResultDialog(activity,
                    signResponse.getContentMap().get("9"),
                    signResponse.getEndUtcTime(),
                    spannableString,
                    signResponse.getContentMap().get("11"));
        } catch (ParseException e) {
            // On a parse failure no dialog or toast is shown, but the method still returns to the
            // meeting activity below.
            e.printStackTrace();
        }

        engine.getMelneTroCallback().backToMeetingActivity();
    }

    /**
     * 开始签到调查
     */
    public void startCheckIn(final SignResponse signResponse) {
        // Stored first so the answer-URL observer can reopen this check-in later.
        this.signResponse = signResponse;

        // Signed is set before resetVoteState, which does not touch it, so the observer treats the
        // flow as active.
        viewModel.setSigned(true);

        resetVoteState();

        // A zero duration means an untimed check-in, and no countdown is started for it.
        if (signResponse.getDuration() != 0)
            startCountDown(signResponse.getDuration());

        // Dismissing first keeps a previous dialog from staying under the new one.
        SignDialogUtil.dismissDialog();

        SignDialogUtil.showSignDialog(
                activity,
                signResponse.getContentMap().get("1"),
                signResponse.getContentMap().get("3"), signResponse.getContentMap().get("2"),
                signResponse.getDuration(),
                signResponse.getContentMap().get("4"),
                new SignDialogUtil.SignDialogCallback() {
                    @Override
                    public void callBack() {
                        // The request carries the questionnaire id, the user id as a string, the
                        // soft remote type and the sign URL, with empty strings and 0 for the
                        // remaining fields.
                        SignParams params = new SignParams(
                                signResponse.getQuestionnaireId(),
                                String.valueOf(engine.getMelneTroCallback().getUserId()),
                                RemoteType.SOFT.getValue(),
                                "",
                                0,
                                "",
                                signResponse.getSignUrl()
                        );
                        // The content map is passed on so submitSign can fill the bar from its "5"
                        // and "7" entries.
                        submitSign(params, signResponse.getContentMap());
                    }

                    @Override
                    public void close() {
                        // Closing without signing still sets the bar from the "5" and "6" entries
                        // and labels the web view "CHECK_IN".
                        if (viewModel != null) {
                            // 更新VoteBar
                            Pair pair = new Pair(signResponse.getContentMap().get("5"), signResponse.getContentMap().get("6"));
                            viewModel.setBarContent(pair);

                            // 更新VoteWebView
                            viewModel.setWebViewUrl("CHECK_IN");
                        }
                    }
                });

        // Unlike startQuestion, check-in shows its dialog whatever the mic state is.
        engine.getMelneTroCallback().backToMeetingActivity();

        // The vote type is reported through the engine callback once the dialog is up.
        engine.getMelneTroCallback().onBuriedVoteStart(signResponse.getVoteType());
    }

    /**
     * 开始问题调查或评估问题调查
     */
    public void startQuestion(QuestionResponse questionResponse) {
        this.questionResponse = questionResponse;

        viewModel.setSigned(true);

        if (questionResponse.getDuration() != 0)
            startCountDown(questionResponse.getDuration());

        resetVoteState();

        SignDialogUtil.dismissDialog();

        // When the mic is paused there is no dialog: the bar and label are set, a toast is shown,
        // and the return skips both backToMeetingActivity and onBuriedVoteStart.
        if (meetingViewModel.isMicPaused()) {
            // 会议麦静音中
            if (viewModel != null) {
                // 更新VoteBar
                Pair pair = new Pair(questionResponse.getContentMap().get("5"), questionResponse.getContentMap().get("6"));
                viewModel.setBarContent(pair);

                // 更新VoteWebView
                viewModel.setWebViewUrl(questionResponse.getProcessType());
            }

            ToastHelper.showShortToast(activity, questionResponse.getContentMap().get("1"));
            return;
        }

        SignDialogUtil.showSignDialog(activity,
                questionResponse.getContentMap().get("1"),
                questionResponse.getContentMap().get("3"),
                questionResponse.getContentMap().get("2"),
                questionResponse.getDuration(),
                questionResponse.getContentMap().get("4"),
                new SignDialogUtil.SignDialogCallback() {
                    @Override
                    public void callBack() {
                        // Signed is cleared before the vote view opens, so a later answer-URL
                        // emission cancels the timer instead of reopening this dialog.
                        viewModel.setSigned(false);

                        // 更新VoteBar
                        Pair pair = new Pair(questionResponse.getContentMap().get("5"), questionResponse.getContentMap().get("6"));
                        viewModel.setBarContent(pair);

                        // The entity is built from the response's vote type, URL and process type,
                        // with the "8" entry as its title.
                        VoteEntity entity = new VoteEntity();
                        entity.setVoteType(questionResponse.getVoteType());
                        entity.setWebViewUrl(questionResponse.getUrl());
                        entity.setTitle(questionResponse.getContentMap().get("8"));
                        entity.setProcessType(questionResponse.getProcessType());

                        if (viewModel != null) {
                            // Visibility is set before the entity itself.
                            viewModel.setVoteVisible(true);
                            viewModel.setVoteEntity(entity);
                        }
                    }

                    @Override
                    public void close() {
                        if (viewModel != null) {
                            // 更新VoteBar
                            Pair pair = new Pair(questionResponse.getContentMap().get("5"), questionResponse.getContentMap().get("6"));
                            viewModel.setBarContent(pair);

                            // 更新VoteWebView
                            viewModel.setWebViewUrl(questionResponse.getProcessType());
                        }
                    }
                });

        engine.getMelneTroCallback().backToMeetingActivity();

        engine.getMelneTroCallback().onBuriedVoteStart(questionResponse.getVoteType());
    }

    /**
     * 开始推送答案
     */
    public void startPublicAnswer(final PublicAnswer publicAnswer) {
        logger.info("PublicAnswer:" + publicAnswer);

        // The stored "voteCopyMap" string, defaulting to empty, is read only to be logged.
        String voteCopyMap = FloorStore.getInstance().getString("voteCopyMap", "");
        logger.info("PublicAnswer all :" + voteCopyMap);

        this.publicAnswer = publicAnswer;

        viewModel.setSigned(true);

        resetVoteState();

        // Answer publication never starts a countdown, so any timer left from an earlier flow is
        // stopped here.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        SignDialogUtil.dismissDialog();

        // When the mic is paused, the bar is set from the "15" and "16" entries and a toast
        // replaces the dialog; the return skips backToMeetingActivity.
        if (meetingViewModel.isMicPaused()) {
            // 会议麦静音中
            if (viewModel != null) {
                // 更新VoteBar
                Pair pair = new Pair(publicAnswer.getContentMap().get("15"), publicAnswer.getContentMap().get("16"));
                viewModel.setBarContent(pair);

                // 更新VoteWebView
                viewModel.setWebViewUrl("PUBLIC");
            }

            ToastHelper.showShortToast(activity, publicAnswer.getContentMap().get("12"));
            return;
        }

        SignDialogUtil.showPublishAnswerDialog(activity,
                publicAnswer.getContentMap().get("12"),
                publicAnswer.getContentMap().get("13"),
                publicAnswer.getContentMap().get("14"),
                new SignDialogUtil.SignDialogCallback() {
                    @Override
                    public void callBack() {
                        VoteEntity entity = new VoteEntity();
                        // 公布答案的投票类型
                        if (publicAnswer.getVoteType() == 0) {
                            entity.setVoteType(4);
                        } else if (publicAnswer.getVoteType() == 3) {
                            entity.setVoteType(5);
                        }
                        entity.setWebViewUrl(publicAnswer.getUrl());
                        entity.setTitle(publicAnswer.getContentMap().get("17"));

                        if (viewModel != null) {
                            // Signed is cleared so the answer-URL observer will not reopen the
                            // publication dialog.
                            viewModel.setSigned(false);

                            viewModel.setVoteEntity(entity);
                        }

                        // 更新VoteBar
                        Pair pair = new Pair(publicAnswer.getContentMap().get("15"), publicAnswer.getContentMap().get("16"));
                        // This bar update sits outside the null check above, unlike the other
                        // branches.
                        viewModel.setBarContent(pair);
                    }

                    @Override
                    public void close() {
                        if (viewModel != null) {
                            // 更新VoteBar
                            Pair pair = new Pair(publicAnswer.getContentMap().get("15"), publicAnswer.getContentMap().get("16"));
                            viewModel.setBarContent(pair);

                            // 更新VoteWebView
                            viewModel.setWebViewUrl("PUBLIC");
                        }
                    }
                });

        // Unlike the check-in and question flows, no onBuriedVoteStart call follows.
        engine.getMelneTroCallback().backToMeetingActivity();
    }

    /**
     * 问题调查结束
     */
    public void stopQuestion(final QuestionResponse questionResponse) {
        // Detail is shown only for type 3. resetVoteState below clears it again, so it survives
        // only in the early-return branch.
        viewModel.setDetailVisible(questionResponse.getVoteType() == 3);

        // Type 1 resets the evaluation flag and type 0 resets the vote flag; other types touch
        // neither.
        if (questionResponse.getVoteType() == 1) {
            viewModel.setEvaluationSubmitted(false);
        } else if (questionResponse.getVoteType() == 0) {
            viewModel.setVoteSubmitted(false);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The condition reduces to: reset unless the type is 3, the vote view is visible and the
        // answer is not yet submitted. Example: type 3 with the vote view open and unanswered
        // keeps the view and returns, while type 3 already answered resets and shows the result.
        if ((questionResponse.getVoteType() == 3 && viewModel.isAnswerSubmitted() && viewModel.isVoteVisible())
                || (questionResponse.getVoteType() == 3 && !viewModel.isVoteVisible())
                || (questionResponse.getVoteType() != 3)) {
            resetVoteState();
        } else {
            // The end time is stored as the remaining time, and the return leaves the dialog and
            // bar untouched.
            viewModel.setRemainingTime(questionResponse.getEndUtcTime());
            return;
        }

        SignDialogUtil.dismissDialog();

        // This uses the same "10" template and highlight as showCheckInEnded, but no web-view
        // label is set here.
        String contentString = questionResponse.getContentMap().get("10");

        Pair pair = new Pair("", "");
        viewModel.setBarContent(pair);

        try {
            String endTime = DateUtils.formatMillis(questionResponse.getEndUtcTime(), "HH:mm:ss");
            contentString = contentString.replace("{0}", endTime);

            SpannableString spannableString = new SpannableString(contentString);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3876FF"));
            spannableString.setSpan(colorSpan, contentString.indexOf(endTime), (contentString.indexOf(endTime) + endTime.length()), 0);

            // When the mic is paused, the "9" entry is shown as a toast instead of the dialog, and
            // backToMeetingActivity is skipped.
            if (meetingViewModel.isMicPaused()) {
                // 会议麦静音中
                ToastHelper.showShortToast(activity, questionResponse.getContentMap().get("9"));
                return;
            }

            SignDialogUtil.showSignResultDialog(activity,
                    questionResponse.getContentMap().get("9"),
                    questionResponse.getEndUtcTime(),
                    spannableString,
                    questionResponse.getContentMap().get("11"));
        } catch (ParseException e) {
            // After a parse failure no dialog is shown, but the method still falls through to
            // backToMeetingActivity.
            logger.info("onQuestionStop: " + e.getMessage());
            e.printStackTrace();
        }

        engine.getMelneTroCallback().backToMeetingActivity();
    }

    /**
     * 提交签到
     */
    private void submitSign(SignParams params, ArrayMap<String, String> map) {
        // The request is asynchronous, and all view-model updates happen in the result lambda.
        engine.getMelneTroCallback().requestSignApi(params.getQuestionnaireId(), params.getDeviceId(), params.getDeviceType(), params.getSourceId(),
                params.getSourceType(), params.getSourceName(), params.getUrl(), result -> {
                    // Any result that is not a SignResultResponse, including null, goes to the
                    // generic failure branch at the end.
                    if (null != result && result instanceof SignResultResponse) {

                        // The countdown stops as soon as a real sign result arrives.
                        if (countDownTimer != null) countDownTimer.cancel();

                        SignResultResponse response = (SignResultResponse) result;
                        if (null == response) {
                            viewModel.setAnswerVisible(false);
                            ToastHelper.showToast(activity, activity.getString(R.string.http_connect_failure_exception), Toast.LENGTH_SHORT);

                            // 更新VoteBar
                            Pair pair = new Pair(map.get("5"), activity.getString(R.string.sign_view_detail));
                            viewModel.setBarContent(pair);

                            // 更新VoteWebView
                            viewModel.setWebViewUrl("CHECK_IN");

                            return;
                        }

                        SignDialogUtil.dismissDialog();
                        // The app name fills the INVALID_USER_ID message only.
                        String deviceName = DeviceUtils.getAppName(activity);

                        // On success the answer is shown and the bar gets the "7" entry. The
                        // return means the shared label update after the branches is not reached
                        // again.
                        if ("SUCCESS".equals(response.getStatus())) {
                            viewModel.setAnswerVisible(true);
                            ToastHelper.showToast(activity, activity.getString(R.string.sign_success), Toast.LENGTH_SHORT);

                            // 更新VoteBar
                            Pair pair = new Pair(map.get("7"), "");
                            viewModel.setBarContent(pair);

                            // 更新VoteWebView
                            viewModel.setWebViewUrl("CHECK_IN");

                            return;
                        }

                        // An unrecognised status leaves the message empty, and the toast below is
                        // still shown.
                        String message = "";
                        if ("UNKNOWN_ERROR".equals(response.getStatus())) {
                            message = activity.getString(R.string.sign_unknown_error);
                        } else if ("INVALID_INPUT".equals(response.getStatus())) {
                            message = activity.getString(R.string.sign_invalid_input);
                        } else if ("INVALID_USER_ID".equals(response.getStatus())) {
                            message = String.format(activity.getString(R.string.sign_invalid_user_id), deviceName);
                        } else if ("INVALID_ENTERPRISE_ID".equals(response.getStatus())) {
                            message = activity.getString(R.string.sign_invalid_enterprise_id);
                        } else if ("INVALID_CONFERENCE_NO".equals(response.getStatus())) {
                            message = activity.getString(R.string.sign_invalid_conference_no);
                        } else if ("INVALID_MEETING_ID".equals(response.getStatus())) {
                            message = activity.getString(R.string.sign_invalid_meeting_id);
                        } else if ("SERVER_EXCEPTION".equals(response.getStatus())) {
                            message = activity.getString(R.string.sign_server_exception);
                        } else if ("VOTE_NOT_FOUND".equals(response.getStatus())) {
                            message = activity.getString(R.string.sign_vote_not_found);
                        } else if ("VOTE_EXPIRED".equals(response.getStatus())) {
                            message = activity.getString(R.string.sign_vote_expired);
                        } else if ("VOTE_DELETED".equals(response.getStatus())) {
                            message = activity.getString(R.string.sign_vote_deleted);
                        } else if ("VOTE_INVALID".equals(response.getStatus())) {
                            message = activity.getString(R.string.sign_vote_invalid);
                        } else if ("VOTE_REPEAT".equals(response.getStatus())) {
                            message = activity.getString(R.string.sign_vote_repeat);
                        }

                        // SUCCESS has already returned above, so only VOTE_REPEAT can make this
                        // true; a repeated sign still lets the answer be viewed.
                        boolean isAnswerVisible = Objects.equals("SUCCESS", response.getStatus()) || Objects.equals("VOTE_REPEAT", response.getStatus());
                        viewModel.setAnswerVisible(isAnswerVisible);

                        ToastHelper.showToast(activity, message, Toast.LENGTH_SHORT);

                        // 更新VoteBar
                        Pair pair = new Pair(map.get("5"), activity.getString(R.string.sign_view_detail));
                        viewModel.setBarContent(pair);

                        viewModel.setBarContent(pair);
                    } else {
                        // This failure branch, like the status-error branch above, continues to
                        // the shared "CHECK_IN" label update after the if.
                        ToastHelper.showToast(activity, activity.getString(R.string.sign_vote_fail), Toast.LENGTH_SHORT);
                        viewModel.setAnswerVisible(false);

                        // 更新VoteBar
                        Pair pair = new Pair(map.get("5"), activity.getString(R.string.sign_view_detail));
                        viewModel.setBarContent(pair);
                    }

                    // 更新VoteWebView
                    viewModel.setWebViewUrl("CHECK_IN");
                });
    }

    /**
     * Stops the timer, clears the display flags and closes dialogs. The stored responses and the
     * signed flag stay as they are.
     */
    public void clearSignState() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        resetVoteState();
        SignDialogUtil.dismissDialog();
    }

    /**
     * The duration is in seconds and is converted to milliseconds for the timer.
     */
    private void startCountDown(int duration) {
        // The previous timer is cancelled so only one timer writes remainingSeconds.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountdownTimerHelper(duration * 1000, new CountdownTimerHelper.CountdownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4500 ms left gives 4 seconds.
                MelneTroRepository.this.remainingSeconds = Integer.parseInt(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Zero tells the answer-URL observer to reopen with duration 0, which starts no
                // new timer.
                MelneTroRepository.this.remainingSeconds = 0;
            }
        });
        countDownTimer.start();
    }

    /**
     * Only the dialog is closed; the timer and view-model state are left unchanged.
     */
    public void dismissDialogs() {
        SignDialogUtil.dismissDialog();
    }
}
