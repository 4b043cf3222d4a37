/*
 * Screen where the user types or picks a phone number and looks up that user for the circle whose
 * id arrives under M_CIRCLE_ID. Once the service is ready it caches the logged-in user and the
 * circle. search() sends the query, and the reply handled in onMessage either picks a request type
 * and opens OperationDetailActivity, or opens SearchNotFoundActivity for two error codes. The
 * loading dialog shown by search() is hidden after a message with what 4064 is handled, or right
 * away when the query call throws.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.utils.ByteEncoder;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.OperationDetailActivity;
import com.valvirex.android.adapter.PhoneContactAutoCompleteAdapter;
import com.valvirex.android.business.po.UserPhoneContactModel;
import com.valvirex.android.business.utils.ContactUtils;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.view.dialog.NemoPromptDialog;
import api.IServiceAidl;

import java.util.List;

/**
 * 使用"+"按钮添加朋友
 * 
 */
public class AddFriendFromPlusActivity extends BaseMobileActivity {
    /**
     * Phone field with suggestions from the phone contacts; picking a suggestion fills it and
     * searches at once.
     */
    private AutoCompleteTextView textPhoneNumber;
    /**
     * Number of the last search with spaces removed; onMessage reuses it for the not-found screens
     * and the contact-name lookup, so it must be set before the reply is handled.
     */
    private String searchPhoneNumber;
    private Button searchBtn;
    private List<UserPhoneContactModel> mList;
    private PhoneContactAutoCompleteAdapter mAdapter;
    private NemoCircle nemoCircle;
    /**
     * Circle id from the intent, 0 when the caller gives none; used to load nemoCircle and
     * forwarded to the detail screen.
     */
    private long mCircleId;
    /**
     * Set in onMessage from the found user's state just before goContactOperation reads it.
     */
    private int mRequestType;
    private UserProfile mLoginUser;

    public static final String M_CIRCLE_ID = "m_circleId";
    public static final String M_NEMO_DEVICE = "m_nemoDevice";

    public static final String M_REQUEST_TYPE = "m_requestType";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView install the
        // content; requesting them afterwards throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_frend_from_plus);
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        textPhoneNumber = (AutoCompleteTextView) findViewById(R.id.text_search_phone);
        searchBtn = (Button) findViewById(R.id.search_phone_button);
        searchBtn.setOnClickListener(v -> {
            search();
        });
        mCircleId = getIntent().getLongExtra(M_CIRCLE_ID, 0);
        // The contact list is read on a worker thread and the adapter is built back on the UI
        // thread; when the list is null no adapter is set and no suggestions appear.
        new Thread(()->{
            mList = ContactUtils.userPhoneContact;
            runOnUiThread(()->{
                if (mList != null) {
                    mAdapter = new PhoneContactAutoCompleteAdapter(AddFriendFromPlusActivity.this, mList);
                    textPhoneNumber.setAdapter(mAdapter);
                }
            });
        }).start();

        // Suggestions start after one typed character.
        textPhoneNumber.setThreshold(1);
        textPhoneNumber.setOnItemClickListener((arg0, arg1, arg2, arg3) -> {
            // The adapter item at the clicked position gives the number, which is copied in, the
            // cursor moved to its end, and the search run without pressing the button.
            UserPhoneContactModel model = mAdapter.getItem(arg2);
            if (model != null) {
                textPhoneNumber.setText(model.getPhone());
                textPhoneNumber.setSelection(textPhoneNumber.getText().length());
                search();
            }

        });

        textPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        findViewById(R.id.action_back).setOnClickListener(view -> finish());
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl remoteService) {
        try {
            // Each lookup has its own try so a failure of the first still lets the circle load; a
            // failed lookup leaves its field null, which later code treats as no logged-in user or
            // no circle.
            mLoginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e("failure to get login user.", e);
        }

        try {
            nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
        } catch (RemoteException e) {
            L.e("failure to query nemo circle.", e);
        }
    }

    /**
     * Passes the found user, the current request type, the circle's nemo (null when the circle did
     * not load), the circle id and the read-only flag.
     */
    private void goContactOperation(UserProfile user, boolean readOnly) {
        Intent intent = new Intent(AddFriendFromPlusActivity.this, OperationDetailActivity.class);
        intent.putExtra("m_user", (Parcelable) user);
        intent.putExtra("m_requestType", mRequestType);
        intent.putExtra("m_requestNemo", (Parcelable) (nemoCircle == null ? null : nemoCircle.getNemo()));
        intent.putExtra("m_circleId", mCircleId);
        intent.putExtra("m_mode_read_only", readOnly);
        startActivity(intent);
    }

    private void search() {
        // Spaces are stripped, so "12 34" is searched as "1234"; empty input shows an alert
        // instead of querying.
        searchPhoneNumber = textPhoneNumber.getText().toString().replace(" ", "");
        if (ByteEncoder.isEmpty(searchPhoneNumber)) {
            popupAlert(R.string.input_text_empty);
        } else {
            popupDialog(R.string.loading);
            try {
                getAIDLService().queryUser(searchPhoneNumber);
            } catch (RemoteException e) {
                L.e("failure to query user.", e);
                // The query call failed, so the loading dialog is hidden here instead of in
                // onMessage.
                hideDialog();
            }
        }
    }

    /**
     * True only when the circle is loaded and one of its members has the same id as profile;
     * members with a null user are skipped.
     */
    private boolean exitsInCurrentCircle(UserProfile profile) {
        if (nemoCircle == null)
            return false;
        for (UserNemoCircle u : nemoCircle.getUsers()) {
            if (u.getUser() != null && u.getUser().getId() == profile.getId())
                return true;
        }
        return false;
    }

    @Override
    public void onMessage(Message msg) {
        // Only messages with what 4064 are handled; whatever the payload, the loading dialog is
        // hidden at the end.
        if (4064 == msg.what) {
            if (msg.obj instanceof UserProfile) {
                UserProfile obj = (UserProfile) msg.obj;
                // State 0 or 8 gives request type 3; state 4 gives 5 if the user is already in
                // this circle and 1 otherwise; any other state leaves mRequestType at its previous
                // value. Read-only is true when the found user is the logged-in user.
                if (obj.getState() == 0 || obj.getState() == 8) {
                    mRequestType = 3;
                } else if (obj.getState() == 4) {

                    if (exitsInCurrentCircle(obj)) {
                        mRequestType = 5;
                    } else {
                        mRequestType = 1;
                    }
                }
                goContactOperation(obj, mLoginUser != null && obj.getId() == mLoginUser.getId());
            } else if (msg.obj instanceof RestMessage) {
                RestMessage message = (RestMessage) msg.obj;
                // Error code 2070 opens the not-found screen with the searched number, plus the
                // name of the first contact whose phone equals that number exactly.
                if (message != null && message.getErrorCode() == 2070) {
                    // 展示搜索不到此人提示
                    Intent intent = new Intent(this, SearchNotFoundActivity.class);

                    // 通讯录中查找，没找到就不需要传递联系人名字
                    if (mList != null) {
                        for (UserPhoneContactModel model : mList) {
                            if (model.getPhone().equals(searchPhoneNumber)) {
                                intent.putExtra("m_name", model.getName());
                                break;
                            }
                        }
                    }
                    // FLAG_ACTIVITY_SINGLE_TOP keeps a repeated search from stacking a second copy
                    // of that screen when it is already on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("m_phone", searchPhoneNumber);
                    intent.putExtra("m_device", (Parcelable) (nemoCircle == null ? null : nemoCircle.getNemo()));
                    startActivity(intent);
                } else if (message != null && msg.arg1 == 404 && 2039 == message.getErrorCode()) {
                    Intent intent = new Intent(this, SearchNotFoundActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("m_phone", searchPhoneNumber);
                    intent.putExtra("m_in_diffent_world", true);
                    intent.putExtra("m_device", (Parcelable) (nemoCircle == null ? null : nemoCircle.getNemo()));
                    startActivity(intent);
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }

            hideDialog();
        }

    }

    /**
     * Alert with the fixed title, the given message and a reenter button.
     */
    private void popupAlert(final int resTextId) {
        NemoPromptDialog.newInstance(this.getSupportFragmentManager(), null, null,
                getResources().getString(R.string.dialog_alert_title), getString(resTextId),
                R.string.button_text_reenter, -1);
    }

}
