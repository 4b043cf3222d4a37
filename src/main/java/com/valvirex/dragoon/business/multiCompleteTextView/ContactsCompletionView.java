/*
 * Recipient input field built on TokenCompleteTextView for Contact entries. Typed text becomes a
 * Contact through defaultObject, and each Contact is drawn as an inflated TokenTextView whose
 * layout depends on whether the Contact is a header, valid or invalid.
 */
package com.valvirex.dragoon.business.multiCompleteTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvirex.dragoon.R;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.regex.Pattern;

public class ContactsCompletionView extends TokenCompleteTextView<Contact> {

    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(Contact contact) {

        // Inflates with the parent so layout parameters resolve, but passes false so the view is
        // not attached; the library places it.
        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TokenTextView view;
        if(contact.isHeader()) {
            view = (TokenTextView)l.inflate(R.layout.contact_token_header, (ViewGroup)getParent(), false);
            view.setHeader(true);
        } else {
            // Invalid contacts get their own layout; the label is the name when set, otherwise the
            // number.
            view = (TokenTextView)l.inflate(contact.isValid() ? R.layout.contact_token : R.layout.contact_token_invalid, (ViewGroup)getParent(), false);
            if (contact.getName() != null) {
                view.setText(contact.getName());
            } else {
                view.setText(contact.getNumber());
            }
        }

        return view;
    }

    /**
     * Header tokens cannot be deleted; all others can.
     */
    @Override
    public boolean isTokenRemovable(Contact token) {
        return !token.isHeader();
    }

    @Override
    protected Contact defaultObject(String s) {
        // Trims the text and marks it valid if it is all digits or looks like an email address: "
        // 5551234 " becomes "5551234" and is valid, while "bob" gets the invalid layout.
        return new Contact(s.trim(), (isNumeric(s.trim()) || checkEmail(s.trim())));
    }

    public boolean isNumeric(String str) {
        // "[0-9]*" also matches the empty string, so empty trimmed text counts as numeric and
        // valid.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    private boolean checkEmail(String email) {
        String rgx = "^[a-zA-Z0-9_-][+.a-zA-Z0-9_-]*@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$";
        Pattern pattern = Pattern.compile(rgx);
        return pattern.matcher(email).matches();
    }
}
