/*
 * Shows a submit-record list by hosting SubmitRecordFragment in fl_container behind a toolbar with
 * a back button. onCreate applies a white status bar, hides the action bar, adds the fragment once
 * under "sub_list_fragment", and finally wires the back button.
 */
package com.valvirex.android.cloud.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.cloud.fragment.SubmitRecordFragment;

public class SubmitResourceActivity extends BaseMobileActivity {
    private ImageView mBarLeftImg;
    private TextView mBarRightTv;

    private FragmentManager fragmentManager;

    /**
     * Must run after setContentView, since findViewById needs the inflated layout.
     */
    private void initView() {
        mBarLeftImg = findViewById(R.id.image_back_close);
        mBarLeftImg.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From M onward, light-status-bar mode turns the status icons dark against the white bar;
        // earlier versions only clear translucency and draw the bar background. setStatusBarColor
        // needs LOLLIPOP, which the annotation requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //状态栏文字图标变为深色
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_cloud_submit);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        fragmentManager = getSupportFragmentManager();
        // This check prevents a duplicate fragment when the activity is recreated and the
        // FragmentManager restores the tagged one.
        SubmitRecordFragment fragment = (SubmitRecordFragment) fragmentManager.findFragmentByTag("sub_list_fragment");
        if (null == fragment) {
            fragment = new SubmitRecordFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fl_container, fragment, "sub_list_fragment")
                    .commit();
        }
        initView();
    }
}
