/*
 * Bottom dialog with one IndustryPicker wheel of strings that reports the confirmed string and its
 * index to an OnIndustryChooseListener. The list comes in as a string ArrayList under "data" in
 * the fragment arguments and goes to the picker in onCreateView. The dialog also listens to its
 * own picker: onIndustrySelected records the last item and position and raises a flag. Confirm
 * reports the recorded choice, or the first entry at position 0 when the wheel never reported. An
 * instance rebuilt from saved state dismisses itself in onCreate.
 */
package com.jalrovik.base.xyapp.datepicker.industry;

import android.app.Dialog;
import android.graphics.Color;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 行业滚轮
 */
public class IndustryDialog extends DialogFragment implements IndustryPicker.OnIndustrySelectedListener {

    protected IndustryPicker industryPicker;
    protected Button cancelButton;
    protected Button decideButton;
    private OnIndustryChooseListener listener;
    private boolean animationEnabled = true;
    private String industryName;
    /**
     * selectedIndustry, selectedPosition and selected are written only by onIndustrySelected and
     * read by the confirm handler.
     */
    private String selectedIndustry;
    private List<String> industries;
    private int selectedPosition;
    private boolean selected;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从保存的状态重建时直接关闭
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Same window setup as the other dialogs: titleless, closed by an outside touch, bottom
        // gravity, full width and a 35% dim. The slide animation is applied only if
        // showAnimation(false) was not called first.
        Dialog dialog = new Dialog(getActivity(), R.style.DatePickerBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_time);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            if (animationEnabled) {
                window.getAttributes().windowAnimations = R.style.DatePickerDialogAnim;
            }

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.dimAmount = .35f;
            window.setAttributes(lp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_industry, container);
        Bundle args = getArguments();
        ArrayList<String> data = null;
        // Without arguments, data stays null and that null is what setIndustries stores and gives
        // the picker.
        if (args!=null){
            data = args.getStringArrayList("data");
        }
        industryPicker = (IndustryPicker) rootView.findViewById(R.id.industry);
        // Registering the dialog routes every wheel selection into onIndustrySelected.
        industryPicker.setOnIndustrySelectedListener(this);
        industryPicker.setIndicatorTextColor(Color.WHITE);
        cancelButton = (Button) rootView.findViewById(R.id.btn_time_cancel);
        decideButton = (Button) rootView.findViewById(R.id.btn_time_decide);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IndustryDialog.this.dismiss();
            }
        });
        decideButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // selected is true only if the wheel reported since the last confirm. If the
                    // user scrolls to index 3, that item and 3 are reported. If the wheel is left
                    // untouched, industries.get(0) and 0 are reported.
                    if (selected){
                        listener.onIndustryChosen(selectedIndustry,selectedPosition);
                    } else {
                        selectedPosition = 0;
                        listener.onIndustryChosen(industries.get(0),selectedPosition);
                    }

                    // The flag is reset only inside the listener branch, right before the dialog
                    // closes.
                    selected = false;
                }
                IndustryDialog.this.dismiss();
            }
        });
        setIndustries(data);
        // Text size and curtain color are applied after the data list is set.
        industryPicker.setSelectedItemTextSize(50);
        industryPicker.setCurtainColor(Color.WHITE);
        return rootView;
    }

    public void showAnimation(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    @Override
    public void onIndustrySelected(String item, int position) {
        selectedIndustry = item;
        selectedPosition = position;
        selected = true;
    }

    public void setOnIndustryChooseListener(OnIndustryChooseListener listener) {
        this.listener = listener;
    }

    private void setIndustries(ArrayList<String> industries) {
        this.industries = industries;
        // The same list is kept for the get(0) fallback and handed to the picker.
        industryPicker.setDataList(industries);
    }

    public interface OnIndustryChooseListener {
        void onIndustryChosen(String industry, int position);
    }

}
