/*
 * Turns typed text into Contact tokens and renders each one as an inflated TokenTextView. Validity
 * picks the normal or invalid token layout, while header contacts get their own layout, keep their
 * text color and cannot be removed.
 */
package com.valvirex.android.business.multiCompleteTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvirex.android.R;
import com.tokenautocomplete.TokenCompleteTextView;
import com.jalrovik.base.utils.NetworkUtil;

import java.util.regex.Pattern;

public class ContactsCompletionView extends TokenCompleteTextView<Contact> {
    public ContactsCompletionView(Context context) {
        super(context);
    }

    /**
     * Zero or more digits match, so "123" and the empty string give true and "12a" gives false.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Contact defaultObject(String number) {
        // For "  555 " the token stores "555" and is valid because it is all digits; any other
        // text is valid only when the address check accepts it.
        return new Contact(number.trim(), isNumeric(number.trim()) || NetworkUtil.isValidAddress(number.trim()));
    }

    @Override
    protected View getViewForObject(Contact object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TokenTextView view;
        if (object.isHeader()) {
            // The layout root must be a TokenTextView or the cast throws; header views get no text
            // here.
            view = (TokenTextView) l.inflate(R.layout.contact_token_header, (ViewGroup) getParent(), false);
            view.setHeader(true);
        } else {
            int viewGroupId = object.isValid() ? R.layout.contact_token : R.layout.contact_token_invalid;
            view = (TokenTextView) l.inflate(viewGroupId, (ViewGroup) getParent(), false);

            if (object.getName() != null) {
                view.setText(object.getName());
            } else {
                view.setText(object.getNumber());
            }
        }
        return view;
    }

    @Override
    public boolean isTokenRemovable(Contact token) {
        return !token.isHeader();
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
