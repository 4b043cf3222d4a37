/*
 * Binds participant entries to rows, each showing a Base64-decoded name and a clock time taken
 * from startTime, for at most 30 rows. RequestSpeakView passes in its list by reference through
 * setItems and calls notifyDataSetChanged itself; the adapter never copies or sorts the list.
 */
package com.jalrovik.common.fulllayer.request.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.common.fulllayer.R;

import io.jalrovik.rtc.model.meeting.Information;

import java.util.List;

public class RequestSpeakAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "RequestSpeakAdapter";

    private List<Information> infos;
    private Context context;
    private LayoutInflater inflater;

    public RequestSpeakAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<Information> list) {
        // Stores the reference, not a copy, so callers must notify after the list changes.
        infos = list;
    }

    @Override
    public int getItemCount() {
        // Caps the row count at 30; a list of 45 shows only its first 30 entries, which after the
        // view's sort are the earliest requests.
        if (infos != null && infos.size() > 30) {
            return 30;
        }
        // A null list gives zero rows.
        return infos != null ? infos.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            bindItem((ItemHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.request_speak_layout_item, parent, false);
        return new ItemHolder(view, context);
    }

    private void bindItem(ItemHolder holder, int position) {
        Information info = infos.get(position);

        // Passes an empty string as the default for names that cannot be decoded.
        holder.userName.setText(Base64Utils2.decodeBase64OrDefault(info.name, ""));
        holder.timeText.setText(DateUtils.formatClockHourMinute(info.startTime));
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        private Context context;
        private TextView userName;
        private TextView timeText;

        public ItemHolder(View itemView, Context context) {
            super(itemView);

            this.context = context;
            userName = itemView.findViewById(R.id.tv_user_name);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }
}
