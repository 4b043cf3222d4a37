/*
 * Wraps a MelneTroEngine for the meeting screen. The public methods pass sign-in, question, answer
 * and vote events, plus view attachment and visibility, straight to the engine. The inner callback
 * is how the engine calls back into the meeting: it reaches the activity, the shared
 * MeetingViewModel, the meeting engine's host callback and the global RTC engine. The constructor
 * builds the engine from the owner as a Context and registers the callback last, so the engine can
 * call in as soon as construction ends.
 */
package com.jalrovik.meetingkit;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.melnetro.api.MelneTroCallback;
import com.melnetro.api.MelneTroEngine;
import com.melnetro.api.MelneTroEngineFactory;
import com.melnetro.bean.VoteEntity;
import com.jalrovik.base.xyapp.callback.ResponseCallback;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowPresenter;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.SignResponse;

import java.util.logging.Logger;

public class MelneTroModule {
    private static final String TAG = "MelneTroModule";
    private final Logger logger = Logger.getLogger(TAG);

    private MeetingViewModel viewModel;
    private JalrovikMeetingActivity meetingActivity;
    private MeetingEngine userManager;
    /**
     * Assigned once, in the constructor; each public method below delegates to it without a null
     * check.
     */
    private MelneTroEngine melneTroEngine;

    public MelneTroModule(LifecycleOwner activity){
        // The owner must be a JalrovikMeetingActivity, otherwise the cast throws. The view model
        // comes from the activity's own provider.
        this.meetingActivity=(JalrovikMeetingActivity)activity;
        this.viewModel=this.meetingActivity.getViewModelProvider().get(MeetingViewModel.class);

        // Used only through its host callback, for the user id and the buried vote-start report.
        this.userManager=new MeetingEngineProvider().provide(this.meetingActivity);
        // The factory receives the same owner cast to Context, so the owner must be both a
        // JalrovikMeetingActivity and a Context.
        this.melneTroEngine=new MelneTroEngineFactory().provide((Context)activity);

        // Registration comes after every field the callback reads (meetingActivity, viewModel,
        // userManager) has been set.
        registerCallback(activity,new MelneTroCallbackImpl());
    }

    public boolean isMelneTroBarVisible(){
        return this.melneTroEngine.melneTroBarVisible();
    }

    public void startSignIn(SignResponse signResponse){
        this.melneTroEngine.onSignInStart(signResponse);
    }

    public void stopSignIn(SignResponse signResponse){
        this.melneTroEngine.onSignInStop(signResponse);
    }

    public void startQuestion(QuestionResponse questionResponse){
        this.melneTroEngine.onQuestionStart(questionResponse);
    }

    public void stopQuestion(QuestionResponse questionResponse){
        this.melneTroEngine.onQuestionStop(questionResponse);
    }

    public void addMelneTroBar(FragmentActivity fragmentActivity,ViewGroup viewGroup){
        this.melneTroEngine.addMelneTroBar(fragmentActivity,viewGroup);
    }

    public void closeDialog(){
        this.melneTroEngine.closeDialog();
    }

    public void setMelneTroBarVisible(boolean isVisible){
        this.melneTroEngine.setMelneTroBarVisible(isVisible);
    }

    public void setConfAnswerViewVisible(boolean isVisible,boolean needAnimation){
        this.melneTroEngine.setConfAnswerViewVisible(isVisible,needAnimation);
    }

    public void addConfAnswerView(LifecycleOwner activity, ViewGroup viewGroup){
        this.melneTroEngine.addConfAnswerView(activity,viewGroup);
    }

    public void publishAnswer(PublicAnswer publicAnswer){
        this.melneTroEngine.onPublicAnswer(publicAnswer);
    }

    public void closeAnswerResult(){
        this.melneTroEngine.onAnswerResultShowClose();
    }

    public void resetVoteState(){
        this.melneTroEngine.resetVoteState();
    }

    private void registerCallback(LifecycleOwner activity,MelneTroCallback callback){
        this.melneTroEngine.registerMelneTroCallback(activity,callback);
    }

    public void closeVoteView(){
        this.melneTroEngine.setCloseVoteView();
    }

    /**
     * Inner, non-static class, so it reads the module's fields; one instance is created and
     * registered in the constructor.
     */
    class MelneTroCallbackImpl implements MelneTroCallback{

        @Override
        public String getApiGatewayParams() {
            // Read from the global RTC engine on every call; nothing is cached here.
            return XYRTCEngineProvider.getEngine().getApiGatewayParams();
        }

        @Override
        public void closeVoteView(String s) {
            // The engine's string argument is ignored; the activity is notified without it.
            meetingActivity.onVoteViewClosed();
        }

        @Override
        public void showVoteStateFromLable(boolean isShowEvalution, String lable) {
            // Only an evaluation flag of false together with the label "EVALUATION" triggers
            // handling. For example, (false, "EVALUATION") calls handleEvaluation, while (true,
            // "EVALUATION") or (false, "VOTE") do nothing. Calling equals on the literal keeps a
            // null label from throwing.
            if(!isShowEvalution && "EVALUATION".equals(lable)) {
                meetingActivity.handleEvaluation();
            }
        }

        @Override
        public void onBuriedVoteStart(int time) {
            userManager.getCallback().onBuriedVoteStart(time);
        }

        @Override
        public void showVoteView(VoteEntity voteEntity) {
            // A null entity skips only this evaluation check; the flag resets below run either
            // way.
            if (voteEntity!=null && "EVALUATION".equals(voteEntity.getProcessType())) {
                meetingActivity.handleEvaluation();
            }
            // Each flag is written only when it is currently true, so no setter runs for a flag
            // that is already false.
            if (viewModel.isLocalAudioOff()) {
                viewModel.setLocalAudioOff(false);
            }
            if (viewModel.isOverlayPanelShowing()) {
                viewModel.setOverlayPanelShowing(false);
            }
            if (viewModel.isMuteOnEntry()) {
                viewModel.setMuteOnEntry(false);
            }
            if (viewModel.isWbHidden()) {
                viewModel.setWbHidden(false);
            }
            if (viewModel.isSharingDisabled()) {
                viewModel.setSharingDisabled(false);
            }
            if (viewModel.isDisconnected()) {
                viewModel.setDisconnected(false);
            }
            if (viewModel.isScreenshare()) {
                viewModel.setScreenshare(false);
            }
            if(viewModel.isRotationLocked()) {
                viewModel.setRotationLocked(false);
            }
        }

        @Override
        public void backToMeetingActivity() {
            // The call screen is brought back only when a presenter exists, its float window is
            // showing and isAudioMuted() is true; otherwise nothing happens.
            if (meetingActivity.getFloatWindowPresenter() != null) {
                FloatWindowPresenter floatWindowController = meetingActivity.getFloatWindowPresenter();
                if (floatWindowController != null && floatWindowController.isFloatWindowShowing() && viewModel.isAudioMuted()) {
                    floatWindowController.backToCallActivity();
                }
            }
        }

        @Override
        public void requestSignApi(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType, String sourceName, String url, ResponseCallback callback) {
            // The eight arguments go to the activity's REST repository unchanged. The lambda hands
            // the response stream to the engine's callback and returns null to satisfy the
            // repository callback's return type.
            meetingActivity.lifecycleHelper.requestSign(questionnaireId, deviceId, deviceType, sourceId, sourceType, sourceName, url, inputStream -> {
                callback.onResponse(inputStream);
                return null;
            });
        }

        @Override
        public long getUserId() {
            // Read from the host callback's user info on each call.
            return userManager.getCallback().getUserInfo().userId;
        }
    }
}
