/*
 * Builds the license-tip text as an editable spannable with two tappable links, one over the
 * service-agreement phrase and one over the privacy-policy phrase. The constructor finds each
 * phrase inside the tip string and attaches an ItemClickSpan over it. Tapping a span picks a URL,
 * either from ClientConfig or from a built-in default, and opens WebPageActivity with that URL.
 * Both links are drawn in the link color with no underline.
 */
package com.valvirex.android.view.widget.span;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.utils.config.ClientConfig;

public class PrivacyServiceSpannable extends SpannableStringBuilder {

    public PrivacyServiceSpannable(@NonNull Context context) {
        // The builder's text is this same resource, so indices computed from licenseTipStr below
        // line up with the builder's own characters.
        super(context.getString(R.string.licence_tip_str));

        String serviceStr = context.getString(R.string.service_license);
        String policyStr = context.getString(R.string.confirm_phone_privacy_policy);
        String licenseTipStr = context.getString(R.string.licence_tip_str);
        // indexOf finds only the first occurrence. Each phrase must appear in the tip, because a
        // result of -1 would give setSpan a negative start, which it rejects with an exception.
        int serviceIndex = licenseTipStr.indexOf(serviceStr);
        int policyIndex = licenseTipStr.indexOf(policyStr);
        // Example: tip "Read Terms and Privacy" with service "Terms" gives index 5 and span
        // [5,10). EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        this.setSpan(new ItemClickSpan(context, ItemClickSpan.SERVICE_TYPE), serviceIndex, serviceIndex + serviceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setSpan(new ItemClickSpan(context, ItemClickSpan.POLICY_TYPE), policyIndex, policyIndex + policyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Keeps the Context for resolving the color and starting the activity, while type chooses
     * which agreement opens.
     */
    private static class ItemClickSpan extends ClickableSpan {
        public static final int POLICY_TYPE = 0;
        public static final int SERVICE_TYPE = 1;
        private Context context;
        private int type;

        public ItemClickSpan(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        /**
         * A type other than the two constants does nothing on tap.
         */
        @Override public void onClick(@NonNull View widget) {
            switch (type) {
                case POLICY_TYPE:
                    handlePolicy();
                    break;
                case SERVICE_TYPE:
                    handleService();
                    break;
            }
        }

        /**
         * Runs whenever the span is drawn, replacing ClickableSpan's default link styling.
         */
        @Override public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(ContextCompat.getColor(context, R.color.color_link));
            ds.setUnderlineText(false);
        }

        private void handlePolicy() {
            String url;
            // In custom license mode the configured URL is used; otherwise the built-in agreement
            // page is opened.
            if (ClientConfig.getIsCustomLicenseType()) {
                url = ClientConfig.getPrivacyLicenseUrl();
            } else {
                url = "https://cdn.company.example/agreement/privacy-agreement.html";
            }
            goH5Page(url);
        }

        private void handleService() {
            String url;
            if (ClientConfig.getIsCustomLicenseType()) {
                url = ClientConfig.getServiceLicenseUrl();
            } else {
                url = "https://cdn.company.example/agreement/company-agreement.html";
            }
            goH5Page(url);
        }

        /**
         * Passes the URL under the key "webpageactivity.key.url" and tags the origin as
         * ConfirmPhoneActivity.
         */
        private void goH5Page(String url) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", url);
            intent.putExtra("flag_intent_from", "ConfirmPhoneActivity");
            context.startActivity(intent);
        }
    }

}
