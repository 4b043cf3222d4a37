/*
 * Reads, writes and clears the system clipboard through ClipboardManager, giving back an empty
 * string or zero instead of failing when the service is missing or access throws. paste and
 * getClipBoardTime look only at the first item of the primary clip. clear overwrites the clip with
 * empty text and then records a flag in AppConfigPreference.
 */
package com.valvirex.android.business.utils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valvirex.android.preferences.AppConfigPreference;

public class ClipBoardUtil {

    /**
     * Returns the first item's text, or "" when there is no clipboard service, no primary clip, no
     * items, a non-text item, or any exception.
     */
    public static String paste(Context context) {
        ClipboardManager textBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (textBoard == null) {
            return "";
        }
        try {
            if (textBoard.hasPrimaryClip()) {
                ClipData clipData = textBoard.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {
                    CharSequence itemText = clipData.getItemAt(0).getText();
                    String text = itemText == null ? "" : itemText.toString();
                    return TextUtils.isEmpty(text) ? "" : text;
                }
            }
        } catch (Exception e) {
        }

        return "";
    }

    public static void newPlainText(Context context, String inputtext) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip is stored with an empty label.
            cm.setPrimaryClip(ClipData.newPlainText("", inputtext));
        }
    }

    public static void clear(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            try {
                ClipData data = cm.getPrimaryClip();
                // The current clip is set back first, then replaced by an empty plain-text clip
                // and empty text. An exception is printed and skips the remaining steps.
                cm.setPrimaryClip(data);
                data = ClipData.newPlainText("", "");
                cm.setPrimaryClip(data);
                cm.setText("");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The preference flag is set even when there is no clipboard service or clearing threw.
        AppConfigPreference.getInstance().setClipboard(true);
    }

    /**
     * 获取剪贴板更新时间
     */
    public static long getClipBoardTime(Context context) {
        // Returns 0 unless the first item has non-empty text and the device runs API 26 (O) or
        // later, since the timestamp is read only there.
        ClipboardManager textBoard;
        long value = 0;
        textBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (textBoard == null) {
            return value;
        }
        try {
            if (textBoard.hasPrimaryClip()) {
                ClipData clipData = textBoard.getPrimaryClip();
                if (clipData != null && clipData.getItemCount() > 0) {
                    CharSequence itemText = clipData.getItemAt(0).getText();
                    String text = itemText == null ? "" : itemText.toString();
                    if (!TextUtils.isEmpty(text)) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ClipDescription description = clipData.getDescription();
                            value = description.getTimestamp();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return value;
    }
}
