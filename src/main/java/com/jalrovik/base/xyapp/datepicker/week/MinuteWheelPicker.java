/*
 * Adapts the generic WheelPicker to the minute column, which the dialog fills with "00".."59".
 * Wheel selections go to an OnMinuteSelectedListener with the shown text and position.
 * setSelectMinute moves the wheel to an entry found by exact text and records that index.
 * getMinuteSelectPosition returns the index last set there, because scrolling reports through the
 * listener and does not change it.
 */
package com.jalrovik.base.xyapp.datepicker.week;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jalrovik.base.xyapp.datepicker.WheelPicker;

import java.util.List;

public class MinuteWheelPicker extends WheelPicker<String> {

  private List<String> dataList;
  private int selectedPosition;
  private String selectedText;
  private OnMinuteSelectedListener minuteListener;

  public MinuteWheelPicker(Context context) {
    this(context, null);
  }

  public interface OnMinuteSelectedListener {
    void onSelected(String selectedPosition, int position);
  }
  public int getMinuteSelectPosition() {
    return selectedPosition;
  }
  public void setOnMinuteSelectedListener(OnMinuteSelectedListener listener) {
    this.minuteListener = listener;
  }

  /**
   * Needs the data list set first. Unpadded text such as "5" matches nothing and leaves the
   * position unchanged.
   */
  public void setSelectMinute(String selectMinute){
    dataList = getDataList();
    if (null != dataList && dataList.size() > 0) {
      for (int i = 0; i < dataList.size(); i++) {
        if (selectMinute.equals(dataList.get(i))) {
          selectedPosition = i;
          setCurrentPosition(i);
          break;
        }
      }
    }
  }

  public MinuteWheelPicker(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MinuteWheelPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setItemMaximumWidthText("00");
    setOnWheelChangeListener(new OnWheelChangeListener<String>() {
      @Override
      public void onWheelSelected(String data, int position) {
        selectedText = data;
        if (null != minuteListener) {
          minuteListener.onSelected(data, position);
        }
      }
    });

  }

}
