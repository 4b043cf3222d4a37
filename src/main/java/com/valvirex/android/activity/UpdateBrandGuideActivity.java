/*
 * Shows the update-brand dialog layout as an activity without a title bar that closes itself when
 * its confirm button is tapped.
 */
package com.valvirex.android.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Window;

import com.valvirex.android.R;

public class UpdateBrandGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.update_brand_dialog);
        findViewById(R.id.update_brand_confirm).setOnClickListener(v -> finish());
    }

}
