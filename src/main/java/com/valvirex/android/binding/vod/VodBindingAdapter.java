/*
 * Binding adapters for the ranking list: a rank badge, a relative "praised ago" time, a praise
 * icon and the app bar height. Each adapter reads only its bound values and the view's own context
 * and resources, and none keeps state between calls.
 */
package com.valvirex.android.binding.vod;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.valvirex.android.R;
import com.google.android.material.appbar.AppBarLayout;
import com.jalrovik.base.utils.DensityUtils;

public class VodBindingAdapter {
    /**
     * Ranks 1 to 3 of other users show a medal background with no text; all other ranks, and the
     * user's own row, show the number as text with no background.
     */
    @SuppressLint("SetTextI18n")
    @BindingAdapter(value = {"rankNumber", "isMyself"})
    public static void bindRankNumber(TextView textView, Integer rankNumber, Boolean isMyself) {
        if (rankNumber == null) {
            textView.setText("");
            return;
        }
        // Text and background are cleared first because recycled list rows may still carry the
        // medal or number from an earlier bind.
        textView.setText("");
        textView.setBackground(null);
        if (rankNumber > 3 || rankNumber < 1 || isMyself) {
            // Example: rank 7 shows "7", rank 150 shows "99+", and rank 0 or below is shown as its
            // plain number.
            if (rankNumber <= 99) {
                textView.setText(Integer.toString(rankNumber));
            } else {
                textView.setText("99+");
            }
            return;
        }
        switch (rankNumber) {
            case 1:
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.ic_rank_golden));
                break;
            case 2:
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.ic_rank_silver));
                break;
            case 3:
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.ic_rank_bronze));
                break;
        }
    }

    @BindingAdapter(value = {"praiseTime"})
    public static void bindPraiseTime(TextView textView, Long praiseTime) {
        long timeDiff;
        if (praiseTime == null) {
            return;
        }


        // The difference is in milliseconds; a praise time in the future gives a negative
        // difference and falls into the "moment ago" branch.
        timeDiff = System.currentTimeMillis() - praiseTime;


        Context context = textView.getContext();
        Resources resources = context.getResources();

        try {
            textView.setText("");
            if (timeDiff < 60 * 1000) {
                textView.setText(resources.getString(R.string.vod_list_item_moment_ago));

            } else if (timeDiff < 60 * 60 * 1000) {
                textView.setText(resources.getString(R.string.vod_list_item_minutes_ago, timeDiff / (60 * 1000)));

            } else if (timeDiff < 24 * 60 * 60 * 1000) {
                textView.setText(resources.getString(R.string.vod_list_item_hours_ago, timeDiff / (60 * 60 * 1000)));

            } else {
                textView.setText(resources.getString(R.string.vod_list_item_days_ago, timeDiff / (24 * 60 * 60 * 1000)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * With one attribute and two Boolean parameters, data binding passes the previous and the
     * current value; only the current one decides the icon, and null clears it.
     */
    @BindingAdapter(value = {"isPraised"})
    public static void bindPraised(ImageView imageView, Boolean oldValue, Boolean newValue) {
        if (newValue == null) {
            imageView.setImageDrawable(null);
        } else if (newValue) {
            imageView.setImageResource(R.drawable.ic_rank_praise);
        } else {
            imageView.setImageResource(R.drawable.ic_rank_unpraise);
        }
    }

    /**
     * The height in dp is 280 when both flags are true, 170 when both are false, and 240 when only
     * one is true, converted to pixels for the screen density.
     */
    @BindingAdapter(value = {"weekSummary", "newMessage"})
    public static void bindWeekSummary(AppBarLayout appBarLayout, Boolean weekSummary, boolean newMessage) {

        if (weekSummary && newMessage) {
            appBarLayout.getLayoutParams().height = DensityUtils.dp2px(appBarLayout.getContext(), 280);
        } else if (!weekSummary && !newMessage) {
            appBarLayout.getLayoutParams().height = DensityUtils.dp2px(appBarLayout.getContext(), 170);
        } else {
            appBarLayout.getLayoutParams().height = DensityUtils.dp2px(appBarLayout.getContext(), 240);
        }
    }


}
