/*
 * Adapter for a list of circles, where each row shows the circle's device name and a grid of its
 * members that getView rebuilds on every bind. For each circle it builds NemoCircleCollModel
 * entries for the main device, the manager, the other users and the other devices. Entries already
 * present in layoutInfos are marked as in-calling. Each entry copies its add flag from the
 * matching entry in addModels, so picks survive redraws. Each grid gets its own
 * AddOtherMemeberAdapter, whose clicks come back through onItemClick to the listener set by
 * setActionClickListener.
 */
package com.valvirex.dragoon.activity.call.view;

import android.content.Context;
import android.log.L;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleCollModel;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.view.ExpandGridView;
import com.valvirex.dragoon.R;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.shared.call.RemoteUri;

import java.util.ArrayList;
import java.util.List;

public class AddOtherListViewAdapter extends BaseAdapter implements AddOtherMemeberAdapter.ActionClickListener{

    /**
     * Circles, one per row; this must be non-null before the list first asks for its count, since
     * getCount calls size() on it.
     */
    private List<NemoCircle> list = null;

    private Context mContext;

    private AddOtherMemeberAdapter adapter;

    /**
     * Current call layout; a member whose id matches a remote id here is drawn as in-calling, and
     * null skips all such checks.
     */
    private List<SDKLayoutInfo> layoutInfos = null;

    private List<NemoCircleCollModel> modelColls = new ArrayList<NemoCircleCollModel>();

    private ActionClickListener actionClickListener;

    /**
     * Entries picked so far; each built entry takes isActionAddOtherMode from a matching entry
     * here of the same type and id, while null leaves every flag at its constructor value.
     */
    private List<NemoCircleCollModel> addModels;

    /**
     * Must be set non-null before a row with any user entry is drawn, because getView calls
     * longValue() on it.
     */
    private Long myUserId;

    public interface ActionClickListener{
        void onItemClick(NemoCircleCollModel model);
    }

    public AddOtherListViewAdapter(Context mContext, List<NemoCircle> lists) {
        this.mContext = mContext;
        list = lists;
    }

    public List<NemoCircleCollModel> getAddModels() {
        return addModels;
    }

    public void setAddModels(List<NemoCircleCollModel> addModels) {
        this.addModels = addModels;
        // Redraws so every row re-reads the add flags from the new list.
        this.notifyDataSetChanged();
    }

    public void setActionClickListener(ActionClickListener actionClickListener){
        this.actionClickListener = actionClickListener;
    }

    public void updateListView(List<NemoCircle> lists) {
        this.list = lists;
        notifyDataSetChanged();
    }

    public Long getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(Long myUserId) {
        this.myUserId = myUserId;
    }

    public void updateLayoutInfos(List<SDKLayoutInfo> layoutInfos) {
        this.layoutInfos = layoutInfos;
        // Redraws so every row recomputes which members are in-calling.
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        final NemoCircle col = list.get(position);
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.mContext).inflate(R.layout.add_other_listview_adapter, parent,false);
            holder.circleNameTextView = (TextView) view.findViewById(R.id.nemocircle_name);
            holder.gridview = (ExpandGridView) view.findViewById(R.id.gridview);
            // The row's member list is created once per inflated row and then reused; it is
            // cleared and refilled on each bind, so the grid adapter built from it last time sees
            // the same list object.
            holder.modelColls = new ArrayList<NemoCircleCollModel>();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        List<NemoCircleCollModel> modelColls = holder.modelColls;
        modelColls.clear();

        // The circle's main device always comes first in the grid.
        NemoCircleCollModel nemo = new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO, col.getNemo(),false);
        if(layoutInfos != null) {
            for (SDKLayoutInfo layoutInfo : layoutInfos) {
                // Matching is by text: a numeric id such as 42 becomes "42" and is compared,
                // ignoring case, with the value RemoteUri extracts from the layout's remote id.
                if(String.valueOf(col.getNemo().getId()).equalsIgnoreCase(RemoteUri.getUriValue(layoutInfo.getRemoteID()))) {
                    nemo.setIncalling(true);
                    break;
                }
            }
        }
        if(addModels != null) {
            for (NemoCircleCollModel model : addModels) {
                if(model.getType() == NemoCircleCollModel.Type.NEMO
                        && (col.getNemo().getId() == model.getUserDevice().getId())){
                    nemo.setActionAddOtherMode(model.isActionAddOtherMode());
                    break;
                }
            }
        }
        modelColls.add(nemo);

        // The manager always comes second.
        NemoCircleCollModel manager = new NemoCircleCollModel(NemoCircleCollModel.Type.USER,col.getManager(),true,false);
        if(layoutInfos != null) {
            for (SDKLayoutInfo layoutInfo : layoutInfos) {
                if(String.valueOf(col.getManager().getId()).equalsIgnoreCase(RemoteUri.getUriValue(layoutInfo.getRemoteID()))) {
                    manager.setIncalling(true);
                    break;
                }
            }
        }
        // Unlike the other lookups, this loop has no break, so if several entries match, the flag
        // of the last one is kept.
        if(addModels != null) {
            for (NemoCircleCollModel model : addModels) {
                if(model.getType() == NemoCircleCollModel.Type.USER
                        && (col.getManager().getId() == model.getUserProfile().getId())) {
                    manager.setActionAddOtherMode(model.isActionAddOtherMode());
                }
            }
        }
        modelColls.add(manager);

        // Other users follow in getUsers order; entries with no user are logged and skipped, and
        // the manager is skipped because it was already added.
        for (UserNemoCircle up : col.getUsers()) {
            if(up.getUser() == null ) {
                L.e("up.getUser() is null !, up:"+up);
                continue;
            }
            if(up.getUser().getId() != col.getManager().getId()) {
                NemoCircleCollModel user = new NemoCircleCollModel(NemoCircleCollModel.Type.USER,up.getUser(),false);
                if(layoutInfos != null) {
                    for (SDKLayoutInfo layoutInfo : layoutInfos) {
                        if(String.valueOf(up.getUser().getId()).equalsIgnoreCase(RemoteUri.getUriValue(layoutInfo.getRemoteID()))) {
                            user.setIncalling(true);
                            break;
                        }
                    }
                }
                if(addModels != null) {
                    for (final NemoCircleCollModel model : addModels) {
                        if(model.getType() == NemoCircleCollModel.Type.USER
                                && (up.getUser().getId() == model.getUserProfile().getId())) {
                            user.setActionAddOtherMode(model.isActionAddOtherMode());
                            break;
                        }
                    }
                }
                modelColls.add(user);
            }
        }
        //我的手机不允许添加我本人
        for (NemoCircleCollModel userNemoCircle: modelColls) {
            if(userNemoCircle.getUserProfile()!=null && userNemoCircle.getUserProfile().getId() == myUserId.longValue()){
                userNemoCircle.setIncalling(true);
            }
        }

        // Extra devices come last; null devices are logged and skipped, and the main device is
        // skipped so it does not appear twice.
        for (final DeviceNemoCircle dp : col.getNemos()) {
            if(dp.getDevice() == null ) {
                L.e("dp is null !, dp:"+dp.toString());
                continue;
            }
            if(dp.getDevice().getId() != col.getNemo().getId())
            {
                NemoCircleCollModel nemoDevice = new NemoCircleCollModel(NemoCircleCollModel.Type.NEMO,dp.getDevice(),false);
                // Copies dp's nemo number and the device's display name onto the entry's device
                // object before it is drawn.
                nemoDevice.getUserDevice().setNemoNumber(dp.getNemoNumber());
                nemoDevice.getUserDevice().setDisplayName(dp.getDevice().getDisplayName());

                if(layoutInfos != null) {
                    for (SDKLayoutInfo layoutInfo : layoutInfos) {
                        if(String.valueOf(dp.getDevice().getId()).equalsIgnoreCase(RemoteUri.getUriValue(layoutInfo.getRemoteID()))) {
                            nemoDevice.setIncalling(true);
                            break;
                        }
                    }
                }
                if(addModels != null) {
                    for (final NemoCircleCollModel model : addModels) {
                        if(model.getType() == NemoCircleCollModel.Type.NEMO
                                && (dp.getDevice().getId() == model.getUserDevice().getId())) {
                            nemoDevice.setActionAddOtherMode(model.isActionAddOtherMode());
                            break;
                        }
                    }
                }
                modelColls.add(nemoDevice);
            }
        }

        // A new grid adapter is made on every bind, and the field keeps only the most recent one.
        adapter = new AddOtherMemeberAdapter(mContext, modelColls);
        adapter.setActionClickListener(this);

        holder.circleNameTextView.setText(col.getNemo().getDisplayName());
        holder.gridview.setAdapter(adapter);

        return view;
    }

    @Override
    public void onItemClick(NemoCircleCollModel model) {
        // The modelColls field is created at declaration and never reassigned in this class, so
        // this guard passes; the listener is then called without a null check, so
        // setActionClickListener must run before any grid cell is clicked.
        if(modelColls != null) {
            actionClickListener.onItemClick(model);
        }
    }

    /**
     * Row views are found once and kept in the row's tag, together with the row's reusable member
     * list.
     */
    private static final class ViewHolder {

        TextView circleNameTextView;

        ExpandGridView gridview;

        List<NemoCircleCollModel> modelColls;
    }
}
