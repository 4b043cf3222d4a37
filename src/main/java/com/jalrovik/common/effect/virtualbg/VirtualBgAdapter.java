/*
 * Binds virtual-background items to thumbnail rows. Each row shows a built-in drawable or a
 * Glide-loaded image depending on the item's type, plus a selection border and a delete icon. Taps
 * on the row body and on the delete icon go through one shared ItemClickListener, which reads the
 * position from the view's tag and forwards the event to VirtualBgItemListener. The list is held
 * by reference, so the owner changes it directly and then calls a notify method to redraw.
 */
package com.jalrovik.common.effect.virtualbg;

import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_ADD;
import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_BLUR;
import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_CONFIG_IMAGE;
import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_IMAGE;
import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_NONE;
import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_USER_IMAGE;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.common.effect.R;

import java.util.List;

public class VirtualBgAdapter extends RecyclerView.Adapter<VirtualBgViewHolder> {

    /**
     * The caller's list itself, not a copy; a null list yields a count of zero.
     */
    private final List<VirtualBgEffectItem> items;
    private final ItemClickListener itemClickListener;
    private final Context context;
    /**
     * Every Glide load is center-cropped and resized to 150 by 150.
     */
    private final RequestOptions requestOptions;

    /**
     * One instance serves every row; it tells the row body from the delete icon by view id.
     */
    class ItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();
            if (tag instanceof Integer) {
                // The tag holds the position from the last bind, so it stays correct only while
                // the list has not changed since that bind.
                int position = (int) tag;
                VirtualBgEffectItem item = items.get(position);
                if (view.getId() == R.id.cv_virtual_item) {
                    listener.onItemSelect(position, item);
                } else if (view.getId() == R.id.iv_virtual_delete) {
                    listener.onItemDelete(position, item);
                }
            }
        }
    }

    private final VirtualBgItemListener listener;


    public VirtualBgAdapter(Context context, List<VirtualBgEffectItem> items, VirtualBgItemListener listener) {
        this.context = context;

        this.items = items;
        itemClickListener = new ItemClickListener();
        this.listener = listener;
        requestOptions = new RequestOptions().centerCrop().override(150, 150);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VirtualBgViewHolder viewHolder, int position) {
        VirtualBgEffectItem item = items.get(position);
        if (item.bgType == BG_TYPE_NONE) {
            // The "none" tile is the only one whose icon itself changes with selection.
            viewHolder.bgImage.setImageResource(item.curSelected ? R.drawable.effect_ic_none_focus : R.drawable.effect_ic_none_un_focus);
        } else if (item.bgType == BG_TYPE_BLUR) {
            viewHolder.bgImage.setImageResource(R.drawable.effect_ic_virtual_bg_blur);
        } else if (item.bgType == BG_TYPE_USER_IMAGE || item.bgType == BG_TYPE_IMAGE || item.bgType == BG_TYPE_CONFIG_IMAGE) {
            // 加载添加的虚拟背景
            String value = item.imgPath;
            Glide
                .with(context)
                .load(value)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(requestOptions)
                .into(viewHolder.bgImage);
        } else if (item.bgType == BG_TYPE_ADD) {
            viewHolder.bgImage.setImageResource(item.enabled ? R.drawable.effect_ic_virtual_bg_add :
                R.drawable.effect_ic_virtual_bg_add_dis_enable);
        }
        viewHolder.blurLabel.setVisibility(item.bgType == BG_TYPE_BLUR ? View.VISIBLE : View.GONE);
        viewHolder.borderView.setVisibility(item.curSelected ? View.VISIBLE : View.GONE);
        // The delete icon appears only on the selected item and only for user-added images, so a
        // delete always targets the current selection.
        viewHolder.deleteIcon.setVisibility(item.curSelected && item.bgType == BG_TYPE_USER_IMAGE ? View.VISIBLE : View.GONE);
        // Both views carry the position so ItemClickListener can look the item up.
        viewHolder.itemLayout.setTag(position);
        viewHolder.deleteIcon.setTag(position);
        viewHolder.itemLayout.setOnClickListener(itemClickListener);
        viewHolder.deleteIcon.setOnClickListener(itemClickListener);
        // A disabled row does not fire its click listener; this is how the add tile is blocked
        // once the user-image limit is reached.
        viewHolder.itemLayout.setEnabled(item.enabled);
    }

    @NonNull
    @Override
    public VirtualBgViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(context)
            .inflate(R.layout.effect_item_virtual_background, viewGroup, false);

        return new VirtualBgViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull VirtualBgViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears any pending Glide request so a late image cannot land in a holder already reused
        // for another row.
        Glide.with(context).clear(holder.bgImage);
    }
}
