package com.valvirex.android.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import com.valvirex.android.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A grid that acts on taps in its blank space still hands a tap on one of its items to the item. */
@RunWith(RobolectricTestRunner.class)
public class ExpandGridViewTest {

    @Test
    public void tapOnAnItemClicksTheItemNotTheBlankSpace() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandGridView grid = new ExpandGridView(screen);
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, new String[] {"Hall", "Porch"}));
        List<String> taps = new ArrayList<>();
        grid.setOnItemClickListener((parent, view, position, id) -> taps.add("item " + position));
        grid.setOnTouchBlankPositionListener(() -> taps.add("blank"));
        screen.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();

        Finger.tap(grid, "Porch");
        assertEquals(List.of("item 1"), taps);
    }
}
