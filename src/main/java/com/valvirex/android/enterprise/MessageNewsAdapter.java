/*
 * Binds a list of MessageData rows into a RecyclerView. The integer msgType of each row picks
 * which sections of one shared item layout are shown and what a tap on the row does. setMessages,
 * setRemoteCallback, setLoginResponse and the two listener setters feed state in from outside.
 * bindItem reads a row, parses its optional JSON extra with Gson, sets visibility, time text,
 * description and avatar, and wires the click handlers. Taps go to the listeners, start
 * activities, or open a voucher web page or a fragment dialog built from dash-separated fields of
 * the description.
 */
package com.valvirex.android.enterprise;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.business.actions.StartMeetingActivity;
import com.valvirex.android.activity.business.rank.WeekSummaryActivity;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.model.UIConfigModel;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.NewsMessagePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.MessageData;
import com.valvirex.android.rest.model.MessageExtraEntity;
import com.valvirex.android.view.ExpandableTextView;
import com.valvirex.android.view.dialog.PriceTicketsDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared per-screen state lives here: the listeners, the AIDL callback, the login response and one
 * reused dialog instance. Rows keep no state of their own beyond what bindItem captures in its
 * click closures.
 */
public class MessageNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static String TAG = "messageNewsAdapter";
    private Context context;
    private LayoutInflater inflater;
    private Gson gson;
    /**
     * Assigned by reference in setMessages and read by getItemCount and bindItem. It must be set
     * before the RecyclerView first asks for the item count, because size() is called on it
     * without a null check.
     */
    private List<MessageData> messageList;
    /**
     * Optional; while it is null, markRead does nothing.
     */
    private IServiceAidl remoteCallback;
    /**
     * Overwritten on every row tap with the stored clicked flag for that row's plan item id.
     */
    private boolean isRead;
    private MessageActionListener actionListener;
    private LessonActionListener lessonListener;
    /**
     * A single dialog instance shared across rows. showVoucherPage clears it before each dialog
     * request, so showPriceTicketsDialog rebuilds it from the tapped row's description.
     */
    private PriceTicketsDialog priceTicketsDialog;
    /**
     * The same object as context, cast once in the constructor and used for window metrics, the
     * fragment manager and read-status syncing.
     */
    private MessageNewsActivity activity;
    private LoginResponse loginResponse;
    /**
     * userPhone, source and realName are written while binding types 1 and 3. They hold the values
     * of the last row bound, not of any particular row.
     */
    private String userPhone;
    private String source;
    private String realName;

    /**
     * The cast requires the context to be a MessageNewsActivity; any other Context throws
     * ClassCastException here.
     */
    public MessageNewsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        gson = new Gson();
        activity = (MessageNewsActivity) context;
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageNewsViewHolder) {
            // onCreateViewHolder only ever creates MessageNewsViewHolder, so in practice every
            // holder passes this check.
            bindItem((MessageNewsViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same layout is inflated for every view type; viewType is not used to choose a
        // layout.
        View view = inflater.inflate(R.layout.message_news_layout_item_two, parent, false);
        return new MessageNewsViewHolder(view,context);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type. RecyclerView pools holders per
        // view type, so a recycled holder is only reused for the same position and does not carry
        // visibility left behind by another position.
        return position;
    }

    /**
     * Caches every view lookup once per holder; bindItem then turns whole sections of this one
     * layout on or off according to the message type.
     */
    class MessageNewsViewHolder extends RecyclerView.ViewHolder {
        private Context holderContext;
        private TextView timeText;
        // 用户头像
        private RoundedImageView profileImage;
        // 用户名称
        private TextView userNameText;
        // 用户留言
        private ExpandableTextView describeText;
        // 管理员、审批消息
        private RelativeLayout messageLayout;
        // 企业创建成功
        private RelativeLayout createEnterpriseLayout;
        private TextView successEnterpriseText;
        private TextView introduceText;
        // 被邀请加入企业
        private RelativeLayout joinEnterpriseLayout;
        private TextView enterpriseSourceText;
        private TextView userPhoneText;
        private TextView remarksText;
        private ConstraintLayout requestEnterpriseLayout;
        private TextView hasPassText;
        private TextView passText;
        private TextView rejectText;
        private TextView hasRejectText;
        // 查看详情
        private TextView lookDetailText;
        private TextView messageFlagText;
        // 系统消息红点提示
        private View redPointView;
        private RelativeLayout rankLayout;
        private TextView reportTitleText;
        private ImageView goImage;

        private TextView placeholderText;
        private TextView placeholderTextTwo;
        private TextView placeholderTextThree;
        private RoundedImageView avatarImage;
        private TextView reportSummaryText;
        private TextView reportRankText;
        private TextView reportExtremeText;
        private TextView reportOttoText;

        private ConstraintLayout statusLayout;
        private ConstraintLayout enterpriseTrainLayout;
        private TextView newsTitleText;
        private TextView newsDescText;
        private TextView gotoDetailText;
        private Button joinScheduleButton;
        private TextView scheduledTipText;

        /**
         * bindItem uses these fields without null checks, so the item layout has to contain every
         * id looked up here.
         */
        public MessageNewsViewHolder(View view, Context context) {
            super(view);
            holderContext = context;
            timeText = view.findViewById(R.id.tv_time);
            profileImage = view.findViewById(R.id.user_profile_picture);
            userNameText = view.findViewById(R.id.tv_user_name);
            describeText = view.findViewById(R.id.tv_describe);

            messageLayout = view.findViewById(R.id.rela_message);

            createEnterpriseLayout = view.findViewById(R.id.rela_enterprise_create);
            successEnterpriseText = view.findViewById(R.id.tv_success_enterprise);
            introduceText = view.findViewById(R.id.tv_introduce);

            joinEnterpriseLayout = view.findViewById(R.id.rela_enterprise_join);
            requestEnterpriseLayout = view.findViewById(R.id.linear_request_enterprise);
            hasPassText = view.findViewById(R.id.tv_has_pass);
            passText = view.findViewById(R.id.tv_pass);
            rejectText = view.findViewById(R.id.tv_reject);
            hasRejectText = view.findViewById(R.id.tv_has_reject);

            lookDetailText = view.findViewById(R.id.tv_look_detail);
            messageFlagText = view.findViewById(R.id.tv_message_flag);
            redPointView = view.findViewById(R.id.red_point_tip);
            remarksText = view.findViewById(R.id.tv_remarks);
            enterpriseSourceText = view.findViewById(R.id.tv_enterprise_source);
            userPhoneText = view.findViewById(R.id.tv_user_phone);

            rankLayout = view.findViewById(R.id.rela_rank);
            reportTitleText = view.findViewById(R.id.tv_report_title);
            goImage = view.findViewById(R.id.image_go);
            avatarImage = view.findViewById(R.id.iv_user_avatar);
            reportSummaryText = view.findViewById(R.id.tv_report_summary);
            reportRankText = view.findViewById(R.id.tv_report_rank);
            reportExtremeText = view.findViewById(R.id.tv_report_extreme);
            reportOttoText = view.findViewById(R.id.tv_report_otto);

            statusLayout = view.findViewById(R.id.csl_status);
            enterpriseTrainLayout = view.findViewById(R.id.csl_enterprise_train);
            newsTitleText = view.findViewById(R.id.tv_news_title);
            newsDescText =  view.findViewById(R.id.tv_news_desc);
            gotoDetailText = view.findViewById(R.id.tv_goto_detail);
            joinScheduleButton = view.findViewById(R.id.btn_join_schedule);
            scheduledTipText = view.findViewById(R.id.tv_scheduled_tip);
        }

    }

    /**
     * Starts the week summary screen with the row's msgId as an extra under the key
     * flag_intent_msgId.
     */
    private void openWeekSummary(String msgId) {
        Intent intent = new Intent(context, WeekSummaryActivity.class);
        intent.putExtra("flag_intent_msgId", msgId);
        context.startActivity(intent);
    }

    /**
     * Sends a feedback call through the AIDL service with the current uid, the given id and the
     * value 1. Its only caller passes the row's plan item id, not its msgId. A RemoteException is
     * printed and then dropped, so the caller cannot tell whether the call went through.
     */
    private void markRead(String msgId) {
        if (remoteCallback != null) {
            try {
                remoteCallback.messageFeedBack(UrlManager.getUid(), msgId, 1);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the caller's list object itself and does not notify the RecyclerView, so the caller
     * has to trigger a notify call after replacing the list.
     */
    public void setMessages(List<MessageData> messages) {
        messageList = messages;
    }

    /**
     * Opens the page only when three things hold: a distributor entrance is configured for the
     * current uid, a login response with a profile has been set, and a UrlBean exists. Otherwise
     * it returns without any feedback. The query carries the user id, the security key, the
     * enterprise id as distributorId and an isAdmin flag, which is true for both super admins and
     * present admins.
     */
    private void openCrmPage() {
        final UIConfigModel.EntranceListBean.EntranceBean entranceModel = CustomizationPreferences.getInstance().getDistributor(UrlManager.getUid());
        final UrlBean urlBean = UserConfigStore.getInstance().getUrlBean();
        String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());

        boolean isSuperAdmin = UserConfigStore.getInstance().isSuperAdmin(UrlManager.getUid());
        boolean isAdmin = UserConfigStore.getInstance().isPresentAdmin(UrlManager.getUid());

        if (entranceModel != null && loginResponse != null && loginResponse.getUserProfile() != null) {
            if (urlBean != null) {
                // 跳转webView页面
                String webViewUrl = null;
                if (isSuperAdmin || isAdmin) {
                    webViewUrl = urlBean.getAppCrmUrl() + "?userId=" + loginResponse.getUserProfile().getId() + "&securityKey=" + loginResponse.getSecurityKey() + "&distributorId=" + enterpriseId
                        + "&" + "isAdmin=" + true;
                } else {
                    webViewUrl = urlBean.getAppCrmUrl() + "?userId=" + loginResponse.getUserProfile().getId() + "&securityKey=" + loginResponse.getSecurityKey() + "&distributorId=" + enterpriseId
                        + "&" + "isAdmin=" + false;
                }
                Intent intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", webViewUrl);
                context.startActivity(intent);
            }
        }
    }

    private void openStartMeeting() {
        Intent intent = new Intent(context, StartMeetingActivity.class);
        context.startActivity(intent);
    }

    /**
     * markRead reads this field when a row is tapped, so setting it after binding still takes
     * effect.
     */
    public void setRemoteCallback(IServiceAidl remoteCallback) {
        this.remoteCallback = remoteCallback;
    }

    /**
     * Both web-page paths, the CRM page and the voucher page, need this with a non-null profile;
     * without it they return without opening anything.
     */
    public void setLoginResponse(LoginResponse loginResponse) {
        this.loginResponse = loginResponse;
    }

    /**
     * Fills one holder in a fixed order: parse extra, red dot, reset of two optional sections,
     * per-type visibility, merge margins, time label, description, avatar, click listeners, then
     * the lesson block for type 14. Later steps override earlier ones, so the merge step can hide
     * the time label that the type switch has just shown.
     */
    @SuppressLint("SimpleDateFormat")
    private void bindItem(MessageNewsViewHolder holder, int position) {
        final MessageData messageData = messageList.get(position);
        final String extra = messageData.getExtra();
        final String msgId = messageData.getMsgId();
        final int msgType = messageData.getMsgType();
        final int readStatus = messageData.getReadStatus();

        // A missing or malformed extra leaves extraEntity null. The parse error is only logged,
        // and every later use of extraEntity checks for null first.
        MessageExtraEntity extraEntity = null;
        if (!TextUtils.isEmpty(extra)) {
            try {
                extraEntity = gson.fromJson(extra, MessageExtraEntity.class);
            } catch (Exception ex) {
                L.i(TAG, "extra : " + extra + ", error : " + ex.getMessage());
            }
        }

        // Captured as final so the click closures below see this row's values. Both are null when
        // there is no parsed extra.
        final String planItemId = null != extraEntity ? extraEntity.getUserPushPlanItemId() : null;
        final String rowEnterpriseId = null != extraEntity ? extraEntity.getEnterpriseId() : null;

        // Only 0 and 1 are handled; any other readStatus leaves the dot as the holder last had it.
        if (readStatus == 0) {
            holder.redPointView.setVisibility(View.VISIBLE);
        } else if (readStatus == 1) {
            holder.redPointView.setVisibility(View.GONE);
        }

        // Only types 14 and 3 switch these two sections on below, so every bind starts with them
        // hidden.
        holder.enterpriseTrainLayout.setVisibility(View.GONE);
        holder.statusLayout.setVisibility(View.GONE);

        // Each case sets its own mix of visible sections and leaves untouched the views it does
        // not name. The default case changes nothing, so a type not listed here shows whatever
        // visibility the holder already had.
        switch (msgType) {
            // Type 12 hides the time and all three main sections. The merge step below also keeps
            // the time hidden for this type.
            case 12: {
                // 当消息类型为12时，展示时间为空
                holder.timeText.setVisibility(View.GONE);
                holder.createEnterpriseLayout.setVisibility(View.GONE);
                holder.messageLayout.setVisibility(View.GONE);
                holder.rankLayout.setVisibility(View.GONE);
            } break;
            // Type 11 shows only the rank section; its texts are filled from the description
            // further down.
            case 11: {
                // 当消息类型为11时，展示排行榜周报展示样式
                holder.timeText.setVisibility(View.VISIBLE);
                holder.createEnterpriseLayout.setVisibility(View.GONE);
                holder.messageLayout.setVisibility(View.GONE);
                holder.rankLayout.setVisibility(View.VISIBLE);
            } break;
            case 0: {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.createEnterpriseLayout.setVisibility(View.VISIBLE);
                holder.messageLayout.setVisibility(View.GONE);
                holder.rankLayout.setVisibility(View.GONE);
            } break;
            // Type 1 shows either the plain description or the join-source block. The plain text
            // is used when extra is empty or has no source; the source block is used otherwise. If
            // extra is non-empty but fails to parse, neither inner branch runs, so
            // joinEnterpriseLayout, describeText and userPhoneText keep their previous visibility.
            case 1: {
                L.i(TAG, "extra：" + extra);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.messageLayout.setVisibility(View.VISIBLE);

                holder.createEnterpriseLayout.setVisibility(View.GONE);
                holder.rankLayout.setVisibility(View.GONE);

                holder.lookDetailText.setVisibility(View.GONE);
                holder.messageFlagText.setVisibility(View.GONE);
                holder.remarksText.setVisibility(View.GONE);

                // 直接显示留言内容
                if (TextUtils.isEmpty(extra)) {
                    holder.joinEnterpriseLayout.setVisibility(View.GONE);
                    holder.describeText.setVisibility(View.VISIBLE);
                    holder.userPhoneText.setVisibility(View.GONE);
                } else {
                    if (null != extraEntity) {
                        source = extraEntity.getSource();
                        userPhone = extraEntity.getUserPhone();
                        if (TextUtils.isEmpty(source)) {
                            holder.joinEnterpriseLayout.setVisibility(View.GONE);
                            holder.describeText.setVisibility(View.VISIBLE);
                            holder.userPhoneText.setVisibility(View.GONE);
                        } else {
                            holder.describeText.setVisibility(View.GONE);
                            holder.userPhoneText.setVisibility(View.VISIBLE);
                            holder.joinEnterpriseLayout.setVisibility(View.VISIBLE);
                            holder.enterpriseSourceText.setVisibility(View.VISIBLE);
                            holder.hasRejectText.setVisibility(View.GONE);
                            holder.hasPassText.setVisibility(View.GONE);
                            holder.requestEnterpriseLayout.setVisibility(View.GONE);

                            holder.enterpriseSourceText.setText(source);
                            holder.userPhoneText.setText(userPhone);
                            holder.statusLayout.setVisibility(View.GONE);
                        }
                    }
                }
            } break;
            // Type 3 renders an approval request. With an empty extra nothing in this case runs.
            // With an unparsable extra only the visibilities set before the null check apply.
            case 3: {
                if (!TextUtils.isEmpty(extra)) {
                    L.i(TAG, "extra：" + extra);
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.messageLayout.setVisibility(View.VISIBLE);
                    holder.joinEnterpriseLayout.setVisibility(View.VISIBLE);
                    holder.rankLayout.setVisibility(View.GONE);
                    holder.createEnterpriseLayout.setVisibility(View.GONE);
                    holder.lookDetailText.setVisibility(View.GONE);
                    holder.messageFlagText.setVisibility(View.GONE);
                    holder.remarksText.setVisibility(View.VISIBLE);
                    // 控制申请企业页面渲染
                    holder.enterpriseSourceText.setVisibility(View.VISIBLE);
                    holder.describeText.setVisibility(View.GONE);
                    holder.userPhoneText.setVisibility(View.VISIBLE);

                    if (null != extraEntity) {
                        // 审批状态：0 待处理，1 已通过，2 已拒绝，3 已失效
                        int enterpriseStatus = extraEntity.getStatus();
                        userPhone = extraEntity.getUserPhone();
                        realName = extraEntity.getRealName();
                        source = extraEntity.getSource();

                        // An empty source falls back to a fixed apply-to-join string.
                        if (TextUtils.isEmpty(source)) {
                            holder.enterpriseSourceText.setText(context.getString(R.string.string_apply_join_company));
                        } else {
                            holder.enterpriseSourceText.setText(source);
                        }

                        if (TextUtils.isEmpty(realName)) {
                            holder.remarksText.setVisibility(View.GONE);
                        } else {
                            holder.remarksText.setText(context.getString(R.string.string_remark_tip, realName));
                        }

                        holder.userPhoneText.setText(userPhone);

                        // Status 0 shows the pass and reject buttons, 1 shows the passed label,
                        // and 2 and 3 share the rejected label with different texts. Any other
                        // status leaves these three views as they were.
                        if (enterpriseStatus == 0) {
                            holder.requestEnterpriseLayout.setVisibility(View.VISIBLE);
                            holder.hasPassText.setVisibility(View.GONE);
                            holder.hasRejectText.setVisibility(View.GONE);
                        } else if (enterpriseStatus == 1) {
                            holder.requestEnterpriseLayout.setVisibility(View.GONE);
                            holder.hasPassText.setVisibility(View.VISIBLE);
                            holder.hasRejectText.setVisibility(View.GONE);
                        } else if (enterpriseStatus == 2) {
                            holder.requestEnterpriseLayout.setVisibility(View.GONE);
                            holder.hasPassText.setVisibility(View.GONE);
                            holder.hasRejectText.setVisibility(View.VISIBLE);
                            holder.hasRejectText.setText(context.getString(R.string.string_rejected_tip));
                        } else if (enterpriseStatus == 3) {
                            holder.requestEnterpriseLayout.setVisibility(View.GONE);
                            holder.hasPassText.setVisibility(View.GONE);
                            holder.hasRejectText.setVisibility(View.VISIBLE);
                            holder.hasRejectText.setText(context.getString(R.string.string_invalidated_tip));
                        }

                        // This is the only place statusLayout becomes visible, and only after
                        // extra has been parsed; the reset at the top of the method hides it for
                        // every other row.
                        holder.statusLayout.setVisibility(View.VISIBLE);
                    }
                }
            } break;
            // These four types share a plain description row with no detail link and no extra
            // blocks.
            case 4:
            case 5:
            case 9:
            case 10: {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.messageLayout.setVisibility(View.VISIBLE);
                holder.describeText.setVisibility(View.VISIBLE);
                holder.userPhoneText.setVisibility(View.GONE);

                holder.createEnterpriseLayout.setVisibility(View.GONE);
                holder.rankLayout.setVisibility(View.GONE);
                holder.joinEnterpriseLayout.setVisibility(View.GONE);
                holder.lookDetailText.setVisibility(View.GONE);
                holder.messageFlagText.setVisibility(View.GONE);
                holder.remarksText.setVisibility(View.GONE);
            } break;
            // 优惠券消息
            case 6:
            // Types 6 and 13 add a look-detail link. Tapping the row opens the voucher flow for 6
            // and the row's web URL for 13.
            case 13:{
                holder.timeText.setVisibility(View.VISIBLE);
                holder.messageLayout.setVisibility(View.VISIBLE);
                holder.describeText.setVisibility(View.VISIBLE);
                holder.userPhoneText.setVisibility(View.GONE);
                holder.messageFlagText.setVisibility(View.GONE);

                holder.createEnterpriseLayout.setVisibility(View.GONE);
                holder.rankLayout.setVisibility(View.GONE);
                holder.joinEnterpriseLayout.setVisibility(View.GONE);
                holder.lookDetailText.setVisibility(View.VISIBLE);
                holder.remarksText.setVisibility(View.GONE);

                holder.lookDetailText.setText(context.getString(R.string.string_look_detail));
            } break;
            // 开会消息提示
            case 7: {
                // Type 7 labels the link as starting a meeting; tapping the row opens
                // StartMeetingActivity.
                holder.timeText.setVisibility(View.VISIBLE);
                holder.messageLayout.setVisibility(View.VISIBLE);
                holder.describeText.setVisibility(View.VISIBLE);
                holder.userPhoneText.setVisibility(View.GONE);
                holder.messageFlagText.setVisibility(View.GONE);

                holder.createEnterpriseLayout.setVisibility(View.GONE);
                holder.rankLayout.setVisibility(View.GONE);
                holder.joinEnterpriseLayout.setVisibility(View.GONE);
                holder.remarksText.setVisibility(View.GONE);

                holder.lookDetailText.setVisibility(View.VISIBLE);
                holder.lookDetailText.setText(context.getString(R.string.go_to_start_meeting));
            } break;
            // Type 8 is the only type that shows messageFlagText. Tapping the row notifies the
            // listener, opens the CRM page and syncs the read status, in that order.
            case 8: {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.messageLayout.setVisibility(View.VISIBLE);
                holder.describeText.setVisibility(View.VISIBLE);
                holder.userPhoneText.setVisibility(View.GONE);
                holder.messageFlagText.setVisibility(View.VISIBLE);

                holder.createEnterpriseLayout.setVisibility(View.GONE);
                holder.rankLayout.setVisibility(View.GONE);
                holder.remarksText.setVisibility(View.GONE);

                holder.joinEnterpriseLayout.setVisibility(View.GONE);
                holder.lookDetailText.setVisibility(View.VISIBLE);
                holder.lookDetailText.setText(context.getString(R.string.string_go_to_see));
            } break;
            // Type 14 shows the training section, whose content is filled at the end of bindItem.
            case 14 : {
                holder.timeText.setVisibility(View.VISIBLE);
                holder.createEnterpriseLayout.setVisibility(View.GONE);
                holder.messageLayout.setVisibility(View.GONE);
                holder.rankLayout.setVisibility(View.GONE);
                holder.enterpriseTrainLayout.setVisibility(View.VISIBLE);
            } break;
            default: {
            } break;
        }

        //  消息合并处理
        if (messageData.isMerge()) {
            // 当前条目需要合并
            holder.timeText.setVisibility(View.GONE);

            // Merged rows drop the time label and pull all three card sections up with a zero top
            // margin, keeping 15dp at the sides and 10dp at the bottom. The casts require each
            // section's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams messageLayoutParams = (RelativeLayout.LayoutParams) holder.messageLayout.getLayoutParams();
            messageLayoutParams.setMargins(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
            holder.messageLayout.setLayoutParams(messageLayoutParams);

            RelativeLayout.LayoutParams createEnterpriseParams = (RelativeLayout.LayoutParams) holder.createEnterpriseLayout.getLayoutParams();
            // 设置创建企业、管理员消息边距
            createEnterpriseParams.setMargins(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
            holder.createEnterpriseLayout.setLayoutParams(createEnterpriseParams);

            RelativeLayout.LayoutParams reportLayoutParams = (RelativeLayout.LayoutParams) holder.rankLayout.getLayoutParams();
            // 设置创建报告边距
            reportLayoutParams.setMargins(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15), DensityUtils.dpToPx(10));
            holder.rankLayout.setLayoutParams(reportLayoutParams);
        } else {
            if (msgType == 12) {
                // 如果消息类型为12时间展示为空
                holder.timeText.setVisibility(View.GONE);
            } else {
                // 不需要合并的条目
                holder.timeText.setVisibility(View.VISIBLE);
            }
        }

        // item显示日期处理
        String title = messageData.getMsgTitle();
        String desc = messageData.getMsgDesc();
        String strTime = "";

        Calendar calCurrent = Calendar.getInstance();
        Calendar calMsgList = Calendar.getInstance();
        // Date takes the timestamp as epoch milliseconds.
        Date dateMsgList = new Date(messageData.getTimestamp());

        calMsgList.setTime(dateMsgList);

        // Only the yesterday branch uses todayTime.
        String todayTime = DateUtils.formatHourMinuteUs(dateMsgList);

        // The branch is chosen by calendar year first and then by day of year, in the default time
        // zone. For example, a message from Dec 31 viewed on Jan 1 takes the different-year
        // branch, not yesterday. A message from Mar 4 viewed on Mar 5 of the same year differs by
        // one day and takes the yesterday branch. Patterns come from resources and are formatted
        // with Locale.US.
        if (calCurrent.get(Calendar.YEAR) != calMsgList.get(Calendar.YEAR)) {
            strTime = new SimpleDateFormat(context.getString(R.string.call_history_last_year), Locale.US).format(dateMsgList);
        } else {
            // 这里使用一年内的第几天做比较。如果在昨天和今天之内返回具体时间，否则返回日期 --》 2020/01/01;
            if (calCurrent.get(Calendar.DAY_OF_YEAR) == calMsgList.get(Calendar.DAY_OF_YEAR)) {
                // 获取当前时分
                SimpleDateFormat srt = new SimpleDateFormat(context.getString(R.string.call_history_today), Locale.US);
                strTime = context.getString(R.string.message_today) + srt.format(dateMsgList);
            } else if (calCurrent.get(Calendar.DAY_OF_YEAR) - 1 == calMsgList.get(Calendar.DAY_OF_YEAR)) {
                // 获取昨天具体时间
                strTime = context.getString(R.string.call_history_yesterday) + " " + todayTime;
            } else {
                // 返回具体天数，例如2020/01/01
                SimpleDateFormat srt = new SimpleDateFormat(context.getString(R.string.message_before_yesterday), Locale.US);
                strTime = srt.format(dateMsgList);
            }
        }

        holder.timeText.setText(strTime);
        holder.userNameText.setText(title);
        holder.reportTitleText.setText(title);

        // The expandable text gets the screen width minus 93dp, recomputed on every bind. It
        // collapses to three lines with no animation.
        int windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int paddingWidth = DensityUtils.dpToPx(93);
        int expandWidth = windowWidth - paddingWidth;
        holder.describeText.initWidth(expandWidth);
        holder.describeText.setMaxLines(3);
        holder.describeText.setHasAnimation(false);
        holder.describeText.setCloseInNewLine(false);
        holder.describeText.setOpenSuffixColor(context.getResources().getColor(R.color.jalrovik_main_blue));
        holder.describeText.setCloseSuffixColor(context.getResources().getColor(R.color.jalrovik_main_blue));

        // Type 6 shows only the text before the first dash; for example, "Gift-1-5-..." displays
        // "Gift". A description made only of dashes splits into an empty array, and then the whole
        // description is shown instead.
        if (msgType == 6) {
            String split [] = desc.split("-");
            if (split != null && split.length > 0) {
                holder.describeText.setOriginalText(split[0]);
            } else {
                holder.describeText.setOriginalText(desc);
            }
        } else if (msgType == 11) {
            // Type 11 needs at least two @-separated parts, and the first part needs at least four
            // dash-separated pieces. For example, "A - B - C - D@X" sets summary A, rank B,
            // extreme C and otto D after trimming. With fewer pieces the four texts keep their
            // earlier content, and describeText is not updated for this type.
            String array[] = desc.split("@");
            if (array != null && array.length >= 2) {
                String rankArray [] = array[0].split("-");
                if (rankArray != null && rankArray.length >= 4) {
                    holder.reportSummaryText.setText(rankArray[0].trim());
                    holder.reportRankText.setText(rankArray[1].trim());
                    holder.reportExtremeText.setText(rankArray[2].trim());
                    holder.reportOttoText.setText(rankArray[3].trim());
                }
            }
        } else {
            holder.describeText.setOriginalText(desc);
        }

        // These seven types show the system image in profileImage and leave avatarImage untouched.
        // Other types load the row's image URL into both views as ovals with Glide, or show the
        // default picture in both when the URL is empty.
        if (msgType == 5 || msgType == 6 || msgType == 7 || msgType == 8 || msgType == 9 || msgType == 10 || msgType == 13) {
            holder.profileImage.setImageResource(R.drawable.system_news_image);
        } else {
            if (TextUtils.isEmpty(messageData.getImgUrl())) {
                holder.profileImage.setImageResource(R.drawable.ic_contact_detail_user_capture);
                holder.avatarImage.setImageResource(R.drawable.ic_contact_detail_user_capture);
            } else {
                holder.profileImage.setOval(true);
                Glide.with(this.context)
                    .load(messageData.getImgUrl())
                    .into(holder.profileImage);
                holder.avatarImage.setOval(true);
                Glide.with(this.context)
                    .load(messageData.getImgUrl())
                    .into(holder.avatarImage);
            }
        }

        // These texts are set for every row, but only type 0 makes createEnterpriseLayout visible.
        holder.successEnterpriseText.setText(messageData.getMsgTitle());
        holder.introduceText.setText(messageData.getMsgDesc());

        // Listeners are replaced on every bind, so they carry this row's msgId and enterprise id.
        // The strings 1 and 2 match the passed and rejected statuses checked for type 3.
        holder.passText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onPassClicked(msgId, rowEnterpriseId, "1");
                }
            }
        });

        holder.rejectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.onRejectClicked(msgId, rowEnterpriseId, "2");
                }
            }
        });

        // A row tap runs the type-specific action first, then the plan-item read marking. The
        // marking applies to any type whose extra carries a plan item id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i(TAG, "holder.itemView click");

                if (msgType == 6) {
                    // 显示优惠券
                    showVoucherPage(desc);
                } else if (msgType == 13) {
                    openWebPage(messageData);

                } else if (msgType == 7) {
                    // 去开会
                    openStartMeeting();
                } else if (msgType == 8) {
                    // 跳转CrmUrl
                    if (actionListener != null) {
                        actionListener.onItemClicked(msgId);
                    }
                    openCrmPage();
                    activity.syncReadStatus();
                } else if (msgType == 11) {
                    openWeekSummary(msgId);
                }

                // The preference is set before markRead runs, so feedback is attempted at most
                // once per plan item id. This holds even when there is no remote callback to send
                // it through, because a second tap already sees the id as clicked.
                isRead = NewsMessagePreferences.getInstance().isClickNews(planItemId);

                // 标记推送消息已读
                if (!TextUtils.isEmpty(planItemId) && !isRead) {
                    NewsMessagePreferences.getInstance().setClickNews(planItemId, true);
                    markRead(planItemId);
                }

            }
        });
        // Only type 14 fills the training section and its two buttons; other types leave those
        // listeners as they were.
        if (msgType == 14) {
            holder.newsTitleText.setText(messageData.getMsgTitle());
            // Content is a teacher line when a teacher list is present, followed by the start
            // time. With no parsed extra, the description stays empty.
            StringBuilder content = new StringBuilder();

            if (extraEntity != null) {
                String teacherList = extraEntity.getTeacherList();
                if (!TextUtils.isEmpty(teacherList)) {
                    content.append(context.getString(R.string.str_news_teacher)).append(": ").append(teacherList).append("\n");
                }
                long startTime = extraEntity.getStartDate();
                String desStartDes = context.getString(R.string.label_start_time);
                // format receives the long boxed as a Long, which SimpleDateFormat treats as epoch
                // milliseconds. The pattern comes from a resource and uses the default locale,
                // unlike the Locale.US formats above.
                content.append(desStartDes).append(": ").append(new SimpleDateFormat(context.getString(R.string.str_news_time_format)).format(startTime));
            }
            holder.newsDescText.setText(content.toString());

            // The detail callback receives nothing about the row.
            holder.gotoDetailText.setOnClickListener(view -> {
                if (lessonListener != null) {
                    lessonListener.onDetailClicked();
                }
            });
            // position is the adapter position at bind time, captured by the lambda.
            holder.joinScheduleButton.setOnClickListener(view -> {
                if (lessonListener != null) {
                    // extra is parsed again into a new object when the button is clicked, so the
                    // listener gets its own entity for this row.
                    MessageExtraEntity temp = null;
                    if (!TextUtils.isEmpty(extra)) {
                        try {
                            temp = gson.fromJson(extra, MessageExtraEntity.class);
                        } catch (Exception ex) {
                            L.i(TAG, "extra : " + extra + ", error : " + ex.getMessage());
                        }
                    }
                    lessonListener.onJoinScheduleClicked(position, messageData, temp);
                }
            });

            // Scheduled rows swap the button for a tip. The lesson-list check below then overrides
            // this choice and hides both views when extra has no lessons.
            if (extraEntity != null && extraEntity.isScheduled()) {
                holder.joinScheduleButton.setVisibility(View.GONE);
                holder.scheduledTipText.setVisibility(View.VISIBLE);
            } else {
                holder.joinScheduleButton.setVisibility(View.VISIBLE);
                holder.scheduledTipText.setVisibility(View.GONE);
            }

            // The empty branch keeps the visibility chosen above; only a missing or empty lesson
            // list hides both views.
            if (extraEntity != null && extraEntity.getLessonList() != null && !extraEntity.getLessonList().isEmpty()) {
            } else {
                holder.joinScheduleButton.setVisibility(View.GONE);
                holder.scheduledTipText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used for type 13; passes the row's web URL and title as extras to WebPageActivity.
     */
    private void openWebPage(MessageData messageData) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url", messageData.getWebUrl());
        intent.putExtra("webpageactivity.key.title", messageData.getMsgTitle());
        context.startActivity(intent);
    }

    /**
     * Reads membership, enterprise id and the voucher entrance for the current uid, then chooses
     * between the price tickets dialog and a voucher web page. Users outside an enterprise, or
     * with an empty enterprise id, get the dialog unless the voucher has expired. Members get the
     * web page, provided the entrance model, login profile and UrlBean are all present.
     */
    private void showVoucherPage(String desc) {
        final boolean isUserInEnterprise = EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid());
        String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        final UIConfigModel.EntranceListBean.EntranceBean entranceModel = CustomizationPreferences.getInstance().getVoucher(UrlManager.getUid());

        boolean isGiftPermission = false;

        // Gift permission stays false when no voucher entrance is configured; it is sent as the
        // present parameter.
        if (entranceModel != null) {
            isGiftPermission = entranceModel.getVoucherGiftPermission();
        }

        final UrlBean urlBean = UserConfigStore.getInstance().getUrlBean();

        L.i(TAG, "isUserInEnterprise :" + isUserInEnterprise + "enterpriseId :" + enterpriseId + "isGiftPermission ：" + isGiftPermission + "EntranceModel:" + entranceModel + ",urlBean: " + urlBean);

        // The description is read as dash-separated fields and needs at least seven. Field 2 is
        // the type, field 4 the expiry in epoch milliseconds, and field 5 the voucher id. For
        // example, "a-1-5-b-1000-v9-c" gives type 5, expiry 1000 and id v9. With fewer fields, the
        // type stays 0 and the expiry and id stay null.
        String[] array = desc.split("-");
        int voucherType = 0;
        String expireTime = null;
        String voucherId = null;
        if (array != null && array.length >= 7) {
            String voucherTypeStr = array[2];

            // A non-numeric type keeps the default 0.
            try {
                voucherType = Integer.parseInt(voucherTypeStr);
            } catch (NumberFormatException e) {
                L.i(TAG, "voucherType : " + voucherTypeStr + ", error : " + e.getMessage());
            }

            expireTime = array[4];
            voucherId = array[5];
        }

        // Clearing the shared dialog makes showPriceTicketsDialog build a new one from this
        // description.
        if (!isUserInEnterprise || TextUtils.isEmpty(enterpriseId)) {
            if (priceTicketsDialog != null) {
                priceTicketsDialog = null;
            }

            long currentTime = System.currentTimeMillis();
            //过期时间
            if (expireTime == null) {
                // 弹窗提示
                showPriceTicketsDialog(context, desc);
            } else {
                // A voucher past its expiry opens the voucher list page without a voucher id. An
                // unexpired voucher shows the dialog, and an expiry equal to the current time
                // counts as unexpired.
                if (currentTime > Long.parseLong(expireTime)) {
                    // 跳转员券列表页面
                    if (entranceModel != null && loginResponse != null && loginResponse.getUserProfile() != null) {
                        if (urlBean != null) {
                            // 跳转webView页面
                            String webViewUrl = urlBean.getAppVoucherUrl() + "?securityKey=" + loginResponse.getSecurityKey() + "&userId=" + loginResponse.getUserProfile().getId() + "&userName=" + Uri.encode(loginResponse.getUserProfile().getDisplayName())
                                + "&walletLevel=" + 0 + "&present=" + isGiftPermission;
                            Intent intent = new Intent(context, WebPageActivity.class);
                            intent.putExtra("webpageactivity.key.url", webViewUrl);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    // 弹窗提示
                    showPriceTicketsDialog(context, desc);
                }
            }
        } else {
            if (entranceModel != null && loginResponse != null && loginResponse.getUserProfile() != null) {
                if (urlBean != null) {
                    // 跳转webView页面
                    String webViewUrl = "";
                    // Only type 199 adds voucherId to the URL. With fewer than seven fields the
                    // type stays 0, so no id is added.
                    if (voucherType == 199) {
                        webViewUrl = urlBean.getAppVoucherUrl() + "?securityKey=" + loginResponse.getSecurityKey() + "&userId=" + loginResponse.getUserProfile().getId() + "&userName=" + Uri.encode(loginResponse.getUserProfile().getDisplayName())
                            + "&walletLevel=" + 0 + "&present=" + isGiftPermission + "&voucherId=" + voucherId;
                    } else {
                        webViewUrl = urlBean.getAppVoucherUrl() + "?securityKey=" + loginResponse.getSecurityKey() + "&userId=" + loginResponse.getUserProfile().getId() + "&userName=" + Uri.encode(loginResponse.getUserProfile().getDisplayName())
                            + "&walletLevel=" + 0 + "&present=" + isGiftPermission;
                    }

                    Intent intent = new Intent(context, WebPageActivity.class);
                    intent.putExtra("webpageactivity.key.url", webViewUrl);
                    // Only this member path marks the intent with the isVourcherUrl flag.
                    intent.putExtra("isVourcherUrl", true);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * The pass, reject and type 8 handlers read this field when tapped, so it may be set after
     * rows are bound.
     */
    public void setActionListener(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The training-row handlers read this field when tapped, so it may be set after rows are
     * bound.
     */
    public void setLessonListener(LessonActionListener lessonListener) {
        this.lessonListener = lessonListener;
    }

    /**
     * Builds the dialog only when none is held, then adds it through the activity's fragment
     * manager unless that instance is already visible or added.
     */
    private void showPriceTicketsDialog(Context context, String desc) {
        int type = 1;
        int vType = 0;
        String contentDesc = null;
        String jumpUrl = null;
        String[] array = desc.split("-");
        // Field 1 chooses the content: 1 uses field 3 as text, 2 uses a fixed course string, and
        // any other value sets no content. Field 6 becomes the money URL. Both numbers are parsed
        // in one try block, so a non-numeric field 1 also leaves vType at 0. For example,
        // "x-2-0-text-t-id-url" gives the course text and the URL "url".
        if (array != null && array.length >= 7) {
            try {
                String typeStr = array[1];
                type = Integer.parseInt(typeStr);

                String vTypeStr = array[2];
                vType = Integer.parseInt(vTypeStr);
            } catch (NumberFormatException e) {
                L.i(TAG, "desc : " + desc + ", error : " + e.getMessage());
            }

            contentDesc = array[3];

            jumpUrl = array[6];
        }

        // The only caller clears the field just before calling, so each call builds a fresh dialog
        // with the current description.
        if (priceTicketsDialog == null) {
            priceTicketsDialog = new PriceTicketsDialog.Builder().build();
            PriceTicketsDialog.Builder builder = priceTicketsDialog.getBuilder();
            builder.setTitle(context.getString(R.string.string_use_for_company));
            builder.setButtonText(context.getString(R.string.string_now_create_company));
            builder.setMoneyUrl(jumpUrl);
            builder.setIsShowList(false);

            if (type == 1) {
                builder.setContent(contentDesc);
            } else if (type == 2) {
                builder.setContent(this.context.getString(R.string.string_describe_course));
            }
            priceTicketsDialog.setCancelable(false);

            // The create button dismisses the dialog and opens the create-enterprise page; the
            // close icon only dismisses. dismissAllowingStateLoss avoids the exception a plain
            // dismiss throws after the activity has saved its state.
            priceTicketsDialog.setOnDialogCallback(new PriceTicketsDialog.OnDialogCallback() {
                @Override
                public void onButtonClicked(Button button) {
                    if (priceTicketsDialog != null && priceTicketsDialog.isVisible()) {
                        priceTicketsDialog.dismissAllowingStateLoss();
                    }

                    ContactManager.getInstance().openCreateEnterprisePage(context);
                }

                @Override
                public void onCloseClicked(ImageView imageView) {
                    if (priceTicketsDialog != null && priceTicketsDialog.isVisible()) {
                        priceTicketsDialog.dismissAllowingStateLoss();
                    }
                }
            });
        }

        if (priceTicketsDialog.isVisible() || priceTicketsDialog.isAdded()) {
            return;
        } else {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(priceTicketsDialog, "priceTicketDialog");
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state; in that case the dialog is not restored.
            fragmentTransaction.commitAllowingStateLoss();
            priceTicketsDialog.setCancelable(false);
        }
    }

    /**
     * Callbacks for the approval buttons and for the type 8 row tap; the status arrives as the
     * string 1 or 2.
     */
    public interface MessageActionListener {
        void onPassClicked(String msgId, String enterpriseId, String status);

        void onRejectClicked(String msgId, String enterpriseId, String status);

        void onItemClicked(String msgId);
    }

    /**
     * Callbacks for the type 14 training row. onJoinScheduleClicked receives the bind-time
     * position, the row and a separately parsed extra, which is null when extra is empty or fails
     * to parse.
     */
    public interface LessonActionListener {
        void onDetailClicked();

        void onJoinScheduleClicked(int position, MessageData messageData, MessageExtraEntity messageEntity);
    }
}
