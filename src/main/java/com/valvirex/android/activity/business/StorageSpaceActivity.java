/*
 * Shows the remaining and total storage of a VodStorageSpace passed in the M_STORAGE intent extra,
 * and closes at once when that extra is absent. Both amounts are converted from milliseconds to
 * minutes before being formatted with the duration-unit string.
 */
package com.valvirex.android.activity.business;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.rest.model.VodStorageSpace;

import api.IServiceAidl;

public class StorageSpaceActivity extends BaseMobileActivity {

    /**
     * The intent extra key under which the caller must pass a parcelable VodStorageSpace.
     */
    public static final String M_STORAGE = "m_storage";
    private VodStorageSpace mStorage;
    private TextView textAvailableStorage;
    private TextView textTotalStorage;
    private Button mGetMoreStorageButton;

    private boolean isVip = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storagespace_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mGetMoreStorageButton = (Button) findViewById(R.id.get_more_storage_bt);
        textAvailableStorage = (TextView) findViewById(R.id.text_available_storage);
        textTotalStorage = (TextView) findViewById(R.id.text_total_storage);

        mStorage = getIntent().getParcelableExtra(M_STORAGE);
        if (mStorage == null) {
            // Returning after finish keeps the code below from using a null storage object.
            finish();
            return;
        }
        // Available time is total minus used, divided by 60 and then 1000. For example, total
        // 7,200,000 and used 1,800,000 give 5,400,000 ms, shown as 90, with a total of 120.
        textAvailableStorage.setText(getResources().getString(R.string.vod_duration_unit,
                (mStorage.getTotal() - mStorage.getUsed()) / 60 / 1000));
        textTotalStorage.setText(getResources().getString(R.string.vod_duration_unit,
                mStorage.getTotal() / 60 / 1000));
        mGetMoreStorageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goVipWeb();

            }
        });
        setTitle(R.string.vod_duration_storage);

    }

    private void goVipWeb() {
    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        super.onViewAndServiceReady(service);
    }
}
