/*
 * Searches the enterprise contact list, loaded from the AIDL service when the view and service are
 * ready, and shows ranked matches under the search box on every text change. Choosing a match
 * copies its name into the box, hides the results, and opens either the group screen or the
 * contact detail screen depending on the contact kind. The search reruns in onResume with the
 * current text, and message 4701 closes the activity.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.os.RemoteException;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.EnterpriseContactDetailActivity;
import com.valvirex.android.contact.activity.EnterpriseContactGroupActivity;
import com.valvirex.android.adapter.EnterpriseContactAdapter;
import com.valvirex.android.data.EnterpriseContact;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchEnterpriseContactActivity extends BaseMobileActivity {

    /**
     * Null until onViewAndServiceReady succeeds; search treats null as an empty list.
     */
    private List<EnterpriseContact> mList;
    private EnterpriseContactAdapter adapter;
    private ListView searchResultListView;
    private EditText keyword;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_enterprise_contact);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        findViewById(R.id.action_back).setOnClickListener(v -> finish());

        // Starts empty; search replaces its data through setData.
        adapter = new EnterpriseContactAdapter(this, Collections.<EnterpriseContact>emptyList());

        /*
         * 搜索结果listview
         */
        searchResultListView = (ListView) findViewById(R.id.search_result_list);
        searchResultListView.setAdapter(adapter);

        /*
         * 查询输入框
         */
        keyword = (EditText) findViewById(R.id.text_search_keyword);

        searchResultListView.setOnItemClickListener((parent, view, position, id) -> {
            EnterpriseContact contact = (EnterpriseContact) adapter.getItem(position);
            keyword.setText(contact.getWrappedName());
            // Moves the cursor to the end of the copied name.
            keyword.setSelection(contact.getWrappedName().length());
            // Hiding must come after setText: setting the text fires the TextWatcher, and its
            // search call makes the list visible again.
            searchResultListView.setVisibility(View.GONE);
            if (contact.isEnterpriseContactGroup()) {
                goEnterpriseContactGroup(contact);
            } else {
                goEnterpriseContactDetail(contact);
            }
        });

        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke reruns the full search over mList.
                search(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The keyboard action only hides the results, and returning true consumes the event.
        keyword.setOnEditorActionListener((v, actionId, event) -> {
            searchResultListView.setVisibility(View.GONE);
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns the search for the current text, which shows the results again after a tap hid
        // them. Before the contacts have loaded, this matches nothing.
        search(keyword.getText().toString());
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        try {
            // Loads the contacts, then applies any text typed before they arrived. On
            // RemoteException the stack trace is printed and mList stays null.
            mList = getAIDLService().getEnterpriseContacts();
            search(keyword.getText().toString());
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 查询
     */
    private void search(String word) {
        // Only space characters are removed, so "li ming" searches for "liming". A key that is
        // empty after this clears the results without changing the list's visibility.
        String key = word.replaceAll(" ", "");
        if (!key.isEmpty()) {
            searchResultListView.setVisibility(View.VISIBLE);
            List<EnterpriseContact> result = new ArrayList<>();
            List<EnterpriseContact> exactWrapNameCodeList = new ArrayList<>();
            List<EnterpriseContact> exactWrapNameList = new ArrayList<>();
            List<EnterpriseContact> startWithWrapNameCodeList = new ArrayList<>();
            List<EnterpriseContact> startWithWrapNameList = new ArrayList<>();
            List<EnterpriseContact> containsWrapNameCodeList = new ArrayList<>();
            List<EnterpriseContact> containsWrapNameList = new ArrayList<>();
            List<EnterpriseContact> containsNemoList = new ArrayList<>();
            List<EnterpriseContact> containsPhoneList = new ArrayList<>();
            List<EnterpriseContact> containsWrapNameCodeFirstLettersList = new ArrayList<>();

            // Each contact goes into only the first bucket it matches, tested in this order. Name
            // tests are case-sensitive, while name-code and first-letter tests compare lower-cased
            // text. Nemo number and phone are tested only for nemo and user contacts.
            for (EnterpriseContact item : mList == null ? Collections.<EnterpriseContact>emptyList() : mList) {
                if (item.getWrappedName().equals(key)) {
                    exactWrapNameList.add(item);
                } else if (item.getWrappedNameCode().toLowerCase().equals(key.toLowerCase())) {
                    exactWrapNameCodeList.add(item);
                } else if (item.getWrappedName().startsWith(key)) {
                    startWithWrapNameList.add(item);
                } else if (item.getWrappedNameCode().toLowerCase().startsWith(key.toLowerCase())) {
                    startWithWrapNameCodeList.add(item);
                } else if (item.getWrappedName().contains(key)) {
                    containsWrapNameList.add(item);
                } else if (item.getWrappedNameCode().toLowerCase().contains(key.toLowerCase())) {
                    containsWrapNameCodeList.add(item);
                } else if (item.isEnterpriseContactNemo() && item.getNemo().getNumber().contains(key)) {
                    containsNemoList.add(item);
                } else if (item.isEnterpriseContactUser() && item.getUser().getPhone().contains(key)) {
                    containsPhoneList.add(item);
                } else if (item.getWrappedNameCodeFirstLetters().toLowerCase().contains(key.toLowerCase())) {
                    containsWrapNameCodeFirstLettersList.add(item);
                }
            }

            // Buckets are joined from strongest to weakest match, keeping mList order within each.
            // For key "li", a contact whose name code is "Li" (exact code match) comes before one
            // whose name merely starts with "li".
            result.addAll(exactWrapNameList);
            result.addAll(exactWrapNameCodeList);
            result.addAll(startWithWrapNameList);
            result.addAll(startWithWrapNameCodeList);
            result.addAll(containsWrapNameList);
            result.addAll(containsWrapNameCodeList);
            result.addAll(containsNemoList);
            result.addAll(containsPhoneList);
            result.addAll(containsWrapNameCodeFirstLettersList);

            adapter.setData(result);
        } else {
            adapter.setData(Collections.<EnterpriseContact>emptyList());
        }
    }

    /**
     * 进入企业通讯录分组列表
     */
    private void goEnterpriseContactGroup(EnterpriseContact enterpriseContact) {
        // Starts as an empty list, so a RemoteException leaves nothing to open. The result is cast
        // to ArrayList because putParcelableArrayListExtra needs one, and a null or empty group
        // opens nothing.
        ArrayList<EnterpriseContact> list = new ArrayList<>();
        try {
            list = (ArrayList<EnterpriseContact>) getAIDLService().getEnterpriseContactGroup(
                    enterpriseContact.getEnterpriseId(), enterpriseContact.getId());
        } catch (RemoteException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (list != null && !list.isEmpty()) {
            Intent it = new Intent(this, EnterpriseContactGroupActivity.class);
            it.putParcelableArrayListExtra("m_enterprise_contact_group_items", list);
            it.putExtra("m_enterprise_contact_group_name", enterpriseContact.getWrappedName());
            startActivity(it);
        }
    }

    /**
     * 进入企业通讯录详情
     */
    private void goEnterpriseContactDetail(EnterpriseContact contact) {
        Intent it = new Intent(this, EnterpriseContactDetailActivity.class);
        // The contact travels to the detail screen as a Parcelable extra.
        it.putExtra("m_enterprise_contact", (Parcelable) contact);
        startActivity(it);
    }

    @Override
    public void onMessage(Message message) {
        // 4701 closes the screen; every other message is ignored.
        if (message.what == 4701) {
            finish();
        }
    }
}
