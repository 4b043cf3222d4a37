/*
 * String wheel for meeting rooms that records each wheel selection and forwards it to one
 * registered MeetingSelectListener. The dialog fills it through setDataList and registers itself
 * with setOnIndustrySelectedListener.
 */
package com.solrelin.datepicker.meeting;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.solrelin.datepicker.WheelPicker;

import java.util.List;

public class MeetingPicker extends WheelPicker<String> {

  private MeetingSelectListener mListener;
  private List<String> items;
  private String selectedItem;

  public MeetingPicker(Context context) {
    this(context, null);
  }

  public MeetingPicker(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MeetingPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setItemMaximumWidthText("00");
    // The wheel's callback is routed through onItemSelected below, so the item is stored before
    // the listener runs.
    setOnWheelChangeListener(new OnWheelChangeListener<String>() {
      @Override public void onWheelSelected(String item, int position) {
        onItemSelected(item, position);
      }

      public void onItemSelected(String item, int position) {
        selectedItem = item;
        // With no listener registered, the selection is still stored but nobody is notified.
        if (mListener != null) {
          mListener.onItemSelected(item, position);
        }
      }
    });
  }

  /**
   * Replaces any earlier listener; only one is held at a time.
   */
  public void setOnIndustrySelectedListener(MeetingSelectListener listener) {
    mListener = listener;
  }

  /**
   * Always moves the wheel to position 0; the argument is not read.
   */
  public void setNumber(String number) {
    setCurrentPosition(0);
  }

  public interface MeetingSelectListener {
    void onItemSelected(String room, int position);
  }
}
