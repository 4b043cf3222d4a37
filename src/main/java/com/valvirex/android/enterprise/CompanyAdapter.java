/*
 * Shows a list of company names in a RecyclerView, colouring the parts of each name that match a
 * search keyword and passing the tapped row's position and name to a listener. The caller supplies
 * the list with setCompanies and the keyword with setKeyword. bindItem reads both each time a row
 * is bound, so a change to either shows only once the rows are bound again.
 */
package com.valvirex.android.enterprise;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.rest.model.contact.CompanyResponse;
import com.jalrovik.base.utils.StringUtil;

import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the row position and the company name shown in that row when the name is tapped.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, String value);
    }
    private Context context;
    private LayoutInflater inflater;
    private List<CompanyResponse> companies;
    private String keyword;
    private OnItemClickListener itemClickListener;

    public CompanyAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so setCompanies must be called before the adapter is attached
        // to a RecyclerView.
        return companies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EnterpriseViewHolder) {
            bindItem((EnterpriseViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // Every view type gets the same row layout, so the type returned by getItemViewType
            // never changes what is inflated.
            default:
                View view = inflater.inflate(R.layout.enterprise_list_item, parent, false);
                return new EnterpriseViewHolder(view, context);
        }
    }

    public void setCompanies(List<CompanyResponse> companies) {
        this.companies = companies;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The position and name are captured at bind time, so a click reports the values from when the
     * row was last bound. The listener is read at click time, so a listener set later still
     * receives clicks on rows that are already bound.
     */
    private void bindItem(EnterpriseViewHolder viewHolder, final int position) {
        final String name = companies.get(position).getName();
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, name);
                }
            }
        });

        // highlightRegex colours the parts of the name matched by the keyword, using a colour read
        // from the app resources.
        SpannableString spannableString =
                StringUtil.highlightRegex(
                        context.getResources().getColor(R.color.language_jalrovik_blue), name, keyword);
        viewHolder.nameView.setText(spannableString);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is reported as its own view type.
        return position;
    }

    class EnterpriseViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView nameView;

        public EnterpriseViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            nameView = itemView.findViewById(R.id.tv_enterprise_name);
        }
    }
}
