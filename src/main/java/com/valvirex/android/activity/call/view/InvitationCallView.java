/*
 * Shows the calls being added to the current conference as a popup list, and reports hang-up taps
 * to a CallActionListener. showInviteCall inflates the layout into this view and wraps it in an
 * EasyPopup. It fills a fresh InvitationCallAdapter and calls setVisible(true), which sizes and
 * shows the popup for the current orientation. Row hang-up clicks come back to onClick, which
 * sends the entry's remote ID to the listener. removeOneCall drops an entry and hides the view
 * once the list is empty. The visible flag is shared by setVisible, getVisible, showInviteCall and
 * the hide-animation listener. The popup and anchor must exist before layoutByOrientation runs, so
 * showInviteCall with an anchor has to come first.
 */
package com.valvirex.android.activity.call.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.log.L;
import android.os.Bundle;
import android.util.AttributeSet;
import android.utils.DensityUtil;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.valvirex.android.R;
import com.valvirex.android.activity.call.CallActionListener;
import com.valvirex.shared.SDKLayoutInfo;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;

/**
 * add new call to current conference
 *
 * 添加参会人视图
 */
public class InvitationCallView extends RelativeLayout implements View.OnClickListener {
    /**
     * Durations are in milliseconds, as AlphaAnimation.setDuration expects.
     */
    public static final int ANIMATION_DURATION_SHOW = 150;
    public static final int ANIMATION_DURATION_HIDE = 300;

    private static final String TAG = InvitationCallView.class.getSimpleName();
    private AlphaAnimation showAnimation;
    private AlphaAnimation hideAnimation;
    /**
     * Holds the requested visibility; getVisible overwrites it from the popup's showing state.
     */
    private boolean visible;
    private CallActionListener actionListener;

    private EasyPopup easyPopup;
    private ListView listView;
    private InvitationCallAdapter adapter;
    /**
     * Target of showAtLocation; only the two-argument showInviteCall sets it.
     */
    private View anchorView;

    public InvitationCallView(Context context) {
        this(context, null);
    }

    public InvitationCallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvitationCallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setActionListener(CallActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * init
     */
    private void init() {
        showAnimation = new AlphaAnimation(0f, 1f);
        showAnimation.setDuration(ANIMATION_DURATION_SHOW);
        hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(ANIMATION_DURATION_HIDE);
        // Fill-after keeps the view at alpha 0 once hiding ends, until clearAnimation resets it.
        hideAnimation.setFillEnabled(true);
        hideAnimation.setFillAfter(true);
        hideAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Rechecks the flag because setVisible(true) may have run while hiding was still
                // animating; in that case the popup is left showing.
                if (!visible) {
                    clearAnimation();
                    setVisibility(GONE);
                    easyPopup.dismiss();
                }
            }
        });
        // Starts hidden. easyPopup stays null until initView, so neither layoutByOrientation nor
        // the hide animation's end may run before the first showInviteCall.
        setVisibility(GONE);
    }

    /**
     * layout by orientation
     */
    public void layoutByOrientation() {
        // Popup size changes do not reach an already showing window, so each branch dismisses the
        // popup and shows it again. An orientation other than landscape or portrait leaves the
        // popup untouched.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (easyPopup.isShowing()) {
                easyPopup.dismiss();
            }
            // Landscape gives a 375 dp wide, full-height panel on the right edge.
            easyPopup.getPopupWindow().setWidth(DensityUtil.dp2px(this.getContext(), 375f));
            easyPopup.getPopupWindow().setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            easyPopup.getPopupWindow().showAtLocation(anchorView, Gravity.RIGHT, 0, 0);
            // Dims the whole activity window; the dismiss listener set in initView restores alpha
            // 1.
            backgroundAlpha(0.6f);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (easyPopup.isShowing()) {
                easyPopup.dismiss();
            }
            easyPopup.getPopupWindow().setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // Portrait uses the screen width as the height; on a 1080x1920 screen the bottom panel
            // is 1080 px tall.
            easyPopup.getPopupWindow().setHeight(getResources().getDisplayMetrics().widthPixels);
            easyPopup.getPopupWindow().showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.6f);
        }
    }


    /**
     * set visible
     */
    public void setVisible(boolean visible) {
        // Acts only on a real change, so repeated calls with the same value do nothing.
        if (this.visible != visible) {
            this.visible = visible;
            if (visible) {
                setVisibility(VISIBLE);
                // Shows the popup before the fade-in starts. Hiding only starts the fade-out,
                // whose end listener removes the view and popup.
                layoutByOrientation();
            }
            startAnimation(visible ? showAnimation : hideAnimation);
        }
    }



    /**
     * check if visible
     */
    public boolean getVisible() {
        // Resynchronises the flag with the popup, which also changes what the next setVisible call
        // treats as a change.
        if (easyPopup != null && easyPopup.isShowing()) {
            visible = true;
        } else {
            visible = false;
        }
        return visible;
    }

    /**
     * show add call view
     */
    public void showInviteCall(ArrayList<SDKLayoutInfo> data) {
        // Resets the flag after dismissing, so the setVisible(true) below passes its change check
        // and shows the new popup.
        if (easyPopup != null && easyPopup.isShowing()) {
            easyPopup.dismiss();
            visible = false;
        }
        // initView inflates into this view again. Clearing first stops layouts from stacking, and
        // each call builds a new popup and adapter that discard the old list.
        removeAllViews();
        initView(data);
        setVisible(true);
        invalidate();
    }

    public void showInviteCall(ArrayList<SDKLayoutInfo> data,View anchorView) {
        this.anchorView = anchorView;
        showInviteCall(data);
    }

    /**
     * Hides the view once the last entry is gone; the list becomes empty and the popup is
     * dismissed when the hide animation ends.
     */
    public void removeOneCall(SDKLayoutInfo info){
        if (adapter != null) {
           adapter.removeOneCall(info);
        }
        if (getCallNumber() == 0) {
            destroy();
        }
    }


    /**
     * Returns 0 before the first showInviteCall, because no adapter exists yet.
     */
    public int getCallNumber() {
        if (adapter != null) {
            return adapter.getCount();
        } else {
            return 0;
        }
    }


    public void destroy() {
        setVisible(false);
    }


    public void backgroundAlpha(float alpha) {
        // The context must be an Activity, or the cast throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) getContext()).getWindow().setAttributes(lp);
    }



    private void initView(ArrayList<SDKLayoutInfo> data) {
        // With this view as the root, inflate attaches the layout and returns the root, so the
        // popup's content view is this view itself.
        View view = (View) View.inflate(getContext(), R.layout.layer_invite_call, this);
        easyPopup = EasyPopup.create().setContentView(view).setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.6f)
                .setDimColor(Color.BLACK)
                .apply();
        // Any dismissal restores full window alpha, undoing backgroundAlpha(0.6f).
        easyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        listView = (ListView) view.findViewById(R.id.inviteCallList);
        adapter = new InvitationCallAdapter(this);
        adapter.addOtherCalls(data);
        listView.setAdapter(adapter);
        // Clicks on this view also reach onClick, which ignores every id other than the hang-up
        // control.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtHangup) {
            // The adapter's getView stores the row position in the tag.
            int position = (int) v.getTag();

            SDKLayoutInfo info = adapter.getItem(position);
            L.i(TAG, "hangup : " + info);
            // Sends a Bundle holding a one-element list with the remote ID, under action code 203.
            // The entry itself is not removed here.
            if (actionListener != null && info != null) {
                Bundle call = new Bundle();
                ArrayList<String> cancelAdd = new ArrayList<>();
                cancelAdd.add(info.getRemoteID());
                call.putStringArrayList("JALROVIK_CALL_EVENT_CANCEL_ADDOTHER", cancelAdd);
                actionListener.onAction(203, call);
            }
        }
    }

}
