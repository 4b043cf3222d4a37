/*
 * Backs a RecyclerView of CMR records with a list it owns. setCmrList copies a new list into it
 * and redraws every row, while updateCmrList replaces one matching entry and redraws only that
 * row. Each row shows the display name and department/meeting number, and the status icon is
 * hidden.
 */
package com.valvirex.android.activity.business.contactcmr;

import android.content.Context;
import android.log.L;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.db.po.DbAvailableCMR;

import java.util.ArrayList;
import java.util.List;

public class AvailableCMRAdapter extends RecyclerView.Adapter<AvailableCMRAdapter.CMRHolder> {
    private static final String TAG = "AvailableCMRAdapter";
    private Context context;
    /**
     * Created once and never reassigned. Callers' lists are copied in, so later changes to their
     * lists are not reflected here.
     */
    private List<DbAvailableCMR> cmrList;

    public AvailableCMRAdapter(Context context) {
        this.context = context;
        cmrList = new ArrayList<DbAvailableCMR>();
    }

    @NonNull
    @Override
    public CMRHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_available_cmr, parent, false);
        return new CMRHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CMRHolder holder, int position) {
        DbAvailableCMR availableCMR = cmrList.get(position);
        holder.nameTv.setText(availableCMR.getDisplayName());
        // Department and meeting number are joined by a slash, so "Sales" and "9001" show as
        // "Sales/9001". String.format prints a null field as "null".
        holder.infoTv.setText(String.format("%s/%s", availableCMR.getDeptName(), availableCMR.getMeetingNumber()));
        // The status icon is hidden on every bind, so recycled rows never show it.
        holder.statusIv.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return cmrList.size();
    }

    class CMRHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        ImageView statusIv;
        TextView infoTv;
        public CMRHolder(View itemView) {
            super(itemView);
            iconIv = (ImageView) itemView.findViewById(R.id.cmr_icon_riv);
            nameTv = (TextView) itemView.findViewById(R.id.cmr_name_tv);
            statusIv = (ImageView) itemView.findViewById(R.id.cmr_status_iv);
            infoTv = (TextView) itemView.findViewById(R.id.cmr_info_tv);
        }
    }

    public void setCmrList(List<DbAvailableCMR> cmrList){
        // A null list leaves the current items and display unchanged.
        if(cmrList != null) {
            this.cmrList.clear();
            this.cmrList.addAll(cmrList);
            notifyDataSetChanged();
        }else{
            L.i(TAG, "set cmr list is null!");
        }
    }

    public void updateCmrList(DbAvailableCMR dbAvailableCMR){
        // Matching relies on DbAvailableCMR's equals. The first equal entry is replaced and only
        // that row is redrawn. An entry with no match is not added.
        if(cmrList.contains(dbAvailableCMR)){
            int index = cmrList.indexOf(dbAvailableCMR);
            cmrList.set(index, dbAvailableCMR);
            notifyItemChanged(index);
        }else{
            L.i(TAG, "cmr list not contain cmr:"+dbAvailableCMR);
        }
    }

    public DbAvailableCMR getItem(int pos){
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return cmrList.get(pos);
    }
}
