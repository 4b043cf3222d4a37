/*
 * Shows the user's news messages from the local news database and keeps their read state in step
 * with a remote service reached through the AIDL interface. Once the view and service are ready,
 * initData wires the adapter, marks unread rows read locally, shows the cached rows and asks the
 * service for new messages. MessageHandler, the handler behind getMessenger, dispatches incoming
 * codes to refreshMessages, onMessageNewsFail, the read-state callbacks or the lesson-status
 * updates. Each reload runs the same steps: reload from the database, drop type 12 rows in
 * updateEmptyView, sort newest first, then flag rows for merging by comparing neighbouring
 * timestamps kept in NewsMessagePreferences. The fields msgId, messageType, needMarkRead and
 * unreadIds carry state from an action in the list to the reply handled later.
 */
package com.valvirex.android.enterprise;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.db.helper.DBManager;
import com.valvirex.android.preferences.NewsMessagePreferences;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.MessageData;
import com.valvirex.android.rest.model.MessageExtraEntity;
import com.valvirex.android.rest.model.contact.EnterpriseError;
import com.valvirex.android.utils.CalendarReminderUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.google.gson.Gson;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.uikit.permission.PermissionRequester;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import androidx.core.content.ContextCompat;

public class MessageNewsActivity extends BaseMobileActivity implements View.OnClickListener,
        MessageNewsAdapter.MessageActionListener,
        MessageNewsAdapter.LessonActionListener {
    private static final String TAG = "messageNewsActivity";
    private LoginResponse loginResponse;
    private Messenger messenger;
    private RecyclerView recyclerView;
    private MessageNewsAdapter adapter;
    /**
     * The list currently shown. Each reload replaces it rather than editing it, and after
     * updateEmptyView it holds only rows that are not of type 12.
     */
    private List<MessageData> messages = new ArrayList<>();
    private long userId;
    private DatabaseAccessor databaseAccessor;
    /**
     * Id of the message last clicked, accepted or rejected; the later reply uses it to find the
     * row to update.
     */
    private String msgId;
    /**
     * Ids sent to the service to be marked read. markUnreadAsRead appends to it, onItemClicked
     * replaces its contents with one id, and syncReadStatus writes read state for every id it
     * holds.
     */
    private List<String> unreadIds = new ArrayList<>();
    private ImageView backImage;
    private TextView titleView;
    private TextView clearView;
    /**
     * Set only by onItemClicked, so syncReadStatus marks msgId read and refreshes once for that
     * click.
     */
    private boolean needMarkRead;
    /**
     * Type passed in with an accept or reject; applyLessonStatus maps "1" and "2" to the lesson
     * status it stores.
     */
    private String messageType;
    private RelativeLayout emptyMessageView;

    private ProgressDialogFragment waitDialog;

    /**
     * Needs the AIDL service, and the views and databaseAccessor from initView, so it runs from
     * onViewAndServiceReady rather than from onCreate.
     */
    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        adapter = new MessageNewsAdapter(this);
        adapter.setRemoteCallback(getAIDLService());
        adapter.setLoginResponse(loginResponse);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setMessages(messages);
        adapter.setActionListener(this);
        adapter.setLessonListener(this);
        recyclerView.setAdapter(adapter);

        // userId must be set before markUnreadAsRead runs, because that method writes through the
        // news helper for this user.
        if (databaseAccessor.getLoginResponse() != null
                && databaseAccessor.getLoginResponse().getUserProfile() != null) {
            userId = databaseAccessor.getLoginResponse().getUserProfile().getId();
        } else {
            userId = UrlManager.getUid();
        }

        // 检测未读的情况
        markUnreadAsRead();
        // These rows only set whether the list view or the empty view is visible. The adapter is
        // given a list again in refreshMessages or onMessageNewsFail.
        messages = loadNewsMessages();
        updateEmptyView();
        // The wait dialog shown here is dismissed by refreshMessages or onMessageNewsFail when the
        // result arrives, or at once when the request cannot reach the service.
        requestMessageNews();

    }

    /**
     * Runs from onCreate and creates databaseAccessor, which every later database step uses.
     */
    private void initView() {
        backImage = findViewById(R.id.image_back_close);
        titleView = findViewById(R.id.tv_centet_title);
        titleView.setText(getString(R.string.new_msg));
        clearView = findViewById(R.id.tv_title_right);
        clearView.setVisibility(View.VISIBLE);
        clearView.setText(getString(R.string.clear));
        clearView.setOnClickListener(this);
        recyclerView = findViewById(R.id.message_recycle);
        emptyMessageView = findViewById(R.id.empty_message_view);

        databaseAccessor = new DatabaseAccessor();

        backImage.setOnClickListener(view -> {
            // When the push-action flag in UserConfigStore is set, it is cleared and
            // goMainActivity is called instead of finish.
            if (UserConfigStore.getInstance().isNconsolePushAction()) {
                UserConfigStore.getInstance().setNconsolePushAction(false);
                goMainActivity();
            } else {
                finish();
            }
        });
    }

    /**
     * Called when the service confirms an accept or reject. The choice in messageType is stored on
     * the row in msgId: "1" stores status 1 and "2" stores status 2, and any other value changes
     * nothing.
     */
    private void applyLessonStatus() {
        // 刷新状态
        if (!TextUtils.isEmpty(messageType) && messageType.equals("1")) {
            updateLessonStatus(1);
        } else if (!TextUtils.isEmpty(messageType) && messageType.equals("2")) {
            updateLessonStatus(2);
        }
    }

    private void requestMessageNews() {
        // Sends the message id stored for this user with the request; onClick and
        // onMessageNewsFail set it from the first shown row.
        String messageId = NewsMessagePreferences.getInstance().getMessageId(userId);
        if (getAIDLService() != null) {
            try {
                // The dialog is shown only when the service exists; without a service nothing is
                // requested and no dialog appears.
                showWaitDialog();
                getAIDLService().getNewsMessage(userId, messageId);
            } catch (RemoteException e) {
                e.printStackTrace();
                // The dialog's add is still pending, so dismissWaitDialog would not see it shown.
                waitDialog.dismissAllowingStateLoss();
                // Treated like a failure reply, so the cached rows are still loaded and shown.
                onMessageNewsFail(null, e);
            }
        }
    }

    private List<MessageData> loadNewsMessages() {

        return databaseAccessor.getNewsDBHelper().selectAllNewsMessage();
    }

    /**
     * Handles a successful fetch and code 5039. It reloads from the database, filters, sorts
     * newest first and rebuilds the merge flags before giving the list to the adapter.
     */
    private void refreshMessages() {
        dismissWaitDialog();
        markUnreadAsRead();
        if (messages != null) {
            messages.clear();
        }
        messages = loadNewsMessages();
        updateEmptyView();
        if (messages != null && messages.size() > 0) {
            sortByTimestamp(messages);
            // Resets the stored timestamp so that mergeMessages never merges the first, newest
            // row.
            NewsMessagePreferences.getInstance().setMessageTimestamp(userId, 0);
            messages = mergeMessages(messages);
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a list without type 12 rows and replaces messages with it. The empty view is shown
     * when there are no rows or when every row is type 12. Example: three rows of which two are
     * type 12 leave one row, and the list stays visible.
     */
    private void updateEmptyView() {
        List<MessageData> showMessages = new ArrayList<>();
        if (messages != null && messages.size() > 0) {
            int number = 0;
            for (MessageData data : messages) {
                // 类型 12 的消息不显示
                if (data.getMsgType() == 12) {
                    number++;
                    continue;
                }
                showMessages.add(data);
            }

            if (number == messages.size()) {
                recyclerView.setVisibility(View.GONE);
                emptyMessageView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyMessageView.setVisibility(View.GONE);
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyMessageView.setVisibility(View.VISIBLE);
        }
        messages = showMessages;
    }

    /**
     * Marks unread rows read in the database, except rows flagged special, which stay unread with
     * status 0. It then asks the service to mark the other rows read too.
     */
    private void markUnreadAsRead() {

        // 检测未读的情况
        if (databaseAccessor != null && databaseAccessor.getNewsDBHelper() != null) {
            List<MessageData> unreadDatas = databaseAccessor.getNewsDBHelper().queryNewsMessageNoReadList(false);
            if (unreadDatas != null && unreadDatas.size() > 0) {
                for (MessageData data : unreadDatas) {
                    if (data.isSpecial()) {
                        data.setRead(false);
                        data.setReadStatus(0);
                    } else {
                        data.setRead(true);
                        data.setReadStatus(1);
                        // Ids are appended here and never cleared here, so ids gathered by earlier
                        // calls are sent again with each request until onItemClicked replaces
                        // them.
                        unreadIds.add(data.getMsgId());
                    }
                    // Writes through DBManager for userId, so userId must already be set.
                    DBManager.getNewsDBHelper(userId).updateNewsMessage(data);
                }
            }
        }

        if (unreadIds != null && unreadIds.size() > 0) {
            requestMarkRead(unreadIds);
        }
    }

    private void onMessageRefresh() {
        refreshMessages();
    }

    /**
     * Code 5083: the service accepted the read update, so the same state is now written locally.
     */
    private void onUpdateReadSuccess() {
        dismissWaitDialog();
        L.i(TAG, "updateMessageReadSuccess: ");
        syncReadStatus();
    }

    /**
     * One dialog is built on first use and then reused, and the user cannot cancel it. It is added
     * only when not already added, so repeated calls do not add it twice.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new ProgressDialogFragment.Builder().setForbidScreenShot(forbidScreenShot()).build();
            waitDialog.setCancelable(false);
        }
        if (!waitDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(waitDialog, "MessageNews").commitAllowingStateLoss();
        }

        L.i(TAG, "show wait dialog");
    }

    public void dismissWaitDialog() {
        L.i(TAG, "dismiss wait dialog");
        if (null != waitDialog && waitDialog.isVisible()) {
            waitDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public Messenger getMessenger() {
        // Built once around a MessageHandler and reused on later calls.
        if (messenger == null) {
            messenger = new Messenger(new MessageHandler(this));
        }
        return messenger;
    }

    /**
     * Runs after the read update both on success and on failure, so local rows are marked read
     * whatever the service answered. A row clicked in msgId is marked read once, guarded by
     * needMarkRead, and triggers a full refresh. Every id in unreadIds is then written as read
     * without a refresh.
     */
    public void syncReadStatus() {
        if (msgId != null && needMarkRead) {
            MessageData data = databaseAccessor.getNewsDBHelper().queryNewsMessageByMsgId(msgId);
            if (data != null) {
                data.setRead(true);
                data.setReadStatus(1);
                databaseAccessor.getNewsDBHelper().updateNewsMessage(data);
                refreshMessages();
            }
            needMarkRead = false;
        }

        if (unreadIds != null && unreadIds.size() > 0) {
            for (String id : unreadIds) {
                MessageData data = databaseAccessor.getNewsDBHelper().queryNewsMessageByMsgId(id);
                if (data != null) {
                    data.setRead(true);
                    data.setReadStatus(1);
                    databaseAccessor.getNewsDBHelper().updateNewsMessage(data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed and chooses between the main screen and finish in the
        // same way as the back image.
        if (UserConfigStore.getInstance().isNconsolePushAction()) {
            UserConfigStore.getInstance().setNconsolePushAction(false);
            goMainActivity();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The clear action in the title bar deletes every shown row and resets the stored merge
        // timestamp.
        if (view.getId() == R.id.tv_title_right) {
            NewsMessagePreferences.getInstance().setMessageTimestamp(userId, 0);
            if (messages != null && messages.size() > 0) {
                // Saves the id of the first shown row for this user before the delete;
                // requestMessageNews sends it later.
                NewsMessagePreferences.getInstance().setMessageId(messages.get(0).getMsgId(), userId);
                databaseAccessor.getNewsDBHelper().deleteNewsMessage(messages);
                messages = loadNewsMessages();
                /**
                 * 排序，按时间排序
                 **/
                sortByTimestamp(messages);
                adapter.setMessages(messages);
                adapter.notifyDataSetChanged();
                ToastHelper.showToast(MessageNewsActivity.this, R.string.news_empty_tip, 0);
            }
            // Runs even when nothing was shown, so the empty view is set in every case; it also
            // drops type 12 rows from the reloaded list.
            updateEmptyView();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Marshmallow on, the white status bar gets dark icons through the light status bar
        // flag; on older versions only the colour is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // 取消半透明状态栏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 由窗口绘制系统栏背景
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        setContentView(R.layout.activity_message_news);
        // Only views are set up here; loading data waits for onViewAndServiceReady.
        initView();
    }

    @Override
    protected void onMessage(final Message msg) {
        super.onMessage(msg);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl iServiceAidl) {
        super.onViewAndServiceReady(iServiceAidl);
        try {
            // If this call fails, loginResponse keeps its earlier value, which is null on first
            // entry, and the adapter is given that value.
            loginResponse = iServiceAidl.getLoginResponse();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification of the app when the screen becomes ready.
        notificationManager.cancelAll();

        initData();
    }

    /**
     * Does nothing when there is no service; a RemoteException is only printed.
     */
    private void requestMarkRead(List<String> ids) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().updateMessageReadState(ids);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRejectClicked(String id, String mid, String type) {
        msgId = id;
        messageType = type;
        if (getAIDLService() != null) {
            try {
                getAIDLService().agreeOrRejectJoinEnterprise(mid, msgId, "2");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Code 5084: logs the failure and still writes the read state locally through syncReadStatus.
     */
    private void onUpdateReadFail(Bundle bundle, Throwable t) {
        if (null != bundle) {
            boolean isJson = bundle.getBoolean("isJSON");
            String response = bundle.getString("data");
            L.i(TAG, "updateMessageReadFail: " + response);

        }
        if (null != t) {
            L.i(TAG, "updateMessageReadFail: " + t.getMessage());
        }

        syncReadStatus();
    }

    /**
     * Sorts in place, newest first. Example: timestamps 100, 300 and 200 become 300, 200, 100, and
     * equal timestamps compare as 0.
     */
    public void sortByTimestamp(List<MessageData> messages) {

        Collections.sort(messages, new Comparator<MessageData>() {
            @Override
            public int compare(MessageData num, MessageData num1) {
                try {

                    Date date0 = new Date(num.getTimestamp());
                    Date date1 = new Date(num1.getTimestamp());
                    if (date0.getTime() < date1.getTime()) {
                        return 1;
                    } else if (date0.getTime() > date1.getTime()) {
                        return -1;
                    } else {
                        return 0;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });
    }

    @Override
    public void onPassClicked(String id, String mid, String type) {
        msgId = id;
        messageType = type;
        if (getAIDLService() != null) {
            try {
                getAIDLService().agreeOrRejectJoinEnterprise(mid, msgId, "1");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the row's extra JSON into a MessageExtraEntity, sets the status, writes the JSON back
     * and refreshes the list. If no row matches msgId, nothing changes.
     */
    private void updateLessonStatus(int status) {
        MessageData messageData = databaseAccessor.getNewsDBHelper().queryNewsMessageByMsgId(msgId);
        if (messageData != null) {
            String extra = messageData.getExtra();
            Gson gson = new Gson();
            MessageExtraEntity entity = gson.fromJson(extra, MessageExtraEntity.class);
            entity.setStatus(status);
            messageData.setExtra(gson.toJson(entity));
            databaseAccessor.getNewsDBHelper().updateNewsMessage(messageData);
            refreshMessages();
        }
    }

    @Override
    public void onItemClicked(String id) {
        msgId = id;
        needMarkRead = true;
        if (unreadIds != null) {
            unreadIds.clear();
            unreadIds.add(id);
        } else {
            unreadIds = new ArrayList<>();
            unreadIds.add(id);
        }
        requestMarkRead(unreadIds);
    }

    /**
     * Walks the sorted list and flags each row for merging with the row before it. Callers reset
     * the stored timestamp to 0, so the first row is never merged. Each row then stores its own
     * timestamp for the next comparison, and after the loop the preference holds the last row's
     * timestamp.
     */
    private List<MessageData> mergeMessages(List<MessageData> messages) {
        List<MessageData> mergeData = new ArrayList<>();
        for (MessageData data : messages) {
            if (NewsMessagePreferences.getInstance().getMessageTimestamp(userId) == 0) {
                data.setMerge(false);
            } else {
                // Example: a previous row at 10:05:00 and this row at 10:04:10 are 50 s apart,
                // which gives 0 minutes, so this row is merged. This row at 10:02:00 gives 3
                // minutes, so it is not merged.
                long minutes = minutesBetween(data.getTimestamp(), NewsMessagePreferences.getInstance().getMessageTimestamp(userId));
                if (minutes <= 1) {
                    data.setMerge(true);
                } else {
                    data.setMerge(false);
                }
            }
            mergeData.add(data);
            NewsMessagePreferences.getInstance().setMessageTimestamp(userId, data.getTimestamp());
        }

        return mergeData;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onJoinScheduleClicked(int position, MessageData messageData, MessageExtraEntity entity) {
        // Nothing happens when the entity or its lesson list is null.
        if (entity != null && entity.getLessonList() != null) {
            long eventID = -1;//日历事件ID
            if (ContextCompat.checkSelfPermission(this, permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                for (MessageExtraEntity.Lesson lesson : entity.getLessonList()) {
                    L.i("insert lesson: " + lesson.toString());
                    // eventID keeps only the last lesson's result, so the row is marked scheduled
                    // when that last insert returns an id other than -1.
                    eventID = CalendarReminderUtils.addCalendarEvent(MessageNewsActivity.this, lesson.getLessonName(), lesson.getRemark(),
                            lesson.getCloudMeetingNumber(), lesson.getStartTime(), (lesson.getEndTime() - lesson.getStartTime()));
                }
                L.i("insert calendar: " + eventID);
                if (eventID != -1) {
                    entity.setScheduled(true);
                    messageData.setExtra(new Gson().toJson(entity));
                    databaseAccessor.getNewsDBHelper().updateNewsMessage(messageData);
                    // Keeps the scheduled flag in the saved extra JSON, then redraws only this
                    // row.
                    adapter.notifyItemChanged(position);
                }
            } else {
                // When either calendar permission is missing, both are requested. A grant runs the
                // same insert steps, and a refusal shows a toast.
                new PermissionRequester(this)
                        .request(permission.READ_CALENDAR, permission.WRITE_CALENDAR)
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean granted) {
                                long eventID = -1;//日历事件ID
                                if (granted) {
                                    for (MessageExtraEntity.Lesson lesson : entity.getLessonList()) {
                                        L.i("insert lesson: " + lesson.toString());
                                        eventID = CalendarReminderUtils.addCalendarEvent(MessageNewsActivity.this, lesson.getLessonName(), lesson.getRemark(),
                                                lesson.getCloudMeetingNumber(), lesson.getStartTime(), (lesson.getEndTime() - lesson.getStartTime()));
                                    }
                                    L.i("insert calendar: " + eventID);
                                    if (eventID != -1) {
                                        entity.setScheduled(true);
                                        messageData.setExtra(new Gson().toJson(entity));
                                        databaseAccessor.getNewsDBHelper().updateNewsMessage(messageData);
                                        adapter.notifyItemChanged(position);
                                    }
                                } else {
                                    ToastHelper.showShortToast(MessageNewsActivity.this, R.string.need_callendar_permission);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        }
    }

    @Override
    public void onDetailClicked() {
        // Each flag is sent to the page as a query parameter, where true means the feature is
        // hidden.
        boolean hideInviteAttendee = !ClientConfig.getEnableMeetingShare();
        boolean hideNewLive =
                ClientConfig.getHideNewLive() || !CustomizationPreferences.getInstance().getEnableCreateLive();
        boolean hideCreateMeeting = !ClientConfig.showCreateMeeting();

        // The v parameter is a random whole number from 0 to 9999, so each open builds a different
        // URL.
        String url = H5PageManager.getInstance().getH5PageHost() + "my-schedule.html?"
                + "v=" + (int) (Math.random() * 10000) + "&h5versionCode=0"
                + "&hideInviteAttendee=" + hideInviteAttendee
                + "&hideNewLive=" + hideNewLive
                + "&hideCreateMeeting=" + hideCreateMeeting;
        String allMemberTitle = getString(R.string.my_calendar);
        Intent i = new Intent(this, WebBusinessActivity.class);
        i.putExtra("web_business_url", url);
        i.putExtra("web_business_title", allMemberTitle);
        startActivity(i);
    }

    /**
     * Routes incoming messages by their what code. 5036 and 5039 refresh, 5038 reports a failed
     * fetch, 5048 applies the accept or reject choice, 5049 handles an enterprise error, and 5083
     * and 5084 finish a read update. For 5038 and 5084, obj carries either a Bundle or a
     * Throwable, and any other obj type is ignored.
     */
    private static final class MessageHandler extends SafeHandler<MessageNewsActivity> {

        private MessageHandler(MessageNewsActivity target) {
            super(target);
        }

        @Override
        public void handleMessage(MessageNewsActivity owner, Message msg) {

            if (msg.what == 5036) {

                owner.refreshMessages();

            } else if (msg.what == 5038) {
                if (msg.obj instanceof Bundle) {
                    owner.onMessageNewsFail((Bundle) msg.obj, null);
                } else if (msg.obj instanceof Throwable) {
                    owner.onMessageNewsFail(null, (Throwable) msg.obj);
                }

            } else if (msg.what == 5048) {
                owner.applyLessonStatus(); // 更新数据库，页面状态
            } else if (msg.what == 5049) {
                owner.handleEnterpriseError((Bundle) msg.obj);
            } else if (5039 == msg.what) {
                owner.onMessageRefresh();
            } else if (msg.what == 5083) {
                owner.onUpdateReadSuccess();
            } else if (msg.what == 5084) {
                if (msg.obj instanceof Bundle) {
                    owner.onUpdateReadFail((Bundle) msg.obj, null);
                } else if (msg.obj instanceof Throwable) {
                    owner.onUpdateReadFail(null, (Throwable) msg.obj);
                }
            }
        }
    }

    /**
     * Reads a Bundle whose "isJSON" flag says whether "data" can be parsed as an EnterpriseError.
     * Codes 3066 and 3067 store statuses 2 and 1, and codes 3064 and 3068 store status 3 and show
     * a toast. Other codes do nothing, and a reply that is not JSON or does not parse shows a
     * general error toast.
     */
    private void handleEnterpriseError(Bundle bundle) {
        boolean isJson = bundle.getBoolean("isJSON");
        String response = bundle.getString("data");
        EnterpriseError error = null;
        if (isJson) {
            error = new Gson().fromJson(response, EnterpriseError.class);
        }
        if (error != null) {
            if (error.getErrorCode() == 3066) {
                updateLessonStatus(2);
            } else if (error.getErrorCode() == 3067) {
                updateLessonStatus(1);
            } else if (error.getErrorCode() == 3064) {
                updateLessonStatus(3);
                ToastHelper.showToast(this, R.string.string_operate_fail_enteprise_tip, 0);
            } else if (error.getErrorCode() == 3068) {
                updateLessonStatus(3);
                ToastHelper.showToast(this, R.string.string_other_proces, 0);
            }
        } else {
            ToastHelper.showToast(this, R.string.error_op, 0);
        }
    }

    /**
     * Falls back to the cached rows. It marks unread rows read, reloads, filters, sorts and
     * rebuilds merge flags as refreshMessages does, and also saves the first row's id for the next
     * request.
     */
    private void onMessageNewsFail(Bundle bundle, Throwable t) {
        dismissWaitDialog();
        if (null != bundle) {
            boolean isJson = bundle.getBoolean("isJSON");
            String response = bundle.getString("data");
            L.i(TAG, "handlerMessageNewsFail: " + response);

        }
        if (null != t) {
            L.i(TAG, "handlerMessageNewsFail: " + t.getMessage());
        }

        markUnreadAsRead();

        messages.clear();
        messages = loadNewsMessages();
        L.i(TAG, "handlerMessageNewsFail ：" + messages.size());

        updateEmptyView();

        if (messages != null && messages.size() > 0) {
            /**
             * 排序，按时间排序
             **/
            sortByTimestamp(messages);
            NewsMessagePreferences.getInstance().setMessageTimestamp(userId, 0);
            // After sorting, the first row is the newest, and its id is what the next
            // requestMessageNews sends.
            NewsMessagePreferences.getInstance().setMessageId(messages.get(0).getMsgId(), userId);
            messages = mergeMessages(messages);
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * minutesBetween 返回两个时间之差去掉整天和整小时后剩余的分钟数
     */
    public long minutesBetween(long msg1, long msg2) {
        // Example: a difference of 1 day, 1 hour, 1 minute and 1 second, which is 90061000 ms,
        // gives days 1, hours 1 and mins 1. The whole days and hours are subtracted before
        // dividing by 60000.
        Date date1 = new Date(msg1);
        Date date2 = new Date(msg2);
        long diff = date2.getTime() - date1.getTime();
        long days = diff / (1000 * 60 * 60 * 24);

        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long mins = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

        return mins;
    }
}
