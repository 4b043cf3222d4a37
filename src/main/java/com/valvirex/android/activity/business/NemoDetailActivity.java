/*
 * Shows a nemo passed in the intent, with its name, number, admin and avatar, and lets the user
 * send a request to add it. Without the M_NEMO extra the screen closes at once. The add button,
 * hidden when the nemo is already in one of the user's circles, opens an input dialog. Its message
 * is sent through the AIDL service with the requester id, the nemo number and the request type
 * from the intent, and a loading dialog waits for the reply. The reply arrives in onMessage as
 * message 4109, which hides the dialog and then either confirms and goes to the main screen or
 * reports the error code.
 */
package com.valvirex.android.activity.business;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import api.IServiceAidl;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.view.dialog.NemoInputDialog;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.imagecache.NemoAvatarLoader;

/**
 * Shows the details of a nemo and lets the user request to add it.
 */
public class NemoDetailActivity extends BaseMobileActivity {

	public static final String M_REQUESTER_ID = "m_requester_id";
	public static final String M_REQUEST_TYPE = "m_request_type";
	public static final String M_CIRCLE_ID = "m_circle_id";
	public static final String M_NEMO = "m_nemo";
	public static final String M_CODE_TYPE = "m_code_type";
	public static final String M_NEMO_DEVICE = "m_nemo_device";
	public static final String M_USERDEVICE = "m_user_devcie";
	private long mRequesterId;
	/**
	 * Read as a String extra, so it is null if the caller stored it under another type or left it
	 * out.
	 */
	private String mRequestType;
	private TextView mNemoName;
	private TextView mNemoNumber;
	private TextView mNemoAdminDisplayName;
	private SimpleNemoInfo mNemo;
	private NemoAvatarLoader nemoAvatarLoader;
	private Button mAddNemoButton;
	private ImageLoader imageLoader;
	private DialogFragment inputDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nemo_detail);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		
		// The screen depends on this object; without it the activity finishes and returns before
		// any field, text or listener is set.
		mNemo = this.getIntent().getParcelableExtra(M_NEMO);
		if (mNemo == null) {
			finish();
			return;
		}
		imageLoader = ImageLoader.getInstance();
		nemoAvatarLoader = NemoAvatarLoader.getInstance();
		mRequesterId = getIntent().getLongExtra(M_REQUESTER_ID, 0l);
		mRequestType = getIntent().getStringExtra(M_REQUEST_TYPE);


		setTitle(R.string.prompt_send_requst_bind_nemo_title);

		mNemoName = (TextView) findViewById(R.id.nemo_circle_name);
		mNemoNumber = (TextView) findViewById(R.id.nemo_circle_number);
		mNemoAdminDisplayName = (TextView) findViewById(R.id.nemo_circle_manager);
		mAddNemoButton = (Button) findViewById(R.id.optButton);
		mNemoName.setText(mNemo.getCircleName());
		mNemoNumber.setText(mNemo.getNemoNumber());
		mNemoAdminDisplayName.setText(mNemo.getAdmin());

		nemoAvatarImageView = (ImageView)findViewById(R.id.nemo_avatar);
		nemoAvatarBgImageView = (ImageView)findViewById(R.id.bg_Operation_background_black);
		// Both avatar views keep their layout defaults when the nemo has no avatar address.
		if(!TextUtils.isEmpty(mNemo.getNemoAvatar())){
			nemoAvatarLoader.loadBigAvatar(this, mNemo.getNemoAvatar(),
					nemoAvatarImageView, R.drawable.ic_nemo_big, R.drawable.ic_nemo_big);
			final RequestOptions options = new RequestOptions();
			options.placeholder(R.drawable.bg_contact_top_gray).error(R.drawable.bg_contact_top_gray);
			// The blur is only applied above API 17 (JELLY_BEAN_MR1); older devices get the plain
			// image with the same placeholders.
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR1) {
				options.transform(imageLoader.getDefaultBlur());
			}
			imageLoader.load(mNemo.getNemoAvatar(), nemoAvatarBgImageView, options);
		}

		if (mNemo.isExistInMyNemoCircle()) {
			mAddNemoButton.setVisibility(View.GONE);
		} else {
			mAddNemoButton.setVisibility(View.VISIBLE);
		}

		mAddNemoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showInputDialog();
			}
		});
	}

	private void showInputDialog() {
		// The dialog is kept in a field so the callback can dismiss it before sending the request
		// with the entered message.
		inputDialog = NemoInputDialog.newInstance(getSupportFragmentManager(), new NemoInputDialog.InputCallback() {
			@Override
			public void onCallback(String message) {
				inputDialog.dismiss();
				requestAddNemo(mRequesterId, message, mNemo.getNemoNumber(), mRequestType);
			}
		}, null, R.string.prompt_apply_for_verification_title, R.string.prompt_apply_nemo_for_verification_content,
				android.text.InputType.TYPE_CLASS_TEXT);
	}

	private void requestAddNemo(long selfDeviceId, String message, String keyVal, String type) {
		try {
			getAIDLService().addNemoByNumber(selfDeviceId, message, keyVal, type, null);
			// The loading dialog appears only if the call returns normally. On RemoteException the
			// user gets no dialog, only an error message.
			popupDialog(R.string.loading);
		} catch (RemoteException e) {
			ToastHelper.showToast(this, getString(R.string.error_op), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Reached only when message 4109 carries this nemo's number.
	 */
	private void addNemoSent() {
		ToastHelper.showShortToast(this, R.string.prompt_add_friend_request_sent);
		goMainActivity();
	}
	
	@Override
	public void onMessage(Message msg) {
		switch (msg.what) {
		case 4109:
			hideDialog();
			// Success is recognised by value: msg.obj must equal the number getNemoNumber
			// returns.
			if (msg.obj != null && msg.obj.equals(mNemo.getNemoNumber())) {
				addNemoSent();
			} else if (msg.obj instanceof RestMessage) {
				// Error codes 4108, 8003 and 8004 get their own reactions; every other code shows
				// the generic error.
				RestMessage info = (RestMessage) msg.obj;
				if(info != null){
					switch(info.getErrorCode()){
						case 4108:
							// The first button opens a fixed download address in a viewer; the
							// second button's listener is empty.
							PromptDialogFragment.show(getSupportFragmentManager(),
									new PromptDialogFragment.ButtonClickListener() {
										@Override
										public void onButtonClicked() {
											Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://download.example/app"));
											startActivity(intent);
										}
									}, new PromptDialogFragment.ButtonClickListener() {
										@Override
										public void onButtonClicked() {

										}
									}, getString(R.string.dialog_alert_title), getString(R.string.scan_error_4108), R.string.go_download, R.string.action_cancel);
							break;
						case 8003:
							ToastHelper.showToast(this,"Already be friends",Toast.LENGTH_SHORT);
							break;
						case 8004:
							ToastHelper.showToast(this,"Invalid request type",Toast.LENGTH_SHORT);
							break;
						default:
							ToastHelper.showToast(this,
									getString(R.string.error_op), Toast.LENGTH_SHORT);
							break;
					}
				}
			} else {
				// Any other reply, including a null object, shows the generic error.
				ToastHelper.showToast(this, getString(R.string.error_op), Toast.LENGTH_SHORT);
			}

			break;
		}
	}

	public enum CodeType {
		NEMO_ID_ONLY, NEMO_ID_AND_ACTIVE_CODE
	}


	private ImageView nemoAvatarImageView;
	private ImageView nemoAvatarBgImageView;

	@Override
	protected void onViewAndServiceReady(IServiceAidl service) {
		super.onViewAndServiceReady(service);
	}


}
