/*
 * Extends RadioGroup so radio buttons laid out in several LinearLayout rows still act as one
 * group. When a row is added, each RadioButton directly inside it gets a sequential id and a touch
 * listener. That listener checks the button, unchecks every other button in the group and reports
 * the id to the listener stored here. RadioGroup's own checked-change listener is never set, so
 * those touch releases are the only reports.
 */
package com.jalrovik.meetingkit.call.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class MultiLineRadioGroup extends RadioGroup{
    /**
     * Shared across rows: rows holding 3 and then 2 buttons get ids 0, 1, 2 and then 3, 4.
     */
    private int nextButtonId = 0;
    private OnCheckedChangeListener onCheckedChangeListener;

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        // Only buttons already in the row when it is added, and only one level deep, are wired;
        // other children pass straight to RadioGroup.
        if (child instanceof LinearLayout){
            LinearLayout group = (LinearLayout) child;
            int childCount = group.getChildCount();
            for (int i = 0; i<childCount;i++){
                View childView = group.getChildAt(i);
                if (childView instanceof RadioButton) {
                    RadioButton button = (RadioButton) childView;
                    button.setId(nextButtonId++);
                    // Consumes every touch event, so the button's own click handling never runs.
                    // This block runs for each event of a gesture and acts only when the finger lifts.
                    button.setOnTouchListener((v,event) ->{
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            button.setChecked(true);
                            uncheckOthers(button);
                            if (onCheckedChangeListener!=null){
                                onCheckedChangeListener.onCheckedChanged(this,button.getId());
                            }
                        }
                        return true;
                    });
                }
            }
        }
        super.addView(child, index, params);
    }

    @Override
    public void check(int id) {
        // Goes straight to RadioGroup, which neither runs uncheckOthers nor notifies the listener
        // held here.
        super.check(id);
    }

    /**
     * Covers both direct RadioButton children and buttons one level inside LinearLayout rows,
     * leaving the given button as it is.
     */
    private void uncheckOthers(RadioButton button) {
        int count = getChildCount();
        for (int j = 0; j < count; j++) {
            View childView = getChildAt(j);
            if (childView instanceof RadioButton && childView!= button){
                RadioButton radioButton = (RadioButton) childView;
                radioButton.setChecked(false);
            }else if (childView instanceof LinearLayout){
                LinearLayout group = (LinearLayout) childView;
                int childCount = group.getChildCount();
                for (int i = 0; i<childCount;i++){
                    View child = group.getChildAt(i);
                    if (child instanceof RadioButton) {
                        RadioButton radioButton = (RadioButton) child;
                        if (radioButton != button){
                            radioButton.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    public void uncheckAll() {
        int count = getChildCount();
        for (int j = 0; j < count; j++) {
            // Casts every child to LinearLayout and every grandchild to RadioButton, so it
            // requires exactly that layout; it does not notify the listener.
            LinearLayout group = (LinearLayout) getChildAt(j);
            int childCount = group.getChildCount();
            for (int i = 0; i<childCount;i++){
                View childView = group.getChildAt(i);
                RadioButton radioButton = (RadioButton) childView;
                radioButton.setChecked(false);
            }
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        // Kept here instead of being passed to RadioGroup, so the touch-up path in addView is its
        // only caller.
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
