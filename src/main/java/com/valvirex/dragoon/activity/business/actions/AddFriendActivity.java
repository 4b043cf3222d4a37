/*
 * Looks up a user by phone number, offering phone contacts as suggestions, and opens either a
 * detail screen or a not-found screen. Typing a number and pressing ENTER, or picking a
 * suggestion, calls search(), which strips spaces, shows a loading dialog and sends queryUser over
 * the AIDL service. The reply arrives in onMessage with what 4064, carrying a UserProfile, a
 * RestMessage or an Exception. For a profile, the request type is chosen from the user's state and
 * membership in the circle loaded in onViewAndServiceReady, then OperationDetailActivity replaces
 * this screen. searchPhoneNumber, set by search, is read again when the reply comes in to fill the
 * not-found screen.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.utils.StringDefaults;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import api.IServiceAidl;

import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.adapter.PhoneContactAdapter;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.OperationDetailActivity;
import com.valvirex.android.business.po.UserPhoneContactModel;
import com.valvirex.dragoon.business.utils.PhoneContactUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class AddFriendActivity extends BaseMobileActivity {
    /**
     * Key for forwarding mRequestType to OperationDetailActivity.
     */
    public static final String M_REQUEST_TYPE = "m_requestType";

    /**
     * Key for the parcelable UserDevice read in onCreate; it is forwarded under other keys to the
     * next screens.
     */
    public static final String M_NEMO_DEVICE = "m_nemoDevice";

    /**
     * Key for the circle id, read with a default of 0 and used both for the circle lookup and the
     * detail screen.
     */
    public static final String M_CIRCLE_ID = "m_circleId";

    /**
     * Holds the same value 1 that onMessage assigns to a state-4 user outside the circle.
     */
    public static final int REQUEST_TYPE_CALL = 1;

    public static final int REQUEST_TYPE_NEMO_OPT = 2;

    AutoCompleteTextView textPhoneNumber;

    /**
     * The last searched number with spaces removed; onMessage matches it against contacts and
     * passes it to the not-found screen.
     */
    private String searchPhoneNumber;

    /**
     * Chosen per reply in onMessage; it starts at 0 and keeps its previous value when the user's
     * state is not 0, 4 or 8.
     */
    private int mRequestType;

    private long mCircleId;

    private UserDevice mNemoDevice;

    private UserProfile mLoginUser;

    /**
     * Loaded once the service is ready; while null, the membership check returns false.
     */
    private NemoCircle nemoCircle;

    PhoneContactAdapter mAdapter;

    /**
     * Assigned on a background thread, then read on the UI thread for the adapter and for name
     * matching.
     */
    List<UserPhoneContactModel> mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_frend);

        textPhoneNumber = (AutoCompleteTextView) findViewById(R.id.text_search_phone);

        textPhoneNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the ENTER key-down starts a search; returning true marks that event as
                // handled.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                    result = true;
                }
                return result;
            }
        });

        mCircleId = getIntent().getLongExtra(M_CIRCLE_ID, 0);
        mNemoDevice = getIntent().getParcelableExtra(M_NEMO_DEVICE);

        // Reads the shared contact list off the UI thread, then builds the adapter on the UI
        // thread because views may only be touched there; a null list leaves the field without
        // suggestions.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mList = PhoneContactUtil.userPhoneContact;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            mAdapter = new PhoneContactAdapter(AddFriendActivity.this, mList);
                            textPhoneNumber.setAdapter(mAdapter);
                        }
                    }
                });
            }
        }).start();

        // With a threshold of 1, suggestions appear after the first character.
        textPhoneNumber.setThreshold(1);

        textPhoneNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // The adapter exists here because suggestions can only be shown after setAdapter
                // ran.
                UserPhoneContactModel user = mAdapter.getContact(i);
                if (user != null) {
                    textPhoneNumber.setText(user.getPhone());
                    // Moves the cursor to the end of the inserted number before searching.
                    textPhoneNumber.setSelection(textPhoneNumber.getText().length());
                    search();

                }
            }
        });

        textPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        // Each lookup has its own try, so a failed login-user call does not skip loading the
        // circle; a failure leaves that field null.
        try {
            mLoginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e("aidl getLoginUser error");
        }
        try {
            nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
        } catch (RemoteException e) {
            L.e("aidl queryNemoCircleById error,mCircleId is " + mCircleId);
        }
    }

    private void goContactOperation(UserProfile user, boolean readonly) {
        Intent intent = new Intent(this, OperationDetailActivity.class);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("m_user", (Parcelable) user);
        intent.putExtra(M_REQUEST_TYPE, mRequestType);
        intent.putExtra("m_requestNemo", (Parcelable) mNemoDevice);
        intent.putExtra(M_CIRCLE_ID, mCircleId);
        // True when the found user is the logged-in user, so the detail screen opens read-only.
        intent.putExtra("m_mode_read_only", readonly);
        startActivity(intent);
        // Finishing removes this screen, so going back from the detail screen does not return
        // here.
        finish();
    }

    final void search() {
        // For example "123 456 7890" becomes "1234567890"; only spaces are removed.
        searchPhoneNumber = textPhoneNumber.getText().toString().replace(" ", "");
        if (!StringDefaults.isEmpty(searchPhoneNumber)) {
            popupDialog(R.string.loading);
            try {
                // The answer comes later through onMessage, which hides the dialog; on
                // RemoteException no answer will come, so it is hidden here.
                getAIDLService().queryUser(searchPhoneNumber);
            } catch (RemoteException e) {
                hideDialog();
            }
        } else {
            popupAlert(R.string.input_text_empty);
        }
    }

    /**
     * Entries with a null user are skipped, and the result is false whenever the circle is not
     * loaded.
     */
    private boolean exitsInCurrentCircle(UserProfile user) {
        if (nemoCircle != null) {
            for (UserNemoCircle userNemoCircle : nemoCircle.getUsers()) {
                if (userNemoCircle.getUser() != null && userNemoCircle.getUser().getId() == user.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onMessage(Message msg) {
        // Messages with any other what value are not handled here.
        if (4064 == msg.what) {
            if (msg.obj instanceof UserProfile) {
                UserProfile user = (UserProfile) msg.obj;
                // States 0 and 8 map to 3; state 4 maps to 5 inside the current circle and 1
                // outside; other states leave mRequestType as it was.
                if (user.getState() == 0 || user.getState() == 8) {
                    mRequestType = 3;
                } else if (user.getState() == 4) {
                    if (exitsInCurrentCircle(user)) {
                        mRequestType = 5;
                    } else {
                        mRequestType = 1;
                    }
                }
                // Read-only is chosen only when the login user is known and the ids match.
                goContactOperation(user, mLoginUser != null && user.getId() == mLoginUser.getId());
            } else if (msg.obj instanceof RestMessage) {
                RestMessage result = (RestMessage) msg.obj;
                // Error 2070 opens the not-found screen, adding a contact name when one matches
                // the searched number.
                if (result != null && result.getErrorCode() == 2070) {
                    Intent intent = new Intent(this, SearchNotFoundActivity.class);
                    if (mList != null) {
                        for (UserPhoneContactModel userPhoneContactModel : mList) {
                            // The first contact whose stored phone equals the searched number
                            // exactly supplies m_name.
                            if (userPhoneContactModel.getPhone().equals(searchPhoneNumber)) {
                                intent.putExtra("m_name", userPhoneContactModel.getName());
                                break;
                            }
                        }
                    }

                    // SINGLE_TOP reuses a not-found screen already at the top instead of stacking
                    // another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("m_phone", searchPhoneNumber);
                    intent.putExtra("m_device", (Parcelable) mNemoDevice);
                    startActivity(intent);
                } else if (result != null && msg.arg1 == 404 && result.getErrorCode() == 2039) {
                    Intent intent = new Intent(this, SearchNotFoundActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("m_phone", searchPhoneNumber);
                    intent.putExtra("m_in_diffent_world", true);
                    intent.putExtra("m_device", (Parcelable) mNemoDevice);
                    startActivity(intent);
                }
            } else if (msg.obj instanceof Exception) {
                L.e("failure with exception, unknown.", (Exception) msg.obj);
            }
            // The loading dialog is hidden for every kind of reply under this message id.
            hideDialog();
        }
    }

    private void popupAlert(int id) {
        // Shows a prompt with the alert title, the message for the given string id and a re-enter
        // button.
        NemoPromptDialog.showPromptDialog(getFragmentManager(), null, null,
                getResources().getString(R.string.dialog_alert_title), getString(id), R.string.button_text_reenter, -1);
    }
}
