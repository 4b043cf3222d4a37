/*
 * Lists time zones in a RecyclerView, each row reading "(offset) name" with the name chosen by the
 * device locale. The row whose id equals the selected id given to the constructor is marked with
 * an icon and a blue name. Data arrives through setTimeZoneModel, which redraws every row; until
 * then the count is zero. A tap passes that row's entry to the listener registered with
 * setListener, so a listener must be set before rows can be tapped.
 */
package com.valvirex.android.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.model.TimeZoneModel;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;

public class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.TimeZoneViewHolder> {

    private Context context;
    private TimeZoneModel timeZoneModel;
    private String selectedId;
    private OnTimeZoneSelectedListener listener;

    public TimeZoneAdapter(Context context,String selectedId) {
        this.context=context;
        this.selectedId=selectedId;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull TimeZoneViewHolder holder, int position) {
        // With recycling off, a holder is never reused for another position, so the highlight
        // applied below, which no code clears, cannot carry over to a different row.
        holder.setIsRecyclable(false);
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        // English and any language other than Chinese use enName; Chinese uses cnName for country
        // CN and trName for any other country, e.g. language "zh" with country "TW" shows
        // "(timeLag) trName".
        if("en".equals(language)){
            holder.nameView.setText("("+timeZoneModel.data.get(position).timeLag+")"+" "+timeZoneModel.data.get(position).enName);
        }else if("zh".equals(language)){
            if(country.equals("CN")){
                holder.nameView.setText("("+timeZoneModel.data.get(position).timeLag+")"+" "+timeZoneModel.data.get(position).cnName);
            }else{
                holder.nameView.setText("("+timeZoneModel.data.get(position).timeLag+")"+" "+timeZoneModel.data.get(position).trName);
            }
        }else{
            holder.nameView.setText("("+timeZoneModel.data.get(position).timeLag+")"+" "+timeZoneModel.data.get(position).enName);
        }


        // A null or empty selectedId highlights no row; otherwise only the row with an exactly
        // equal id gets the icon and colour.
        if(!TextUtils.isEmpty(selectedId) && timeZoneModel.data.get(position).id.equals(selectedId)){
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(Color.parseColor("#3876FF"));
        }
        // The entry is fetched at tap time using the position captured when this row was bound.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(timeZoneModel.data.get(position)));
    }

    @Override
    public int getItemCount() {
        // Zero until a model is supplied; once it is, the model's data list is expected to be
        // non-null.
        return timeZoneModel==null?0:timeZoneModel.data.size();
    }

    @NonNull
    @NotNull
    @Override
    public TimeZoneViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_time_zone, parent, false);
        return new TimeZoneViewHolder(view);
    }

    public void setListener(OnTimeZoneSelectedListener listener) {
        this.listener = listener;
    }

    class TimeZoneViewHolder extends RecyclerView.ViewHolder{

        TextView nameView ;
        View selectIcon;

        public TimeZoneViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            selectIcon = itemView.findViewById(R.id.selectIcon);
        }
    }

    public void setTimeZoneModel(TimeZoneModel timeZoneModel) {
        this.timeZoneModel = timeZoneModel;
        notifyDataSetChanged();
    }

    public interface OnTimeZoneSelectedListener{
        void onItemClick(TimeZoneModel.DataDTO item);
    }
}
