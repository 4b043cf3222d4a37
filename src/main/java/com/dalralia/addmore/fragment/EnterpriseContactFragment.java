/*
 * Runs a contact picker for adding people to a call by stacking child fragments in one container
 * as the user drills into departments or groups. At start it seeds the activity-scoped
 * ContactListViewModel with a one-entry root path for departments and for groups, copies those
 * paths into selectedDepartments and selectedGroups, and adds a ContactSelectFragment as the base
 * layer. Observers on the view model then add or remove list fragments so the stack matches each
 * path's length. Other observers show or hide a search or monitor fragment in a second container.
 * Messages that arrive through getMessenger cut both paths back to their root.
 */
package com.dalralia.addmore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.log.L;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.contact.fragment.ContactGroupFragment;
import com.valvirex.android.contact.fragment.ContactGroupItemFragment;
import com.valvirex.android.contact.fragment.ContactListFragment;
import com.valvirex.android.contact.fragment.ContactSearchFragment;
import com.valvirex.android.contact.fragment.ContactSelectFragment;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.databinding.FragmentCallAddmoreEnterpriseContactBinding;
import com.valvirex.android.rest.model.UserProfile;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.utils.SafeHandler;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class EnterpriseContactFragment extends ServiceBoundFragment {

    public static final String TAG = EnterpriseContactFragment.class.getSimpleName();

    private FragmentCallAddmoreEnterpriseContactBinding binding;
    private ContactListViewModel addMoreViewModel;
    /**
     * Copy of the department path as last applied to the child fragment stack; the observer
     * compares its length with each new emission to decide which levels to add or remove.
     */
    private List<AllDepartments.DepartmentsBean> selectedDepartments = new ArrayList<>();
    /**
     * Copy of the group path as last applied; after trimming in the observer it never holds more
     * than three entries.
     */
    private List<AllDepartments.GroupsBean> selectedGroups = new ArrayList<>();
    /**
     * Set by both onAttach overloads and read in onCreate to scope the view model to the host
     * activity.
     */
    private FragmentActivity activity;

    /**
     * Receives messages sent to the Messenger built in getMessenger and forwards them to the
     * owning fragment.
     */
    private static final class EnterpriseHandler extends
            SafeHandler<EnterpriseContactFragment> {
        @Override
        public void handleMessage(EnterpriseContactFragment ownerInstance, Message msg) {
            L.i(TAG, "on sync CallEnterpriseContactFragment handleMessage : msg.what:" + msg.what);
            // Both listed codes run the same reset; any other what value is only logged.
            switch (msg.what) {
                case 4701:
                case 5019:
                    ownerInstance.handleDeleteEnterprise();
                    break;
            }
        }

        private EnterpriseHandler(EnterpriseContactFragment activity) {
            super(activity);
        }
    }

    /**
     * Cuts the department and group paths back to their first (root) entry and clears the empty
     * and error flags. Through the observers, this removes every drilled-in list fragment and both
     * overlays. For example, a department path [root, A, B] becomes [root], and the department
     * observer then sees 1 < 3 and removes the fragments tagged with the keys of A and B. Paths of
     * size 0 or 1 are left as they are.
     */
    private void handleDeleteEnterprise() {
        List<AllDepartments.DepartmentsBean> allDepartmentsBeanList = addMoreViewModel.getDepartments();
        if(allDepartmentsBeanList != null && allDepartmentsBeanList.size() > 1) {
            // subList returns a view backed by the original list, so the kept root entry is the
            // same object the view model already held.
            addMoreViewModel.setDepartments(allDepartmentsBeanList.subList(0, 1));
        }
        List<AllDepartments.GroupsBean> groupsBeanList = addMoreViewModel.getGroups();
        if(groupsBeanList != null && groupsBeanList.size() > 1) {
            addMoreViewModel.setGroups(groupsBeanList.subList(0, 1));
        }
        addMoreViewModel.setEmpty(false);
        addMoreViewModel.setError(false);
    }

    /**
     * Each call wraps a new EnterpriseHandler bound to this fragment, so messages sent to the
     * returned Messenger reach handleDeleteEnterprise.
     */
    @Override
    protected Messenger getMessenger() {
        return new Messenger(new EnterpriseHandler(this));
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Temporary users get only the search bar: the method returns before the paths, the base
        // fragment and every observer are set up, so nothing else on this screen reacts for them.
        UserProfile userProfile = new DatabaseAccessor().getLoginUser();
        if(userProfile != null && userProfile.isTempUser()) {
            binding.searchBar.setVisibility(View.VISIBLE);
            return;
        }

        // A path that survives in the activity-scoped view model is reused as it is; only when
        // none exists is a one-entry path built, with a root labelled by the organization string.
        if (addMoreViewModel.getDepartments() == null) {
            AllDepartments.DepartmentsBean rootBean = new AllDepartments.DepartmentsBean();
            rootBean.setName(activity.getString(R.string.jalrovik_text_organization));
            List<AllDepartments.DepartmentsBean> departments = new ArrayList<>();
            departments.add(rootBean);
            addMoreViewModel.setDepartments(departments);
        }
        // Seeding the copy with the current path makes the first observer emission of the same
        // length return early, instead of adding fragments again for levels that are already
        // shown.
        selectedDepartments.addAll(addMoreViewModel.getDepartments());

        if (addMoreViewModel.getGroups() == null) {
            List<AllDepartments.GroupsBean> groups = new ArrayList<>();
            AllDepartments.GroupsBean root = new AllDepartments.GroupsBean();
            // The root group gets a fixed literal id; the groups observer never builds a fragment
            // for index 0, because ContactSelectFragment already fills that level.
            root.setId("fake-root");
            root.setName(activity.getString(R.string.jalrovik_text_organization));
            groups.add(root);
            addMoreViewModel.setGroups(groups);
        }
        selectedGroups.addAll(addMoreViewModel.getGroups());

        // Tapping the search field sets the empty flag, and the empty observer reacts to true by
        // adding ContactSearchFragment over the list.
        binding.searchInput.setOnClickListener(v -> addMoreViewModel.setEmpty(true));

        final FragmentManager fragmentManager = getChildFragmentManager();
        // The tag lookup skips the add when a restored ContactSelectFragment is already present
        // after recreation. The isStateSaved check is needed because commitNow throws once the
        // state has been saved.
        if (fragmentManager.findFragmentByTag("ContactSelectFragment") == null) {
            Fragment fragment = new ContactSelectFragment();
            Bundle args = new Bundle();
            args.putBoolean("contact_intent_select_mode", true);
            args.putString("contact_intent_select_from", "meeting");
            fragment.setArguments(args);
            if (!fragmentManager.isStateSaved()) {
                fragmentManager.beginTransaction()
                        .add(R.id.frame_content, fragment, "ContactSelectFragment").commitNow();
            }
        }

        // These observers use the fragment itself as lifecycle owner, so LiveData removes them
        // only when the fragment is destroyed, not when its view is.
        addMoreViewModel.observeDepartments().observe(this, new Observer<List<AllDepartments.DepartmentsBean>>() {
            @Override
            public void onChanged(List<AllDepartments.DepartmentsBean> departmentsBeanList) {
                // Null, empty or same-length emissions are ignored, because the stack is kept in
                // step only with the path's length.
                if (departmentsBeanList == null || departmentsBeanList.size() == 0
                        || selectedDepartments.size() == departmentsBeanList.size()) {
                    return;
                }
                Fragment fragment;
                String tag;
                AllDepartments.DepartmentsBean departmentsBean;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // When the path grows, each new level gets a ContactListFragment tagged with
                // buildUnionKey. The tag check keeps a restored fragment from being added twice.
                // For example, a stack of 1 and a path of 3 adds levels 1 and 2. When the path
                // shrinks, the fragments past the new length are found by their old keys and
                // passed to remove.
                if (selectedDepartments.size() < departmentsBeanList.size()) {
                    for (int index = selectedDepartments.size(); index < departmentsBeanList.size(); index++) {
                        departmentsBean = departmentsBeanList.get(index);
                        tag = departmentsBean.buildUnionKey();
                        if (fragmentManager.findFragmentByTag(tag) == null) {
                            fragment = new ContactListFragment();
                            Bundle args = new Bundle();
                            args.putParcelable("contact_intent_department", departmentsBean);
                            args.putBoolean("contact_intent_select_mode", true);
                            args.putString("contact_intent_select_from", "meeting");
                            fragment.setArguments(args);
                            transaction.add(R.id.frame_content, fragment, tag);
                        }
                    }
                } else {
                    for (int index = departmentsBeanList.size(); index < selectedDepartments.size(); index++) {
                        fragment = fragmentManager.findFragmentByTag(selectedDepartments.get(index).buildUnionKey());
                        if (fragment != null) {
                            transaction.remove(fragment);
                        }
                    }
                }
                // commitNow applies the adds or removes before the copy is updated, so the next
                // emission is compared with the stack as it really stands.
                transaction.commitNow();
                selectedDepartments.clear();
                selectedDepartments.addAll(departmentsBeanList);
            }
        });

        addMoreViewModel.observeGroups().observe(this, new Observer<List<AllDepartments.GroupsBean>>() {
            @Override
            public void onChanged(List<AllDepartments.GroupsBean> groupsBeanList) {
                if (groupsBeanList == null || groupsBeanList.size() == 0
                        || selectedGroups.size() == groupsBeanList.size()) {
                    return;
                }

                // The trim comes after the length check, so a copy of 3 and an emission of 5
                // passes the check, is cut to 3, falls into neither loop and commits an empty
                // transaction before the copy is reset.
                if (groupsBeanList.size() > 3) {
                    // groups max count is 3.  root + 1 group  + item of group.
                    groupsBeanList = groupsBeanList.subList(0, 3);
                }
                AllDepartments.GroupsBean groupsBean;
                Fragment fragment;
                String tag;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (selectedGroups.size() < groupsBeanList.size()) {
                    for (int index = selectedGroups.size(); index < groupsBeanList.size(); index++) {
                        groupsBean = groupsBeanList.get(index);
                        tag = groupsBean.buildUnionKey();
                        // Level 1 holds the group list and level 2 the members of the chosen
                        // group; index 0 is covered by ContactSelectFragment. For example, a copy
                        // of 1 and an emission of 3 adds both fragments in one transaction.
                        if (index == 1) {
                            if (fragmentManager.findFragmentByTag(tag) == null) {
                                fragment = new ContactGroupFragment();
                                Bundle args = new Bundle();
                                args.putBoolean("contact_intent_select_mode", true);
                                args.putString("contact_intent_select_from", "meeting");
                                fragment.setArguments(args);
                                transaction.add(R.id.frame_content, fragment, tag);
                            }
                        } else if (index == 2) {
                            if (fragmentManager.findFragmentByTag(tag) == null) {
                                fragment = new ContactGroupItemFragment();
                                Bundle args = new Bundle();
                                // The group-item fragment is given the id and name of the entry at
                                // level 2.
                                args.putString("contact_intent_group_id", groupsBean.getId());
                                args.putString("contact_intent_group_name", groupsBean.getName());
                                args.putBoolean("contact_intent_select_mode", true);
                                args.putString("contact_intent_select_from", "meeting");
                                fragment.setArguments(args);
                                transaction.add(R.id.frame_content, fragment, tag);
                            }
                        }
                    }
                } else {
                    // Fragments past the new length are looked up with the keys stored in the
                    // copy, because the new, shorter list no longer holds those entries.
                    if (selectedGroups.size() > groupsBeanList.size()) {
                        for (int index = groupsBeanList.size(); index < selectedGroups.size(); index++) {
                            fragment = fragmentManager.findFragmentByTag(selectedGroups.get(index).buildUnionKey());
                            if (fragment != null) {
                                transaction.remove(fragment);
                            }
                        }
                    }
                }
                transaction.commitNow();
                selectedGroups.clear();
                selectedGroups.addAll(groupsBeanList);
            }
        });

        addMoreViewModel.observeEmpty().observe(this, new Observer<Boolean>() {

            @Override
            public void onChanged(Boolean isEmpty) {
                // On true, ContactSearchFragment is added to fl_search_container once; a repeat
                // true finds it by tag and adds nothing. On false, any present search fragment is
                // removed.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                final String ContactSearchFragmentName = "ContactSearchFragment";
                Fragment contactSearchFragment = fragmentManager.findFragmentByTag(ContactSearchFragmentName);
                if (isEmpty) {
                    if (contactSearchFragment == null) {
                        Fragment fragment = new ContactSearchFragment();
                        Bundle args = new Bundle();
                        args.putBoolean("contact_intent_select_mode", true);
                        args.putString("contact_intent_select_from", "meeting");
                        fragment.setArguments(args);
                        transaction.add(R.id.fl_search_container, fragment, ContactSearchFragmentName);
                    }
                } else {
                    if (contactSearchFragment != null) {
                        transaction.remove(contactSearchFragment);
                    }
                }
                transaction.commitNow();
            }
        });

        addMoreViewModel.observeError().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isError) {
                // Shows AddMoreMonitorFragment in the search container while the error flag is
                // true and removes it on false. Unlike the other observers, this one uses commit,
                // so the change is queued and applied later on the main thread rather than before
                // onChanged returns.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                final String monitorViewFragmentTag = "AddMoreMonitorView";
                Fragment fragment = fragmentManager.findFragmentByTag(monitorViewFragmentTag);
                if (isError) {
                    if (fragment == null) {
                        fragment = new AddMoreMonitorFragment();
                        transaction.add(R.id.fl_search_container, fragment, monitorViewFragmentTag);
                    }
                } else {
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                }
                transaction.commit();
            }
        });
    }

    /**
     * Either onAttach overload fills activity, so onCreate can read it; the Activity overload
     * casts its argument instead of calling getActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity returns the same ContactListViewModel to any fragment of that
        // activity that requests it. The paths and flags therefore outlive this fragment.
        addMoreViewModel = new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(ContactListViewModel.class);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onActivityCreated reads binding.searchBar and binding.searchInput, so it relies on the
        // binding made here.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_call_addmore_enterprise_contact, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(@NotNull Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a FragmentActivity and throws ClassCastException for
        // any other Activity.
        this.activity = (FragmentActivity)activity;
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
