/*
 * Lists meeting participants with a radio button, avatar, name and host role, and keeps a single
 * selection. A tap sets the participant's check flag and passes it to setSelectedParticipant. That
 * method unchecks and redraws the previous choice, then redraws the new one and stores it. All row
 * drawing happens in ParticipantViewHolder.setData, which the base adapter's bind step calls, so
 * bindItem adds nothing.
 */
package com.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.chat.R;
import com.chat.enity.ImMessage;
import com.chat.viewholder.BaseViewHolder;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.utils.CollectionUtils;

import java.util.List;
import java.util.Objects;

public class ParticipantsListAdapter extends BaseChatAdapter<ImMessage.BodyBean.DataBean> implements BaseViewHolder.OnItemClickListener{

    /**
     * Holds the last selected participant and is read only to uncheck it when a different user is
     * chosen.
     */
    private ImMessage.BodyBean.DataBean selectedParticipant;

    public ParticipantsListAdapter(@NonNull Context context, @NonNull LifecycleOwner owner) {
        super(context, owner);
        addItemClickListener(this);
    }

    @Override
    public BaseViewHolder<ImMessage.BodyBean.DataBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ParticipantViewHolder(parent, R.layout.list_participants_item);
    }

    @Override
    public void onItemClick(View view, int position) {
        ImMessage.BodyBean.DataBean data = getItem(position);
        data.setCheck(true);
        setSelectedParticipant(data);
    }

    public void setSelectedParticipant(@NonNull ImMessage.BodyBean.DataBean dataBean) {
            // Selecting the same user id again leaves it checked. For example, with A selected,
            // tapping B unchecks and redraws A, then redraws B as checked and stores B.
            if (selectedParticipant != null && !Objects.equals(dataBean.getUserId(), selectedParticipant.getUserId())) {
                selectedParticipant.setCheck(false);
                updateParticipant(selectedParticipant);
            }
            updateParticipant(dataBean);
            selectedParticipant = dataBean;
    }

    public void updateParticipant(@NonNull ImMessage.BodyBean.DataBean dataBean) {
        List<ImMessage.BodyBean.DataBean> list = getItems();
        // Rows are matched by user id, so the given bean may be a different object from the stored
        // one. Only its check flag is copied onto the stored item, and a user not in the list is
        // ignored.
        int idx = CollectionUtils.indexOfMatch(list, it -> it.isEqualsByUserId(dataBean));
        if (idx != -1) {
            ImMessage.BodyBean.DataBean newData = list.get(idx);
            newData.setCheck(dataBean.isCheck());
            list.set(idx, newData);
            notifyItemChanged(idx);
        }
    }

    @Override
    public void bindItem(BaseViewHolder<ImMessage.BodyBean.DataBean> holder, int position) {

    }

    private static class ParticipantViewHolder extends BaseViewHolder<ImMessage.BodyBean.DataBean> {

        private final RadioButton checkBox;
        private final RoundedImageView avatarView;
        private final TextView nameView;
        private final TextView roleView;

        public ParticipantViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
            checkBox = (RadioButton) findViewById(R.id.check_people);
            avatarView = (RoundedImageView) findViewById(R.id.image_user_avatar);
            nameView = (TextView) findViewById(R.id.tv_name);
            roleView = (TextView) findViewById(R.id.tv_host_role);
        }

        @Nullable
        @Override
        public View getClickableView() {
            // Offers the whole row as the clickable view.
            return itemView;
        }

        @Override
        public void setData(ImMessage.BodyBean.DataBean data) {
            super.setData(data);

            if (TextUtils.isEmpty(data.getAvatar())) {
                // Clearing any pending Glide load stops an earlier avatar request from landing on
                // a recycled row that now shows a local icon.
                Glide.with(avatarView).clear(avatarView);
                // The two group entries, identified by fixed user ids, get their own icons. Any
                // other participant without an avatar gets the default picture.
                if (Objects.equals(data.getUserId(), "all_meeting_user_id")) {
                    avatarView.setImageResource(R.drawable.ic_meeting_chat_people);
                } else if (Objects.equals(data.getUserId(), "all_wait_user_id")) {
                    avatarView.setImageResource(R.drawable.ic_waiting_room_chat_people);
                } else {
                    avatarView.setImageResource(R.drawable.ic_contact_detail_user_capture);
                }
            } else {
                // Only remote avatars are switched to oval here, and the default picture shows
                // while Glide loads.
                avatarView.setOval(true);
                Glide.with(avatarView).load(data.getAvatar())
                        .placeholder(R.drawable.ic_contact_detail_user_capture)
                        .into(avatarView);
            }

            nameView.setText(data.getName());
            // The radio state follows the item's check flag, which setSelectedParticipant and
            // updateParticipant keep in step.
            checkBox.setChecked(data.isCheck());

            // The role line shows only for meeting or chair hosts, and the meeting host text wins
            // when both flags are set.
            boolean isHost = data.isMeetingHost() || data.isChairHost();

            if (isHost) {
                if (data.isMeetingHost()) {
                    String roleText = getContext().getString(R.string.string_meeting_host_role);
                    roleView.setText(getContext().getString(R.string.string_host_role, roleText));
                } else if (data.isChairHost()) {
                    String roleText = getContext().getString(R.string.string_chair_host_role);
                    roleView.setText(getContext().getString(R.string.string_host_role, roleText));
                } else if (data.isGroupManager()) {
                    String roleText = getContext().getString(R.string.string_group_manager_role);
                    roleView.setText(getContext().getString(R.string.string_host_role, roleText));
                }
            }

            roleView.setVisibility(isHost ? View.VISIBLE : View.GONE);
        }
    }

}
