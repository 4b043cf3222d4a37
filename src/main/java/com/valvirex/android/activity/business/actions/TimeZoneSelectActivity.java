package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.adapter.TimeZoneAdapter;
import com.valvirex.android.databinding.ActivityTimeZoneSelectBinding;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.model.TimeZoneModel;
import com.jalrovik.base.uikit.view.StatusBarHelper;
import com.jalrovik.base.utils.text.TextWatcherAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks the time zone of a scheduled meeting. The caller passes the current zone id as
 * "CURRENT_TIME_ZONE_ID" (that row is marked); a tapped zone goes back as the Parcelable extra
 * "TIME_ZONE" with RESULT_OK. The zones come from the server list (AccountApi.queryTimeZone); the
 * search box narrows them to the names and offsets that contain the typed text.
 */
public class TimeZoneSelectActivity extends BaseMobileActivity {

    private ActivityTimeZoneSelectBinding binding;
    private TimeZoneAdapter adapter;
    private TimeZoneModel timeZoneModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setLightStatusBar(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_time_zone_select);
        binding.setActivity(this);

        adapter = new TimeZoneAdapter(this, getIntent().getStringExtra("CURRENT_TIME_ZONE_ID"));
        adapter.setListener(item -> {
            Intent data = new Intent();
            data.putExtra("TIME_ZONE", item);
            setResult(RESULT_OK, data);
            finish();
        });
        binding.timeZoneList.setLayoutManager(new LinearLayoutManager(this));
        binding.timeZoneList.setAdapter(adapter);
        binding.backImage.setOnClickListener(v -> finish());
        binding.searchView.getChildEditText().addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                showZones(s.toString().trim());
            }
        });

        AccountApi.getInstance().queryTimeZone("", "", model -> {
            timeZoneModel = model;
            showZones(binding.searchView.getText().toString().trim());
            return null;
        });
    }

    private void showZones(String keyword) {
        if (timeZoneModel == null || timeZoneModel.data == null) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            adapter.setTimeZoneModel(timeZoneModel);
            return;
        }
        String key = keyword.toLowerCase(Locale.ROOT);
        List<TimeZoneModel.DataDTO> matches = new ArrayList<>();
        for (TimeZoneModel.DataDTO zone : timeZoneModel.data) {
            if (contains(zone.enName, key) || contains(zone.cnName, key) || contains(zone.trName, key)
                    || contains(zone.timeLag, key)) {
                matches.add(zone);
            }
        }
        TimeZoneModel filtered = new TimeZoneModel();
        filtered.code = timeZoneModel.code;
        filtered.msg = timeZoneModel.msg;
        filtered.data = matches;
        adapter.setTimeZoneModel(filtered);
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }
}
