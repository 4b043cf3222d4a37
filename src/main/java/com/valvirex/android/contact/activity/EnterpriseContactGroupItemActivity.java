/*
 * Shows one contact group: the group id and name come from the launching Intent as
 * "contact_intent_group_id" and "contact_intent_group_name". The name becomes the toolbar title,
 * and both values are forwarded as arguments, under the same keys, to a ContactGroupItemFragment
 * in fl_container. The fragment is looked up by tag first, so a recreated activity reuses the
 * restored fragment. Message 4701 finishes the activity.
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
import com.valvirex.android.contact.fragment.ContactGroupItemFragment;

public class EnterpriseContactGroupItemActivity extends BaseMobileActivity {

    private static final String TAG = EnterpriseContactGroupItemActivity.class.getSimpleName();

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

        DataBindingUtil.setContentView(this, R.layout.activity_ent_contact_group_item);
        String groupId = getIntent().getStringExtra("contact_intent_group_id");
        ImageView backCloseImageView = (ImageView) findViewById(R.id.image_back_close);
        TextView titleTextView = (TextView) findViewById(R.id.tv_centet_title);
        String groupName = getIntent().getStringExtra("contact_intent_group_name");
        // A missing name extra yields null, which TextView shows as empty text.
        titleTextView.setText(groupName);
        backCloseImageView.setOnClickListener(view -> finish());

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        ContactGroupItemFragment contactGroupItemFragment = (ContactGroupItemFragment) supportFragmentManager
                .findFragmentByTag("contact_group_fragment_item");
        // Arguments are attached only to a new fragment; a fragment restored by tag after
        // recreation keeps the arguments it was saved with.
        if (contactGroupItemFragment == null){
            contactGroupItemFragment = new ContactGroupItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("contact_intent_group_id", groupId);
            bundle.putString("contact_intent_group_name", groupName);
            contactGroupItemFragment.setArguments(bundle);
            supportFragmentManager.beginTransaction().add(R.id.fl_container, contactGroupItemFragment, "contact_group_fragment_item").commit();
        }
    }

    @Override
    protected void onMessage(Message message) {
        // 4701 is the one message this screen reacts to, and it closes the screen.
        if (message.what == 4701) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
