/*
 * Lets the user pick enterprise contacts and returns the picks to the caller as a list of
 * AddMoreDataModel under SELECTED_CONTACT_RESULT. The full contact list arrives from the remote
 * service in onServiceConnected and is kept in contacts, which the search, the group-result merge
 * and the keyword watcher all read. selectedContact starts from any list passed in the launching
 * intent, grows and shrinks through the fragment's select and unselect callbacks and the group
 * result, and each change refreshes the count label. Typing filters and ranks the contacts and
 * hands the result to the fragment, and an empty box or the Done key shows the full list again.
 */
package com.valvirex.android.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseActivity;
import com.valvirex.android.activity.call.addmore.AddMoreContactCallbacks;
import com.valvirex.android.activity.call.addmore.EnterpriseContactFragment;
import com.valvirex.android.data.EnterpriseContact;
import com.valvirex.android.db.po.EnterpriseContactType;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择企业联系人
 */
public class SelectEnterpriseContactActivity extends BaseActivity implements EnterpriseContactFragment.ActivityResultListener,
        EnterpriseContactFragment.ContactChangeListener, AddMoreContactCallbacks.ContactSelectionListener{
    private View complete;
    private EnterpriseContactFragment ecf;
    /**
     * Current picks, matched later by dial number or device id; it is the list returned on
     * completion.
     */
    private ArrayList<AddMoreDataModel> selectedContact = new ArrayList<AddMoreDataModel>();
    private TextView selectedCount;
    private EditText keyWord;
    private TextView enterpriseName;
    public static final String SELECT_MAIL_CONTACT ="select_mail_contact";
    public static final String SELECTED_CONTACT_RESULT="selected_contact_result";
    private final static String TAG =  SelectEnterpriseContactActivity.class.getSimpleName();
    private IServiceAidl mProxy;
    /**
     * Full list from the service; stays null until onServiceConnected runs, and the search, reset
     * and group-merge paths read it.
     */
    private ArrayList<EnterpriseContact> contacts;
    /**
     * Request code the fragment reports back through onResult when a group's members were picked.
     */
    public static final int REQUEST_GROUP_CONTACT_CODE = 99;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_enterprise_contact);
        complete = findViewById(R.id.complete);
        selectedCount = (TextView) findViewById(R.id.selected_count);
        keyWord = (EditText) findViewById(R.id.text_search_keyword);
        enterpriseName = (TextView) findViewById(R.id.ent_name);
        ecf = new EnterpriseContactFragment();
        keyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box restores the whole list instead of running a search that would
                // match nothing.
                if (s.toString().equals("")){
                    ecf.appendEnterpriseContacts(contacts);
                }else{
                    searchContact(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}

        });
        keyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done restores the full list even while a keyword is still typed; returning true
                // consumes every editor action, not only Done.
                if (actionId ==EditorInfo.IME_ACTION_DONE){
                    L.i(TAG, "on edit end");
                    ecf.appendEnterpriseContacts(contacts);
                }
                return true;
            }
        });
        findViewById(R.id.back).setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        complete.setOnClickListener(v -> {
            Intent i = new Intent();
            i.putParcelableArrayListExtra(SELECTED_CONTACT_RESULT, selectedContact);
            setResult(Activity.RESULT_OK, i);
            finish();
        });
        // A caller can pass an earlier selection under the same key used for the result, so
        // reopening the picker keeps previous picks and shows their count.
        if (getIntent().hasExtra(SELECTED_CONTACT_RESULT) && getIntent().getParcelableArrayListExtra(SELECTED_CONTACT_RESULT) != null && getIntent().getParcelableArrayListExtra(SELECTED_CONTACT_RESULT).size() > 0){
            L.i(TAG, "selecton.size : " + getIntent().getParcelableArrayListExtra(SELECTED_CONTACT_RESULT).size());
            selectedContact.addAll(getIntent().getParcelableArrayListExtra(SELECTED_CONTACT_RESULT));
            selectedCount.setText(String.valueOf(selectedContact.size()));
        }
        ecf.setResultListener(this);
        ecf.setContactSelectionListener(this);
        // commitAllowingStateLoss lets the fragment be added even if the state was already saved,
        // instead of throwing IllegalStateException.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_content, ecf).commitAllowingStateLoss();
    }

    /**
     * Returns the live list itself, so callers see later changes and can change it.
     */
    public synchronized ArrayList<AddMoreDataModel> getSelectedContacts() {
        return selectedContact;
    }

    @Override
    protected void onServiceConnected(IServiceAidl remoteService) {
        super.onServiceConnected(remoteService);
        mProxy = remoteService ;
        try {
            // The enterprise name is shown wrapped in parentheses; if the remote call fails, the
            // label is left as it was.
            enterpriseName.setText("("+mProxy.getEnterpriseName()+")");
        } catch (RemoteException e1) {
            ThrowableExtension.printStackTrace(e1);
            L.i(TAG, "get enterprise name failed");
        }
        // Starts as an empty list so that a failed fetch leaves contacts empty rather than null.
        ArrayList<EnterpriseContact> data = new ArrayList<>();
        try {
            data = (ArrayList<EnterpriseContact>) mProxy.getEnterpriseContacts();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        contacts = data;
        ecf.setEnterpriseContacts(data);
    }

    @Override
    public void selectContact(AddMoreDataModel nemo) {
        L.i(TAG, "select.getDeviceId : " + nemo.getDeviceId() + ", dialNum : " + nemo.getDialNumber());
        selectedContact.add(nemo);
        selectedCount.setText(String.valueOf(selectedContact.size()));
    }

    @Override
    public void onResult(int reqID, int resultCode, Intent extras) {
        L.i(TAG, "on select result");
        // Only a successful group pick is merged; cancelled or other requests are ignored.
        if (reqID == REQUEST_GROUP_CONTACT_CODE && resultCode == Activity.RESULT_OK){
            ArrayList<AddMoreDataModel> selected = extras.getParcelableArrayListExtra(SELECTED_CONTACT_RESULT);
            ArrayList<AddMoreDataModel>   result = new ArrayList<AddMoreDataModel>();
            for (AddMoreDataModel model : selected){
                // Each returned model is matched to a non-group contact by number (the nemo number
                // or the user phone), and only if that contact is not yet checked. Checking it at
                // once means a second model with the same number cannot be added again through
                // that contact.
                for (EnterpriseContact c : contacts){
                    if (c.isEnterpriseContactGroup()){
                        continue;
                    }else{
                        String s = c.isEnterpriseContactNemo() ? c.getNemo().getNumber() : c.getUser().getPhone();
                        if (s.equals(model.getDialNumber()) && !c.isChecked()){
                            result.add(model);
                            c.setChecked(true);
                        }
                    }
                }
            }
            L.i(TAG, "add group contact size: " + result.size());
            selectedContact.addAll(result);
            selectedCount.setText(String.valueOf(selectedContact.size()));
            // The adapter is refreshed because contacts' checked flags changed outside the
            // fragment.
            ecf.refreshAdapter();
        }
    }

    @Override
    public void unSelectContact(AddMoreDataModel nemo) {
        L.i(TAG, "unSelect.getDeviceId : " + nemo.getDeviceId() + ", dialNum : " + nemo.getDialNumber());
        for (AddMoreDataModel model : selectedContact){
            // A model matches on a non-empty dial number or a positive device id, so an entry with
            // an empty number and id 0 never matches. Only the first match is removed, and the
            // break stops the loop right after removing, before the ArrayList iterator would throw
            // ConcurrentModificationException.
            if ((!TextUtils.isEmpty(model.getDialNumber()) && model.getDialNumber().equals(nemo.getDialNumber())) || (model.getDeviceId() > 0 && model.getDeviceId() == nemo.getDeviceId())){// 号码和id去做反选
                selectedContact.remove(model);
                break;
            }
        }
        selectedCount.setText(String.valueOf(selectedContact.size()));
    }

    private void searchContact(String keyword){
        // Spaces are removed first, so "Ab c" searches for "Abc"; a keyword of only spaces leaves
        // the displayed list unchanged.
        String realKeyword = keyword.replaceAll(" ", "");
        if (!realKeyword.isEmpty()) {
            ArrayList<EnterpriseContact> result = new ArrayList<>();
            List<EnterpriseContact> matchedNameExactly = new ArrayList<>();
            List<EnterpriseContact> matchedInitLetterExactly = new ArrayList<>();
            List<EnterpriseContact> matchedNameOfKeywordAtStart = new ArrayList<>();
            List<EnterpriseContact> matchedPinYinOfKeywordAtStart = new ArrayList<>();
            List<EnterpriseContact> matchedNameOfKeyword = new ArrayList<>();
            List<EnterpriseContact> matchedPinYinOfKeyword = new ArrayList<>();
            List<EnterpriseContact> matchDialNumber = new ArrayList<>();
            List<EnterpriseContact> matchPhone = new ArrayList<>();
            List<EnterpriseContact> matchFirstLetters = new ArrayList<>();
            // The else-if chain puts each contact in at most one bucket, its best kind of match,
            // so the result has no duplicates. Name checks are case-sensitive; name-code and
            // first-letter checks lower-case both sides.
            for (EnterpriseContact ec : contacts) {
                if (ec.getWrappedName().equals(realKeyword)) {
                    matchedNameExactly.add(ec);
                } else if (ec.getWrappedNameCode().toLowerCase().equals(realKeyword.toLowerCase())) {
                    matchedInitLetterExactly.add(ec);
                } else if (ec.getWrappedName().startsWith(realKeyword)) {
                    matchedNameOfKeywordAtStart.add(ec);
                } else if (ec.getWrappedNameCode().toLowerCase().startsWith(realKeyword.toLowerCase())) {
                    matchedPinYinOfKeywordAtStart.add(ec);
                } else if (ec.getWrappedName().contains(realKeyword)) {
                    matchedNameOfKeyword.add(ec);
                } else if (ec.getWrappedNameCode().toLowerCase().contains(realKeyword.toLowerCase())) {
                    matchedPinYinOfKeyword.add(ec);
                } else if (ec.isEnterpriseContactNemo() && ec.getNemo().getNumber().contains(realKeyword)) {
                    matchDialNumber.add(ec);
                }else if (ec.isEnterpriseContactUser() && ec.getUser().getPhone().contains(realKeyword)) {
                    matchPhone.add(ec);
                }else if (ec.getWrappedNameCodeFirstLetters().toLowerCase().contains(realKeyword.toLowerCase())) {
                    matchFirstLetters.add(ec);
                }
            }
            // Buckets are joined from strongest to weakest: exact name, exact name code, name
            // prefix, code prefix, name contains, code contains, nemo number, user phone, then
            // first letters.
            result.addAll(matchedNameExactly);
            result.addAll(matchedInitLetterExactly);
            result.addAll(matchedNameOfKeywordAtStart);
            result.addAll(matchedPinYinOfKeywordAtStart);
            result.addAll(matchedNameOfKeyword);
            result.addAll(matchedPinYinOfKeyword);
            result.addAll(matchDialNumber);
            result.addAll(matchPhone);
            result.addAll(matchFirstLetters);
            // Contacts whose phone or nemo number equals a picked dial number are marked checked
            // so the filtered view shows earlier picks; flags are only set here, never cleared.
            for (EnterpriseContact contact : result){
                for (AddMoreDataModel model : selectedContact){
                    if (contact.getType() == EnterpriseContactType.CONTACT_USER && contact.getUser().getPhone().equals(model.getDialNumber())){
                        contact.setChecked(true);
                    }else if (contact.getType() == EnterpriseContactType.CONTACT_NEMO && contact.getNemo().getNumber().equals(model.getDialNumber())){
                        contact.setChecked(true);
                    }
                }
            }
            ecf.appendEnterpriseContacts(result);
        }
    }
}
