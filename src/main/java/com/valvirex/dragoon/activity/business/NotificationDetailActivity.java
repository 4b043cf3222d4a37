/*
 * Shows a pending connection request taken from a notification and lets the user accept it.
 * onCreate reads the Notification, the UserProfile and an avatar URL from the intent, picks a NEMO
 * or USER layout from the notification's request type, and loads the pictures, blurring the
 * background on newer API levels. onViewAndServiceReady caches the user's device list from the
 * bound service, and the accept button depends on that cache: it shows a loading dialog, finds the
 * requestee device in the list and sends acceptNemoRequest with one PRIVACY rule taken from the
 * slip switch. The answer comes back to onMessage as message 4110, which hides the dialog and then
 * closes the screen or reports the error.
 */
package com.valvirex.dragoon.activity.business;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.utils.BlurBitmapTask;
import android.utils.image.ImageLoadCallback;
import android.utils.image.ImageLoader;
import android.utils.image.NemoAvatarLoader;
import android.utils.StringDefaults;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.ErrorDialogHelper;
import com.valvirex.android.utils.SlipButton;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NotificationDetailActivity extends BaseMobileActivity {

	/**
	 * Intent extra keys; onCreate reads only M_NOTIFICATION, M_USER and M_NEMO_AVATAR.
	 */
	public static final String			M_NEMO							= "m_nemo";
	public static final String			M_CIRCLE_ID							= "m_circleId";
	public static final String 			M_REQUESTEE_ID 					= "m_requesteeId";
	public static final String 			M_USER 							= "m_user";
	public static final String 			M_REQUESTER_ID 					= "m_requesterId";
	public static final String			M_REQUEST_TYPE 					= "m_requestType";
	
	public static final String			M_REQUEST_NEMO					= "m_requestNemo";
	public static final String			M_NEMO_INFO						= "m_nemoInfo";
	public static final String 			M_NOTIFICATION 					= "m_notification";
	public static final String			M_NEMO_AVATAR					= "m_nemo_avatar";
	
	public static final int REQUEST_TYPE_ADD_NEMO_CIRCLE				= 1;
	public static final int REQUEST_TYPE_DEL_NEMO_CIRCLE				= 2;
	public static final int REQUEST_TYPE_REQUEST_FRIEND_IN_NEMO_CIRCLE	= 3;
	public static final int REQUEST_TYPE_REQUEST_NEMO_IN_NEMO_CIRCLE	= 4;
	public static final int REQUEST_TYPE_OPT_USER_AUTH                  = 5;
	public static final int REQUEST_TYPE_OPT_NEMO_AUTH                  = 6;
	
	/**
	 * Set in onCreate from the notification's request type: DEVICEID gives NEMO and USERID gives
	 * USER. Any other value, or a null type, leaves it null, so neither layout branch runs and
	 * only the shared views are filled.
	 */
	private static enum Type {USER, NEMO};
	
	private UserDevice mMyDevice;

	private UserDevice mDevice;
	private Long mRequesteeId;

	private Type mType;
	// views
	private TextView mNemoNameText, mNemoNumberText,mUserNameText,mUserPhoneText,mNemoManager;
	private TextView mPermissionPrompt,mCircleNameText,mNamePromptText,mPhonePromptText;
	private Button mButton;
	private ImageView mManagerPicture,mContactPicture,mPictureBg,mPictureBgMark,mContatctBorder;
	ImageView mNemoPicture;
	public ImageLoader imageLoader;
	private LinearLayout mNemoManagerLayout;

	private UserProfile mUser;
	private Long mRequesterId;
	private SimpleNemoInfo mNemoInfo;
	private DialogFragment inputDialog;
	private Notification mNotification;
	private NemoPrivacy mRule;

	private List<Long> mNemoIds = new ArrayList<Long>();
	private long mCircleId;

	private NemoCircle nemoCircle;
	/**
	 * 记录当前request的类型
	 */
	private int mRequestType;
	NemoAvatarLoader nemoAvatarLoader;
	String mNemoAvatar;

    SlipButton mInCircleSlip;
    /**
     * Starts from the notification's privacy flag, then follows the slip switch, and becomes the
     * value of the PRIVACY rule sent when the request is accepted.
     */
    Boolean mPrivacy =false;

    /**
     * Filled when the service is bound. It stays null if getMyDevices throws, and then
     * getMyNemoByDeviceID finds nothing and accepting ends in the error toast.
     */
    private List<UserDevice> myDevices;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_detail);

		imageLoader = ImageLoader.getInstance();
		nemoAvatarLoader=NemoAvatarLoader.getInstance();

		// read the request info from the intent
		mNotification = (Notification) getIntent().getSerializableExtra(M_NOTIFICATION);
		mPrivacy = mNotification.isPrivacy();
		mUser = (UserProfile) getIntent().getSerializableExtra(M_USER);
		mNemoAvatar = StringDefaults.valueOrDefault((Object)getIntent().getStringExtra(M_NEMO_AVATAR),"");
		// The requestee id read here is the same value agreeNemoRequest later looks up among the
		// user's own devices.
		mRequesteeId = mNotification.getRequesteeNemoDeviceId();
		mRequesterId = mNotification.getRequesterId();

		mNamePromptText = (TextView) findViewById(R.id.prompt_name);
		mUserNameText = (TextView) findViewById(R.id.contact_name);
		mPhonePromptText = (TextView) findViewById(R.id.prompt_phone);
		mUserPhoneText = (TextView) findViewById(R.id.contact_phone);
		mContactPicture = (ImageView) findViewById(R.id.contact_capture);
		mManagerPicture = (ImageView) findViewById(R.id.manager_capture);
		mContactPicture = (ImageView) findViewById(R.id.contact_capture);
		mContatctBorder = (ImageView) findViewById(R.id.contact_border);
		mNemoPicture = (ImageView) findViewById(R.id.nemo_capture);
		mPictureBg = (ImageView) findViewById(R.id.bg_Operation_background);
		mPictureBgMark = (ImageView) findViewById(R.id.bg_Operation_background_black);
		mPermissionPrompt = (TextView) findViewById(R.id.permission_prompt);
		mNemoManagerLayout = (LinearLayout) findViewById(R.id.nemo_manager);
		mNemoManager = (TextView) findViewById(R.id.contact_detail_user_name_text);

        mInCircleSlip = (SlipButton) findViewById(R.id.add_someone_in_circle);
        mInCircleSlip.setChecked(mPrivacy);
        // Keeps mPrivacy in step with the switch, so agreeNemoRequest sends whatever state the
        // user last left it in.
        mInCircleSlip.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean CheckState) {
                mPrivacy = CheckState;

            }
        });


		mCircleNameText = (TextView) findViewById(R.id.circle_name);
		if(mNotification!=null){
			mCircleNameText.setText(getResources().getString(R.string.prompt_permission_circle_name,
                    mNotification.getRequesteeNemoCircleName()));
		}

		// Both tests check the type for null first, so a notification without a request type
		// leaves mType unset.
		if (mNotification.getNemoRequestType() != null && mNotification.getNemoRequestType().equals(Notification.NemoRequestType.DEVICEID.getType())) {
			mUserNameText.setText(mNotification.getRequesterNemoCircleName());
			mUserPhoneText.setText(mNotification.getRequesterNemoNumber());
			mType = Type.NEMO;
		} else if (mNotification.getNemoRequestType() != null && mNotification.getNemoRequestType().equals(Notification.NemoRequestType.USERID.getType())) {
			mUserNameText.setText(mNotification.getTitle());
			mUserPhoneText.setText(mUser.getCellPhone());
			mType = Type.USER;
		}

		mButton = (Button) findViewById(R.id.operation_button);
		mButton.setText(R.string.agree);
		mButton.setVisibility(View.VISIBLE);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOperationButtonPressed();
			}
		});

		// A device request shows the requester's circle name and nemo number, shows the manager
		// row with the user's name and picture, hides the contact picture views and relabels the
		// prompts and the button.
		if(mType == Type.NEMO){
			mNemoPicture.setVisibility(View.VISIBLE);
			mContatctBorder.setVisibility(View.GONE);
			mContactPicture.setVisibility(View.GONE);
			mPictureBgMark.setVisibility(View.GONE);
			mButton.setText(R.string.agree_link_nemo);
			mPhonePromptText.setText(R.string.prompt_nemo_number);
			mNamePromptText.setText(R.string.prompt_nemo_name);
			mNemoManagerLayout.setVisibility(View.VISIBLE);
			mNemoManager.setText(mUser.getDisplayName());
			imageLoader.displayImage(BitmapUtils.getImageUrl(mUser.getProfilePicture()),
					mManagerPicture, R.drawable.ic_contact_user_capture_no_border);
			if(!StringDefaults.isEmpty(mNemoAvatar)){
				// Once the avatar has loaded, the background gets a copy blurred by BlurBitmapTask
				// with 20 on API levels above JELLY_BEAN_MR1, and the raw bitmap otherwise. Only
				// after that is the same avatar loaded into the foreground nemo picture.
				imageLoader.displayImage(mNemoAvatar,mPictureBg,R.drawable.bg_contact_top_gray,new ImageLoadCallback<ImageView>() {
					@Override
					public void onLoaded(String imageUri,final ImageView view,Bitmap loadedImageImageView) {
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
							new BlurBitmapTask(getApplicationContext(), 20) {
								@Override
								protected void onPostExecute(Bitmap bitmap) {
									view.setImageBitmap(bitmap);

								}
							}.execute(loadedImageImageView);
						} else {
							view.setImageBitmap(loadedImageImageView);

						}
						nemoAvatarLoader.loadAvatar(NotificationDetailActivity.this,
								mNemoAvatar, mNemoPicture, R.drawable.ic_nemo_online, R.drawable.ic_nemo_online);
					}
				});
			}else{
				// With no avatar URL, both the foreground and the background fall back to bundled
				// drawables and nothing is downloaded.
				mNemoPicture.setImageResource(R.drawable.ic_nemo_online);
				mPictureBg.setImageResource(R.drawable.bg_nemocircle_setting);
			}
		}else if(mType == Type.USER){
			// A user request uses the profile picture twice: as the contact picture and, blurred
			// in the same way as in the NEMO branch, as the background.
			imageLoader.displayImage(BitmapUtils.getImageUrl(mUser.getProfilePicture()),
					mContactPicture, R.drawable.ic_contact_user_capture_no_border);
			imageLoader.displayImage(BitmapUtils.getImageUrl(mUser.getProfilePicture()), mPictureBg, R.drawable.bg_contact_top_gray,new ImageLoadCallback<ImageView>() {
				@Override
				public void onLoaded(String imageUri,final ImageView view,Bitmap loadedImageImageView) {
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
						new BlurBitmapTask(getApplicationContext(), 20) {
							@Override
							protected void onPostExecute(Bitmap bitmap) {
								view.setImageBitmap(bitmap);
							}
						}.execute(loadedImageImageView);
					} else {
						view.setImageBitmap(loadedImageImageView);
					}
				}
			});
		}

	}

	@Override
	protected void onViewAndServiceReady(IServiceAidl aidlService) {
		try {
			// A RemoteException is swallowed here, which leaves myDevices null.
			myDevices = aidlService.getMyDevices();
		} catch (RemoteException e1) {
		}
	}

	/**
	 * Unboxes each id in mNemoIds into a primitive array of the same length, so an empty list
	 * gives an array of length 0.
	 */
	public long[] getNemosId() {
		long[] values = new long[mNemoIds.size()];
		for (int i = 0; i < mNemoIds.size(); i++) {
			values[i] = (long) mNemoIds.get(i);
		}
		return values;
	}

	/**
	 * Linear search by id. It returns null when the list was never filled, is empty, or holds no
	 * match, and the first match wins if ids repeat.
	 */
	private UserDevice getMyNemoByDeviceID(long myNemoDeviceID) {
		if(myDevices==null || myDevices.size()==0){
			return null;
		}
		for (UserDevice userDevice : myDevices) {
			if (userDevice.getId() == myNemoDeviceID) {
				return userDevice;
			}
		}
		return null;
	}

    /**
     * Sends the acceptance for the notification currently shown. The rule array holds exactly one
     * PRIVACY entry. The target is the user's own device whose id equals the notification's
     * requestee device id, and its nemo number goes with the requester id and the request type.
     */
    private void agreeNemoRequest(){
        CommunityRules[] nemoInNemoRules = new CommunityRules[1];
        CommunityRules privacyRule = new CommunityRules();
        privacyRule.setAuthName("PRIVACY");
        privacyRule.setAuthValue(mPrivacy);
        nemoInNemoRules[0] = privacyRule;
		//在所有的设备中按id查找对应的设备
        UserDevice requesterDevice = getMyNemoByDeviceID(mNotification.getRequesteeNemoDeviceId());
        // Both failure paths hide the dialog opened by onOperationButtonPressed and show the same
        // toast, so the spinner does not stay up when no request was sent.
        if(requesterDevice!=null){
	        String targetNemoNumber = requesterDevice.getNemoNumber();
	        try {
		        getAIDLService().acceptNemoRequest(mNotification.getNemoRequestType(), targetNemoNumber, mNotification.getRequesterId(), nemoInNemoRules);
	        } catch (RemoteException e) {
		        hideDialog();
		        Toast.makeText(this, getString(R.string.error_op), Toast.LENGTH_SHORT).show();
	        }
        } else {
	        hideDialog();
	        Toast.makeText(this, getString(R.string.error_op), Toast.LENGTH_SHORT).show();
        }
    }
	/**
	 * The loading dialog is shown before the accept call is issued. It is hidden when message
	 * 4110 arrives, or at once when no request could be sent.
	 */
	final  void onOperationButtonPressed(){
		popupDialog(R.string.loading);
		agreeNemoRequest();
	}

	/**
	 * message dispatcher
	 */
	@Override
	public void onMessage(Message msg) {
		
		// Only message 4110 is handled; every other message is ignored.
		switch (msg.what) {
		case 4110:
			hideDialog();
			// An arg1 of 200 closes the screen, and an arg1 of 400 carries a RestMessage in obj
			// whose error code picks the reaction. Any other arg1 shows a generic toast and leaves
			// the screen open.
			if (msg.arg1 == 200) {
				finish();
			}else if(msg.arg1 == 400) {
				RestMessage errors = (RestMessage)msg.obj;
                int errorCode = errors.getErrorCode();
                switch (errorCode) {
                    case 4108:
                        ErrorDialogHelper.showErrorDialog(NotificationDetailActivity.this,getFragmentManager(), getString(R.string.scan_error_4108));
                        break;
                    case 8005:
                        Toast.makeText(this, "Invalid nemo request", Toast.LENGTH_SHORT).show();
                        break;
                    case 8004:
                        Toast.makeText(this, "Invalid nemo request type", Toast.LENGTH_SHORT).show();
                        break;
                    // Error 8003 is not shown to the user. The notification is rewritten as a
                    // finished, read item with the connected prompt as its content and no action
                    // button, it is handed to the service, and the screen closes even if that call
                    // throws.
                    case 8003:
	                    try {
		                    // This is the same object as mNotification, not a copy, so the edits
		                    // below also change the field.
		                    Notification notification = mNotification;
		                    notification.setType("NEMO_REQ_FINISHED");
		                    notification.setReadStatus(1);
		                    notification.setActionText("");
		                    String title = getString(R.string.prompt_nemo_connect_succed,
				                    mNotification.getRequesteeNemoCircleName());
		                    notification.setContent(title);
		                    notification.setDisplayActionButton(false);
		                    notification.setNeedSysNotify(true);
		                    getAIDLService().updateNotificationToHasFinished(notification);
	                    } catch (RemoteException e) {
		                    e.printStackTrace();
	                    }
	                    finish();
                        break;
                    default:
                        Toast.makeText(this, getString(R.string.error_op), Toast.LENGTH_SHORT).show();
                        break;
	
                }
			} else {
				Toast.makeText(this, "Agree error.", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
