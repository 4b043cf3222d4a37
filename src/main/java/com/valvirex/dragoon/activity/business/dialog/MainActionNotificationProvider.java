/*
 * Action-bar item built the same way as the "more" provider, using the same layouts, icon and item
 * handling. Tapping the icon opens a popup that shows the user's name and picture from
 * MainActivity's profile and badges the settings entry when a new version is flagged. Each item
 * tap goes to MainActivity.navigateByMenuId with the item's view id, then closes the popup.
 * onClick depends on mLayoutInflater, which onCreateActionView assigns before attaching the
 * listener.
 */
package com.valvirex.dragoon.activity.business.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.utils.image.ImageLoader;
import android.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvirex.android.preference.VersionPreferences;
import com.valvirex.android.rest.model.UserProfile;
import com.jalrovik.base.uikit.view.BadgeView;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.MainActivity;
import com.valvirex.android.utils.BitmapUtils;

public class MainActionNotificationProvider extends ActionProvider implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    PopupWindow mPopWindow;
    private VersionPreferences mVersionPrefs;
    /**
     * Shared loader instance obtained through ImageLoader.getInstance.
     */
    public ImageLoader imageLoader;


    public MainActionNotificationProvider(Context context) {
        super(context);
        this.mContext = context;
        mVersionPrefs = new VersionPreferences(mContext);

        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateActionView() {
        // Inflate the action view to be shown on the action bar.
        mLayoutInflater = LayoutInflater.from(mContext);
        // Uses main_action_provider and the action_item_more drawable, so this item looks the same
        // as the "more" item.
        View view = mLayoutInflater.inflate(R.layout.main_action_provider, null);
        ImageView menuMore = (ImageView) view.findViewById(R.id.menu_more);
        menuMore.setImageResource(R.drawable.action_item_more);
        menuMore.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The layout is inflated with a null root, so the third argument is ignored and the layout
        // root is returned as a ViewGroup.
        ViewGroup view = (ViewGroup) mLayoutInflater.inflate(R.layout.main_more_layout, null, true);
        // Read again on every tap; when the profile is null, the name and picture keep their
        // layout defaults.
        UserProfile profile = MainActivity.getInstance().getUserProfile();
        if (profile != null){
            String displayName = profile.getDisplayName();
            ((TextView)view.findViewById(R.id.action_item_name_tv)).setText(displayName);

            String pictureProfile = profile.getProfilePicture();
            // The picture is requested only when a path exists; the path is turned into a full
            // address by BitmapUtils.buildPictureUrl.
            if (pictureProfile != null){
                ImageView imageView = (ImageView)view.findViewById(R.id.action_item_profile_pic);
                imageLoader.displayImage(BitmapUtils.buildPictureUrl(pictureProfile), imageView, 0);
            }
        }
        if (mVersionPrefs.hasNewVersion()){
            TextView settingTx = (TextView) view.findViewById(R.id.action_item_setting_text);
            // Attached to the settings text and always labelled "1" while hasNewVersion is true.
            BadgeView bv = new BadgeView(mContext,  settingTx, true);
            bv.setText("1");
            bv.setBadgePosition(6);
            bv.show();
        }
        // Each tap builds a new focusable popup and overwrites mPopWindow; the background drawable
        // lets outside touches dismiss it.
        mPopWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.showAsDropDown(v);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.action_item_layout_container);
        // Listeners are set only on direct children of the container, and each child's id serves
        // as the menu id passed to MainActivity.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View item = linearLayout.getChildAt(i);
            item.setOnClickListener(clickListener);
        }
    }

    /**
     * Closes the popup that was created most recently, because earlier windows are no longer
     * referenced by the field.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            MainActivity.getInstance().navigateByMenuId(v.getId());
            mPopWindow.dismiss();
        }
    };

}
