/*
 * Supplies preview pages to a ViewPager, one per media item, each inflated fresh when the pager
 * asks for it and loaded with Glide. The page's root view also serves as the key object returned
 * from instantiateItem. That is why isViewFromObject compares by identity and destroyItem casts
 * the key back to a View to remove it.
 */
package com.jalrovik.base.uikit.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jalrovik.base.uikit.R;
import com.jalrovik.base.uikit.databinding.ItemPagerPreviewBinding;
import com.jalrovik.base.uikit.photo.model.MediaItem;

import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {

    /**
     * There is no setter, so the page count follows this list; PagerAdapter needs
     * notifyDataSetChanged if its contents change.
     */
    private final List<MediaItem> items;
    private final Context context;

    public PreviewPagerAdapter(Context context, List<MediaItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly after
        // loading starts.
        ItemPagerPreviewBinding binding = ItemPagerPreviewBinding.inflate(LayoutInflater.from(context), container, false);
        binding.photoView.setVisibility(View.VISIBLE);
        Glide.with(context).load(items.get(position).getPath()).placeholder(R.drawable.ic_default_photo).into(binding.photoView);
        // The same root view is both added to the container and returned, which keeps
        // isViewFromObject's identity check true for this page.
        container.addView(binding.getRoot());
        return binding.getRoot();
    }

}
