/*
 * Bottom sheet that shows the current meeting's room name, decode line and network quality, plus
 * two tabs for details and statistics. The constructor inflates the layout, finds the views and
 * sets placeholder texts. onCreate builds the two-page pager, restores the last tab from
 * MeetingViewModel and subscribes the views to LiveData from the activity's view models. onStart
 * expands the sheet and sizes the window for the current orientation. The meeting engine callback
 * is told about the QR click, the network check and tab changes.
 */
package com.jalrovik.meetingkit.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel2;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;
import com.jalrovik.meetingkit.call.fragment.ConferenceDetailFragment;
import com.jalrovik.meetingkit.call.fragment.ConferenceStatisticsFragment;

import io.jalrovik.rtc.utils.Base64Utils;

public class ConferenceDetailDialog extends BottomSheetDialog {

    /**
     * Obtained once for the activity; its callback also supplies the UI config that decides
     * whether the QR share icon is shown.
     */
    private final MeetingEngine meetingHelper;
    private final JalrovikMeetingActivity activity;
    private final TextView roomNameView;
    private final TextView decodeView;
    private final TextView networkTextView;
    private final ImageView networkIconView;
    private final TabLayout tabLayout;
    private final ViewPager2 viewPager;
    /**
     * Read once and reused both for the placeholder and for every statistics update.
     */
    private final String decodeFormat;

    private ConferenceDetailListener listener;

    public ConferenceDetailDialog(@NonNull Context context) {
        this(context, R.style.BottomSheetTransparentDialog);
    }

    public ConferenceDetailDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View dialogRootView = View.inflate(context, R.layout.layout_conference_detail, null);
        setContentView(dialogRootView);
        // The context must be a JalrovikMeetingActivity; any other context fails this cast.
        this.activity = (JalrovikMeetingActivity) context;
        this.meetingHelper = new MeetingEngineProvider().provide(activity);

        this.roomNameView = dialogRootView.findViewById(R.id.tv_meeting_room_name);
        this.decodeView = dialogRootView.findViewById(R.id.tv_conference_decode);
        this.networkTextView = dialogRootView.findViewById(R.id.tv_conference_network);
        this.networkIconView = dialogRootView.findViewById(R.id.iv_conference_network);
        this.tabLayout = dialogRootView.findViewById(R.id.tab_conference_info);
        this.viewPager = dialogRootView.findViewById(R.id.vp_conference_info);
        this.decodeFormat = activity.getString(R.string.str_meeting_decode);

        // Until statistics arrive, the decode line shows the format filled with an empty argument.
        this.decodeView.setText(String.format(decodeFormat, ""));
        // Network text starts at the level 4 wording until the network level LiveData emits.
        this.networkTextView.setText(activity.getString(R.string.str_meeting_network_level_4));

        ImageView qrCodeView = dialogRootView.findViewById(R.id.share_qrcode);
        // The dialog closes only when a listener is set; the host callback is told about the click
        // either way.
        qrCodeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShareQrCode();
                dismiss();
            }
            meetingHelper.getCallback().onBuriedQrCode();
        });
        // The UI config is read once, at construction, so later config changes do not show or hide
        // the icon.
        qrCodeView.setVisibility(meetingHelper.getCallback().getUiConfig().showQrCodeShare ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both view models come from the activity's provider, so they are shared with the activity
        // and outlive the dialog.
        MeetingViewModel2 shareLiveData = activity.getViewModelProvider().get(MeetingViewModel2.class);
        MeetingViewModel mViewModel = activity.getViewModelProvider().get(MeetingViewModel.class);

        // Swiping is off, so pages change only through the tabs. Pager state saving is off; the
        // tab is restored from the view model instead.
        viewPager.setUserInputEnabled(false);
        viewPager.setSaveEnabled(false);
        // Bound to the activity, so the page fragments belong to the activity's fragment manager
        // rather than to this dialog.
        viewPager.setAdapter(new FragmentStateAdapter(activity) {
            @org.jetbrains.annotations.NotNull
            @Override
            public Fragment createFragment(int position) {
                // Page 0 is the details fragment and page 1 the statistics fragment, which also
                // receives the network test click handler.
                if (position == 0) {
                    return new ConferenceDetailFragment();
                } else if (position == 1) {
                    ConferenceStatisticsFragment fragment = new ConferenceStatisticsFragment();
                    fragment.setNetworkTestListener(new DebouncedClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            // Closes the sheet, then notifies the activity and the host callback.
                            dismiss();
                            activity.getEventHandler().handleEvent(241, null);
                            meetingHelper.getCallback().onBuriedNetworkCheck();
                        }
                    });
                    return fragment;
                }

                return null;
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });

        //sync page pager.
        int index = mViewModel.getConferenceTabIndex();
        // Restores the tab last stored in the view model; the page callback below keeps that
        // stored index current.
        viewPager.setCurrentItem(index);

        // Passing false means tabs are not regenerated when adapter data changes, which fits the
        // fixed count of two.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, false, (tab, position) -> {
            if (position == 0) {
                tab.setText(R.string.str_conference_tab_info);
            } else if (position == 1) {
                tab.setText(R.string.str_conference_tab_statics);
            }
        });
        tabLayoutMediator.attach();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Saving the index makes the next opening of the sheet return to the same tab.
                mViewModel.setConferenceTabIndex(position);
                meetingHelper.getCallback().onBuriedInfoTab(position);
            }
        });

        // This and the observers below use the activity as lifecycle owner, so they follow the
        // activity's lifecycle rather than the dialog's.
        shareLiveData.getShareConfigLiveData().observe(activity, data -> {
            if (data == null)
                return;

            String displayName = data.getDisplayName();
            // The display name arrives encoded and is decoded with Base64Utils before it is shown.
            roomNameView.setText(Base64Utils.decode(displayName, ""));
        });

        mViewModel.getNetworkLevel().observe(activity, level -> {
            // A null level counts as 1, the weakest. For example, 3 picks the three-bar icon and
            // the level 3 text; any value outside 1–4 leaves icon and text unchanged.
            if (level == null) {
                level = 1;
            }

            switch (level) {
                case 4:
                    networkIconView.setImageResource(R.drawable.network_state_four_dialog);
                    networkTextView.setText(R.string.str_meeting_network_level_4);
                    break;
                case 3:
                    networkIconView.setImageResource(R.drawable.network_state_three_dialog);
                    networkTextView.setText(R.string.str_meeting_network_level_3);
                    break;
                case 2:
                    networkIconView.setImageResource(R.drawable.network_state_two_dialog);
                    networkTextView.setText(R.string.str_meeting_network_level_2);
                    break;
                case 1:
                    networkIconView.setImageResource(R.drawable.network_state_one_dialog);
                    networkTextView.setText(R.string.str_meeting_network_level_1);
                    break;
            }
        });

        mViewModel.observeStatistics().observe(activity, data -> {
            if (data == null) {
                return;
            }

            // Fills the decode line from the statistics' encrypt field.
            decodeView.setText(String.format(decodeFormat, data.encrypt));

        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens the Material sheet container fully expanded, with a 330 dp peek height.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(DensityUtils.dp2px(330.0f));
        }

        adjustWindowLayout();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Anchors the window at the bottom centre. Width is MATCH_PARENT in portrait and 390 dp
     * otherwise; height always matches the parent. Returns without change when there is no window.
     */
    public void adjustWindowLayout() {
        Window w = getWindow();
        if (w == null) {
            return;
        }
        int orientation = getContext().getResources().getConfiguration().orientation;

        w.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        w.setLayout(orientation == Configuration.ORIENTATION_PORTRAIT ?
                        ViewGroup.LayoutParams.MATCH_PARENT : DensityUtils.dp2px(390.0f),
                ViewGroup.LayoutParams.MATCH_PARENT);

    }

    /**
     * Set through setListener; the QR click dismisses the sheet only after notifying this
     * listener.
     */
    public interface ConferenceDetailListener {
        void onShareQrCode();
    }

    public void setListener(ConferenceDetailListener listener) {
        this.listener = listener;
    }
}
