package com.jalrovik.common.labellayer.widget.danmu.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.common.labellayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The meeting's join/leave reminders: each one queued is shown as a line in the list. */
@RunWith(RobolectricTestRunner.class)
public class DanmuListAdapterTest {

    @Test
    public void reminderWithoutNameIsShown() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        DanmuListAdapter adapter = new DanmuListAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);

        DanmuInfo info = new DanmuInfo();
        info.desc = " joined the meeting";
        adapter.enqueue(info);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getChildCount());
        assertEquals(" joined the meeting", ((TextView) list.getChildAt(0).findViewById(R.id.txtDesc)).getText().toString());
    }
}
