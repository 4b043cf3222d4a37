/*
 * Shows a permission notice banner, inflated through data binding, whose title and content text
 * can be set. setVisibleWithPermissions shows it with an animation unless PermissionUtils2 reports
 * the permissions as held. It also hides the banner with another animation and tracks the state in
 * showing. After a configuration change the banner's width and margins are set for landscape or
 * portrait.
 */
package com.jalrovik.meetingkit.call.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.utils.AnimationHelper;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.helper.PermissionUtils2;
import com.jalrovik.meetingkit.binding.NoticePermissionBinding;

public class NoticePermissionView extends RelativeLayout {
    private static final String TAG = "NoticePermissionView";
    private boolean showing;
    private Context context;
    private NoticePermissionBinding binding;

    public NoticePermissionView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Kept for the AppCompatActivity cast in setVisibleWithPermissions, so the view must be
        // created with such an activity as its context.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.meetingkit_layout_notice_permission, this, true);

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins are applied only here, so until the first configuration change the values from
        // the inflated layout stay in effect.
        RelativeLayout.LayoutParams params = (LayoutParams) binding.rootLayout.getLayoutParams();
        // Landscape uses 100dp side margins and portrait 10dp, both with an 8dp top margin; any
        // other orientation reapplies the params unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = DensityUtils.dipToPx(getContext(), 8);
            params.leftMargin = DensityUtils.dipToPx(getContext(), 100);
            params.rightMargin = DensityUtils.dipToPx(getContext(), 100);
            params.addRule(CENTER_HORIZONTAL);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.topMargin = DensityUtils.dipToPx(getContext(), 8);
            params.leftMargin = DensityUtils.dipToPx(getContext(), 10);
            params.rightMargin = DensityUtils.dipToPx(getContext(), 10);
            params.addRule(CENTER_HORIZONTAL);
        }
        binding.rootLayout.setLayoutParams(params);
    }

    public NoticePermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public void setTitleAndContent(String title, String content) {
        binding.titleText.setText(title);
        binding.contentText.setText(content);
    }

    public NoticePermissionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public void setVisibleWithPermissions(boolean show, String... permissions) {
        // showing starts false, so a first hide request returns here whatever the view's actual
        // visibility.
        if (showing == show) {
            return;
        }

        // Reached only when showing is false and show is true, so only show requests are dropped
        // when the permissions are already held; hiding is never gated.
        if (!showing && PermissionUtils2.hasPermissions((AppCompatActivity) context, permissions)) {
            return;
        }

        showing = show;
        if (show) {
            this.setVisibility(VISIBLE);
            this.setAnimation(AnimationHelper.getShowAnimation());
        } else {
            this.setAnimation(AnimationHelper.getHideAnimation());
            this.setVisibility(GONE);
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
