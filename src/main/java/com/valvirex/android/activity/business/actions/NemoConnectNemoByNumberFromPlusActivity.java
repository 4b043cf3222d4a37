/*
 * Lets the user type a nemo number and then starts a query-or-bind request for it through the AIDL
 * service. Intent extras set the context: request type, circle id and requesting device. Once the
 * service is ready, the activity caches the logged-in user, the nemos of circles that user
 * manages, and the circle for the given id. The search button validates the input and sends a
 * first request with testVirtual set to true. The reply comes back as message 4111. Its payload
 * type decides what happens next: a success toast, one of two OperationDetailActivity modes, or a
 * prompt that leads to a second request with testVirtual set to false.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.OperationDetailActivity;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.view.dialog.NemoPromptDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.common.widget.toast.ToastUtil;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 功能描述：输入nemo号码的Activity
 */
public class NemoConnectNemoByNumberFromPlusActivity extends BaseMobileActivity {

    /**
     * Input field read only by attemptAddNemo when the search button is pressed.
     */
    private AutoCompleteTextView textNemoNumber;

    private Button searchBtn;

    /**
     * Trimmed input captured by attemptAddNemo. addNemo, canAddNemo and isExistInLocalNemoCircle
     * all reuse it, so later comparisons use the number as it was when search was pressed.
     */
    private String nemoNumber;

    private long mRequesterId;

    /**
     * Chooses the branch in canAddNemo. DEVICEID re-checks circle membership, USERID always
     * reports the nemo as already present, and any other value leaves the result true.
     */
    private String mRequestType;

    /**
     * Defaults to 0 when the extra is absent. A value above 0 switches several lookups from
     * matching by nemo number to matching by device id inside this circle.
     */
    private long mCircleId;

    private String mCodeType;

    /**
     * Passed on unchanged as m_requestNemo when goOperationDetail opens the detail screen.
     */
    private UserDevice mUserDevice;

    private UserProfile mLoginUser;

    /**
     * Nemos of the circles whose manager is the logged-in user. It is filled once in
     * onViewAndServiceReady and is empty when the user or the circle list could not be fetched.
     */
    private List<UserDevice> nemosOfLoginUser;

    /**
     * Circle fetched for mCircleId when the service becomes ready. It stays null if that call
     * throws.
     */
    private NemoCircle nemoCircle;


    /**
     * Window features must be requested before content is added, so requestFeature runs ahead of
     * super.onCreate and setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nemo_connect_nemo_by_number_from_plus);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Missing extras fall back to 0 for the ids and null for the strings and the device.
        mRequesterId = getIntent().getLongExtra("m_requester_id", 0L);
        mRequestType = getIntent().getStringExtra("m_request_type");
        mCircleId = getIntent().getLongExtra("m_circle_id", 0L);
        mCodeType = getIntent().getStringExtra("m_code_type");
        mUserDevice = getIntent().getParcelableExtra("m_nemo_device");
        textNemoNumber = (AutoCompleteTextView) findViewById(R.id.text_search_nemo_number);
        searchBtn = (Button) findViewById(R.id.search_phone_button);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptAddNemo();
            }
        });
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Each remote call has its own try block, so a failure in one still lets the later ones run.
     * nemosOfLoginUser is always reassigned to a fresh list here before it is filled.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl remoteService) {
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
        nemosOfLoginUser = new ArrayList<>();

        // Only circles managed by the logged-in user count. For example, of three circles where
        // the user manages only the second, only that circle's nemo is added.
        if (mLoginUser != null && nemoCircles != null && nemoCircles.size() > 0) {
            for (NemoCircle nemoCircle : nemoCircles) {
                if (nemoCircle.getManager().getId() == mLoginUser.getId()) {
                    nemosOfLoginUser.add(nemoCircle.getNemo());
                }
            }
        }

        // A RemoteException is swallowed here, which leaves nemoCircle as it was.
        try {
            nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
        } catch (RemoteException e) {
        }

    }

    /**
     * Handles only what 4111. hideDialog closes the loading dialog opened by attemptAddNemo before
     * the outcome is shown.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 4111:
                hideDialog();
                // On status 200 the runtime type of obj chooses the path. An Integer shows the
                // bind success toast and goes to the main screen. A SimpleNemoInfo is a lookup
                // result. Anything else is treated as a list of UserDevice.
                if (msg.arg1 == 200) {
                    if (msg.obj instanceof Integer) {
                        ToastUtil.show(this, R.string.bind_nemo_succeed);
                        goMainActivity();
                    } else if (msg.obj instanceof SimpleNemoInfo) {
                        SimpleNemoInfo simpleNemoInfo = (SimpleNemoInfo) msg.obj;
                        // canAddNemo returning false means the nemo already belongs to a local
                        // circle. That flag is also stored on the info object before it is passed
                        // on.
                        boolean isNemoExistInLocal = !canAddNemo(simpleNemoInfo);
                        simpleNemoInfo.setExistInMyNemoCircle(isNemoExistInLocal);

                        boolean isCurrentUserNemo = isCurrentUserNemo(simpleNemoInfo);

                        if (isNemoExistInLocal) {
                            UserDevice nemoDevice = null;
                            // With a circle id, the device is found by device id inside that
                            // circle. Otherwise it is found by nemo number in the service's device
                            // list.
                            if (mCircleId > 0) {

                                nemoDevice = queryNemoByDeviceIdFromLoacl(simpleNemoInfo);
                            } else {
                                nemoDevice = queryNemoByNemoNumberFromLoacl(simpleNemoInfo.getNemoNumber());
                            }

                            goNemoOperation(nemoDevice, isCurrentUserNemo);
                        } else {

                            goOperationDetail(simpleNemoInfo, isCurrentUserNemo);
                        }
                    } else {
                        // Keeps the device with the largest bind time and keeps the earlier one on
                        // ties. For bind times 10, 30, 20, ud starts at 10, becomes 30, and 20
                        // does not replace it.
                        final List<UserDevice> result = (List<UserDevice>) msg.obj;
                        if (result != null && result.size() > 0) {
                            UserDevice ud = result.get(0);
                            for (UserDevice userDeices : result) {
                                if (ud.getBindTime() < userDeices.getBindTime()) {
                                    ud = userDeices;
                                }
                            }

                            final UserDevice userDeviceTemp = ud;
                            // "Yes" repeats the request with the chosen device's id, and "No"
                            // repeats it with device id 0. Both pass testVirtual as false.
                            NemoPromptDialog.newInstance(getSupportFragmentManager(), new NemoPromptDialog.DialogCallback() {
                                @Override
                                public void onButtonClicked() {
                                    addNemo(userDeviceTemp.getId(), false);
                                }
                            }, new NemoPromptDialog.DialogCallback() {
                                @Override
                                public void onButtonClicked() {
                                    addNemo(0, false);
                                }
                            }, getString(R.string.dialog_alert_title), getString(R.string.prompt_device_virtualnemo_exist, ud.getDisplayName()), R.string.yes, R.string.no);
                        } else {
                            // With no candidates, the request is repeated immediately with device
                            // id 0 and testVirtual false.
                            addNemo(0, false);
                        }
                    }
                } else {
                    // Only status 400 is mapped to an alert, using the error code from the
                    // RestMessage. Any other non-200 status just hides the dialog. Code 4108 shows
                    // a dialog with a single confirm button, while the others use popupAlert's
                    // re-enter button.
                    if (msg.arg1 == 400) {
                        final RestMessage restMessage = (RestMessage) msg.obj;
                        switch (restMessage.getErrorCode()) {
                            case 8001:

                                popupAlert(R.string.query_nemo_by_number_error_8001);

                                break;
                            case 4105:

                                popupAlert(R.string.bind_nemo_error_4105);
                                break;
                            case 2037:

                                popupAlert(R.string.bind_nemo_error_2037);

                                break;

                            case 2038:

                                popupAlert(R.string.bind_nemo_error_2038);

                                break;
                            case 4108:
                                String tipMsg = getString(R.string.officenemo_connect_homenemo_forbidden);
                                NemoPromptDialog.newInstance(getSupportFragmentManager(), null, null, getString(R.string.dialog_alert_title), tipMsg, R.string.sure, 0);
                                break;

                            case 8002:

                                popupAlert(R.string.query_nemo_by_number_error_8002);

                                break;
                            default:
                                popupAlert(R.string.query_nemo_by_number_error_unknown);

                                break;
                        }
                        showProgress(false);
                    }
                }
                break;
        }
    }

    /**
     * Does nothing unless the input method service is available and some view has focus, because
     * the window token comes from the focused view.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }


    /**
     * Only a true argument does anything, and it hides the soft keyboard. A false argument has no
     * effect.
     */
    private void showProgress(boolean show) {

        if (show) {
            hideSoftKeyboard();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        showProgress(false);

    }


    /**
     * The only check is that the trimmed text is not empty, so "  " becomes "" and triggers the
     * invalid-id alert with focus on the input. Otherwise the first request is sent and the
     * loading dialog is shown. The result arrives later through onMessage.
     */
    private void attemptAddNemo() {
        nemoNumber = textNemoNumber.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;
        int errMsg = 0;
        if (TextUtils.isEmpty(nemoNumber)) {
            errMsg = R.string.error_invalid_nemo_id;

            focusView = textNemoNumber;
            cancel = true;
        }

        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }

            popupAlert(errMsg);
        } else {

            checkVirtualNemo();
            popupDialog(R.string.loading);

        }
    }


    /**
     * First pass of a bind: device id 0 with testVirtual true. The reply decides whether a second
     * pass through addNemo follows.
     */
    private void checkVirtualNemo() {
        addNemo(0, true);
    }

    /**
     * With a circle id, the result is true only when the number matches one of the user's managed
     * nemos and also equals the nemo of the cached circle. Without a circle id, a match among the
     * managed nemos is enough.
     */
    private boolean isCurrentUserNemo(SimpleNemoInfo info) {
        if (mCircleId > 0) {
            for (UserDevice userDevice : nemosOfLoginUser) {

                if (userDevice.getNemoNumber().equals(info.getNemoNumber())) {
                    if (nemoCircle.getNemo().getNemoNumber().equals(info.getNemoNumber())) {
                        return true;
                    }
                }
            }
        } else {
            if (nemosOfLoginUser != null) {
                for (UserDevice userDevice : nemosOfLoginUser) {
                    if (userDevice.getNemoNumber().equals(info.getNemoNumber())) {
                        return true;

                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true when no local circle matches. When one matches and the type is DEVICEID, the
     * circle is fetched again by mCircleId. A null circle gives true. The nemo being in that
     * circle gives false, matched by device id when mCircleId > 0 and by the typed number
     * otherwise. Outside the circle, the result is false only if the matched local circle is this
     * same circle and its own nemo has the typed number. A RemoteException keeps the initial true.
     */
    private boolean canAddNemo(SimpleNemoInfo info) {
        boolean result = true;
        boolean hasNemoOfUser = false;

        NemoCircle nemoCircleTmp = isExistInLocalNemoCircle(info);
        if (nemoCircleTmp == null) {
            hasNemoOfUser = false;
        } else {
            hasNemoOfUser = true;
        }
        if (hasNemoOfUser) {
            if (TextUtils.equals(mRequestType, Notification.NemoRequestType.DEVICEID.getType())) {
                NemoCircle nemoCircle = null;
                try {
                    nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
                    if (nemoCircle == null) {
                        result = true;
                    } else {
                        boolean isNemoOfNemoCircle = false;
                        Collection<DeviceNemoCircle> deviceNemoCircles = nemoCircle.getNemos();
                        for (DeviceNemoCircle deviceNemoCircle : deviceNemoCircles) {
                            if (mCircleId > 0) {
                                if (info.getDeviceId() == deviceNemoCircle.getDevice().getId()) {
                                    isNemoOfNemoCircle = true;
                                    break;
                                }
                            } else {
                                if (deviceNemoCircle.getDevice().getNemoNumber().equals(nemoNumber)) {
                                    isNemoOfNemoCircle = true;
                                    break;
                                }
                            }
                        }

                        if (isNemoOfNemoCircle) {
                            result = false;
                        } else {
                            if (nemoCircleTmp.getNemo().getNemoNumber().equals(nemoNumber) && nemoCircle.getId() == nemoCircleTmp.getId()) {
                                result = false;
                            } else {
                                result = true;
                            }
                        }
                    }

                } catch (RemoteException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            } else if (TextUtils.equals(mRequestType, Notification.NemoRequestType.USERID.getType())) {
                result = false;
            }
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Returns the first circle whose own nemo has the typed number. When mCircleId > 0 it also
     * accepts a circle that contains a device with the info's device id. The isNemoExist flag
     * carries the inner break out of the outer loop. Null means no match or a failed call.
     */
    private NemoCircle isExistInLocalNemoCircle(SimpleNemoInfo info) {
        NemoCircle result = null;
        try {
            List<NemoCircle> nemoCircles = getAIDLService().queryNemoCircle();
            for (NemoCircle nemoCircle : nemoCircles) {
                if (nemoCircle.getNemo().getNemoNumber().equals(nemoNumber)) {
                    result = nemoCircle;
                    break;
                } else {
                    if (mCircleId > 0) {
                        boolean isNemoExist = false;
                        Collection<DeviceNemoCircle> deviceNemoCircles = nemoCircle.getNemos();
                        for (DeviceNemoCircle deviceNemoCircle : deviceNemoCircles) {
                            if (info.getDeviceId() == deviceNemoCircle.getDevice().getId()) {
                                isNemoExist = true;
                                result = nemoCircle;
                                break;
                            }
                        }

                        if (isNemoExist) {
                            break;
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    /**
     * Sends the typed number, the device id, the device serial number from CommonUtils and the
     * testVirtual flag. The answer comes back asynchronously as message 4111. showProgress(true)
     * only hides the keyboard first.
     */
    private void addNemo(long deviceId, boolean testVirtual) {
        showProgress(true);
        String mobile = CommonUtils.getSerialNumber(this);
        try {
            getAIDLService().addOrBindNemoByCode(nemoNumber, deviceId, mobile, testVirtual);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * A single re-enter button is shown, and -1 is passed as the second button's text id.
     */
    private void popupAlert(int errorCodeId) {
        NemoPromptDialog.newInstance(getSupportFragmentManager(), null, null, getResources().getString(R.string.dialog_alert_title), getString(errorCodeId), R.string.button_text_reenter, -1);
    }

    /**
     * Request type 4 carries the looked-up info and the requesting device from the intent. The
     * read-only flag is whether the nemo is one of the current user's.
     */
    private void goOperationDetail(SimpleNemoInfo simpleNemoInfo, boolean isCurrentUserNemo) {
        Intent intent = new Intent(NemoConnectNemoByNumberFromPlusActivity.this, OperationDetailActivity.class);
        intent.putExtra("m_nemoInfo", (Parcelable) simpleNemoInfo);
        intent.putExtra("m_requestNemo", (Parcelable) mUserDevice);
        intent.putExtra("m_requestType", 4);
        intent.putExtra("m_mode_read_only", isCurrentUserNemo);

        startActivity(intent);
    }

    /**
     * Request type 6 carries the local device, the nemo of the circle cached in
     * onViewAndServiceReady, and the circle id.
     */
    private void goNemoOperation(UserDevice userDevice, boolean isCurrentUserNemo) {
        Intent intent = new Intent(NemoConnectNemoByNumberFromPlusActivity.this, OperationDetailActivity.class);
        intent.putExtra("m_nemo", (Parcelable) userDevice);
        intent.putExtra("m_requestType", 6);
        intent.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        intent.putExtra("m_circleId", mCircleId);
        intent.putExtra("m_mode_read_only", isCurrentUserNemo);

        startActivity(intent);
    }

    /**
     * Linear search of the service's device list by nemo number. It returns the first match, or
     * null when there is none or the call throws.
     */
    private UserDevice queryNemoByNemoNumberFromLoacl(String nemoNumber) {
        UserDevice result = null;

        try {
            List<UserDevice> userDevices = getAIDLService().getDevicesForDeviceList();
            for (UserDevice userDevice : userDevices) {
                if (userDevice.getNemoNumber().equals(nemoNumber)) {
                    result = userDevice;
                    break;
                }
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    /**
     * Searches the circle for mCircleId by device id. On a match it copies the looked-up nemo
     * number onto the returned device before breaking out of the loop.
     */
    private UserDevice queryNemoByDeviceIdFromLoacl(SimpleNemoInfo simpleNemoInfo) {
        UserDevice result = null;

        try {
            NemoCircle nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
            Collection<DeviceNemoCircle> nemos = nemoCircle.getNemos();
            for (DeviceNemoCircle deviceNemoCircle : nemos) {
                if (simpleNemoInfo.getDeviceId() == deviceNemoCircle.getDevice().getId()) {
                    result = deviceNemoCircle.getDevice();
                    result.setNemoNumber(simpleNemoInfo.getNemoNumber());
                    break;
                }
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }
}
