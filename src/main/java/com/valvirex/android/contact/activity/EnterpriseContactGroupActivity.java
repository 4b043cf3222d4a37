/*
 * Hosts ContactGroupFragment in fl_container under a white status bar with a fixed title and a
 * back button that closes the screen. The fragment is looked up by tag before one is created. That
 * way the one FragmentManager restores after recreation is reused and no second copy is stacked.
 * Message 4701 from the base class finishes the activity.
 */
package com.valvirex.android.contact.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.contact.fragment.ContactGroupFragment;

public class EnterpriseContactGroupActivity extends BaseMobileActivity {

    public static final String EXTRA_GROUP_ITEMS = "m_enterprise_contact_group_items";
    public static final String EXTRA_GROUP_NAME = "m_enterprise_contact_group_name";

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //更新沉浸式状态栏代码
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            //更新沉浸式状态栏代码
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }

        DataBindingUtil.setContentView(this, R.layout.activity_ent_contact_group);
        ImageView backCloseImageView = (ImageView) findViewById(R.id.image_back_close);
        TextView titleTextView = (TextView) findViewById(R.id.tv_centet_title);
        titleTextView.setText(getString(R.string.enterprise_xiaoyu_group));
        backCloseImageView.setOnClickListener(view -> finish());

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        ContactGroupFragment contactGroupFragment = (ContactGroupFragment) supportFragmentManager
                .findFragmentByTag("contact_group_fragment");
        // After recreation the FragmentManager has already restored the tagged fragment, so a new
        // one is added only on first creation.
        if (contactGroupFragment == null){
            contactGroupFragment = new ContactGroupFragment();
            supportFragmentManager.beginTransaction().add(R.id.fl_container, contactGroupFragment, "contact_group_fragment").commit();
        }
    }

    @Override
    protected void onMessage(Message message) {
        // 4701 is the one message this screen reacts to, and it closes the screen.
        if (message.what == 4701) {
            finish();
        }
    }

}
