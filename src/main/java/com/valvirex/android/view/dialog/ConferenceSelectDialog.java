/*
 * Presents a bottom sheet that lists conference rooms in a personal section and an enterprise
 * section, with a search box that swaps in a filtered list. setConferenceList prepares
 * mConferenceInfoList, which feeds both adapters. dialogShow must be used to display the sheet so
 * that the search box and sheet height match the room count. Typing in the search box replaces the
 * list adapter with SearchConferenceAdapter, and emptying the box restores ConferenceAdapter.
 * Tapping a room in either list marks it as the only checked entry, reports it to
 * OnConferenceListener and dismisses the sheet.
 */
package com.valvirex.android.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvirex.android.R;
import com.valvirex.android.databinding.DialogConferenceSelectBinding;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.datepicker.meeting.ConferenceRoomInfo;
import com.jalrovik.base.xyapp.utils.KeyboardUtils;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.manager.UrlManager;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ConferenceSelectDialog extends BottomSheetDialog {

    /**
     * Shared by ConferenceAdapter and searchKey. setConferenceList refills this same list instance
     * rather than replacing it, so the adapter always reads the current contents.
     */
    private List<ConferenceRoomInfo> mConferenceInfoList = new ArrayList<>();
    private OnConferenceListener mListener;
    private DialogConferenceSelectBinding binding;
    private Context context;
    private ConferenceAdapter adapter;
    private SearchConferenceAdapter searchAdapter;

    public interface OnConferenceListener {
        void onConferenceSelect(ConferenceRoomInfo conferenceRoomInfo, int position);
    }

    public ConferenceSelectDialog(@NonNull @NotNull Context context) {
        super(context);
        initView(context);
    }

    public ConferenceSelectDialog(@NonNull @NotNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ConferenceSelectDialog(@NonNull @NotNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * Called from every constructor, so the adapters, binding and listeners exist before
     * setConferenceList or dialogShow run.
     */
    private void initView(Context context) {
        this.context = context;
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_conference_select_layout, null, false);
        setContentView(binding.getRoot());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        binding.recycleLayout.setLayoutManager(layoutManager);
        adapter = new ConferenceAdapter();
        searchAdapter = new SearchConferenceAdapter();
        binding.recycleLayout.setAdapter(adapter);
        binding.textSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence seq, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the text from the field rather than from the editable. Trimming means a
                // query made only of spaces is treated as empty.
                String trim = binding.textSearchKeyword.getText().toString().trim();
                if (trim.length() == 0) {
                    // For an empty query, the sectioned adapter is put back and the no-result text
                    // and clear icon are hidden.
                    binding.recycleLayout.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    binding.tvNoSearch.setVisibility(View.GONE);
                    binding.clearSearchText.setVisibility(View.GONE);
                    return;
                }
                binding.clearSearchText.setVisibility(View.VISIBLE);
                // Each text change rebuilds the result list from scratch. tvNoSearch is shown only
                // when that list is empty.
                List<ConferenceRoomInfo> infoList = searchKey(trim);
                searchAdapter.setSearchConferenceRoomList(infoList);
                binding.recycleLayout.setAdapter(searchAdapter);
                binding.tvNoSearch.setVisibility(infoList.size() > 0 ? View.GONE : View.VISIBLE);
                searchAdapter.notifyDataSetChanged();
            }
        });

        // Tapping the field reveals the cancel text, shows the cursor and opens the keyboard.
        binding.textSearchKeyword.setOnClickListener(view -> {
            binding.txtCancel.setVisibility(View.VISIBLE);
            binding.textSearchKeyword.setCursorVisible(true);
            KeyboardUtils.setSoftInputVisible(getContext(), binding.textSearchKeyword, true);
        });

        binding.txtCancel.setOnClickListener(view -> {
            binding.textSearchKeyword.setCursorVisible(false);
            // Setting empty text fires afterTextChanged, which restores the full list. The cancel
            // handler therefore only has to reset the cursor, the buttons and the keyboard.
            binding.textSearchKeyword.setText("");
            binding.txtCancel.setVisibility(View.GONE);
            binding.clearSearchText.setVisibility(View.GONE);
            KeyboardUtils.setSoftInputVisible(getContext(), binding.textSearchKeyword, false);
        });

        binding.clearSearchText.setOnClickListener(view -> {
            // Emptying the text restores the full list through afterTextChanged. Unlike cancel,
            // this leaves the cancel text and the keyboard as they are.
            binding.textSearchKeyword.setText("");
            binding.clearSearchText.setVisibility(View.GONE);
        });
    }

    /**
     * Collects matching rooms in list order. A digits-only key is matched against both
     * getMeetingRoomDes and getDisplayName, while any other key is matched only against
     * getDisplayName. For example, "123" can match a room by its description, but "abc" can match
     * only by name. The results are the same objects held in mConferenceInfoList, so checking a
     * room in search also marks it in the full list.
     */
    private List<ConferenceRoomInfo> searchKey(String key) {
        List<ConferenceRoomInfo> searchConferenceRoomList = new ArrayList<>();
        String searchKey = key.trim();
        for (ConferenceRoomInfo conferenceRoomInfo : mConferenceInfoList) {
            boolean isNumber = TextUtils.isDigitsOnly(searchKey) && StringUtil.containsKeywordIgnoreCase(conferenceRoomInfo.getMeetingRoomDes(), searchKey);
            if (isNumber || StringUtil.containsKeywordIgnoreCase(conferenceRoomInfo.getDisplayName(), searchKey))
                searchConferenceRoomList.add(conferenceRoomInfo);
        }
        return searchConferenceRoomList;
    }


    /**
     * Clears the flag on every entry of mConferenceInfoList and then sets it on the given room,
     * which leaves at most one list entry checked. It returns without changes when the list is
     * null or empty, or when the room is null.
     */
    private void setConferenceCheck(ConferenceRoomInfo conferenceRoomInfo) {
        if (mConferenceInfoList == null || mConferenceInfoList.size() == 0 || conferenceRoomInfo == null) {
            return;
        }
        for (int i = 0; i < mConferenceInfoList.size(); i++) {
            mConferenceInfoList.get(i).setCheck(false);
        }
        conferenceRoomInfo.setCheck(true);
    }


    /**
     * Shows the sheet and then sizes it by room count. With more than two rooms, the search field
     * and bgView appear and the sheet is the screen height minus 45 dp. With two or fewer, only
     * bgLine shows and the sheet is a fixed 260 dp. Every show starts with the cursor hidden, the
     * cancel text hidden and the keyboard closed.
     */
    public void dialogShow() {
        super.show();
        binding.bgLine.setVisibility(mConferenceInfoList.size() > 2 ? View.GONE : View.VISIBLE);
        binding.bgView.setVisibility(mConferenceInfoList.size() > 2 ? View.VISIBLE : View.GONE);
        binding.textSearchKeyword.setVisibility(mConferenceInfoList.size() > 2 ? View.VISIBLE : View.GONE);
        binding.textSearchKeyword.setCursorVisible(false);
        binding.txtCancel.setVisibility(View.GONE);
        KeyboardUtils.setSoftInputVisible(getContext(), binding.textSearchKeyword, false);

        // design_bottom_sheet is the container in which BottomSheetDialog places its content. When
        // it is not found, the sheet keeps its default size and state.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (null != bottomSheet) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

            int height = metrics.heightPixels;
            ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
            params.height = mConferenceInfoList.size() > 2 ? height - DensityUtils.dpToPx(45.0F) : DensityUtils.dpToPx(260.0F);
            bottomSheet.setLayoutParams(params);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // Expanded so the sheet opens at the full height set above rather than at a partial
            // peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Looks up the platform dimension status_bar_height and returns it in pixels.
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourcesId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourcesId);
    }


    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // The preference is keyed by the current uid. When it forbids screenshots, FLAG_SECURE
            // blocks screen capture of this window.
            MeetingPreferences preferences = new MeetingPreferences(getContext(),
                    String.valueOf(UrlManager.getUid()));
            if (preferences.isForbidScreenshotRecording()) {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    /**
     * Takes a new room list, inserts a leading entry when needed, carries check flags over from
     * the current list and copies the result into mConferenceInfoList. When the first room's
     * display name differs from str_rand_meeting, that room is checked and a new entry is added at
     * index 0 of the caller's list. The new entry has that name, busy 0, session type "person",
     * and the first room's description with its meeting number removed. A null or empty list
     * leaves the current contents unchanged, but the adapter is still refreshed.
     */
    public void setConferenceList(List<ConferenceRoomInfo> conferenceInfoList) {
        ConferenceRoomInfo mainMeeting = null;
        if (conferenceInfoList != null && conferenceInfoList.size() > 0) {
            mainMeeting = conferenceInfoList.get(0);
            boolean containMainMeeting = mainMeeting.getDisplayName().equals(context.getString(R.string.str_rand_meeting));
            if (!containMainMeeting) {
                mainMeeting.setCheck(true);
                ConferenceRoomInfo conferenceInfoMain = new ConferenceRoomInfo();
                conferenceInfoMain.setDisplayName(context.getString(R.string.str_rand_meeting));
                conferenceInfoMain.setIsBusy(0);
                String meetingNumber = mainMeeting.getMeetingRoomDes() != null ? mainMeeting.getMeetingRoomDes().replace(mainMeeting.getMeetingNumber(), "") : "";
                conferenceInfoMain.setMeetingRoomDes(meetingNumber);
                conferenceInfoMain.setSessionType("person");
                conferenceInfoList.add(0, conferenceInfoMain);
            }

            // Copies each old entry's check flag to every new entry with the same non-null meeting
            // number, and always from old index 0 to new index 0. On the first call the old list
            // is empty, so the first real room keeps the check set above. Later calls can
            // overwrite that check with the older flags.
            for (int i = 0; i < mConferenceInfoList.size(); i++) {
                ConferenceRoomInfo temp1 = mConferenceInfoList.get(i);
                for (int j = 0; j < conferenceInfoList.size(); j++) {
                    ConferenceRoomInfo temp2 = conferenceInfoList.get(j);
                    //更新列表数据
                    if ((temp1.getMeetingNumber() != null && temp1.getMeetingNumber().equals(temp2.getMeetingNumber())) || (i == 0 && j == 0))
                        temp2.setCheck(temp1.isCheck());
                }
            }
            // Clearing and refilling keeps the same list object that the adapter and searchKey
            // use.
            mConferenceInfoList.clear();
            mConferenceInfoList.addAll(conferenceInfoList);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void setConferenceListener(OnConferenceListener listener) {
        this.mListener = listener;
    }


    /**
     * Lays out the full list with section titles. Position 0 is the personal title, positions 1
     * and 2 are the first two rooms, position 3 is the enterprise title and later positions hold
     * the remaining rooms. With five rooms there are seven rows, and row 6 shows room index 4.
     */
    class ConferenceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @NotNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            // View types are the layout ids themselves, so the type returned by getItemViewType
            // selects the layout directly.
            if (viewType == R.layout.meeting_layout_title_item) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_layout_title_item, parent, false);
                return new TitleViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_layout_select_item, parent, false);
            return new ConferenceViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TitleViewHolder) {
                TextView title = ((TitleViewHolder) holder).textView;
                // Title rows occur only at positions 0 and 3, so any title not at 0 is the
                // enterprise title.
                title.setText(position == 0 ? context.getString(R.string.str_person_meeting) : context.getString(R.string.str_enterprise_meeting));
            } else if (holder instanceof ConferenceViewHolder) {
                // Maps a row to a list index by skipping the titles above it. Rows 1 and 2
                // subtract one and rows from 4 on subtract two, so row 4 shows room index 2.
                ConferenceRoomInfo conferenceRoomInfo = mConferenceInfoList.get(position > 3 ? position - 2 : position - 1);
                ConferenceViewHolder conferenceHolder = (ConferenceViewHolder) holder;
                conferenceHolder.bind(conferenceRoomInfo, position);
                conferenceHolder.itemView.setOnClickListener(view -> {
                    setConferenceCheck(conferenceRoomInfo);
                    // The reported position is the adapter row with titles counted, so room index
                    // 2 is reported as 4.
                    mListener.onConferenceSelect(conferenceRoomInfo, position);
                    adapter.notifyDataSetChanged();
                    KeyboardUtils.setSoftInputVisible(getContext(), binding.textSearchKeyword, false);
                    dismiss();
                });
            }
        }

        @Override
        public int getItemCount() {
            // Only one title row is added for two or fewer rooms, because the second title sits at
            // position 3 and is reached only with three or more rooms. For example, 2 rooms give 3
            // rows and 3 rooms give 5.
            return mConferenceInfoList.size() + (mConferenceInfoList.size() <= 2 ? 1 : 2);
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 || position == 3 ? R.layout.meeting_layout_title_item : R.layout.meeting_layout_select_item;
        }

        class TitleViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            public TitleViewHolder(@NonNull @NotNull View itemView) {
                super(itemView);
                this.textView = itemView.findViewById(R.id.conference_title);
            }
        }

        class ConferenceViewHolder extends RecyclerView.ViewHolder {

            private ImageView button;
            private TextView meetingName;
            private TextView meetingNumber;
            private View meetingStatus;
            private TextView meetingRandomName;

            public ConferenceViewHolder(@NonNull @NotNull View itemView) {
                super(itemView);
                this.button = itemView.findViewById(R.id.image_select);
                this.meetingName = itemView.findViewById(R.id.tv_meeting_name);
                this.meetingNumber = itemView.findViewById(R.id.tv_meeting_number);
                this.meetingStatus = itemView.findViewById(R.id.meeting_status);
                this.meetingRandomName = itemView.findViewById(R.id.tv_meeting_number_right);
            }

            @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
            public void bind(ConferenceRoomInfo data, int position) {
                if (data == null) return;
                meetingNumber.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
                meetingRandomName.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                meetingRandomName.setText(data.getMeetingRoomDes());
                button.setBackground(data.isCheck() ? context.getResources().getDrawable(R.drawable.drawable_radio_button_checked) : context.getResources().getDrawable(R.drawable.drawable_radio_button_unchecked));
                // Re-applying the check to a checked entry clears the flag on every other entry.
                // When several entries arrive checked, the one bound last stays checked.
                if (data.isCheck()) setConferenceCheck(data);
                meetingName.setText(position == 1 ? context.getString(R.string.str_rand_meeting) : data.getDisplayName());
                meetingNumber.setText(data.getMeetingRoomDes());
                meetingStatus.setBackground(data.getIsBusy() == 0 || position == 1 ? context.getResources().getDrawable(R.drawable.meeting_green_point) : context.getResources().getDrawable(R.drawable.message_red_point));
            }
        }
    }


    /**
     * Shows a flat list of search results without titles. A list passed to
     * setSearchConferenceRoomList takes effect on the next notifyDataSetChanged.
     */
    class SearchConferenceAdapter extends RecyclerView.Adapter<SearchConferenceAdapter.ViewHolder> {
        private List<ConferenceRoomInfo> searchConferenceRoomList = new ArrayList<>();

        public SearchConferenceAdapter() {
        }

        public void setSearchConferenceRoomList(List<ConferenceRoomInfo> searchConferenceRoomList) {
            this.searchConferenceRoomList = searchConferenceRoomList;
        }


        @NonNull
        @NotNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_layout_select_item, parent, false);
            return new SearchConferenceAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull SearchConferenceAdapter.ViewHolder holder, int position) {
            holder.bind(searchConferenceRoomList.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setConferenceCheck(searchConferenceRoomList.get(position));
                    // The position here is the index within the filtered results, not within the
                    // full list.
                    mListener.onConferenceSelect(searchConferenceRoomList.get(position), position);
                    // Running the cancel handler empties the query, which puts the full-list
                    // adapter back before the sheet closes.
                    binding.txtCancel.callOnClick();
                    KeyboardUtils.setSoftInputVisible(getContext(), binding.textSearchKeyword, false);
                    dismiss();
                }
            });
        }


        @Override
        public int getItemCount() {
            return searchConferenceRoomList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView button;
            private TextView meetingName;
            private TextView meetingNumber;
            private View meetingStatus;
            private TextView meetingRandomName;

            public ViewHolder(@NonNull @NotNull View itemView) {
                super(itemView);
                this.button = itemView.findViewById(R.id.image_select);
                this.meetingName = itemView.findViewById(R.id.tv_meeting_name);
                this.meetingNumber = itemView.findViewById(R.id.tv_meeting_number);
                this.meetingStatus = itemView.findViewById(R.id.meeting_status);
                this.meetingRandomName = itemView.findViewById(R.id.tv_meeting_number_right);
            }

            @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
            public void bind(ConferenceRoomInfo data) {
                if (data == null) return;
                SpannableString highlightName = StringUtil.highlightKeyword(data.getDisplayName(), binding.textSearchKeyword.getText().toString().trim(), Color.parseColor("#3876ff"));
                SpannableString highlightNumber = StringUtil.highlightKeyword(data.getMeetingRoomDes(), binding.textSearchKeyword.getText().toString().trim(), Color.parseColor("#3876ff"));
                boolean isRandMeeting = context.getString(R.string.str_rand_meeting).equals(data.getDisplayName());
                meetingNumber.setVisibility(isRandMeeting ? View.GONE : View.VISIBLE);
                meetingRandomName.setVisibility(isRandMeeting ? View.VISIBLE : View.GONE);
                meetingRandomName.setText(highlightNumber);
                button.setBackground(data.isCheck() ? context.getResources().getDrawable(R.drawable.drawable_radio_button_checked) : context.getResources().getDrawable(R.drawable.drawable_radio_button_unchecked));
                meetingName.setText(highlightName);
                meetingNumber.setText(highlightNumber);
                meetingStatus.setBackground(data.getIsBusy() == 0 || isRandMeeting ? context.getResources().getDrawable(R.drawable.meeting_green_point) : context.getResources().getDrawable(R.drawable.message_red_point));
            }
        }
    }
}
