/*
 * Shows a non-cancelable agreement dialog that the user leaves through its primary button or its
 * exit text. It shows linked text for the service and privacy agreements, the third-party sharing
 * and SDK lists, and a child privacy policy. LicenseDialogBuilder packs the title, texts, button
 * label, tag and button backgrounds into an arguments Bundle; onCreate reads them back and
 * onViewCreated binds them to views. ClientConfig decides which link rows show and which URLs they
 * open. Links open WebPageActivity through WebLinkSpan or a click listener, and both buttons
 * request dismissal before calling the LicenseDialogListener.
 */
package app.license;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.utils.config.ClientConfig;
import com.jalrovik.base.utils.DebouncedClickListener;
import com.jalrovik.base.utils.DensityUtils;

import app.links.WebLinkSpan;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import androidx.annotation.DrawableRes;

public class LicenseDialogFragment extends DialogFragment {

    private TextView titleTextView;
    private TextView contentTextView;
    private Button primaryButton;
    /**
     * Set only through setListener and held in memory, not in the arguments, so a recreated
     * instance has none; see onCreate.
     */
    private LicenseDialogListener listener;
    private String title;
    private CharSequence content;
    private String secondButtonText;
    private String primaryButtonText;
    private String tag;
    private TextView privacyTextView;
    private TextView thirdTextView;
    private CheckBox privacyCheckBox;
    private CheckBox thirdCheckBox;
    /**
     * privacyChecked, thirdChecked and childChecked mirror their checkboxes through change
     * listeners; thirdChecked and childChecked are also forced true when ClientConfig hides their
     * rows.
     */
    private boolean privacyChecked;
    private boolean thirdChecked;
    private TextView exitTextView;
    /**
     * Read from KEY_CONTENT_GRAVITY, with 1 as the default both here and in onCreate.
     */
    private int contentGravity = 1;
    /**
     * 确认按钮的背景资源id
     */
    @DrawableRes
    private int sureButtonBg;
    /**
     * 取消按钮的背景资源id
     */
    @DrawableRes
    private int cancelButtonBg;
    /**
     * 使用说明
     */
    private TextView useDescribeTextView;
    /**
     * 使用说明
     */
    private CharSequence useContent;


    private TextView childTextView;
    private boolean childChecked;
    private CheckBox childCheckBox;


    /**
     * 展示隐私协议对话框
     *
     * @param fragmentManager
     * @param tag
     */
    public static void showLicenseDialog(FragmentManager fragmentManager, String title, String content, String useContent, String primaryButton,
                                         String secondButton, LicenseDialogListener listener, String tag) {
        // Any fragment already added under this tag is removed first, so repeated calls leave one
        // dialog; the removal and the add are separate transactions, each committed allowing state
        // loss so they still run after onSaveInstanceState.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tag) != null) {
            transaction.remove(fragmentManager.findFragmentByTag(tag)).commitAllowingStateLoss();
        }
        // The tag is not put into the arguments here, so this instance's tag field reads back as
        // null; the tag is used only in the add transaction below.
        LicenseDialogFragment licenseDialog = new LicenseDialogBuilder()
                .setTitle(title)
                .setContent(content)
                .setUseContent(useContent)
                .setPrimaryButton(primaryButton)
                .setSecondButton(secondButton)
                .build();
        licenseDialog.setListener(listener);
        // Back presses and outside touches don't close it, which leaves the two click listeners
        // from onViewCreated as the user's way out.
        licenseDialog.setCancelable(false);
        fragmentManager.beginTransaction().add(licenseDialog, tag).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null savedInstanceState means the system recreated the fragment without the
        // in-memory listener, so the dialog is dismissed at once; the arguments are still read so
        // the later lifecycle calls find them.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(LicenseDialogBuilder.KEY_TITLE);
            content = arguments.getCharSequence(LicenseDialogBuilder.KEY_CONTENT);
            useContent = arguments.getCharSequence(LicenseDialogBuilder.KEY_USE_CONTENT);
            contentGravity = arguments.getInt(LicenseDialogBuilder.KEY_CONTENT_GRAVITY, 1);
            primaryButtonText = arguments.getString(LicenseDialogBuilder.KEY_PRIMARY_BUTTON);
            secondButtonText = arguments.getString(LicenseDialogBuilder.KEY_SECONDARY_BUTTON);
            tag = arguments.getString(LicenseDialogBuilder.KEY_TAG);
            // Missing backgrounds read back as 0, which onViewCreated treats as no override.
            sureButtonBg = arguments.getInt(LicenseDialogBuilder.KEY_SURE_BUTTON_BG);
            cancelButtonBg = arguments.getInt(LicenseDialogBuilder.KEY_CANCEL_BUTTON_BG);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_license_dialog, container, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, so its width is set here rather than in
        // onCreateView.
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawableResource(com.chat.R.drawable.uikit_bg_dialog);
            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            // The width depends on the exact Build.MODEL string: 310dp and 300dp for the two model
            // strings checked, 288dp for every other model; only the width is changed.
            if ("Pixel 3 XL".equals(android.os.Build.MODEL)) {
                windowLayoutParams.width = DensityUtils.dpToPx(getContext(), 310f);
            } else if ("Pixel 2 XL".equals(android.os.Build.MODEL)) {
                windowLayoutParams.width = DensityUtils.dpToPx(getContext(), 300f);
            } else {
                windowLayoutParams.width = DensityUtils.dpToPx(getContext(), 288f);
            }

            // The edited LayoutParams take effect only once they are passed back through
            // setAttributes.
            window.setAttributes(windowLayoutParams);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title, content and primary button ids come from com.chat.R and the rest from this
        // app's R, so fragment_license_dialog must define both sets or findViewById returns null.
        titleTextView = view.findViewById(com.chat.R.id.dialog_title_tv);
        contentTextView = view.findViewById(com.chat.R.id.dialog_content_tv);
        primaryButton = view.findViewById(com.chat.R.id.dialog_primary_button);
        privacyTextView = view.findViewById(R.id.tv_privacy);
        thirdTextView = view.findViewById(R.id.tv_third);
        childTextView = view.findViewById(R.id.tv_child);

        childCheckBox = view.findViewById(R.id.check_child);
        privacyCheckBox = view.findViewById(R.id.check_privacy);
        thirdCheckBox = view.findViewById(R.id.check_third);
        exitTextView = view.findViewById(R.id.tv_exit);
        useDescribeTextView = view.findViewById(R.id.tv_use_desccribe);
        // An empty label keeps the text given in the layout.
        if (!TextUtils.isEmpty(primaryButtonText)) {
            primaryButton.setText(primaryButtonText);
        }

        titleTextView.setText(title);
        // Only an English default locale gets fake bold on the title; every other language keeps
        // the layout's weight.
        String language = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(language)) {
            if (language.equals("en")) {
                titleTextView.getPaint().setFakeBoldText(true);
            }
        }

        // Empty content or usage text leaves the layout's own text in place.
        if (!TextUtils.isEmpty(content)) {
            contentTextView.setText(content);
        }
        if (!TextUtils.isEmpty(useContent)) {
            useDescribeTextView.setText(useContent);
        }
        // allString has to contain str1 and str2 word for word for their links to be made; see
        // setClickableLinks.
        String allString = getString(R.string.str_service_license_txt);
        String str1 = getString(R.string.service_license);
        String str2 = getString(R.string.service_policy);
        String serviceLicnseUrl;
        String privacylicnseUrl;

        // With a custom license type both URLs come from ClientConfig; otherwise the built-in
        // pages are used.
        if (ClientConfig.getIsCustomLicenseType()) {
            serviceLicnseUrl = ClientConfig.getServiceLicenseUrl();
            privacylicnseUrl = ClientConfig.getPrivacyLicenseUrl();
        } else {
            serviceLicnseUrl = "https://cdn.example/agreement/service-agreement.html";
            privacylicnseUrl = "https://cdn.example/agreement/privacy-agreement.html";
        }

        setClickableLinks(privacyTextView, allString, str1, str2, serviceLicnseUrl, privacylicnseUrl);
        String shareStr = getString(R.string.str_third_list);
        String shareStr1 = getString(R.string.str_third_share);
        String shareStr2 = getString(R.string.str_third_sdk);
        // The third-party line depends on two flags. Both on keeps the combined str_third_list
        // with both links, shared info alone shows str_third_share, the SDK list alone shows
        // str_third_sdk, and both off hides the row and counts it as accepted.
        if (ClientConfig.showLicenseDialog3SharedInfo() && !ClientConfig.showLicenseDialog3SdkDir()) {
            shareStr = shareStr1;
        }
        if (!ClientConfig.showLicenseDialog3SharedInfo() && ClientConfig.showLicenseDialog3SdkDir()) {
            shareStr = shareStr2;
        }
        if (!ClientConfig.showLicenseDialog3SharedInfo() && !ClientConfig.showLicenseDialog3SdkDir()) {
            view.findViewById(R.id.layout_third_list).setVisibility(View.GONE);
            thirdChecked = true;
        }
        // Empty ClientConfig URLs fall back to the built-in pages.
        String shareStrUrl = TextUtils.isEmpty(ClientConfig.getLicenseDialog3SharedInfoUrl()) ? "https://cdn.example/h5/static/agreement/infoShareList.html" : ClientConfig.getLicenseDialog3SharedInfoUrl();
        String sdkUrl = TextUtils.isEmpty(ClientConfig.getLicenseDialog3SdkDirUrl()) ? "https://cdn.example/h5/static/agreement/ThirdPartySDKList.html" : ClientConfig.getLicenseDialog3SdkDirUrl();


        // When the text is a single phrase, only that phrase is found: shareStr equal to shareStr2
        // gives no first span and one second span.
        setClickableLinks(thirdTextView, shareStr, shareStr1, shareStr2, shareStrUrl, sdkUrl);

        childTextView.setOnClickListener(v -> {
            // The child policy URL is read at click time, so a ClientConfig change made after the
            // dialog opens is still picked up; the whole row text acts as one link instead of a
            // span.
            String naturalPerson = TextUtils.isEmpty(ClientConfig.getLicenseDialogChildrenUrl()) ? "https://cdn.example/h5/static/agreement/ChildPrivacyPolicy.html" : ClientConfig.getLicenseDialogChildrenUrl();
            Intent intent = new Intent(getContext(), WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", naturalPerson);
            getContext().startActivity(intent);
        });

        // A hidden children row counts as accepted.
        if (!ClientConfig.showLicenseDialogChildren()) {
            view.findViewById(R.id.layout_child).setVisibility(View.GONE);
            childChecked = true;
        }

        primaryButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismissal is requested before the listener runs; the click arrives through
                // onSingleClick of DebouncedClickListener.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onPrimaryButtonClicked(primaryButton);
                }
            }
        });
        exitTextView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onExit();
                }
            }
        });

        // 0 means the builder was given no background, so the layout's background stays.
        if (sureButtonBg != 0) {
            primaryButton.setBackgroundResource(sureButtonBg);
        }

        // Each flag tracks its box from here on; the boxes start in their layout state, while the
        // flags start false unless a hidden row forced them true.
        privacyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> privacyChecked = isChecked);
        thirdCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> thirdChecked = isChecked);

        childCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> childChecked = isChecked);
    }

    /**
     * Adds the dialog without removing an earlier one under the same tag, unlike
     * showLicenseDialog; the tag is the one from LicenseDialogBuilder.setTag, or null if it was
     * never set.
     */
    public void show(FragmentActivity activity) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    public void setListener(LicenseDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Links up to two phrases inside allstring, each to its own URL through WebLinkSpan, then
     * installs the text with LinkMovementMethod so the spans receive taps.
     */
    private void setClickableLinks(TextView textView, String allstring, String str1, String str2, String str1Url, String str2Url) {
        SpannableString allContent = new SpannableString(allstring);

        int startStr1 = 0;
        int endStr1 = 0;
        int startStr2 = 0;
        int endStr2 = 0;
        int index1;
        // The search compiles the phrase as a regular expression, while contains() below checks it
        // literally; for plain phrases the two agree.
        Pattern p1 = Pattern.compile(str1);
        Matcher m1 = p1.matcher(allstring);
        // The loop keeps the last match: for allstring "A and B and A" and str1 "A", the span
        // covers 12 to 13, the second "A".
        while (m1.find()) {
            index1 = m1.start();
            startStr1 = index1;
            endStr1 = m1.end();
        }
        // No span is set when str1 is absent, for example when shareStr is shareStr2 alone.
        if (allstring.contains(str1)) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the link.
            allContent.setSpan(new WebLinkSpan(getContext(), str1Url), startStr1, endStr1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startStr2 = 0;
            endStr2 = 0;
        } else {
            // These bounds are replaced by any str2 match and are not used if str2 is absent.
            startStr2 = startStr1;
            endStr2 = endStr1;
        }

        Pattern p2 = Pattern.compile(str2);
        Matcher m2 = p2.matcher(allstring);
        while (m2.find()) {
            index1 = m2.start();
            startStr2 = index1;
            endStr2 = m2.end();
        }
        if (allstring.contains(str2)) {
            allContent.setSpan(new WebLinkSpan(getContext(), str2Url), startStr2, endStr2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(allContent);
        // Without LinkMovementMethod the ClickableSpans would not receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Both callbacks run after the dialog has requested its own dismissal; onPrimaryButtonClicked
     * receives the primary Button itself.
     */
    public interface LicenseDialogListener {
        void onPrimaryButtonClicked(Button button);

        void onExit();
    }

    /**
     * Each setter writes one key and returns the builder for chaining; keys left unset read back
     * in onCreate as null, or as 1 and 0 for the int keys.
     */
    public static class LicenseDialogBuilder {
        private static final String KEY_TITLE = "title";
        private static final String KEY_CONTENT = "content";
        private static final String KEY_CONTENT_GRAVITY = "contentGravity";
        private static final String KEY_PRIMARY_BUTTON = "primaryButton";
        private static final String KEY_SECONDARY_BUTTON = "secondButton";
        private static final String KEY_TAG = "tag";
        private static final String KEY_SURE_BUTTON_BG = "sureButtonBg";
        private static final String KEY_CANCEL_BUTTON_BG = "cancelButtonBg";
        private static final String KEY_USE_CONTENT = "useContent";
        private Bundle args = new Bundle();

        public LicenseDialogBuilder setTitle(String title) {
            args.putString(KEY_TITLE, title);
            return this;
        }
        public LicenseDialogBuilder setContent(CharSequence content) {
            args.putCharSequence(KEY_CONTENT, content);
            return this;
        }

        public LicenseDialogBuilder setUseContent(CharSequence useContent) {
            args.putCharSequence(KEY_USE_CONTENT, useContent);
            return this;
        }

        public LicenseDialogBuilder setContentGravity(int contentGravity) {
            args.putInt(KEY_CONTENT_GRAVITY, contentGravity);
            return this;
        }

        /**
         * Only show(FragmentActivity) reads this tag; showLicenseDialog passes its own tag to the
         * transaction instead.
         */
        public LicenseDialogBuilder setTag(String tag) {
            args.putString(KEY_TAG, tag);
            return this;
        }

        public LicenseDialogBuilder setPrimaryButton(String primaryButton) {
            args.putString(KEY_PRIMARY_BUTTON, primaryButton);
            return this;
        }

        public LicenseDialogBuilder setSecondButton(String secondButton) {
            args.putString(KEY_SECONDARY_BUTTON, secondButton);
            return this;
        }


        public LicenseDialogFragment build() {
            LicenseDialogFragment dialog = new LicenseDialogFragment();
            dialog.setArguments(args);
            return dialog;
        }

        public LicenseDialogBuilder setSureButtonBg(@DrawableRes int sureButtonBg) {
            args.putInt(KEY_SURE_BUTTON_BG, sureButtonBg);
            return this;
        }

        public LicenseDialogBuilder setCancelButtonBg(@DrawableRes int cancelButtonBg) {
            args.putInt(KEY_CANCEL_BUTTON_BG, cancelButtonBg);
            return this;
        }
    }

}
