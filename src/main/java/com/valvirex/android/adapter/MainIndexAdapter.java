/*
 * Supplies a RecyclerView with rows inflated from main_layout_item, each wrapped in a
 * MainViewHolder that keeps the adapter's Context. The item count is 0 and binding sets nothing,
 * so the list shows no rows.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvirex.android.R;

public class MainIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = MainIndexAdapter.class.getSimpleName();

    private Context context;

    private LayoutInflater inflater;

    /**
     * The inflater is built once here and reused by every onCreateViewHolder call.
     */
    public MainIndexAdapter(Context context) {
        this.context = context;

        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // layout's params are applied.
        View itemView = inflater.inflate(R.layout.main_layout_item, parent,false);
        return new MainViewHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // With zero items, RecyclerView never asks this adapter to create or bind a holder.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only ever reused at the position it
        // was made for.
        return position;
    }

    class MainViewHolder extends RecyclerView.ViewHolder{

        private Context context;

        public MainViewHolder(View itemView, Context context) {
            super(itemView);

            this.context = context;
        }
    }
}
