/*
 * Shows up to four recent meeting subtitle entries in one ListView, or in two when the language is
 * "DOUBLE", and hides itself five seconds after the last entry arrives. addSubtitle merges each
 * entry into the shared subtitleInfos list and trims it. It then calls updateLayout to size the
 * lists, posts a 50 ms adapter refresh on the handler and restarts the hide timer. Both
 * SubtitleAdapter instances point at that same list, and each row's text depends on the adapter's
 * language and the outer subtitleLanguage. initViews runs from onFinishInflate, so addSubtitle and
 * clearSubtitles need an inflated view, and the handler exists only while the view is attached.
 */
package com.jalrovik.common.labellayer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.common.labellayer.R;

import io.jalrovik.rtc.model.meeting.SubtitleInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

public class SubtitleLayout extends LinearLayout {
    private static final String TAG = "SubtitleLayout";
    private final Logger logger = Logger.getLogger(TAG);
    /**
     * Shared by reference with both adapters once addSubtitle hands it over, so any change here
     * shows in both lists at their next notifyDataSetChanged; addSubtitle keeps it at four entries
     * or fewer.
     */
    private final ArrayList<SubtitleInfo> subtitleInfos = new ArrayList<>();
    private MeetingViewModel viewModel;
    private SubtitleAdapter chineseAdapter;
    private SubtitleAdapter englishAdapter;
    /**
     * "NO_LANGUAGE" turns subtitles off and "DOUBLE" shows both lists. "Chinese" shows zh text in
     * the first list, and any other value, such as "English", shows en text there.
     */
    private String subtitleLanguage = "NO_LANGUAGE";
    private ListView chineseList;
    private ListView englishList;
    /**
     * Caches by url an unfinished entry that was last in the list when an entry with a different
     * url arrived, so a later entry with the first url can remove it from the list.
     */
    private final HashMap<String, SubtitleInfo> subtitleInfoMap = new HashMap<>();
    private LayoutHandler handler;
    /**
     * Posted five seconds after each subtitle. It empties the list, drops the background and
     * leaves the view GONE, then refreshes both adapters so the rows disappear.
     */
    private final Runnable hideRunnable = () -> {
        subtitleInfos.clear();
        setBackground(null);
        setVisibility(false);
        chineseAdapter.notifyDataSetChanged();
        englishAdapter.notifyDataSetChanged();
    };

    public SubtitleLayout(Context context) {
        this(context, null);
    }

    public SubtitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be a ViewModelStoreOwner, or this cast throws ClassCastException; the
        // view model comes from that owner's scope.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(MeetingViewModel.class);
    }


    /**
     * The adapters start with their own empty lists until the first addSubtitle gives them
     * subtitleInfos. With an empty list, setVisibility(boolean) leaves the view GONE.
     */
    private void initViews() {
        chineseList = findViewById(R.id.subtitle_list);
        englishList = findViewById(R.id.subtitle_list_english);
        chineseAdapter = new SubtitleAdapter();
        englishAdapter = new SubtitleAdapter();
        handler = new LayoutHandler(this);
        chineseList.setAdapter(chineseAdapter);
        englishList.setAdapter(englishAdapter);
        setVisibility(subtitleInfos.size() > 0);
        updateLayout();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch here means the child ListViews never receive touches.
        return true;
    }

    /**
     * Changes the existing layout params in place rather than setting new ones. In portrait the
     * total is 94dp for English, DOUBLE or a tablet and 96dp otherwise. In landscape it is 50dp
     * with 140/130dp side padding. DOUBLE splits the height evenly (47+47 or 25+25), and otherwise
     * the first list fills it and the second gets height 0.
     */
    private void updateLayout() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        ViewGroup.LayoutParams chineseLayoutParams = chineseList.getLayoutParams();
        ViewGroup.LayoutParams englishLayoutParams = englishList.getLayoutParams();
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            chineseList.setPadding(DensityUtils.dip2px(10.0F), DensityUtils.dip2px(0.0F), DensityUtils.dip2px(10.0F), DensityUtils.dip2px(0.0F));
            englishList.setPadding(DensityUtils.dip2px(10.0F), DensityUtils.dip2px(0.0F), DensityUtils.dip2px(10.0F), DensityUtils.dip2px(0.0F));
            if (subtitleLanguage.equals("English") || subtitleLanguage.equals("DOUBLE") || DeviceUtils.isTablet(getContext())) {
                if (layoutParams != null) {
                    layoutParams.height = DensityUtils.dip2px(94.0F);
                    if (chineseLayoutParams != null && englishLayoutParams != null) {
                        if (subtitleLanguage.equals("DOUBLE")) {
                            chineseLayoutParams.height = DensityUtils.dip2px(47.0F);
                            englishLayoutParams.height = DensityUtils.dip2px(47.0F);
                        } else {
                            chineseLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            englishLayoutParams.height = 0;
                        }
                    }
                }
            } else {
                if (layoutParams != null) {
                    layoutParams.height = DensityUtils.dip2px(96.0F);
                    if (chineseLayoutParams != null && englishLayoutParams != null) {
                        if (subtitleLanguage.equals("DOUBLE")) {
                            chineseLayoutParams.height = DensityUtils.dip2px(47.0F);
                            englishLayoutParams.height = DensityUtils.dip2px(47.0F);
                        } else {
                            chineseLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            englishLayoutParams.height = 0;
                        }
                    }
                }
            }
        } else if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            chineseList.setPadding(DensityUtils.dip2px(140.0F), DensityUtils.dip2px(0.0F), DensityUtils.dip2px(130.0F), DensityUtils.dip2px(0.0F));
            englishList.setPadding(DensityUtils.dip2px(140.0F), DensityUtils.dip2px(0.0F), DensityUtils.dip2px(130.0F), DensityUtils.dip2px(0.0F));
            if (layoutParams != null) {
                layoutParams.height = DensityUtils.dip2px(50.0F);
            }
            if (chineseLayoutParams != null && englishLayoutParams != null) {
                if (subtitleLanguage.equals("DOUBLE")) {
                    chineseLayoutParams.height = DensityUtils.dip2px(25.0F);
                    englishLayoutParams.height = DensityUtils.dip2px(25.0F);
                } else {
                    chineseLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    englishLayoutParams.height = 0;
                }
            }
        }
        // Deferred 50 ms, so the selection is made after the current layout pass.
        chineseList.postDelayed(() -> chineseList.setSelection(chineseList.getBottom()), 50);
        englishList.postDelayed(() -> englishList.setSelection(englishList.getBottom()), 50);
    }


    public boolean isSubtitleShowing() {
        return getVisibility() == VISIBLE;
    }


    /**
     * 关闭字幕语言并清空字幕
     */
    public void resetSubtitles() {
        // The language is reset before clearSubtitles so the view stays hidden afterwards.
        subtitleLanguage = "NO_LANGUAGE";
        clearSubtitles();
    }

    /**
     * Returns the live list, not a copy, so callers that modify it also change what the adapters
     * show.
     */
    public ArrayList<SubtitleInfo> getSubtitleInfoInfoList() {
        return subtitleInfos;
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the orientation-dependent padding and heights after rotation.
        updateLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached again after a detach gets a new handler for its subtitles.
        if (handler == null) {
            handler = new LayoutHandler(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending hide and adapter refresh. The handler is then null, so addSubtitle
        // must not be called until the view is attached again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onVisibilityChanged(@androidx.annotation.NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Ancestor visibility changes also arrive here, so only this view's own changes are
        // reported to the view model.
        if (changedView == this) {
            viewModel.setSubtitleVisible(visibility == View.VISIBLE);
        }
    }

    public void setSubtitleLanguage(String subtitleLanguage) {
        // Only stores the value; list visibility, heights and adapter languages change at the next
        // addSubtitle.
        this.subtitleLanguage = subtitleLanguage;
    }

    /**
     * 设置字幕可见性
     */
    public void setVisibility(boolean isShow) {
        logger.info("setVisibility: " +  isShow + " subtitleInfos.size() ->" + subtitleInfos.size());
        // The view is shown only when asked and the list is non-empty. For example,
        // setVisibility(true) with no entries gives GONE. Hiding also empties the list but does
        // not notify the adapters.
        setVisibility(isShow && subtitleInfos.size() > 0 ? View.VISIBLE : View.GONE);
        if (!isShow) subtitleInfos.clear();
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    public void addSubtitle(SubtitleInfo subtitleInfo) {
        // With subtitles off, the entry is dropped and any pending hide is cancelled.
        if (subtitleLanguage.equals("NO_LANGUAGE")) {
            handler.removeCallbacks(hideRunnable);
            return;
        }

        // When the view model says subtitles are hidden, setVisibility(false) empties the list, so
        // the new entry becomes the only one while the view stays GONE.
        if (viewModel.isSubtitleHidden()) {
            setVisibility(false);
        } else {
            // Uses the int overload, so the view is shown even while the list is still empty.
            setVisibility(View.VISIBLE);
        }
        setBackground(getResources().getDrawable(R.drawable.meeting_subtitle_bg));

        if (subtitleInfos.size() > 0) {
            SubtitleInfo lastInfo = subtitleInfos.get(subtitleInfos.size() - 1);
            // When the last entry is finished, any cached unfinished entry for its url is removed
            // from the list and the cache, and the new entry is then appended.
            if (lastInfo.isEnd()) {//最后一条是结束状态
                SubtitleInfo subtitleInfo1 = subtitleInfoMap.get(lastInfo.getUrl());
                subtitleInfoMap.remove(lastInfo.getUrl());
                subtitleInfos.remove(subtitleInfo1);
            } else if (subtitleInfo.getUrl().equals(lastInfo.getUrl())) {//最后一条是非结束状态，并且是相同的url，覆盖当前数据
                subtitleInfos.remove(subtitleInfos.size() - 1);
                subtitleInfoMap.remove(lastInfo.getUrl());
            } else {//最后一条是非结束状态 url不相同，直接添加同时缓存最后的一条
                // Example: with list [A1 url a unfinished] and then B1 (url b), the map becomes
                // {a:A1} and the list [A1,B1]. When A2 (url a) follows, b:B1 is cached and A1
                // removed, giving [B1,A2].
                subtitleInfoMap.put(lastInfo.getUrl(), lastInfo);
                subtitleInfos.remove(subtitleInfoMap.get(subtitleInfo.getUrl()));
            }
        } else {//没有数据，非结束状态需要缓存url
            if (!subtitleInfo.isEnd()) {
                subtitleInfoMap.put(subtitleInfo.getUrl(), subtitleInfo);
            }
        }

        subtitleInfos.add(subtitleInfo);
        // Only one entry is added per call, so dropping the oldest one keeps the list at four.
        if (subtitleInfos.size() > 4) {
            subtitleInfos.remove(0);
        }
        if (subtitleLanguage.equals("DOUBLE")) {
            englishList.setVisibility(View.VISIBLE);
            // requestLayout is called only in DOUBLE mode, where the second list has just become
            // visible.
            requestLayout();
            updateLayout();
            chineseAdapter.setLanguage("zh");
            englishAdapter.setLanguage("en");
        } else {
            // Outside DOUBLE mode, only the first list is shown and its language follows the
            // selected subtitle language.
            if ("Chinese".equals(subtitleLanguage)) {
                chineseAdapter.setLanguage("zh");
            } else {
                chineseAdapter.setLanguage("en");
            }
            englishList.setVisibility(View.GONE);
            updateLayout();
        }
        // Both adapters get the same list reference and are refreshed 50 ms later on the handler,
        // after updateLayout has posted its scrolls.
        handler.postDelayed(() -> {
            englishAdapter.setSubtitleInfos(subtitleInfos);
            chineseAdapter.setSubtitleInfos(subtitleInfos);
            englishAdapter.notifyDataSetChanged();
            chineseAdapter.notifyDataSetChanged();
        }, 50);
        // Removing the pending hide first means the five seconds always count from the latest
        // subtitle.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 5 * 1000);
    }

    public void clearSubtitles() {
        subtitleInfos.clear();
        chineseAdapter.notifyDataSetChanged();
        englishAdapter.notifyDataSetChanged();
        // The list was just emptied, so either argument gives GONE.
        setVisibility(!subtitleLanguage.equals("NO_LANGUAGE"));
    }

    /**
     * A non-static inner class, so bind can read the outer subtitleLanguage.
     */
    class SubtitleAdapter extends BaseAdapter {
        private ArrayList<SubtitleInfo> subtitleInfos = new ArrayList<>();
        private String language;

        @Override
        public int getCount() {
            return subtitleInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return subtitleInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubtitleViewHolder holder;
            // Inflates a row and its holder only when there is no view to recycle; otherwise it
            // reuses the holder stored in the view's tag.
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subtitle_item, parent, false);
                holder = new SubtitleViewHolder();
                holder.textView = convertView.findViewById(R.id.speak_content);
                convertView.setTag(holder);
            } else {
                holder = (SubtitleViewHolder) convertView.getTag();
            }
            holder.bind(this.subtitleInfos.get(position));
            return convertView;
        }

        public void setSubtitleInfos(ArrayList<SubtitleInfo> subtitleInfos) {
            this.subtitleInfos = subtitleInfos;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        class SubtitleViewHolder {
            public TextView textView;

            @SuppressLint("SetTextI18n")
            public void bind(SubtitleInfo info) {
                if (info == null) return;
                // The text is cleared first so a recycled row shows nothing when bind returns
                // early below.
                textView.setText("");
                String subtitle = "";
                String dn = "";
                if (info.getDn() != null) {
                    // Names over 13 characters are cut. For example, a 15-character name becomes
                    // its first 13 characters plus "...：".
                    if (info.getDn().length() > 13) {
                        dn = info.getDn().substring(0, 13) + "...：";
                    } else {
                        dn = info.getDn() + "：";
                    }
                }
                // Each list shows the target text when the entry's target language matches the
                // list language and the source text otherwise. A null or unknown language is
                // treated like zh.
                if ("zh".equals(language)) {
                    if ("zh".equals(info.getTargetLang())) {
                        subtitle = info.getTarget();
                    } else {
                        subtitle = info.getSrc();
                    }
                } else if ("en".equals(language)) {
                    if (subtitleLanguage.equals("DOUBLE")) {
                        if ("en".equals(info.getTargetLang())) {
                            subtitle = info.getTarget();
                        } else {
                            subtitle = info.getSrc();
                        }
                        // 双语模式下英文列表不显示发言人名称
                        dn = "";
                    } else {
                        if ("en".equals(info.getTargetLang())) {
                            subtitle = info.getTarget();
                        } else {
                            subtitle = info.getSrc();
                        }
                    }
                } else {
                    if ("zh".equals(info.getTargetLang())) {
                        subtitle = info.getTarget();
                    } else {
                        subtitle = info.getSrc();
                    }
                }

                // Outside DOUBLE mode, a row with no name stays blank, and an empty subtitle
                // always leaves the row blank.
                if (TextUtils.isEmpty(dn) && !subtitleLanguage.equals("DOUBLE")) {
                    return;
                }
                if (TextUtils.isEmpty(subtitle)) {
                    return;
                }
                // Passes the whole line with the name prefix as the keyword, plus a
                // semi-transparent white colour, to the highlight helper.
                SpannableString spannableStringSub = StringUtil.highlightKeyword(
                        dn + subtitle,
                        dn,
                        Color.parseColor("#99FFFFFF"));
                textView.setText(spannableStringSub);
            }
        }
    }

    /**
     * Used only to post and cancel runnables. It is created with no looper argument, so it runs
     * them on the looper of the thread that created it.
     */
    private static class LayoutHandler extends Handler {
        private WeakReference<SubtitleLayout> layoutRef;


        LayoutHandler(SubtitleLayout layout) {
            // Holds the layout only through a weak reference, which handleMessage never reads.
            this.layoutRef = new WeakReference<SubtitleLayout>(layout);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
