/*
 * Shows a storage quota from the launching Intent as remaining and total minutes, with a button
 * for getting more space. onCreate reads the VodStorageSpace extra under M_STORAGE, finishes at
 * once when it is absent, and otherwise fills both text views before attaching the button listener
 * and title.
 */
package com.valvirex.dragoon.activity.business;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import api.IServiceAidl;

import com.valvirex.android.rest.model.VodStorageSpace;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class StorageSpaceActivity extends BaseMobileActivity {

    /**
     * Intent extra key under which callers must put a parcelable VodStorageSpace; without it the
     * screen closes.
     */
    public static final String M_STORAGE = "m_storage";

    /**
     * 邻播剩余空间显示
     */
    private TextView textAvailableStorage;
    /**
     * 邻播总空间显示
     */
    private TextView textTotalStorage;
    /**
     * 获得更多空间
     */
    private Button mGetMoreStorageButton;
    private boolean isVip = false;

    private VodStorageSpace mStorage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storagespace_detail);
        mGetMoreStorageButton = (Button) findViewById(R.id.get_more_storage_bt);
        textAvailableStorage = (TextView) findViewById(R.id.text_available_storage);
        textTotalStorage = (TextView) findViewById(R.id.text_total_storage);

        mStorage = getIntent().getParcelableExtra(M_STORAGE);
        // The return after finish keeps the code below from using a null mStorage, since finish
        // does not stop onCreate.
        if (mStorage == null) {
            finish();
            return;
        }

        // durations are in milliseconds, shown in minutes
        textAvailableStorage.setText(getResources().getString(R.string.vod_duration_unit,
                (mStorage.getTotal() - mStorage.getUsed()) / 1000 / 60));

        // Integer division truncates, so a total of 7,200,000 ms shows 120, and 90,000 ms shows 1;
        // remaining is total minus used, run through the same division.
        textTotalStorage.setText(getResources().getString(R.string.vod_duration_unit,
                mStorage.getTotal() / 1000 / 60));

        mGetMoreStorageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Hands the click to the GrowingIO agent before the activity's own handling.
                VdsAgent.onClick(this, v);
                goVipWeb();
            }
        });
        setTitle(R.string.vod_duration_storage);
    }

    final void goVipWeb() {
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        super.onViewAndServiceReady(service);

    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
    }
}
