/*
 * Shows a bottom-anchored dialog with hour and minute wheels for picking a duration, and reports
 * the choice as two ints to a DurationListener. onCreateDialog sets up the window, and
 * onCreateView builds the zero-padded item lists, wires both wheels and buttons, and preselects
 * 01:00. Each wheel's listener caches the string it reports and sets a changed flag. On confirm,
 * any wheel whose flag is still false is read from its current position instead. setMaxHour and
 * setShowAnimation take effect only when called before the dialog is shown, and setSelectedTime
 * only after the view exists.
 */
package com.solrelin.datepicker.duration;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.solrelin.datepicker.R;
import com.solrelin.datepicker.week.HourWheelPicker;
import com.solrelin.datepicker.week.MinuteWheelPicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DurationDialogFragment extends DialogFragment {

    /**
     * Upper bounds are inclusive: 23 gives 24 hour items (00 to 23) and 59 gives 60 minute items.
     */
    private static final int MAX_HOUR = 23;
    private static final int MAX_MINUTE = 59;
    private static final int MAX_DAY = 31;
    private static final int MAX_MONTH = 12;

    /**
     * Local copies of the platform constants, passed to requestWindowFeature and addFlags in
     * onCreateDialog.
     */
    private static final int FEATURE_NO_TITLE = 0x00000001;
    private static final int FLAG_DIM_BEHIND = 0x00000002;

    /**
     * Pads to two digits, for example 7 becomes "07"; Integer.parseInt turns "07" back into 7 on
     * confirm.
     */
    private DecimalFormat twoDigitFormat = new DecimalFormat("00");

    private List<String> hourItems;
    private List<String> minuteItems;

    protected Button cancelButton;
    protected Button confirmButton;

    private DurationListener listener;

    private HourWheelPicker hourWheel;
    private MinuteWheelPicker minuteWheel;

    private Calendar calendar;

    /**
     * These hold the last string a wheel reported and are trusted only while the matching changed
     * flag is true.
     */
    private String selectedHour;
    private String selectedMinute;

    private int currentHour;
    private int currentMinute;

    /**
     * Set to true by a wheel's selection listener and reset in onCreateView and setSelectedTime.
     */
    private boolean hourChanged;
    private boolean minuteChanged;

    /**
     * Zero means no limit was set, and initItems then uses MAX_HOUR; a limit must be set before
     * the view is created to have any effect.
     */
    private int maxHourLimit;

    private boolean showAnimation = true;

    public void setListener(DurationListener listenerIn) {
        this.listener = listenerIn;
    }

    /**
     * 是否显示动画
     *
     * @param showAnimation 是
     */
    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    /**
     * @param inflater           inflater
     * @param container          parent view
     * @param savedInstanceState instance state
     * @return View
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0)); // 背景透明
        View view = inflater.inflate(R.layout.dialog_duration_hour_minute_, container);
        // Must run before setDataList below, which receives these lists.
        initItems();
        // Resetting the flags makes confirm read the wheels, so a reused fragment does not report
        // a selection left over from an earlier showing.
        hourChanged = minuteChanged = false;
        hourWheel = view.findViewById(R.id.hour_wheel_view);
        minuteWheel = view.findViewById(R.id.minute_wheel_view);

        cancelButton = view.findViewById(R.id.btn_time_cancel);
        confirmButton = view.findViewById(R.id.btn_time_decide);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDurationCancel();
                }
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {

                    // If the wheel never reported a selection, selectedHour is null or stale, so
                    // the value at the wheel's current position is used instead.
                    if (!hourChanged) {
                        selectedHour = hourItems.get(hourWheel.getHourSelectPosition());
                    }
                    if (!minuteChanged) {
                        selectedMinute = minuteItems.get(minuteWheel.getMinuteSelectPosition());
                    }
                    // For example, items "01" and "30" are parsed to (1, 30); without a listener,
                    // confirm just dismisses.
                    listener.onDurationChoose(Integer.parseInt(selectedHour), Integer.parseInt(selectedMinute));
                }
                dismiss();
            }
        });


        hourWheel.setDataList(hourItems);
        minuteWheel.setDataList(minuteItems);

        long now = System.currentTimeMillis();

        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);

        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);

        // The dialog always opens at 01:00, whatever the current time is.
        hourWheel.setSelectHour("01");
        minuteWheel.setSelectMinute("00");

        hourWheel.setSelectedItemTextSize(55);
        hourWheel.setCurtainColor(Color.WHITE);
        hourWheel.setSelectedItemTextColor(getResources().getColor(R.color.text_bgColor));
        hourWheel.setTextColor(Color.DKGRAY);
        hourWheel.setTextSize(45);


        minuteWheel.setSelectedItemTextSize(55);
        minuteWheel.setCurtainColor(Color.WHITE);
        minuteWheel.setSelectedItemTextColor(getResources().getColor(R.color.text_bgColor));
        minuteWheel.setTextColor(Color.DKGRAY);
        minuteWheel.setTextSize(45);

        // Fires on a wheel selection; it caches the string and marks the hour as chosen, so
        // confirm uses it instead of re-reading the position.
        hourWheel.setOnHourSelectedListener(new HourWheelPicker.HourSelectListener() {
            @Override
            public void onHourSelected(String hour, int position) {
                hourChanged = true;
                selectedHour = hour;
            }
        });


        minuteWheel.setOnMinuteSelectedListener(new MinuteWheelPicker.OnMinuteSelectedListener() {
            @Override
            public void onMinuteSelected(String minute, int position) {
                minuteChanged = true;
                selectedMinute = minute;
            }
        });

        return view;

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The BottomSheetDialog style together with the gravity set below anchors the dialog to
        // the bottom edge.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomSheetDialog);
        dialog.requestWindowFeature(FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_duration_hour_minute_);
        dialog.setCanceledOnTouchOutside(true);// 触摸dialog之外的地方会消失

        Window window = dialog.getWindow();
        if (window != null) {
            // Read only when the dialog is created, so setShowAnimation must be called before
            // show.
            if (showAnimation) {
                window.getAttributes().windowAnimations = R.style.DatePickerDialogAnim;  // 添加动画
            }
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The dim amount applies only because FLAG_DIM_BEHIND is added right after.
            wl.dimAmount = 0.35f;
            window.setAttributes(wl);
            window.addFlags(FLAG_DIM_BEHIND);
        }

        return dialog;
    }

    public void setMaxHour(int maxHour) {
        this.maxHourLimit = maxHour;
    }

    private void initItems() {
        hourItems = new ArrayList<>();
        minuteItems = new ArrayList<>();

        // For example, setMaxHour(5) gives the items "00" through "05"; a negative limit leaves
        // the hour list empty.
        if (maxHourLimit != 0) {
            for (int i = 0; i <= maxHourLimit; i++) {
                hourItems.add(twoDigitFormat.format(i));
            }
        } else {
            for (int i = 0; i <= MAX_HOUR; i++) {
                hourItems.add(twoDigitFormat.format(i));
            }
        }
        for (int i = 0; i <= MAX_MINUTE; i++) {
            minuteItems.add(twoDigitFormat.format(i));
        }
    }

    /**
     * Needs onCreateView to have run, since the wheels are null before then; it clears the flags
     * so that confirm reads these new positions, for example (2, 30) selects "02" and "30".
     */
    public void setSelectedTime(int h, int m) {
        hourChanged = minuteChanged = false;
        hourWheel.setSelectHour(twoDigitFormat.format(h));
        minuteWheel.setSelectMinute(twoDigitFormat.format(m));
    }

    /**
     * 选中时间回调
     */
    public interface DurationListener {

        /**
         * Receives the parsed values, within 0 to the hour limit and 0 to 59.
         */
        void onDurationChoose(int hour, int minute);

        void onDurationCancel();
    }
}
