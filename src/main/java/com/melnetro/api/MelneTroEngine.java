package com.melnetro.api;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.SignResponse;

/**
 * Entry point of the sign-in and answer module. registerMelneTroCallback must run first, because
 * every event method uses the repository it creates. addMelneTroBar must run before
 * melneTroBarVisible is called.
 */
public interface MelneTroEngine {
  void addConfAnswerView(LifecycleOwner owner, ViewGroup viewGroup);

  void addMelneTroBar(FragmentActivity fragmentActivity, ViewGroup viewGroup);

  void closeDialog();

  MelneTroCallback getMelneTroCallback();

  void onAnswerResultShowClose();

  void onPublicAnswer(PublicAnswer publicAnswer);

  void onQuestionStart(QuestionResponse questionResponse);

  void onQuestionStop(QuestionResponse questionResponse);

  void onSignInStart(SignResponse signResponse);

  void onSignInStop(SignResponse signResponse);

  void registerMelneTroCallback(LifecycleOwner owner, MelneTroCallback melneTroCallback);

  void resetVoteState();

  void setCloseVoteView();

  void setConfAnswerViewVisible(boolean visible, boolean animate);

  void setMelneTroBarVisible(boolean visible);

  boolean melneTroBarVisible();
}
