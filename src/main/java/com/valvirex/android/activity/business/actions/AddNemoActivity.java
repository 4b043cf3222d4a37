/*
 * Screen for binding a Nemo by its number or id: the typed value is sent to the service through
 * addOrBindNemoByCode, first as a check and then, depending on the reply, as an actual bind.
 * Replies arrive in onMessage with what 4111: an Integer goes to the main screen, a found Nemo
 * opens NemoDetailActivity marked with whether it is already in one of the user's circles, and a
 * device list leads to a yes/no prompt before binding. Request type, circle id and requester id
 * come from intent extras; canAddNemo uses the first two and goNemoDetail forwards the first and
 * the last.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.NemoDetailActivity;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.Notification;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.RequestNemoUtils;
import com.valvirex.android.view.dialog.NemoPromptDialog;
import com.valvirex.android.view.dialog.PicturePromptDialogInterface;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.net.manager.ConferenceUrlManager;

import java.util.List;

/**
 * 添加Nemo Activity
 * 
 * 
 */
public class AddNemoActivity extends BaseMobileActivity implements PicturePromptDialogInterface {
    private EditText textNemoNumber;
    private RelativeLayout searchBtn;
    private Animation operatingAnim;
    /**
     * Compared with the DEVICEID and USERID types in canAddNemo and forwarded to
     * NemoDetailActivity.
     */
    private String mRequestType;
    private String mCodeType;
    private long mRequesterId;
    private long mCircleId;
    /**
     * Trimmed input of the last attempt; the service calls and the circle lookups all match
     * against this value.
     */
    private String nemoNumber;
    private UserDevice mUserDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_nemo_new);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        mRequesterId = getIntent().getLongExtra("m_requester_id", 0);
        mRequestType = getIntent().getStringExtra("m_request_type");
        mCircleId = getIntent().getLongExtra("m_circle_id", 0);
        mCodeType = getIntent().getStringExtra("m_code_type");
        mUserDevice = getIntent().getParcelableExtra("m_nemo_device");

        textNemoNumber = (EditText) findViewById(R.id.text_search_nemo_number);

        searchBtn = (RelativeLayout) findViewById(R.id.search_phone_button);
        searchBtn.setOnClickListener(v -> {
            attemptAddNemo();
        });

        // Case-insensitive check; any other code type, or none, keeps the layout's default hint.
        if (mCodeType != null && mCodeType.equalsIgnoreCase("nemoid")) {
            // 是nemoid类型, 就加以区分
            textNemoNumber.setHint(R.string.bind_nemo_enter_nemo_id);
        }
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        findViewById(R.id.layout_whatis_nemo).setOnClickListener(v -> {
            String strUrl = ConferenceUrlManager.getInstance().getWhatIsNemoUrl();
            Intent intent = new Intent(AddNemoActivity.this, WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", strUrl);
            startActivity(intent);
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.bind_nemo);
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Only true has an effect: it hides the soft keyboard before a service call.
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

    private void attemptAddNemo() {

        // Trimming means input of only spaces counts as empty, which focuses the field and shows
        // an alert without calling the service.
        nemoNumber = textNemoNumber.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;
        int resId = 0;

        // Check for a valid nemo number.
        if (TextUtils.isEmpty(nemoNumber)) {
            focusView = textNemoNumber;
            resId = R.string.error_invalid_nemo_id;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt add and focus the first
            // form field with an error.
            if (focusView != null) {
                focusView.requestFocus();
            }
            popupAlert(resId);
            return;
        } else {
            // The check request is sent before the loading dialog appears; the dialog is hidden
            // once a 4111 message arrives.
            checkVirtualNemo();
            popupDialog(R.string.loading);

        }
    }

    private void checkVirtualNemo() {
        // Device id 0 with check true is the first step; the follow-up calls made from onMessage
        // pass check false.
        addNemo(0, true);
    }

    /**
     * 判断当前是否可以添加NEMO
     */
    private boolean canAddNemo(SimpleNemoInfo nemo) {
        /*
         * 如果搜索到的Nemo在本地所有的nemoCircle中不存在，则可以添加
         */
        NemoCircle nemoCircle = isExistInLocalNemoCircle();
        // Returns false when the number belongs to a local circle and the request is USERID. For
        // DEVICEID it loads the target circle by mCircleId and returns false when that circle
        // already lists a device with this number, or when the local circle holding the number is
        // the target circle itself. A number in no local circle, a null target circle, a remote
        // failure or any other request type returns true.
        if (nemoCircle != null) {
            if (mRequestType.equals(Notification.NemoRequestType.DEVICEID.getType())) {
                try {
                    NemoCircle circle = getAIDLService().queryNemoCircleById(mCircleId);
                    if (circle == null) {
                        return true;
                    }

                    boolean isEquals = false;
                    for (DeviceNemoCircle deviceNemoCircle : circle.getNemos()) {
                        if (deviceNemoCircle.getDevice().getNemoNumber().equals(nemoNumber)) {
                            isEquals = true;
                            break;
                        }
                    }
                    if (isEquals) {
                        return false;
                    } else {
                        if (nemoCircle.getNemo().getNemoNumber().equals(nemoNumber) && circle.getId() == nemoCircle.getId()) {// 不能加自己
                            return false;
                        }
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
     * 判断当前NEMO是否已经存在
     */
    private NemoCircle isExistInLocalNemoCircle() {
        try {
            // Returns the first circle whose own Nemo has the searched number, or null when none
            // matches or the call fails.
            List<NemoCircle> nemoCircles = getAIDLService().listCircles();
            for (NemoCircle nemoC : nemoCircles) {
                if (nemoC.getNemo().getNemoNumber().equals(nemoNumber)) {
                    return nemoC;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void addNemo(long deviceId, boolean check) {
        showProgress(true);
        // The phone's serial number is sent with every add or bind request.
        String serialNumber = CommonUtils.getSerialNumber(this);
        try {
            getAIDLService().addOrBindNemoByCode(nemoNumber, deviceId, serialNumber, check);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDispear() {

    }

    @Override
    public void onGoAway() {

    }

    private void popupAlert(final int resTextId) {
        NemoPromptDialog.newInstance(this.getSupportFragmentManager(), null, null,
                getResources().getString(R.string.dialog_alert_title), getString(resTextId),
                R.string.button_text_reenter, -1);
    }

    private void goNemoDetail(SimpleNemoInfo nemo) {
        Intent intent = new Intent(this, NemoDetailActivity.class);
        intent.putExtra("m_nemo", (Parcelable) nemo);
        intent.putExtra("m_requester_id", mRequesterId);
        intent.putExtra("m_request_type", mRequestType);
        startActivity(intent);
    }

    @Override
    public void onMessage(Message msg) {
        if (4111 == msg.what) {
            hideDialog();
            // arg1 carries the status: 200 is handled by the type of obj, 400 by the error code of
            // a RestMessage, anything else shows the unknown-error alert.
            if (msg.arg1 == 200) {
                if (msg.obj instanceof Integer) {
                    ToastUtil.show(this, R.string.bind_nemo_succeed);
                    goMainActivity();
                } else if (msg.obj instanceof SimpleNemoInfo) {
                    SimpleNemoInfo nemo = (SimpleNemoInfo) msg.obj;
                    // canAddNemo answers whether the Nemo can be added, so its result is negated
                    // to mark it as already in a circle.
                    nemo.setExistInMyNemoCircle(!canAddNemo(nemo));
                    goNemoDetail(nemo);
                } else {
                    // Any other 200 payload is treated as a device list. The device with the
                    // largest bind time is offered, e.g. bind times 100, 300, 200 pick the one
                    // with 300, and on a tie the earlier entry stays. Yes binds with that device's
                    // id, no binds with id 0; a null or empty list binds with id 0 without asking.
                    List<UserDevice> devices = (List<UserDevice>) msg.obj;
                    if (null != devices && devices.size() > 0) {
                        UserDevice lastDevice = devices.get(0);
                        for (UserDevice device : devices) {
                            if (lastDevice.getBindTime() < device.getBindTime()) {
                                lastDevice = device;
                            }
                        }
                        // The lambdas can only capture an effectively final variable, and
                        // lastDevice is reassigned in the loop, so a final copy is made.
                        UserDevice finalDevice = lastDevice;
                        NemoPromptDialog.newInstance(this.getSupportFragmentManager(),
                                () -> addNemo(finalDevice.getId(), false),
                                () -> addNemo(0, false),
                                getString(R.string.dialog_alert_title),
                                getString(R.string.prompt_device_virtualnemo_exist, lastDevice.getDisplayName()),
                                R.string.yes, R.string.no);
                    } else {
                        addNemo(0, false);
                    }
                }

            } else if (msg.arg1 == 400) {
                RestMessage message = (RestMessage) msg.obj;
                switch (message.getErrorCode()) {
                    case 8001:
                        popupAlert(R.string.query_nemo_by_number_error_8001);
                        break;
                    case 8002:
                        popupAlert(R.string.query_nemo_by_number_error_8002);
                        break;
                    case 2037:
                        popupAlert(R.string.bind_nemo_error_2037);
                        break;
                    case 2038:
                        popupAlert(R.string.bind_nemo_error_2038);
                        break;
                    case 4105:
                        popupAlert(R.string.bind_nemo_error_4105);
                        break;
                    case 4108:
                        // Code 4108 shows a separate cross-world dialog instead of the plain
                        // alert; any code not listed falls to the unknown-error alert.
                        RequestNemoUtils.alertDialogForCrossWorld(this, this.getSupportFragmentManager(),
                                getString(R.string.scan_error_4108));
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
}
