/*
 * Shows who is asking to speak. It keeps a list of Information entries sorted by startTime and
 * writes the earliest requester's decoded name into the tip text, adding the total count when more
 * than one is waiting. setRequestSpeakInformation adds an entry, replacing an earlier one with the
 * same uri, and refreshes the text. setRequestSpeakList swaps in a whole list and refreshes the
 * same way. The detail button forwards clicks to the controller's callback, and a label-hidden
 * flag in MeetingViewModel forces the bar GONE.
 */
package com.jalrovik.common.labellayer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.common.labellayer.R;
import com.jalrovik.common.labellayer.controller.LabelController;
import com.jalrovik.common.labellayer.controller.LabelControllerProvider;

import io.jalrovik.rtc.model.meeting.Information;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RequestSpeakBar extends LinearLayout {

    private TextView tipText;
    private Button detailButton;

    private String currentName;
    private boolean visible;

    /**
     * May be replaced by the caller's own list in setRequestSpeakList, which is then sorted in
     * place.
     */
    private List<Information> speakers = new ArrayList<>();
    private final MeetingViewModel viewModel;
    private final LabelController controller;

    public RequestSpeakBar(Context context) {
        this(context, null);
    }

    public RequestSpeakBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequestSpeakBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.viewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(MeetingViewModel.class);
        // Uses the controller LabelControllerProvider supplies for this context, so clicks reach
        // whatever callback that instance holds, or the no-op one.
        controller = new LabelControllerProvider().provide(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tipText = findViewById(R.id.tv_request_speaker);
        detailButton = findViewById(R.id.bt_detail);
        detailButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                controller.getCallback().onRequestSpeakDetailClick();
            }
        });
    }

    public boolean getIsVisible() {
        return visible;
    }

    public void setVisible(boolean isVisible) {
        this.visible = isVisible;
        // Unlike RecordingBar, the label-hidden check here forces GONE for both show and hide,
        // while the flag still records the request.
        if (viewModel.isLabelHidden()) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void clearSpeakers() {
        if (speakers != null) {
            speakers.clear();
        }
    }

    @SuppressLint("SetTextI18n")
    public void setRequestSpeakInformation(Information speak) {

        // drop an earlier entry of the same participant before adding the new one
        if (speakers != null && speakers.size() > 0) {
            // Breaking right after remove stops the for-each before its iterator moves over the
            // changed list; at most one earlier entry is dropped.
            for (Information information : speakers) {
                if (speak != null && speak.uri.equals(information.uri)) {
                    speakers.remove(information);
                    break;
                }
            }
        }

        if (speakers != null && speak != null) {
            speakers.add(speak);
        }
        // Ascending order puts the earliest startTime at index 0, which is the name shown.
        sortBySpeakTime(speakers);

        if (speakers != null && speakers.size() > 0 && speakers.get(0) != null) {
            currentName = Base64Utils2.decodeBase64OrDefault(speakers.get(0).name, "");
            // Names longer than 13 characters become the first 12 plus an ellipsis, so 20
            // characters shrink to 13; a name of exactly 13 stays whole.
            if (!TextUtils.isEmpty(currentName) && currentName.length() > 13) {
                currentName = currentName.substring(0, 12) + "\u2026";
            }
            // With 3 entries the tip formats the name and "3"; with 1 entry it is the name
            // followed by the single-request text.
            if (speakers.size() > 1) {
                tipText.setText(getContext().getString(R.string.string_request_speak_tip,
                        currentName, String.valueOf(speakers.size())));
            } else {
                tipText.setText(currentName + getContext().getString(R.string.string_request_speak_text));
            }
        }
    }

    public void setRequestSpeakList(List<Information> informations) {
        this.speakers = informations;
        // Passing null adds nothing but still sorts the new list and refreshes the text; an empty
        // list leaves the previous text in place.
        setRequestSpeakInformation(null);
    }

    public List<Information> getRequestSpeakList() {
        return speakers;
    }

    private void sortBySpeakTime(List<Information> informations) {
        // Ties, and any exception from building the Dates, compare as 0, so those entries keep
        // their relative order under the stable sort.
        Collections.sort(informations, (o1, o2) -> {
            try {
                Date date1 = new Date(o1.startTime);
                Date date2 = new Date(o2.startTime);
                if (date1.getTime() > date2.getTime()) {
                    return 1;
                }
                if (date1.getTime() < date2.getTime()) {
                    return -1;
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        });
    }
}
