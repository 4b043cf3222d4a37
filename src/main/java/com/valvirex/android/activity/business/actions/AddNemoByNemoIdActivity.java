/*
 * Binds a device by the number typed into one text field, in two rounds through the AIDL service.
 * Pressing Enter checks the text, stores it in nemoNumber and sends a check request. The 4111
 * reply in onMessage then does one of three things: it reports a finished bind, offers to reuse a
 * virtual device before sending the real bind request, or hands a looked-up SimpleNemoInfo on to
 * OperationDetailActivity. Which mode that screen opens in depends on canAddNemo, which compares
 * the result with the local circles. It also depends on the login user's devices and the circle
 * held in nemoCircle, both loaded in onViewAndServiceReady, which the reply handling relies on.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.Toolbar;

import api.IServiceAidl;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.OperationDetailActivity;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.CommonUtils;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class AddNemoByNemoIdActivity extends BaseMobileActivity {
    private AutoCompleteTextView textNemoNumber;
    /**
     * Trimmed text from the last Enter press; every service call and local lookup compares against
     * this value, not the live field text.
     */
    private String nemoNumber;
    private Animation operatingAnim;
    private long mRequesterId;
    /**
     * Compared with the DEVICEID and USERID request types in canAddNemo; any other value leaves
     * that method's result true.
     */
    private String mRequestType;
    private UserDevice mUserDevice;
    /**
     * Circle id from the intent, 0 when absent; a value above 0 switches several lookups from
     * matching by nemo number to matching by device id.
     */
    private long mCircleId;
    private String mCodeType;
    private UserProfile mLoginUser;
    /**
     * Nemos of the circles the login user manages, filled in onViewAndServiceReady; it stays empty
     * if the user or the circle query failed.
     */
    private List<UserDevice> nemosOfLoginUser;
    /**
     * Circle for mCircleId, loaded in onViewAndServiceReady; its nemo is sent to
     * OperationDetailActivity as the requesting device.
     */
    private NemoCircle nemoCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_nemo_by_nemoid);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Missing long extras default to 0, which the rest of the code treats as no circle.
        mRequesterId = getIntent().getLongExtra("m_requester_id", 0L);
        mRequestType = getIntent().getStringExtra("m_request_type");
        mCircleId = getIntent().getLongExtra("m_circle_id", 0L);
        mCodeType = getIntent().getStringExtra("m_code_type");
        mUserDevice = getIntent().getParcelableExtra("m_nemo_device");

        textNemoNumber = findViewById(R.id.text_nemo_id);
        // Only the ENTER key-down is consumed and starts the add, so key-up and all other keys
        // reach the view normally.
        textNemoNumber.setOnKeyListener((v, keyCode, event) -> {
            boolean isConsumed = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                isConsumed = true;
                attemptAddNemo();
            }
            return isConsumed;
        });

        // Only the code type nemoid, in any letter case, changes the hint; null or any other type
        // keeps the layout's hint.
        if (mCodeType != null && mCodeType.equalsIgnoreCase("nemoid")) {
            textNemoNumber.setHint(R.string.bind_nemo_enter_nemo_id);
        }
        setTitle(R.string.bind_nemo);
    }

    private void attemptAddNemo() {
        boolean cancel = false;
        View focusView = null;
        String nemoId = null;
        int errorResId = 0;

        // Stored in the field before validation, so the later service call and the reply handling
        // see the same value.
        nemoId = textNemoNumber.getText().toString().trim();
        nemoNumber = nemoId;

        if (TextUtils.isEmpty(nemoId)) {
            errorResId = R.string.error_invalid_nemo_id;
            focusView = textNemoNumber;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt add nemo and focus the first
            // form field with an error.
            if (focusView != null) {
                focusView.requestFocus();
            }
            // errorResId is set on the only path that sets cancel, so the alert never receives the
            // 0 id.
            popupAlert(errorResId);
        } else {
            // Show a loading dialog and check for an existing virtual nemo first.
            // The dialog is dismissed by hideDialog() when the 4111 reply arrives or the request fails.
            popupDialog(R.string.loading);
            checkVirtualNemo();
        }
    }

    private void checkVirtualNemo() {
        // Device id 0 with isCheck true asks only for the check; the 4111 reply decides how the
        // real bind is sent.
        addNemo(0L, true);
    }

    private void addNemo(long deviceId, boolean isCheck) {
        showProgress(true);
        String appSequence = CommonUtils.getSerialNumber(this);
        try {
            // The result comes back as a 4111 message handled in onMessage, not as a return value.
            getAIDLService().addOrBindNemoByCode(nemoNumber, deviceId, appSequence, isCheck);
        } catch (RemoteException e) {
            e.printStackTrace();
            // The loading dialog is closed here because the call failed and the 4111 handler,
            // which normally closes it, is not reached.
            hideDialog();
            popupAlert(R.string.query_nemo_by_number_error_unknown);
        }
    }

    private void showProgress(boolean show) {
        // Only true does anything, hiding the keyboard; false leaves the screen unchanged.
        if (show) {
            hideSoftKeyboard();
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Every 4111 reply closes the loading dialog first, whatever its status.
        if (4111 == msg.what) {
            hideDialog();
            // With status 200 the payload type picks the case: an Integer means the bind finished,
            // a SimpleNemoInfo is a looked-up device, and anything else is read as the list of
            // virtual nemos from the check.
            if (msg.arg1 == 200) {
                if (msg.obj instanceof Integer) {
                    ToastHelper.showShortToast(this, R.string.bind_nemo_succeed);
                    goMainActivity();
                } else if (msg.obj instanceof SimpleNemoInfo) {
                    SimpleNemoInfo simpleNemoInfo = (SimpleNemoInfo) msg.obj;
                    // canAddNemo returning true means no matching local circle holds the device;
                    // the inverse is stored on the info that is passed on below.
                    boolean inCircle = !canAddNemo(simpleNemoInfo);
                    simpleNemoInfo.setExistInMyNemoCircle(inCircle);
                    boolean isSelfNemo = isCurrentUserNemo(simpleNemoInfo);
                    if (inCircle) {
                        UserDevice device = null;
                        // With a circle id the device is found by its id inside that circle,
                        // otherwise by nemo number among all listed devices; either lookup may
                        // return null.
                        if (mCircleId > 0) {
                            device = queryNemoByDeviceIdFromLoacl(simpleNemoInfo);
                        } else {
                            device = queryNemoByNemoNumberFromLoacl(simpleNemoInfo.getNemoNumber());
                        }
                        goNemoOperation(device, isSelfNemo);
                    } else {
                        goOperationDetail(simpleNemoInfo, isSelfNemo);
                    }
                } else {
                    List<UserDevice> virtualNemos = (List) msg.obj;
                    if (virtualNemos != null && virtualNemos.size() > 0) {
                        UserDevice userDevice = virtualNemos.get(0);
                        // Keeps the device with the largest bind time; on a tie the earlier entry
                        // wins because the comparison is strict, so for bind times 5, 9, 9 the
                        // second entry is chosen.
                        for (UserDevice device : virtualNemos) {
                            if (userDevice.getBindTime() < device.getBindTime()) {
                                userDevice = device;
                            }
                        }
                        final UserDevice virtualNemo = userDevice;
                        // Yes binds against the chosen virtual device's id and No binds with
                        // device id 0; both send isCheck false, so the next 4111 reply is the real
                        // result.
                        PromptDialogFragment.show(getSupportFragmentManager(), () -> addNemo(virtualNemo.getId(), false), () -> {
                            addNemo(0L, false);
                        }, getString(R.string.dialog_alert_title),
                        getString(R.string.prompt_device_virtualnemo_exist, userDevice.getDisplayName()), R.string.yes, R.string.no);

                    } else {
                        // There is no virtual device to offer, so the bind is sent straight away.
                        addNemo(0L, false);
                    }
                }
            } else if (msg.arg1 == 400) {
                // Status 400 carries a RestMessage whose error code picks the message; any code
                // not listed falls through to the generic error.
                RestMessage errorMsg = (RestMessage) msg.obj;
                switch (errorMsg.getErrorCode()) {
                    case 8001:
                        popupAlert(R.string.query_nemo_by_number_error_8001);
                        break;
                    case 8002:
                        popupAlert(R.string.query_nemo_by_number_error_8002);
                        break;
                    case 4105:
                        PromptDialogFragment.show(getSupportFragmentManager(), null, null,
                                                  getResources().getString(R.string.dialog_alert_title), getString(R.string.bind_nemo_error_4105),
                                                  R.string.sure, -1);
                        break;
                    case 4108:
                        PromptDialogFragment.show(getSupportFragmentManager(), null, null,
                                                  getString(R.string.dialog_alert_title), getString(R.string.officenemo_connect_homenemo_forbidden),
                                                  R.string.sure, 0);
                        break;
                    case 2038:
                        popupAlert(R.string.bind_nemo_error_2038);
                        break;
                    case 2037:
                        popupAlert(R.string.bind_nemo_error_2037);
                        break;
                    default:
                        popupAlert(R.string.query_nemo_by_number_error_unknown);
                        break;
                }

                showProgress(false);
            } else {
                popupAlert(R.string.query_nemo_by_number_error_unknown);
                showProgress(false);
            }
        }

    }

    /**
     * Returns false only when a local circle matches and one of two cases holds. For USERID
     * requests that match alone is enough. For DEVICEID requests, either the circle for mCircleId
     * already holds the device, or it is the matched circle itself, found by the entered nemo
     * number. No local match, another request type or a failed query leaves it true.
     */
    private boolean canAddNemo(SimpleNemoInfo simpleNemoInfo) {
        boolean ret = true;
        NemoCircle existInLocalNemoCircle = isExistInLocalNemoCircle(simpleNemoInfo);
        if (existInLocalNemoCircle != null) {
            if (mRequestType.equals(Notification.NemoRequestType.DEVICEID.getType())) {
                try {
                    NemoCircle nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
                    if (nemoCircle == null) {
                        // A missing circle for mCircleId means nothing blocks the add.
                        return true;
                    }
                    boolean isTheSame = false;
                    for (DeviceNemoCircle deviceNemo : nemoCircle.getNemos()) {
                        // With a circle id the members are matched by device id, without one by
                        // the entered nemo number.
                        if (mCircleId > 0) {
                            isTheSame = simpleNemoInfo.getDeviceId() == deviceNemo.getDevice().getId();
                        } else {
                            isTheSame = deviceNemo.getDevice().getNemoNumber().equals(nemoNumber);
                        }
                        if (isTheSame) {
                            break;
                        }
                    }
                    if (isTheSame) {
                        ret = false;
                    } else {
                        // Even when no member matches, the add is refused if the local match is
                        // this same circle found through its own nemo number.
                        if (existInLocalNemoCircle.getNemo().getNemoNumber().equals(nemoNumber) && nemoCircle.getId() == existInLocalNemoCircle.getId()) {
                            ret = false;
                        } else {
                            ret = true;
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (mRequestType.equals(Notification.NemoRequestType.USERID.getType())) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Returns the first local circle whose own nemo has the entered number or, only when mCircleId
     * is above 0, whose members include the info's device id; null when none match or the query
     * throws.
     */
    private NemoCircle isExistInLocalNemoCircle(SimpleNemoInfo simpleNemoInfo) {
        NemoCircle nemoCircleExist = null;
        boolean isTheSame = false;

        try {
            List<NemoCircle> nemoCircles = getAIDLService().queryNemoCircle();
            for (NemoCircle nemoCircle : nemoCircles) {
                if (nemoCircle.getNemo().getNemoNumber().equals(nemoNumber)) {
                    nemoCircleExist = nemoCircle;
                    break;
                }

                if (mCircleId > 0) {
                    for (DeviceNemoCircle deviceNemo : nemoCircle.getNemos()) {
                        isTheSame = simpleNemoInfo.getDeviceId() == deviceNemo.getDevice().getId();
                        if (isTheSame) {
                            nemoCircleExist = nemoCircle;
                            break;
                        }
                    }
                    if (isTheSame) {
                        break;
                    }
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return nemoCircleExist;
    }

    private void goNemoOperation(UserDevice remoteNemo, boolean isCurrentUserNemo) {
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_nemo", (Parcelable) remoteNemo);
        intent.putExtra("m_requestType", 6);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra("m_circleId", mCircleId);
        intent.putExtra("m_mode_read_only", isCurrentUserNemo);
        // This screen stays open after the start, unlike goOperationDetail, which finishes.
        startActivity(intent);
    }

    private void goOperationDetail(SimpleNemoInfo simpleNemo, boolean isCurrentUserNemo) {
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_nemoInfo", (Parcelable) simpleNemo);
        intent.putExtra("m_requestNemo", (Parcelable) mUserDevice);
        intent.putExtra("m_requestType", 4);
        intent.putExtra("m_mode_read_only", isCurrentUserNemo);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the detail screen
        // skips it.
        finish();
    }

    /**
     * 查询本地设备是否为当前用户设备
     */
    private boolean isCurrentUserNemo(SimpleNemoInfo simpleNemoInfo) {
        boolean isCurrentUserNemo = false;
        // With a circle id, a match among the login user's nemos only counts if that circle's own
        // nemo has the same number; without one, any match is enough.
        if (mCircleId > 0) {
            for (UserDevice nemo : nemosOfLoginUser) {
                if (nemo.getNemoNumber().equals(simpleNemoInfo.getNemoNumber())) {
                    isCurrentUserNemo = nemoCircle.getNemo().getNemoNumber().equals(simpleNemoInfo.getNemoNumber());
                    break;
                }
            }
        } else {
            if (nemosOfLoginUser != null) {
                for (UserDevice nemo : nemosOfLoginUser) {
                    if (nemo.getNemoNumber().equals(simpleNemoInfo.getNemoNumber())) {
                        isCurrentUserNemo = true;
                        break;
                    }
                }
            }
        }
        return isCurrentUserNemo;
    }

    private UserDevice queryNemoByDeviceIdFromLoacl(SimpleNemoInfo simpleNemoInfo) {
        UserDevice device = null;
        try {
            NemoCircle nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
            for (DeviceNemoCircle deviceNemoCircle : nemoCircle.getNemos()) {
                if (simpleNemoInfo.getDeviceId() == deviceNemoCircle.getDevice().getId()) {
                    device = deviceNemoCircle.getDevice();
                    // The returned device carries the reply's nemo number, written onto the object
                    // obtained from the service.
                    device.setNemoNumber(simpleNemoInfo.getNemoNumber());
                    break;
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return device;
    }

    private UserDevice queryNemoByNemoNumberFromLoacl(String nemoNumber) {
        UserDevice device = null;
        try {
            List<UserDevice> nemos = getAIDLService().getDevicesForDeviceList();
            for (UserDevice nemo : nemos) {
                if (nemo.getNemoNumber().equals(nemoNumber)) {
                    device = nemo;
                    break;
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return device;
    }

    /**
     * Shows an error prompt with a reenter button and no action callbacks, leaving the typed text
     * in place.
     */
    private void popupAlert(int msgResId) {
        PromptDialogFragment.show(getSupportFragmentManager(), null, null, getResources().getString(R.string.dialog_alert_title), getString(msgResId),
                                  R.string.button_text_reenter, -1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        showProgress(false);
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {

        try {
            mLoginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e("aidl getLoginUser error");
        }
        List<NemoCircle> nemoCircles = null;
        try {
            nemoCircles = getAIDLService().queryNemoCircle();
        } catch (RemoteException e) {
            L.e("aidl queryNemoCircle error");
        }
        // A new list is made even when the queries fail, so after this callback it is never null.
        nemosOfLoginUser = new ArrayList<>();
        if (mLoginUser != null && nemoCircles != null && nemoCircles.size() > 0) {
            for (NemoCircle circle : nemoCircles) {
                // Only circles whose manager is the login user count, and each adds its own nemo.
                if (circle.getManager().getId() == mLoginUser.getId()) {
                    nemosOfLoginUser.add(circle.getNemo());
                }
            }
        }
        try {
            // If this call throws the screen closes, because goNemoOperation() and
            // isCurrentUserNemo() read nemoCircle.
            nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
        } catch (RemoteException e) {
            L.e("aidl queryNemoCircleById error");
            ToastHelper.showShortToast(this, R.string.query_nemo_by_number_error_unknown);
            finish();
        }
    }
}
