/*
 * Filters CMR records as the user types. An empty query shows the full list loaded when the
 * service connected, and any other text runs a database query by key through the presenter.
 * Results arrive asynchronously, so currentKey holds the latest text and older answers are
 * dropped. When a query returns nothing, a no-result view replaces the list. Taps open
 * AvailableCMRDetailActivity and cancel closes the screen.
 */
package com.valvirex.android.activity.business.contactcmr;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.jalrovik.base.uikit.recyclerview.ItemClickSupport;
import com.jalrovik.base.utils.StringUtil;

import api.IServiceAidl;

import java.util.List;

public class CMRSearchActivity extends BaseMobileActivity implements AvailableCMContract.View{

    private RecyclerView recyclerView;
    private View noResultView;
    private AvailableCMRPresenter presenter;
    private AvailableCMRAdapter adapter;
    private List<DbAvailableCMR> allCMRList;
    /**
     * The latest search text, compared against each result's key to drop outdated answers.
     */
    private String currentKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmr_search);
        if (getSupportActionBar() != null) {
            // The screen supplies its own search bar, so the action bar is hidden.
            getSupportActionBar().hide();
        }

        EditText searchEt = (EditText)findViewById(R.id.cmr_search_et);
        ImageView clearIv = (ImageView)findViewById(R.id.clear_search_text);
        TextView cancelTv = (TextView)findViewById(R.id.txt_cancel);
        noResultView = findViewById(R.id.null_search_layout);
        recyclerView = (RecyclerView)findViewById(R.id.cmr_search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AvailableCMRAdapter(this);
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            DbAvailableCMR cmr = adapter.getItem(position);
            Intent intent = new Intent(this, AvailableCMRDetailActivity.class);
            intent.putExtra(AvailableCMRDetailActivity.CMR_NUMBER, cmr.getMeetingNumber());
            intent.putExtra(AvailableCMRDetailActivity.CMR_NAME, cmr.getDisplayName());
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);

        // Clearing the text triggers afterTextChanged with an empty key, which restores the full
        // list.
        clearIv.setOnClickListener(v -> searchEt.setText(""));

        cancelTv.setOnClickListener(v -> finish());

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString();
                currentKey = key;
                // An empty key restores allCMRList without querying. If the full load has not
                // arrived yet, allCMRList is null and setCmrList keeps the rows already shown.
                if (StringUtil.isEmpty(key)){
                    adapter.setCmrList(allCMRList);
                    recyclerView.setVisibility(View.VISIBLE);
                    noResultView.setVisibility(View.GONE);
                    return;
                }
                presenter.queryByKey(key).subscribe(list -> {
                    // Drops results for text that has since changed. Example: typing "ab" then
                    // "abc" starts two queries, and if the "ab" result arrives after "abc" was
                    // typed, "ab" differs from currentKey "abc" and is ignored. A destroyed screen
                    // is skipped as well.
                    if (isDestroyed() || !key.equals(currentKey)) {
                        return;
                    }
                    adapter.setCmrList(list);
                    // An empty result swaps the list for the no-result view, and any other result
                    // swaps it back.
                    if (list.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noResultView.setVisibility(View.VISIBLE);
                    }else{
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultView.setVisibility(View.GONE);
                    }
                });
            }
        });
        // The text watcher reads presenter only when text changes, after onCreate has finished.
        presenter = new AvailableCMRPresenter(this, this);
    }

    @Override
    protected void onServiceConnected(IServiceAidl remoteService) {
        super.onServiceConnected(remoteService);
        // The full list is kept for restoring the empty-query state. A result arriving after
        // destruction is ignored.
        presenter.queryForAll().subscribe(list -> {
            if (isDestroyed()) {
                return;
            }
            this.allCMRList = list;
            adapter.setCmrList(allCMRList);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the click support that onCreate attached to this RecyclerView.
        ItemClickSupport.removeFrom(recyclerView);
    }
}
