/*
 * Shows a one-line bar with text, an optional detail button and a signed label, driven by the
 * shared view model. Its observers set visibility and content from webViewUrl, answerUrl,
 * barTitle, answerSubmitted, detailVisible and webClosed, and each content update takes the text
 * and button label from barContent. The detail button writes the last stored content into
 * answerUrl, which hides the bar and lets the answer overlay open. Every visibility change goes
 * through setVisible, which keeps the bar hidden while the meeting's mic is paused.
 */
package com.melnetro.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.melnetro.R;
import com.melnetro.viewmodel.MelneTroViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;

import java.util.logging.Logger;

public class MelneTroBar extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "MelneTroBar";

    private TextView contentText;
    private Button detailButton;
    private TextView signedText;

    /**
     * Holds whichever of web view URL, answer URL or bar title arrived last; it is sent as
     * answerUrl on a detail click.
     */
    private String content;
    private final Logger logger = Logger.getLogger("MelneTroBar");

    private final MeetingViewModel meetingViewModel;
    private final MelneTroViewModel viewModel;
    /**
     * The requested visibility, kept even when a mic pause forces the bar hidden.
     */
    private boolean visible;

    /**
     * Field initialisers run after super() returns and before the rest of the constructor body, so
     * this is set when the view models are fetched. A context that is not a FragmentActivity
     * throws ClassCastException here.
     */
    private FragmentActivity activity = (FragmentActivity) getContext();

    public MelneTroBar(Context context) {
        this(context, null);
    }

    public MelneTroBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelneTroBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewModel = new ViewModelProvider(activity).get(MelneTroViewModel.class);
        meetingViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
        initViews();
    }

    public void initViews() {
        inflate(getContext(), R.layout.sign_answer_bar, this);
        contentText = findViewById(R.id.tv_content);
        detailButton = findViewById(R.id.bt_detail);
        detailButton.setOnClickListener(this);
        signedText = findViewById(R.id.tv_has_sign);
        viewModel.getWebViewUrlLiveData().observe(activity, s -> {
            setVisible(true);
            content = s;
            viewModel.setSigned(true);
            updateBarContent();
        });
        viewModel.getAnswerUrlLiveData().observe(activity, s -> {
            content = s;
            setVisible(false);
        });
        viewModel.getBarTitleLiveData().observe(activity, title -> {
            // A title that arrives after an answer was submitted while detail is visible keeps the
            // bar hidden and leaves signed and content unchanged.
            if (viewModel.isAnswerSubmitted() && viewModel.isDetailVisible()) {
                setVisible(false);
                return;
            }
            setVisible(true);
            viewModel.setSigned(false);
            content = title;
            updateBarContent();
        });
        viewModel.getAnswerSubmittedLiveData().observe(activity, submitted -> {
            if (submitted && viewModel.isDetailVisible()) {
                setVisible(false);
            }
        });
        viewModel.getDetailVisibleLiveData().observe(activity, detail -> {
            if (detail && viewModel.isVoteVisible() && !viewModel.isAnswerSubmitted()) {
                setVisible(false);
            }
        });
        viewModel.getWebClosedLiveData().observe(activity, aBoolean -> setVisible(aBoolean));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_detail && viewModel != null) {
            // Hands the stored content to the answer overlay through answerUrl; the answerUrl
            // observer above then hides the bar.
            viewModel.setAnswerUrl(content);
        }
    }

    public void updateBarContent() {
        Pair<String, String> pair = viewModel.getBarContent();
        if (pair == null) {
            logger.info("updateBarContent pair is null");
            return;
        }
        String first = pair.first;
        contentText.setText(first);
        signedText.setVisibility(GONE);
        // Example: Pair("Voting", "Details") shows both; Pair("Voting", "") hides the button. An
        // empty first hides the whole bar after the text is set.
        boolean hideButton = TextUtils.isEmpty(pair.second);
        if (hideButton) {
            detailButton.setVisibility(GONE);
        } else {
            detailButton.setVisibility(VISIBLE);
            detailButton.setText(pair.second);
        }
        if (TextUtils.isEmpty(pair.first)) {
            setVisible(false);
        }

    }

    public void setVisible(boolean isVisible) {
        visible = isVisible;
        // Example: setVisible(true) while the mic is paused stores true but leaves the bar GONE.
        if (meetingViewModel.isMicPaused()) {
            setVisibility(GONE);
        } else {
            setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public boolean getIsVisible() {
        return visible;
    }

}
