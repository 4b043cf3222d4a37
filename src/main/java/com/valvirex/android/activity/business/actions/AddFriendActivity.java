/*
 * Searches for a user by phone number, with auto-complete suggestions from the phone's contacts.
 * search strips spaces from the input and asks the bound service to look up the user. The reply
 * comes back as message 4064 in onMessage. A found user gets a request type from their state and
 * circle membership and is opened in OperationDetailActivity. Error codes 2070 and 2039 open
 * SearchNotFoundActivity instead. onViewAndServiceReady loads the login user and the circle that
 * onMessage needs, and both stay null until the service is ready.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.Toolbar;

import api.IServiceAidl;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.OperationDetailActivity;
import com.valvirex.android.adapter.PhoneContactAutoCompleteAdapter;
import com.valvirex.android.business.po.UserPhoneContactModel;
import com.valvirex.android.business.utils.ContactUtils;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.jalrovik.base.xyapp.data.RestMessage;
import com.jalrovik.base.xyapp.dialog.PromptDialogFragment;

import java.util.List;

public class AddFriendActivity extends BaseMobileActivity {
    /**
     * Intent extra keys; M_REQUEST_TYPE and M_CIRCLE_ID are also passed on to
     * OperationDetailActivity.
     */
    public static final String M_NEMO_DEVICE = "m_nemoDevice";

    public static final String M_REQUEST_TYPE = "m_requestType";

    public static final String M_CIRCLE_ID = "m_circleId";
    /**
     * request type define
     * <p/>
     * Definition of the status of the request type
     */
    public static final int REQUEST_TYPE_CALL = 1;

    /**
     * Definition of the status of the request type
     */
    public static final int REQUEST_TYPE_NEMO_OPT = 2;

    private AutoCompleteTextView textPhoneNumber;

    private UserProfile mLoginUser;

    private int mRequestType;

    private UserDevice mNemoDevice;

    /**
     * Read from the intent, and 0 when the extra is absent.
     */
    private long mCircleId;

    /**
     * Null until onViewAndServiceReady loads it; while it is null, exitsInCurrentCircle returns
     * false.
     */
    private NemoCircle nemoCircle;

    /**
     * The input with spaces removed, as sent in the last search, reused by the not-found screens
     * and the contact-name lookup.
     */
    private String searchPhoneNumber;

    /**
     * 本地联系人
     * <p/>
     * 本地联系人存储结构
     */
    List<UserPhoneContactModel> mList;

    /**
     * 自动补招适配器
     */
    private PhoneContactAutoCompleteAdapter mAdapter;

    /**
     * Check whether the user is a member of the current circle.
     *
     * @param user The user to look for.
     * @return The query result.
     */
    private boolean exitsInCurrentCircle(UserProfile user) {
        if (nemoCircle == null) {
            return false;
        }
        boolean exist = false;

        /**
         * Query through all members of the circle.
         */
        for (UserNemoCircle member : nemoCircle.getUsers()) {
            // Members without a user are skipped, and a match is found by user id.
            if (member.getUser() != null && member.getUser().getId() == user.getId()) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    private void goContactOperation(UserProfile user, boolean invalidUser) {
        Intent intent = new Intent(this, OperationDetailActivity.class);
        // The last extra marks the screen read-only when the found user is the login user.
        intent.putExtra("m_user", (Parcelable) user);
        intent.putExtra(M_REQUEST_TYPE, mRequestType);
        intent.putExtra("m_requestNemo", (Parcelable) mNemoDevice);
        intent.putExtra(M_CIRCLE_ID, mCircleId);
        intent.putExtra("m_mode_read_only", invalidUser);
        startActivity(intent);
        // This screen closes, so going back from the detail screen skips it.
        finish();
    }

    private void popupAlert(int messageId) {
        PromptDialogFragment.show(getSupportFragmentManager(),
                null,
                null,
                getResources().getString(R.string.dialog_alert_title),
                getString(messageId),
                R.string.button_text_reenter, -1);
    }

    private void search() {
        // Only spaces are removed; for example "123 456" becomes "123456" and "123-456" stays as
        // it is.
        searchPhoneNumber = textPhoneNumber.getText().toString().replace(" ",
                "");
        if (TextUtils.isEmpty(searchPhoneNumber)) {
            popupAlert(R.string.input_text_empty);
        } else {
            // The loading dialog stays open until onMessage handles reply 4064; it is closed here
            // only when the remote call throws.
            popupDialog(R.string.loading);
            try {
                getAIDLService().queryUser(searchPhoneNumber);
            } catch (RemoteException e) {
                hideDialog();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_frend);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        textPhoneNumber = findViewById(R.id.text_search_phone);
        textPhoneNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int i, KeyEvent keyEvent) {
                // Only the key-down of Enter starts a search, and it consumes the event, so one
                // press sends one query.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                    return true;
                }
                return false;
            }
        });

        mCircleId = getIntent().getLongExtra(M_CIRCLE_ID, 0);
        mNemoDevice = getIntent().getParcelableExtra(M_NEMO_DEVICE);
        // load the phone contacts in the background for the auto-complete list
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the list already held in ContactUtils, then sets the adapter on the UI
                // thread. If the list is null, there are no suggestions.
                mList = ContactUtils.userPhoneContact;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (mList != null) {
                            mAdapter = new PhoneContactAutoCompleteAdapter(AddFriendActivity.this, mList);
                            textPhoneNumber.setAdapter(mAdapter);
                        }
                    }
                });
            }
        }).start();
        // Suggestions appear after one typed character.
        textPhoneNumber.setThreshold(1);
        textPhoneNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An item can be picked only once the adapter is set, so mAdapter is not null
                // here.
                UserPhoneContactModel model = mAdapter.getItem(position);
                if (model != null) {
                    textPhoneNumber.setText(model.getPhone());
                    textPhoneNumber.setSelection(textPhoneNumber.getText().length());
                    search();
                }
            }
        });
        textPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        // result of the user search
        if (4064 == msg.what) {
            if (msg.obj instanceof UserProfile) {
                UserProfile user = (UserProfile) msg.obj;
                // State 0 or 8 gives type 3; state 4 gives 5 for a circle member and 1 otherwise.
                // Any other state keeps the previous type, which starts at 0.
                if (user.getState() == 0 || user.getState() == 8) {
                    mRequestType = 3;
                } else if (user.getState() == 4) {
                    if (exitsInCurrentCircle(user)) {
                        // already a member of the current circle
                        mRequestType = 5;
                    } else {
                        mRequestType = 1;
                    }
                }

                // The second argument is true only when the found user has the login user's id.
                goContactOperation(user, mLoginUser != null && user.getId() == mLoginUser.getId());

            } else if (msg.obj instanceof RestMessage) {

                RestMessage restMessage = (RestMessage) msg.obj;
                if (restMessage != null
                        && restMessage.getErrorCode() == 2070) {
                    Intent intent = new Intent(AddFriendActivity.this, SearchNotFoundActivity.class);
                    if (mList != null) {
                        for (UserPhoneContactModel userPhoneContactModel : mList) {
                            // A contact's phone must equal the space-stripped search text exactly
                            // for its name to be passed on.
                            if (userPhoneContactModel.getPhone().equals(searchPhoneNumber)) {
                                intent.putExtra("m_name", userPhoneContactModel.getName());
                                break;
                            }
                        }
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("m_phone", searchPhoneNumber);
                    intent.putExtra("m_device", (Parcelable) mNemoDevice);
                    startActivity(intent);
                } else if (restMessage != null && msg.arg1 == 404 && restMessage.getErrorCode() == 2039) {
                    Intent intent = new Intent(AddFriendActivity.this, SearchNotFoundActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("m_phone", searchPhoneNumber);
                    intent.putExtra("m_in_diffent_world", true);
                    intent.putExtra("m_device", (Parcelable) mNemoDevice);
                    startActivity(intent);
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
            // Runs for every 4064 reply, including error codes that open no screen and show
            // nothing else.
            hideDialog();
        }

    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        // The two lookups sit in separate try blocks, so a failure in the first still lets the
        // circle load.
        try {
            this.mLoginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e("aidl getLoginUser error");
        }
        try {
            this.nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
        } catch (RemoteException e) {
            L.e("aidl queryNemoCircleById error,mCircleId is " + mCircleId);
        }
    }

}
