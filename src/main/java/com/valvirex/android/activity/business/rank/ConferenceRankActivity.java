/*
 * Shows a ranking list built from meeting statistics, lets the user praise entries, and offers a
 * week-summary entry and a banner link. Once the service connects, the user id is resolved and
 * RoomPresenter is asked for data. Results come back as Messages through the Messenger from
 * getMessenger, and ConferenceRankHandler routes them to dispatch methods that update the adapter
 * and the observable fields bound to the layout. initData relies on rankBinding and
 * mRankRecycleView, which initView assigns, so initView must run first.
 */
package com.valvirex.android.activity.business.rank;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.JalrovikBaseActivity;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.adapter.ConferenceRankAdapter;
import com.valvirex.android.databinding.ActivityRankConferenceBinding;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.presenter.RoomPresenter;
import com.valvirex.android.net.bean.ConferenceRankBean;
import com.valvirex.android.net.bean.PraiserInfoBean;
import com.valvirex.android.net.bean.WeekSummaryBean;
import com.valvirex.android.rest.model.BannerData;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.MessageExtraEntity;
import com.valvirex.android.rest.model.NewsModel;
import com.google.android.material.appbar.AppBarLayout;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.dialog.ProgressDialogFragment;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.utils.UuidUtil;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for three things: praise taps from the adapter, pull-to-refresh gestures, and app bar
 * offset changes, which decide whether pull-to-refresh is allowed.
 */
public class ConferenceRankActivity extends JalrovikBaseActivity implements ConferenceRankAdapter.PraiseListener,
        SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {

    public static final int RESULT_CODE = 2;

    /**
     * Key for a serializable PraiserInfoBean extra that initData reads to decide whether the
     * new-praise tip starts visible.
     */
    public static final String FLAG_INTENT_PRAISENEWS = "flag_intent_praisenews";
    public static final String FLAG_INTENT_ISCLICKPRAISE = "flag_intent_isClickPraise";

    private static final String TAG = ConferenceRankActivity.class.getSimpleName();

    private RoomPresenter rankPresenter;
    private ProgressDialogFragment loadDialog;
    private ActivityRankConferenceBinding rankBinding;
    private ConferenceRankAdapter adapter;
    /**
     * The adapter is built with this list, which starts empty. It is the old list for each diff
     * and the list onPraise indexes into, and a successful load replaces it with a copy.
     */
    private List<ConferenceRankBean> rankBeanList = new ArrayList<>();

    private PraiserInfoBean mPraiserInfoBean;
    private WeekSummaryBean weekSummaryBean;
    private BannerData bannerData;

    private RecyclerView mRankRecycleView;

    /**
     * Stays -1 until onServiceConnected resolves the user, so a refresh before that passes -1 to
     * the presenter.
     */
    private long userId = -1;

    /**
     * Makes the status bar transparent. On M and above, content is also laid out behind it with
     * the fullscreen-layout and stable flags. Below M, the translucent flag is cleared and the
     * window draws the bar background so the colour takes effect. setStatusBarColor needs API 21,
     * hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void beforeSetContentView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources()
                    .getColor(android.R.color.transparent));
        }
    }

    /**
     * Observable fields bound to the layout, read through rankBinding.setActivity(this).
     */
    public ObservableField<String> weekSummaryStageObs = new ObservableField<>();
    public ObservableField<Boolean> newMessageTipObs = new ObservableField<>();
    public ObservableField<String> newMessageAvatarObs = new ObservableField<>();
    public ObservableField<Boolean> weekSummaryEnableObs = new ObservableField<>(false);
    public ObservableField<Integer> placeImgObs = new ObservableField<>(R.drawable.ic_contact_detail_user_capture);
    /**
     * Values for pageStatusObs: 1 shows the list and 2 shows the empty page.
     */
    public int PAGE_CONTENT_STATUS = 1;
    public int PAGE_EMPTY_STATUS = 2;
    public ObservableField<Integer> pageStatusObs = new ObservableField<Integer>(PAGE_CONTENT_STATUS);


    @Override
    protected Messenger getMessenger() {
        // Each call wraps a new handler, so replies reach this activity through
        // ConferenceRankHandler.
        return new Messenger(new ConferenceRankHandler(this));
    }

    /**
     * SafeHandler hands each message to handleMessage together with the host activity. Each case
     * casts msg.obj to the payload type its sender uses for that code.
     */
    private static class ConferenceRankHandler extends com.jalrovik.base.utils.SafeHandler<ConferenceRankActivity> {

        ConferenceRankHandler(ConferenceRankActivity obj) {
            super(obj);
        }

        @Override
        public void handleMessage(ConferenceRankActivity host, Message msg) {
            switch (msg.what) {
                // rank list loaded
                case 5139:
                    // Unchecked cast. A null list is passed on, and dispatchRankSuccess treats it
                    // as a failure.
                    List<ConferenceRankBean> rankBeanList = (List<ConferenceRankBean>) msg.obj;
                    host.dispatchRankSuccess(rankBeanList);
                    break;
                // rank list failed
                case 5140:
                    host.dispatchRankFail();
                    break;
                // praise received
                case 5143:
                    // If the message has no NewsModel, or its extra JSON does not parse, infoBean
                    // stays a bare new bean with no praiser fields set.
                    NewsModel newsModel = (NewsModel) msg.obj;
                    PraiserInfoBean infoBean = new PraiserInfoBean();
                    MessageExtraEntity entity = null;
                    if (newsModel != null) {
                        entity = JsonUtil.toObject(newsModel.getExtra(), MessageExtraEntity.class);
                    }
                    if (entity != null) {
                        infoBean.setAvatar(entity.getPraiseAvator());
                        infoBean.setName(entity.getPraiseName());
                        infoBean.setPraiseTime(entity.getPraiseTime());
                        infoBean.setPriserId(entity.getPraiseUserId());
                    }
                    host.PraiseResult(infoBean);
                    break;
                // week summary loaded
                case 5147:
                    WeekSummaryBean weekSummaryBean = (WeekSummaryBean) msg.obj;
                    host.dispatchWeekSummary(weekSummaryBean);
                    break;
            }
        }
    }

    /**
     * The tip appears only for praise from another user. Praise whose praiser id equals the
     * current userId hides it.
     */
    private void PraiseResult(PraiserInfoBean infoBean) {
        if (infoBean == null || infoBean.getPriserId() == userId) {
            newMessageTipObs.set(false);
            return;
        }
        newMessageTipObs.set(true);
        newMessageAvatarObs.set(infoBean.getAvatar());
    }

    /**
     * Stops the refresh spinner on the success path; the empty-list path leaves that to
     * dispatchRankFail.
     */
    private void dispatchRankSuccess(List<ConferenceRankBean> rankBeanList) {
        // Dismissing first closes the dialog on both the success path and the empty-list path.
        dismissWaitDialog();
        if (rankBeanList == null || rankBeanList.size() == 0) {
            dispatchRankFail();
            return;
        }
        if (rankBinding.swipeRefresh.isRefreshing()) {
            rankBinding.swipeRefresh.setRefreshing(false);
        }
        if (pageStatusObs.get() != PAGE_CONTENT_STATUS) {
            pageStatusObs.set(PAGE_CONTENT_STATUS);
        }
        // The copy becomes both the new diff list and the stored list, so later changes to the
        // caller's list do not affect either.
        final List<ConferenceRankBean> diffBeanList = new ArrayList<>(rankBeanList);
        // calculateDiff runs synchronously with move detection on. It compares the current field
        // list (old) against the copy (new), then pushes the resulting insert, remove, move and
        // change events to the adapter.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return ConferenceRankActivity.this.rankBeanList.size();
            }

            @Override
            public int getNewListSize() {
                return diffBeanList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Position 0 counts as the same item in both lists no matter whose it is, and it
                // never matches any other position. Example: old [A,B,C] and new [A2,C,B]: 0
                // matches 0, old 1 (B) matches new 2 by user id, and no row at a nonzero position
                // can match row 0.
                if (oldItemPosition == 0 && newItemPosition == 0) {
                    return true;
                }
                if (oldItemPosition != 0 && newItemPosition != 0) {
                    return ConferenceRankActivity.this.rankBeanList.get(oldItemPosition).getUserId()
                            == diffBeanList.get(newItemPosition).getUserId();
                }
                return false;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // An item counts as unchanged only if user id, meeting duration, praise count,
                // ranking, avatar and name all match.
                if (ConferenceRankActivity.this.rankBeanList.get(oldItemPosition).getUserId()
                        != diffBeanList.get(newItemPosition).getUserId()) {
                    return false;
                }
                if (ConferenceRankActivity.this.rankBeanList.get(oldItemPosition).getMeetingDuration()
                        != diffBeanList.get(newItemPosition).getMeetingDuration()) {
                    return false;
                }
                if (ConferenceRankActivity.this.rankBeanList.get(oldItemPosition).getPraiseNum()
                        != diffBeanList.get(newItemPosition).getPraiseNum()) {
                    return false;
                }
                if (ConferenceRankActivity.this.rankBeanList.get(oldItemPosition).getRanking()
                        != diffBeanList.get(newItemPosition).getRanking()) {
                    return false;
                }

                // Avatar and name are compared null-safely. Both null counts as equal, and exactly
                // one null counts as a change.
                if (ConferenceRankActivity.this.rankBeanList.get(oldItemPosition).getAcvtor() != null &&
                        diffBeanList.get(newItemPosition).getAcvtor() != null) {
                    if (!ConferenceRankActivity.this.rankBeanList.get(oldItemPosition).getAcvtor()
                            .equals(diffBeanList.get(newItemPosition).getAcvtor())) {
                        return false;
                    }
                } else if (ConferenceRankActivity.this.rankBeanList.get(oldItemPosition).getAcvtor() != null ||
                        diffBeanList.get(newItemPosition).getAcvtor() != null) {
                    return false;
                }

                if (ConferenceRankActivity.this.rankBeanList.get(oldItemPosition).getUserName() != null &&
                        diffBeanList.get(newItemPosition).getUserName() != null) {
                    if (!ConferenceRankActivity.this.rankBeanList.get(oldItemPosition).getUserName()
                            .equals(diffBeanList.get(newItemPosition).getUserName())) {
                        return false;
                    }
                } else if (ConferenceRankActivity.this.rankBeanList.get(oldItemPosition).getUserName() != null ||
                        diffBeanList.get(newItemPosition).getUserName() != null) {
                    return false;
                }
                return true;
            }
        }, true).dispatchUpdatesTo(adapter);
        // The field is reassigned only after the diff is dispatched, because the callback reads it
        // as the old list. Assigning it earlier would compare the new list with itself and yield
        // no updates.
        this.rankBeanList = diffBeanList;
        adapter.setRankList(diffBeanList);
    }

    /**
     * When no pull-to-refresh is in progress, as on the first load or a RemoteException, the page
     * switches to its empty state.
     */
    private void dispatchRankFail() {
        dismissWaitDialog();
        // a failed pull-to-refresh keeps the current list
        if (rankBinding.swipeRefresh.isRefreshing()) {
            rankBinding.swipeRefresh.setRefreshing(false);
        } else {
            pageStatusObs.set(PAGE_EMPTY_STATUS);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // The base class keeps mPresenter, and rankPresenter holds the same object with its
        // concrete type for the calls below.
        mPresenter = new RoomPresenter(this);
        rankPresenter = (RoomPresenter) mPresenter;
        return rankPresenter;
    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        // Takes the user id from the login profile over AIDL, or from UrlManager when there is no
        // profile. It then starts the rank refresh and calls removeItem with that id. A
        // RemoteException goes down the failure path, which shows the empty page.
        try {
            LoginResponse loginResponse = getAIDLService().getLoginResponse();

            if (loginResponse != null && loginResponse.getUserProfile() != null) {
                userId = loginResponse.getUserProfile().getId();
            } else {
                userId = UrlManager.getUid();
            }
            rankPresenter.refreshMeetingRoom(userId);
            rankPresenter.removeItem(userId);
        } catch (RemoteException e) {
            e.printStackTrace();
            dispatchRankFail();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rank_conference;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }


    @Override
    protected void release() {

    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void initData() {
        // The dialog stays up until a rank result arrives, because both dispatch methods dismiss
        // it.
        showWaitDialog();
        adapter = new ConferenceRankAdapter(this, rankBeanList);
        adapter.setListener(this);

        mRankRecycleView.setAdapter(adapter);
        mRankRecycleView.setAnimation(null);
        mRankRecycleView.setLayoutManager(new LinearLayoutManager(this));
        // A praise passed in by the launching screen shows the tip with that praiser's avatar.
        // Without one, the tip starts hidden.
        mPraiserInfoBean = (PraiserInfoBean) getIntent().getSerializableExtra(FLAG_INTENT_PRAISENEWS);
        if (mPraiserInfoBean != null) {
            newMessageTipObs.set(true);
            newMessageAvatarObs.set(mPraiserInfoBean.getAvatar());
        } else {
            newMessageTipObs.set(false);
        }
        // Starts the banner query and wires the banner click. The click does nothing until the
        // query returns a banner.
        updateYearSummary();
    }

    @Override
    protected void initView() {
        rankBinding = (ActivityRankConferenceBinding) binding;
        rankBinding.setActivity(this);
        rankBinding.toolbar.setTitle(getResources().getString(R.string.str_rank_title));
        setSupportActionBar(rankBinding.toolbar);
        rankBinding.swipeRefresh.setColorSchemeColors(Color.argb(1, 79, 55, 208));
        rankBinding.swipeRefresh.setProgressViewOffset(true, 0, 120);
        rankBinding.swipeRefresh.setOnRefreshListener(this);
        rankBinding.appBar.addOnOffsetChangedListener(this);
        // Assigned here because initData uses this view to attach the adapter.
        mRankRecycleView = rankBinding.rankList;
    }

    private void dispatchWeekSummary(WeekSummaryBean weekSummaryBean) {
        // The stage label is the current week range formatted with the given pattern. The entry is
        // enabled even if the bean is null, but checkWeekSummary ignores clicks while
        // weekSummaryBean is null.
        weekSummaryStageObs.set(DateUtils.formatWeekRange("MM月dd日"));
        weekSummaryEnableObs.set(true);
        this.weekSummaryBean = weekSummaryBean;
    }

    /**
     * The dialog is built once and reused. The isAdded check stops a second add while it is
     * showing, and commitAllowingStateLoss avoids a crash if this runs after state has been saved.
     */
    private void showWaitDialog() {
        if (loadDialog == null) {
            loadDialog = new ProgressDialogFragment.Builder()
                    .setForbidScreenShot(forbidScreenShot())
                    .build();
            loadDialog.setCancelable(true);
        }
        if (!loadDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(loadDialog, "MessageNews")
                    .commitAllowingStateLoss();
        }
    }

    public void dismissWaitDialog() {
        // Only a visible dialog is dismissed, so a call before the dialog has appeared leaves it
        // to show later.
        if (loadDialog != null && loadDialog.isVisible()) {
            loadDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onRefresh() {
        // The result comes back through the handler like the first load. On failure,
        // dispatchRankFail only stops the spinner and keeps the current list.
        rankPresenter.refreshMeetingRoom(userId);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0). Any
        // collapse gives a negative offset, for example -40, which disables it so a downward swipe
        // scrolls the bar instead.
        if (verticalOffset >= 0) {
            rankBinding.swipeRefresh.setEnabled(true);
        } else {
            rankBinding.swipeRefresh.setEnabled(false);
        }
    }

    @Override
    public void onPraise(int position) {
        // Guards against stale positions from the adapter.
        if (position < 0 || position >= rankBeanList.size()) {
            return;
        }
        ConferenceRankBean rankBean = rankBeanList.get(position);
        // When the tapped row is the current user's own, the loop finds the first other row with
        // the same user id, adds one to its praise count and marks it praised. Example: rows 0 and
        // 3 both belong to user 7, and user 7 taps row 3, so row 0 goes from 5 to 6. The tapped
        // row itself is not changed here.
        if (rankBean.getUserId() == userId) {
            for (int i = 0; i < rankBeanList.size(); i++) {
                ConferenceRankBean conferenceRankBean = rankBeanList.get(i);
                if (conferenceRankBean.getUserId() == userId && i != position) {
                    conferenceRankBean.setPraiseNum(conferenceRankBean.getPraiseNum() + 1);
                    conferenceRankBean.setPraised(true);
                    adapter.notifyItemChanged(i);
                    break;
                }

            }
        }
        // Sent for every valid tap, with the current user id and the id of the row's owner.
        rankPresenter.updateTimeRange(userId, rankBean.getUserId());
    }


    @Override
    public void checkMinePraise() {
        // The adapter's own entry point opens the same screen as the bound button.
        seeRankPraise(null);
    }

    /**
     * Click handler bound from the layout. It does nothing until dispatchWeekSummary has stored a
     * bean.
     */
    public void checkWeekSummary(View view) {
        if (weekSummaryBean != null) {
            Intent intent = new Intent(this, WeekSummaryActivity.class);
            intent.putExtra("flag_intent_bean", weekSummaryBean);
            startActivity(intent);
        }
    }

    /**
     * Opening the received-praise screen clears the new-praise tip.
     */
    public void seeRankPraise(View view) {
        Intent intent = new Intent(this, PraiseReceivedActivity.class);
        startActivity(intent);
        newMessageTipObs.set(false);
    }

    private void updateYearSummary() {
        // The callback uses only the first banner, shows the time view when there is one, and
        // hides it otherwise.
        AccountApi.getInstance().queryBanners(list -> {
            if (list != null && list.size() > 0) {
                bannerData = list.get(0);
                rankBinding.timeView.setVisibility(View.VISIBLE);
            } else {
                rankBinding.timeView.setVisibility(View.GONE);
            }
            return null;
        });
        //點擊事件
        rankBinding.timeView.setOnClickListener(v -> {
            if (bannerData != null) {
                Intent intent = new Intent(ConferenceRankActivity.this, WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", bannerData.getWebUrl());
                startActivity(intent);
                eventReportYearSummary();
            }
        });
    }

    /**
     * Reports one click event, with a fresh random sequence id each time, through the RTC engine's
     * event reporter.
     */
    private void eventReportYearSummary() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("clickType", "yearSummary");
        paramMap.put("clickSqeId", UuidUtil.randomUuid());
        paramMap.put("click", "button");
        paramMap.put("clickFrom", "conferenceRank");
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine())
                .eventReport("oper-click", "yearSummary", JsonUtil.toJson(paramMap));
    }

}
