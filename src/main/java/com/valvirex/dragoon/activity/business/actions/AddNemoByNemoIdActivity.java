/*
 * Screen where the user types a device number and asks the bound service to add or bind that
 * device. attemptAddNemo checks the input, shows a loading dialog and calls addNemo with the check
 * flag set. onMessage then acts on messages whose what is 4111, based on the type of msg.obj. An
 * Integer means the bind succeeded. A SimpleNemoInfo opens an operation screen. A device list
 * prompts for a virtual device and calls addNemo again with the flag cleared.
 * onViewAndServiceReady loads the login user, the devices of the circles that user manages, and
 * the circle for mCircleId. isCurrentUserNemo and goNemoOperation read those fields while handling
 * a reply.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.Context;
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
import java.util.Iterator;
import java.util.List;

public class AddNemoByNemoIdActivity extends BaseMobileActivity {

    /**
     * Filled in onViewAndServiceReady. If the remote call fails it stays null, and
     * nemosOfLoginUser then stays empty.
     */
    private UserProfile mLoginUser;

   private AutoCompleteTextView textNemoNumber;
    /**
     * Trimmed text from the last attemptAddNemo. addNemo sends it, and canAddNemo and
     * isExistInLocalNemoCircle compare circle numbers against it.
     */
    private String nemoNumber;
    /**
     * Comes from the m_nemo_device extra and is forwarded as m_requestNemo by goOperationDetail.
     */
    private UserDevice mUserDevice;

    private long mRequesterId;

    /**
     * Selects the branch in canAddNemo: either the DEVICEID type or the USERID type.
     */
    private String mRequestType;

    /**
     * Defaults to 0 when the extra is absent. A value above 0 switches several lookups from
     * matching by nemo number to matching by device id within this circle.
     */
    private long mCircleId;

    /**
     * The value "nemoid", compared without case, only changes the input hint.
     */
    private String mCodeType;

    /**
     * Nemos of the circles whose manager is the login user. isCurrentUserNemo searches it. After
     * onViewAndServiceReady it is never null, only possibly empty.
     */
    private List<UserDevice> nemosOfLoginUser;

    /**
     * The circle with id mCircleId, loaded once the service is ready.
     */
    private NemoCircle nemoCircle;

    private Animation operatingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_nemo_by_nemoid);

        // Missing numeric extras read as 0, which the mCircleId > 0 checks treat as "no circle".
        mRequesterId = getIntent().getLongExtra("m_requester_id", 0l);

        mRequestType = getIntent().getStringExtra("m_request_type");

        mCircleId = getIntent().getLongExtra("m_circle_id", 0);

        mCodeType = getIntent().getStringExtra("m_code_type");

        mUserDevice = getIntent().getParcelableExtra("m_nemo_device");

        // Set up the textNemoNumber form.
        textNemoNumber = (AutoCompleteTextView) findViewById(R.id.text_nemo_id);

        // Only the key-down of Enter submits and is consumed. The Enter key-up and all other keys
        // return false, so normal text input is not affected.
        textNemoNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int id, KeyEvent keyEvent) {
                boolean handled = false;
                if (id == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    attemptAddNemo();
                    handled = true;
                }
                return handled;
            }
        });
        // The null check keeps a missing m_code_type extra from throwing here.
        if (mCodeType != null && mCodeType.equalsIgnoreCase("nemoid")) {
            textNemoNumber.setHint(R.string.bind_nemo_enter_nemo_id);
        }

        setTitle(R.string.bind_nemo);

    }

    /**
     * Loads the state that reply handling needs. Each failing call is handled on its own, so a
     * failed user lookup does not stop the circle lookups.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl aidlService) {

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
        // The list is only filled when both the user and the circles are known. For example, with
        // circles managed by ids 5 and 9 and login user 5, only the first circle's nemo is added.
        if (mLoginUser != null && nemoCircles != null && nemoCircles.size() > 0) {
            for (NemoCircle nemoCircle : nemoCircles) {
                if (nemoCircle.getManager().getId() == mLoginUser.getId()) {
                    nemosOfLoginUser.add(nemoCircle.getNemo());
                }
            }
        }
        // A failed call closes the screen, as goNemoOperation and the mCircleId > 0 branch of
        // isCurrentUserNemo read nemoCircle.
        try {
            nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
        } catch (RemoteException e) {
            ToastUtils.show(R.string.query_nemo_by_number_error_unknown);
            finish();
        }

    }


    /**
     * Acts only when an input method manager and a focused view both exist, because the window
     * token comes from the focused view.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * Only the true case does anything: it hides the soft keyboard before a request goes out.
     */
    private void showProgress(final boolean show) {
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
     * Attempts to bind the nemo whose number was entered.
     * If the number is empty, an error is presented and no bind attempt is made.
     */
    final void attemptAddNemo() {

        // Store the entered nemo number.
        nemoNumber = textNemoNumber.getText().toString().trim();

        // The cancel, focusView and errMsgId fields collect the result of the single emptiness
        // check, so the error path can focus the field and show the matching message.
        boolean cancel = false;
        View focusView = null;
        int errMsgId = 0;

        // Check for a non-empty nemo number.
        if (TextUtils.isEmpty(nemoNumber)) {
            errMsgId = R.string.error_invalid_nemo_id;
            focusView = textNemoNumber;
            cancel = true;
        }

        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }

            popupAlert(errMsgId);
        } else {
            // The loading dialog appears before the request is sent. onMessage hides that dialog
            // when the reply arrives, or the failed request does.
            popupDialog(R.string.loading);
            // Starts the first request with no virtual device and the check flag set.
            checkVirtualNemo();
        }
    }



    /**
     * First pass of the two-step request, with virtual id 0 and the check flag true. If the reply
     * is a device list, onMessage calls addNemo again with the flag false, passing either the
     * chosen device id or 0.
     */
    private void checkVirtualNemo() {
        addNemo(0, true);
    }


    /**
     * Returns false when the looked-up device already belongs to one of the local circles. With no
     * matching local circle it returns true. For the USERID type, any match returns false. For the
     * DEVICEID type it returns false in two cases: a member of circle mCircleId matches (by device
     * id when mCircleId > 0, else by the typed number), or the matched circle is that same circle
     * and its own nemo carries the typed number. A null current circle, a RemoteException or any
     * other request type returns true.
     */
    private boolean canAddNemo(SimpleNemoInfo simpleNemoInfo){

        NemoCircle nemoCircle = isExistInLocalNemoCircle(simpleNemoInfo);
        if(nemoCircle != null){
            if(mRequestType.equals(Notification.NemoRequestType.DEVICEID.getType())){
                try {
                    NemoCircle curNemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
                    if(curNemoCircle == null){
                        return true;
                    }
                    List<DeviceNemoCircle> deviceNemoCircles = curNemoCircle.getNemos();
                    boolean flag = false;
                    for(DeviceNemoCircle deviceNemoCircle : deviceNemoCircles){
                        // The matching key depends on mCircleId. It is the device id inside a
                        // chosen circle, otherwise the typed nemo number.
                        if(mCircleId > 0){
                            if(simpleNemoInfo.getDeviceId() == deviceNemoCircle.getDevice().getId()){
                                flag = true;
                                break;
                            }
                        }else{
                            if(deviceNemoCircle.getDevice().getNemoNumber().equals(this.nemoNumber)){
                                flag = true;
                                break;
                            }
                        }
                    }
                    if(flag){
                        return false;
                    }

                    // The typed number equals the matched circle's own nemo. That is only a
                    // duplicate when the matched circle is the current circle itself.
                    if(nemoCircle.getNemo().getNemoNumber().equals(this.nemoNumber)){
                        if(curNemoCircle.getId() == nemoCircle.getId()){
                            return false;
                        }
                    }
                }catch(RemoteException e){
                    e.printStackTrace();
                }
            }else if(mRequestType.equals(Notification.NemoRequestType.USERID.getType())){
                return false;
            }
        }
        return true;

    }

    /**
     * Walks all local circles in order and returns the first that matches. For each circle, its
     * own nemo number is compared to the typed number first. Then, only when mCircleId > 0, its
     * member devices are compared by device id. It returns null on no match or a RemoteException.
     */
    private NemoCircle isExistInLocalNemoCircle(SimpleNemoInfo simpleNemoInfo){
        Iterator<NemoCircle> iterator;
        NemoCircle nemoCircle = null;
        try {
            iterator = getAIDLService().queryNemoCircle().iterator();
            while (iterator.hasNext()) {
                nemoCircle = iterator.next();
                if (nemoCircle.getNemo().getNemoNumber().equals(this.nemoNumber)) {
                    return nemoCircle;
                }
                if (mCircleId > 0) {
                    Iterator<DeviceNemoCircle> iterator1 = nemoCircle.getNemos().iterator();
                    boolean flag = false;
                    while (iterator1.hasNext()) {
                        DeviceNemoCircle deviceNemoCircle = iterator1.next();
                        if (simpleNemoInfo.getDeviceId() == deviceNemoCircle.getDevice().getId()) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        return nemoCircle;
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

   /**
    * Hides the keyboard, attaches this device's UUID and sends the request. If the remote call
    * throws, the loading dialog from attemptAddNemo is hidden here and a generic error is shown
    * instead.
    */
   final void addNemo(long virtualNemoId, boolean checkVirtualNemo) {
        showProgress(true);
        String uuid = BitmapUtils.getDeviceUuid(this);
        try {

            getAIDLService().addOrBindNemoByCode(nemoNumber, virtualNemoId, uuid, checkVirtualNemo);

        } catch (RemoteException e) {
            e.printStackTrace();
            hideDialog();
            popupAlert(R.string.query_nemo_by_number_error_unknown);
        }
    }


    /**
     * One-button alert with the shared title, the given message and a re-enter button. The null
     * listeners and -1 mean there is no second button action.
     */
    private void popupAlert(int errMsgId) {
        NemoPromptDialog.showPromptDialog(getFragmentManager(), null,
                null, getResources().getString(R.string.dialog_alert_title), getString(errMsgId),
                R.string.button_text_reenter, -1);
    }

    /**
     * Request type 4 carries the looked-up info and the device from the intent. The screen
     * finishes, so Back does not return to the input form.
     */
    private void goOperationDetail(SimpleNemoInfo simpleNemoInfo,boolean isPrivacy) {
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_nemoInfo", (Parcelable) simpleNemoInfo);
        intent.putExtra("m_requestNemo", (Parcelable) mUserDevice);
        intent.putExtra("m_requestType", 4);
        intent.putExtra("m_mode_read_only", isPrivacy);
        startActivity(intent);
        finish();
    }

    /**
     * Request type 6 passes circle mCircleId and that circle's own nemo, so nemoCircle must
     * already be loaded. This screen is not finished, so Back returns here.
     */
    private void goNemoOperation(UserDevice userDevice,boolean isPrivacy){
        Intent intent = new Intent(this, OperationDetailActivity.class);
        intent.putExtra("m_nemo", (Parcelable)userDevice);
        intent.putExtra("m_requestType", 6);
        intent.putExtra("m_requestNemo", (Parcelable)nemoCircle.getNemo());
        intent.putExtra("m_circleId", mCircleId);
        intent.putExtra("m_mode_read_only", isPrivacy);
        startActivity(intent);
    }

    /**
     * Returns the first of the user's devices whose number equals the argument. It returns null on
     * no match or a RemoteException.
     */
    private UserDevice queryNemoByNemoNumberFromLoacl(String nemoNumber){
        Iterator<UserDevice> iterator = null;
        try {
            iterator = getAIDLService().getMyDevices().iterator();
            while(iterator.hasNext()){
                UserDevice userDevice = iterator.next();
                if(userDevice.getNemoNumber().equals(nemoNumber)){
                    return userDevice;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Searches only circle mCircleId and returns the member whose device id matches. It copies the
     * reply's nemo number onto that device object. It returns null on no match or a
     * RemoteException.
     */
    private UserDevice queryNemoByDeviceIdFromLoacl(SimpleNemoInfo simpleNemoInfo){
        UserDevice userDevice = null;
        try {
            Iterator<DeviceNemoCircle> iterator = getAIDLService().queryNemoCircleById(mCircleId).getNemos().iterator();
            while(iterator.hasNext()){
                DeviceNemoCircle deviceNemoCircle = iterator.next();
                if(simpleNemoInfo.getDeviceId() == deviceNemoCircle.getDevice().getId()){
                    userDevice = deviceNemoCircle.getDevice();
                    userDevice.setNemoNumber(simpleNemoInfo.getNemoNumber());
                    break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return userDevice;
    }

    /**
     * Result becomes m_mode_read_only for the next screen. With mCircleId > 0 it is true only if
     * the number is among the user's managed nemos and also equals the current circle's own nemo.
     * Without a circle, membership alone decides. Example: managed numbers A and B, circle nemo A,
     * reply number B gives false with a circle and true without one.
     */
    private boolean isCurrentUserNemo(SimpleNemoInfo simpleNemoInfo){
        boolean flag = false;

        if(mCircleId > 0){
            // Judge whether the current user's nemo
            Iterator<UserDevice> iterator = nemosOfLoginUser.iterator();
            while(iterator.hasNext()){
                UserDevice userDevice = iterator.next();
                if(userDevice.getNemoNumber().equals(simpleNemoInfo.getNemoNumber())){
                    flag = true;
                    break;
                }
            }

            if(flag){
                if(nemoCircle.getNemo().getNemoNumber().equals(simpleNemoInfo.getNemoNumber())){
                    return true;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }else{
            if(nemosOfLoginUser != null){
                Iterator<UserDevice> iterator = nemosOfLoginUser.iterator();
                while(iterator.hasNext()){
                    UserDevice userDevice = iterator.next();
                    if(userDevice.getNemoNumber().equals(simpleNemoInfo.getNemoNumber())){
                        flag = true;
                        break;
                    }
                }
            }
            return flag;
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Only what 4111 is handled. The loading dialog is hidden before any branch, so every
        // reply path clears it.
        if (4111 == msg.what) {
            hideDialog();
            if (msg.arg1 == 200) {
                if (msg.obj instanceof Integer) {
                    ToastUtils.show(R.string.bind_nemo_succeed);
                    goMainActivity();
                } else if (msg.obj instanceof SimpleNemoInfo) {
                    SimpleNemoInfo simpleNemoInfo = (SimpleNemoInfo) msg.obj;
                    boolean isExist = !canAddNemo(simpleNemoInfo);
                    simpleNemoInfo.setExistInMyNemoCircle(isExist);

                    boolean isPrivacy = isCurrentUserNemo(simpleNemoInfo);

                    if(isExist){
                        UserDevice userDevice = null;
                        // Local lookup of the existing device, by device id inside circle
                        // mCircleId or else by number among the user's devices.
                        if(mCircleId > 0){
                            userDevice = queryNemoByDeviceIdFromLoacl(simpleNemoInfo);
                        }else{
                            userDevice = queryNemoByNemoNumberFromLoacl(simpleNemoInfo.getNemoNumber());
                        }
                        goNemoOperation(userDevice,isPrivacy);
                    }else{
                        goOperationDetail(simpleNemoInfo, isPrivacy);
                    }
                } else {
                    // Any other object is treated as a device list. The loop keeps the latest bind
                    // time. Because the comparison is strict, ties keep the earlier entry: bind
                    // times 10, 30, 30 select the second.
                    List<UserDevice> userDevices = (List<UserDevice>) msg.obj;

                    if (userDevices != null && userDevices.size() > 0) {
                        UserDevice userDevice = userDevices.get(0);
                        for (UserDevice tempUserDevice : userDevices) {
                            if (userDevice.getBindTime() < tempUserDevice.getBindTime()) {
                                userDevice = tempUserDevice;
                            }
                        }

                        final UserDevice selectedUserDevice = userDevice;

                        // Yes retries with the chosen device id and No retries with 0. Both clear
                        // the check flag, so the next reply is not a device list prompt again for
                        // the same check.
                        NemoPromptDialog.showPromptDialog(getFragmentManager(), new NemoPromptDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClicked() {
                                addNemo(selectedUserDevice.getId(), false);
                            }
                        }, new NemoPromptDialog.ButtonClickListener() {
                            @Override
                            public void onButtonClicked() {
                                addNemo(0, false);
                            }
                        }, getString(R.string.dialog_alert_title),
                                getString(R.string.prompt_device_virtualnemo_exist, userDevice.getDisplayName()),
                                R.string.yes, R.string.no);

                    } else {
                        // A null or empty list needs no choice, so the bind is retried at once
                        // without a virtual device.
                        addNemo(0, false);
                    }
                }
            } else if (msg.arg1 == 400) {
                // An arg1 of 400 carries a RestMessage whose error code picks the message. Codes
                // 4105 and 4108 use a Sure button instead of Re-enter. Unlisted codes fall back to
                // the generic error.
                RestMessage restMessage = (RestMessage) msg.obj;
                switch (restMessage.getErrorCode()) {
                    case 2037:
                        popupAlert(R.string.bind_nemo_error_2037);
                        break;
                    case 2038:
                        popupAlert(R.string.bind_nemo_error_2038);
                        break;
                    case 4105:
                        NemoPromptDialog.showPromptDialog(getFragmentManager(), null, null, getResources().getString(R.string.dialog_alert_title),
                                getString(R.string.bind_nemo_error_4105), R.string.sure, -1);
                        break;
                    case 4108:
                        NemoPromptDialog.showPromptDialog(getFragmentManager(), null, null, getString(R.string.dialog_alert_title),
                                getString(R.string.officenemo_connect_homenemo_forbidden), R.string.sure, 0);
                        break;
                    case 8001:
                        popupAlert(R.string.query_nemo_by_number_error_8001);
                        break;
                    case 8002:
                        popupAlert(R.string.query_nemo_by_number_error_8002);
                        break;
                    default:
                        popupAlert(R.string.query_nemo_by_number_error_unknown);
                }
                showProgress(false);
            } else {
                popupAlert(R.string.query_nemo_by_number_error_unknown);
                showProgress(false);
            }
        }
    }

}
