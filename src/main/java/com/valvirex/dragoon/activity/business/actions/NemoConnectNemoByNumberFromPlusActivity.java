/*
 * Lets the user type a nemo number, asks the bound AIDL service to look it up, and reacts to the
 * service's replies, which arrive in onMessage under code 4111. onViewAndServiceReady caches the
 * login user, the nemos that user manages and the circle named by the m_circle_id extra, and
 * isCurrentUserNemo and goNemoOperation read those caches. A SimpleNemoInfo reply goes through
 * canAddNemo and isExistInLocalNemoCircle and opens OperationDetailActivity with request type 6
 * for an already bound nemo or 4 otherwise. A device-list reply leads to a second addNemo call, an
 * Integer reply reports a finished bind, and a 400 reply maps its error code to an alert.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.OperationDetailActivity;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class NemoConnectNemoByNumberFromPlusActivity extends BaseMobileActivity {

    private AutoCompleteTextView textNemoNumber;
    private Button searchBtn;
    /**
     * Trimmed text captured in attemptAddNemo; addNemo sends it, and canAddNemo and
     * isExistInLocalNemoCircle compare nemo numbers against it.
     */
    private String nemoNumber;
    private long mRequesterId;
    /**
     * Compared with the DEVICEID and USERID request types in canAddNemo; any other value makes
     * canAddNemo return true.
     */
    private String mRequestType;
    /**
     * 0 when the extra is missing; a value above 0 makes the lookups match circle members by
     * device id instead of by nemo number.
     */
    private long mCircleId;
    private String mCodeType;
    /**
     * Forwarded as m_requestNemo by goOperationDetail.
     */
    private UserDevice mUserDevice;
    /**
     * Filled in onViewAndServiceReady with the nemos of circles the login user manages;
     * isCurrentUserNemo searches it.
     */
    private List<UserDevice> nemosOfLoginUser;
    private UserProfile mLoginUser;
    /**
     * Circle fetched once for mCircleId in onViewAndServiceReady; isCurrentUserNemo and
     * goNemoOperation read its nemo.
     */
    private NemoCircle nemoCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.nemo_connect_nemo_by_number_from_plus);

        // Missing long extras default to 0, which the rest of the class treats as no target
        // circle.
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
        findViewById(R.id.action_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }

        );
    }

    /**
     * Runs once the AIDL service is available; each query is guarded on its own, so one failed
     * remote call leaves its result null without stopping the others.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl aidlService) {
        try {
            mLoginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e("aidl " + "getLoginUser" + " error");
        }

        List<NemoCircle> allNemos = null;
        try {
            allNemos = getAIDLService().queryNemoCircle();
        } catch (RemoteException e) {
            L.e("aidl " + "queryNemoCircle" + " error");
        }

        nemosOfLoginUser = new ArrayList<UserDevice>();
        // If the login user or the circle list could not be read, the list stays empty rather than
        // null.
        if (mLoginUser != null && allNemos != null && allNemos.size() > 0) {
            for (NemoCircle circlenemo : allNemos) {
                // A circle counts as the login user's when its manager id equals the login user's
                // id; its nemo is collected.
                if (circlenemo.getManager().getId() == mLoginUser.getId()) {
                    nemosOfLoginUser.add(circlenemo.getNemo());
                }
            }
        }
        try {
            // On failure nemoCircle stays null.
            nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
        } catch (RemoteException e) {
        }
    }

    /**
     * The window token comes from the focused view, so nothing is hidden when no view has focus.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard when progress is shown.
     */
    private void showProgress(final boolean show) {
        // Only a true value has an effect; false leaves the keyboard as it is.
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
     * Validates the entered nemo number. If it is empty, an alert is shown;
     * otherwise the nemo lookup is started.
     */
    final void attemptAddNemo() {
        // Store the entered number.
        nemoNumber = textNemoNumber.getText().toString().trim();

        // An empty number is the only case that cancels; it then shows the invalid-id alert and
        // focuses the field.
        int errorMessageId = 0;
        boolean cancel = false;
        View focusView = null;

        // Check for a valid addnemo number.
        if (TextUtils.isEmpty(nemoNumber)) {
            errorMessageId = R.string.error_invalid_nemo_id;
            focusView = textNemoNumber;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the field and show the alert.
            if (focusView != null)
                focusView.requestFocus();
            popupAlert(errorMessageId);
        } else {
            // Show a loading dialog and start the lookup.
            checkVirtualNemo();
            // The lookup is sent before the loading dialog appears; onMessage hides the dialog
            // when a 4111 reply comes back.
            popupDialog(R.string.loading);
        }
    }

    /**
     * The first request always sends device id 0 with isVirtual true; onMessage decides from the
     * reply whether a second, non-virtual addNemo follows.
     */
    private void checkVirtualNemo() {
        addNemo(0, true);
    }

    // Don't allow to bind existing nemo to another nemo circle
    // Don't allow to bind the same nemo to bindnemo circle twice
    private boolean canAddNemo(SimpleNemoInfo simpleNemoInfo) {
        // Returns false when the nemo counts as already bound; onMessage negates it into the
        // exist-in-my-circle flag. Example: DEVICEID request, mCircleId 5, and the looked-up
        // device id 12 is already a member of circle 5, so false. For a USERID request any
        // matching local circle gives false. A failed remote call leaves true.
        boolean result = true;
        NemoCircle existNemoCircle = isExistInLocalNemoCircle(simpleNemoInfo);
        if (existNemoCircle != null) {
            if (TextUtils.equals(mRequestType, Notification.NemoRequestType.DEVICEID.getType())) {
                try {
                    NemoCircle bindNemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
                    if (bindNemoCircle == null) { // If bindNemoCircle is null then we can bind any nemo
                        return result;
                    }
                    boolean isExistInBindNemoCircle = false;
                    for (DeviceNemoCircle circleDevice : bindNemoCircle.getNemos()) {
                        // With a target circle, membership is tested by device id; without one, by
                        // comparing each member's nemo number with the entered one.
                        if (mCircleId > 0) {
                            if (simpleNemoInfo.getDeviceId() == circleDevice.getDevice().getId()) {
                                isExistInBindNemoCircle = true;
                                break;
                            }
                        } else {
                            if (circleDevice.getDevice().getNemoNumber().equals(nemoNumber)) {
                                isExistInBindNemoCircle = true;
                                break;
                            }
                        }
                    }
                    if (isExistInBindNemoCircle) {
                        result = false;
                    } else {
                        // The nemo is not a member of the bind circle, but the circle found
                        // locally is the bind circle itself and its own nemo has the entered
                        // number, so it is also treated as already bound.
                        if (existNemoCircle.getNemo().getNemoNumber().equals(nemoNumber) &&
                                bindNemoCircle.getId() == existNemoCircle.getId()) {
                            result = false;
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals(mRequestType, Notification.NemoRequestType.USERID.getType())) {
                result = false;
            }
        }
        return result;
    }

    // Finds the local nemo circle whose nemo has the entered number or,
    // when a circle id is set, that contains the device of the given nemo
    private NemoCircle isExistInLocalNemoCircle(SimpleNemoInfo simpleNemoInfo) {
        // Scans circles in service order; a circle whose own nemo has the entered number returns
        // at once, otherwise, when mCircleId is above 0, the first circle holding a member with
        // the looked-up device id is returned. Null when nothing matches or the query fails.
        NemoCircle existNemoCircle = null;
        try {
            List<NemoCircle> allNemos = getAIDLService().queryNemoCircle();
            for (NemoCircle circlenemo : allNemos) {
                if (circlenemo.getNemo().getNemoNumber().equals(nemoNumber)) {
                    return circlenemo;
                } else {
                    if (mCircleId > 0) {
                        boolean find = false;
                        for (DeviceNemoCircle nemo : circlenemo.getNemos()) {
                            if (simpleNemoInfo.getDeviceId() == nemo.getDevice().getId()) {
                                find = true;
                                existNemoCircle = circlenemo;
                                break;
                            }
                        }
                        if (find) {
                            return existNemoCircle;
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return existNemoCircle;
    }

    /**
     * Sends the number, device id, this device's key and the virtual flag; the service's answer
     * arrives later as a 4111 message, not as a return value.
     */
    final void addNemo(long deviceId, boolean isVirtual) {
        showProgress(true);
        String deviceKey = BitmapUtils.getDeviceKey(this);
        try {
            getAIDLService().addNemoByNumber(nemoNumber, deviceId, deviceKey, isVirtual);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-button alert with the re-enter label; -1 is passed for the second button.
     */
    private void popupAlert(int errorMessageId) {

        NemoPromptDialog.showPromptDialog(
                getFragmentManager(),
                null,
                null,
                getResources().getString(R.string.dialog_alert_title),
                getString(errorMessageId),
                R.string.button_text_reenter, -1);
    }

    /**
     * Request type 4 carries the looked-up nemo info and the device from the intent; isNemoOwner
     * is passed as the read-only flag.
     */
    private void goOperationDetail(SimpleNemoInfo nemoInfo, boolean isNemoOwner) {
        Intent opearationNemo = new Intent(NemoConnectNemoByNumberFromPlusActivity.this, OperationDetailActivity.class);
        opearationNemo.putExtra("m_nemoInfo", (Parcelable) nemoInfo);
        opearationNemo.putExtra("m_requestNemo", (Parcelable) mUserDevice);
        opearationNemo.putExtra("m_requestType", 4);
        opearationNemo.putExtra("m_mode_read_only", isNemoOwner);
        startActivity(opearationNemo);
    }

    /**
     * Request type 6 carries the local device, the cached circle's nemo as the requesting nemo and
     * the circle id.
     */
    private void goNemoOperation(UserDevice deviceNemo, boolean isNemoOwner) {
        Intent opearationNemo = new Intent(NemoConnectNemoByNumberFromPlusActivity.this, OperationDetailActivity.class);
        opearationNemo.putExtra("m_nemo", (Parcelable) deviceNemo);
        opearationNemo.putExtra("m_requestType", 6);
        opearationNemo.putExtra("m_requestNemo", (Parcelable) nemoCircle.getNemo());
        opearationNemo.putExtra("m_circleId", mCircleId);
        opearationNemo.putExtra("m_mode_read_only", isNemoOwner);
        startActivity(opearationNemo);
    }

    /**
     * Returns the first user device whose nemo number equals the argument, or null when none
     * matches or the query fails.
     */
    private UserDevice queryNemoByNemoNumberFromLoacl(String nemoNumber) {
        UserDevice userDevice = null;
        try {
            List<UserDevice> allNemos = getAIDLService().queryUserDevices();
            for (UserDevice device : allNemos) {
                if (device.getNemoNumber().equals(nemoNumber)) {
                    userDevice = device;
                    return userDevice;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return userDevice;
    }

    /**
     * Queries the circle again rather than using the cached one, and returns its member whose
     * device id matches, or null.
     */
    private UserDevice queryNemoByDeviceIdFromLoacl(SimpleNemoInfo nemoInfo) {
        UserDevice userDevice = null;
        try {
            NemoCircle nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
            for (DeviceNemoCircle device : nemoCircle.getNemos()) {
                if (nemoInfo.getDeviceId() == device.getDevice().getId()) {
                    userDevice = device.getDevice();
                    // The returned device gets the looked-up nemo number written onto it before it
                    // is passed on.
                    userDevice.setNemoNumber(nemoInfo.getNemoNumber());
                    break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return userDevice;
    }

    /**
     * With a target circle, true only when the number is among the login user's nemos and is also
     * the number of that circle's own nemo; without one, being among the login user's nemos is
     * enough.
     */
    private boolean isCurrentUserNemo(SimpleNemoInfo nemoInfo) {
        boolean result = false;
        if (mCircleId > 0) {
            for (UserDevice device : nemosOfLoginUser) {
                if (device.getNemoNumber().equals(nemoInfo.getNemoNumber())) {
                    if (nemoCircle.getNemo().getNemoNumber().equals(nemoInfo.getNemoNumber())) {
                        result = true;
                    }
                    // The loop stops at the first number match whether or not the circle check
                    // passed.
                    break;
                }
            }
        } else {
            if (nemosOfLoginUser != null) {
                for (UserDevice device : nemosOfLoginUser) {
                    if (device.getNemoNumber().equals(nemoInfo.getNemoNumber())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onMessage(Message msg) {
        // Only 4111 replies are handled here; 200 marks a successful stage and 400 an error
        // carrying a RestMessage.
        if (4111 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {
                // The type of obj tells which stage answered: Integer for a finished bind,
                // SimpleNemoInfo for a number lookup, anything else is read as a device list.
                if (msg.obj instanceof Integer) {
                    //Bind nemo or bind nemo to circle success
                    ToastUtils.showToast(R.string.bind_nemo_succeed);
                    goMainActivity();
                } else if (msg.obj instanceof SimpleNemoInfo) {
                    SimpleNemoInfo simpleNemoInfo = (SimpleNemoInfo) msg.obj;
                    // The flag is stored on the info itself so the next screen receives it.
                    boolean isExistInMyNemoCircle = !canAddNemo(simpleNemoInfo);
                    simpleNemoInfo.setExistInMyNemoCircle(isExistInMyNemoCircle);
                    boolean isCurrentUserNemo = isCurrentUserNemo(simpleNemoInfo);
                    if (isExistInMyNemoCircle) { // Already bound: open the existing local nemo
                        // With a target circle the local device is found by device id, otherwise
                        // by nemo number.
                        UserDevice deviceNemo = mCircleId > 0 ? queryNemoByDeviceIdFromLoacl(simpleNemoInfo) : queryNemoByNemoNumberFromLoacl(simpleNemoInfo.getNemoNumber());
                        goNemoOperation(deviceNemo, isCurrentUserNemo);
                    } else {
                        goOperationDetail(simpleNemoInfo, isCurrentUserNemo);
                    }
                } else {
                    // Any other object is cast to a list of user devices offered for the number.
                    List<UserDevice> nemoDeviceList = (List<UserDevice>) msg.obj;
                    if (nemoDeviceList != null && nemoDeviceList.size() > 0) {
                        // Pick the most recently bound device
                        UserDevice existingDevice = nemoDeviceList.get(0);
                        // Strict comparison keeps the earliest of equal bind times; for bind times
                        // 100, 300, 300 the second device is chosen.
                        for (UserDevice device : nemoDeviceList) {
                            if (existingDevice.getBindTime() < device.getBindTime()) {
                                existingDevice = device;
                            }
                        }
                        // The anonymous listener needs a final reference to the chosen device.
                        final UserDevice userDevice = existingDevice;
                        // Yes binds using the chosen device's id and No binds without a device;
                        // both calls pass isVirtual false.
                        NemoPromptDialog.showPromptDialog(
                                getFragmentManager(),
                                new NemoPromptDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClicked() {
                                        //If existing, we add NeMo with device id
                                        addNemo(userDevice.getId(), false);
                                    }
                                },
                                new NemoPromptDialog.ButtonClickListener() {
                                    @Override
                                    public void onButtonClicked() {
                                        addNemo(0, false);
                                    }
                                },
                                getString(R.string.dialog_alert_title),
                                getString(R.string.prompt_device_virtualnemo_exist, existingDevice.getDisplayName()),
                                R.string.yes, R.string.no);
                    } else {
                        // An empty or null list binds straight away without a device id.
                        addNemo(0, false);
                    }
                }
            } else if (msg.arg1 == 400) {
                RestMessage result = (RestMessage) msg.obj;
                // Known error codes map to their own messages; 4108 uses a dialog with the sure
                // button and 0 as the second button, and unlisted codes get the generic
                // unknown-error alert.
                switch (result.getErrorCode()) {
                    case 4105:
                        popupAlert(R.string.bind_nemo_error_4105);
                        break;
                    case 4108:
                        NemoPromptDialog.showPromptDialog(
                                getFragmentManager(),
                                null,
                                null,
                                getString(R.string.dialog_alert_title),
                                getString(R.string.officenemo_connect_homenemo_forbidden),
                                R.string.sure, 0);
                        break;
                    case 2037:
                        popupAlert(R.string.bind_nemo_error_2037);
                        break;
                    case 2038:
                        popupAlert(R.string.bind_nemo_error_2038);
                        break;
                    case 8001:
                        popupAlert(R.string.query_nemo_by_number_error_8001);
                        break;
                    case 8002:
                        popupAlert(R.string.query_nemo_by_number_error_8002);
                        break;
                    default:
                        popupAlert(R.string.query_nemo_by_number_error_unknown);
                        break;
                }
                // Passing false leaves the keyboard as it is.
                showProgress(false);
            }
        }
    }
}
