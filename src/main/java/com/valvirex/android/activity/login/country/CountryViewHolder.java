/*
 * Caches the name, code and divider views of one country row, looked up once when the holder is
 * created, so a RecyclerView adapter can bind each row without repeated findViewById calls.
 */
package com.valvirex.android.activity.login.country;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;

/**
 * holder of country item
 */

public class CountryViewHolder extends RecyclerView.ViewHolder {
    public TextView countryNameView;
    public TextView countryCodeView;
    public View dividerView;

    public CountryViewHolder(View view) {
        super(view);
        countryNameView = (TextView) view.findViewById(R.id.tv_country_name);
        countryCodeView = (TextView) view.findViewById(R.id.tv_country_code);
        dividerView = view.findViewById(R.id.v_divider);
    }
}
