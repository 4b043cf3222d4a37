/*
 * Shows a sectioned country-code picker in which each CountryCodeItem is either a section title or
 * a country row, chosen by its item type. Country rows show the name in Chinese or English
 * according to the constructor flag, plus a dialing code prefixed with "+". Tapping a country row
 * passes the bound position and its CountryCode to OnCountryClickListener.
 */
package com.valvirex.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.login.CountryCodeActivity;
import com.valvirex.android.activity.login.country.CountryCodeViewHolder;
import com.valvirex.android.activity.login.country.CountryViewHolder;
import com.valvirex.android.db.po.CountryCode;

import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<CountryCodeActivity.CountryCodeItem> countries;

    private OnCountryClickListener listener;

    private boolean useChineseName;

    public CountryCodeAdapter(Context context,
                              List<CountryCodeActivity.CountryCodeItem> countries, boolean useChineseName) {
        this.context = context;
        this.countries = countries;
        this.useChineseName = useChineseName;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty picker instead of failing.
        return countries == null ? 0 : countries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type drives the view type; onCreateViewHolder treats 0 as a title and
        // every other value as a country.
        return countries.get(position).getItemType();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CountryCodeActivity.CountryCodeItem item = countries.get(position);
        if (holder instanceof CountryCodeViewHolder) {
            ((CountryCodeViewHolder) holder).titleView.setText(item.getTitle());
            // Title rows carry no click action.
            holder.itemView.setOnClickListener(null);
        } else if (holder instanceof CountryViewHolder) {
            CountryViewHolder countryHolder = (CountryViewHolder) holder;
            countryHolder.countryNameView.setText(useChineseName ? item.getCountryCode().getCnName() :
                    item.getCountryCode().getEnName());
            // For a code of 86 the label reads "+86".
            countryHolder.countryCodeView.setText("+" + item.getCountryCode().getCode());
            // setListener must have been called before any country row is tapped, because listener
            // is used here without a null check.
            holder.itemView.setOnClickListener(view
                    -> listener.onCountryClick(position, item.getCountryCode()));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // view type 0 is a section title
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_country_code_title,
                    parent, false);
            return new CountryCodeViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_country_code_item,
                    parent, false);
            return new CountryViewHolder(view);
        }
    }

    public void setListener(OnCountryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCountryClickListener{
        void onCountryClick(int position, CountryCode countryCode);
    }
}
