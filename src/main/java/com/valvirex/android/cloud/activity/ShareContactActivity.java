/*
 * Hosts a contact picker and returns the chosen contacts' device IDs to the caller as an activity
 * result. onCreate styles the status bar and obtains a ContactListViewModel scoped to this
 * activity. It configures that model for select-all with a page value of 100, attaches
 * SelectContactFragment once under the tag "contact_fragment", and then wires the toolbar. The
 * toolbar observes the model's contacts LiveData to relabel and re-arm its right-hand button.
 * Tapping that button runs onResultCallback, which packs the model's current contacts into the
 * result and finishes.
 */
package com.valvirex.android.cloud.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.cloud.fragment.SelectContactFragment;
import com.valvirex.android.contact.viewmodel.ContactListViewModel;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;

import java.util.concurrent.CopyOnWriteArrayList;

public class ShareContactActivity extends BaseMobileActivity {
    private ImageView mBarLeftImg;
    private TextView mBarRightTv;

    private FragmentManager fragmentManager;
    /**
     * Assigned in onCreate before initView runs, because initToolbarView observes it and would
     * fail on a null model.
     */
    private ContactListViewModel contactSelectViewModel;

    private void initToolbarView() {
        mBarLeftImg = findViewById(R.id.image_back_close);
        mBarLeftImg.setOnClickListener(v -> {
            onBackPressed();
        });
        mBarRightTv = findViewById(R.id.tv_right_edit);
        // This first listener is later replaced by the observer below each time the contacts data
        // changes.
        mBarRightTv.setOnClickListener(v -> {
            onResultCallback();
        });
        // The observer is tied to this activity's lifecycle, so it stops on destroy. With 3
        // contacts, the label shows the completion string formatted with "3" in blue text. The
        // listener is re-set only while the count is below getPage(), which is 100 here: 99
        // contacts re-arm it, while at 100 the previously set listener stays in place.
        contactSelectViewModel.getContactsData().observe(this, contacts -> {
            if (contacts != null && contacts.size() > 0) {
                mBarRightTv.setTextColor(getResources().getColor(R.color.language_jalrovik_blue));
                mBarRightTv.setText(getString(R.string.jalrovik_select_enterprise_contact_complete, String.valueOf(contacts.size())));
                if (contacts.size() < contactSelectViewModel.getPage()) {
                    mBarRightTv.setOnClickListener(v -> {
                        onResultCallback();
                    });
                }
            } else {
                // A null or empty list shows the plain "complete" label and installs an empty
                // listener, so taps do nothing until contacts arrive.
                mBarRightTv.setText(getString(R.string.complete));
                mBarRightTv.setTextColor(getResources().getColor(R.color.language_jalrovik_statar));
                mBarRightTv.setOnClickListener(v -> {

                });
            }
        });
    }

    private void initView() {
        initToolbarView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //状态栏文字图标变为深色
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_cloud_contact);
        // Passing this activity to ViewModelProvider scopes the model to the activity, so it
        // survives configuration changes.
        contactSelectViewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication())).get(ContactListViewModel.class);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Both settings are applied before the fragment is added and before the observer is
        // registered.
        contactSelectViewModel.setSelectAll(true);
        contactSelectViewModel.setPage(100);
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the tagged fragment itself, so a new one
        // is added only when the lookup finds none.
        SelectContactFragment fragment = (SelectContactFragment) fragmentManager.findFragmentByTag("contact_fragment");
        if (null == fragment) {
            fragment = new SelectContactFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_container, fragment, "contact_fragment")
                    .commit();
        }
        initView();
    }

    /**
     * A null or empty list does nothing and the activity stays open. For two contacts with device
     * IDs 11 and 42, the result holds {"11", "42"} under the key "contact" with RESULT_OK.
     */
    public void onResultCallback() {
        CopyOnWriteArrayList<AddMoreDataModel> contacts = contactSelectViewModel.getContacts();
        if (contacts != null && contacts.size() > 0) {
            String[] selectContacts = new String[contacts.size()];
            for (int i = 0; i < contacts.size(); i++) {
                selectContacts[i] = String.valueOf(contacts.get(i).getDeviceId());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArray("contact", selectContacts);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
