/*
 * Shows one enterprise contact taken from the launching intent, either a person or a device, and
 * lets the user call it. onCreate reads the contact and closes the screen if there is none. It
 * then fills the views by contact kind and, for devices, by device type, and wires the click
 * listeners. When the service is ready, onViewAndServiceReady fetches the login user, which
 * isMyself later compares against. onMessage receives a looked-up number that reveals an extra
 * dial row, and call state changes that show the disconnect reason.
 */
package com.valvirex.dragoon.activity.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.utils.BlurBitmapTask;
import android.utils.StringDefaults;
import android.utils.image.ImageLoadListener;
import android.utils.image.ImageLoader;
import android.utils.image.NemoAvatarLoader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.business.MakeCallManager;
import com.valvirex.dragoon.rest.api.data.EnterpriseContact;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.call.CallState;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import api.IServiceAidl;

/**
 * show contact and nemo
 */
public class EnterpriseContactDetailActivity extends BaseMobileActivity {

	private final static String TAG = EnterpriseContactDetailActivity.class.getSimpleName();

    /**
     * Intent extra key for the EnterpriseContact; onCreate reads it with getSerializableExtra.
     */
    public final static String M_ENTERPRISE_CONTACT = "m_enterprise_contact";

    EnterpriseContact mEnterpriseContact;
    ImageView mNemoPicture;

    private ImageView mContatctBorder;
    private ImageView mContactPicture;
    private ImageView mManagerPicture;
    
    private TextView mNemoManager;
    private Button mOperationButton;

    private TextView mUserPhoneText;
    private TextView mUserNameText;
    private TextView mNemoAdminNameText;
    private ImageView mPictureBg;
    private ImageView mPictureBgMark;
    
    private View mCallButton;
    /**
     * Set in onViewAndServiceReady and null until then, so isMyself checks it for null before
     * comparing ids.
     */
    private UserProfile loginUser;
    private LinearLayout mNemoManagerLayout;
    private RelativeLayout mDialCmrLayout;
    private TextView mCmrNumberTextView;
    
    private UserDevice destNemo;
    private TextView mNamePromptText;
    private TextView mPhonePromptText;
    public ImageLoader imageLoader;
    NemoAvatarLoader nemoAvatarLoader;
    
    /**
     * Set only by a 4523 message with arg1 200; the dial_cmr listener passes it to
     * MakeCallManager, and onMessage makes that row visible only when the value is non-empty.
     */
    String dialnumber;
    private String dialPwd;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enterprise_contact_detail);
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader = NemoAvatarLoader.getInstance();
        mEnterpriseContact = (EnterpriseContact) getIntent().getSerializableExtra(M_ENTERPRISE_CONTACT);
        
        // Every later branch reads this contact, so without it the activity finishes and returns
        // before touching any view; onViewAndServiceReady checks the same field.
        if (mEnterpriseContact == null) {
            finish();
            return;
        }
        mNamePromptText = (TextView) findViewById(R.id.prompt_name);
        mPhonePromptText  = (TextView) findViewById(R.id.prompt_phone);
        
        mUserNameText = (TextView) findViewById(R.id.contact_name);
        mUserPhoneText = (TextView) findViewById(R.id.contact_phone);
        mNemoManager = (TextView) findViewById(R.id.contact_detail_user_name_text);
        mContactPicture = (ImageView)findViewById(R.id.contact_capture);
        mContatctBorder = (ImageView)findViewById(R.id.contact_border);
        mNemoPicture = (ImageView)findViewById(R.id.nemo_capture);
        mPictureBg = (ImageView) findViewById(R.id.bg_Operation_background);
        mPictureBgMark = (ImageView) findViewById(R.id.bg_Operation_background_black);
        
        mNemoAdminNameText = (TextView)findViewById(R.id.nemo_admin_name);
        
        mManagerPicture = (ImageView)findViewById(R.id.manager_capture);
        
        mNemoManagerLayout = (LinearLayout) findViewById(R.id.nemo_manager);
        
        
        mDialCmrLayout = (RelativeLayout) findViewById(R.id.dial_cmr);
        mCmrNumberTextView = (TextView) findViewById(R.id.cmr_number);
        
        mCallButton = findViewById(R.id.call_button);
        mCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				onCallButtonPressed();
			}
        });
        
        setTitle(mEnterpriseContact.getWrappedName());

        // Person contact: hides the generic call button, shows the name and phone, and loads the
        // same picture URL twice, once as the round avatar and once as the header background.
        if (mEnterpriseContact.isEnterpriseContactUser()) {
            findViewById(R.id.call_button).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.phone_number)).setText(mEnterpriseContact.getUser().getPhone());
        	mUserNameText.setText(mEnterpriseContact.getUser().getDisplayName());
        	mUserPhoneText.setText(mEnterpriseContact.getUser().getPhone());
        	imageLoader.display(BitmapUtils.getPicUrl(mEnterpriseContact.getUser().getPic()),mContactPicture,R.drawable.ic_contact_user_capture_no_border );
        	imageLoader.display(BitmapUtils.getPicUrl(mEnterpriseContact.getUser().getPic()),mPictureBg,R.drawable.bg_contact_top_gray, new ImageLoadListener<ImageView>(){

				@Override
				public void onLoaded(String imageUri, final ImageView view,
						Bitmap loadedImage) {
					// Above API 17 the loaded bitmap is blurred asynchronously with radius 20 and
					// set when the task posts its result; on older versions it is shown unblurred.
					if (Build.VERSION.SDK_INT > 17) {
						new BlurBitmapTask(getApplicationContext(), 20.0f) {
							@Override
							protected void onPostExecute(Bitmap result) {
								view.setImageBitmap(result);
							}
						}.execute(loadedImage);
					} else {
						view.setImageBitmap(loadedImage);
					}
				}
				
			});
        }
        else if(mEnterpriseContact.isEnterpriseContactNemo()){
        	// Device contact: hides the person-only picture and dial row and shows the device
        	// picture and manager row; the raw number set below may be replaced by the type checks
        	// that follow.
        	findViewById(R.id.telphone_layout).setVisibility(View.VISIBLE);
        	findViewById(R.id.dial).setVisibility(View.GONE);
        	findViewById(R.id.gap15).setVisibility(View.GONE);
        	mContatctBorder.setVisibility(View.GONE);
        	mContactPicture.setVisibility(View.GONE);
        	mPictureBgMark.setVisibility(View.GONE);
        	mUserNameText.setText(mEnterpriseContact.getNemo().getDisplayName());
        	mNemoAdminNameText.setText(mEnterpriseContact.getNemo().getAdminName());
        	mNemoManagerLayout.setVisibility(View.VISIBLE);
        	mNemoPicture.setVisibility(View.VISIBLE);
        	
				mUserPhoneText.setText(mEnterpriseContact.getNemo().getNumber());
	        	if (DeviceType.isH323(mEnterpriseContact.getNemo().getType())) {
	        		mNamePromptText.setText(R.string.prompt_h323_name);
	        		mPhonePromptText.setText(R.string.prompt_h323_number);
                    mNemoPicture.setImageResource(R.drawable.ic_h323_big);
                    mNemoManagerLayout.setVisibility(View.GONE);
    				String number =  mEnterpriseContact.getNemo().getNumber();
    				// An H.323 number may carry a "##" part; everything from the last "##" on is
    				// dropped for display, e.g. "1234##56" shows "1234" and "a##b##c" shows
    				// "a##b"; onCallButtonPressed still dials the full number.
    				if (number.contains("##")) {
    					number = number.substring(0, number.lastIndexOf("##"));
    				}
    				mUserPhoneText.setText(number);
    				setMainDeviceBackgroud();
				} else if (DeviceType.isBruce(mEnterpriseContact.getNemo().getType())) {//bruce
					mNemoManagerLayout.setVisibility(View.GONE);
					mNemoPicture.setImageResource(R.drawable.ic_h323_big);
					mNamePromptText.setText(R.string.prompt_bruce_name);
					mPhonePromptText.setText(R.string.prompt_bruce_number);
					setMainDeviceBackgroud();
				} else if (DeviceType.isTVBox(mEnterpriseContact.getNemo().getType())) {//tv box
					mNemoPicture.setImageResource(R.drawable.ic_tvbox_big);
					mNamePromptText.setText(R.string.prompt_tvbox_name);
					mPhonePromptText.setText(R.string.prompt_tvbox_number);
					setMainDeviceBackgroud();
				} else {//nemo
	        		// Any other device type lands here, keeps the manager row visible and gets its
	        		// picture and background from setNemoAvatar.
	        		mNamePromptText.setText(R.string.prompt_nemo_name);
	        		mPhonePromptText.setText(R.string.prompt_nemo_number);
					setNemoAvatar();
				}
        	}
        
        // Opens the system dialer prefilled with the person's phone rather than placing the call;
        // nothing happens when the contact is the logged-in user.
        this.findViewById(R.id.dial_phone).setOnClickListener(new View.OnClickListener() {
            @Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(!isMyself()) {//myself operation(if i enter my self)
					Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mEnterpriseContact.getUser().getPhone()));
					phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(phoneIntent);
				}
			}
        });

		this.findViewById(R.id.dial_video).setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(!isMyself()){//myself operation(if i enter my self)
					onCallButtonPressed();
				}
			}
		});
        
        
        this.findViewById(R.id.dial_cmr).setOnClickListener(new View.OnClickListener() {
            @Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			    // A new MakeCallManager is created on each click and given the looked-up number
			    // from onMessage.
			    MakeCallManager manager = new MakeCallManager(EnterpriseContactDetailActivity.this);
			    manager.call(dialnumber);
			}
        });
        
    }
    
    /**
     * True only for a person contact whose user id equals the login user's id; while loginUser is
     * still null it is false, so clicks made before the service is ready go through.
     */
    final boolean isMyself(){
    	 return mEnterpriseContact.isEnterpriseContactUser() && loginUser != null && mEnterpriseContact.getUser().getuId() == loginUser.getId();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service){
    	if (mEnterpriseContact == null) {
    		return;
    	}
    	// Only person contacts request user info; a RemoteException is printed and the login-user
    	// lookup below still runs.
    	if (mEnterpriseContact.isEnterpriseContactUser()) {
			try {
				service.requestUserInfo(mEnterpriseContact.getUser().getuId());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        }
    	
    	try {
			loginUser = service.getLoginUser();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Hides the call button when the person shown is the logged-in user.
		if (mEnterpriseContact.isEnterpriseContactUser() && mEnterpriseContact.getUser().getuId() == loginUser.getId()) {
		      mCallButton.setVisibility(View.GONE);
		}

    }
    
    /**
     * call button pressed
     */
    final void onCallButtonPressed() {
    	// A person's number is the country code joined directly to the phone, e.g. "+1" and
    	// "5550100" give "+15550100"; a device uses its number as stored; if neither branch yields
    	// text, no call is made.
    	String dialNumber = "";
    	if (mEnterpriseContact.isEnterpriseContactUser()) {
    		dialNumber = mEnterpriseContact.getUser().getcCode() + mEnterpriseContact.getUser().getPhone();
    	} else if (mEnterpriseContact.isEnterpriseContactNemo()){
    		dialNumber = mEnterpriseContact.getNemo().getNumber();
    	}
    	if (StringDefaults.isNotEmpty(dialNumber)) {
		    MakeCallManager manager = new MakeCallManager(EnterpriseContactDetailActivity.this);
		    manager.call(dialNumber);
    	}
    }

	/**
	 * inSampleSize 8 decodes the background at one eighth of its width and height, a sixty-fourth
	 * of the pixels, since it only fills the header.
	 */
	private void setMainDeviceBackgroud() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 8;
		Bitmap bitmapDefault = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_nemocircle_setting, options);
		mPictureBg.setImageBitmap(bitmapDefault);

	}

	/**
	 * With an avatar URL, the background is loaded and blurred first, and only inside that load
	 * callback is the same URL loaded into mNemoPicture, with ic_nemo_online given for both
	 * fallback drawables. Without a URL, the default icon and the downsampled background are set
	 * directly.
	 */
	private void setNemoAvatar() {
		final String avatar = mEnterpriseContact.getNemo().getAvatar();
		if (!StringDefaults.isEmpty(avatar)) {
			imageLoader.display(avatar,mPictureBg, R.drawable.bg_contact_top_gray, new ImageLoadListener<ImageView>() {

				@Override
				public void onLoaded(String imageUri, final ImageView view,
						Bitmap loadedImage) {
					if (Build.VERSION.SDK_INT > 17) {
						new BlurBitmapTask(getApplicationContext(), 20.0f) {
							@Override
							protected void onPostExecute(Bitmap result) {
								view.setImageBitmap(result);
							}
						}.execute(loadedImage);
					} else {
						view.setImageBitmap(loadedImage);
					}
					// show avatar when preparing of mNemoPicture
					nemoAvatarLoader.loadAvatar(EnterpriseContactDetailActivity.this, avatar, mNemoPicture, R.drawable.ic_nemo_online,
							R.drawable.ic_nemo_online);
				}
			});
		} else {
			mNemoPicture.setImageResource(R.drawable.ic_nemo_online);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 8;
			Bitmap bitmapDefault = BitmapFactory.decodeResource(
					getResources(), R.drawable.bg_nemocircle_setting, options);
			mPictureBg.setImageBitmap(bitmapDefault);
		}
	}

    /**
     * override this function to handle the message of IServiceAidl
     */
    @Override
    public void onMessage(Message msg){
    	if (4523 == msg.what) {// CMR number lookup result
			// Only result code 200 is used; obj carries the number, and an empty string leaves the
			// dial row hidden.
			if (msg.arg1 == 200) {
			    dialnumber = (String) msg.obj;
				if(!dialnumber.isEmpty()){
					mCmrNumberTextView.setText(dialnumber);
				    mDialCmrLayout.setVisibility(View.VISIBLE);	
				}
			}
		}else if(3003 == msg.what){// call state changed
			// The state and reason travel in the message Bundle under the keys "state" and
			// "reason".
			handleCallStateChanged((CallState) msg.getData().getSerializable("state"), msg.getData().getString("reason"));
		}
    }
    
	private void handleCallStateChanged(CallState callState, String reason) {
		// Only a disconnection produces feedback, a toast of the reason; other states are ignored.
		if (callState == CallState.CALL_STATE_DISCONNECTED) {
			ToastUtils.show(reason);
		}
	}

}
