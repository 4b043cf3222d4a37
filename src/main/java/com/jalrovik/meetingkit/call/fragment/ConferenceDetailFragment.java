/*
 * Shows the meeting's number (or the host activity's nickname) and its share link, each followed
 * by a copy icon that acts as a tap target. The engine is obtained on attach, and both view models
 * come from the activity scope, so this fragment reads the same state as the activity and its
 * other fragments. onViewCreated looks up the views and creates the icon span. onStart then
 * observes the share configuration and rebuilds both texts on each update. Taps on the icons reach
 * the engine callback with the text saved in meetingNumber or shareUrl during the last update.
 */
package com.jalrovik.meetingkit.call.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.jalrovik.base.uikit.span.CenterImageSpan;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel2;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.engine.MeetingEngine;
import com.jalrovik.meetingkit.engine.MeetingEngineProvider;

import io.jalrovik.rtc.utils.Base64Utils;

public class ConferenceDetailFragment extends Fragment {

    /**
     * Host activity, set in both onAttach overloads. It is the scope for the view models and the
     * context for the engine and toasts.
     */
    private FragmentActivity activity;
    private MeetingViewModel2 viewModel;
    private MeetingViewModel meetingViewModel;
    private MeetingEngine sessionManager;

    /**
     * Full, untruncated link from the latest update. The copy span reads it, so it must be set
     * before that span can be tapped.
     */
    private String shareUrl;
    /**
     * Text shown before the number's copy icon, which is the nickname when present and otherwise
     * the number. The copy span passes it to the callback.
     */
    private String meetingNumber;

    private TextView numberView;
    private TextView passwordView;
    private TextView shareLinkView;
    private ConstraintLayout passwordLayout;

    /**
     * One icon span instance is appended to both the number text and the link text.
     */
    private ImageSpan copyIconSpan;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
        // The engine is needed by onViewCreated and both click spans, so it is fetched here,
        // before any view exists.
        sessionManager = new MeetingEngineProvider().provide(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity-scoped providers return the instances the activity already holds, rather than
        // ones owned by this fragment.
        viewModel = new ViewModelProvider(activity).get(MeetingViewModel2.class);
        meetingViewModel = new ViewModelProvider(activity).get(MeetingViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conference_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        copyIconSpan = new CenterImageSpan(activity,
                R.drawable.ic_conference_detail_copy, 2);

        numberView = view.findViewById(R.id.tv_meeting_number_value);
        passwordView = view.findViewById(R.id.tv_meeting_password_value);

        shareLinkView = view.findViewById(R.id.tv_meeting_share_link_value);

        passwordLayout = view.findViewById(R.id.csl_room_password);
        ConstraintLayout shareLinkLayout = view.findViewById(R.id.csl_room_share_link);
        // The UI config from the engine callback decides whether the share-link row is shown at
        // all.
        if (sessionManager.getCallback().getUiConfig().showCopyInvite) {
            shareLinkLayout.setVisibility(View.VISIBLE);
        } else {
            shareLinkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Dropping earlier observers first keeps a later onStart, for example after the fragment
        // was stopped, from adding a second observer that would rebuild the texts twice.
        viewModel.getShareConfigLiveData().removeObservers(getViewLifecycleOwner());
        viewModel.getShareConfigLiveData()
                .observe(getViewLifecycleOwner(), shareConfResponse -> {
                    if (shareConfResponse == null)
                        return;

                    String number = shareConfResponse.getNumber();
                    String password = shareConfResponse.getPassword();
                    String shareLink = shareConfResponse.getShareUrl();
                    String meetingName = meetingViewModel.getNickname();

                    // An empty password hides the whole row, but the value text is still set
                    // below.
                    passwordLayout.setVisibility(TextUtils.isEmpty(password) ? View.GONE : View.VISIBLE);
                    passwordView.setText(Base64Utils.decode(password, ""));

                    // With no number, only the nickname is shown, or an empty string, and no copy
                    // icon or click target is added.
                    if (TextUtils.isEmpty(number)) {
                        numberView.setText(TextUtils.isEmpty(meetingName) ? "" : meetingName);
                    } else {
                        // 显示会议名称
                        String numberText = TextUtils.isEmpty(meetingName) ?
                                number : meetingName;
                        //设置文本内容
                        SpannableStringBuilder builder = new SpannableStringBuilder(numberText);
                        // Three spaces separate the text from the icon. For number "123" and no
                        // nickname, the builder is "123   " (length 6), so lastIndex is 6 and the
                        // icon occupies index 6.
                        builder.append("" + "   ");

                        int lastIndex = builder.length();
                        builder.append(" ", copyIconSpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        meetingNumber = TextUtils.isEmpty(meetingName) ? number : meetingName;
                        // The click span covers exactly the icon character, [lastIndex, lastIndex
                        // + 1), so only the icon and not the number text reacts to taps.
                        builder.setSpan(copyNumberSpan, lastIndex, lastIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        numberView.setText(builder);
                        // ClickableSpan only receives taps when the TextView uses
                        // LinkMovementMethod.
                        numberView.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    if (TextUtils.isEmpty(shareLink)) {
                        shareLinkView.setText("");
                    } else {
                        //设置文本内容
                        String visibleLinkText = shareLink;

                        // Only the displayed text is cut. A 75-character link shows its first 60
                        // characters plus "...", while shareUrl keeps all 75 for copying.
                        if (visibleLinkText.length() > 60) {
                            int integer = 60;
                            visibleLinkText = visibleLinkText.substring(0, integer) + "...";
                        }

                        SpannableStringBuilder builder = new SpannableStringBuilder(visibleLinkText);
                        builder.append("" + "   ");

                        int lastIndex = builder.length();
                        builder.append(" ", copyIconSpan, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        shareUrl = shareLink;
                        builder.setSpan(copyLinkSpan, lastIndex, lastIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        shareLinkView.setText(builder);
                        shareLinkView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                });
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity)activity;
    }

    /**
     * Handles taps on the number's copy icon. It passes the scheduled event id from the call
     * parameters, together with meetingNumber, to the engine callback, then shows a success toast.
     */
    public final ClickableSpan copyNumberSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            String scheduledEventId = meetingViewModel.getCallMeetingParam().getScheduledEventId();
            sessionManager.getCallback().copyMeetingNumber(requireActivity(), scheduledEventId, meetingNumber);
            ToastHelper.showCopySuccessToast(requireContext(),
                    R.string.str_conference_copy_number_success);
        }

        @SuppressLint("ResourceType")
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void updateDrawState(TextPaint ds) {
            // Leave the link text unstyled.
        }
    };

    /**
     * Handles taps on the link's copy icon. It asks the callback to copy the full URL, then
     * notifies it through onShareLinkCopied, then shows a toast. This order means the notification
     * follows the copy.
     */
    public final ClickableSpan copyLinkSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            sessionManager.getCallback().copyShareLink(requireActivity(), shareUrl);
            sessionManager.getCallback().onShareLinkCopied();
            ToastHelper.showCopySuccessToast(activity, R.string.str_conference_copy_link_success);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Leave the link text unstyled.
        }
    };

}
