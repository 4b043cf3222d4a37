package com.valvirex.android.utils;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.valvirex.android.R;
import com.jalrovik.common.widget.toast.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches text edits and strips any newly inserted run that matches isEmoji, showing a toast
 * instead.
 */
public class FilterEmojiTextWatcher implements TextWatcher{
    private Context mContext;
    public FilterEmojiTextWatcher(Context context){
        this.mContext = context;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only net insertions are checked; deletions and equal-length replacements give length <=
        // 0 and are skipped.
        int length = count - before;
        if (length >= 1){
            // The checked range is the part of the new text beyond what it replaced. For example,
            // start 3, before 1, count 4 checks indices 4 to 7.
            int changedStart = start+before;
            int changedEnd = start+count;
            CharSequence charSequence = s.subSequence(changedStart,changedEnd);
            String sequenceStr = charSequence.toString();
            // Deletion casts s to SpannableStringBuilder, so any other CharSequence type throws
            // ClassCastException here.
            if (isEmoji(sequenceStr)){
                ToastUtil.show(mContext, R.string.no_support_emotion);
                ((SpannableStringBuilder)s).delete(changedStart,changedEnd);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    private boolean isEmoji(String sequenceStr) {
        String patternStr = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u32ff]|[0-\u007f][\u20d0-\u20ff]|[\u0080-\u00ff]";
        Pattern p = Pattern.compile(patternStr);
        Matcher m = p.matcher(sequenceStr);
        // One match anywhere makes the whole inserted run count as emoji.
        if (m.find()){
            return true;
        }
        return false;
    }
}
