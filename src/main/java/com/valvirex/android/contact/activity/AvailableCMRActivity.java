/*
 * Shows the user's list of available CMRs and keeps the list current. In onCreate the activity
 * observes the CMR list held by AvailableCmrViewModel, hands non-empty lists to
 * AvailableCmrAdapter and switches pageState between 19 and 18, which the layout reads through
 * binding.setActivity(this). Tapping a row opens AvailableCMRDetailActivity with that row's
 * meeting number and display name, and tapping the search box opens CMRSearchActivity. An inner
 * broadcast receiver is registered in onCreate and unregistered in onDestroy; each change
 * broadcast makes the activity observe the view model's list again.
 */
package com.valvirex.android.contact.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import api.IServiceAidl;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.contact.adapter.AvailableCmrAdapter;
import com.valvirex.android.contact.viewmodel.AvailableCmrViewModel;
import com.valvirex.android.databinding.ActivityAvailableCmrBinding;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.jalrovik.base.uikit.recyclerview.ItemClickSupport;

public class AvailableCMRActivity extends BaseMobileActivity {

    private static final String TAG = AvailableCMRActivity.class.getSimpleName();

    /**
     * Appended to getPackageName() to form the broadcast action, so a sender must build the same
     * string, for example "com.sample" plus this suffix gives "com.sample.ACTION_AMR_CHANGED".
     */
    public static final String amrChangedActionSuffix = ".ACTION_AMR_CHANGED";
    private ActivityAvailableCmrBinding binding;
    // 19: list content shown, 18: empty list
    public ObservableField<Integer> pageState = new ObservableField<>(19);

    private AvailableCmrAdapter cmrAdapter;
    private AvailableCmrViewModel viewModel;

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it listens only while
     * the activity exists.
     */
    private AmrChangeReceiver receiver;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes explicitly after the default back handling.
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature has to run before any content view is set, so it comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // On API 23 and above the status bar is white with the light-status-bar flag so its icons
        // draw dark. Below that, translucency is cleared and system-bar background drawing is
        // enabled, which setStatusBarColor needs in order to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_available_cmr);
        // Exposes this activity to the layout so its bindings can read pageState.
        binding.setActivity(this);
        // Scoped to this activity, so the same view model instance and its list survive
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(AvailableCmrViewModel.class);

        ImageView imgBack = findViewById(R.id.image_back_close);
        TextView textView = findViewById(R.id.tv_centet_title);
        textView.setText(getString(R.string.string_cmr));
        imgBack.setOnClickListener(v -> finish());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cmrAdapter = new AvailableCmrAdapter(this);
        binding.recyclerView.setAdapter(cmrAdapter);

        ItemClickSupport.addTo(binding.recyclerView).setOnItemClickListener(
            (parent, position, v) -> {

                // The position is looked up in the adapter, so it matches whatever list setCmrList
                // last received.
                DbAvailableCMR cmr = cmrAdapter.getItem(position);
                Intent intent = new Intent(this, AvailableCMRDetailActivity.class);
                intent.putExtra(AvailableCMRDetailActivity.EXTRA_CMR_NUMBER, cmr.getMeetingNumber());
                intent.putExtra(AvailableCMRDetailActivity.EXTRA_CMR_NAME, cmr.getDisplayName());
                startActivity(intent);
            }
        );

        binding.searchInput.setOnClickListener(v -> {
            Intent intent = new Intent(AvailableCMRActivity.this, CMRSearchActivity.class);
            startActivity(intent);
        });

        // The receiver is registered before the first observation, so a change broadcast that
        // arrives after this point re-runs observeCmrList.
        receiver = new AmrChangeReceiver();
        receiver.register();
        observeCmrList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ItemClickSupport.removeFrom(binding.recyclerView);
        // Pairs with register() in onCreate. Unregistering a receiver that was never registered
        // throws, so both calls must stay together.
        receiver.unregister();
    }

    /**
     * An empty list only sets pageState to 18 and leaves the adapter untouched. A non-empty list
     * replaces the adapter's items and moves pageState back to 19 if it was anything else.
     */
    private void observeCmrList() {
        viewModel.getAvailableCmrs().observe(this, cmrs -> {
            if (cmrs.size() == 0) {
                pageState.set(18);
            } else {
                cmrAdapter.setCmrList(cmrs);
                if (pageState.get() != 19) {
                    pageState.set(19);
                }
            }
        });
    }

    @Override
    protected void onServiceConnected(IServiceAidl iServiceAidl) {
        super.onServiceConnected(iServiceAidl);
    }

    /**
     * A non-static inner class, so it uses the activity's own registerReceiver, unregisterReceiver
     * and getPackageName.
     */
    class AmrChangeReceiver extends BroadcastReceiver {
        public void register() {
            final IntentFilter change = new IntentFilter();
            change.addAction(getPackageName() + AvailableCMRActivity.amrChangedActionSuffix);
            registerReceiver(this, change);
        }

        public void unregister() {
           unregisterReceiver(this);
        }

        @Override public void onReceive(Context context, Intent intent) {
            L.i(TAG, "receive update broadcast");
           // Calls observeCmrList again so the view model's list is observed afresh and the page
           // state is re-evaluated.
           observeCmrList();
        }
    }
}
