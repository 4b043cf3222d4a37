/*
 * Turns chat text into a SpannableString in which each bracketed token, such as [OK], that has a
 * drawable in EmojiUtils is drawn as an inline image sized to the TextView's font. The regex finds
 * candidate tokens and EmojiUtils.getEmojiResId maps each one to a drawable id. Matched ranges,
 * brackets included, then get an ImageSpan.
 */
package com.chat.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpans {

    public static SpannableString createEmojiText(int emojiMode, Context context, TextView view, String content) {
        // Null or empty content returns null, not an empty span, so callers must handle null.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(content);
        Resources res = context.getResources();

        // A token is '[' plus one or more CJK ideographs (U+4E00–U+9FA5) or word characters plus
        // ']'. Because ']' is outside the class, "[OK][NO]" yields two separate matches.
        String regex = "\\[([\u4e00-\u9fa5\\w])+\\]";
        Pattern emojiPattern = Pattern.compile(regex);
        Matcher localMatcher = emojiPattern.matcher(spannableString);

        while (localMatcher.find()) {
            try {
                String emoji = localMatcher.group();
                int start = localMatcher.start();
                Integer id = EmojiUtils.getEmojiResId(emojiMode, emoji);
                // getEmojiResId gives -1 for unknown tokens or modes, so the positive check
                // filters both out.
                if (id != null && id > 0) {
                    // The cast binds before the multiply, so a 40.7px text size gives a 40*13/10 =
                    // 52px square icon, about 30% larger than the text.
                    int mIconSize = (int) view.getTextSize() * 13 / 10;
                    Bitmap bitmap = BitmapFactory.decodeResource(res,id);
                    Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, mIconSize, mIconSize, true);
                    ImageSpan imageSpan = new ImageSpan(context, bitmap2);
                    spannableString.setSpan(imageSpan, start, start + emoji.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (bitmap != null) {
                        bitmap.isRecycled();
                    }
                    if (bitmap2 != null) {
                        bitmap2.isRecycled();
                    }
                    System.gc();
                }
                else {
                    spannableString.setSpan(spannableString, start, start + emoji.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return spannableString;
    }

}
