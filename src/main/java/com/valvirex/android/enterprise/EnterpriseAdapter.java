/*
 * Shows a list of company names in a RecyclerView, highlighting the current search keyword in each
 * name and reporting taps with the row position and name. The caller supplies the list and keyword
 * through setters, which do not refresh the view themselves, so changes appear only after the
 * caller notifies the adapter.
 */
package com.valvirex.android.enterprise;

import com.jalrovik.base.utils.StringUtil;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.rest.model.contact.CompanyResponse;

import java.util.List;

/**
 * 企业数据
 */
public class EnterpriseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CompanyResponse> companies;

    private LayoutInflater inflater;

    private OnItemClickListener listener;

    private Context context;

    private String keyword;

    /**
     * Must be set before the RecyclerView asks for items, since getItemCount reads the list
     * without a null check.
     */
    public void setCompanies(List<CompanyResponse> companies) {
        this.companies = companies;
    }

    public EnterpriseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes effect at the next bind of each row; the adapter is not notified here.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.enterprise_list_item, parent, false);
        return new EnterpriseViewHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EnterpriseViewHolder) {
            bindCompany((EnterpriseViewHolder) holder, position);
        }
    }


    private void bindCompany(EnterpriseViewHolder holder, final int position) {
        final String enterpriseName = companies.get(position).getName();
        // The listener field is read at tap time, so one set after binding still gets taps, while
        // the position and name are those captured at bind time.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position, enterpriseName);
                }
            }
        });
        // Each bind recomputes the highlight, so a new keyword shows once the rows are rebound.
        SpannableString spannableString = StringUtil.highlightKeyword(enterpriseName, keyword, context.getResources().getColor(R.color.jalrovik_main_blue));
        holder.nameView.setText(spannableString);
    }


    @Override
    public int getItemCount() {
        return companies.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for a row reporting the
        // same type; onCreateViewHolder ignores the type and inflates the same layout every time.
        return position;
    }


    class EnterpriseViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private Context context;

        public EnterpriseViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            nameView = itemView.findViewById(R.id.tv_enterprise_name);

        }

    }

    public interface OnItemClickListener {

        /**
         * Receives the tapped row's position and company name.
         */
        void onClick(int position, String enterpriseName);
    }
}
