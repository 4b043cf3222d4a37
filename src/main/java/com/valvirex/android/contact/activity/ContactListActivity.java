/*
 * Runs a department drill-down screen. onCreate puts an organization root and then the intent's
 * department into the shared view model's department list. An observer on that list keeps the
 * ContactListFragments in fl_container in step with it, tagging each fragment with its
 * department's union key. departmentStack holds the last list applied, so each change is a size
 * diff: a longer list adds fragments for its new tail entries, and a shorter one removes the
 * fragments of the dropped entries. Back press shortens the list while it has more than two
 * entries; a null list, or one with only the root, closes the activity.
 */
package com.valvirex.android.contact.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.contact.fragment.ContactListFragment;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.valvirex.android.data.AllDepartments;
import com.valvirex.android.databinding.ActivityContactListBinding;
import com.jalrovik.base.utils.SafeHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one department's contacts as a stack of ContactListFragments, one per level below a
 * synthetic organization root. The ContactListViewModel department list drives it, and this activity
 * follows that list.
 */
public class ContactListActivity extends BaseMobileActivity implements View.OnClickListener {

    private static final String TAG = ContactListActivity.class.getSimpleName();

    private ContactListViewModel viewModel;

    private FragmentManager fragmentManager;
    // departments whose fragments are currently added
    private List<AllDepartments.DepartmentsBean> departmentStack = new ArrayList<>();
    private ImageView backImage;
    private TextView titleView;

    @Override
    protected Messenger getMessenger() {
        return new Messenger(new ContactListHandler(this));
    }

    @Override
    public void onBackPressed() {
        // The list is trimmed in place and passed back through setDepartments so the department
        // observer can remove the last level's fragment. Two is the floor because index 0 is the
        // root and index 1 the department from the intent: [root, A, B] becomes [root, A], while
        // at [root, A] the default back handling runs.
        List<AllDepartments.DepartmentsBean> boundDepartment = viewModel.getDepartments();
        if (boundDepartment.size() > 2) {
            boundDepartment.remove(boundDepartment.size() - 1);
            viewModel.setDepartments(boundDepartment);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only a view with id text_search_keyword opens ContactSearchActivity; any other id falls
        // to the default branch and does nothing.
        int viewId = v.getId();

        switch (viewId) {
            case R.id.text_search_keyword:
                Intent intent = new Intent(ContactListActivity.this, ContactSearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status bar flag exists only from API 23, giving dark icons on the white bar;
        // older versions clear translucency and enable system bar backgrounds so the white color
        // set afterwards takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }

        ActivityContactListBinding binding
                = DataBindingUtil.setContentView(this, R.layout.activity_contact_list);
        binding.setActivity(this);
        // The view model is scoped to this activity, so its department list outlives a
        // configuration change; the null check below uses that to tell a first launch from a
        // recreation.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(ContactListViewModel.class);

        Intent intent = getIntent();
        AllDepartments.DepartmentsBean department = intent.getParcelableExtra("contact_intent_department");

        // Without a department there is no level to show, so the activity ends before any view or
        // observer is set up.
        if (department == null) {
            finish();
            return;
        }

        backImage = (ImageView) findViewById(R.id.image_back_close);
        // This button finishes at once at any depth, unlike the system back press, which pops one
        // level.
        backImage.setOnClickListener(v -> finish());

        titleView = (TextView) findViewById(R.id.tv_centet_title);

        binding.etSearchKeyword.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();

        // init default data
        if (viewModel.getDepartments() == null) {
            // On first launch the stack holds only the root while the view model gets root plus
            // the intent department. The first observer call sees 1 < 2 and builds the fragment
            // for that department.
            // Fragments restored without their view model state are dropped so the levels are
            // rebuilt from the entry level.
            FragmentTransaction cleanup = fragmentManager.beginTransaction();
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored.getId() == R.id.fl_container) {
                    cleanup.remove(restored);
                }
            }
            cleanup.commitNow();

            AllDepartments.DepartmentsBean rootBean = new AllDepartments.DepartmentsBean();
            rootBean.setName(getResources().getString(R.string.jalrovik_text_organization));
            departmentStack.add(0, rootBean);

            List<AllDepartments.DepartmentsBean> defaultBoundDepartment = new ArrayList<>();
            defaultBoundDepartment.add(rootBean);
            defaultBoundDepartment.add(department);
            viewModel.setDepartments(defaultBoundDepartment);
        } else {
            // On recreation the stack copies the kept list, so the first observer call finds equal
            // sizes, updates only the title and adds no second fragment for any level.
            departmentStack.addAll(viewModel.getDepartments());
        }

        viewModel.observeDepartments().observe(this, departments -> {
            if (departments == null || departments.size() == 1) {
                finish();
                return;
            }

            titleView.setText(departments.get(departments.size() - 1).getName());

            // Lists of equal length are taken as no change of depth, so no transaction is made.
            if (departmentStack.size() == departments.size()) {
                return;
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (departmentStack.size() < departments.size()) {
                // New levels run from the old stack size up to the new list size, and a fragment
                // already found under the union key is left as it is. Example: stack [root, A] and
                // list [root, A, B, C] adds fragments for B and C.
                for (int i = departmentStack.size(); i < departments.size(); i++) {
                    AllDepartments.DepartmentsBean departmentsBean = departments.get(i);
                    Fragment fragment = fragmentManager
                            .findFragmentByTag(departmentsBean.buildUnionKey());
                    if (fragment == null) {
                        fragment = new ContactListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("contact_intent_department", departmentsBean);
                        fragment.setArguments(bundle);
                        transaction.add(R.id.fl_container, fragment, departmentsBean.buildUnionKey());
                    }
                }
            } else {
                // Dropped levels are read from the old stack, since the new list no longer holds
                // them: stack [root, A, B, C] and list [root, A] removes the fragments of B and C.
                for (int i = departments.size(); i < departmentStack.size(); i++) {
                    AllDepartments.DepartmentsBean departmentsBean = departmentStack.get(i);
                    Fragment fragment = fragmentManager
                            .findFragmentByTag(departmentsBean.buildUnionKey());
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                }
            }

            transaction.commit();

            // The entries are copied into the activity's own list, so the in-place removal in
            // onBackPressed cannot shrink the stack before the next diff.
            departmentStack.clear();
            departmentStack.addAll(departments);
        });
    }

    /**
     * Messages are dispatched on what, but the switch has only a default branch, so every message
     * is ignored.
     */
    public static final class ContactListHandler extends SafeHandler<ContactListActivity> {

        public ContactListHandler(ContactListActivity reference) {
            super(reference);
        }

        @Override
        public void handleMessage(ContactListActivity reference, Message msg) {
            int msgWhat = msg.what;
            switch (msgWhat) {
                default:
                    break;
            }
        }
    }
}
