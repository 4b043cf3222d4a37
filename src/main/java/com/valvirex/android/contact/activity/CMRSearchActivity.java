/*
 * Searches the available CMRs as the user types and lists the matches. Each text change, and each
 * editor action, passes the full input text to AvailableCmrSearchViewModel as the search key. The
 * activity observes the view model's results and updates AvailableCmrAdapter and pageState, which
 * the layout reads through binding.setActivity(this). Tapping a result opens
 * AvailableCMRDetailActivity with the same extras the list screen uses. The clear button empties
 * the input and cancel closes the screen.
 */
package com.valvirex.android.contact.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.valvirex.android.contact.viewmodel.AvailableCmrSearchViewModel;
import com.valvirex.android.databinding.CmrSearchActivityBinding;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.jalrovik.base.uikit.recyclerview.ItemClickSupport;

public class CMRSearchActivity extends BaseMobileActivity {
    private AvailableCmrAdapter cmrAdapter;
    private AvailableCmrSearchViewModel searchViewModel;
    private CmrSearchActivityBinding binding;

    // 19: result content shown, 18: empty result
    public ObservableField<Integer> pageState = new ObservableField<>(19);

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the list screen, no window feature is requested. super.onCreate runs first and
        // the action bar is hidden afterwards.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_cmr_search);
        // Exposes this activity, and so pageState, to the layout bindings.
        binding.setActivity(this);

        // Scoped to this activity, so the search key and results survive configuration changes.
        searchViewModel = new ViewModelProvider(this).get(AvailableCmrSearchViewModel.class);

        binding.resultList.setLayoutManager(new LinearLayoutManager(this));
        cmrAdapter = new AvailableCmrAdapter(this);
        ItemClickSupport.addTo(binding.resultList).setOnItemClickListener(
            (parent, position, v) -> {

                // The adapter is read only when a row is tapped, so the position refers to the
                // results shown at that moment.
                DbAvailableCMR cmr = cmrAdapter.getItem(position);
                Intent intent = new Intent(this, AvailableCMRDetailActivity.class);
                intent.putExtra(AvailableCMRDetailActivity.EXTRA_CMR_NUMBER, cmr.getMeetingNumber());
                intent.putExtra(AvailableCMRDetailActivity.EXTRA_CMR_NAME, cmr.getDisplayName());
                startActivity(intent);
            }
        );
        binding.resultList.setAdapter(cmrAdapter);

        binding.clearButton.setOnClickListener(v -> {
            // Setting empty text fires onTextChanged below, so the view model receives "" as the
            // new key.
            binding.searchInput.setText("");
        });
        binding.cancelButton.setOnClickListener(v -> {
            finish();
        });
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Sends the whole current text on every change, for example typing "ab" sends "a"
                // and then "ab".
                String key = s.toString();
                searchViewModel.setSearchKey(key);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs for any editor action, such as the keyboard's search or enter key. It hides
                // the keyboard, resends the current text as the key, and returns true to consume
                // the action.
                hideInputMethod();
                String key = binding.searchInput.getText().toString();
                searchViewModel.setSearchKey(key);
                return true;
            }
        });

        observeSearchResults();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the click support that was attached in onCreate.
        ItemClickSupport.removeFrom(binding.resultList);
    }

    private void observeSearchResults() {
        searchViewModel.getSearchResults().observe(this, cmrs -> {

            // A null result is treated like content: it is passed to the adapter as is and
            // pageState returns to 19.
            if (cmrs == null) {
                cmrAdapter.setCmrList(cmrs);
                if (pageState.get() != 19) {
                    pageState.set(19);
                }
                return;
            }

            // An empty result only switches pageState to 18, and the adapter keeps the rows it
            // already had.
            if (cmrs.isEmpty()) {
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
}
