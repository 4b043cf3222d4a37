/*
 * Supplies a list widget with menu rows, each showing an icon and a title taken from a
 * HeaderModel. The adapter keeps its own list, which setHeaderModels refills in place before
 * asking for a redraw. getView reuses recycled rows through a holder stored as the row's tag, so
 * each row view looks up its two child views only once.
 */
package com.valvirex.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.rest.model.HeaderModel;

import java.util.ArrayList;
import java.util.List;

public class MainMenuAdapter extends BaseAdapter {

    private Context context;
    private List<HeaderModel> headerModels;

    public MainMenuAdapter(Context context) {
        this.context = context;
        headerModels = new ArrayList<HeaderModel>();
    }

    /**
     * Copies the models into the adapter's own list rather than keeping the caller's list, so
     * later changes to the argument show only after another call; a null argument makes
     * ArrayList.addAll throw.
     */
    public void setHeaderModels(List<HeaderModel> models) {
        headerModels.clear();
        headerModels.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (headerModels == null) {
            return 0;
        } else {
            return headerModels.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return headerModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the slot, not the model, after the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MenuViewHolder menuViewHolder;
        // A null convertView means there is no recycled row, so one is inflated and its holder
        // stored as the tag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            menuViewHolder = new MenuViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_main_menu, null);
            menuViewHolder.icon = (ImageView) view.findViewById(R.id.iv_menu_icon);
            menuViewHolder.title = (TextView) view.findViewById(R.id.tv_menu_title);
            view.setTag(menuViewHolder);
        } else {
            view = convertView;
            menuViewHolder = (MenuViewHolder) convertView.getTag();
        }
        HeaderModel headerModel = headerModels.get(position);
        // A null entry leaves a recycled row showing whatever icon and title it last had.
        if (headerModel != null) {
            menuViewHolder.icon.setImageResource(headerModel.getCollapsedImageId());
            menuViewHolder.title.setText(headerModel.getTitleId());
        }
        return view;
    }

    static class MenuViewHolder {
        ImageView icon;
        TextView title;
    }
}
