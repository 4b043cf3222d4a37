/*
 * Removes emoji-like characters from an editable text field as they are typed or pasted.
 * onTextChanged checks only the characters an edit added, shows a toast when any of them match,
 * and records their range in two fields. afterTextChanged then deletes that range from the
 * Editable and clears the fields. The split is needed because Android lets the text be changed in
 * afterTextChanged but not in onTextChanged.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.valvirex.android.R;
import com.jalrovik.common.widget.toast.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterEmojiTextWatcher implements TextWatcher{
    private Context mContext;
    /**
     * The pending range to delete; -1 in both fields means nothing is pending.
     */
    private int mPendingStart = -1;
    private int mPendingEnd = -1;
    public FilterEmojiTextWatcher(Context context){
        this.mContext = context;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only edits that grow the text are checked, and only the part beyond the replaced length.
        // Typing one character at 5 gives start=5, before=0, count=1 and checks s[5,6); replacing
        // 2 characters with 4 at 5 checks s[7,9).
        int length = count - before;
        if (length >= 1){
            int changedStart = start+before;
            int changedEnd = start+count;
            CharSequence charSequence = s.subSequence(changedStart,changedEnd);
            String sequenceStr = charSequence.toString();
            // The matched range is recorded here and deleted in afterTextChanged.
            if (isEmoji(sequenceStr)){
                ToastUtil.show(mContext, R.string.no_support_emotion);
                mPendingStart = changedStart;
                mPendingEnd = changedEnd;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mPendingStart >= 0){
            int deleteStart = mPendingStart;
            int deleteEnd = mPendingEnd;
            // The fields are cleared before deleting, because the delete fires this watcher again;
            // the nested onTextChanged sees a shrink and records nothing, and the nested
            // afterTextChanged finds nothing pending.
            mPendingStart = -1;
            mPendingEnd = -1;
            // Skips the delete if the text became shorter than the recorded end in the meantime,
            // which would otherwise be out of range.
            if (deleteEnd <= s.length()){
                s.delete(deleteStart,deleteEnd);
            }
        }
    }


    /**
     * Uses find, so one matching character anywhere in the added text is enough to reject all of
     * it.
     */
    private boolean isEmoji(String sequenceStr) {
        String patternStr = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u2bff]|[\u3030\u303d\u3297\u3299]|[0-\u007f][\u20d0-\u20ff]|[\u00a9\u00ae]";
        Pattern p = Pattern.compile(patternStr);
        Matcher m = p.matcher(sequenceStr);
        if (m.find()){
            return true;
        }
        return false;
    }
}
