package com.jalrovik.base.xyapp.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The load-more lists (job 48's received praises): the next page is asked for as binding nears the end. */
@RunWith(RobolectricTestRunner.class)
public class BaseLoadMoreAdapterTest {

    @Test
    public void nextPageLoadsAfterACompletedPage() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> items = new ArrayList<>(Collections.nCopies(20, "row"));
        int[] loads = new int[1];
        BaseLoadMoreAdapter<String, RecyclerView.ViewHolder> adapter = adapter(context, items);
        adapter.setLoadMoreListener(5, () -> loads[0]++);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new View(context));
        adapter.onBindViewHolder(holder, 15);
        // the page came: 20 more rows, and the user scrolls on to near their end
        items.addAll(Collections.nCopies(20, "row"));
        adapter.setCompleteState();
        adapter.onBindViewHolder(holder, 35);
        assertEquals(2, loads[0]);
    }

    @Test
    public void theLastPageIsAddedAfterTheRowsShown() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> items = new ArrayList<>(Collections.nCopies(20, "row"));
        BaseLoadMoreAdapter<String, RecyclerView.ViewHolder> adapter = adapter(context, items);
        adapter.setLoadMoreListener(5, () -> { });
        new RecyclerView(context).setAdapter(adapter);
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                told.add("changed " + positionStart + "+" + itemCount);
            }
        });
        adapter.onBindViewHolder(adapter.createViewHolder(new View(context)), 15);
        // the last page came: 20 more rows
        items.addAll(Collections.nCopies(20, "row"));
        adapter.setNoMoreState();
        assertEquals("[inserted 20+20]", told.toString());
    }

    private static BaseLoadMoreAdapter<String, RecyclerView.ViewHolder> adapter(Context context, List<String> items) {
        return new BaseLoadMoreAdapter<String, RecyclerView.ViewHolder>(context, items) {
            @Override
            protected RecyclerView.ViewHolder createViewHolder(View itemView) {
                return new RecyclerView.ViewHolder(itemView) {
                };
            }

            @Override
            protected void bindItem(RecyclerView.ViewHolder viewHolder, String item, int position) {
            }

            @Override
            protected int getLayoutId() {
                return 0;
            }
        };
    }
}
