/*
 * Lets the user build a list of call participants in a token input, starting from selections
 * passed in the intent and ending by returning them to the caller. Dial-number and device picks
 * live in selection and email addresses in emailSelection. The tokens in searchView mirror both
 * lists, and the token listener callbacks keep them in step. A newly typed token is checked
 * through searchDevice: a match becomes an AddMoreDataModel, an address that passes checkEmail
 * becomes an email selection, and anything else is removed with a toast. The enterprise contact
 * picker round-trips selection through onActivityResult, and the complete button returns both
 * lists with RESULT_OK.
 */
package com.valvirex.android.activity.business;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.utils.ByteEncoder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.api.ApiManager;
import com.valvirex.android.business.multiCompleteTextView.Contact;
import com.valvirex.android.business.multiCompleteTextView.ContactsCompletionView;
import com.valvirex.android.data.EnterpriseContact;
import com.valvirex.android.db.po.EnterpriseContactType;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.valvirex.android.rx.ApiSubscriber;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.call.RemoteUri;
import com.jalrovik.base.utils.JsonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tokenautocomplete.TokenCompleteTextView;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.net.manager.ConferenceUrlManager;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.HttpException;

/**
 * The activity is registered as its own token listener, so every token add and remove in
 * searchView, including the ones this class makes, calls back into onTokenAdded and
 * onTokenRemoved.
 */
public class SelectContactActivity extends BaseMobileActivity implements
        TokenCompleteTextView.TokenListener<Contact> {
    /**
     * Debounced hint update: onTextChanged cancels any pending message and posts it again 100 ms
     * later, so a burst of typing triggers a single check.
     */
    private static final int MSG_UPDATE_TEXT_VIEW_HINT = 1000;

    /**
     * Receives the searchDevice outcome: true with the parsed info on a match, false with null
     * info on an exception or HTTP error.
     */
    private interface CheckNumberCallback {
        void onResult(boolean valid, SearchDeviceInfo info);
    }

    /**
     * Intent extra key for the screen title. The value also picks the live layout when it equals
     * live_select_contact_title.
     */
    public static final String TILE = "title";

    private static final String TAG = SelectContactActivity.class.getSimpleName();

    /**
     * Request code for the enterprise contact picker, checked in onActivityResult.
     */
    public static final int SELECT_CONTACT_CODE = 100;

    /**
     * Target of the JSON round trip in checkNumber: the response object is written to JSON and
     * read back into this class.
     */
    public class SearchDeviceInfo {

        private String id;

        /**
         * Compared against DeviceType values: CONFNO results are not reported as matches, and
         * Bruce types take their device id from the typed number.
         */
        private int type;

        private String deviceSN;

        private String displayName;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getDeviceSN() {
            return deviceSN;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDeviceSN(String deviceSN) {
            this.deviceSN = deviceSN;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    ContactsCompletionView searchView;

    /**
     * Chosen number or device contacts, returned under selected_contact_result. Non-mail tokens in
     * searchView correspond to entries here.
     */
    ArrayList<AddMoreDataModel> selection = new ArrayList<AddMoreDataModel>();

    /**
     * Chosen email addresses, returned under select_mail_contact and matched to tokens whose
     * mail-selection flag is set.
     */
    ArrayList<String> emailSelection = new ArrayList<String>();

    /**
     * Enterprise contacts converted once the service is ready, with the logged-in user left out.
     */
    List<AddMoreDataModel> datas = new ArrayList<>();
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_UPDATE_TEXT_VIEW_HINT:
                    // The hint view exists only in some layouts; without it there is nothing to
                    // update.
                    if (findViewById(R.id.search_view_hint) == null) {
                        return;
                    }
                    List<Contact> contacts = searchView.getObjects();
                    // The hint shows only when there is exactly one token, its name equals the
                    // lowercased "me" string, and the text length is exactly 3. Any other token
                    // count, name or length hides it.
                    if (contacts != null && contacts.size() == 1 && getString(R.string.me)
                            .toLowerCase().equals(contacts.get(0).getName())
                            && searchView.getText().length() == 3) {
                        findViewById(R.id.search_view_hint).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.search_view_hint).setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before super.onCreate and setContentView,
        // because a window feature cannot be requested once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<AddMoreDataModel> select =  intent.getParcelableArrayListExtra("selected_contact_result");

        ArrayList<String> selectEmail = intent.getStringArrayListExtra("select_mail_contact");
        String title = intent.getStringExtra(TILE);

        // The title decides the layout: the live title gets its own layout, and any other title,
        // or none, gets the default one.
        if (title != null && title.equals(getString(R.string.live_select_contact_title))) {
            setContentView(R.layout.layout_select_contacts_live);
        } else {
            setContentView(R.layout.layout_select_contacts);
        }
        searchView = (ContactsCompletionView) findViewById(R.id.search_view);
        searchView.setTokenListener(this);
        searchView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        if (null != title) {
            TextView textView = (TextView) findViewById(R.id.title);
            textView.setText(title);
        }
        // Preselected entries are copied into the lists and shown as tokens already marked
        // searched, so onTokenAdded skips the server check for them.
        if (select != null) {
            selection.addAll(select);
            for (AddMoreDataModel model : select) {
                Contact contact = new Contact(model.getDialNumber(),true);
                contact.setName(model.getDisplayName());
                contact.setSearched(true);
                contact.setId(model.getDeviceId());
                searchView.addObjectAsync(contact);
            }
        }
        if (selectEmail != null) {
            emailSelection.addAll(selectEmail);
            for (String selectedEmail : selectEmail) {
                Contact contact = new Contact(selectedEmail,true);
                contact.setSearched(true);
                contact.setMailSelection(true);
                searchView.addObjectAsync(contact);
            }
        }

        // The watcher is attached only when this layout has the hint view.
        if (findViewById(R.id.search_view_hint) != null) {
            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    handler.removeMessages(MSG_UPDATE_TEXT_VIEW_HINT);
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_TEXT_VIEW_HINT, 100);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        // The picker receives the current selection only when it is non-empty, and it returns its
        // full choice through onActivityResult.
        findViewById(R.id.select_enterprise_contact).setOnClickListener(v -> {
            Intent intent12 = new Intent(this, SelectEnterpriseContactActivity.class);
            if (selection != null && selection.size() > 0) {
                intent12.putParcelableArrayListExtra("selected_contact_result", selection);
            }
            startActivityForResult(intent12, SELECT_CONTACT_CODE);
        });
        // Returns both lists even when they are empty; the caller reads them under the same keys
        // this screen was given.
        findViewById(R.id.complete).setOnClickListener(v -> {
            Intent intent1 = new Intent();
            intent1.putParcelableArrayListExtra("selected_contact_result", selection);
            intent1.putStringArrayListExtra("select_mail_contact", emailSelection);
            L.i(TAG, "selection size: " + selection.size());
            L.i(TAG, "email selection size: " + emailSelection.size());
            setResult(RESULT_OK, intent1);
            finish();
        });
        findViewById(R.id.back).setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        super.onViewAndServiceReady(service);

        // Stays -1 when the service call fails.
        long userId = -1;
        try {
            userId = getAIDLService().getLoginUser().getId();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        ArrayList<EnterpriseContact> entContacts = new ArrayList<>();
        try {
            // On failure the empty list created above is kept, so the loops below do nothing.
            entContacts = (ArrayList<EnterpriseContact>) service.getEnterpriseContacts();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Removes enterprise user entries whose uId equals the logged-in user's id before the
        // conversion.
        for (int i = 0; i < entContacts.size(); i++) {
            if (entContacts.get(i).isEnterpriseContactUser()) {
                if (entContacts.get(i).getUser().getuId() == userId) {
                    entContacts.remove(i);
                }
            }
        }
        for (EnterpriseContact c : entContacts) {
            datas.add(contactConvert2AddMoreDataModel(c));
        }

    }

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard from the focused view's window before the activity goes away.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Syncs the tokens with the picker's result. Non-mail tokens whose number is not in the
        // result are removed, and 200 ms later each returned contact not already in selection by
        // device id is added to selection and shown as a searched token.
        if (requestCode == SELECT_CONTACT_CODE && resultCode == RESULT_OK) {
            L.i(TAG, "on select contact ok");
            final ArrayList<AddMoreDataModel> selectedContact = data.getParcelableArrayListExtra("selected_contact_result");
            for (final Contact contact : searchView.getObjects()) {
                // Email tokens are kept. Removing a number token goes through onTokenRemoved,
                // which is where the selection entries are dropped.
                if (!contact.isMailSelection() && isNotExist(contact, selectedContact)) {
                    searchView.removeObjectAsync(contact);
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (AddMoreDataModel user : selectedContact) {
                        // Duplicates by device id are skipped, so a contact already chosen by
                        // typing its number is not added a second time.
                        if (isNotRepeat(user, selection)) {
                            selection.add(user);
                            Contact contact = new Contact(user.getDialNumber(), true);
                            contact.setName(user.getDisplayName());
                            contact.setId(user.getDeviceId());
                            contact.setSearched(true);
                            searchView.addObjectAsync(contact);
                        }
                    }
                }
            }, 200);
        }
    }

    /** The view ignored a token (the library's duplicate/limit rules): the selection lists stay as they are. */
    @Override
    public void onTokenIgnored(Contact contact) {
    }

    /**
     * The flags decide what a removal means. A token removed only to be re-added with new details
     * clears usedToUpdateUi and leaves the lists alone. A valid, searched token loses its entry in
     * emailSelection or selection. Any other token touches neither list.
     */
    @Override
    public void onTokenRemoved(Contact contact) {
        L.i(TAG, "remove token " + contact.getNumber());
        if (contact.isUsedToUpdateUi()) {
            contact.setUsedToUpdateUi(false);
        } else if (contact.isValid() && contact.isSearched()) {
            if (contact.isMailSelection()) { // remove an email selection
                if (emailSelection.contains(contact.getNumber())) {
                    L.i(TAG, "remove mail selection: " + contact.getNumber());
                    emailSelection.remove(contact.getNumber());
                }
            } else {
                // Scans from the end and removes at most one entry. It matches by dial number when
                // the entry has one, and otherwise by device id against the token id. For example,
                // with entries A (dial 123) and B (no dial number, id 55), removing a token
                // numbered 123 drops only A.
                for (int i = selection.size() - 1; i >= 0; i--) {
                    if (selection.get(i).getDialNumber() != null) {
                        if (selection.get(i).getDialNumber().equals(contact.getNumber())) {
                            L.i(TAG, "remove token from selected list at index: " + i);
                            selection.remove(i);
                            break;
                        }
                    }else{
                        if (selection.get(i).getDeviceId() == contact.getId()) {
                            L.i(TAG, "remove token from selected list at index: " + i);
                            selection.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Header tokens and tokens already marked searched are ignored. Any other token is looked up
     * with checkNumber, and the result is handled on the main thread.
     */
    @Override
    public void onTokenAdded(final Contact contact) {
        L.i(TAG, "selection:" + JsonUtil.toJson(selection));
        if (contact.isHeader()) {
            L.i(TAG, "do nothing when add a header");
            return;
        }
        if (contact.isSearched()) {
            L.i(TAG, "token is searched");
            return;
        }
        L.i(TAG, "add token " + contact.getNumber());
        // Observable.just emits the result again on the main thread before the view and the lists
        // are touched.
        checkNumber(contact.getNumber(), (isValid, info) -> Observable.just(isValid).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) valid -> {
                    // Marked searched first, so the remove and re-add calls below, which call back
                    // into onTokenAdded, return early instead of checking again.
                    contact.setSearched(true);
                    if (!valid) {
                        // A failed lookup falls back to email. A new address is kept as a mail
                        // token and added to emailSelection. An address already in the list has
                        // its duplicate token removed, and setValid(false) makes onTokenRemoved
                        // leave the list unchanged.
                        if (checkEmail(contact.getNumber())) {
                            if (emailSelection.contains(contact.getNumber())) {
                                L.i(TAG, "email exist, remove it");
                                contact.setValid(false);
                                searchView.removeObjectAsync(contact);
                            } else {
                                L.i(TAG, "add an email selection");
                                contact.setMailSelection(true);
                                emailSelection.add(contact.getNumber());
                            }
                        } else {
                            // Neither a device nor an email: each token with the same number is
                            // marked invalid before it is removed, so onTokenRemoved leaves the
                            // lists alone, and a toast reports the invalid number.
                            L.e(TAG, "this is not an available number, number = "+contact.getNumber());
                            List<Contact> contactList = searchView.getObjects();
                            Contact removeContact = null;
                            for(Contact con:contactList){
                                if(con.getNumber()==null){
                                    continue;
                                }else{
                                    L.i(TAG,"contact number: "+con.getNumber()+" token number: " + contact.getNumber());
                                    if(con.getNumber().equals(contact.getNumber())){
                                        con.setValid(false);
                                        searchView.removeObjectAsync(con);
                                        removeContact = con;
                                    }
                                }
                            }
                            searchView.addObjectAsync(removeContact);
                            ToastUtil.show(this,getString(R.string.jalrovik_select_contact_invalidnumber),Toast.LENGTH_LONG);
                        }

                    } else { // contact number match
                        // A match is copied into an AddMoreDataModel. For Bruce-type devices the
                        // device id is parsed from the typed number.
                        AddMoreDataModel module = new AddMoreDataModel();
                        module.copyFromCallUrlInfoData(info);
                        if(DeviceType.isBruce(info.getType())){
                            module.setDeviceId(ByteEncoder.parseLong(contact.getNumber(), -1));
                        }
                        // A device already in selection makes this token a duplicate. It is marked
                        // invalid and removed, which leaves selection untouched.
                        for(AddMoreDataModel m : selection){
                            if(m.getDeviceId() == module.getDeviceId()){
                                contact.setValid(false);
                                searchView.removeObjectAsync(contact);
                                return;
                            }
                        }
                        L.i(TAG, "valid toke, id: " + info.getId());
                        // The token is refreshed by a remove followed by an add. usedToUpdateUi
                        // makes onTokenRemoved skip list changes for the removal, and searched
                        // makes onTokenAdded return for the re-add; only after that is the model
                        // added to selection.
                        contact.setId(Long.parseLong(info.getId()));
                        contact.setName(info.getDisplayName());
                        contact.setUsedToUpdateUi(true);
                        contact.setValid(valid);
                        searchView.removeObjectAsync(contact);
                        searchView.addObjectAsync(contact);
                        selection.add(module);
                    }
        })
        );
    }

    /**
     * Maps an enterprise contact to the selection model. Users become device type 1 with a
     * soft-device URI built from their uId. Nemo devices get 2, 3, 4 or 0 according to their type,
     * and a device id parsed from the number for Bruce devices or from the system id otherwise. A
     * null contact gives null, and other contact types get only the selected flag.
     */
    private AddMoreDataModel contactConvert2AddMoreDataModel(EnterpriseContact c) {
        if (c == null) {
            return null;
        }
        AddMoreDataModel model = new AddMoreDataModel();
        model.setSelected(true);

        if (c.getType() == EnterpriseContactType.CONTACT_USER) {
            model.setDeviceType(1);
            model.setRemoteUrl(RemoteUri
                    .generateUri(String.valueOf(c.getUser().getuId()), DeviceType.SOFT));
            model.setDialNumber(c.getUser().getPhone());
            model.setDeviceId(c.getUser().getuId());
            model.setDisplayName(c.getWrappedName());
            model.setPictureUrl(c.getUser().getPic());
            model.setOriginDeviceType(DeviceType.PEOPLE.getValue());
        } else if (c.getType() == EnterpriseContactType.CONTACT_NEMO) {
            model.setRemoteUrl(c.getNemo().getCallUri());
            if (DeviceType.isH323(c.getNemo().getType())) {
                model.setDeviceType(2);
                model.setOriginDeviceType(DeviceType.H323.getValue());
            } else if (DeviceType.isBruce(c.getNemo().getType())) {
                model.setDeviceType(3);
                model.setOriginDeviceType(DeviceType.BRUCE.getValue());
            } else if (DeviceType.isTVBox(c.getNemo().getType())) {
                model.setDeviceType(4);
                model.setOriginDeviceType(DeviceType.TVBOX.getValue());
            } else {
                model.setDeviceType(0);
                model.setOriginDeviceType(DeviceType.HARD.getValue());
            }
            model.setDialNumber(c.getNemo().getNumber());
            model.setDeviceId(ByteEncoder.parseLong(DeviceType.isBruce(c.getNemo().getType()) ?
                    c.getNemo().getNumber() : c.getNemo().getSystemId(), -1));
            model.setDisplayName(c.getWrappedName());
            model.setPictureUrl(c.getNemo().getAvatar());
        }
        return model;

    }

    /**
     * Formats the number with ConferenceUrlManager, searches on the io scheduler and reports on
     * the main thread. Exceptions and HTTP errors report false with null info. A successful
     * response reports true unless its type is CONFNO, and a response that is unsuccessful or has
     * type CONFNO makes no callback.
     */
    private void checkNumber(String deviceNumber, CheckNumberCallback callback) {
        ConferenceUrlManager urlManager = ConferenceUrlManager.getInstance();
        String formatNumber = urlManager.formatNumber(deviceNumber);
        ApiManager.getInstance().searchDevice(formatNumber).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Object>("checkNumber") {

                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callback.onResult(false, null);
                    }

                    @Override
                    public void onHttpError(HttpException e, String ex, boolean success) {
                        super.onHttpError(e, ex, success);
                        callback.onResult(false, null);
                    }

                    @Override
                    public void onNext(Object s, boolean success) {
                        super.onNext(s, success);
                        if (success) {
                            // The response arrives as a generic Object, so it is written to JSON
                            // and read back as SearchDeviceInfo.
                            String jsonStr = JsonUtil.toJson(s);
                            SearchDeviceInfo searchDeviceInfo = JsonUtil.toObject(jsonStr, SearchDeviceInfo.class);
                            if (searchDeviceInfo.getType() != DeviceType.CONFNO.getValue()) {
                                callback.onResult(true, searchDeviceInfo);
                            }
                        }
                    }

                    @Override
                    public void sendMessage() {
                        super.sendMessage();
                    }
                });
    }

    /**
     * True when no entry in datas has the same device id; an empty list gives true.
     */
    private boolean isNotRepeat(AddMoreDataModel module, List<AddMoreDataModel> datas) {
        for (AddMoreDataModel model : datas) {
            if (model.getDeviceId() == module.getDeviceId()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the token's number equals no entry's dial number. A token with a null number
     * always gives true, and so does an empty list.
     */
    private boolean isNotExist(Contact contact, List<AddMoreDataModel> datas) {
        for (AddMoreDataModel model : datas) {
            if (contact.getNumber() != null) {
                if (contact.getNumber().equals(model.getDialNumber())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Accepts a local part that starts with a letter, digit, underscore or hyphen and may then
     * also contain plus or dot, followed by @ and at least two dot-separated labels of letters,
     * digits, underscores or hyphens. A name at a single-label host therefore does not match.
     */
    private boolean checkEmail(String email) {
        Matcher matcher = Pattern.compile("^[a-zA-Z0-9_-][+.a-zA-Z0-9_-]*@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$").matcher(email);
        return matcher.matches();
    }
}
