/*
 * Extends the classic footer so the arrow image is hidden after each handled state change, while
 * the title switches to loading or refreshing text; once no-more-data is set, only the parent's
 * handling applies.
 */
package com.valvirex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Footer that keeps the arrow hidden in every loading state.
 */

public class ClassMoreFooter extends ClassicsFooter {
    private Context mContext;

    public ClassMoreFooter(Context context){
        super(context);
    }
    public ClassMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(@NonNull final RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Runs first so the visibility and text set below override what the parent applied for the
        // same state.
        super.onStateChanged(refreshLayout, oldState,newState);
        final View arrowView =  this.mArrowView;
        // States not listed, and every state once mNoMoreData is true, keep whatever the parent
        // set.
        if (!mNoMoreData) {
            switch (newState) {
                case None:
                case PullUpToLoad:
                    arrowView.setVisibility(GONE);
                    break;
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    mTitleText.setText(mTextLoading);
                    break;
                case ReleaseToLoad:
                    arrowView.setVisibility(GONE);
                    break;
                case Refreshing:
                    mTitleText.setText(mTextRefreshing);
                    arrowView.setVisibility(GONE);
                    break;
            }
        }
    }

}
