package com.jalrovik.common.labellayer.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrovik.common.labellayer.LabelLayer;

import io.jalrovik.rtc.model.meeting.SubtitleInfo;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The meeting's subtitles: a caption that arrives is shown in the label layer's subtitle view. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleLayoutTest {

    @Test
    public void aCaptionIsShownAfterTheLayerWasTakenOffAndPutBack() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        AppCompatActivity activity = controller.get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        controller.setup();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        LabelLayer layer = new LabelLayer(activity, null);
        parent.addView(layer);
        parent.removeView(layer);
        parent.addView(layer);

        SubtitleLayout subtitles = layer.subtitleView;
        subtitles.setSubtitleLanguage("English");
        SubtitleInfo caption = new SubtitleInfo();
        caption.setUrl("9001@SOFT");
        caption.setDn("Bob");
        caption.setSrc("ni hao");
        caption.setTargetLang("en");
        caption.setTarget("hello");
        subtitles.addSubtitle(caption);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the lists are filled 50 ms later

        assertTrue(subtitles.isShown());
        ArrayList<View> shown = new ArrayList<>();
        subtitles.findViewsWithText(shown, "Bob：hello", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(shown.stream().anyMatch(view -> view instanceof TextView && view.isShown()));
    }
}
