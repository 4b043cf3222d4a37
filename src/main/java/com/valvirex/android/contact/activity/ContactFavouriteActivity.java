/*
 * Shows the user's favourite contacts and CMRs and lets the user add or remove them. onCreate
 * builds the views, attaches observers to the shared ContactManager and starts fetchContactInfo.
 * Each contactInfo delivery stores the member list and follow limit, sorts the members by pinyin,
 * refreshes the adapter and empty-state views, then asks DepartmentViewModel for online presence
 * of members of type 0 or 1. Adding goes through ContactSelectActivity and onActivityResult, and
 * removing goes through a long-press popup. Both send updateFavouriteContact, and a result code of
 * 200 triggers a fresh fetch, so the list reloads through the same observer.
 */
package com.valvirex.android.contact.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.contact.CmrContactComposeInfo;
import com.valvirex.android.contact.CmrContactComposeInfo.DataInfo.MemberInfo;
import com.valvirex.android.contact.adapter.CmrContactAdapter;
import com.valvirex.android.contact.viewmodel.DepartmentViewModel;
import com.valvirex.android.data.DepartmentsMumber;
import com.valvirex.android.databinding.ActivityContactFavouriteBinding;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.rest.model.contact.ContactOnlineDevice;
import com.valvirex.android.rest.model.contact.ContactOnlineResponse;
import com.dalralia.addmore.convert.AddMoreConverter;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.net.config.RequestBodies;


import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContactFavouriteActivity extends BaseMobileActivity {

    /**
     * Request code used to start ContactSelectActivity and matched again in onActivityResult.
     */
    public static final int REQUEST_SELECT_CONTACT = 100;

    private ContactManager dataManager;
    private CmrContactAdapter adapter;
    private DepartmentViewModel viewModel;

    private ActivityContactFavouriteBinding binding;
    /**
     * Latest server response. Its member list is sorted in place and is the list that click,
     * long-press and presence updates index into.
     */
    private CmrContactComposeInfo composeInfo;
    /**
     * Taken from info.data.followLimit on each delivery. It stays 0 until the first response, so a
     * selection opened earlier receives 0 as the limit.
     */
    private int followLimit = 0;

    private void initView() {
        binding.includedLayout.titleText.setText(getString(R.string.my_favourites));
        binding.includedLayout.backImage.setOnClickListener(v -> finish());
        binding.includedLayout.rightText.setVisibility(View.VISIBLE);
        binding.includedLayout.rightText.setOnClickListener(v -> {
            ArrayList<AddMoreDataModel> list = new ArrayList<>();
            // Before the first response composeInfo is null, and the selector receives an empty
            // list.
            if (composeInfo != null) {
                List<MemberInfo> memberInfos = composeInfo.data.member;
                for (MemberInfo memberInfo : memberInfos) {
                    // Each current favourite is converted and marked as last-selected, so the
                    // selector starts with the existing favourites chosen.
                    AddMoreDataModel dataModel = AddMoreConverter.fromMemberInfo(memberInfo);
                    dataModel.setLastSelect(true);
                    list.add(dataModel);
                }
            }
            Intent intent = new Intent(ContactFavouriteActivity.this, ContactSelectActivity.class);
            intent.putExtra("selected_contact_from", "favourite");
            intent.putParcelableArrayListExtra("selected_contact_result", list);
            intent.putExtra("selected_contact_limit", this.followLimit);
            startActivityForResult(intent, REQUEST_SELECT_CONTACT);
        });
        binding.includedLayout.rightText.setText(getString(R.string.add_contact));
        adapter = new CmrContactAdapter(getApplicationContext());
        binding.listView.setAdapter(adapter);
        binding.listView.setDividerHeight(0);
        binding.listView.setPullLoadEnable(false);
        binding.listView.setPullRefreshEnable(false);
        binding.listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // ListView positions include header rows, so the header count is subtracted to get an
            // index into composeInfo.data.member.
            showDeleteMenu(position - binding.listView.getHeaderViewsCount(), view);
            return true;
        });
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            int pos = position - binding.listView.getHeaderViewsCount();
            CmrContactComposeInfo.DataInfo.MemberInfo memberInfo = composeInfo.data.member.get(pos);
            // Types 0 and 1 open the enterprise contact detail with a DepartmentsMumber. Type 2
            // opens the CMR detail with the meeting number and name. Any other type does nothing.
            if (composeInfo.data.member.get(pos).followMemberType == 0 ||
                (1 == composeInfo.data.member.get(pos).followMemberType)) {
                DepartmentsMumber departmentMember = memberInfo.toDepartmentsMember();
                Intent intentDetail = new Intent(this, EnterpriseContactDetailActivity.class);
                intentDetail.putExtra("m_enterprise_contact", (Parcelable) departmentMember);
                startActivity(intentDetail);
            } else if (2 == composeInfo.data.member.get(pos).followMemberType) {
                Intent intent = new Intent(this, AvailableCMRDetailActivity.class);
                intent.putExtra(AvailableCMRDetailActivity.EXTRA_CMR_NUMBER, memberInfo.meetingNumber);
                intent.putExtra(AvailableCMRDetailActivity.EXTRA_CMR_NAME, memberInfo.name);
                startActivity(intent);
            }
        });
    }

    /**
     * Collects the members of type 0 or 1 together with their positions in the member list. For
     * example, types [2, 0, 1] give indexs [1, 2] and two DepartmentsMumber entries, which are
     * then sent for online status.
     */
    private void buildContactList() {
        List<MemberInfo> members = composeInfo.data.member;
        List<DepartmentsMumber> departmentsDevices = new ArrayList<>();
        List<Integer> indexs = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).followMemberType == 0 || members.get(i).followMemberType == 1) {
                indexs.add(i);
                DepartmentsMumber device = members.get(i).toDepartmentsMember();
                departmentsDevices.add(device);
            }
        }
        fetchOnlineStatus(departmentsDevices, indexs);
    }

    private void observeViewModel() {

        dataManager.contactInfo.observe(this, info -> {
            // The limit and the response are stored before anything else reads them, since the add
            // button and the list clicks use these fields.
            followLimit = info.data.followLimit;
            composeInfo = info;
            // The total is formatted from the member count before sorting, which does not change
            // the count.
            binding.tipText.setText(String.format(getResources().getString(R.string.favourites_total),
                info.data.member.size()));
            adapter.setComposeInfo(composeInfo);

            List<MemberInfo> members = composeInfo.data.member;
            // A collator for Locale.CHINA orders the namePinyin strings by that locale's rules
            // rather than by raw character codes.
            Collator c = Collator.getInstance(Locale.CHINA);
            // Sorts composeInfo.data.member in place. The positions used by clicks, the delete
            // menu and buildContactList therefore follow this sorted order.
            Collections.sort(members, (o1, o2) -> c.compare(o1.namePinyin, o2.namePinyin));

            // With zero members the empty layout is shown and the total text hidden; otherwise the
            // reverse.
            binding.rootLayout.setVisibility(composeInfo.data.member.size() <= 0 ? View.VISIBLE : View.GONE);
            binding.tipText.setVisibility(composeInfo.data.member.size() <= 0 ? View.GONE : View.VISIBLE);
            buildContactList();
        });

        // Every result code from ContactManager goes to handleUpdateCode, including those caused
        // by the detail screen, which uses the same ContactManager instance.
        dataManager.resultCode.observe(this, code -> handleUpdateCode((int) code));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the contact selector is handled.
        if (requestCode != REQUEST_SELECT_CONTACT || resultCode != RESULT_OK) {
            return;
        }
        ArrayList<AddMoreDataModel> selectList = null;
        // A null intent gives an empty list and a missing extra gives null. Both lead to a size of
        // 0, so no request is sent.
        if (data != null) {
            selectList = data.getParcelableArrayListExtra("selected_contact_result");
        } else {
            selectList = new ArrayList<>();
        }
        int selectSize = selectList != null ? selectList.size() : 0;
        if (selectSize > 0) {
            // The whole returned list is sent as a follow request.
            followContacts(selectList);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplication(), R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        super.onCreate(savedInstanceState);
        binding = ActivityContactFavouriteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        dataManager = ContactManager.getInstance();
        initView();

        // Uses the application-scoped AndroidViewModelFactory, so DepartmentViewModel is created
        // with the Application.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication())).get(DepartmentViewModel.class);

        observeViewModel();
        // Observers are attached first and the fetch is started afterwards.
        dataManager.fetchContactInfo();

    }

    private void showDeleteMenu(int position, View selectterm) {

        View contextView = LayoutInflater.from(getApplicationContext()).inflate(
            R.layout.item_delete_recent_call, null);
        final PopupWindow popupWindow = new PopupWindow(contextView, LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Shows the popup below the pressed row, shifted 200 dp to the right and 80 dp up.
        popupWindow.showAsDropDown(selectterm, DensityUtils.dp2px(200), DensityUtils.dp2px(-80));

        TextView deleteCall = (TextView) contextView.findViewById(R.id.tv_delete_call);
        deleteCall.setText(getString(R.string.remove_contact));
        deleteCall.setOnClickListener(view -> {
            // The position is read when the menu is tapped, so it indexes the member list as it
            // was sorted at that time.
            int followMemberType = composeInfo.data.member.get(position).followMemberType;
            CmrContactComposeInfo.DataInfo.MemberInfo member = composeInfo.data.member.get(position);
            Map<String, Object> removeMember = new HashMap<>();
            // CMRs (type 2) are identified by meeting number and other members by id. The request
            // lists only this one member.
            removeMember.put("memberId", (followMemberType == 2) ? member.meetingNumber : member.id);
            removeMember.put("memberType", followMemberType);
            List<Map<String, Object>> unFollowList = new ArrayList<>();
            unFollowList.add(removeMember);
            Map<String, Object> param = new HashMap<>();
            param.put("followType", 0); // 0代表删除
            param.put("body", unFollowList);
            dataManager.updateFavouriteContact(RequestBodies.create(param));
            popupWindow.dismiss();
        });
    }

    /**
     * Only 200 refetches the favourites, so a successful add or remove reloads the list. Other
     * codes leave the screen as it is.
     */
    private void handleUpdateCode(int code) {
        switch (code) {
            case 200:
                dataManager.fetchContactInfo();
                break;
            default:
                break;
        }
    }

    private void followContacts(ArrayList<AddMoreDataModel> followList) {
        List<Map<String, Object>> memberList = new ArrayList<>();
        for (AddMoreDataModel dataModel : followList) {
            Map<String, Object> member = new HashMap<>();
            // Mirrors the removal rule: dial number for type 2, device id for others. For example,
            // a type-2 entry with dial number "9001" is sent as memberId "9001" with memberType 2.
            member.put("memberId", dataModel.getFollowMemberType() == 2 ? dataModel.getDialNumber() : dataModel.getDeviceId());
            member.put("memberType", dataModel.getFollowMemberType());
            memberList.add(member);
        }
        Map<String, Object> param = new HashMap<>();
        param.put("followType", 1);// 1代表添加
        param.put("body", memberList);
        dataManager.updateFavouriteContact(RequestBodies.create(param));
    }

    /**
     * indexs.get(j) is the member-list position of contactList entry j, so presence states are
     * written back onto composeInfo's members.
     */
    private void fetchOnlineStatus(List<DepartmentsMumber> contactList, List<Integer> indexs) {
        LiveData<ContactOnlineResponse> mOnlineData = viewModel.getOnlineContacts(contactList);
        mOnlineData.observe(this, response -> {
            if (response != null) {
                List<ContactOnlineDevice> data = response.getPresenceInfoList();
                // Compares every presence entry with every indexed member. A match is an id equal
                // to the country code and phone joined by "-", for example "86-1234", or to the
                // member's call URI or call number.
                for (int i = 0; i < data.size(); i++) {
                    for (int j = 0; j < indexs.size(); j++) {
                        DepartmentsMumber departmentsDevice = composeInfo.data.member.get(indexs.get(j))
                            .toDepartmentsMember();
                        if (data.get(i).getId() != null
                            && (data.get(i).getId().equals(
                            departmentsDevice.getCCode() + "-" + departmentsDevice.getPhone()) ||
                            data.get(i).getId().equals(departmentsDevice.getCallUri())
                            || data.get(i).getId().equals(departmentsDevice.getCallNum()))) {
                            composeInfo.data.member.get(indexs.get(j)).state = data.get(i).getState();
                        }
                    }
                }
                // The adapter is refreshed once after all states are written.
                adapter.setComposeInfo(composeInfo);
            }
        });
    }
}
