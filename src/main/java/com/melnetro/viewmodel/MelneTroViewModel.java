/*
 * Holds the answer-page state that the overlay and the bar share, as one LiveData per item. Each
 * setter calls setValue, and each is* getter reads the current value. Views either observe a
 * LiveData getter to react to changes, or call the plain getters to read the latest value from
 * inside another observer. Because LiveData keeps its latest value, an observer registered later
 * still receives the last value set, so a setter called before a view registers is not lost.
 */
package com.melnetro.viewmodel;

import android.util.Pair;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melnetro.bean.VoteEntity;

/**
 * Shared state between ConfAnswerView and MelneTroBar. Both get it from a ViewModelProvider
 * scoped to the same FragmentActivity, so one instance serves both. setValue must be called on the
 * main thread, and every call notifies observers even when the value is unchanged.
 */
public class MelneTroViewModel extends ViewModel {
    private MutableLiveData<Boolean> answerSubmitted = new MutableLiveData<>();
    private MutableLiveData<Boolean> voteSubmitted = new MutableLiveData<>();
    private MutableLiveData<Boolean> evaluationSubmitted = new MutableLiveData<>();
    /**
     * Each new VoteEntity makes the answer overlay show itself and load the entity's web view URL.
     */
    private MutableLiveData<VoteEntity> voteEntity = new MutableLiveData<>();
    /**
     * A new value makes the bar mark the user as signed and redraw from barContent; the URL
     * becomes the bar's detail target.
     */
    private MutableLiveData<String> webViewUrl = new MutableLiveData<>();
    /**
     * first is the bar's text and second the detail button label. An empty second hides the
     * button, and an empty first hides the whole bar.
     */
    private MutableLiveData<Pair<String, String>> barContent = new MutableLiveData<>();
    private MutableLiveData<Boolean> voteVisible = new MutableLiveData<>();
    private MutableLiveData<Boolean> answerVisible = new MutableLiveData<>();
    private MutableLiveData<String> barTitle = new MutableLiveData<>();
    private MutableLiveData<Boolean> detailVisible = new MutableLiveData<>();
    /**
     * Set true when webViewUrl arrives and false when barTitle arrives; while true, a change of
     * answerUrl does not open the answer overlay.
     */
    private MutableLiveData<Boolean> signed = new MutableLiveData<>();
    /**
     * Written by the bar's detail button with the bar's last content. The overlay opens on it
     * unless signed, and the bar hides.
     */
    private MutableLiveData<String> answerUrl = new MutableLiveData<>();
    private MutableLiveData<Boolean> webClosed = new MutableLiveData<>();
    /**
     * Observed by the overlay: false hides it and clears its WebView, while true shows it.
     */
    private MutableLiveData<Boolean> barVisible = new MutableLiveData<>();
    /**
     * The overlay forwards each value to the page as the argument of timeIsEnd.
     */
    private MutableLiveData<Long> remainingTime = new MutableLiveData<>(); //剩余时间
    /**
     * Unlike the other fields it is public, so callers can also set or observe it directly.
     */
    public MutableLiveData<String> titleText = new MutableLiveData<>();


    public void setVoteEntity(VoteEntity voteEntity) {
        this.voteEntity.setValue(voteEntity);
    }

    public LiveData<String> getBarTitleLiveData() {
        return barTitle;
    }


    public void setWebViewUrl(String url) {
        webViewUrl.setValue(url);
    }

    public void setAnswerVisible(boolean answerVisible) {
        this.answerVisible.setValue(answerVisible);
    }

    public void setAnswerSubmitted(boolean answerSubmitted) {
        this.answerSubmitted.setValue(answerSubmitted);
    }

    public void setEvaluationSubmitted(boolean evaluationSubmitted) {
        this.evaluationSubmitted.setValue(evaluationSubmitted);
    }

    public void setVoteSubmitted(boolean voteSubmitted) {
        this.voteSubmitted.setValue(voteSubmitted);
    }

    public boolean isDetailVisible() {
        // Null means never set and counts as false; every is* getter below follows the same
        // pattern.
        return detailVisible.getValue() != null && detailVisible.getValue();
    }

    public boolean isVoteVisible() {
        return voteVisible.getValue() != null && voteVisible.getValue();
    }

    public boolean isAnswerVisible() {
        return answerVisible.getValue() != null && answerVisible.getValue();
    }

    public boolean isAnswerSubmitted() {
        return answerSubmitted.getValue() != null && answerSubmitted.getValue();
    }

    public LiveData<Boolean> getAnswerSubmittedLiveData() {
        return answerSubmitted;
    }

    public boolean isEvaluationSubmitted() {
        return evaluationSubmitted.getValue() != null && evaluationSubmitted.getValue();
    }

    public boolean isVoteSubmitted() {
        return voteSubmitted.getValue() != null && voteSubmitted.getValue();
    }

    public LiveData<Long> getRemainingTimeLiveData() {
        return remainingTime;
    }

    public LiveData<String> getWebViewUrlLiveData() {
        return webViewUrl;
    }

    public LiveData<String> getAnswerUrlLiveData() {
        return answerUrl;
    }

    public LiveData<VoteEntity> getVoteEntityLiveData() {
        return voteEntity;
    }

    public LiveData<Boolean> getBarVisibleLiveData() {
        return barVisible;
    }

    public boolean isWebClosed() {
        return webClosed.getValue() != null && webClosed.getValue();
    }

    /**
     * Setting this does not notify anyone. MelneTroBar reads it only when webViewUrl or barTitle
     * changes, so set it before either of those.
     */
    public void setBarContent(Pair<String, String> barContent) {
        this.barContent.setValue(barContent);
    }

    public void setDetailVisible(boolean detailVisible) {
        this.detailVisible.setValue(detailVisible);
    }

    public void setVoteVisible(boolean voteVisible) {
        this.voteVisible.setValue(voteVisible);
    }

    /**
     * Returns null until setBarTitle has been called.
     */
    public String getBarTitle() {
        return barTitle.getValue();
    }

    public Pair<String, String> getBarContent() {
        // Returns null until setBarContent has been called; the bar then skips its redraw.
        return barContent.getValue();
    }

    public String getTitleText() {
        return titleText.getValue();
    }

    public boolean isSigned() {
        return signed.getValue() != null && signed.getValue();
    }

    public void setWebClosed(boolean webClosed) {
        this.webClosed.setValue(webClosed);
    }

    public void setBarVisible(boolean barVisible) {
        this.barVisible.setValue(barVisible);
    }

    /**
     * Each call makes MelneTroBar show the bar and ConfAnswerView hide the keyboard, even when
     * the title is the same as before.
     */
    public void setBarTitle(String barTitle) {
        this.barTitle.setValue(barTitle);
    }

    public void setTitleText(String titleText) {
        this.titleText.setValue(titleText);
    }

    public LiveData<Boolean> getDetailVisibleLiveData() {
        return detailVisible;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl.setValue(answerUrl);
    }

    public void setSigned(boolean signed) {
        this.signed.setValue(signed);
    }

    public LiveData<Boolean> getWebClosedLiveData() {
        return webClosed;
    }


    public void setRemainingTime(long remainingTime) {
        this.remainingTime.setValue(remainingTime);
    }
}
