/*
 * Shows a stack of child contact-browsing fragments inside the share-contact screen and keeps that
 * stack in step with an activity-scoped ContactListViewModel. onCreate gets the view model from
 * the host activity and onCreateView inflates the binding. onActivityCreated seeds the department
 * and group lists with one root entry, adds the base ContactSelectFragment, and then observes the
 * department, group, empty and error LiveData to add or remove tagged child fragments.
 * mDepartments and mGroups hold the last list each observer applied, and comparing their length
 * with a new list decides which fragments are added or removed. A service message handler trims
 * both lists back to their root and clears the empty and error flags.
 */
package com.valvirex.android.cloud.fragment;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.cloud.activity.ShareContactActivity;
import com.valvirex.android.contact.fragment.ContactGroupFragment;
import com.valvirex.android.contact.fragment.ContactGroupItemFragment;
import com.valvirex.android.contact.fragment.ContactListFragment;
import com.valvirex.android.contact.fragment.ContactSearchFragment;
import com.valvirex.android.contact.fragment.ContactSelectFragment;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.databinding.FragmentCloudSelectContactBinding;
import com.dalralia.addmore.fragment.AddMoreMonitorFragment;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.utils.SafeHandler;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

@SuppressLint("ValidFragment")
public class SelectContactFragment extends ServiceBoundFragment {
   
    /**
     * Set in both onAttach overloads. onCreate and onActivityCreated both dereference it, and
     * onAttach runs before them in the fragment lifecycle; a host that is not a
     * ShareContactActivity fails at the cast.
     */
    private ShareContactActivity hostActivity;
    /**
     * Created in onCreateView; onActivityCreated uses its searchInput view.
     */
    private FragmentCloudSelectContactBinding addMoreContactBinding;
    public static final String TAG = SelectContactFragment.class.getSimpleName();
    /**
     * Obtained with the host activity as owner, so every fragment of that activity that asks for
     * ContactListViewModel the same way shares this instance and its lists.
     */
    private ContactListViewModel contactSelectViewModel;

    public SelectContactFragment() {
    }

    /**
     * Departments already shown as child fragments. Example: if this holds [root] and the view
     * model emits [root, A, B], the observer adds list fragments for A and B and then stores all
     * three entries here.
     */
    private List<AllDepartments.DepartmentsBean> mDepartments = new ArrayList<>();
    /**
     * Groups already shown as child fragments; at most three entries are ever stored, because the
     * group observer truncates longer lists.
     */
    private List<AllDepartments.GroupsBean> mGroups = new ArrayList<>();

    /**
     * Static nested, so it holds no implicit reference to the enclosing fragment; it gets the
     * fragment as the first argument of handleMessage.
     */
    private static final class MyselfHandler extends SafeHandler<SelectContactFragment>{

        private MyselfHandler(SelectContactFragment fragment) {
            super(fragment);
        }

        @Override
        public void handleMessage(SelectContactFragment fragment, Message msg) {
            L.i(TAG,"on sync CallEnterpriseContactFragment handleMessage : msg.what:" + msg.what);
            // Codes 4701 and 5019 both run the same reset; any other code is only logged.
            switch (msg.what) {
                case 4701:
                case 5019:
                    fragment.handleDeleteEnterprise();
                    break;
            }
        }
    }


    @Override
    protected Messenger getMessenger() {
        // Each call wraps a new handler bound to this fragment in a new Messenger.
        return new Messenger(new MyselfHandler(this));
    }

    /**
     * Cuts both view-model lists back to their first entry. The observers in onActivityCreated
     * then see shorter lists and remove the tagged fragments of the dropped entries. Example:
     * departments [root, A, B] become [root], so the fragments for A and B are removed. Lists of
     * size 0 or 1 are not touched.
     */
    private void handleDeleteEnterprise(){
        List<AllDepartments.DepartmentsBean> allDepartments = contactSelectViewModel.getDepartments();
        if (allDepartments.size() > 1) {
            allDepartments = allDepartments.subList(0, 1);
            contactSelectViewModel.setDepartments(allDepartments);
        }

        List<AllDepartments.GroupsBean> allGroups = contactSelectViewModel.getGroups();
        if (allGroups.size() > 1) {
            allGroups = allGroups.subList(0, 1);
            contactSelectViewModel.setGroups(allGroups);
        }

        // Setting both flags to false makes their observers remove the search fragment and
        // AddMoreMonitorFragment if they are present.
        contactSelectViewModel.setEmpty(false);
        contactSelectViewModel.setError(false);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Seeds the list only when none exists yet, so an existing department path in the shared
        // view model is kept. The one root item carries the organization name.
        if (contactSelectViewModel.getDepartments()==null){
            AllDepartments.DepartmentsBean companyItem = new AllDepartments.DepartmentsBean();
            companyItem.setName(hostActivity.getString(R.string.jalrovik_text_organization));
            List<AllDepartments.DepartmentsBean> companyBeanList = new ArrayList<>();
            companyBeanList.add(companyItem);
            contactSelectViewModel.setDepartments(companyBeanList);
        }
        // The mirror starts equal to the list, so an observer emission of the same size returns
        // early and the root never gets its own list fragment.
        mDepartments.addAll(contactSelectViewModel.getDepartments());

        if (contactSelectViewModel.getGroups()==null) {
            List<AllDepartments.GroupsBean> groupsBeanList = new ArrayList<>();
            AllDepartments.GroupsBean nirvanaGroup = new AllDepartments.GroupsBean();
            // The root group gets a fixed id and the same organization name as the department
            // root.
            nirvanaGroup.setId("fake-root");
            nirvanaGroup.setName(hostActivity.getString(R.string.jalrovik_text_organization));
            groupsBeanList.add(nirvanaGroup);

            contactSelectViewModel.setGroups(groupsBeanList);
        }
        mGroups.addAll(contactSelectViewModel.getGroups());


        // A tap on the search input sets the empty flag, which the empty observer turns into
        // adding ContactSearchFragment to fl_search_container.
        addMoreContactBinding.searchInput.setOnClickListener(view -> {
            contactSelectViewModel.setEmpty(true);
        });
        FragmentManager fragmentManager = getChildFragmentManager();
        // Looking up the tag first means a fragment the child manager already holds is reused
        // instead of a second copy being added.
        ContactSelectFragment contactSelectFragment = (ContactSelectFragment)fragmentManager.findFragmentByTag("ContactSelectFragment");
        if (contactSelectFragment == null) {
            contactSelectFragment = new ContactSelectFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("contact_intent_select_mode", true);
            contactSelectFragment.setArguments(bundle);
            // commitNow throws IllegalStateException once state is saved, so the add is skipped in
            // that case.
            if (!fragmentManager.isStateSaved()) {
                fragmentManager.beginTransaction().add(R.id.frame_content, contactSelectFragment, "ContactSelectFragment").commitNow();
            }
        }
        contactSelectViewModel.observeDepartments().observe(this, allDepartmentsBeans -> {
            // Null or empty lists are ignored, and an unchanged size means nothing to do. A longer
            // list adds a ContactListFragment in select mode for each new index, tagged by
            // buildUnionKey and skipped if the tag already exists; a shorter list removes the
            // fragments of the trailing entries held in mDepartments.
            if (allDepartmentsBeans != null && allDepartmentsBeans.size() != 0) {
                if (mDepartments.size()==allDepartmentsBeans.size())
                    return;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                ContactListFragment listFragment;
                if (mDepartments.size() < allDepartmentsBeans.size()) {
                    for (int i = mDepartments.size(); i < allDepartmentsBeans.size(); i++) {
                        AllDepartments.DepartmentsBean departmentsBean = allDepartmentsBeans.get(i);
                        Fragment fragment = fragmentManager.findFragmentByTag(departmentsBean.buildUnionKey());
                        if (fragment == null) {
                            listFragment = new ContactListFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("contact_intent_department", departmentsBean);
                            bundle.putBoolean("contact_intent_select_mode", true);
                            listFragment.setArguments(bundle);
                            transaction.add(R.id.frame_content, listFragment, departmentsBean.buildUnionKey());
                        }
                    }
                } else {
                    for (int i = allDepartmentsBeans.size(); i < mDepartments.size(); i++) {
                        int index = i;
                        Fragment fragment = fragmentManager.findFragmentByTag(mDepartments.get(index).buildUnionKey());
                        if (fragment != null) {
                            transaction.remove(fragment);
                        }
                    }
                }
                // commitNow applies the changes before the mirror is replaced, so mDepartments
                // matches the fragment manager when this callback returns.
                transaction.commitNow();
                mDepartments.clear();
                mDepartments.addAll(allDepartmentsBeans);

            }
        });
        // Group positions map to fixed fragment types: index 1 gets a ContactGroupFragment and
        // index 2 a ContactGroupItemFragment with the group id and name; index 0 gets none.
        // Example: mirror [root] and new [root, g1, g2, g3] is cut to three, g1 and g2 fragments
        // are added, and the mirror holds three entries. A later four-entry list passes the size
        // check, is cut to three, and neither loop runs.
        contactSelectViewModel.observeGroups().observe(this, allGroups -> {
            if (allGroups != null && allGroups.size() != 0) {
                if (mGroups.size()==allGroups.size())
                    return;
                if (allGroups.size() > 3)//only 3 fragments show
                    allGroups = allGroups.subList(0, 3);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment fragment;
                AllDepartments.GroupsBean groupsBean;
                if (mGroups.size() < allGroups.size()) {
                    for (int i = mGroups.size(); i < allGroups.size(); i++) {
                        groupsBean = allGroups.get(i);
                        if (i == 1) {
                            fragment = fragmentManager.findFragmentByTag(groupsBean.buildUnionKey());
                            if (fragment == null) {
                                fragment = new ContactGroupFragment();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("contact_intent_select_mode", true);
                                fragment.setArguments(bundle);
                                transaction.add(R.id.frame_content, fragment, groupsBean.buildUnionKey());
                            }
                        } else if (i == 2) {
                            fragment = fragmentManager.findFragmentByTag(groupsBean.buildUnionKey());
                            if (fragment == null) {
                                fragment = new ContactGroupItemFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("contact_intent_group_id", groupsBean.getId());
                                bundle.putString("contact_intent_group_name", groupsBean.getName());
                                bundle.putBoolean("contact_intent_select_mode", true);
                                fragment.setArguments(bundle);
                                transaction.add(R.id.frame_content, fragment, groupsBean.buildUnionKey());
                            }
                        }
                    }
                }else if (mGroups.size() > allGroups.size()){
                    // Removes the fragments whose entries were dropped, looked up by the keys
                    // stored in mGroups.
                    for (int i = allGroups.size(); i < mGroups.size(); i++) {
                        fragment = fragmentManager.findFragmentByTag(mGroups.get(i).buildUnionKey());
                        if (fragment != null)  {
                            transaction.remove(fragment);
                        }
                    }
                }
                transaction.commitNow();
                mGroups.clear();
                mGroups.addAll(allGroups);
            }
        });
        // When true, adds one ContactSearchFragment in select mode; when false, removes it if
        // present. Both cases commit synchronously.
        contactSelectViewModel.observeEmpty().observe(this, isEmpty -> {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment contactSearchFragment = fragmentManager.findFragmentByTag("ContactSearchFragment");

            if (isEmpty) {
                if (contactSearchFragment == null) {
                    contactSearchFragment = new ContactSearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("contact_intent_select_mode", true);
                    contactSearchFragment.setArguments(bundle);
                    transaction.add(R.id.fl_search_container, contactSearchFragment, "ContactSearchFragment");
                }
            } else {
                if (contactSearchFragment != null) {
                    transaction.remove(contactSearchFragment);
                }
            }
            transaction.commitNow();
        });

        // Shows or hides AddMoreMonitorFragment in the search container; unlike the other
        // observers this uses commit, so the change is applied on a later main-thread pass.
        contactSelectViewModel.observeError().observe(this, isError -> {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment addMoreMonitorFragment = fragmentManager.findFragmentByTag("AddMoreMonitorView");
            if (isError){
                if (addMoreMonitorFragment==null) {
                    transaction.add(R.id.fl_search_container, new AddMoreMonitorFragment(),"AddMoreMonitorView");
                }
            }else{
                if (addMoreMonitorFragment!=null)
                    transaction.remove(addMoreMonitorFragment);

            }
            transaction.commit();
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (ShareContactActivity)getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is both owner and Application source, which is why hostActivity must
        // already be set here.
        contactSelectViewModel = new ViewModelProvider(hostActivity, ViewModelProvider.AndroidViewModelFactory.getInstance(hostActivity.getApplication())).get(ContactListViewModel.class);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setFragment lets the layout's bindings reach this fragment.
        addMoreContactBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_cloud_select_contact, container, false);
        addMoreContactBinding.setFragment(this);

        return addMoreContactBinding.getRoot();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(@NotNull Activity activity) {
        // Same assignment as the Context overload.
        super.onAttach(activity);
        hostActivity = (ShareContactActivity)activity;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter, MVP view or base view model is built; the state this screen uses lives in
        // ContactListViewModel.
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
