/*
 * Holds the title TextView of one country group header row, looked up once when the holder is
 * created, so a RecyclerView adapter can bind it without searching the view again.
 */
package com.valvirex.android.activity.login.country;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;

/**
 * holder of country group
 */

public class CountryCodeViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public CountryCodeViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.tv_country_code_title);
    }
}
