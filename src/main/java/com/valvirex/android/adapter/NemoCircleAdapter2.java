/*
 * Backs a ListView of circles, each row a SlipButton toggle bound to a
 * ContactDetailNemoCircleModel's checked flag and labelled with the circle's device name after a
 * shared prefix string. Toggles write into the models, and getCheckedIds and getUncheckedIds split
 * the circles' device ids by that flag. hasUser searches every circle's user list for a given user
 * id. A toast warns when a toggle leaves nothing checked.
 */
package com.valvirex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.model.ContactDetailNemoCircleModel;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.view.widget.SlipButton;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NemoCircleAdapter2 extends BaseAdapter {

    private Context context;
    
    private List<ContactDetailNemoCircleModel> models = null;
    private Button button;
    public ImageLoader imageLoader;
    
    private String seenText = null;
    
    public NemoCircleAdapter2(Context context, List<ContactDetailNemoCircleModel> models) {
        this.context = context;
        this.models = models;

        imageLoader = ImageLoader.getInstance();
        
        seenText = context.getString(R.string.prompt_nemo_seen);
    }
    
    /**
     * check is user exists
     */
    public boolean hasUser(long userId) {
        // Returns false when models is null. User entries with no user object are skipped, and
        // later entries in that circle are still compared.
        boolean result = false;
        
        // Scans every circle and every user without stopping early, so the cost grows with the
        // total number of users.
        if (models != null) {
            for (ContactDetailNemoCircleModel model : models) {
                for (UserNemoCircle userCircle : model.getCircle().getUsers()) {
                    if (userCircle.getUser() == null) continue;
                    if (userCircle.getUser().getId() == userId) {
                        result = true;
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * get unchecked nemoId list
     */
    public long[] getUncheckedIds() {
        // Together with getCheckedIds this splits all ids by checked state; for circles with ids
        // 5, 6 and 7 checked as true, false and true, this returns {6}.
        List<Long> list = new ArrayList<Long>();
        if (models != null) {
            for (ContactDetailNemoCircleModel model : models) {
                if (!model.isChecked()) {
                    list.add(model.getCircle().getNemo().getId());
                }
            }
        }
        
        long[] result = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }
        
        return result;
    }
    
    /**
     * get checked nemoId list
     */
    public long[] getCheckedIds() {
        // For the same three circles this returns {5, 7}; ids keep list order and a null list
        // gives an empty array.
        List<Long> list = new ArrayList<Long>();
        if (models != null) {
            for (ContactDetailNemoCircleModel model : models) {
                if (model.isChecked()) {
                    list.add(model.getCircle().getNemo().getId());
                }
            }
        }
        
        long[] result = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }
        
        return result;
    }
    
    @Override
    public int getCount() {
        // models must be non-null before the ListView asks for its count.
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View v = convertView;
        
        // A new row view and holder are made only when there is no recycled view; otherwise the
        // holder comes from the view's tag.
        if (v == null) {
            holder = new ViewHolder();
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.contact_detail_nemo_circle_list_adapter, null);
            
            holder.nameText = (TextView) v.findViewById(R.id.nemo_check_text);
            holder.checkButton = (SlipButton) v.findViewById(R.id.nemo_check_button);
            
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final ContactDetailNemoCircleModel model = models.get(position);
        // Rebinding replaces the listener, so a recycled row toggles the model now at this
        // position.
        holder.checkButton.setOnChangedListener(new SlipButton.OnChangedListener() {

            @Override
            public void onChanged(boolean checkState) {
                model.setChecked(checkState);
                // Rebuilds the checked id array after each toggle only to test whether any circle
                // is still checked.
                if (getCheckedIds().length == 0) {
                    ToastHelper.showShortToast(context, R.string.invit_with_no_nemo);
                }
            }

        });
        holder.checkButton.setChecked(model.isChecked());
        // The label is the prefix string followed directly by the circle's device display name.
        holder.nameText.setText(seenText + model.getCircle().getNemo().getDisplayName());
        return v;

    }

    /**
     * Replaces the list and calls notifyDataSetChanged so the rows redraw.
     */
    public void setModels(List<ContactDetailNemoCircleModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }
    
    private static final class ViewHolder {
        TextView nameText;
        SlipButton checkButton;
    }
}
