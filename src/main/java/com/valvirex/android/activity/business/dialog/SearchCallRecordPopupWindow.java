/*
 * Shows, under an anchor view, the call records whose number or display name matches a typed
 * keyword, highlights the match, and passes a tapped record to a Callback. setAnchorView fixes the
 * width and screen position. search fills searchRecordList and then either shows or dismisses the
 * window. showAtLocation submits a copy of that list to a ListAdapter and sizes the window to its
 * content, capped at popupWindowMaxHeight dp. Each matching record carries the keyword via
 * setKeyword for the view holder to highlight, and setAnchorView must run before the first search
 * that shows the window.
 */
package com.valvirex.android.activity.business.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.utils.PopNoRecordUtils;
import com.valvirex.android.utils.callback.Callback;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.utils.KeyboardUtils;
import com.jalrovik.base.xyapp.utils.ViewUtils;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public class SearchCallRecordPopupWindow extends PopupWindow {
    private static final String LOGGER_NAME = "SearchCallRecordPopupWindow";
    private final Logger logger = Logger.getLogger(LOGGER_NAME);
    private final Context mContext;
    private CallListAdapter mCallListAdapter;
    private RecyclerView mRecycler;
    private View mAnchor;
    private int mLocationX;
    private int mLocationY;
    /**
     * Default height cap in dp; setPopupWindowMaxHeight overrides it per instance.
     */
    public static final int POPUP_WINDOW_MAX_HEIGHT = 270;

    private int popupWindowMaxHeight = POPUP_WINDOW_MAX_HEIGHT;
    /**
     * Reused across searches: cleared at the start of each search and copied when submitted, so
     * the adapter never holds this list itself.
     */
    private final List<NewCallRecord> searchRecordList = new ArrayList<>();

    public SearchCallRecordPopupWindow(Context context) {
        super(context);
        this.mContext = context;

        boolean isForbidScreenshot = new MeetingPreferences(context, String.valueOf(UrlManager.getUid()))
                .isForbidScreenshotRecording();
        // When the current user's meeting preference forbids screenshot recording,
        // PopNoRecordUtils is asked to apply that to this window.
        if (isForbidScreenshot) {
            PopNoRecordUtils.getInstance().noScreenRecord(this, true);
        }

        setBackgroundDrawable(null);
        // Not focusable, so the window does not take input focus from the window behind it.
        setFocusable(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.pop_window_anim_style);
        initView();
    }

    private void computeHeight() {
        logger.info("computeHeight，mAnchor = " + mAnchor);
        // Without an anchor there is nothing to size against, so the height is left unchanged.
        if (mAnchor == null) {
            return;
        }
        View contentView = getContentView();
        // Measure specs of 0 mean UNSPECIFIED, which gives the content's natural height; if
        // dpToPx(270) returns 810, a measured 1000 px is cut to 810.
        contentView.measure(0, 0);
        int measuredHeight = contentView.getMeasuredHeight();
        int maxHeight = DensityUtils.dpToPx(popupWindowMaxHeight);
        logger.info("measuredHeight: " + measuredHeight + ", maxHeight: " + maxHeight);
        if (measuredHeight > maxHeight) {
            measuredHeight = maxHeight;
        }
        // A visible window is resized through update; otherwise setHeight takes effect on the next
        // show.
        if (isShowing()) {
            update(getWidth(), measuredHeight);
        } else {
            setHeight(measuredHeight);
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_call_record, null);
        setContentView(contentView);
        mRecycler = contentView.findViewById(R.id.recycler);
        ViewUtils.disableItemAnimation(mRecycler);

        mCallListAdapter = new CallListAdapter();

        mRecycler.setAdapter(mCallListAdapter);

    }

    public void search(@NonNull List<NewCallRecord> recordList, @NonNull String keyword, boolean showAllRecordIfKeywordIsEmpty) {
        search(recordList, keyword, showAllRecordIfKeywordIsEmpty, false, false);
    }

    public void search(@NonNull List<NewCallRecord> recordList, @NonNull String keyword, boolean showAllRecordIfKeywordIsEmpty,
                       boolean isCheckFilterRecord, boolean isDialAll) {
        keyword = keyword.trim();
        searchRecordList.clear();
        // Filter mode with an empty keyword lists every record and clears each stored keyword, so
        // nothing is highlighted.
        if (isCheckFilterRecord && keyword.length() == 0) {
            searchRecordList.addAll(recordList);
            showAtLocation();
            for (NewCallRecord record : searchRecordList) {
                record.setKeyword("");
            }
            return;
        }
        // A record is kept when StringUtil.containsKeywordIgnoreCase finds the keyword in its
        // number or its display name; non-matches have their keyword cleared so an earlier
        // highlight does not survive on the same object.
        for (NewCallRecord record : recordList) {
            if (TextUtils.isEmpty(keyword)) {
                // an empty keyword matches no record
            } else if (StringUtil.containsKeywordIgnoreCase(record.getNumber(), keyword) ||
                    StringUtil.containsKeywordIgnoreCase(record.getDisplayName(), keyword)) {
                record.setKeyword(keyword);
                searchRecordList.add(record);
            } else {
                record.setKeyword("");
            }
        }
        // No matches, including an empty keyword outside filter mode, dismiss the window.
        if (searchRecordList.isEmpty()) {
            dismiss();
        } else {
            showAtLocation();
        }
    }

    @Override
    public void dismiss() {
        logger.info(" dismiss");
        super.dismiss();
    }

    public void setAnchorView(@NonNull View anchor) {
        // Width and position are recomputed only for a new anchor; if dpToPx(15) gives 45 and the
        // anchor is 1080 px wide, the window is 990 px wide, starts 45 px right of the anchor's
        // left edge and sits just below its bottom.
        if (mAnchor == null || mAnchor != anchor) {
            setWidth(anchor.getWidth() - DensityUtils.dpToPx(15.0f) * 2);

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            mLocationX = location[0] + DensityUtils.dpToPx(15.0f);
            mLocationY = location[1] + anchor.getHeight();
        }
        mAnchor = anchor;
    }

    public void setAnchorView(@NonNull View anchor, boolean haveAnchorViewShow) {
        // This variant makes the window 10 dp wider than the anchor and starts it 5 dp further
        // left, so it overhangs each side by 5 dp; haveAnchorViewShow forces a recompute even for
        // the same anchor.
        if (mAnchor == null || mAnchor != anchor || haveAnchorViewShow) {
            setWidth(anchor.getWidth() + DensityUtils.dpToPx(10.0f));

            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            mLocationX = location[0] - DensityUtils.dpToPx(5.0f);
            mLocationY = location[1] + anchor.getHeight();
        }
        mAnchor = anchor;
    }

    private void showAtLocation() {
        // Submits a copy so that later clears of searchRecordList cannot change the list the
        // adapter is diffing.
        mCallListAdapter.submitList(new ArrayList<NewCallRecord>(searchRecordList));
        logger.info("showAtLocation, isShowing: " + isShowing());
        // Height is computed only before the first show; an already visible window keeps its place
        // and only gets new content.
        if (!isShowing()) {
            computeHeight();
            showAtLocation(mAnchor, Gravity.NO_GRAVITY, mLocationX, mLocationY);
        }
        // 50毫秒后再次计算高度并滚动到顶部
        mRecycler.postDelayed(() -> {
            // Runs 50 ms later so the window is resized to the newly submitted content and the
            // list starts at its first row.
            computeHeight();
            mRecycler.scrollToPosition(0);
        }, 50);
    }

    public void setCallback(Callback<NewCallRecord> callback) {
        mCallListAdapter.setCallback(callback);
    }

    private static class CallListAdapter extends ListAdapter<NewCallRecord, CallListAdapter.CallRecordViewHolder> {
        private Callback<NewCallRecord> mCallback;

        /**
         * Rows with the same number count as the same item, and areContentsTheSame always returns
         * false, so each such row is rebound on every submit and picks up the current keyword.
         */
        protected CallListAdapter() {
            super(new DiffUtil.ItemCallback<NewCallRecord>() {
                @Override
                public boolean areItemsTheSame(@NonNull NewCallRecord oldItem, @NonNull NewCallRecord newItem) {
                    return Objects.equals(oldItem.getNumber(), newItem.getNumber());
                }

                @Override
                public boolean areContentsTheSame(@NonNull NewCallRecord oldItem, @NonNull NewCallRecord newItem) {
                    return false;
                }
            });
        }

        public void setCallback(Callback<NewCallRecord> callback) {
            this.mCallback = callback;
        }

        @NonNull
        @Override
        public CallListAdapter.CallRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_call_record_list, parent, false);
            return new CallRecordViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CallRecordViewHolder holder, int position) {
            NewCallRecord callRecord = getItem(position);
            holder.bind(callRecord);
            // The listener captures the record bound at this position, so a tap reports that
            // record.
            holder.itemView.setOnClickListener(v -> {
                if (mCallback != null) {
                    mCallback.callback(callRecord);
                }
            });
        }

        @Override
        public void onBindViewHolder(@NonNull CallRecordViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Empty payloads take the normal full bind; a non-empty payload only re-applies the
            // keyword highlight.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.matchKeyword(getItem(position));
            }
        }

        private static class CallRecordViewHolder extends RecyclerView.ViewHolder {
            private final TextView mCallerName;
            private final TextView mCallNumber;

            public CallRecordViewHolder(@NonNull View itemView) {
                super(itemView);
                mCallerName = itemView.findViewById(R.id.caller_name);
                mCallNumber = itemView.findViewById(R.id.caller_number);
            }

            public void bind(NewCallRecord callRecord) {
                matchKeyword(callRecord);
            }

            private void matchKeyword(NewCallRecord callRecord) {
                String number = callRecord.getNumber();
                String name = callRecord.getDisplayName();

                // Two fixed numbers show a name from string resources in place of the stored
                // display name.
                if ("188188".equals(number)) {
                    name = KeyboardUtils.getString(MobileApplication.getContext(), R.string.callCloudVideoServiceCenter);
                } else if ("288288".equals(number)) {
                    name = KeyboardUtils.getString(MobileApplication.getContext(), R.string.callServiceCenter);
                }

                // Number and name are each highlighted in blue with the record's keyword; an empty
                // value clears the view so a recycled row shows no old text.
                if (!TextUtils.isEmpty(number)) {
                    SpannableString spannableString = new SpannableString(number);
                    String keyword = callRecord.getKeyword();
                    SpannableString finalString =
                            StringUtil.highlightKeyword(spannableString.toString(), keyword, Color.BLUE);
                    mCallNumber.setText(finalString);
                } else {
                    mCallNumber.setText("");
                }
                if (!TextUtils.isEmpty(name)) {
                    SpannableString spannableString = new SpannableString(name);
                    String keyword = callRecord.getKeyword();
                    SpannableString finalString =
                            StringUtil.highlightKeyword(spannableString.toString(), keyword, Color.BLUE);
                    mCallerName.setText(finalString);
                } else {
                    mCallerName.setText("");
                }
            }
        }
    }

    /**
     * The value is in dp and takes effect the next time computeHeight runs.
     */
    public void setPopupWindowMaxHeight(int popupWindowMaxHeight) {
        this.popupWindowMaxHeight = popupWindowMaxHeight;
    }
}
