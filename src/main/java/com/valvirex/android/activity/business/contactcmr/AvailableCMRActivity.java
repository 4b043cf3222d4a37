/*
 * Shows every CMR record from the local database in a list. Tapping a row opens
 * AvailableCMRDetailActivity with that record's number and name, and tapping the search field
 * opens CMRSearchActivity. Records are loaded through the presenter only once the remote service
 * connects, then copied into the adapter.
 */
package com.valvirex.android.activity.business.contactcmr;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Window;
import android.widget.EditText;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.jalrovik.base.uikit.recyclerview.ItemClickSupport;

import api.IServiceAidl;

import java.util.List;

public class AvailableCMRActivity extends BaseMobileActivity implements AvailableCMContract.View {
    private AvailableCMRPresenter presenter;
    private RecyclerView availCMRRv;
    private AvailableCMRAdapter adapter;
    private List<DbAvailableCMR> allCMRList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉Activity的标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // requestFeature runs before super.onCreate and setContentView, because Android rejects
        // window feature requests once content has been added.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_cmr);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Zero elevation removes the action bar shadow.
            getSupportActionBar().setElevation(0);
            getSupportActionBar().setTitle(getString(R.string.string_cmr));
        }
        availCMRRv = (RecyclerView) findViewById(R.id.available_cmr_rv);
        availCMRRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AvailableCMRAdapter(this);
        availCMRRv.setAdapter(adapter);
        // The clicked position is resolved through the adapter's own list, so it matches what is
        // currently shown.
        ItemClickSupport.addTo(availCMRRv).setOnItemClickListener((recyclerView, position, v) -> {
            DbAvailableCMR cmr = adapter.getItem(position);
            Intent intent = new Intent(this, AvailableCMRDetailActivity.class);
            intent.putExtra(AvailableCMRDetailActivity.CMR_NUMBER, cmr.getMeetingNumber());
            intent.putExtra(AvailableCMRDetailActivity.CMR_NAME, cmr.getDisplayName());
            startActivity(intent);
        });
        EditText searchEt = (EditText)findViewById(R.id.cmr_search_et);
        // The field works as a button here: a click opens the separate search screen instead of
        // filtering in place.
        searchEt.setOnClickListener(v -> {
            Intent intent = new Intent(this, CMRSearchActivity.class);
            startActivity(intent);
        });
        // The presenter is first used in onServiceConnected, which is why it can be created last.
        presenter = new AvailableCMRPresenter(this, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish explicitly after the default back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the click support that onCreate attached to this RecyclerView.
        ItemClickSupport.removeFrom(availCMRRv);
    }

    @Override
    protected void onServiceConnected(IServiceAidl remoteService) {
        super.onServiceConnected(remoteService);
        // The query runs on the io scheduler and its result arrives on the main thread. allCMRList
        // keeps the reference, and the adapter copies the items.
        presenter.queryForAll().subscribe(list -> {
            this.allCMRList = list;
            adapter.setCmrList(allCMRList);
        });
    }
}
