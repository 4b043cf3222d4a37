/*
 * Shows one CMR's name and number, both passed as intent extras, and starts a call to that number
 * when the entry row is tapped. Tapping the toolbar or pressing back closes the screen.
 */
package com.valvirex.android.activity.business.contactcmr;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.Window;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.business.MakeCallManager;
import com.jalrovik.base.xyapp.view.DetailItemView;

public class AvailableCMRDetailActivity extends BaseMobileActivity {
    public static final String CMR_NUMBER = "CMR_NUMBER";
    public static final String CMR_NAME = "CMR_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉Activity的标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmr_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            // The title is blanked so that the name appears only in the TextView below the
            // toolbar.
            getSupportActionBar().setTitle("");
        }
        // A tap anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(v -> finish());

        String cmrName = getIntent().getStringExtra(CMR_NAME);
        String cmrNumber = getIntent().getStringExtra(CMR_NUMBER);
        TextView cmrNameTv = (TextView) findViewById(R.id.cmr_name_tv);
        cmrNameTv.setText(cmrName);
        DetailItemView enterCMR = (DetailItemView) findViewById(R.id.enter_cmr_div);
        enterCMR.setContentVisible(true);
        enterCMR.setContent(cmrNumber);
        enterCMR.setOnItemClickListener(v -> {
            // If the number extra was missing, the tap does nothing.
            if (cmrNumber!=null){
                MakeCallManager manager = new MakeCallManager(this);
                // A new MakeCallManager is created on each tap.
                manager.callWithSettings(cmrNumber, false, false, false, null);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish explicitly after the default back handling.
        finish();
    }
}
