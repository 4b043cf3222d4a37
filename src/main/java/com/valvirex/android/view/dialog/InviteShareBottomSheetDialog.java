/*
 * Shows a Material bottom sheet with a grid of invitation channels and reports the user's choice
 * through an onInviteEvent listener. The constructor inflates and binds the layout, makes this
 * class the listener for the grid and the title view, and fills invitationItemList with one item
 * for each of the seven InviteType values. Tapping a grid cell dismisses the sheet and passes that
 * item's type to onInviteChose. Clicking the tv_share_cancel view dismisses it and calls onCancel.
 * onCreate sizes and places the window by orientation using the gravity and width fields, and
 * onStart opens the sheet fully expanded.
 */
package com.valvirex.android.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import com.valvirex.android.R;
import com.valvirex.android.adapter.InviteShareAdapter;
import com.valvirex.android.databinding.InvitationShareDialogBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteShareBottomSheetDialog extends BottomSheetDialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    public enum InviteType{
        QYWX,WX, DD, EMAIL, SMS, LINK, QRCODE
    }

    /**
     * Backs the grid: the adapter is built with this same list instance, and onItemClick indexes
     * it by grid position.
     */
    private List<InvitationItem> invitationItemList = new ArrayList();

    private InviteShareAdapter inviteShareAdapter;

    /**
     * Window width used in landscape by onCreate; it stays 0 until setWindowGravity sets it.
     */
    private int mLandWidth;
    private int mPortWidth;

    /**
     * Both gravities default to bottom and horizontally centred; setWindowGravity replaces them
     * before onCreate reads them.
     */
    private int mLandSpaceGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private int mPortraitGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private InvitationShareDialogBinding invitationShareBinding;
    public void addInviteType(InvitationItem inviteType){
        this.invitationItemList.add(inviteType);
    }
    /**
     * Changes the LayoutParams object dialogView already holds, so dialogView must sit in a
     * FrameLayout or the cast throws ClassCastException. Landscape uses 375 dp converted to pixels
     * by DensityUtils.dp2px, full height, right-aligned.
     */
    public void handleOrientation(boolean isPortrait, View dialogView){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialogView.getLayoutParams();
        if (isPortrait){
            //竖屏是充满全屏的
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
        }else{
            params.width =  DensityUtils.dp2px(getContext() ,375.0F);
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.RIGHT;

        }
    }
    /**
     * Only the tv_share_cancel id is acted on, and the sheet is dismissed before onCancel runs;
     * any other clicked id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_cancel:
                dismiss();
                if (inviteEvent != null) {
                    inviteEvent.onCancel();
                }

                break;
        }
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the dialog is being restored by the system, and it closes itself
        // instead of showing again.
        if(savedInstanceState != null){
            dismiss();
        }
        int screenOritation = getContext().getResources().getConfiguration().orientation;
        Window window = getWindow();
        if (window != null) {
            // Portrait fills the window in both directions; any other orientation uses mLandWidth
            // for width and full height.
            if (screenOritation == Configuration.ORIENTATION_PORTRAIT) {
                window.setGravity(mPortraitGravity);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                window.setGravity(mLandSpaceGravity);
                window.setLayout(mLandWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
    /**
     * Position i is used directly as an index into invitationItemList, so list order must match
     * grid order; dismiss runs first, then onInviteChose gets the item's type.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        dismiss();
        InvitationItem item = invitationItemList.get(i);
        if (inviteEvent != null) {
            inviteEvent.onInviteChose(item.getInviteType());
        }
    }
    protected void onStart() {
        super.onStart();
        // design_bottom_sheet is the container the Material BottomSheetDialog puts its content in;
        // STATE_EXPANDED opens the sheet fully rather than at its peek height.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if(bottomSheet != null){
            BottomSheetBehavior mBbottomSheetBehaviour = BottomSheetBehavior.from(bottomSheet);
            mBbottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
    /**
     * Removes only the first item with the given type. The break leaves the for-each loop before
     * its iterator advances again, which after a removal would throw
     * ConcurrentModificationException.
     */
    public void removeInviteType(InviteType inviteType){
        for(InvitationItem i:invitationItemList){
            if (i.getInviteType() == inviteType) {
                invitationItemList.remove(i);
                break;
            }
        }

    }
    private InviteShareBottomSheetDialog.onInviteEvent inviteEvent;
    public void setOnInviteEvent(InviteShareBottomSheetDialog.onInviteEvent inviteEvent) {
        this.inviteEvent = inviteEvent;
    }
    /**
     * superGravity is the landscape gravity and landWidth the landscape window width in pixels;
     * call this before the dialog is shown, since onCreate reads them.
     */
    public void setWindowGravity(int portraitGravity,int superGravity,int landWidth){
        mLandSpaceGravity = superGravity;
        mPortraitGravity = portraitGravity;
        mLandWidth = landWidth;
    }
    public InviteShareBottomSheetDialog(@NonNull Context context){
        // A theme of 0 lets BottomSheetDialog resolve its default bottom sheet theme.
        this(context, 0);
    }
    public InviteShareBottomSheetDialog(@NonNull Context context,int theme) {
        super(context, theme);
        final View contentView = View.inflate(context, R.layout.dialog_invitation_share, null);
        invitationShareBinding = DataBindingUtil.bind(contentView);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        invitationShareBinding.shareGrid.setOnItemClickListener(this);
        invitationShareBinding.titleView.setOnClickListener(this);
        invitationItemList.clear();
        // The adapter receives the list before the items below are added to it.
        inviteShareAdapter = new InviteShareAdapter(context, invitationItemList);
        invitationShareBinding.shareGrid.setAdapter(inviteShareAdapter);
        // Grid order follows these calls: WX, SMS, DD, QYWX, LINK, EMAIL, QRCODE.
        addInviteType(new InvitationItem(R.string.invitation_by_weixin, R.drawable.ic_invite_weixin,InviteType.WX));
        addInviteType(new InvitationItem(R.string.invitation_by_sms, R.drawable.ic_sms,InviteType.SMS));
        addInviteType(new InvitationItem(R.string.invitation_by_dingdingg, R.drawable.invitation_by_dingding,InviteType.DD));
        addInviteType(new InvitationItem(R.string.invitation_by_qywx, R.drawable.invitation_by_qywx,InviteType.QYWX));
        addInviteType(new InvitationItem(R.string.copy_link, R.drawable.ic_invite_copy,InviteType.LINK));
        addInviteType(new InvitationItem(R.string.invitation_by_email, R.drawable.ic_inivte_email,InviteType.EMAIL));
        addInviteType(new InvitationItem(R.string.invitation_by_qrcode, R.drawable.invitation_by_qrcode,InviteType.QRCODE));
    }

    /**
     * Both callbacks run after the sheet has been dismissed: onInviteChose for a grid pick,
     * onCancel for the cancel view.
     */
    public interface onInviteEvent{
        public void onInviteChose(InviteType type);
        public void onCancel();
    }
    /**
     * One grid cell: a string resource for its label, a drawable resource for its icon, and the
     * channel reported when it is tapped.
     */
    public static class InvitationItem {
        @DrawableRes
        private  int icon;
        @StringRes
        private  int title;
        private InviteType inviteType;

        /**
         * Argument order is title, then icon, then type, which differs from the field order.
         */
        public InvitationItem(@StringRes int title, @DrawableRes int icon, InviteType shareType){
            this.title = title;
            this.icon = icon;
            this.inviteType = shareType;
        }
        public int getIcon() {
            return icon;
        }

        public InviteType getInviteType() {
            return inviteType;
        }

        public int getTitle() {
            return title;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setInviteType(InviteType inviteType) {
            this.inviteType = inviteType;
        }

        public void setTitle(int title) {
            this.title = title;
        }
    }
}
