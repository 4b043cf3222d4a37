/*
 * Bottom-anchored dialog for choosing one ConferenceInfo from a wheel of room descriptions. The
 * caller passes the list to setConferences, which builds roomNames, and onViewCreated then loads
 * those names into the wheel. Wheel moves arrive at onItemSelected, which stores the index and the
 * matching conference. Confirm reports that conference, or the first one if the wheel was never
 * moved, and then dismisses. hasSelection links these steps and is cleared after each confirm that
 * has a listener.
 */
package com.solrelin.datepicker.meeting;

import android.app.Dialog;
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

import java.util.ArrayList;
import java.util.List;

public class MeetingPickerDialogFragment extends DialogFragment
    implements MeetingPicker.MeetingSelectListener {
  protected MeetingPicker meetingPicker;
  protected Button cancelButton;
  protected Button confirmButton;
  private ConferenceSelectListener confirmListener;
  private String selectedRoom;
  private ConferenceInfo selectedConference;
  private List<ConferenceInfo> conferences;
  /**
   * True once the wheel has reported a selection since the last confirm; decides whether confirm
   * reports selectedConference or falls back to the first entry.
   */
  private boolean hasSelection;
  private int selectedIndex;
  /**
   * Index i labels conferences.get(i), so a wheel position can be used directly as a list index.
   */
  private List<String> roomNames = new ArrayList<>();
  /**
   * Read in onCreateDialog, so it must be set before the dialog is created to have any effect.
   */
  private boolean animationEnabled = true;

  public MeetingPickerDialogFragment() {
  }

  public void setConfirmListener(ConferenceSelectListener listener) {
    this.confirmListener = listener;
  }

  public void setAnimationEnabled(boolean enabled) {
    this.animationEnabled = enabled;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_meeting, container);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    meetingPicker = (MeetingPicker) view.findViewById(R.id.meeting);
    // Routes wheel selections to this fragment's onItemSelected.
    meetingPicker.setOnIndustrySelectedListener(this);
    meetingPicker.setIndicatorTextColor(0xFFFFFFFF);
    cancelButton = (Button) view.findViewById(R.id.btn_time_cancel);
    confirmButton = (Button) view.findViewById(R.id.btn_time_decide);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MeetingPickerDialogFragment.this.dismiss();
      }
    });
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (confirmListener != null) {
          if (hasSelection) {
            confirmListener.onConferenceChoose(selectedConference, selectedIndex);
          } else {
            // Never scrolled: with conferences [A, B, C] the listener gets (A, 0). With a null or
            // empty list the listener is not called, but the dialog still closes.
            selectedIndex = 0;
            if (conferences != null && conferences.size() > 0) {
              confirmListener.onConferenceChoose(conferences.get(0), selectedIndex);
            }
          }
          // Reset so the next confirm without scrolling falls back to the first entry again.
          hasSelection = false;
        }
        MeetingPickerDialogFragment.this.dismiss();
      }
    });
    // In the shown code the wheel is filled only here, so call setConferences before the view is
    // created.
    if (roomNames != null && roomNames.size() > 0) {
      showRooms(roomNames);
    }
    meetingPicker.setSelectedItemTextSize(50);//选中的item字体大小
    meetingPicker.setCurtainColor(0xFFFFFFFF);//整体背景色
  }

  private void showRooms(List<String> rooms) {
    meetingPicker.setDataList(rooms);
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.DatePickerBottomDialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.dialog_date_time);
    dialog.setCanceledOnTouchOutside(true);
    Window window = dialog.getWindow();
    if (window != null) {
      // Changes the attributes object that is applied again by setAttributes below.
      if (animationEnabled) window.getAttributes().windowAnimations = R.style.DatePickerDialogAnim;
      WindowManager.LayoutParams lp = window.getAttributes();
      lp.gravity = Gravity.BOTTOM;
      lp.width = WindowManager.LayoutParams.MATCH_PARENT;
      lp.dimAmount = 0.35f;
      window.setAttributes(lp);
      // 背景变暗
      window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    return dialog;
  }

  @Override
  public void onItemSelected(String room, int position) {
    // Position comes from the wheel, so it must lie inside conferences. That holds when the labels
    // were built by setConferences from the same list.
    selectedRoom = room;
    selectedIndex = position;
    hasSelection = true;
    if (conferences != null && conferences.size() > 0) {
      // The conference is stored only if its description equals the selected label; otherwise the
      // earlier selectedConference stays. Example: descriptions [R1, R2] and a callback of (R2, 1)
      // match, so the second entry is stored.
      if (room.equals(conferences.get(position).getMeetingRoomDes())) {
        selectedConference = conferences.get(position);
      }
    }
  }

  /**
   * Adds one label per conference in list order, so wheel position i maps to
   * conferences.get(i). Names from an earlier call are cleared from roomNames first.
   */
  public void setConferences(List<ConferenceInfo> conferences) {
    // Keeps the caller's list rather than a copy, so later changes to it affect confirm and
    // matching but not roomNames, which is filled only here.
    this.conferences = conferences;
    roomNames.clear();
    // A null or empty list leaves roomNames empty, so the wheel gets no labels.
    if (this.conferences != null && this.conferences.size() > 0) {
      for (ConferenceInfo conferenceInfo : this.conferences) {
        String roomName = conferenceInfo.getMeetingRoomDes();
        roomNames.add(roomName);
      }
    }
  }

  public interface ConferenceSelectListener {
    void onConferenceChoose(ConferenceInfo room, int position);
  }
}
