/*
 * Puts a tappable icon in the action bar and, on each tap, shows a dropdown popup built from a
 * newly inflated menu layout. onCreateActionView creates the icon and keeps the LayoutInflater
 * that the click handler needs later. The click handler fills in the profile name and picture from
 * the main activity, badges the settings entry when a new version is flagged, anchors the popup
 * under the icon, and lets a tap on any top-level menu item close it.
 */
package com.valvirex.android.activity.business.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.utils.imagecache.ImageLoader;
import android.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.rest.model.UserProfile;
import com.jalrovik.base.uikit.view.BadgeView;

public class MainActionNotificationProvider extends ActionProvider implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private PopupWindow mPopWindow;
    private AppPreferences mVersionPrefs;
    public ImageLoader imageLoader;

    public MainActionNotificationProvider(Context context) {
        super(context);
        this.mContext = context;
        this.mVersionPrefs = AppPreferences.getInstance();
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateActionView() {
        // The inflater is stored for onClick; clicks cannot arrive before this, because the
        // listener is attached a few lines down.
        mLayoutInflater = LayoutInflater.from(mContext);
        View parent = mLayoutInflater.inflate(R.layout.main_action_provider, null);
        final ImageView more = (ImageView)parent.findViewById(R.id.menu_more);
        more.setImageResource(R.drawable.action_item_more);
        more.setOnClickListener(this);
        return parent;
    }

    @Override
    public void onClick(View v) {
        // Built fresh on each tap rather than cached, so the header and badge never show stale
        // profile or version data.
        final ViewGroup layout = (ViewGroup) mLayoutInflater.inflate(R.layout.main_more_layout, null, true);
        UserProfile profile = MainActivity.getInstance().getUserProfile();
        // A missing profile leaves the name and portrait as the layout defines them; a null
        // picture URL skips only the image load.
        if(profile != null) {
            String userName = profile.getDisplayName();
            TextView titleText = (TextView) layout.findViewById(R.id.action_item_name_tv);
            titleText.setText(userName);
            String portrait = profile.getProfilePicture();
            if(portrait != null) {
                ImageView portraitIv = (ImageView)layout.findViewById(R.id.action_item_profile_pic);
                imageLoader.displayUrlWithResource(portrait, portraitIv, 0);
            }
        }
        if(this.mVersionPrefs.hasNewVersion()){
            TextView textView = (TextView) layout.findViewById(R.id.action_item_setting_text);
            BadgeView badge = new BadgeView(mContext, textView, true);
            badge.setText("1");
            badge.setBadgePosition(6);
            badge.show();
        }

        // Focusable popup; the new instance overwrites mPopWindow, and clickListener dismisses
        // whichever window is stored there.
        this.mPopWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.mPopWindow.setOutsideTouchable(true);
        this.mPopWindow.showAsDropDown(v);

        LinearLayout linearLayout = (LinearLayout)layout.findViewById(R.id.action_item_layout_container);
        int size = linearLayout.getChildCount();
        // Only the container's direct children receive the listener, and all it does is close the
        // popup.
        for(int i = 0; i < size; i++) {
            linearLayout.getChildAt(i).setOnClickListener(clickListener);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mPopWindow.dismiss();
        }
    };
}
