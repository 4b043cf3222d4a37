/*
 * Footer for a list, built from an inflated layout holding a content area, a progress bar and a
 * hint text. The list can switch between hint and spinner, with setState taking the 0 to 2
 * constants or through showProgress and showHint. It can also push the content up by its bottom
 * margin, and collapse or restore the content height with hide and show.
 */
package com.jalrovik.base.uikit.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrovik.base.uikit.R;

public class XListViewFooter extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private Context mContext;

    private View mContentView;
    private View mProgressBar;
    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with a null parent drops the root's own layout attributes, so after addView
        // the root is given match_parent width and wrap_content height.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.uikit_xlistview_footer, null);
        addView(moreView);
        moreView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }


    /**
     * Any state other than READY or LOADING, including NORMAL and unknown values, shows the normal
     * hint. INVISIBLE keeps the space of the hidden view.
     */
    public void setState(int state) {
        mHintView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mHintView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored, so margins set here are never below 0.
        if (height < 0) return ;
        // The cast requires the content view's parent in the inflated layout to be a LinearLayout.
        LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
        return lp.bottomMargin;
    }


    /**
     * GONE, unlike INVISIBLE in setState, releases the hidden view's space.
     */
    public void showProgress() {
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void showHint(){
        mHintView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    public void show(){
        LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }

    public void hide(){
        LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
        // Height 0 collapses the content without changing its visibility; show restores
        // wrap_content.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

}
