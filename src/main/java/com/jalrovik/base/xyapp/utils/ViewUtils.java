/*
 * Helpers for views: checking whether raw screen coordinates fall within a view's on-screen
 * bounds, and giving a RecyclerView an item animator whose durations are all zero and which runs
 * no change animations.
 */
package com.jalrovik.base.xyapp.utils;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class ViewUtils {

    public static boolean isPointInView(@NonNull View view, int x, int y) {
        int[] coordinates = new int[2];
        view.getLocationOnScreen(coordinates);
        int viewLeft = coordinates[0];
        int viewTop = coordinates[1];
        int viewRight = viewLeft + view.getWidth();
        int viewBottom = viewTop + view.getHeight();
        // All four edges count as inside. For a view at (100,200) sized 50x40, x from 100 to 150
        // and y from 200 to 240 are accepted.
        return x >= viewLeft && x <= viewRight && y >= viewTop && y <= viewBottom;
    }

    public static boolean isTouchInView(@NonNull View view, @NonNull MotionEvent ev) {
        // Raw coordinates are relative to the screen, which matches getLocationOnScreen. The float
        // values are truncated toward zero.
        return isPointInView(view, (int) ev.getRawX(), (int) ev.getRawY());
    }

    public static void disableItemAnimation(@NonNull RecyclerView recyclerView) {
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, notifyItemChanged rebinds the same ViewHolder in place
        // instead of cross-fading two holders.
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setAddDuration(0L);
        itemAnimator.setChangeDuration(0L);
        itemAnimator.setMoveDuration(0L);
        itemAnimator.setRemoveDuration(0L);
        recyclerView.setItemAnimator(itemAnimator);
    }
}
