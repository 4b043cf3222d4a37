/*
 * Lets the user pick contacts and hands them back to the caller. onCreate copies the intent's
 * current selection, source string and limit into the shared ContactListViewModel and adds a
 * ContactSelectFragment as the base layer. Observers then keep fragments in step with four pieces
 * of view model state: the department path, the group path capped at three entries, the empty flag
 * that opens search, and the loading flag. Back press undoes one of these in a fixed order before
 * closing, and the complete button returns the chosen contacts with RESULT_OK. Handler messages
 * 4701 and 5019 clear the selection and both paths.
 */
package com.valvirex.android.contact.activity;

import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseActivity;
import com.valvirex.android.contact.fragment.AvailableCmrFragment;
import com.valvirex.android.contact.fragment.ContactGroupFragment;
import com.valvirex.android.contact.fragment.ContactGroupItemFragment;
import com.valvirex.android.contact.fragment.ContactListFragment;
import com.valvirex.android.contact.fragment.ContactSearchFragment;
import com.valvirex.android.contact.fragment.ContactSelectFragment;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.databinding.SelectEnterpriseContactBinding;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 选择联系人activity
 */

public class ContactSelectActivity extends BaseActivity {

    private static final String TAG = ContactSelectActivity.class.getSimpleName();

    private ContactListViewModel viewModel;

    private SelectEnterpriseContactBinding binding;

    /**
     * Holds the last department list the observer applied; each new list is diffed against it by
     * size.
     */
    private List<AllDepartments.DepartmentsBean> departments = new ArrayList<>();

    /**
     * Holds the last group list applied, which has at most three entries after the observer's cap.
     */
    private List<AllDepartments.GroupsBean> groups = new ArrayList<>();

    private CopyOnWriteArrayList<AddMoreDataModel> selectedContacts = new CopyOnWriteArrayList<>();

    /**
     * Read from selected_contact_limit, 0 when the extra is absent, and passed to the view model
     * through setPage.
     */
    private int selectLimit = 0;

    /**
     * Logs every message; what 4701 and 5019 both reset the selection, and any other value is
     * ignored.
     */
    private static final class ContactSelectHandler extends SafeHandler<ContactSelectActivity> {
        private ContactSelectHandler(ContactSelectActivity reference) {
            super(reference);
        }

        @Override
        public void handleMessage(ContactSelectActivity reference, Message msg) {
            L.i(TAG, "on sync CallEnterpriseContactFragment handleMessage : msg.what:" + msg.what);
            switch (msg.what) {
                case 4701:
                case 5019:
                    reference.resetSelection();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the view model's contact list in place and hands it back, cuts the department and
     * group paths to their root entries, and turns off the empty and error flags. The path
     * observers then see shorter lists and remove the deeper fragments: departments [root, A, B]
     * become [root], so the fragments of A and B go.
     */
    private void resetSelection() {
        CopyOnWriteArrayList<AddMoreDataModel> contacts = viewModel.getContacts();
        contacts.clear();
        viewModel.setContacts(contacts);

        List<AllDepartments.DepartmentsBean> boundDepartment = viewModel.getDepartments();
        if (boundDepartment.size() > 1) {
            List<AllDepartments.DepartmentsBean> defaultBoundDepartment = boundDepartment.subList(0, 1);
            viewModel.setDepartments(defaultBoundDepartment);
        }
        List<AllDepartments.GroupsBean> groupsBeans = viewModel.getGroups();
        if (groupsBeans.size() > 1) {
            List<AllDepartments.GroupsBean> defaultBoundGroups = groupsBeans.subList(0, 1);
            viewModel.setGroups(defaultBoundGroups);
        }
        viewModel.setEmpty(false);
        viewModel.setError(false);
    }

    @Override
    protected Messenger getMessenger() {
        return new Messenger(new ContactSelectHandler(this));
    }

    @Override
    public void onBackPressed() {
        // Each step returns, so one press undoes one layer, in this order: a department level, a
        // group level, the search layer, the loading layer, and only then the default back
        // handling. Example: with departments [root, A] and search open, the first press pops A
        // and the second closes search.
        List<AllDepartments.DepartmentsBean> boundDepartment = viewModel.getDepartments();
        if (boundDepartment.size() > 1) {
            boundDepartment.remove(boundDepartment.size() - 1);
            viewModel.setDepartments(boundDepartment);
            return;
        }
        List<AllDepartments.GroupsBean> groupsBeans = viewModel.getGroups();
        if (groupsBeans.size() > 1) {
            groupsBeans.remove(groupsBeans.size() - 1);
            viewModel.setGroups(groupsBeans);
            return;
        }
        if (viewModel.isEmpty()) {
            viewModel.setEmpty(false);
            return;
        }
        if (viewModel.isLoading()) {
            viewModel.setLoading(false);
            return;
        }
        super.onBackPressed();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView adds content, so this call
        // comes first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }

        binding = DataBindingUtil
                .setContentView(this, R.layout.activity_select_enterprise_contact);

        // Scoped to this activity, so the paths and flags survive a configuration change; the null
        // checks below seed them only when nothing is kept.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(ContactListViewModel.class);

        Intent intent = getIntent();

        // The caller's current selection becomes the view model's contact list.
        CopyOnWriteArrayList<AddMoreDataModel> selectedDatas = new CopyOnWriteArrayList<>(
                intent.getParcelableArrayListExtra("selected_contact_result"));
        selectedContacts.addAll(selectedDatas);
        // A value of "favourite" switches both the complete button and the count label to the
        // pending list; the value is also passed to every fragment built here.
        final String from = intent.getStringExtra("selected_contact_from");
        selectLimit = intent.getIntExtra("selected_contact_limit", 0);

        viewModel.setContacts(selectedDatas);
        viewModel.setPage(selectLimit);

        // init default data
        if (viewModel.getDepartments() == null) {
            AllDepartments.DepartmentsBean rootBean = new AllDepartments.DepartmentsBean();
            rootBean.setName(getResources().getString(R.string.jalrovik_text_organization));
            departments.add(rootBean);

            List<AllDepartments.DepartmentsBean> defaultBoundDepartment = new ArrayList<>();
            defaultBoundDepartment.add(rootBean);
            viewModel.setDepartments(defaultBoundDepartment);
        } else {
            departments.addAll(viewModel.getDepartments());
        }

        // The group path is seeded the same way, with one root entry whose id is fake-root, so no
        // group fragment is built for it either.
        if (viewModel.getGroups() != null) {
            groups.addAll(viewModel.getGroups());
        } else {
            List<AllDepartments.GroupsBean> groupsBeanList = new ArrayList<>();
            AllDepartments.GroupsBean groupsBean = new AllDepartments.GroupsBean();
            groupsBean.setId("fake-root");
            groupsBean.setName(getString(R.string.jalrovik_text_organization));
            groupsBeanList.add(groupsBean);
            groups.add(groupsBean);
            viewModel.setGroups(groupsBeanList);
        }

        // Cancel returns RESULT_CANCELED with no data.
        binding.back.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        binding.complete.setOnClickListener(v -> {
            Intent data = new Intent();
            // For "favourite" the pending list is returned, otherwise the contact list; the copy
            // is an ArrayList because putParcelableArrayListExtra takes one. The copy is shallow,
            // so setSelected marks the same objects the view model holds.
            ArrayList<AddMoreDataModel> selectedContacts = new ArrayList<>("favourite".equals(from) ? viewModel.getPendingContacts() : viewModel.getContacts());
            if(selectedContacts.size() > 0) {
                for (AddMoreDataModel contact : selectedContacts) {
                    contact.setSelected(true);
                }
            }
            data.putParcelableArrayListExtra("selected_contact_result", selectedContacts);
            setResult(RESULT_OK, data);
            finish();
        });

        // Tapping the search field sets the empty flag, which the empty observer below turns into
        // showing ContactSearchFragment.
        binding.textSearchKeyword.setOnClickListener(v -> viewModel.setEmpty(true));

        final FragmentManager fragmentManager = getSupportFragmentManager();

        // The tag lookup keeps a recreated activity from adding a second base fragment, so it is
        // added only when none exists, in select mode with the source string.
        final ContactSelectFragment selectFragment = (ContactSelectFragment) fragmentManager.findFragmentByTag("ContactSelectFragment");
        if (selectFragment == null) {
            Fragment contactListFragment = new ContactSelectFragment();
            Bundle bundle = new Bundle();
            bundle.putString("selected_contact_from", from);
            bundle.putBoolean("contact_intent_select_mode", true);
            contactListFragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .add(R.id.frame_content, contactListFragment, "ContactSelectFragment").commit();
        }

        // Only one of these two observers writes the count label: this one for every source except
        // "favourite", and the next one only for "favourite".
        viewModel.getContactsData().observe(this, contacts -> {
            if (!"favourite".equals(from))
                binding.selectedCount.setText(getString(R.string.jalrovik_select_enterprise_contact_complete, String.valueOf(contacts.size())));
        });

        viewModel.getPendingContactsData().observe(this, pendingContacts -> {
            if ("favourite".equals(from))
                binding.selectedCount.setText(getString(R.string.jalrovik_select_enterprise_contact_complete, String.valueOf(pendingContacts.size())));
        });

        viewModel.observeDepartments().observe(this, departments -> {
            // A null or empty list is ignored and leaves the fragments as they are.
            if (departments == null || departments.size() == 0) {
                return;
            }

            if (this.departments.size() == departments.size()) {
                return;
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (this.departments.size() < departments.size()) {
                // Each new level gets a ContactListFragment in select mode, tagged with the
                // department's union key, and a fragment already under that tag is kept. Example:
                // stored [root] and new [root, A, B] adds fragments for A and B.
                for (int i = this.departments.size(); i < departments.size(); i++) {
                    AllDepartments.DepartmentsBean departmentsBean = departments.get(i);
                    Fragment fragment = fragmentManager
                            .findFragmentByTag(departmentsBean.buildUnionKey());
                    if (fragment == null) {
                        fragment = new ContactListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("contact_intent_department", departmentsBean);
                        bundle.putBoolean("contact_intent_select_mode", true);
                        bundle.putString("contact_intent_select_from", from);
                        fragment.setArguments(bundle);
                        transaction.add(R.id.frame_content, fragment, departmentsBean.buildUnionKey());
                    }
                }
            } else {
                // Dropped levels are read from the stored list, since the new one lacks them:
                // stored [root, A, B] and new [root] removes the fragments of A and B.
                for (int i = departments.size(); i < this.departments.size(); i++) {
                    AllDepartments.DepartmentsBean departmentsBean = this.departments.get(i);
                    Fragment fragment = fragmentManager
                            .findFragmentByTag(departmentsBean.buildUnionKey());
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                }
            }

            transaction.commit();

            // Copying into the activity's own list keeps the in-place removal in onBackPressed
            // from changing it before the next diff.
            this.departments.clear();
            this.departments.addAll(departments);
        });

        viewModel.observeGroups().observe(this, groups -> {
            if (groups == null || groups.size() == 0) {
                return;
            }

            // The size check runs before the cap, so a list of four or more entries against three
            // stored ones passes it. After capping, both lists have three entries and neither
            // branch below changes anything.
            if (this.groups.size() == groups.size()) {
                return;
            }
            // Only three levels get fragments: index 1 a ContactGroupFragment and index 2 a
            // ContactGroupItemFragment. Later entries are dropped, so [root, G, I, X] is handled
            // as [root, G, I].
            if (groups.size() > 3) {
                groups = groups.subList(0, 3);
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (this.groups.size() < groups.size()) {
                for (int i = this.groups.size(); i < groups.size(); i++) {
                    AllDepartments.GroupsBean departmentsBean = groups.get(i);
                    // The loop starts at the stored size, which is at least 1, so the root entry
                    // never gets a fragment.
                    if (i == 1) {
                        Fragment fragment = fragmentManager
                                .findFragmentByTag(departmentsBean.buildUnionKey());
                        if (fragment == null) {
                            fragment = new ContactGroupFragment();
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("contact_intent_select_mode", true);
                            fragment.setArguments(bundle);
                            transaction.add(R.id.frame_content, fragment, departmentsBean.buildUnionKey());
                        }
                    } else if(i == 2) {
                        Fragment fragment = fragmentManager
                                .findFragmentByTag(departmentsBean.buildUnionKey());
                        if (fragment == null) {
                            fragment = new ContactGroupItemFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("contact_intent_group_id", departmentsBean.getId());
                            bundle.putString("contact_intent_group_name", departmentsBean.getName());
                            bundle.putBoolean("contact_intent_select_mode", true);
                            bundle.putString("contact_intent_select_from", from);
                            fragment.setArguments(bundle);
                            transaction.add(R.id.frame_content, fragment, departmentsBean.buildUnionKey());
                        }
                    }
                }
            } else if (this.groups.size() > groups.size()) {
                for (int i = groups.size(); i < this.groups.size(); i++) {
                    AllDepartments.GroupsBean groupsBean = this.groups.get(i);
                    Fragment groupItemFragment = fragmentManager
                            .findFragmentByTag(groupsBean.buildUnionKey());
                    if (groupItemFragment != null) {
                        transaction.remove(groupItemFragment);
                    }
                }
            }

            transaction.commit();

            // The capped list is stored, so later diffs compare against at most three entries.
            this.groups.clear();
            this.groups.addAll(groups);
        });

        // The empty flag serves as the search state: true adds one ContactSearchFragment to
        // fl_search_container unless its tag already exists, and false removes it if present.
        viewModel.observeEmpty().observe(this, isSearchState -> {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment searchFragment = fragmentManager.findFragmentByTag("ContactSearchFragment");
            if (isSearchState) {
                if (searchFragment == null) {
                    searchFragment = new ContactSearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("contact_intent_select_mode", true);
                    bundle.putString("contact_intent_select_from", from);
                    searchFragment.setArguments(bundle);
                    transaction.add(R.id.fl_search_container, searchFragment, "ContactSearchFragment");
                }
            } else {
                if (searchFragment != null) {
                    transaction.remove(searchFragment);
                }
            }
            transaction.commit();
        });

        // The loading flag works the same way for AvailableCmrFragment in frame_content; back
        // press clears it before the default back handling runs.
        viewModel.observeLoading().observe(this, isLoading -> {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment availableCmrFragment = fragmentManager.findFragmentByTag("AvailableCMRFragment");
            if(isLoading) {
                if (availableCmrFragment == null) {
                    availableCmrFragment = new AvailableCmrFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("contact_intent_select_mode", true);
                    bundle.putString("contact_intent_select_from", from);
                    availableCmrFragment.setArguments(bundle);
                    transaction.add(R.id.frame_content, availableCmrFragment, "AvailableCMRFragment");
                }
            } else {
                if (availableCmrFragment != null) {
                    transaction.remove(availableCmrFragment);
                }
            }
            transaction.commit();
        });
    }
}
