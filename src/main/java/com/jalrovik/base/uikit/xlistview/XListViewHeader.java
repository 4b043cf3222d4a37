/*
 * Shows a header strip with an arrow, a hint text and a progress bar, whose height callers set
 * through setVisiableHeight and read through getVisiableHeight. The inflated content starts at
 * height 0, so nothing shows until it is grown. setState moves among normal, ready and loading,
 * swapping arrow and progress bar, changing the hint and turning the arrow with 180 ms rotations
 * chosen by comparing against currentState.
 */
package com.jalrovik.base.uikit.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrovik.base.uikit.R;

public class XListViewHeader extends LinearLayout {
    private LinearLayout headerView;
    private ImageView arrowImageView;
    private TextView hintTextView;
    /**
     * Starts at STATE_NORMAL, so a first setState(STATE_NORMAL) returns at once and leaves the
     * views as inflated.
     */
    private int currentState = STATE_NORMAL;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    private final int rotateDuration = 180;
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private ProgressBar progressBar;

    public XListViewHeader(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * 利用构造函数传递 参数。
     */
    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.uikit_xlistview_header, null);
        addView(headerView, lp);
        // Bottom gravity pins the child to this layout's bottom edge.
        setGravity(Gravity.BOTTOM);

        // These lookups search this layout's children, so they must run after addView.
        arrowImageView = findViewById(
                R.id.xlistview_header_arrow);
        hintTextView = findViewById(
                R.id.xlistview_header_hint_textview);
        progressBar = findViewById(
                R.id.xlistview_header_progressbar);

        // 箭头向上动画
        rotateUpAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(rotateDuration);
        rotateUpAnimation.setFillAfter(true);

        // 箭头向下动画
        rotateDownAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(rotateDuration);
        rotateDownAnimation.setFillAfter(true);

    }

    /**
     * 获取当前header的高度
     */
    public int getVisiableHeight() {
        // Reads the params height set in initViews or setVisiableHeight, not the measured height.
        return headerView.getLayoutParams().height;
    }

    /**
     * 设置状态
     */
    public void setState(int state) {
        if (state == currentState) {
            return;
        }

        // Loading clears the arrow's animation before hiding it, so the kept flipped pose is
        // dropped; every other state shows the arrow and hides the progress bar.
        if (state == STATE_LOADING) {
            arrowImageView.clearAnimation();
            arrowImageView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            arrowImageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case STATE_NORMAL:
                // Only a ready arrow is flipped, so only ready to normal plays the reverse turn;
                // loading to normal just resets the arrow.
                if (currentState == STATE_READY) {
                    arrowImageView.startAnimation(rotateDownAnimation);
                }
                if (currentState == STATE_LOADING) {
                    arrowImageView.clearAnimation();
                }
                hintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (currentState != STATE_READY) {
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateUpAnimation);
                    hintTextView.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_LOADING:
                hintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
        }
        // Stored last because the switch above compares against the previous state.
        currentState = state;
    }

    /**
     * 设置当前header的view高度
     */
    public void setVisiableHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        // The cast relies on the LinearLayout params given in initViews; setLayoutParams requests
        // a new layout at the new height.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
                .getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }
}
