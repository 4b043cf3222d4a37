/*
 * Binds the "more" menu items to grid cells. Each cell gets a title and icon picked by item type,
 * and the progressing flag switches some of them between start and stop wording. It also sets
 * enabled styling and click handling, a red tip dot, and an unread chat badge. Clicks are sent as
 * adapter positions to one listener that the owner registers.
 */
package com.jalrovik.common.meetingmenu.menu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrovik.common.meetingmenu.R;
import com.jalrovik.common.meetingmenu.menu.CallMoreDialog;
import com.jalrovik.common.meetingmenu.menu.holder.MenuItemViewHolder;

import java.util.List;

public class CallMoreAdapter extends RecyclerView.Adapter<MenuItemViewHolder> {

    /**
     * Stored by reference, so the caller changes items in its own list and then notifies this
     * adapter.
     */
    private final List<CallMoreDialog.MoreItem> items;
    private final Context context;
    private CallMoreItemClickListener listener;

    public CallMoreAdapter(Context context, List<CallMoreDialog.MoreItem> list) {
        this.context = context;
        this.items = list;
    }

    public void setListener(CallMoreItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    @SuppressLint({ "SetTextI18n", "UseCompatLoadingForDrawables" })
    public void onBindViewHolder(@NonNull MenuItemViewHolder holder, int position) {

        switch (items.get(position).getMoreType()) {
            case MORE_INVITE:
                holder.title.setText(R.string.meeting_add_other);
                holder.icon.setImageResource(R.drawable.meeting_drawable_more_invite);
                break;
            case MORE_CHAT:
                holder.title.setText(R.string.meeting_button_open_im);
                holder.icon.setImageResource(R.drawable.meeting_drawable_more_chat);
                break;
            // The record, PIP and request-speak types swap both title and icon when progressing.
            // The audio-only, face and annotation types swap only the title.
            case MORE_RECORD:
                if (items.get(position).isProgressing()) {
                    holder.title.setText(R.string.meeting_button_text_stop);
                    holder.icon.setImageResource(R.drawable.meeting_ic_more_record_stop);
                } else {
                    holder.title.setText(R.string.meeting_button_text_record);
                    holder.icon.setImageResource(R.drawable.meeting_drawable_more_record);
                }
                break;

            case MORE_AUDIO_ONLY:
                if (items.get(position).isProgressing()) {
                    holder.title.setText(R.string.meeting_button_audio_stop_only_mute);
                } else {
                    holder.title.setText(R.string.meeting_button_audio_only_mute);
                }
                holder.icon.setImageResource(R.drawable.meeting_drawable_more_audio_only);
                break;
            case MORE_SPECIAL_EFFECTS:
                holder.title.setText(R.string.meeting_str_special_effects);
                holder.icon.setImageResource(R.drawable.meeting_ic_more_special_effects);
                break;
            case MORE_PIP:
                if (items.get(position).isProgressing()) {
                    holder.title.setText(R.string.meeting_button_close_pip);
                    holder.icon.setImageResource(R.drawable.meeting_ic_more_pip_stop);
                } else {
                    holder.title.setText(R.string.meeting_button_open_pip);
                    holder.icon.setImageResource(R.drawable.meeting_drawable_more_pip);
                }
                break;
            case MORE_KEYBOARD:
                holder.title.setText(R.string.meeting_call_dtmf_keyboard);
                holder.icon.setImageResource(R.drawable.meeting_drawable_more_keyboard);
                break;
            case MORE_FACE:
                if (items.get(position).isProgressing()) {
                    holder.title.setText(R.string.meeting_button_close_face_info);
                } else {
                    holder.title.setText(R.string.meeting_button_open_face_info);
                }
                holder.icon.setImageResource(R.drawable.meeting_drawable_more_face);
                break;
            case MORE_ANNOTATION:
                if (items.get(position).isProgressing()) {
                    holder.title.setText(R.string.meeting_button_close_annotation);
                } else {
                    holder.title.setText(R.string.meeting_button_open_annotation);
                }
                holder.icon.setImageResource(R.drawable.meeting_drawable_more_annotation);
                break;
            case MORE_REQUEST_SPEAK:
                if (items.get(position).isProgressing()) {
                    holder.title.setText(R.string.meeting_string_cancel_speak);
                    holder.icon.setImageResource(R.drawable.meeting_ic_cancel_speak);
                } else {
                    holder.title.setText(R.string.meeting_string_request_speak);
                    holder.icon.setImageResource(R.drawable.meeting_drawable_more_request_speak);
                }
                break;
            case MORE_LANGUAGE:
                holder.title.setText(R.string.meeting_str_simultaneous_interpretation);
                holder.icon.setImageResource(R.drawable.meeting_ic_more_translator);
                break;
            case MORE_SETTING:
                holder.title.setText(R.string.meeting_action_settings);
                holder.icon.setImageResource(R.drawable.meeting_icon_call_more_setting);
                break;
            case MORE_LOCK:
                holder.title.setText(R.string.meeting_action_lock);
                holder.icon.setImageResource(R.drawable.calltoolbar_unlock);
                break;
            case MORE_FECC:
                // The close state needs both progressing and enabled. A disabled FECC item always
                // shows the open wording and icon, even while progressing.
                if (items.get(position).isProgressing() && items.get(position).isEnabled()) {
                    holder.title.setText(R.string.meeting_str_call_more_fecc_close);
                    holder.icon.setImageResource(R.drawable.meeting_ic_more_fecc_close);
                } else {
                    holder.title.setText(R.string.meeting_str_call_more_fecc_open);
                    holder.icon.setImageResource(R.drawable.meeting_drawable_more_fecc);
                }
                break;
            case MORE_RENAME:
                holder.title.setText(R.string.meeting_str_rename);
                holder.icon.setImageResource(R.drawable.meeting_icon_change_name);
                break;
            case MORE_SUBTITLE:
                holder.title.setText(R.string.meeting_subtitle_call);
                holder.icon.setImageResource(R.drawable.meeting_drawable_more_subtitle);
                break;
        }

        // The enabled state drives the look through setEnabled on title and icon, and also decides
        // below whether the cell reacts to taps.
        boolean enabled = items.get(position).isEnabled();
        holder.title.setEnabled(enabled);
        holder.icon.setEnabled(enabled);

        if (enabled) {
            holder.itemView.setOnClickListener(view -> {
                if (listener == null) {
                    return;
                }

                // Reads the position when the tap happens, not the bound one, so it stays correct
                // after items move. A cell being removed gives NO_POSITION and is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }

                listener.onItemClick(pos);
            });
        } else {
            // Clears a listener left from earlier use of this recycled holder, so a disabled cell
            // cannot be tapped.
            holder.itemView.setOnClickListener(null);
        }

        if (items.get(position).isShowRedTip()) {
            holder.redTip.setVisibility(View.VISIBLE);
        } else {
            holder.redTip.setVisibility(View.GONE);
        }

        // Counts above 99 show a blank badge on a different background. For example, 150 gives a
        // blank badge and 42 gives the text "42". Zero or negative hides the badge.
        if (items.get(position).getChatCount() > 0) {
            holder.messageCount.setVisibility(View.VISIBLE);
            int count = items.get(position).getChatCount();
            if (count > 99) {
                holder.messageCount.setText("");
                holder.messageCount
                    .setBackground(context.getResources()
                        .getDrawable(R.drawable.uikit_image_more_point));
            } else {
                holder.messageCount
                    .setBackground(context.getResources()
                        .getDrawable(R.drawable.uikit_bg_red_point_style));
                holder.messageCount.setText(count + "");
            }
        } else {
            holder.messageCount.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public MenuItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
            .inflate(R.layout.meeting_item_call_more, parent, false);

        return new MenuItemViewHolder(view);
    }

    /**
     * The position passed is an index into the list given to the constructor.
     */
    public interface CallMoreItemClickListener {

        void onItemClick(int position);
    }
}
