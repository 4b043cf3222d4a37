/*
 * Final registration step: it collects a display name, a password and an optional avatar,
 * registers, then logs in. The user picks a photo from the camera or gallery, the picture is sent
 * to BitmapUtils.cropImage, and the cropped bitmap returns as request 3 and is kept as bytes.
 * submitRegistration fills the shared RegisterParams and calls register. Message 4061 with a null
 * obj triggers loginAfterRegister, and 4080 carries the login result. A successful login fetches
 * server config, uploads the avatar, reads the meeting room and notifies the service. Message 4072
 * delivers friend requests, which lead either to the invite screen or to the main screen.
 */
package com.valvirex.dragoon.activity.login;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.activity.base.widget.ResizeLayout;
import com.valvirex.android.device.DeviceInfo;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.ActionSheetDialog;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.InputUtils;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FillUserInfoActivity extends BaseMobileActivity {

	/**
	 * Camera request code. The gallery uses the literal 2, and the crop result arrives as 3.
	 */
	public static final int REQUEST_CAPTURE = 1;

	/**
	 * Created in the external storage root as the camera's output file.
	 */
	private static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	private TextView usernameInput;
	private TextView passwordInput;

	private Button completeButton;

	/**
	 * Built from the same "register_param_key" extra, which already carries the verification code
	 * set by ActivationCodeInputActivity.
	 */
	private WeakReference<RegisterParams> registerParams;

	private ResizeLayout resizeLayout;

	ScrollView scrollView;

	/**
	 * Assigned only when a capture starts with storage mounted. It is deleted when the crop result
	 * arrives.
	 */
	private File tempPhotoFile;

	/**
	 * Stays null until a cropped picture arrives; it is uploaded only after login succeeds.
	 */
	private byte[] avatarBytes;
	
	private ImageView avatarView;
	private int friendRequestCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fill_userinfo);
		registerParams = new WeakReference<RegisterParams>((RegisterParams) this.getIntent()
				.getParcelableExtra("register_param_key"));

		// Views and listeners are bound only when params are present; otherwise the screen
		// finishes.
		if (registerParams.get() != null) {
			usernameInput = (TextView) this.findViewById(R.id.text_input_username);
			passwordInput = (TextView) this.findViewById(R.id.text_input_pwd);
			completeButton = (Button) this.findViewById(R.id.reg_complete_button);
			avatarView = (ImageView) this.findViewById(R.id.reg_user_capture);
			resizeLayout = (ResizeLayout)findViewById(R.id.fill_userinfo_resize_layout);
			scrollView = (ScrollView)findViewById(R.id.fill_userinfo_scrollview);
			friendRequestCount = 0;
			resizeLayout.setOnResizeListener(new ResizeListener(this));
			usernameInput.addTextChangedListener(new UsernameWatcher(this));
			passwordInput.addTextChangedListener(new PasswordWatcher(this));
			completeButton.setOnClickListener(new CompleteClickListener(this));

		} else {
			finish();
		}
	}

	final void updateCompleteButtonState() {
		// Enabled only when the name is non-empty and the password passes
		// InputUtils.isValidPassword.
		completeButton.setEnabled(!InputUtils.isEmpty(usernameInput.getText())
				&& InputUtils.isValidPassword(passwordInput.getText()));
	}

	final void scrollToBottom() {
		// post queues the scroll on the view's message queue, so it runs after the current layout
		// work instead of inside it.
		scrollView.post(new ScrollToBottomRunnable(this));
	}

	/**
	 * The button is disabled to block double submits. The 4061 error branches and a failed service
	 * call re-enable it.
	 * Name and password go into the shared params so loginAfterRegister reuses them.
	 */
	final void submitRegistration() {
		completeButton.setEnabled(false);
		popupDialog(R.string.loading);
		registerParams.get().setDisplayName(usernameInput.getText().toString());
		registerParams.get().setPassword(passwordInput.getText().toString());

		try {

			// By this point the params carry the phone details, the verification code, the display
			// name and the password.
			getAIDLService().register(registerParams.get());
		} catch (RemoteException e) {
			L.e("register failure", e);
			hideDialog();
			completeButton.setEnabled(true);
		}
	}

	@Override
	public void onMessage(Message message) {
		// For 4061, a null obj means registration succeeded. A RestMessage or an Exception means
		// failure and re-enables the button, while success leaves it disabled.
		if (4061 == message.what) {
			hideDialog();
			if (message.obj == null) {
				// hideDialog runs first, and loginAfterRegister then shows a fresh loading dialog
				// for the login call.
				loginAfterRegister();
			} else if (message.obj instanceof RestMessage) {
				RestMessage restMessage = (RestMessage) message.obj;
				if (restMessage != null) {
					int errorCode = restMessage.getErrorCode();
					switch (errorCode) {
					case 4102:
						ToastUtils.showToast(R.string.prompt_for_new_pwd_4101);
						break;
					case 2034: {
						Toast toast = Toast.makeText(this, " invalid activation code",
								Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast((Toast) toast);
						}
						break;
					}
					case 2033: {
						Toast toast = Toast.makeText(this, " the format of activationCode is wrong",
								Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast((Toast) toast);
						}
						break;
					}
					case 2030: {
						Toast toast = Toast.makeText(this, "the format of phone is wrong",
								Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast((Toast) toast);
						}
						break;
					}
					default: {
						Toast toast = Toast.makeText(this, " Register error, Please regist latter.",
								Toast.LENGTH_SHORT);
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast((Toast) toast);
						}
						break;
					}
					}
				}
				completeButton.setEnabled(true);
			} else if (message.obj instanceof Exception) {
				L.e("failure with exception, unknown.", (Exception) message.obj);
				completeButton.setEnabled(true);
			}
		}
		// This is a separate if rather than an else-if, so the 4080 and 4072 checks also run after
		// a 4061 message. The type of obj selects the login outcome.
		if (4080 == message.what) {
			hideDialog();
			Object result = message.obj;
			if (result instanceof Exception) {
				handleLoginException((Exception) result);
			} else if (result instanceof RestMessage) {
				handleLoginRestError((RestMessage) result);
			} else if (result instanceof LoginResponse) {
				onLoginSuccess((LoginResponse) result);
			}
		} else if (message.what == 4072 &&
				isActivityOnTop(this, FillUserInfoActivity.class.getName())) {
			Object object = message.obj;
			if (object instanceof List<?>) {
				handleFriendRequests((List<FriendReqData>) object);
			}
		}
	}

	private void loginAfterRegister() {
		popupDialog(R.string.loading);
		DeviceInfo deviceInfo = new DeviceInfo(this);
		try {
			// Logs in with the identifier and password that submitRegistration stored, plus
			// DeviceInfo fields and the device id. A RemoteException is only printed, so the
			// dialog waits for a 4080 message.
			getAIDLService().loginWithoutFlag(new LoginParams(registerParams.get().getLoginIdentifier(),
					registerParams.get().getPassword(), deviceInfo.getModel(), deviceInfo.getSerialNumber(),
					deviceInfo.getOsVersion(), BitmapUtils.getDeviceId(this), 1));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void handleLoginException(Exception exception) {
		ToastUtils.showDefaultToast();
	}

	public void handleLoginRestError(RestMessage message) {
		ToastUtils.showToast(R.string.login_failure_accound_pwd_no_match);
	}

	/**
	 * The steps run in a fixed order: server config, avatar upload, a 500 ms sleep on the calling
	 * thread, then the meeting room. A failure at any step is logged and the next step still runs.
	 */
	public void onLoginSuccess(LoginResponse loginResponse) {
		try {
			getAIDLService().fetchServerConfig(false, true);
		} catch (RemoteException e) {
			L.e("fetchServerConfig failure" + e);
		}
		if (avatarBytes != null) {
			try {
				getAIDLService().uploadAvatar(avatarBytes);
			} catch (RemoteException e) {
				L.e("uploadAvatar failure", e);
			}
		}
		try {
			Thread.sleep(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CloudMeetingRoom cloudMeetingRoom = null;
		try {
			cloudMeetingRoom = getAIDLService().getCmr();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// The guide opens only when the meeting room is non-null, but notifyLoginFinished runs in
		// either case.
		if (cloudMeetingRoom != null) {
			openGuideAfterRegister(cloudMeetingRoom.getMeetingNumber());
		}
		notifyLoginFinished();
	}

	public void openGuideAfterRegister(String meetingNumber) {
		Intent i = new Intent(this, GuideAfterRegisterActivity.class);
		i.putExtra("m_cmr_number", meetingNumber);
		startActivity(i);
	}

	/**
	 * For example, two requests open InviteMsgActivity and an empty list calls goMainActivity. The
	 * count is kept in friendRequestCount.
	 */
	public void handleFriendRequests(List<FriendReqData> requests) {
		friendRequestCount = requests.size();
		if (friendRequestCount > 0) {
			openInviteActivity(requests);
		} else {
			goMainActivity();
		}
	}

	public void notifyLoginFinished() {
		try {
			getAIDLService().notifyLoginFinished();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void openInviteActivity(List<FriendReqData> requests) {
		Intent i = new Intent(this, InviteMsgActivity.class);
		ArrayList<UserProfile> invitations = new ArrayList<UserProfile>();
		// Copies each request into a UserProfile and puts the message id in the extend field, so
		// InviteMsgActivity gets parcelable profiles.
		for (FriendReqData frd : requests) {
			UserProfile user = new UserProfile();
			user.setId(frd.getId());
			user.setCellPhone(frd.getCellPhone());
			user.setDisplayName(frd.getDisplayName());
			user.setProfilePicture(frd.getProfilePicture());
			user.setExtend(frd.getMsgId());
			invitations.add(user);
		}

		i.putParcelableArrayListExtra("invitation_list", invitations);
		startActivity(i);
		finish();
	}

	private void openUserGuide() {
		Intent intent = new Intent(this, UserGuideActivity.class);
		// NEW_TASK together with CLEAR_TASK starts the guide as the root of a fresh task, so back
		// cannot return to registration.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);

		finish();

	}

	final void pickFromGallery() {
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
		intentFromGallery.setType("image/*");

		// Request code 2 is matched in onActivityResult.
		startActivityForResult(intentFromGallery, 2);
	}

	final void captureFromCamera() {
		Intent intentFromCapture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

		if (isSdCardMounted()) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);

			// "output" is the value of MediaStore.EXTRA_OUTPUT. Without mounted storage no output
			// file is set, and tempPhotoFile keeps any earlier value.
			intentFromCapture.putExtra("output", Uri.fromFile(tempPhotoFile));
		}
		startActivityForResult(intentFromCapture, REQUEST_CAPTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The gallery result is not checked against RESULT_OK. A cancelled pick is skipped only
		// because its data or URI is null.
		if (requestCode == 2) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					BitmapUtils.cropImage(this, uri, "type_gallery");
				}
			}
		} else if (requestCode == REQUEST_CAPTURE) {
			if (resultCode == RESULT_OK) {
				// The file is needed as the crop source, so a missing mount shows the
				// sdcard_not_found toast instead.
				if (isSdCardMounted() && tempPhotoFile != null) {
					BitmapUtils.cropImage(this, Uri.fromFile(tempPhotoFile), "type_camera");
				} else {
					Toast toast = Toast.makeText(this, R.string.sdcard_not_found, Toast.LENGTH_SHORT);
					if (!(toast instanceof Toast)) {
						toast.show();
					} else {
						VdsAgent.showToast((Toast) toast);
					}
				}
			}
		} else if (requestCode == 3) {
			if (data != null) {
				// The cropped bitmap comes back in the "data" extra and is shown and stored as
				// bytes for a later upload.
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
				avatarView.setImageBitmap(bitmap);
				avatarBytes = BitmapUtils.toByteArray(bitmap);
			}
			try {
				// After a gallery-only pick tempPhotoFile is still null; the resulting exception
				// is caught and logged.
				tempPhotoFile.delete();
			} catch (Exception e) {
				L.e("del file error", e);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	private boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public void selectCapture(View v) {

		// Camera is listed first and the gallery second, with "::1" and "::2" suffixes on the
		// labels; CaptureChoiceCallback receives the choice.
		String title = getResources().getString(R.string.from_camera) + "::1";
		String content = getResources().getString(R.string.from_local_gallery) + "::2";
		String[] items = new String[] { title, content };

		new ActionSheetDialog(FillUserInfoActivity.this, items, new CaptureChoiceCallback(this), null);

	}
	
	/**
	 * Compares the class name of the top activity in the first running task. It returns false for
	 * a null context, an empty name or no task info.
	 */
	private boolean isActivityOnTop(Context context, final String activityClsName) {
		if (context == null || TextUtils.isEmpty(activityClsName)) {
			return false;
		}
		boolean isOnTop = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos =activityManager.getRunningTasks(1);
		if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
			ActivityManager.RunningTaskInfo topTaskInfo = runningTaskInfos.get(0);
			String topActivityName = topTaskInfo.topActivity.getClassName();
			if (activityClsName.equals(topActivityName)) {
				isOnTop = true;
			}
		}
		return isOnTop;
	}
	
}
