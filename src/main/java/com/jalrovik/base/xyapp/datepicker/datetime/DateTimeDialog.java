/*
 * Shows a bottom-anchored dialog with a DateTimePicker and cancel and confirm buttons, and passes
 * the picker's year, month, day, hour and minute to an OnDateTimeChooseListener when confirm is
 * tapped. Callers can set a default date and time before or after the view exists. setDateTime
 * stores the five values and pushes them at once if the picker is built; otherwise onCreateView
 * pushes them later. onCreateDialog styles the window, then onCreateView wires the buttons,
 * applies stored values and calls the onPickersReady hook. showAnimation has an effect only when
 * called before the dialog is created.
 */
package com.jalrovik.base.xyapp.datepicker.datetime;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalrovik.base.xyapp.R;

/**
 * 年月日时分 滚轮底部Dialog
 */
public class DateTimeDialog extends DialogFragment {

    protected com.jalrovik.base.xyapp.datepicker.datetime.DateTimePicker dateTimePicker;
    protected Button cancelButton;
    protected Button decideButton;
    private DateTimeDialog.OnDateTimeChooseListener listener;
    /**
     * Each stored field starts at UNSPECIFIED (-1), so onCreateView can tell whether setDateTime
     * ran before the view was built.
     */
    private int year = UNSPECIFIED;
    private int month = UNSPECIFIED;
    private int day = UNSPECIFIED;
    private int hour = UNSPECIFIED;
    private int minute = UNSPECIFIED;
    private boolean animationEnabled = true;

    private static final int UNSPECIFIED = -1;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a titleless dialog that closes on an outside touch, then moves its window to the
        // bottom, stretches it to full width and dims what lies behind it to 35%.
        Dialog dialog = new Dialog(getActivity(), R.style.DatePickerBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_time);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // animationEnabled is read only here, so showAnimation must run before the fragment
            // creates its dialog.
            if (animationEnabled) {
                window.getAttributes().windowAnimations = R.style.DatePickerDialogAnim;
            }

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.dimAmount = .35f;
            // setAttributes applies the changed params, so the gravity, width and dim amount take
            // effect.
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_date_time, container);

        // setPickerVisibility, getMinuteStep and refreshPickers all depend on dateTimePicker,
        // which is assigned only here.
        dateTimePicker = (com.jalrovik.base.xyapp.datepicker.datetime.DateTimePicker) rootView.findViewById(R.id.dateTimePicker);
        cancelButton = (Button) rootView.findViewById(R.id.btn_time_cancel);
        decideButton = (Button) rootView.findViewById(R.id.btn_time_decide);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DateTimeDialog.this.dismiss();
            }
        });
        decideButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Values are read from the wheels at tap time, so the listener gets what the
                    // user sees, not the fields stored by setDateTime.
                    listener.onDateTimeChoose(dateTimePicker.getYear(), dateTimePicker.getMonth(), dateTimePicker.getDay(), dateTimePicker.getHour(), dateTimePicker.getMinute());
                }
                // The dialog closes whether or not a listener was set.
                DateTimeDialog.this.dismiss();
            }
        });

        // Date initialization
        if (year > 0 || hour > 0) {
            // The check skips the refresh while year and hour both still hold -1. A call such as
            // setDateTime(-1, -1, -1, 9, 30) made before show still refreshes, because hour 9 is
            // greater than 0.
            refreshPickers();
        }

        // Runs after the defaults are applied and the buttons are wired, so an override sees a
        // ready picker.
        onPickersReady();
        return rootView;
    }

    public int getMinuteStep() {
        // Delegates to the picker, so this works only after onCreateView has run.
        return dateTimePicker.getMinuteStep();
    }

    /**
     * If you don't want to use a animation popping up from below, you can disable it by this method.
     * This method should be called earlier than {@code show()},or it will have no effect!
     *
     * @param animationEnabled true if you want to use animation,otherwise false.
     */
    public void showAnimation(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    /**
     * Set the listener notified when the user confirms the chosen time.
     *
     * @param listener listener
     */
    public void setOnDateTimeChooseListener(OnDateTimeChooseListener listener) {
        this.listener = listener;
    }

    /**
     * Set visibility of each single picker
     */
    public void setPickerVisibility(boolean yearVisibility, boolean monthVisibility, boolean dayVisibility, boolean hourVisibility, boolean minuteVisibility) {
        // GONE removes a hidden wheel from the layout so it takes no space. dateTimePicker must
        // already be assigned by onCreateView.
        dateTimePicker.getYearPicker().setVisibility(yearVisibility ? View.VISIBLE : View.GONE);
        dateTimePicker.getMonthPicker().setVisibility(monthVisibility ? View.VISIBLE : View.GONE);
        dateTimePicker.getDayPicker().setVisibility(dayVisibility ? View.VISIBLE : View.GONE);
        dateTimePicker.getHourPicker().setVisibility(hourVisibility ? View.VISIBLE : View.GONE);
        dateTimePicker.getMinutePicker().setVisibility(minuteVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Set default date & time.
     */
    public void setDateTime(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        // Before the view exists, refreshPickers does nothing and the stored values wait for
        // onCreateView.
        refreshPickers();
    }

    private void refreshPickers() {
        if (dateTimePicker != null) {
            // The date is set before the time, both from the stored fields.
            dateTimePicker.setDate(this.year, this.month, this.day, false);
            dateTimePicker.setTime(this.hour, this.minute, false);
        }
    }

    /**
     * Empty hook for subclasses, called at the end of each onCreateView.
     */
    protected void onPickersReady() {
    }

    public interface OnDateTimeChooseListener {
        void onDateTimeChoose(int year, int month, int day, int hour, int minute);
    }

}
