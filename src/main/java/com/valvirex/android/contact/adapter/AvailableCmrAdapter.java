/*
 * Shows a list of DbAvailableCMR records in a RecyclerView. Each row has the record's display
 * name, its department and meeting number, and an optional check icon. Callers replace the whole
 * list with setCmrList or refresh one record with updateCmr. Both change the adapter's own list
 * and then tell RecyclerView which rows to bind again. The checkable flag is read on every bind to
 * show or hide the check icon.
 */
package com.valvirex.android.contact.adapter;

import android.content.Context;
import android.log.L;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.db.po.DbAvailableCMR;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: Choose CMR adapter
 */
public class AvailableCmrAdapter extends RecyclerView.Adapter<AvailableCmrAdapter.CmrViewHolder> {

    private static final String TAG = "AvailableCMRAdapter";
    /**
     * Owned by the adapter. setCmrList copies entries into it rather than keeping the caller's
     * list, so later changes to the caller's list reach the rows only through another call.
     */
    private List<DbAvailableCMR> cmrList;
    private Context context;
    private CopyOnWriteArrayList<AddMoreDataModel> addMoreList = new CopyOnWriteArrayList<>();
    /**
     * Read on each bind. setCheckable sends no notify, so rows already on screen keep their old
     * check visibility until they are bound again.
     */
    private boolean checkable = false;

    public AvailableCmrAdapter(Context context) {
        this.context = context;
        cmrList = new ArrayList<>();
    }

    @Override
    @NonNull
    public CmrViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CmrViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_available_cmr, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CmrViewHolder holder, int position) {

        DbAvailableCMR dbAvailableCMR = cmrList.get(position);

        holder.nameView.setText(dbAvailableCMR.getDisplayName());
        // Department and meeting number are joined by a slash, for example "Sales/1001".
        // String.format prints a null value as "null".
        holder.infoView.setText(String.format("%s/%s", dbAvailableCMR.getDeptName(), dbAvailableCMR.getMeetingNumber()));
        holder.statusView.setVisibility(View.GONE);

        holder.checkView.setVisibility(checkable ? View.VISIBLE : View.GONE);
        holder.checkView.setSelected(false);
        // The default checkbox drawable is set first because holders are reused, so a holder that
        // last showed the gray image gets the normal one back. A record with isLastSelected then
        // swaps in the gray image.
        holder.checkView.setImageResource(R.drawable.add_more_record_checkbox_style);
        if(dbAvailableCMR.isLastSelected()){
            holder.checkView.setImageResource(R.drawable.image_uncheck_gray);
        }
        // The selected state always comes from the record's isSelect, whichever drawable was
        // chosen above.
        holder.checkView.setSelected(dbAvailableCMR.isSelect());

    }

    @Override
    public int getItemCount() {
        return cmrList.size();
    }

    /**
     * get Item by position
     *
     * @param position
     * @return
     */
    public DbAvailableCMR getItem(int position) {
        // Like List.get, this throws IndexOutOfBoundsException for a position outside 0 to
        // getItemCount() - 1.
        return cmrList.get(position);
    }

    /**
     * Sets list for adapter
     *
     * @param cmrList
     */
    public void setCmrList(List<DbAvailableCMR> cmrList) {

        // A null list empties the adapter instead of throwing. Both branches clear the old records
        // before the full rebind.
        if (cmrList != null) {
            L.i(TAG, "list size: " + cmrList.size());
            this.cmrList.clear();
            this.cmrList.addAll(cmrList);
        } else {
            L.i(TAG, "set cmr list is null!");
            this.cmrList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新单条数据
     *
     * @param dbAvailableCMR
     */
    public void updateCmr(DbAvailableCMR dbAvailableCMR) {
        int index;
        // The lookup uses DbAvailableCMR.equals, so the argument may be a different instance that
        // matches an entry. It replaces the first match, and only that row is rebound. A record
        // not in the list is logged and ignored, and nothing is notified.
        if (cmrList.contains(dbAvailableCMR)) {
            index = cmrList.indexOf(dbAvailableCMR);
            cmrList.set(index, dbAvailableCMR);
        } else {
            L.i(TAG, "cmr list not contain cmr:" + dbAvailableCMR);
            return;
        }
        notifyItemChanged(index);
    }

    /**
     * 设置adapter item 是否可选
     *
     * @param selectable
     */
    public void setCheckable(boolean selectable) {
        this.checkable = selectable;
    }
    /**
     * Copies the given entries and rebinds every row. The list must not be null, because
     * CopyOnWriteArrayList.addAll throws on a null collection.
     */
    public void setAddMoreList(CopyOnWriteArrayList<AddMoreDataModel> list) {
        this.addMoreList.clear();
        this.addMoreList.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public long getItemId(int position) {
        // The id is the row position, so an id follows the slot and not the record.
        return position;
    }

    /**
     * 联系人Item ViewHolder
     */
    class CmrViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;
        ImageView statusView;
        TextView infoView;
        ImageView checkView;

        /**
         * Each child view is looked up once per inflated row, so binding never searches the view
         * tree.
         */
        public CmrViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.cmr_icon_riv);
            nameView = itemView.findViewById(R.id.cmr_name_tv);
            statusView = itemView.findViewById(R.id.cmr_status_iv);
            infoView = itemView.findViewById(R.id.cmr_info_tv);
            checkView = itemView.findViewById(R.id.action_checkbutton);
        }
    }

}
