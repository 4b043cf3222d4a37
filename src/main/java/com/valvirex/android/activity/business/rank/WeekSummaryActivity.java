/*
 * Shows a weekly summary card filled from one of three sources: a stored news message looked up by
 * the id in the intent, a WeekSummaryBean passed in the intent, or a WeekSummaryBean that arrives
 * as a message on the Messenger handler. Once any source fills the views, uiFilled is set, and
 * onServiceConnected then skips asking the bound service for the summary. onServiceConnected
 * always shows the user's name and avatar. The content area is captured as a drawing-cache bitmap,
 * then saved to the gallery through PhotoSavePresenter, with the result handled in onLocalSave, or
 * shared to WeChat.
 */
package com.valvirex.android.activity.business.rank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.databinding.ObservableField;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.JalrovikBaseActivity;
import api.IServiceAidl;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.databinding.ActivitySummaryWeekBinding;
import com.valvirex.android.presenter.PhotoSavePresenter;
import com.valvirex.android.account.LocalSaveView;
import com.valvirex.android.net.bean.WeekSummaryBean;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.MessageData;
import com.valvirex.android.utils.PermissionUtils;
import com.jalrovik.app.analytics.AnalyticsHelper;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.utils.StringUtil;
import app.share.ShareUtils;
import app.share.WXShareManager;

import java.io.File;

/**
 * 周总结
 */
public class WeekSummaryActivity extends JalrovikBaseActivity implements LocalSaveView {

    private static final String TAG = "WeekSummaryActivity";
    
    /**
     * Created in createPresenter and kept with its concrete type so that saveBitmapToGallery can
     * be called on it.
     */
    private PhotoSavePresenter weekSummaryPresenter;
    
    /**
     * Assigned in initView. Every method that updates the UI dereferences it, so none of them may
     * run before initView.
     */
    private ActivitySummaryWeekBinding summaryWeekBinding;

    /**
     * 用户头像
     */
    public ObservableField<String> userAvatorObs = new ObservableField<>();
    /**
     * 占位图
     */
    public ObservableField<Integer> placeImgObs = new ObservableField<>(R.drawable.ic_contact_detail_user_capture);
    /**
     * 标记ui初始化状态
     */
    private boolean uiFilled = false;

    /**
     * The activity is its own view. It implements LocalSaveView, and save results reach it through
     * onLocalSave.
     */
    @Override
    public MvpView createView() {
        return this;
    }

    @Override
    public BasePresenter createPresenter() {
        // The same instance also goes into the base class's mPresenter.
        weekSummaryPresenter = new PhotoSavePresenter(this);
        mPresenter = weekSummaryPresenter;
        return weekSummaryPresenter;
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_summary_week;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void beforeSetContentView() {
        //>=5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //1. 设置状态栏颜色
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.transparent));
            //2. 设置UI full screen模式
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // 5.0 <= x < 6.0
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor has no effect unless the window draws the system bar backgrounds,
            // so this flag must be added first.
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(
                    getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void updateView() {

    }

    @Override
    protected void release() {

    }

    /**
     * Each call wraps a new WeekSummaryHandler around this activity.
     */
    @Override
    protected Messenger getMessenger() {
        return new Messenger(new WeekSummaryHandler(this));
    }

    /**
     * SafeHandler passes the activity into handleMessage as src.
     */
    private static class WeekSummaryHandler extends SafeHandler<WeekSummaryActivity> {
        public WeekSummaryHandler(WeekSummaryActivity src) {
            super(src);
        }

        @Override
        public void handleMessage(WeekSummaryActivity src, Message msg) {
            switch (msg.what) {
                // A message with what 5147 must carry a WeekSummaryBean in obj, or the cast throws
                // ClassCastException. A null obj is ignored by setMessageDataOnUi, and every other
                // code is dropped.
                case 5147:
                    src.setMessageDataOnUi((WeekSummaryBean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
    
    /**
     * Intent extra keys. A non-blank msgId takes priority over the bean extra.
     */
    public static final String FLAG_INTENT_MSGID = "flag_intent_msgId";
    public static final String FLAG_INTENT_BEAN = "flag_intent_bean";

    @Override
    protected void initView() {
        //取消标题
        summaryWeekBinding =  (ActivitySummaryWeekBinding) binding;
        // The empty title stops the toolbar from showing the activity label once it becomes the
        // action bar.
        summaryWeekBinding.toolbar.setTitle("");
        setSupportActionBar(summaryWeekBinding.toolbar);
        // Exposes this activity to the layout as a variable, which makes public fields such as
        // userAvatorObs and placeImgObs readable from it.
        summaryWeekBinding.setSummaryActivity(this);

        String msgId = getIntent().getStringExtra(FLAG_INTENT_MSGID);

        // With a message id, the MessageData comes from the news database and the bean extra is
        // ignored. If the helper is null, or the query returns null, nothing is filled and
        // uiFilled stays false.
        if (StringUtil.isNotBlank(msgId)) {
            DatabaseAccessor accessor = new DatabaseAccessor();
            if (accessor.getNewsDBHelper() != null) {
                setMessageDataOnUi(accessor.getNewsDBHelper().queryNewsMessageByMsgId(msgId));
            }
        } else {
            // The bean may be absent. A null bean leaves the views empty and uiFilled false.
            WeekSummaryBean bean = (WeekSummaryBean) getIntent().getSerializableExtra(FLAG_INTENT_BEAN);
            setMessageDataOnUi(bean);
        }
    }

    /**
     * 获取截屏Bitmap
     */
    private Bitmap getSummaryContentBitmap() {
        // 只截取内容区域
        summaryWeekBinding.contentLayout.setDrawingCacheEnabled(true);
        // The cache is enabled first because getDrawingCache builds a bitmap only when caching is
        // on. The returned bitmap belongs to the view's cache.
        return summaryWeekBinding.contentLayout.getDrawingCache(false);
    }

    /**
     * view 填充数据
     */
    @SuppressLint("SetTextI18n")
    private void setMessageDataOnUi(WeekSummaryBean bean) {

        // A null bean changes neither the views nor uiFilled.
        if (bean == null) {
            return;
        }

        // The footer shows the week range formatted with the pattern MM.dd and does not depend on
        // the bean.
        summaryWeekBinding.footerText.setText(DateUtils.formatWeekRange("MM.dd"));

        // The view names don't match their contents: durationText gets the motto, and scoreText
        // gets the duration followed by the minute unit, so 45 shows as "45" plus that string. The
        // "" prefix on the ranking makes an int into text, so setText never treats it as a
        // resource id.
        summaryWeekBinding.durationText.setText(bean.getMotto());
        summaryWeekBinding.scoreText.setText(bean.getDuration()+getResources().getString(R.string.str_time_minute));
        summaryWeekBinding.tipText.setText(""+ bean.getRanking());
        summaryWeekBinding.countText.setText(bean.getCallWeekLatest());

        // Stops onServiceConnected from requesting the summary again.
        uiFilled = true;
    }

    /**
     * On success, the file URI is broadcast to the media scanner so the gallery picks up the new
     * image. filePath must be non-null when success is true, or new File throws a
     * NullPointerException.
     */
    @Override
    public void onLocalSave(boolean success, String filePath) {

        if (success == true) {
            Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(filePath));
            intent.setData(uri);
            sendBroadcast(intent);

            ToastHelper.showShortToast(this, getResources().getString(R.string.str_local_save_success));
        } else {
            ToastHelper.showShortToast(this, getResources().getString(R.string.str_local_save_fail));
        }
    }

    @Override
    protected void onServiceConnected(IServiceAidl aidlService) {
        super.onServiceConnected(aidlService);

        // 获取用户信息
        try {
            // A remote call. On a RemoteException the trace is printed and the name, avatar and
            // summary request are all skipped.
            LoginResponse resp = aidlService.getLoginResponse();
            if (resp != null && null != resp.getUserProfile()) {

                summaryWeekBinding.actionText.setText(resp.getUserProfile().getDisplayName());
                userAvatorObs.set(resp.getUserProfile().getProfilePicture());

                // Only requested when no source has filled the UI yet, using the profile id.
                if (uiFilled != true) {
                    getAIDLService().getWeekSummary(resp.getUserProfile().getId());
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Click handler. From API 23, storage is a runtime permission: if it is already granted the
     * bitmap is saved directly, otherwise a notice is shown while the permission is requested.
     * Below API 23 the save goes ahead directly.
     */
    @SuppressLint("CheckResult")
    public void saveToLocal(View view) {
        AnalyticsHelper.onEvent(this, "report_save_to_album");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isStoragePermission(this)) {
                weekSummaryPresenter.saveBitmapToGallery(getSummaryContentBitmap());
            } else {
                // Both storage permission names go to the notice, which shows and hides them
                // together.
                String[] permissionNames = new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                summaryWeekBinding.permissionNotice.setTitleAndContent(getString(R.string.str_picture_info), PermissionUtils.getAlbumInfoDescribe(this));
                summaryWeekBinding.permissionNotice.setNoticeVisible(true, permissionNames);
                PermissionUtils.requestStorage(this, true, isSuccess -> {
                    if(isSuccess) {
                        weekSummaryPresenter.saveBitmapToGallery(getSummaryContentBitmap());
                    }
                    // The notice is hidden whether the request succeeded or not.
                    summaryWeekBinding.permissionNotice.setNoticeVisible(false, permissionNames);
                });
            }
        } else {
            weekSummaryPresenter.saveBitmapToGallery(getSummaryContentBitmap());
        }
    }

    /**
     * Rescales the shared DisplayMetrics in place to a 375-dp design width. With widthPixels 1080,
     * density becomes 2.88. A scaledDensity of 3.3 over a density of 3.0 keeps its 1.1 ratio,
     * giving 3.168, and densityDpi becomes (int) 460.8, which is 460.
     */
    public void setDensity() {

        //获取当前屏幕
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //以当前手机的宽度除以设计宽度375，计算出比例
        float targetDensity = dm.widthPixels * 1.0f / 375;
        //因为最终转换成px时的计算公式是 manager.density * dp
        //保持字体缩放比例
        float targetScaleDensity = targetDensity * (dm.scaledDensity / dm.density);
        //屏幕密度
        dm.density = targetDensity;
        //字体的比例
        dm.scaledDensity = targetScaleDensity;
        //dpi
        dm.densityDpi = (int) (160 * targetDensity);
    }

    /**
     * Click handler. It logs the analytics event, then shares with isMoment false.
     */
    public void shareToWechat(View view) {
        AnalyticsHelper.onEvent(this, "report_share_to_wechat");
        shareToWechat(false);
    }

    /**
     * Click handler. It logs the analytics event, then shares with isMoment true.
     */
    public void shareToWechatCirlcle(View view) {
        AnalyticsHelper.onEvent(this, "report_share_to_moment");
        shareToWechat(true);
    }

    /**
     * The callback is set on the WXShareManager singleton before sharing and shows either a
     * success toast or a share-failure toast. It captures this activity through
     * WeekSummaryActivity.this.
     */
    private void shareToWechat(boolean  isMoment) {
        WXShareManager.getInstance().setResultCallback(new WXShareManager.ResultCallback() {
            @Override
            public void onResult(boolean result) {
                if(result) {
                    String errorMsg = getResources().getString(R.string.errcode_success);
                    ToastHelper.showShortToast(WeekSummaryActivity.this, errorMsg);
                } else {
                    String wxInstallError = getResources().getString(R.string.share_failure);
                    ToastHelper.showShortToast(WeekSummaryActivity.this, wxInstallError);
                }
            }
        });
        // Shares the current content bitmap.
        ShareUtils.shareImageToWeixin(this, getSummaryContentBitmap(), isMoment);
    }

    /**
     * Parses desc, e.g. "a-b-c-Keep going@120-3-15": part one splits into four segments, so
     * durationText gets "Keep going"; part two gives scoreText "120", tipText "3" and countText
     * "15". Only the first two @-parts are read. The do/while(false) lets each break skip the
     * parsing but still reach the title and the uiFilled flag.
     */
    private void setMessageDataOnUi(MessageData data) {
        if (data != null) {
            // desc解析：以@分为两段，每段再以-分隔

            do {
                String desc = data.getMsgDesc();
                if (desc == null) {
                    break;
                }

                String[] descParts = desc.split("@");
                // With no "@" in desc there is only one part, and parsing stops.
                if (descParts == null || descParts.length < 2) {
                    break;
                }

                String part1 = descParts[0];
                String part2 = descParts[1];

                String[] part1Segments = part1.split("-");
                String[] part2Segments = part2.split("-");

                // Each part is checked on its own, so part two still applies when part one has
                // fewer than four segments.
                if (part1Segments != null && part1Segments.length >= 4) {
                    summaryWeekBinding.durationText.setText(part1Segments[3].trim());
                }

                if (part2Segments != null && part2Segments.length >= 3) {
                    summaryWeekBinding.scoreText.setText(part2Segments[0].trim());
                    summaryWeekBinding.tipText.setText(part2Segments[1].trim()+"");
                    summaryWeekBinding.countText.setText(part2Segments[2].trim()+"");
                }

            } while (false);

            // The title and uiFilled are set even when desc is missing or malformed.
            summaryWeekBinding.titleText.setText(data.getMsgTitle());

            uiFilled = true;
        }
    }
}
