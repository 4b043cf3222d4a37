/*
 * Looks up a user by phone number for a circle and opens the matching follow-up screen. The phone
 * field offers contact suggestions, and search() sends the cleaned number to the AIDL service. The
 * reply arrives later through onMessage, which opens OperationDetailActivity for a found user or
 * SearchNotFoundActivity for two specific errors. mCircleId comes from the launching intent, while
 * nemoCircle and mLoginUser are loaded in onViewAndServiceReady. searchPhoneNumber is written by
 * search() and read back by onMessage, so a reply is always matched against the most recent search
 * text.
 */
package com.valvirex.dragoon.activity.business.actions;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.utils.StringDefaults;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.RestMessage;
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
import api.IServiceAidl;

import java.util.Iterator;
import java.util.List;

public class AddFriendFromPlusActivity extends BaseMobileActivity{

    public static final String M_REQUEST_TYPE = "m_requestType";
    public static final String M_CIRCLE_ID="m_circleId";
    public static final String M_NEMO_DEVICE="m_nemoDevice";

    private long mCircleId;
    private Button searchBtn;
    private UserProfile mLoginUser;

    private int mRequestType;
    private NemoCircle nemoCircle;

    AutoCompleteTextView textPhoneNumber;
    PhoneContactAdapter mAdapter;
    List<UserPhoneContactModel> mList;

    private String searchPhoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, which is why these calls
        // come ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_frend_from_plus);


        textPhoneNumber = (AutoCompleteTextView) findViewById(R.id.text_search_phone);

        searchBtn = (Button) findViewById(R.id.search_phone_button);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                search();
            }
        });

        // Defaults to 0 when the extra is absent; the same id is used for the circle lookup and
        // passed on to the next screen.
        mCircleId = getIntent().getLongExtra(M_CIRCLE_ID, 0);
        // Reads the shared contact list on a worker thread, then attaches the adapter on the UI
        // thread because views may only be touched there. If the list is null, the field simply
        // shows no suggestions.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mList = PhoneContactUtil.userPhoneContact;
                AddFriendFromPlusActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mList != null) {
                            mAdapter = new PhoneContactAdapter(AddFriendFromPlusActivity.this, mList);
                            textPhoneNumber.setAdapter(mAdapter);
                        }
                    }
                });
            }
        }).start();

        // With a threshold of 1, suggestions appear after a single typed character.
        textPhoneNumber.setThreshold(1);
        textPhoneNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // mAdapter is set here, because items can only be clicked once the adapter has
                // been attached in the runnable above.
                UserPhoneContactModel contactModel=mAdapter.getContact(position);
                if (contactModel!=null){
                    textPhoneNumber.setText(contactModel.getPhone());
                    // Moves the cursor to the end of the inserted number before searching it
                    // straight away.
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

        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl aidlService) {
        // On failure mLoginUser stays null, and onMessage then never treats a result as the
        // logged-in user.
        try {
            mLoginUser = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            //do nothing
        }

        try {
            // On failure nemoCircle stays null. Null-safe extras then carry no device, and
            // exitsInCurrentCircle returns false.
            nemoCircle = getAIDLService().queryNemoCircleById(mCircleId);
        } catch (RemoteException e) {
            //do nothing
        }

    }

    /**
     * isLoginUser opens the detail screen in read-only mode. mRequestType is whatever onMessage
     * set for this result.
     */
    private void goContactOperation(UserProfile contactUser,boolean isLoginUser) {
        Intent intent = new Intent(this, OperationDetailActivity.class);

        intent.putExtra("m_user", contactUser);
        intent.putExtra("m_requestType", mRequestType);
        intent.putExtra("m_requestNemo", nemoCircle == null ? null : nemoCircle.getNemo());
        intent.putExtra("m_circleId", mCircleId);
        intent.putExtra("m_mode_read_only", isLoginUser);

        startActivity(intent);
    }

    /**
     * Spaces are stripped, so "138 0013 8000" is searched as "13800138000". Empty input only shows
     * an alert. Otherwise a loading dialog is shown, which is hidden here if the remote call
     * throws, or in onMessage when the reply comes.
     */
    final void search() {
        searchPhoneNumber=textPhoneNumber.getText().toString();
        searchPhoneNumber=searchPhoneNumber.replace(" ","");


        if (StringDefaults.isEmpty(searchPhoneNumber)) {
            popupAlert(R.string.input_text_empty);
        } else {
            popupDialog(R.string.loading);
            try {
                getAIDLService().queryUserByPhone(searchPhoneNumber);
            } catch (RemoteException e) {
                hideDialog();
            }
        }
    }

    /**
     * Linear scan that matches by user id, skipping entries that have no user. It returns false
     * when the circle has not been loaded.
     */
    private boolean exitsInCurrentCircle(UserProfile user) {
        boolean isExits = false;
        if (nemoCircle != null) {
            List<UserNemoCircle> userNemoCircles = nemoCircle.getUsers();
            for (UserNemoCircle userNemoCircle : userNemoCircles) {

                if (userNemoCircle.getUser() == null) {
                    continue;
                }

                if (userNemoCircle.getUser().getId() == user
                        .getId()) {
                    isExits = true;
                    break;
                }
            }
        }
        return isExits;
    }

    @Override
    public void onMessage(Message message) {

        switch (message.what) {
            // This is the only message code handled; every other code is ignored.
            case 4064:

                if (message.obj instanceof UserProfile) {

                    UserProfile user = (UserProfile) message.obj;

                    // States 0 and 8 give request type 3, and state 4 gives 5 or 1 depending on
                    // circle membership. Any other state leaves mRequestType at its previous
                    // value, which starts at 0.
                    if (user.getState() == 0||user.getState()==8) {
                        mRequestType = 3;
                    } else if (user.getState() == 4) {
                        // request type depends on whether the user is already in this circle
                        if (exitsInCurrentCircle(user)) {
                            mRequestType = 5;
                        } else {
                            mRequestType = 1;
                        }
                    }

                    // For example, if the found user's id equals the logged-in user's id, the
                    // detail screen opens read-only.
                    boolean isLoginUser=false;
                    if (mLoginUser != null && user.getId()==mLoginUser.getId()){
                        isLoginUser=true;
                    }
                    goContactOperation(user,isLoginUser);

                } else if (message.obj instanceof RestMessage) {

                    RestMessage restMessage = (RestMessage) message.obj;
                    // For error 2070, the not-found screen also gets a name from the first contact
                    // whose phone exactly equals the space-stripped search number. A contact
                    // stored with spaces will not match.
                    if (restMessage !=null&&restMessage.getErrorCode()== 2070){
                        Intent intent = new Intent(this, SearchNotFoundActivity.class);
                        if (mList != null) {
                            for (UserPhoneContactModel info : mList) {
                                if (info.getPhone().equals(searchPhoneNumber)) {
                                    intent.putExtra("m_name", info.getName());
                                    break;
                                }
                            }
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("m_phone", searchPhoneNumber);
                        intent.putExtra("m_device", nemoCircle == null ? null : nemoCircle.getNemo());
                        this.startActivity(intent);
                    }else if (restMessage !=null&& message.arg1==404&&restMessage
                            .getErrorCode()== 2039){
                        Intent intent = new Intent(this, SearchNotFoundActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("m_phone", searchPhoneNumber);
                        intent.putExtra("m_in_diffent_world",true);
                        intent.putExtra("m_device", nemoCircle == null ? null : nemoCircle.getNemo());
                        this.startActivity(intent);
                    }
                } else if (message.obj instanceof Exception) {
                    // An exception is only logged; the user sees just the loading dialog closing.
                    L.e("failure with exception, unknown.", (Exception) message.obj);
                }
                // Runs for every reply with this code, whatever its outcome, closing the dialog
                // opened in search().
                hideDialog();

                break;

            default:
                break;
        }
    }

    /**
     * Shows a prompt with a re-enter button and the given message under the standard alert title.
     */
    private void popupAlert(int messageId) {
        NemoPromptDialog.showPromptDialog(getFragmentManager(), null, null,
                getResources().getString(R.string.dialog_alert_title),
                getString(messageId), R.string.button_text_reenter, -1);
    }

}
