/*
 * Shows a checklist of contacts handed in through the "selected_contact_result" extra and returns
 * the checked ones to the caller. Everything works on one shared list, contactList, which the
 * adapter, the select-all controls, the picker result and the add-by-number flow all change in
 * place before refreshing the adapter and the count label. Display names are Base64-decoded once
 * on entry and re-encoded just before the result is sent back. Typed numbers are looked up on the
 * server by checkNumber, and the result is delivered to the add handler through
 * ContactCheckCallback. Saving returns RESULT_OK and cancelling returns RESULT_CANCELED.
 */
package com.valvirex.android.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.adapter.ContactSelectAdapter;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.observer.BusinessHttpObserver;
import com.valvirex.android.utils.config.ClientConfig;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;


import io.jalrovik.rtc.internal.model.RemoteType;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;
import com.jakewharton.rxbinding4.widget.RxTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ContactSelectedActivity extends BaseMobileActivity {

    private static final String TAG = ContactSelectedActivity.class.getSimpleName();
    private RelativeLayout addContactLayout;
    private EditText numberInput;
    private ImageView clearIcon;
    private Button addButton;
    private CheckBox selectAllCheckBox;
    private RecyclerView contactRecyclerView;
    private ContactSelectAdapter contactAdapter;
    private TextView selectedCountText;
    private RelativeLayout selectAllLayout;
    private RelativeLayout contactLayout;
    private String selectedFrom;
    public static final String EXTRA_TITLE = "title";
    private AddMoreDataModel firstModel;
    /**
     * Trimmed text from the latest add tap, which the asynchronous lookup result reads back, so it
     * always reflects the most recent tap.
     */
    private String pendingNumber;
    /**
     * Read from the "emptyContactCanSubmit" extra, default false; when true, saving with nothing
     * checked still returns RESULT_OK with an empty list.
     */
    private boolean allowEmptySubmit;

    /**
     * The list the screen works on. onCreate replaces it with the intent's list, which can be null
     * until initView swaps in an empty one. Later code clears and refills it rather than replacing
     * it, so the adapter keeps the same object.
     */
    private ArrayList<AddMoreDataModel> contactList = new ArrayList<>();
    private DatabaseAccessor databaseAccessor = new DatabaseAccessor();
    /**
     * Request code for the contact picker; onActivityResult only handles results with this code.
     */
    public static final int REQUEST_SELECT_CONTACT = 100;

    /**
     * Must run after setContentView, because every view lookup here returns null before the layout
     * is set; loadUiConfigResource is called last because its observer uses addContactLayout.
     */
    private void initView() {
        addContactLayout = findViewById(R.id.rela_add_contact);
        numberInput = findViewById(R.id.et_number);
        clearIcon = findViewById(R.id.iv_clear);
        addButton = findViewById(R.id.bt_add);
        selectAllCheckBox = findViewById(R.id.check_all);
        contactRecyclerView = findViewById(R.id.recycle_select_contact);
        selectedCountText = findViewById(R.id.tv_select_number);
        selectAllLayout = findViewById(R.id.rela_all);
        contactLayout = findViewById(R.id.rela_contact);

        //观察numberInput的输入状况，如果输入不为空，则设置clearIcon可见且addButton可点击。否则clearIcon不可见，addButton不可点击
        RxTextView.textChanges(numberInput).observeOn(AndroidSchedulers.mainThread()).subscribe(charSequence -> {
            if (charSequence.toString().length() > 0) {
                clearIcon.setVisibility(View.VISIBLE);
                addButton.setEnabled(true);
                addButton.setTextColor(getResources().getColor(R.color.language_jalrovik_blue));
            } else {
                clearIcon.setVisibility(View.GONE);
                addButton.setEnabled(false);
                addButton.setTextColor(getResources().getColor(R.color.language_jalrovik_blue_30));
            }
        });

        contactAdapter = new ContactSelectAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        contactRecyclerView.setLayoutManager(layoutManager);
        // getParcelableArrayListExtra returns null when the extra is missing, so this keeps the
        // adapter and later loops away from a null list.
        if (contactList == null) {
            contactList = new ArrayList();
        }
        contactAdapter.setModels(contactList);
        contactRecyclerView.setAdapter(contactAdapter);

        loadUiConfigResource();
    }


    /**
     * 解码显示名称，并记录第一个联系人
     */
    private void prepareSelection() {
        if (contactList != null && contactList.size() > 0) {
            for (AddMoreDataModel item : contactList) {
                item.setDisplayName(Base64Utils2.decodeBase64OrDefault(item.getDisplayName(), ""));
            }
        }
        if (contactList != null && contactList.size() > 0) {
            firstModel = contactList.get(0);
        }
    }

    /**
     * 回传数据前重新编码显示名称
     */
    private void normalizeDisplayNames() {
        if (contactList != null && contactList.size() > 0) {
            for (AddMoreDataModel item : contactList) {
                item.setDisplayName(Base64Utils2.encodeBase64(item.getDisplayName()));
            }
        }
    }


    /**
     * Returns a new list, never null, holding the checked items in their on-screen order; the
     * items are shared with contactList, not copied.
     */
    private ArrayList<AddMoreDataModel> getSelectedContacts() {
        ArrayList<AddMoreDataModel> selectContactList = new ArrayList<>();
        if (contactList != null && contactList.size() > 0) {
            for (int i = 0; i < contactList.size(); i++) {
                if (contactList.get(i).isSelected()) {
                    selectContactList.add(contactList.get(i));
                }
            }
        }
        return selectContactList;
    }

    /**
     * True only if the list is non-empty and every item is checked; the loop stops at the first
     * unchecked item. For example, checked, checked, unchecked gives false, and an empty list also
     * gives false, so select-all is unticked when there are no contacts.
     */
    private boolean isAllSelected() {
        boolean selectedFlag = false;
        if (contactList != null && contactList.size() > 0) {
            for (AddMoreDataModel contact : contactList) {
                if (contact.isSelected()) {
                    selectedFlag = true;
                } else {
                    selectedFlag = false;
                    break;
                }
            }
        }

        return selectedFlag;
    }

    /**
     * Counts the checked items and formats the number into the label string; for example, 3 of 5
     * checked passes "3".
     */
    private void updateSelectedCount() {
        int selectCount = 0;
        if (contactList != null && contactList.size() > 0) {
            for (AddMoreDataModel contact : contactList) {
                if (contact.isSelected()) {
                    selectCount++;
                }
            }
        }

        selectedCountText.setText(getString(R.string.string_has_selected_contact_number, String.valueOf(selectCount)));
    }

    @Override
    public void loadUiConfigResource() {
        super.loadUiConfigResource();
        // The observer is tied to this activity's lifecycle. It ignores the value it receives and
        // reads the current setting from ClientConfig to show or hide the add-contact row.
        ClientConfig.getLiveUiConfig("showContact").observe(this, value -> {
            boolean ifShowContact = ClientConfig.getShowContact();
            addContactLayout.setVisibility(ifShowContact ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android calls this before onResume, so onResume afterwards refreshes the select-all box
        // and the list's visibility for the new list.
        if (requestCode == REQUEST_SELECT_CONTACT) {
            if (resultCode == RESULT_OK) {
                L.i(TAG, "on select contact ok");
                ArrayList<AddMoreDataModel> tempList = data.getParcelableArrayListExtra("selected_contact_result");
                ArrayList<AddMoreDataModel> newList = new ArrayList<>();
                for (AddMoreDataModel addMoreDataModel : tempList) {
                    // 显示名称原样保留
                    if (tempList.size() >= contactList.size()) {
                        if (!contactList.contains(addMoreDataModel)) {
                            addMoreDataModel.setDisplayName(addMoreDataModel.getDisplayName());
                        }
                    } else {
                        addMoreDataModel.setDisplayName(addMoreDataModel.getDisplayName());
                    }

                    newList.add(addMoreDataModel);
                }
                // Clearing and refilling in place keeps the list object the adapter and click
                // listeners hold, then the whole list is redrawn and recounted.
                contactList.clear();
                contactList.addAll(newList);
                contactAdapter.setModels(contactList);
                contactAdapter.notifyDataSetChanged();
                updateSelectedCount();
            }
        }
    }

    /**
     * setStatusBarColor needs API 21; on API 23 and later the light-status-bar flag also switches
     * the status bar icons to dark to suit the white background.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, which is why this comes
        // before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        allowEmptySubmit = intent.getBooleanExtra("emptyContactCanSubmit", false);
        // The order here matters: the list is read and decoded before initView hands it to the
        // adapter.
        contactList = intent.getParcelableArrayListExtra("selected_contact_result");
        prepareSelection();
        String title = intent.getStringExtra(EXTRA_TITLE);
        selectedFrom = intent.getStringExtra("selected_contact_from");

        setContentView(R.layout.layout_select_contacts);
        initView();
        hideKeyboard(this);

        if (title != null) {
            TextView titleTextView = (TextView) findViewById(R.id.title);
            titleTextView.setText(title);
        }

        // Opens the picker with the current list; its result comes back through onActivityResult
        // under REQUEST_SELECT_CONTACT.
        addContactLayout.setOnClickListener(view -> {
                    Intent intentStartContact = new Intent(this, ContactSelectActivity.class);
                    intentStartContact.putExtra("selected_contact_from", selectedFrom);
                    intentStartContact.putParcelableArrayListExtra("selected_contact_result", contactList);
                    startActivityForResult(intentStartContact, REQUEST_SELECT_CONTACT);
                }
        );

        numberInput.setOnClickListener(view -> {

            numberInput.setCursorVisible(true);


        });

        // Even an empty list is returned when allowEmptySubmit is true.
        findViewById(R.id.tv_save).setOnClickListener(view -> {
            // 1. 获取当前选中的联系人
            ArrayList<AddMoreDataModel> selectContactList = getSelectedContacts();

            // 不允许空提交且一个都没选中，则是错误的
            if ((allowEmptySubmit == false) && (selectContactList == null || selectContactList.size() <= 0)) {
                ToastHelper.showShortToast(this, R.string.str_select_member);
                return;
            }
            L.i(TAG, "selectContactList: " + selectContactList);
            normalizeDisplayNames();
            // 2. 构造返回结果
            Intent intentSelectContact = new Intent();
            intentSelectContact.putParcelableArrayListExtra("selected_contact_result", selectContactList);
            setResult(RESULT_OK, intentSelectContact);
            // 3. 完成当前页面
            finish();
        });

        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            // Clears the shared list just before the activity finishes.
            contactList.clear();
            finish();

        });


        // Sets the box from the incoming selection before any listener is attached, so this does
        // not start a select-all pass.
        selectAllCheckBox.setChecked(isAllSelected());
        // CompoundButton has already flipped its own state before the click listener runs, so
        // isChecked here is the new state that gets applied to every item.
        selectAllCheckBox.setOnClickListener(view -> {
            if (selectAllCheckBox.isChecked()) {
                for (AddMoreDataModel contact : contactList) {
                    contact.setSelected(true);
                }
            } else {
                for (AddMoreDataModel contact : contactList) {
                    contact.setSelected(false);
                }
            }
            contactAdapter.setModels(contactList);
            contactAdapter.notifyDataSetChanged();
            updateSelectedCount();
        });


        // A tap on the surrounding row does not toggle the box, so the current state is read,
        // inverted by hand and written back together with the items.
        selectAllLayout.setOnClickListener(view -> {
            if (selectAllCheckBox.isChecked()) {
                for (AddMoreDataModel contact : contactList) {
                    contact.setSelected(false);
                }
                selectAllCheckBox.setChecked(false);
            } else {
                for (AddMoreDataModel contact : contactList) {
                    contact.setSelected(true);
                }
                selectAllCheckBox.setChecked(true);
            }
            contactAdapter.setModels(contactList);
            contactAdapter.notifyDataSetChanged();
            updateSelectedCount();
        });

        // Finds the first list entry with the same device id, copies the tapped item's checked
        // flag to it, refreshes and stops. The select-all box is then re-synced whether or not a
        // match was found.
        contactAdapter.setListener(new ContactSelectAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(AddMoreDataModel contact, int position) {
                for (int i = 0; i < contactList.size(); i++) {
                    if (contact.getDeviceId() == contactList.get(i).getDeviceId()) {
                        contactList.get(i).setSelected(contact.isSelected());
                        contactAdapter.setModels(contactList);
                        contactAdapter.notifyDataSetChanged();
                        updateSelectedCount();
                        break;
                    }
                }

                selectAllCheckBox.setChecked(isAllSelected());
            }
        });


        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberInput.setText("");
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(ContactSelectedActivity.this);
                // Stored in the field, and not captured as a local, so the asynchronous result
                // handler can read it.
                pendingNumber = numberInput.getText().toString().trim();
                checkNumber(pendingNumber, (available, info) -> {
                    // The callback is already delivered on the main thread; this extra hop posts
                    // the UI work through the main scheduler again.
                    Observable.just(available)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> {
                                if (!aBoolean) {
                                    // A failed lookup of something shaped like a phone number gets
                                    // the invalid-number message; any other input gets the
                                    // not-found message.
                                    if (NetworkUtil.isPhoneNumber(pendingNumber)) {
                                        ToastHelper.showToast(ContactSelectedActivity.this, getString(R.string.jalrovik_select_contact_invalidnumber), Toast.LENGTH_LONG);
                                    } else {
                                        L.i(TAG, "this is not an available number, number = " + pendingNumber);
                                        ToastHelper.showToast(ContactSelectedActivity.this, getString(R.string.jalrovik_select_contact_not_found), Toast.LENGTH_LONG);
                                    }
                                } else {
                                    AddMoreDataModel contact = new AddMoreDataModel();
                                    contact.setSelected(true);
                                    // Long.parseLong throws if the server id is not numeric; for
                                    // the Bruce type this id is replaced just below.
                                    contact.setDeviceId(Long.parseLong(info.getId()));
                                    contact.setDisplayName(info.getDisplayName());
                                    contact.setDialNumber(info.getNumber());
                                    contact.setPhone(info.getPhone());
                                    contact.setDeviceType(info.getType());
                                    contact.setPictureUrl(info.getPictureUrl());
                                    contact.setType(info.getSubType());
                                    contact.setExpirationTime(info.getExpirationTime());

                                    // Bruce 类型用输入的号码作为设备 id，解析失败时为 -1
                                    if (RemoteType.isBruce(info.getType())) {
                                        long deviceID = CommonUtils2.parseLongOrDefault(pendingNumber, -1);
                                        contact.setDeviceId(deviceID);
                                    }
                                    if (info.getType() == 2) { // 类型 2 不保存拨号号码
                                        contact.setDialNumber("");
                                    }


                                    // Duplicates are detected by device id alone. A duplicate is
                                    // not added and the input is kept, but the list is still
                                    // refreshed.
                                    if (!containsDevice(contact, contactList)) {
                                        contactList.add(contact);
                                        numberInput.setText("");
                                    } else {
                                        ToastHelper.showToast(ContactSelectedActivity.this, getString(R.string.jalrovik_select_contact_has_added), Toast.LENGTH_LONG);
                                    }
                                    contactAdapter.setModels(contactList);
                                    contactAdapter.notifyDataSetChanged();
                                    updateSelectedCount();
                                    selectAllCheckBox.setChecked(isAllSelected());
                                    if (contactList != null && contactList.size() > 0) {
                                        contactLayout.setVisibility(View.VISIBLE);
                                    } else {
                                        contactLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                });


            }
        });

        // Shows the starting count for the list passed in.
        updateSelectedCount();
    }

    @Override
    protected void onDestroy() {
        // 强制隐藏键盘
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the list area only when there is at least one contact, and re-syncs select-all,
        // which also covers returning from the picker.
        if (contactList != null && contactList.size() > 0) {
            contactLayout.setVisibility(View.VISIBLE);
        } else {
            contactLayout.setVisibility(View.GONE);
        }
        selectAllCheckBox.setChecked(isAllSelected());
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl aService) {
        super.onViewAndServiceReady(aService);
        // 只向服务查询当前用户 id，结果不使用
        try {
            // A remote call can throw RemoteException, which is only printed here.
            getAIDLService().getLoginResponse().getId();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    // search number
    private void checkNumber(String number, ContactCheckCallback callback) {
        String checkInfo = UrlManager.getInstance().getDeviceSearchUrl(number);
        // 手机号码，需要decode
        if (NetworkUtil.isPhoneNumber(number)) {
            // For phone-number input the built URL is URL-decoded before the query.
            checkInfo = URLDecoder.decode(checkInfo);
        }

        ContactManager.getInstance().queryContactStatus(checkInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BusinessHttpObserver<Object>("checkNumber") {
                    @Override
                    public void onException(Throwable e) {
                        super.onException(e);
                        callback.onResult(false, null);
                    }

                    @Override
                    public void onHttpError(HttpException httpException, String errorMsg, boolean isApiError) {
                        super.onHttpError(httpException, errorMsg, isApiError);
                        callback.onResult(false, null);
                    }

                    @Override
                    public void onNext(Object result, boolean isApiSuccess) {
                        super.onNext(result, isApiSuccess);
                        if (!isApiSuccess) {
                            return;
                        }
                        // The reply object is serialised to JSON and parsed back, so the
                        // conversion depends on the reply's keys matching SearchDeviceInfo's field
                        // names.
                        SearchDeviceInfo contactInfo = JsonUtil.toObject(JsonUtil.toJson(result), SearchDeviceInfo.class);
                        // 获取到的联系人无头像信息，去数据库获取一下
                        if (TextUtils.isEmpty(contactInfo.pictureUrl)) {
                            // Uses the numeric id to look up a stored picture; a non-numeric id
                            // makes Long.parseLong throw.
                            contactInfo.pictureUrl = databaseAccessor.getUserPicture(Long.parseLong(contactInfo.getId()));
                        }

                        // 会议号类型不回调
                        if (contactInfo.getType() != RemoteType.CONFNO.getValue()) {
                            callback.onResult(true, contactInfo);
                        }
                    }

                    @Override
                    public void sendMessage() {
                        super.sendMessage();
                    }
                });
    }

    /**
     * Matches on device id only and returns false for a null or empty list. For example, a new
     * contact whose id is already present gives true.
     */
    private boolean containsDevice(AddMoreDataModel contact, List<AddMoreDataModel> src) {
        boolean containsFlag = false;
        if (src != null && src.size() > 0) {
            for (AddMoreDataModel item : src) {
                if (contact.getDeviceId() == item.getDeviceId()) {
                    containsFlag = true;
                    break;
                }
            }
        }

        return containsFlag;
    }

    /**
     * Uses this activity's input method service but the focused view of the given activity;
     * nothing happens if no view has focus or the input method is not active.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Holds one search result, filled by the JSON conversion in checkNumber. type is compared
     * against RemoteType values and against 2, id must be numeric for parseLong, and the outer
     * class assigns pictureUrl directly when the reply has none.
     */
    public static class SearchDeviceInfo implements Serializable {
        private String deviceSN;
        private String displayName;
        private String id;
        private String number;
        private String phone;
        private String pictureUrl;
        private int type;
        private String callUri;
        private int subType;
        private long expirationTime;

        public String getCallUri() {
            return callUri;
        }

        public String getDeviceSN() {
            return deviceSN;
        }

        public String getDisplayName() {
            return displayName;
        }

        public long getExpirationTime() {
            return expirationTime;
        }

        public String getId() {
            return id;
        }

        public String getNumber() {
            return number;
        }

        public String getPhone() {
            return phone;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }

        public int getSubType() {
            return subType;
        }

        public int getType() {
            return type;
        }

        public void setCallUri(String callUri) {
            this.callUri = callUri;
        }

        public void setDeviceSN(String deviceSN) {
            this.deviceSN = deviceSN;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public void setExpirationTime(long expirationTime) {
            this.expirationTime = expirationTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Each failure path passes false with a null info; true is passed only with the converted
     * search result.
     */
    private interface ContactCheckCallback {
        void onResult(boolean checkSuccess, SearchDeviceInfo info);
    }


}
