package com.jalrovik.meetingkit.call.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the meeting screens (VideoPreviewActivity, JalrovikMeetingActivity). Its screens and
 * their controllers use them as FragmentActivity, LifecycleOwner and ViewModelStoreOwner.
 */
public abstract class BaseMeetingActivity extends AppCompatActivity {
}
