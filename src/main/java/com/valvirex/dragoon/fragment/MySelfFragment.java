/*
 * Profile screen: once the AIDL service is ready it loads the logged-in user's name and picture
 * and sets the red upgrade tip from version and new-feature checks. It also starts a background
 * task for the latest promotion. Later changes arrive on MySelfMessageHandler, which reloads the
 * profile, recomputes the tip or replaces the promotion, but only while the fragment is attached.
 * The promotion field is written by both the task and the handler, and each write is followed by
 * showPromotion.
 */
package com.valvirex.dragoon.fragment;

import android.app.Activity;
import android.log.L;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.image.ImageLoader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.preferences.VersionPreferences;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.base.BaseFragment;
import com.valvirex.dragoon.utils.NewFeatureUtils;
import api.IServiceAidl;

public class MySelfFragment extends BaseFragment implements FragmentCallback{
    View rootView;
    private UserProfile userProfile;
    public ImageLoader imageLoader;
    private VersionPreferences upgradeChecker;
    private ImageView upgradeRedTip;
    private NewFeatureUtils newFeatureUtils;
    private RelativeLayout promotionLayout;
    Promotion promotion;
    private PromotionLoadTask profileTask;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        L.i("MainActivity myselfFragment onCreateView.");
       
        imageLoader = ImageLoader.getInstance();
        rootView = inflater.inflate(R.layout.myself_fragment, null);
        initViews();
        return rootView;
    }
    
    
    private void initViews() {
        promotionLayout = (RelativeLayout) rootView.findViewById(R.id.action_item_promotion);
        // Hidden until a promotion has been loaded and shown.
        promotionLayout.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.action_item_name).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        
        rootView.findViewById(R.id.action_item_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }

           
        });
        upgradeRedTip = (ImageView)rootView.findViewById(R.id.upgrade_redtip);
        
        rootView.findViewById(R.id.action_aboutnemo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        
        promotionLayout.setOnClickListener(new OnClickListener() {    
            @Override
            public void onClick(View v){
            }
        });
        // Created here because updateRedTip needs both once the service is ready.
        upgradeChecker = new VersionPreferences(getActivity());
        newFeatureUtils = new NewFeatureUtils(getActivity());
        
    }
    
    
    /**
     * Returns the logged-in user from the service, or null if the remote call throws.
     */
    public UserProfile bindNemoService() {
        UserProfile result = null;
        try {
            result = getAidlService().getLoginUser();
        } catch (RemoteException e) {
        }
        return result;
    }

    
    
    private void updateRedTip() {
        // Either a newer version or an unseen feature is enough to show the tip.
        if(upgradeChecker.hasNewVersion() || newFeatureUtils.hasNewFeature() ){
            upgradeRedTip.setVisibility(View.VISIBLE);
        }else{//hide red tip
            upgradeRedTip.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onServiceReady(IServiceAidl aidlService) {
        super.onServiceReady(aidlService);
        // Fills the screen in one pass: profile, red tip, then the asynchronous promotion load.
        userProfile = bindNemoService();
        showProfile();
        updateRedTip();
        loadPromotion();
    }
    
    private void loadPromotion() {
        if (getAidlService() != null) {
            // A running earlier load is cancelled so its result cannot overwrite the new one;
            // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task.
            if (profileTask != null && profileTask.getStatus() == AsyncTask.Status.RUNNING) {
                profileTask.cancel(true);
            }
            profileTask = new PromotionLoadTask();
            // doInBackground runs on a worker thread, and the result comes back on the main
            // thread.
            profileTask.execute(true);
        }
    }
    
    private void showProfile() {
        // A null profile leaves the name and picture as the layout had them.
        if (userProfile != null) {
            String nameText = userProfile.getDisplayName();
            ((TextView)rootView.findViewById(R.id.action_item_name_tv)).setText(nameText);
            
            String picUrl = userProfile.getProfilePicture();
            // No image is requested when the profile has no picture URL.
            if(picUrl != null){
                ImageView imgView = (ImageView)rootView.findViewById(R.id.action_item_profile_pic);
                imageLoader.displayImage(BitmapUtils.getImageUrl(picUrl), imgView, 0);
            }
        }
        
        
    }
    
    final void syncProfile() {
        if (getAidlService() != null) {
            try {
                getAidlService().syncProfile();
            } catch (RemoteException e) {
                L.e("aidl exception", e);
            }
        }
    }
    
    /**
     * Latest promotion from the service, or null when the service is missing or the call throws.
     */
    private Promotion fetchPromotion(){
        try {
            if (getAidlService() != null){
                return getAidlService().getLatestPromotion();
            }
        } catch (RemoteException e) {
            L.e("aidl exception",e);
        }
        return null;          
    }
    
    /**
     * Returns the cached promotion without contacting the service.
     */
    public Promotion unbindNemoService() {
        return promotion;
    }
    
    public void showPromotion(){
        // A null promotion hides the whole section.
        if(promotion == null){
            promotionLayout.setVisibility(View.INVISIBLE);
            return;
        }
        // Red dot shown only for an unread promotion.
        if(!promotion.isHasRead()){
            rootView.findViewById(R.id.promotion_redtip).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.promotion_redtip).setVisibility(View.INVISIBLE);
        }
        promotionLayout.setVisibility(View.VISIBLE);
        TextView textView = (TextView)rootView.findViewById(R.id.promotion_text);
        // Text and thumbnail are each hidden when empty, so a promotion with neither shows just
        // the row and its red-dot state.
        if(TextUtils.isEmpty(promotion.getText())){
            textView.setVisibility(View.GONE);
        }else{
            textView.setText(promotion.getText());
            textView.setVisibility(View.VISIBLE);
        }
        ImageView imageView = (ImageView)rootView.findViewById(R.id.promotion_thumbnail);
        if(TextUtils.isEmpty(promotion.getThumbnail())){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(promotion.getThumbnail(), imageView, R.drawable.arrow_right);
        }
    }
    
    private boolean attached = false;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    @Override
    public void onOffsetChanged(int verticalOffset) {
    }
    
    
    @Override
    protected Messenger getMessenger() {
        return new Messenger(new MySelfMessageHandler(MySelfFragment.this));
    }

    /**
     * Forwards messages to the fragment given to SafeHandler's constructor.
     */
    private static final class MySelfMessageHandler extends SafeHandler {
        private MySelfMessageHandler(MySelfFragment myselfFragment) {
            super(myselfFragment);
        }

        @Override
        public void handleMessage(Object target, Message msg) {
            dispatchMessage((MySelfFragment) target, msg);
        }

        public void dispatchMessage(final MySelfFragment activity, final Message msg) {
            if(!activity.attached){
                return;
            }
            switch (msg.what) {
                case 4068:
                case 4067: {
                    // Profile messages reload only when arg1 is 200.
                    int result = msg.arg1;
                    if (result == 200) {
                        activity.userProfile = activity.bindNemoService();
                        activity.showProfile();
                    }
                    break;
                }
                case 4401:
                case 4504: {
                    activity.updateRedTip();
                    break;
                }
                
                case 4211:
                case 4212:{
                    // instanceof also rejects a null obj, so such a message leaves the current
                    // promotion shown.
                    if(msg.obj instanceof Promotion){
                        activity.promotion = (Promotion)msg.obj;
                        activity.showPromotion();
                    }
                    break;
                }
                
                case 4214:{
                    // Clearing the field makes showPromotion hide the section.
                    activity.promotion = null;
                    activity.showPromotion();
                    break;
                }

                default:
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    
    private class PromotionLoadTask extends AsyncTask<Boolean, Integer, Promotion> {

        @Override
        protected Promotion doInBackground(Boolean... params) {
            return loadPromotionInBackground(params);
        }

        @Override
        protected void onPostExecute(Promotion result) {
            onPromotionLoaded(result);
        }

        protected Promotion loadPromotionInBackground(Boolean... params) {
            // Stays null when the service is missing or the call throws, which later hides the
            // section.
            Promotion promotion = null;
            try {
                if (getAidlService() != null) {
                    promotion = getAidlService().getLatestPromotion();
                }
            } catch (RemoteException e) {
                L.e("aidl exception", e);
            }
            return promotion;
        }

        protected void onPromotionLoaded(Promotion promotion) {
            super.onPostExecute(promotion);
            // Runs on the main thread from onPostExecute, so it can update views directly.
            MySelfFragment.this.promotion = promotion;
            showPromotion();
        }
    }
}
