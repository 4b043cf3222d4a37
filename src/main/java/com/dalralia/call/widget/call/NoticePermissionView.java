/*
 * A RelativeLayout that inflates a permission notice layout, adapts its root margins to
 * orientation, and shows or hides itself through setNoticeVisible. The permissionShown flag is the
 * only record of whether the notice is shown, and setNoticeVisible acts only when the requested
 * state differs from it. Before showing, it lets PermissionUtils try to show a custom permission
 * dialog instead, which requires the view's context to be an AppCompatActivity.
 */
package com.dalralia.call.widget.call;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.valvirex.android.R;
import com.valvirex.android.databinding.LayoutNoticePermissionBinding;
import com.valvirex.android.utils.PermissionUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.utils.AnimationHelper;

/**
 * notice permission view
 */

public class NoticePermissionView extends RelativeLayout {
    private static final String TAG = "NoticePermissionView";
    private LayoutNoticePermissionBinding binding;
    /**
     * Kept for the permission dialog check, which casts it to AppCompatActivity.
     */
    private Context context;
    private boolean permissionShown;

    public NoticePermissionView(Context context) {
        super(context);
        initView(context);
    }

    public NoticePermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoticePermissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // attachToRoot true adds the inflated layout as a child of this view. The cast in
        // onConfigurationChanged needs clRoot to have RelativeLayout params.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_notice_permission, this, true);
    }

    public void setTitleAndContent(String title, String content) {
        binding.tvContent.setText(title);
        binding.tvTitle.setText(content);

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the current resources rather than newConfig. Landscape gives
        // 100dp side margins and portrait 10dp, both with full width and an 8dp top margin.
        LayoutParams layoutParams = (LayoutParams)binding.clRoot.getLayoutParams();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = DensityUtils.dp2px(getContext(),8.0F);
            layoutParams.leftMargin = DensityUtils.dp2px(getContext(),100.0F);
            layoutParams.rightMargin = DensityUtils.dp2px(getContext(),100.0F);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = DensityUtils.dp2px(getContext(),8.0F);
            layoutParams.leftMargin = DensityUtils.dp2px(getContext(),10.0F);
            layoutParams.rightMargin = DensityUtils.dp2px(getContext(),10.0F);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        // Setting the params again requests a layout pass, so the changed margins take effect.
        binding.clRoot.setLayoutParams(layoutParams);
    }

    /**
     * Suppose the notice is hidden and show is true. If PermissionUtils shows its dialog, the
     * method returns with the flag still false, so a later call tries again. Hide calls skip that
     * check because permissionShown is then true.
     */
    public void setNoticeVisible(boolean show, String... permissions) {
        if (permissionShown == show) {
            return;
        }

        if (!permissionShown) {
            boolean showDialog = PermissionUtils.showCustomPermissionDialog((AppCompatActivity) context, permissions);

            if (showDialog) {
                return;
            }
        }

        // The flag changes only when the notice itself changes, keeping it in step with the
        // visibility set below.
        permissionShown=show;
        if (show) {
            setVisibility(VISIBLE);
            setAnimation(AnimationHelper.getShowAnimation());
        } else {
            setAnimation(AnimationHelper.getHideAnimation());
            setVisibility(GONE);
        }
    }

    public boolean isPermissionShowing() {
        return permissionShown;
    }
}
