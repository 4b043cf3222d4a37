package com.melnetro.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.melnetro.MelneTroRepository;
import com.melnetro.widget.ConfAnswerView;
import com.melnetro.widget.MelneTroBar;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.SignResponse;

/**
 * This class is package-private and is obtained through MelneTroEngineFactory. One repository is
 * kept across registrations, while the callback and view model are replaced on every call.
 */
class MelneTroEngineImpl implements MelneTroEngine {
    private MelneTroCallback callback;
    private ConfAnswerView confAnswerView;
    private MelneTroRepository helper;
    private MelneTroBar melneTroBar;
    private MeetingViewModel viewModel;

    MelneTroEngineImpl() {
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void registerMelneTroCallback(LifecycleOwner owner, MelneTroCallback melneTroCallback) {
        this.callback = melneTroCallback;
        if (this.helper == null) {
            this.helper = new MelneTroRepository((AppCompatActivity) owner);
        }
        // Scoped to the owner's ViewModelStore, so this is the same MeetingViewModel instance the
        // activity gets.
        this.viewModel = new ViewModelProvider((ViewModelStoreOwner) owner).get(MeetingViewModel.class);
        // addMelneTroBar must have run before nearEnd delivers a value, because the bar is used
        // here without a null check.
        this.viewModel.getNearEnd().observe(owner, nearEnd -> {
            if (nearEnd) {
                // This bypasses setVisible, so the flag read back by getIsVisible keeps its
                // earlier value.
                this.melneTroBar.setVisibility(View.GONE);
            } else {
                MelneTroBar bar = this.melneTroBar;
                // When nearEnd turns false, reapplying the stored flag restores whatever
                // visibility was last requested.
                bar.setVisible(bar.getIsVisible());
            }
        });
    }

    @Override // com.melnetro.api.MelneTroEngine
    public MelneTroCallback getMelneTroCallback() {
        return this.callback;
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void addMelneTroBar(FragmentActivity fragmentActivity, ViewGroup viewGroup) {
        this.melneTroBar = new MelneTroBar(fragmentActivity);
        this.melneTroBar.setVisible(false);
        viewGroup.addView(this.melneTroBar);
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void addConfAnswerView(LifecycleOwner owner, ViewGroup viewGroup) {
        this.confAnswerView = new ConfAnswerView((Context) owner);
        viewGroup.addView(this.confAnswerView);
        // Shown without animation right after it is attached. owner must be both a Context and a
        // FragmentActivity.
        this.confAnswerView.updateVisibility(true, false);
        this.confAnswerView.setMeetingActivity((FragmentActivity) owner);
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void onAnswerResultShowClose() {
        // Like every event method below, this needs the helper created in
        // registerMelneTroCallback.
        this.helper.clearSignState();
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void onQuestionStart(QuestionResponse questionResponse) {
        this.helper.startQuestion(questionResponse);
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void onQuestionStop(QuestionResponse questionResponse) {
        this.helper.stopQuestion(questionResponse);
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void onPublicAnswer(PublicAnswer publicAnswer) {
        this.helper.startPublicAnswer(publicAnswer);
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void onSignInStart(SignResponse signResponse) {
        this.helper.startCheckIn(signResponse);
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void onSignInStop(SignResponse signResponse) {
        this.helper.showCheckInEnded(signResponse);
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void closeDialog() {
        this.helper.dismissDialogs();
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void resetVoteState() {
        this.helper.resetVoteState();
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void setCloseVoteView() {
        this.helper.refreshPair();
    }

    @Override // com.melnetro.api.MelneTroEngine
    public boolean melneTroBarVisible() {
        // Requires addMelneTroBar to have run. The two setters below simply skip when their view
        // is absent.
        return this.melneTroBar.getIsVisible();
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void setConfAnswerViewVisible(boolean visible, boolean animate) {
        ConfAnswerView view = this.confAnswerView;
        if (view != null) {
            view.updateVisibility(visible, animate);
        }
    }

    @Override // com.melnetro.api.MelneTroEngine
    public void setMelneTroBarVisible(boolean visible) {
        MelneTroBar bar = this.melneTroBar;
        if (bar != null) {
            bar.setVisible(visible);
        }
    }
}
