/*
 * Lets the user pick enterprise contacts from a list shown in an EnterpriseContactFragment, and
 * returns the picks to the caller as a parcelable list. Once the service connects, the enterprise
 * name and the full contact list are fetched over the proxy and handed to the fragment. Typing in
 * the search box either restores the full list (empty text) or shows a ranked search result. The
 * fragment reports checks and unchecks through selectContact and unSelectContact, which keep
 * selectedContact and the count label in step, and onResult merges picks returned for
 * REQUEST_GROUP_CONTACT_CODE.
 */
package com.valvirex.dragoon.activity.business;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valvirex.dragoon.R;
import com.valvirex.dragoon.activity.base.BaseServiceActivity;
import com.valvirex.dragoon.activity.call.addmore.EnterpriseContactFragment;
import com.valvirex.dragoon.db.po.EnterpriseContactType;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.valvirex.dragoon.rest.api.data.EnterpriseContact;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;

public class SelectEnterpriseContactActivity extends BaseServiceActivity implements
        EnterpriseContactFragment.OnContactSelectListener,
        EnterpriseContactFragment.OnContactSelectionChangeListener {

    private static final String TAG = SelectEnterpriseContactActivity.class.getSimpleName();

    /**
     * Request code that onResult checks before merging a returned list of picks.
     */
    public static final int REQUEST_GROUP_CONTACT_CODE = 99;
    /**
     * Extra key for the returned pick list; SelectGroupContactActivity also uses it for its own
     * result, so both screens share one key.
     */
    public static final String SELECTED_CONTACT_RESULT = "selected_contact_result";

    public static final String SELECT_MAIL_CONTACT = "select_mail_contact";
    private TextView enterpriseName;

    private EditText keyWord;

    /**
     * Full list from the service; it stays null until onServiceConnected runs, which is why
     * searchContact tests for null.
     */
    private ArrayList<EnterpriseContact> contacts;
    private EnterpriseContactFragment ecf = new EnterpriseContactFragment();
    private IServiceAidl mProxy;
    private View complete;
    private TextView cancel;
    private TextView selectedCount;

    /**
     * The picks returned on Complete; entries are matched by dial number when removed.
     */
    private ArrayList<AddMoreDataModel> selectedContact = new ArrayList<AddMoreDataModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView adds content, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_enterprise_contact);
        this.complete = findViewById(R.id.complete);
        this.cancel = (TextView) findViewById(R.id.cancel);
        this.selectedCount = (TextView) findViewById(R.id.selected_count);
        this.keyWord = (EditText) findViewById(R.id.text_search_keyword);
        this.enterpriseName = (TextView) findViewById(R.id.ent_name);
        this.keyWord.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                String keyWord = arg0.toString();
                // Empty text restores the full list, because searchContact does nothing for an
                // empty string; text of only spaces also becomes empty there, so the previous list
                // stays shown.
                if (keyWord.equals("")) {
                    ecf.showContacts(contacts);
                } else {
                    searchContact(arg0.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        this.keyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the keyboard resets the view to the full list whatever the keyword is;
                // returning true consumes every editor action, not just Done.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    L.i(TAG, "on edit end");
                    ecf.showContacts(contacts);
                }
                return true;
            }
        });
        this.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        this.complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.putParcelableArrayListExtra(SELECTED_CONTACT_RESULT, selectedContact);
                setResult(RESULT_OK, i);
                finish();
            }
        });

        ecf.setOnContactSelectionChangeListener(SelectEnterpriseContactActivity.this);
        ecf.setOnContactSelectListener(SelectEnterpriseContactActivity.this);
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved.
        getFragmentManager().beginTransaction().add(R.id.frame_content, ecf)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onServiceConnected(IServiceAidl proxy) {
        super.onServiceConnected(proxy);

        this.mProxy = proxy;

        try {
            this.enterpriseName.setText(mProxy.getEnterpriseName());
        } catch (RemoteException e) {
            e.printStackTrace();
            L.i(TAG, "get enterprise name failed");
        }

        ArrayList<EnterpriseContact> contacts = new ArrayList<EnterpriseContact>();
        try {
            // The cast requires the list the service returns to be an ArrayList.
            contacts = (ArrayList<EnterpriseContact>) mProxy.getEnterpriseContacts();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        this.contacts = contacts;
        ecf.setContacts(contacts);
    }

    @Override
    public void selectContact(AddMoreDataModel contact) {
        this.selectedContact.add(contact);
        this.selectedCount.setText(String.valueOf(selectedContact.size()));
    }

    @Override
    public void onResult(int requestCode, int result, Intent data) {
        L.i(TAG, "on select result");
        // get return contact.
        if (requestCode == REQUEST_GROUP_CONTACT_CODE && result == RESULT_OK) {
            ArrayList<AddMoreDataModel> gc = (ArrayList<AddMoreDataModel>) data
                    .getParcelableArrayListExtra(SELECTED_CONTACT_RESULT);
            List<AddMoreDataModel> addContact = new ArrayList<AddMoreDataModel>();
            // For each returned pick, every non-group contact whose number (nemo number or user
            // phone) equals its dial number and is not yet checked adds the pick once and becomes
            // checked. Example: if a contact with number 100 is already checked, a returned pick
            // with dial number 100 is not added again; if two unchecked contacts share 100, the
            // pick is added twice.
            for (AddMoreDataModel groupContact : gc) {
                for (EnterpriseContact contact : contacts) {
                    if (!contact.isEnterpriseContactGroup()) {
                        String contactNumber = contact.isEnterpriseContactNemo() ? contact
                                .getNemo().getNumber()
                                : contact.getUser().getPhone();
                        if (contactNumber.equals(groupContact.getDialNumber())
                                && !contact.isChecked()) {
                            addContact.add(groupContact);
                            contact.setChecked(true);
                        }
                    }
                }
            }
            L.i(TAG, "add group contact size: " + addContact.size());
            this.selectedContact.addAll(addContact);
            this.selectedCount.setText(String.valueOf(selectedContact.size()));
            // Contacts were marked checked above, so the fragment must redraw its check boxes.
            ecf.updateCheckState();
        }
    }

    @Override
    public void unSelectContact(AddMoreDataModel contact) {
        // Removes only the first entry with the same dial number; the break also stops the loop
        // from continuing over a list it just changed, which would throw
        // ConcurrentModificationException.
        for (AddMoreDataModel c : this.selectedContact) {
            if (c.getDialNumber().equals(contact.getDialNumber())) {
                this.selectedContact.remove(c);
                break;
            }
        }
        this.selectedCount.setText(String.valueOf(selectedContact.size()));
    }


    /**
     * Builds a ranked result in nine tiers: name exact, code exact, name prefix, code prefix, name
     * contains, code contains, nemo number, user phone, and first letters. The else-if chain puts
     * each contact into its first matching tier only, so none appears twice. Name tests are
     * case-sensitive, while code and first-letter tests ignore case. Example: a contact whose name
     * starts with the keyword comes before one that only contains it.
     */
    private void searchContact(String searchString) {
        // Spaces are dropped, so typing "1 2 3" matches a number containing "123".
        searchString = searchString.replaceAll(" ", "");
        if (!searchString.isEmpty() && contacts != null) {
            ArrayList<EnterpriseContact> searchResult = new ArrayList<EnterpriseContact>();

            List<EnterpriseContact> codeExact = new ArrayList<EnterpriseContact>();
            List<EnterpriseContact> nameExact = new ArrayList<EnterpriseContact>();
            List<EnterpriseContact> codePrefix = new ArrayList<EnterpriseContact>();
            List<EnterpriseContact> namePrefix = new ArrayList<EnterpriseContact>();
            List<EnterpriseContact> codeContain = new ArrayList<EnterpriseContact>();
            List<EnterpriseContact> nameContain = new ArrayList<EnterpriseContact>();
            List<EnterpriseContact> nemoNumber = new ArrayList<EnterpriseContact>();
            List<EnterpriseContact> userNumber = new ArrayList<EnterpriseContact>();
            List<EnterpriseContact> firstLetters = new ArrayList<EnterpriseContact>();

            for (EnterpriseContact contact : contacts) {
                if (contact.getWrappedName().equals(searchString)) {
                    nameExact.add(contact);
                } else if (contact.getWrappedNameCode().toLowerCase()
                        .equals(searchString.toLowerCase())) {
                    codeExact.add(contact);
                } else if (contact.getWrappedName().startsWith(searchString)) {
                    namePrefix.add(contact);
                } else if (contact.getWrappedNameCode().toLowerCase()
                        .startsWith(searchString.toLowerCase())) {
                    codePrefix.add(contact);
                } else if (contact.getWrappedName().contains(searchString)) {
                    nameContain.add(contact);
                } else if (contact.getWrappedNameCode().toLowerCase()
                        .contains(searchString.toLowerCase())) {
                    codeContain.add(contact);
                }
                else if (contact.isEnterpriseContactNemo() && contact.getNemo().getNumber().contains(searchString)) {
                    nemoNumber.add(contact);
                }
                else if (contact.isEnterpriseContactUser() && contact.getUser().getPhone().contains(searchString)) {
                    userNumber.add(contact);
                }
                else if (contact.getWrappedNameCodeFirstLetters().toLowerCase()
                                .contains(searchString.toLowerCase())) {
                    firstLetters.add(contact);
                }
            }

            searchResult.addAll(nameExact);
            searchResult.addAll(codeExact);
            searchResult.addAll(namePrefix);
            searchResult.addAll(codePrefix);
            searchResult.addAll(nameContain);
            searchResult.addAll(codeContain);
            searchResult.addAll(nemoNumber);
            searchResult.addAll(userNumber);
            searchResult.addAll(firstLetters);

            // Re-marks result entries whose user phone or nemo number equals a selected dial
            // number; this only ever sets the flag to true and never clears it.
            for (EnterpriseContact contact : searchResult) {
                for (AddMoreDataModel model : this.selectedContact) {
                    if (contact.getType() == EnterpriseContactType.CONTACT_USER) {
                        if (contact.getUser().getPhone().equals(model.getDialNumber())) {
                            contact.setChecked(true);
                        }
                    } else if (contact.getType() == EnterpriseContactType.CONTACT_NEMO) {
                        if (contact.getNemo().getNumber().equals(model.getDialNumber())) {
                            contact.setChecked(true);
                        }
                    }
                }
            }

            // An empty result shows an empty list rather than the full one.
            ecf.showContacts(searchResult);
        }
    }

}
