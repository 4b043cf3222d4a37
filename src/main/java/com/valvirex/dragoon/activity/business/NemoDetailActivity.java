/*
 * Shows the details of one Nemo passed in as a parcelable extra and lets the user send a request
 * to add it. onCreate fills the name, number and admin views, loads the avatar into a foreground
 * view and a background view, and shows the add button only when the Nemo is not already in the
 * user's circle. The button opens an input dialog. The typed text becomes the request message,
 * which is sent to the bound AIDL service with the requester id, the Nemo number and the request
 * type. The reply comes back later through onMessage, which hides the loading dialog and reports
 * success or the error.
 */
package com.valvirex.dragoon.activity.business;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.utils.BlurTask;
import android.utils.StringDefaults;
import android.utils.image.AvatarLoader;
import android.utils.image.ImageLoadListener;
import android.utils.image.ImageLoader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.dialog.NemoInputDialog;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.utils.ErrorDialogHelper;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;

import api.IServiceAidl;

public class NemoDetailActivity extends BaseMobileActivity {
    public enum CodeType {
        NEMO_ID_ONLY, NEMO_ID_AND_ACTIVE_CODE
    }
    public static final String M_CIRCLE_ID = "m_circle_id";
    public static final String M_NEMO_DEVICE = "m_nemo_device";
    public static final String M_USERDEVICE = "m_user_devcie";
    public static final String M_CODE_TYPE = "m_code_type";
    /**
     * Key of the SimpleNemoInfo extra; onCreate finishes the activity when it is absent.
     */
    public static final String M_NEMO = "m_nemo";
    /**
     * Key of the long requester id extra; a missing extra reads as 0.
     */
    public static final String M_REQUESTER_ID = "m_requester_id";
    /**
     * Key of the request type string extra, passed as is (null when missing) to the add request.
     */
    public static final String M_REQUEST_TYPE = "m_request_type";
    private ImageLoader imageLoader;
    /**
     * Set once in onCreate; the views, the add request and the matching of the reply all read the
     * Nemo number from here.
     */
    SimpleNemoInfo mNemo;
    long mRequesterId;
    String mRequestType;
    private TextView mNemoName;
    private TextView mNemoNumber;
    private TextView mNemoAdminDisplayName;
    private Button mAddNemoButton;
    private ImageView nemoAvatarImageView;
    private ImageView nemoAvatarBgImageView;
    private AvatarLoader nemoAvatarLoader;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nemo_detail);
        mNemo = getIntent().getParcelableExtra(M_NEMO);
        // Without a Nemo there is nothing to show, so the activity closes; returning skips all
        // view setup and leaves the other fields null.
        if (mNemo == null) {
           finish();
           return;
        }
        imageLoader = ImageLoader.getInstance();
        nemoAvatarLoader =  AvatarLoader.getInstance();
        mRequesterId = getIntent().getLongExtra(M_REQUESTER_ID, 0);
        mRequestType = getIntent().getStringExtra(M_REQUEST_TYPE);
        setTitle(R.string.prompt_send_requst_bind_nemo_title);
        mNemoName = (TextView) findViewById(R.id.nemo_circle_name);
        mNemoNumber = (TextView) findViewById(R.id.nemo_circle_number);
        mNemoAdminDisplayName = (TextView) findViewById(R.id.nemo_circle_manager);
        mAddNemoButton = (Button) findViewById(R.id.optButton);
        mNemoName.setText(mNemo.getCircleName());
        mNemoNumber.setText(mNemo.getNemoNumber());
        mNemoAdminDisplayName.setText(mNemo.getAdmin());
        nemoAvatarImageView = (ImageView) findViewById(R.id.nemo_avatar);
        nemoAvatarBgImageView = (ImageView) findViewById(R.id.bg_Operation_background_black);
        // With no avatar URL both image views keep what the layout gives them; with one, the small
        // avatar uses ic_nemo_online as placeholder and failure image, and the same URL is loaded
        // a second time for the background.
        if(!StringDefaults.isEmpty(mNemo.getNemoAvatar())){
            nemoAvatarLoader.displayImage(this, mNemo.getNemoAvatar(),
                    nemoAvatarImageView, R.drawable.ic_nemo_online, R.drawable.ic_nemo_online);
            imageLoader.loadImage(mNemo.getNemoAvatar(), nemoAvatarBgImageView, R.drawable.bg_contact_top_gray,
                    new ImageLoadListener<ImageView>() {
                        @Override
                        public void onLoaded(String imageUri, final ImageView imageView, final Bitmap loadedImage) {
                            // Above JELLY_BEAN_MR1 the loaded bitmap goes through a BlurTask built
                            // with 20 and only its result is set; on older levels the unblurred
                            // bitmap is shown.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                new BlurTask(getApplicationContext(), 20) {
                                    @Override
                                    protected void onPostExecute(Bitmap bitmap) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }.execute(loadedImage);
                            } else {
                                imageView.setImageBitmap(loadedImage);
                            }
                        }
                    });
        }

        // An already joined Nemo needs no add button, so it is removed from the layout (GONE)
        // rather than disabled.
        if (mNemo.isExistInMyNemoCircle()) {
            mAddNemoButton.setVisibility(View.GONE);
        } else {
            mAddNemoButton.setVisibility(View.VISIBLE);
        }

        mAddNemoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });

    }

    DialogFragment inputDialog;

    /**
     * The dialog is kept in a field so the callback can dismiss it before the request is sent.
     */
    final void showInputDialog() {
        inputDialog = NemoInputDialog.showInputDialog(getFragmentManager(), new NemoInputDialog.InputCallback() {
            @Override
            public void onCallback(String input) {
                inputDialog.dismiss();
                // The typed text is the request message, and the Nemo number goes in as the accept
                // argument.
                requestAddNemo(mRequesterId, input, mNemo.getNemoNumber(), mRequestType);
            }
        }, null, R.string.prompt_apply_for_verification_title, R.string.prompt_apply_nemo_for_verification_content,
                InputType.TYPE_CLASS_TEXT);
    }

    /**
     * The loading dialog appears only after the AIDL call returns without a RemoteException. On
     * failure only a toast is shown, so no loading dialog is left open. The outcome is handled
     * asynchronously in onMessage.
     */
    final void requestAddNemo(long requesterId, String message, String accept, String type) {
        try {
            getAIDLService().addNemoByNumber(requesterId, message, accept, type, null);
            popupDialog(R.string.loading);
        } catch (RemoteException e) {
            Toast.makeText(this, getString(R.string.error_op), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Success path: a toast says the request was sent, then the user is taken to the main
     * activity.
     */
    private void addNemoSent() {
        ToastUtils.show(R.string.prompt_add_friend_request_sent);
        goMainActivity();

    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl aidlService) {
        super.onViewAndServiceReady(aidlService);
    }

    @Override
    public void onMessage(Message msg) {
        // Only code 4109 is handled, and it first hides the loading dialog; other codes are
        // ignored.
        switch (msg.what) {
            case 4109:
                hideDialog();
                // Success means obj equals this Nemo's number string. A RestMessage carries an
                // error code, and anything else, including null, gets the generic error toast.
                if (msg.obj != null && msg.obj.equals(mNemo.getNemoNumber())) {
                    addNemoSent();
                } else if (msg.obj instanceof RestMessage) {
                    RestMessage error = (RestMessage) (msg.obj);
                    if (error != null) {
                        // Codes 4108, 8003 and 8004 get their own messages (4108 as an error
                        // dialog, the other two as toasts); every other code falls back to the
                        // generic error toast.
                        switch (error.getErrorCode()) {
                            case 4108:
                                ErrorDialogHelper.show(this, getFragmentManager(), getString(R.string.scan_error_4108));
                                break;
                            case 8003:
                                Toast.makeText(this, "Already be friends", Toast.LENGTH_SHORT).show();
                                break;
                            case 8004:
                                Toast.makeText(this, "Invalid request type", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(this, getString(R.string.error_op), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, getString(R.string.error_op), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
