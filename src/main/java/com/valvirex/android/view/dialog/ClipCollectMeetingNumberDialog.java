/*
 * Shows a fixed-width, non-cancelable card for a meeting link with its display name and a
 * formatted meeting number. When a start time is known, it also shows start and end dates, a
 * duration and an ongoing or not-started badge. A Builder collects the link info, timestamps,
 * state and confirm callback, and build() hands that builder to a new dialog. onViewCreated reads
 * the builder once to fill the view binding. Timestamps are formatted with date patterns taken
 * from string resources.
 */
package com.valvirex.android.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.R;
import com.valvirex.android.business.ClipBoardMeetingManager;
import com.valvirex.android.databinding.DialogClipMeetingBinding;
import com.valvirex.android.utils.MeetingNumberFormater;
import com.jalrovik.base.utils.DensityUtils;

import io.jalrovik.rtc.model.http.CallUrlInfoRestData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class ClipCollectMeetingNumberDialog extends DialogFragment {

    private Builder builder;

    private DialogClipMeetingBinding binding;

    private final MeetingNumberFormater meetingNumberFormater = new MeetingNumberFormater();

    private void setBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The builder is not saved to the Bundle, so a restored instance has no data and is
        // dismissed instead of shown empty.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    @Nullable
    public View onCreateView(@org.jetbrains.annotations.NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DialogClipMeetingBinding.inflate(inflater, container);

        setCancelable(false);
        // 设置透明背景
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        if (window != null) {
            window.setAttributes(window.getAttributes());
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            WindowManager.LayoutParams params = window.getAttributes();
            // The window is fixed at 288dp wide, and its height follows the content.
            params.width = DensityUtils.dpToPx(288f);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setAttributes(params);
        }

        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (builder != null) {
            CallUrlInfoRestData linkInfo = builder.getCallUrlInfoRestData();
            // Without link info the method returns before any text or click listener is set, so
            // neither the close icon nor the confirm button responds.
            if (linkInfo == null) return;

            long startTime = builder.getStartTime();
            long endTime = builder.getEndTime();
            int meetingState = builder.getMeetingState();

            // A start time of 0, the Builder default, hides the whole time and state block,
            // leaving only the name and number.
            if (startTime == 0) {
                binding.actionLayout.setVisibility(View.GONE);

            } else {
                binding.actionLayout.setVisibility(View.VISIBLE);

                // The duration text is empty for spans under a minute or when the end precedes the
                // start.
                binding.noteText.setText(getDurationByTimeStamp(startTime, endTime));
                // Each timestamp is shown twice, once with each of two date patterns read from
                // string resources.
                binding.subjectText.setText(stampToDate(startTime, getString(
                        R.string.call_history_last_year)));
                binding.timeText.setText(stampToDate(startTime, getString(R.string.call_history_today)));
                binding.titleText.setText(stampToDate(endTime, getString(
                        R.string.call_history_last_year)));
                binding.messageText.setText(stampToDate(endTime, getString(
                        R.string.call_history_today)));

                // Only state 1 counts as ongoing, and any other value, including the default 0,
                // shows the not-started badge.
                if (meetingState == 1) {
                    binding.durationText.setText(getString(R.string.ongoing));
                    binding.durationText.setTextColor(Color.parseColor("#3876FF"));
                    binding.durationText.setBackgroundResource(R.drawable.bg_alert_meeting_state_ing);
                } else {
                    binding.durationText.setText(getString(R.string.not_start));
                    binding.durationText.setTextColor(Color.parseColor("#FF6666"));
                    binding.durationText.setBackgroundResource(R.drawable.bg_alert_meeting_state_no_start);
                }

            }
            binding.hintText.setText(linkInfo.getDisplayName());
            binding.linkText.setText(meetingNumberFormater.getFormatMeetingNumber(linkInfo.getNumber()));
            binding.closeIcon.setOnClickListener(v -> dismissAllowingStateLoss());
            binding.confirmButton.setOnClickListener((view1 -> {
                // Without a callback the confirm tap does nothing. With one, the callback runs
                // before the dialog is dismissed.
                if (builder.dialogCallback != null) {
                    builder.dialogCallback.call();
                    dismissAllowingStateLoss();
                }
            }));
        }
    }

    /**
     * Splits a valid meeting number into space-separated groups, returning invalid input and
     * strings shorter than six characters unchanged. Six characters give 3+3, and seven to nine
     * give 3+3+rest, so "12345678" becomes "123 456 78".
     */
    private String formatMeetingNumber(String str) {
        if (!ClipBoardMeetingManager.isValidMeetingNumber(str)) {
            return str;
        }
        int strLength = str.length();
        String temp = "";
        int s = 3;
        if (strLength > 9) {
            // Above nine characters the first group has length/3 characters and the last group the
            // same count, plus one when the length is not a multiple of 3. For "0123456789": s=3,
            // n=1 and in=7, so the last group starts at 6, giving "012 345 6789".
            s = strLength / 3;
            String newStr1 = str.substring(0, s);
            int n = strLength % 3;
            int in = strLength - s;
            if (n == 0) {
                temp = str.substring(in, strLength);
            } else {
                temp = str.substring(in - 1, strLength);
            }
            // The middle group runs from the end of the first group, whose indexOf is 0 since it
            // is the prefix, up to where the last group is found.
            String nstr2 = str.substring(newStr1.length() + str.indexOf(newStr1), str.indexOf(temp));
            return newStr1 + " " + nstr2 + " " + temp;
        }
        if (strLength > 6) {
            String newStr1 = str.substring(0, s);
            temp = str.substring(6, strLength);
            String nstr2 = str.substring(s, 6);
            return newStr1 + " " + nstr2 + " " + temp;

        }


        if (strLength == 6) {

            String newStr1 = str.substring(0, s);
            temp = str.substring(s, 6);
            return newStr1 + " " + temp;
        }
        return str;
    }

    /**
     * Numeric fields left unset stay 0, which onViewCreated reads as no start time and the
     * not-started state.
     */
    public static class Builder {

        private DialogCallback dialogCallback;

        private CallUrlInfoRestData callUrlInfoRestData;

        private long startTime;
        private long endTime;
        private int meetingState;


        public Builder() {
        }

        public Builder setDialogCallback(DialogCallback callback) {
            this.dialogCallback = callback;
            return this;
        }

        public Builder setCallurlInfo(CallUrlInfoRestData callurlInfo) {
            this.callUrlInfoRestData = callurlInfo;
            return this;
        }


        /**
         * Both values are epoch milliseconds, as used by Date and by the duration calculation.
         */
        public Builder setTimeData(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            return this;
        }

        public Builder setMeetingState(int meetingState) {
            this.meetingState = meetingState;
            return this;
        }

        public ClipCollectMeetingNumberDialog build() {
            ClipCollectMeetingNumberDialog dialog = new ClipCollectMeetingNumberDialog();
            dialog.setBuilder(this);
            return dialog;
        }

        public CallUrlInfoRestData getCallUrlInfoRestData() {
            return callUrlInfoRestData;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getMeetingState() {
            return meetingState;
        }

        public long getStartTime() {
            return startTime;
        }

        public interface DialogCallback {
            void call();
        }
    }

    /**
     * appendString is the SimpleDateFormat pattern itself, applied in the default locale and time
     * zone, and an invalid pattern throws IllegalArgumentException. A new formatter is built on
     * each call, so no instance is shared between calls.
     */
    public static String stampToDate(long time, String appendString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(appendString);
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    @org.jetbrains.annotations.NotNull
    private String getDurationByTimeStamp(long startTime, long endTime) {
        // The span is measured in whole seconds, and both negative spans and spans under 60
        // seconds give an empty string.
        long diffTime = endTime - startTime;
        if (diffTime < 0) {
            return "";
        }
        long time = diffTime / 1000;
        if (time < 60) {
            return "";
        }

        int hour = 0;
        int minute = (int) (time / 60);

        // From one hour up, minutes become the remainder within the hour. For example, 5,400,000
        // ms is 5400 s or 90 minutes, so hour=1 and minute=30, shown as 1 with the hour unit and
        // 30 with the minute unit. Exactly 3,600,000 ms leaves out the minute part.
        if (minute >= 60) {
            hour = (int) (time / 3600);
            minute = (int) ((time % 3600) / 60);
        }
        if (hour > 0) {
            return (hour) + getString(R.string.hour_abbr) + (minute != 0 ?
                    (minute) + getString(R.string.minutes_abbr) : "");
        }
        // Below an hour only minutes are shown, and the divisions truncate, so 150 s gives 2
        // minutes.
        return (minute) + getString(R.string.minutes_abbr);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss keeps a late show call from throwing IllegalStateException
        // after the host saved its state.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
