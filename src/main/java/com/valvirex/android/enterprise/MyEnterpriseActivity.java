package com.valvirex.android.enterprise;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.databinding.MyEnterpriseActivityBinding;

/**
 * The member's view of the enterprise they belong to (name and short name from the enterprise
 * settings), opened from the profile tab.
 */
public class MyEnterpriseActivity extends BaseMobileActivity {

    private MyEnterpriseActivityBinding binding;
    private EnterpriseViewModel enterpriseViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_enterprise);
        enterpriseViewModel = new ViewModelProvider(this).get(EnterpriseViewModel.class);
        binding.setLifecycleOwner(this);
        binding.setActivity(this);
        binding.setEnterpriseViewModel(enterpriseViewModel);
        binding.imageBackClose.setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The names may have changed on the enterprise pages; they are read again each time.
        enterpriseViewModel.loadUserName();
    }
}
