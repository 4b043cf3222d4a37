/*
 * Screen where the user types or picks a meeting number and starts a content-only call with it.
 * Edited text goes through a debounced RxTextView stream into search(), which builds one popup on
 * first use and filters mCallRecordList, the list that HomeViewModel LiveData fills after sorting.
 * The keyboard observer, the touch dispatcher, configuration changes and the picker callback all
 * switch the same drop-down icon, hint views and popup. isShowSoft and isIgnoreKeyword carry state
 * between those callbacks and the text stream. The title bar's right icon opens QR-code capture,
 * and the share button hands the formatter's real number to MakeCallManager.
 */
package com.valvirex.android.activity.business.actions;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.android.activity.banner.HomeViewModel;
import com.valvirex.android.activity.business.dialog.SearchCallRecordPopupWindow;
import com.valvirex.android.activity.business.language.LanguageManager;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.databinding.ActivityShareContentBinding;
import com.valvirex.android.utils.MeetingNumberFormater;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.keyboard.SoftKeyboardObserver;
import com.jalrovik.base.xyapp.utils.KeyboardUtils;
import com.jalrovik.base.xyapp.utils.ViewUtils;

import api.IServiceAidl;



import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import com.jakewharton.rxbinding4.widget.RxTextView;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import org.jetbrains.annotations.NotNull;

public class ContentOnlyActivity extends BaseMobileActivity{
    private HomeViewModel mainViewModel;
    private ActivityShareContentBinding shareContentBinding;
    /**
     * Replaced, not appended to, on each LiveData emission, so search() always filters the latest
     * sorted list.
     */
    private List<NewCallRecord> mCallRecordList = new ArrayList<>();
    private SearchCallRecordPopupWindow scrPopupWindow;
    private SoftKeyboardObserver softKeyBoardListener;
    /**
     * Set when a record is picked from the popup so the one search() caused by filling the field
     * skips filtering; search() clears it on every call.
     */
    private boolean isIgnoreKeyword = false;
    private final MeetingNumberFormater meetingNumberFormater = new MeetingNumberFormater();
    /**
     * Tracks the keyboard state reported by the observer; the text stream uses it to decide
     * whether an empty field still opens the popup.
     */
    private boolean isShowSoft = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light-status-bar flag, which makes status icons dark on white, needs API 23, so
        // older versions only make the window draw a white bar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        // The binding must exist before initView and initData touch its views, and the view model
        // before initData loads call records.
        shareContentBinding =
                DataBindingUtil.setContentView(this, R.layout.activity_share_content);
        mainViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        initView();
        initData();
    }

    private void initData() {
        shareContentBinding.includedTitle.titleLayout.setVisibility(View.VISIBLE);
        shareContentBinding.includedTitle.titleText.setText(getResources().getString(R.string.sharescreen_title));
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title's close image is pinned to the right edge and given the scan icon; initView
        // routes its click to scanClicked.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        //精确到dp
        params.topMargin = DensityUtils.dp2px(22.0F);
        shareContentBinding.includedTitle.closeImage.setLayoutParams(params);
        shareContentBinding.includedTitle.closeImage.setImageResource(R.drawable.action_scan_image);
        // Records load here and again in onViewAndServiceReady.
        getRecentCallRecord();
        setSoftKeyBoardListener();
    }

    private void initView() {
        Locale locale = LanguageManager.get().getSystemLocale();
        // en_US
        if (locale.getCountry().equals("US") || LanguageManager.get().getCurrentLangText(this).equals(getString(R.string.str_language_english))) {
            shareContentBinding.tvDescribe.setPadding(DensityUtils.dp2px(1.0F), DensityUtils.dp2px(13.0F), DensityUtils.dp2px(1.0F), DensityUtils.dp2px(5.0F));
        } else {
            shareContentBinding.tvDescribe.setPadding(DensityUtils.dp2px(2.0F), DensityUtils.dp2px(13.0F), DensityUtils.dp2px(2.0F), 0);
        }

        // If the clear image is visible, the keyboard-hidden layout is showing, so the popup and
        // hint views are hidden first. The keyword is read before the formatter runs, and search
        // uses that copy.
        shareContentBinding.etCallNumber.setOnClickListener(v -> {
            if (shareContentBinding.ivClear.getVisibility() == View.VISIBLE) {
                scrPopupWindow.dismiss();
                shareContentBinding.ivClear.setVisibility(View.GONE);
                shareContentBinding.tvDescribe.setVisibility(View.GONE);
            }
            String keyword = Objects.requireNonNull(shareContentBinding.etCallNumber.getText()).toString();
            if (keyword.length() > 0) {
                shareContentBinding.ivDescribe.setImageResource(R.drawable.drop_down_show_image);
            }
            meetingNumberFormater.formatCallMeetingNumber(shareContentBinding.etCallNumber);
            // The search runs 50 ms after the tap with the keyword captured above, not the
            // reformatted text.
            shareContentBinding.etCallNumber.postDelayed(() -> search(keyword,false,false, false), 50L);
            shareContentBinding.etCallNumber.setCursorVisible(true);
        });
        // setRawInputType asks for the numeric keypad without installing a key listener that would
        // filter characters.
        shareContentBinding.etCallNumber.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        shareContentBinding.includedTitle.backImage.setOnClickListener(v -> finish());
        shareContentBinding.includedTitle.closeImage.setOnClickListener(v -> scanClicked());
        // Emptying the field also feeds an empty keyword into the text stream below.
        shareContentBinding.ivDropDown.setOnClickListener(v -> shareContentBinding.etCallNumber.setText(""));
        shareContentBinding.etCallNumber.setOnFocusChangeListener((v, hasFocus) -> shareContentBinding.ivDropDown.setVisibility(hasFocus && shareContentBinding.etCallNumber.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE));

        // After 100 ms without edits, on the main thread, all whitespace is stripped, so "123 456
        // 789" is searched as "123456789". An empty keyword still opens the popup only while the
        // keyboard is up.
        RxTextView.textChanges(shareContentBinding.etCallNumber)
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(editable -> {
                    String keyword = editable.toString().trim().replaceAll("\\s+", "");
                    if (isShowSoft) {
                        shareContentBinding.ivDescribe.setImageResource(R.drawable.drop_down_show_image);
                    }
                    search(keyword, true, isShowSoft && TextUtils.isEmpty(keyword), false);
                    shareContentBinding.ivDropDown.setVisibility(keyword.length() > 0 && shareContentBinding.etCallNumber.hasFocus() ? View.VISIBLE : View.INVISIBLE);
                    // Share is enabled only for a non-empty keyword with no character in
                    // U+4E00–U+9FA5; "9001" enables it, and "" or any such character disables it.
                    boolean isSupportInputEmpty = !Pattern.compile("[\u4e00-\u9fa5]").matcher(keyword).find() && keyword.length() != 0;
                    shareContentBinding.btnShare.setEnabled(isSupportInputEmpty);
                });

        // The icon toggles the popup: if it is showing, it is closed. Otherwise the formatter's
        // real number is searched, and an empty field is passed as input-empty.
        shareContentBinding.ivDescribe.setOnClickListener(v -> {
            if (scrPopupWindow != null && scrPopupWindow.isShowing()) {
                shareContentBinding.ivDescribe.setImageResource(R.drawable.drop_down_hide_image);
                scrPopupWindow.dismiss();
            } else {
                shareContentBinding.ivDescribe.setImageResource(R.drawable.drop_down_show_image);
                search(meetingNumberFormater.getRealMeetingNumber(shareContentBinding.etCallNumber), true, TextUtils.isEmpty(shareContentBinding.etCallNumber.getText()), false);
            }
        });
        shareContentBinding.btnShare.setOnClickListener(v -> {
            String meetingNumber = meetingNumberFormater.getRealMeetingNumber(shareContentBinding.etCallNumber);
            MakeCallManager manager = new MakeCallManager(this);
            // A new MakeCallManager is created on each tap and gets the "contentOnly" tag.
            manager.callWithSettings(meetingNumber, false, true, true, "contentOnly");
        });
    }

    /**
     * Null input is ignored and plain spaces are removed. The popup is created once and reused;
     * only a landscape tablet caps its height at 140 at creation. Picking a record fills the
     * field, moves the cursor to the end and sets isIgnoreKeyword. The resulting text change then
     * reaches search() without refiltering. A null record only closes the popup and hides the
     * keyboard.
     */
    private void search(@Nullable CharSequence number, boolean touchOutSide, boolean isInputEmpty, boolean isAtAll) {
        if(number == null) {
            return;
        }
        number = number.toString().replace(" ", "");
        if (scrPopupWindow == null) {
            scrPopupWindow = new SearchCallRecordPopupWindow(ContentOnlyActivity.this);
            if (DeviceUtils.isTablet(this)) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    scrPopupWindow.setPopupWindowMaxHeight(140);
                }
            }
            scrPopupWindow.setCallback(record -> {
                if (record != null) {
                    shareContentBinding.etCallNumber.setText(record.getNumber());
                    shareContentBinding.etCallNumber.moveCursorToEnd();
                    shareContentBinding.ivDescribe.setImageResource(R.drawable.drop_down_hide_image);
                    isIgnoreKeyword = true;
                }
                scrPopupWindow.dismiss();
                KeyboardUtils.setSoftInputVisible(ContentOnlyActivity.this, shareContentBinding.etCallNumber, false);
            });
        }

        // The anchor is set again on each search, so the popup follows the current edit area.
        scrPopupWindow.setAnchorView(shareContentBinding.clEdit, true);

        if (!isIgnoreKeyword) {
            scrPopupWindow.search(mCallRecordList, number.toString(), touchOutSide, isInputEmpty, isAtAll);
        }
        // Cleared on every call, so only one search is skipped per pick.
        isIgnoreKeyword = false;
    }

    /**
     * Hiding the keyboard drops focus and the cursor, shows the clear image and hint, and closes
     * any open popup. Showing it reverses the views and sets isShowSoft for the text stream.
     */
    private void setSoftKeyBoardListener(){
        softKeyBoardListener = new SoftKeyboardObserver(this);
        softKeyBoardListener.setKeyboardListener(new SoftKeyboardObserver.KeyboardHeightListener() {
            @Override
            public void keyBoardHide(int height) {
                isShowSoft = false;
                shareContentBinding.etCallNumber.setCursorVisible(false);
                shareContentBinding.etCallNumber.clearFocus();
                shareContentBinding.ivClear.setVisibility(View.VISIBLE);
                shareContentBinding.ivDescribe.setImageResource(R.drawable.drop_down_hide_image);
                shareContentBinding.tvDescribe.setVisibility(View.VISIBLE);
                if(scrPopupWindow != null && scrPopupWindow.isShowing()){
                    scrPopupWindow.dismiss();
                }
            }

            @Override
            public void keyBoardShow(int height) {
                shareContentBinding.etCallNumber.setCursorVisible(true);
                shareContentBinding.ivClear.setVisibility(View.GONE);
                shareContentBinding.tvDescribe.setVisibility(View.GONE);
                isShowSoft = true;
            }
        });
    }

    /**
     * Sorts in place and returns the same list. For example, pinned records at times 5 and 9 and
     * an unpinned one at time 20 come out as 9, 5, 20.
     */
    private List<NewCallRecord> sortCallRecords(List<NewCallRecord> callRecordList) {
        // Pinned records come first, then records are ordered by call time, newest first.
        Collections.sort(callRecordList, (lhs, rhs) -> {
            if (lhs.isTop() && !rhs.isTop()) {
                return -1;
            }
            if (!lhs.isTop() && rhs.isTop()) {
                return 1;
            }
            // Pinned pairs and unpinned pairs use the same newest-first rule.
            if (lhs.isTop() && rhs.isTop()) {
                return Long.compare(rhs.getCallTime(), lhs.getCallTime());
            }
            return Long.compare(rhs.getCallTime(), lhs.getCallTime());
        });
        return callRecordList;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. Touches inside the edit area or the share button pass on
        // unchanged; any other touch closes the popup, shows the hint views and hides the
        // keyboard. The event is still dispatched in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final boolean isCallingNumber =
                    ViewUtils.isTouchInView(shareContentBinding.clEdit, ev);
            final boolean isDelNumBtn =
                    ViewUtils.isTouchInView(shareContentBinding.btnShare, ev);
            if (isCallingNumber || isDelNumBtn) {
                return super.dispatchTouchEvent(ev);
            }
            if(scrPopupWindow != null) {
                scrPopupWindow.dismiss();
                shareContentBinding.ivDescribe.setImageResource(R.drawable.drop_down_hide_image);
            }
            shareContentBinding.ivClear.setVisibility(View.VISIBLE);
            shareContentBinding.tvDescribe.setVisibility(View.VISIBLE);
            KeyboardUtils.setSoftInputVisible(this, shareContentBinding.etCallNumber, false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // The popup is closed before finishing so it is not left attached to a closing window.
        if(scrPopupWindow != null && scrPopupWindow.isShowing()){
            scrPopupWindow.dismiss();
        }
        super.finish();
    }

    /**
     * Each emission sorts the emitted list in place and stores it; records arriving later only
     * affect later searches.
     */
    public void getRecentCallRecord() {
        mCallRecordList.clear();

        mainViewModel.getCallRecordsLiveData(true).observe(this, callRecordList -> {
            mCallRecordList = sortCallRecords(callRecordList);
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation the popup is closed and its height cap reset: 270 in portrait, 140 on a
        // landscape tablet. A landscape phone keeps its previous cap.
        if (scrPopupWindow != null) {
            scrPopupWindow.dismiss();
            shareContentBinding.ivDescribe.setImageResource(R.drawable.drop_down_hide_image);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (DeviceUtils.isTablet(this)) {
                    scrPopupWindow.setPopupWindowMaxHeight(140);
                }
            } else {
                scrPopupWindow.setPopupWindowMaxHeight(270);
            }
        }
    }

    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        // Call records are loaded again once the service is ready.
        getRecentCallRecord();
    }

    public void scanClicked() {
        try {
            Intent intent = new Intent(this, QrCodeCaptureActivity.class);
            intent.putExtra("intentFrom", "contentOnly");
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
            ToastHelper.showToast(this, R.string.permission_camera_and_audio_tips, 1);
        }
    }

}
