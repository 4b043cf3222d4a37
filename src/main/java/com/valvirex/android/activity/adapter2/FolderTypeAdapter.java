/*
 * Shows a list of folder categories and reports row taps to a registered listener. Each row has an
 * icon, a name, a file count followed by a localized suffix, an optional "new" badge and an expiry
 * notice. setFolders replaces the list as a whole, and rows are read from it by position at bind
 * time. The adapter keeps the context it was built with for resources and passes it to each
 * holder.
 */
package com.valvirex.android.activity.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.bean.FolderTypeInfo;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FolderTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "FolderTypeAdapter";

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<FolderTypeInfo> folders = new ArrayList<>();
    private AppExecutors appExecutors = AppExecutors.getInstance();

    private Context context;

    private OnFolderClickListener clickListener;

    public FolderTypeAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
    }

    /**
     * Stores the caller's list by reference and notifies no observers, so the caller must call a
     * notify method afterwards. The list must not be null, because getItemCount reads its size.
     */
    public void setFolders(List<FolderTypeInfo> folders) {
        this.folders = folders;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates FolderViewHolder, so this check passes for every
        // holder this adapter makes.
        if (holder instanceof FolderViewHolder) {
            bindViewHolder(((FolderViewHolder) holder), position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_record_folder_item, parent, false);
        return new FolderViewHolder(view, context);
    }

    private void bindViewHolder(FolderViewHolder holder, int position) {
        FolderTypeInfo folderType = folders.get(position);
        holder.iconView.setImageResource(folderType.getFolderIcon());
        holder.nameView.setText(folderType.getFolderName());
        // The count and the suffix string are joined with no separator. For example, a count of 5
        // gives "5" followed directly by the suffix text.
        holder.countView.setText(folderType.getFolderCount() + context.getString(R.string.string_folder_count_tip));
        // The badge is hidden in the else branch because a recycled holder may still be showing it
        // from an earlier row.
        if (folderType.isNewFileChange()) {
            showNewTip(holder);
        } else {
            holder.newTipView.setVisibility(View.GONE);
        }
        //快到期清理文件数量>0,显示 即将过期 提示
        holder.expireView.setVisibility(folderType.getCloseToCleanVodCount() > 0 ? View.VISIBLE : View.GONE);
        // The lambda captures the position and model from bind time, so a click reports the row as
        // it was last bound.
        holder.itemView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onFolderClick(position, folderType);
            }
        });
    }

    private void showNewTip(FolderViewHolder holder) {
        // Uses the English badge background only when the default locale's language code is
        // exactly "en". Any other language, such as "fr", gets the other drawable.
        String language = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(language) && language.equals("en")) {
            holder.newTipView.setBackground(context.getDrawable(R.drawable.image_tab_tip_en));
        } else {
            holder.newTipView.setBackground(context.getDrawable(R.drawable.image_tab_tip_zh));
        }
        holder.newTipView.setText(context.getString(R.string.string_new_content));
        holder.newTipView.setVisibility(View.VISIBLE);
    }

    public void setClickListener(OnFolderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives each position its own type, so
        // RecyclerView only reuses a holder for that same position. onCreateViewHolder ignores the
        // type and always inflates the same layout.
        return position;
    }


    /**
     * Keeps the row's child views, which are looked up once when the holder is created, so binding
     * does not search for them again.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private TextView countView;
        private TextView newTipView;
        private TextView expireView;
        private Context context;

        public FolderViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            iconView = itemView.findViewById(R.id.iv_folder_icon);
            nameView = itemView.findViewById(R.id.tv_folder_name);
            countView = itemView.findViewById(R.id.tv_folder_file_count);
            newTipView = itemView.findViewById(R.id.tv_file_tip);
            expireView = itemView.findViewById(R.id.expire_remind);
        }

    }

    public interface OnFolderClickListener {
        void onFolderClick(int position, FolderTypeInfo folderTypeInfo);
    }
}
