/*
 * Shows the root department list and, above it, a breadcrumb of group tabs kept in the
 * activity-scoped ContactListViewModel. Tapping a department either opens its member screen or, in
 * select mode, appends it to that breadcrumb. Tapping an earlier tab cuts the breadcrumb back to
 * that group. onCreate relies on onAttach having set hostActivity to reach the shared view model,
 * and onActivityCreated starts observing departments and draws the tabs once.
 */
package com.valvirex.android.contact.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.contact.activity.EnterpriseContactGroupItemActivity;
import com.valvirex.android.contact.adapter.DepartmentAdapter;
import com.valvirex.android.contact.extras.ContactIntentKeys;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.contact.viewmodel.RootDepartmentViewModel;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.databinding.ContactGroupFragmentBinding;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;

import java.util.List;

public class ContactGroupFragment extends ServiceBoundFragment implements View.OnClickListener {
    public static final String fragmentTag = "ContactGroupFragment";
    private Activity hostActivity;
    /**
     * Bound by the layout through setContactModel(this); it starts at 17 and becomes 19 once
     * departments arrive.
     */
    public ObservableField<Integer> stateObservable = new ObservableField(17);
    /**
     * Mirrors selectMode for the layout.
     */
    public ObservableField<Boolean> selectModeObservable = new ObservableField<>(false);
    private RootDepartmentViewModel departmentViewModel;
    private ContactGroupFragmentBinding binding;
    private DepartmentAdapter departmentAdapter;
    private ContactListViewModel selectViewModel;
    private boolean selectMode = false;


    @Override
    protected void initView(View view) {
        super.initView(view);
        binding.contactList.setDividerHeight(0);
        departmentAdapter = new DepartmentAdapter(hostActivity);
        binding.contactList.setAdapter(departmentAdapter);
        binding.contactList.setOnItemClickListener((parent, view1, position, id) -> {
            // Negative positions are ignored; only items of view type 0 are cast to GroupsBean and
            // opened, and other types do nothing.
            if (position < 0) {
                return;
            }
            int viewType = departmentAdapter.getItemViewType(position);
            if (viewType == 0) {
                AllDepartments.GroupsBean item = (AllDepartments.GroupsBean) departmentAdapter.getItem(position);
                openGroup(item);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        observeDepartments();
        showTopGroups();
    }

    private void observeDepartments() {
        // Observing with the view lifecycle owner drops this observer when the view is destroyed.
        // Each emission replaces the adapter data with the root groups, with null as the second
        // argument.
        departmentViewModel.getRootDepartment().observe(getViewLifecycleOwner(), groupList -> {
            stateObservable.set(19);
            departmentAdapter.updateData(groupList.getGroups(),null);
        });
    }

    private void showTopGroups() {
        List<AllDepartments.GroupsBean> groups = selectViewModel.getGroups();
        // A breadcrumb that is null or shorter than two groups draws no tabs, and only the first
        // two groups are shown. Given [A, B, C], the tabs are A, clickable with an arrow, and B,
        // which is styled as current and has no arrow or click handler.
        if (groups == null || groups.size() < 2) {
            return;
        }
        groups = groups.subList(0, 2);
        binding.tabContainer.removeAllViews();
        for (int i = 0; i < groups.size(); i++) {
            View view = View.inflate(getContext(), R.layout.contact_dpment_item, null);
            TextView companyTextView = view.findViewById(R.id.txt_dpname);
            ImageView contactArrow = view.findViewById(R.id.contact_arrow);
            LinearLayout dpmentLayout = view.findViewById(R.id.dpment_layout);
            if (i == groups.size() - 1) {
                companyTextView.setTextColor(getResources().getColor(R.color.text_color_60393946));
                contactArrow.setVisibility(View.GONE);
            } else {
                companyTextView.setTextColor(getResources().getColor(R.color.contact_text_color));
                contactArrow.setVisibility(View.VISIBLE);
                dpmentLayout.setOnClickListener(this);
                // The group is kept as the tag so onClick can find it in the breadcrumb.
                dpmentLayout.setTag(groups.get(i));
            }
            companyTextView.setText(groups.get(i).getName());
            binding.tabContainer.addView(view);
        }
        // Scrolls to the far right after 100 ms, bringing the last tab into view.
        binding.tabScroll.postDelayed(() -> {
            binding.tabScroll.fullScroll(View.FOCUS_RIGHT);
        }, 100);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dpment_layout) {
            AllDepartments.GroupsBean groupsBean = (AllDepartments.GroupsBean) v.getTag();

            List<AllDepartments.GroupsBean> groups = selectViewModel.getGroups();
            // Keeps the breadcrumb up to and including the tapped group and stores it back; for
            // [A, B, C], a tap on A leaves [A]. A group that is not found (index -1) changes
            // nothing.
            int index = groups.indexOf(groupsBean);
            if (index != -1 && index + 1 <= groups.size()) {
                groups = groups.subList(0, index + 1);
                selectViewModel.setGroups(groups);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays false when the argument is absent.
            selectMode = bundle.getBoolean(ContactIntentKeys.contactIntentSelectModeKey, selectMode);
            selectModeObservable.set(selectMode);
        }
        departmentViewModel = new ViewModelProvider(this).get(RootDepartmentViewModel.class);
        // Shared with other fragments of this activity that use the same lookup; the cast needs
        // the host to implement ViewModelStoreOwner.
        selectViewModel = new ViewModelProvider((ViewModelStoreOwner) hostActivity,
                ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication()))
                .get(ContactListViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = (ContactGroupFragmentBinding) DataBindingUtil.inflate(inflater,
                R.layout.fragment_contact_group, container, false);
        binding.setContactModel(this);
        return binding.getRoot();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    private void openGroup(AllDepartments.GroupsBean groupsBean) {

        // In select mode the group is appended to the shared breadcrumb list in place and set
        // back. Otherwise the group's id and name go to EnterpriseContactGroupItemActivity under
        // the ContactIntentKeys group keys.
        if (selectMode) {
            List<AllDepartments.GroupsBean> groups = selectViewModel.getGroups();
            groups.add(groupsBean);
            selectViewModel.setGroups(groups);
        } else {
            Intent intent = new Intent(hostActivity, EnterpriseContactGroupItemActivity.class);
            intent.putExtra(ContactIntentKeys.contactIntentGroupIdKey, groupsBean.getId());
            intent.putExtra(ContactIntentKeys.contactIntentGroupNameKey, groupsBean.getName());
            startActivity(intent);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }
}
