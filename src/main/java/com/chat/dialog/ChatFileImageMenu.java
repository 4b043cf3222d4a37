/*
 * Shows a wrap-content popup positioned just above an anchor view, with up to four actions (retry,
 * view, copy, revoke) and a downward triangle indicator whose drawable follows the night-mode
 * setting. The constructor inflates the layout and wires each action's icon and label to this
 * class's single onClick, which turns the clicked view id into a MenuClickListener action code.
 * Callers set group visibility through the setters, may check hasVisibleGroup, and then call
 * showAboveAnchor. The popup does not dismiss itself when an item is picked.
 */
package com.chat.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.Group;

import com.chat.R;
import com.jalrovik.base.utils.DensityUtils;

public class ChatFileImageMenu extends PopupWindow implements View.OnClickListener {
    private final Context context;
    private Group copyGroup;
    private Group retryGroup;
    private Group viewGroup;
    private Group revokeGroup;
    private ImageView dropDownIndicator;
    private MenuClickListener menuClickListener;

    /**
     * Requires API 29 because initViews calls ImageView.setForceDarkAllowed, which only exists
     * from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public ChatFileImageMenu(Context context) {
        super(context);
        this.context = context;
        setBackgroundDrawable(null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so input focus and key events stay with the underlying window, while a
        // touch outside may still close the popup.
        setFocusable(false);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.pop_window_anim_style);
        initViews();
    }

    @SuppressLint("InflateParams")
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void initViews() {
        // Inflated with no parent, so the layout_* attributes of the XML root are dropped and the
        // popup's WRAP_CONTENT sizing applies instead.
        View view = LayoutInflater.from(context).inflate(R.layout.chat_file_image_menu_dialog, null);
        setContentView(view);

        ImageView retryIcon = view.findViewById(R.id.retry_icon);
        TextView retryTv = view.findViewById(R.id.retry_label);
        retryGroup = view.findViewById(R.id.retry_group);
        // Icon and label both route to onClick, so a tap on either gives the same action; the
        // group is kept only to toggle visibility.
        retryIcon.setOnClickListener(ChatFileImageMenu.this);
        retryTv.setOnClickListener(ChatFileImageMenu.this);

        ImageView viewIcon = view.findViewById(R.id.view_icon);
        TextView viewTv = view.findViewById(R.id.view_label);
        viewGroup = view.findViewById(R.id.view_group);
        viewIcon.setOnClickListener(ChatFileImageMenu.this);
        viewTv.setOnClickListener(ChatFileImageMenu.this);

        ImageView copyIcon = view.findViewById(R.id.copy_icon);
        TextView copyTv = view.findViewById(R.id.copy_label);
        copyGroup = view.findViewById(R.id.copy_group);
        copyIcon.setOnClickListener(ChatFileImageMenu.this);
        copyTv.setOnClickListener(ChatFileImageMenu.this);

        ImageView revokeIcon = view.findViewById(R.id.revoke_icon);
        TextView revokeTv = view.findViewById(R.id.revoke_label);
        revokeGroup = view.findViewById(R.id.revoke_group);
        revokeIcon.setOnClickListener(ChatFileImageMenu.this);
        revokeTv.setOnClickListener(ChatFileImageMenu.this);

        dropDownIndicator = view.findViewById(R.id.drop_down_indicator);
        // In night mode the indicator is excluded from forced dark, so the night drawable that
        // showAboveAnchor sets is drawn as is.
        if (isNightMode(view.getContext())) {
            dropDownIndicator.setForceDarkAllowed(false);
        }
    }

    /**
     * True if at least one of the four groups is VISIBLE; the setters only ever use VISIBLE or
     * GONE.
     */
    public boolean hasVisibleGroup() {
        return copyGroup.getVisibility() == View.VISIBLE
                || retryGroup.getVisibility() == View.VISIBLE
                || viewGroup.getVisibility() == View.VISIBLE
                || revokeGroup.getVisibility() == View.VISIBLE;
    }

    public void setRetryGroupVisible(boolean visible) {
        retryGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRevokeGroupVisible(boolean visible) {
        revokeGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewGroupVisible(boolean visible) {
        viewGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // The value -1 marks an id outside the four groups, and such clicks reach no listener.
        // Example: tapping copy_label gives ACTION_COPY, which is 3.
        int position = -1;
        int it = view.getId();
        if (it == R.id.retry_icon || it == R.id.retry_label) {
            position = MenuClickListener.ACTION_RETRY;
        } else if (it == R.id.view_icon || it == R.id.view_label) {
            position = MenuClickListener.ACTION_VIEW;
        } else if (it == R.id.copy_icon || it == R.id.copy_label) {
            position = MenuClickListener.ACTION_COPY;
        } else if (it == R.id.revoke_icon || it == R.id.revoke_label) {
            position = MenuClickListener.ACTION_REVOKE;
        }
        // Without a listener nothing is called, and the popup stays open in either case, so
        // closing it is left to the caller.
        if (menuClickListener != null && position != -1) {
            menuClickListener.onMenuItemSelected(position);
        }
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setCopyGroupVisible(boolean visible) {
        copyGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The indicator drawable is picked again on every show, so a theme switch between shows is
     * picked up.
     */
    public void showAboveAnchor(@NonNull View anchorView) {
        if (isNightMode(anchorView.getContext())) {
            dropDownIndicator.setImageResource(R.drawable.triangle_down_night);
        } else {
            dropDownIndicator.setImageResource(R.drawable.triangle_down);
        }

        // Width and height are reset before measuring so the window wraps the freshly measured
        // content.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        View contentView = getContentView();
        // A measure spec of 0 is UNSPECIFIED, so the content reports its natural size even before
        // it has ever been laid out on screen.
        contentView.measure(0, 0);
        int popWidth = contentView.getMeasuredWidth();
        int popHeight = contentView.getMeasuredHeight();

        // Centres the popup horizontally on the anchor. For an anchor at x=100 with width 200 and
        // a popup 120 px wide: 100 + 100 - 60 = 140.
        int offsetX = location[0] + anchorView.getWidth() / 2 - popWidth / 2;
        // Puts the popup's bottom edge at the anchor's top and then moves it down by
        // DensityUtils.dp2px(4.0F). Example: anchor top 800 and popup height 300 give 500 plus
        // that amount.
        int offsetY = location[1] - popHeight + DensityUtils.dp2px(4.0F);

        // NO_GRAVITY makes the offsets absolute screen coordinates, which matches the coordinates
        // from getLocationOnScreen.
        showAtLocation(anchorView, Gravity.NO_GRAVITY, offsetX, offsetY);
    }

    private boolean isNightMode(Context context) {
        // Below API 29 this always reports day mode, so the day indicator is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Applies one visibility to all four groups; the single setters can then adjust individual
     * entries.
     */
    public void setGroupsVisible(boolean visible) {
        setCopyGroupVisible(visible);
        setViewGroupVisible(visible);
        setRetryGroupVisible(visible);
        setRevokeGroupVisible(visible);
    }

    /**
     * Codes 1 to 4 are passed to onMenuItemSelected; the -1 placeholder in onClick is never
     * delivered.
     */
    public interface MenuClickListener {

        int ACTION_RETRY = 1;
        int ACTION_VIEW = 2;
        int ACTION_COPY = 3;
        int ACTION_REVOKE = 4;

        void onMenuItemSelected(int action);
    }
}
