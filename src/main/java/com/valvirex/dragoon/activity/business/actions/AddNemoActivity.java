/*
 * Lets the user type a Nemo number and add or bind it through the service returned by
 * getAIDLService(), then reacts to the service's reply. A tap on the search button validates the
 * text, sends an add request with isVirtual set to true and shows a loading dialog. The result
 * arrives later in onMessage under what 4111, where a status 200 reply is handled by the type of
 * its payload. An Integer payload means success, a SimpleNemoInfo payload opens the detail screen,
 * and a list of UserDevice asks whether to bind to the most recently bound device. The intent
 * extras read in onCreate feed canAddNemo and are passed on to the detail screen.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valvirex.android.dialog.DialogCallback;
import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.ErrorDialogHelper;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.NemoDetailActivity;
import com.valvirex.dragoon.activity.business.WebPageActivity;
import com.valvirex.dragoon.links.ApiUris;

import java.util.List;

/**
 * 添加NEMO Activity
 */
public class AddNemoActivity extends BaseMobileActivity implements DialogCallback {

    // 搜索nemo号
    private EditText textNemoNumber;
    /**
     * Trimmed input from the last attemptAddNemo call; addNemo, canAddNemo and
     * isExistInLocalNemoCircle all read this field, so it must be set before any of them runs.
     */
    private String nemoNumber;

    /**
     * Compared in canAddNemo against the DEVICEID and USERID request types and forwarded unchanged
     * to the detail screen.
     */
    private String mRequestType;
    /**
     * Both ids default to 0 when the extra is absent; mCircleId selects the requester's circle in
     * canAddNemo.
     */
    private long mRequesterId;
    private long mCircleId;

    private Animation operatingAnim;
    private UserDevice mUserDevice;

    private RelativeLayout searchBtn;
    private String mCodeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_nemo_new);

        mRequesterId = getIntent().getLongExtra("m_requester_id", 0);
        mRequestType = getIntent().getStringExtra("m_request_type");
        mCircleId = getIntent().getLongExtra("m_circle_id", 0);
        mCodeType = getIntent().getStringExtra("m_code_type");
        mUserDevice = getIntent().getParcelableExtra("m_nemo_device");

        textNemoNumber = (EditText) findViewById(R.id.text_search_nemo_number);
        searchBtn = (RelativeLayout) this.findViewById(R.id.search_phone_button);

        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                attemptAddNemo();
            }
        });

        // The null check comes first, so a missing code type keeps the layout's default hint; the
        // comparison ignores case.
        if (mCodeType != null && mCodeType.equalsIgnoreCase("nemoid")) {
            textNemoNumber.setHint(R.string.bind_nemo_enter_nemo_id);
        }

        // The linear interpolator makes the loaded rotation run at constant speed instead of
        // easing in and out.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        findViewById(R.id.layout_whatis_nemo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiUris.whatIsNemoUri().toString();
                Intent intent = new Intent(AddNemoActivity.this, WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", url);
                startActivity(intent);
            }
        });

        this.setTitle(R.string.bind_nemo);
    }

    @Override
    public void onDispear() {

    }

    @Override
    public void onGoAway() {

    }

    /**
     * 隐藏输入键盘
     */
    public void hideSoftKeyboard() {
        final InputMethodManager inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Both checks are needed because getCurrentFocus returns null when no view has focus, and
        // the window token is taken from that view.
        if (inputMethod != null && getCurrentFocus() != null) {
            inputMethod.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Passing true hides the soft keyboard and passing false does nothing, so onStart and the
     * error paths leave the keyboard as it is.
     */
    private void showProgress(boolean hide) {
        if (hide) {
            hideSoftKeyboard();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        showProgress(false);
    }

    /**
     * Attempts to add the Nemo.
     * If there are form errors, the
     * errors are presented and no actual add attempt is made.
     */
    final void attemptAddNemo() {
        boolean cancel = false;
        View focusView = null;
        int errorMessage = 0;

        // get Nemo number.
        nemoNumber = textNemoNumber.getText().toString().trim();

        // The text was trimmed first, so input of only spaces counts as empty and is rejected.
        if (TextUtils.isEmpty(nemoNumber)) {
            errorMessage = R.string.error_invalid_nemo_id;
            focusView = textNemoNumber;
            cancel = true;
        }

        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
            popupAlert(errorMessage);
        } else {
            // The first request is always sent as virtual with device id 0; the loading dialog
            // shown next is dismissed by hideDialog when the reply reaches onMessage.
            checkVirtualNemo();
            popupDialog(R.string.loading);
        }

    }

    private void checkVirtualNemo() {
        addNemo(0, true);
    }

    /**
     * Returns false when adding must be blocked, and onMessage stores the negation as the
     * existInMyNemoCircle flag. If no local circle holds the number, the result is true. With a
     * local match and a USERID request, it is false. With DEVICEID, it is false if the requester's
     * circle already lists a device with this number, or if the matched circle is the requester's
     * circle itself. A null requester circle, a RemoteException or any other request type yields
     * true.
     */
    private boolean canAddNemo(SimpleNemoInfo nemo) {

        NemoCircle nemoCircle = isExistInLocalNemoCircle();
        if (nemoCircle != null) {
            if (mRequestType.equals(Notification.NemoRequestType.DEVICEID.getType())) {
                try {

                    NemoCircle requestMember = getAIDLService().queryNemoCircleById(mCircleId);
                    if (requestMember == null) {
                        return true;
                    }
                    List<DeviceNemoCircle> nemos = requestMember.getNemos();
                    boolean exsit = false;
                    for (DeviceNemoCircle n : nemos) {
                        if (n.getDevice().getNemoNumber().equals(nemoNumber)) {
                            exsit = true;
                            break;
                        }
                    }

                    if (exsit) {
                        return false;
                    }

                    // 同一个Nemo且属于请求方的圈子时不能添加
                    boolean isSelf = nemoCircle.getNemo().getNemoNumber().equals(nemoNumber);

                    boolean isOthers = requestMember.getId() == nemoCircle.getId();

                    if (isSelf && isOthers) {
                        return false;
                    } else {
                        return true;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            } else if (mRequestType.equals(Notification.NemoRequestType.USERID.getType())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first local circle whose Nemo number equals nemoNumber, or null when nothing
     * matches or the service call throws.
     */
    private NemoCircle isExistInLocalNemoCircle() {
        try {
            List<NemoCircle> circleList = getAIDLService().queryNemoCircle();
            for (NemoCircle nemoCircle : circleList) {
                if(nemoCircle.getNemo().getNemoNumber().equals(nemoNumber)) {
                    return nemoCircle;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The reply comes back asynchronously through onMessage. A RemoteException is only printed, so
     * no reply arrives for that attempt.
     */
    final void addNemo(long deviceId, boolean isVirtual) {
        showProgress(true);
        // The terminal id from BitmapUtils.getTerminalId is sent with every add or bind request.
        String terminalID = BitmapUtils.getTerminalId(this);
        try {
            getAIDLService().addOrBindNemoByCode(nemoNumber, deviceId, terminalID, isVirtual);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出对话框通知用户
     *
     * @param messageResid 通知用户的信息
     */
    private void popupAlert(int messageResid) {
        // Both button listeners are null, so the buttons only dismiss the dialog and the user
        // stays on the form to retype the number.
        NemoPromptDialog.showPromptDialog(getFragmentManager(), null,null, getResources().getString(R.string.dialog_alert_title), getString(messageResid), R.string.button_text_reenter, -1);
    }


    private void goNemoDetail(SimpleNemoInfo nemo) {
        Intent intent = new Intent(this, NemoDetailActivity.class);
        // SimpleNemoInfo is passed as a Parcelable so the detail screen can rebuild it; the
        // requester id and type travel with it.
        intent.putExtra("m_nemo", (Parcelable) nemo);
        intent.putExtra("m_requester_id", mRequesterId);
        intent.putExtra("m_request_type", mRequestType);
        startActivity(intent);
    }

    @Override
    public void onMessage(Message message) {
        // Only messages with this what value are handled; any other message is ignored.
        if (4111 == message.what) {

            hideDialog();

            if (message.arg1 == 200) {
                // The payload type, not a separate flag, decides whether the reply is a bind
                // success, a search result or a list of candidate devices.
                if (message.obj instanceof Integer) {
                    // 添加Nemo成功
                    ToastUtils.showToast(R.string.bind_nemo_succeed);
                    goMainActivity();
                } else if (message.obj instanceof SimpleNemoInfo) {
                    // 搜索Nemo成功
                    SimpleNemoInfo nemo = (SimpleNemoInfo) message.obj;
                    nemo.setExistInMyNemoCircle(!canAddNemo(nemo));
                    goNemoDetail(nemo);
                } else {
                    // 显示虚拟nemo提示框
                    List<UserDevice> userDevices = (List<UserDevice>) message.obj;

                    // A null or empty list skips the prompt and falls through to a plain
                    // non-virtual add.
                    if (userDevices != null && userDevices.size() > 0) {
                        UserDevice userDevce = userDevices.get(0);

                        for (final UserDevice device : userDevices) {
                            // Picks the device with the latest bind time. With bind times 100, 300
                            // and 200 the device at 300 is chosen; because the comparison is
                            // strict, a tie keeps the earlier entry.
                            if (userDevce.getBindTime() < device.getBindTime()) {
                                userDevce = device;
                            }
                        }

                        final UserDevice ud = userDevce;

                        // The first listener binds to the chosen device's id as a non-virtual add,
                        // and the second adds with device id 0; either way a new reply comes back
                        // through onMessage.
                        NemoPromptDialog.showPromptDialog(getFragmentManager(), new NemoPromptDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClicked() {
                                addNemo(ud.getId(), false);
                            }
                        }, new NemoPromptDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClicked() {
                                addNemo(0, false);
                            }
                        }, getString(R.string.dialog_alert_title), getString(R.string.prompt_device_virtualnemo_exist, ud.getDisplayName()), R.string.yes, R.string.no);

                    } else {
                        // When there are no existing devices, the add is retried at once as
                        // non-virtual with no device id.
                        addNemo(0, false);
                    }

                }
            } else if (message.arg1 == 400) {
                // A 400 status carries a RestMessage whose error code selects the alert text.
                RestMessage error = (RestMessage) message.obj;
                int errorMessage = 0;

                // Each known code maps to its own string resource and unmapped codes get the
                // generic unknown message; case 4108 leaves errorMessage at 0.
                switch (error.getErrorCode()) {
                    case 8001:
                        errorMessage = R.string.query_nemo_by_number_error_8001;
                        break;

                    case 8002:
                        errorMessage = R.string.query_nemo_by_number_error_8002;
                        break;

                    case 4105:
                        errorMessage = R.string.bind_nemo_error_4105;
                        break;

                    case 2037:
                        errorMessage = R.string.bind_nemo_error_2037;
                        break;

                    case 2038:
                        errorMessage = R.string.bind_nemo_error_2038;
                        break;
                    case 4108:
                            ErrorDialogHelper.showErrorDialog(this, getFragmentManager(), getString(R.string.scan_error_4108));
                            break;
                    default:
                        errorMessage = R.string.query_nemo_by_number_error_unknown;
                        break;
                }

                // 4108 已单独弹出对话框
                if (errorMessage != 0) {
                    popupAlert(errorMessage);
                }

                showProgress(false);

            } else {
                // Any status other than 200 or 400 gets the generic error alert without looking at
                // the payload.
                popupAlert(R.string.query_nemo_by_number_error_unknown);

                showProgress(false);
            }
        }
    }

}
