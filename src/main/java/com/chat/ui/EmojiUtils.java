/*
 * Holds the static lookup from bracketed emoji tokens to drawable resource ids used when rendering
 * chat text. A static initializer fills the table once, when the class loads, and only EMOJI_MODE
 * selects it. getEmojiResId answers single-token lookups for EmojiSpans, while getEmojiMap hands
 * out a whole table, for example to list emoji in order. Keys keep their square brackets so they
 * equal the exact text the EmojiSpans regex matches.
 */
package com.chat.ui;

import android.util.Log;

import com.chat.R;

import java.util.LinkedHashMap;

public class EmojiUtils {
    /**
     * The only mode value both methods recognize; any other int falls to their default branches.
     */
    public static final int EMOJI_MODE = 1;

    private static final String TAG = "JalrovikEmojiUtils";
    /**
     * Returned by getEmojiMap for any mode other than EMOJI_MODE; nothing in this class adds
     * entries to it.
     */
    public static LinkedHashMap<String, Integer> fallbackMap = new LinkedHashMap<>();

    /**
     * LinkedHashMap keeps insertion order, so iteration yields entries from emoji_1 through
     * emoji_90 in the order they are put below. The map is public, mutable and shared: changes
     * made through this field or through getEmojiMap affect every later lookup.
     */
    public static LinkedHashMap<String, Integer> emojiMap = new LinkedHashMap<>();

    static {
        // Each key is the full token with its brackets, and it must fit the EmojiSpans pattern
        // (only CJK ideographs or word characters inside one pair of brackets) or it can never be
        // found in text. A repeated key would overwrite the earlier id but keep the earlier
        // position.
        emojiMap.put("[\u5fae\u7b11]", R.drawable.emoji_1);
        emojiMap.put("[\u6487\u5634]", R.drawable.emoji_2);
        emojiMap.put("[\u8272]", R.drawable.emoji_3);
        emojiMap.put("[\u53d1\u5446]", R.drawable.emoji_4);
        emojiMap.put("[\u5f97\u610f]", R.drawable.emoji_5);
        emojiMap.put("[\u6d41\u6cea]", R.drawable.emoji_6);
        emojiMap.put("[\u5bb3\u7f9e]", R.drawable.emoji_7);
        emojiMap.put("[\u95ed\u5634]", R.drawable.emoji_8);
        emojiMap.put("[\u7761]", R.drawable.emoji_9);
        emojiMap.put("[\u5927\u54ed]", R.drawable.emoji_10);
        emojiMap.put("[\u5c34\u5c2c]", R.drawable.emoji_11);
        emojiMap.put("[\u53d1\u6012]", R.drawable.emoji_12);
        emojiMap.put("[\u8c03\u76ae]", R.drawable.emoji_13);
        emojiMap.put("[\u9f87\u7259]", R.drawable.emoji_14);
        emojiMap.put("[\u60ca\u8bb6]", R.drawable.emoji_15);
        emojiMap.put("[\u96be\u8fc7]", R.drawable.emoji_16);
        emojiMap.put("[\u9177]", R.drawable.emoji_17);
        emojiMap.put("[\u51b7\u6c57]", R.drawable.emoji_18);
        emojiMap.put("[\u6293\u72c2]", R.drawable.emoji_19);
        emojiMap.put("[\u5410]", R.drawable.emoji_20);
        emojiMap.put("[\u5077\u7b11]", R.drawable.emoji_21);
        emojiMap.put("[\u53ef\u7231]", R.drawable.emoji_22);
        emojiMap.put("[\u767d\u773c]", R.drawable.emoji_23);
        emojiMap.put("[\u50b2\u6162]", R.drawable.emoji_24);
        emojiMap.put("[\u9965\u997f]", R.drawable.emoji_25);
        emojiMap.put("[\u56f0]", R.drawable.emoji_26);
        emojiMap.put("[\u60ca\u6050]", R.drawable.emoji_27);
        emojiMap.put("[\u6d41\u6c57]", R.drawable.emoji_28);
        emojiMap.put("[\u61a8\u7b11]", R.drawable.emoji_29);
        emojiMap.put("[\u88c5\u903c]", R.drawable.emoji_30);
        emojiMap.put("[\u594b\u6597]", R.drawable.emoji_31);
        emojiMap.put("[\u5492\u9a82]", R.drawable.emoji_32);
        emojiMap.put("[\u7591\u95ee]", R.drawable.emoji_33);
        emojiMap.put("[\u5618]", R.drawable.emoji_34);
        emojiMap.put("[\u6655]", R.drawable.emoji_35);
        emojiMap.put("[\u6298\u78e8]", R.drawable.emoji_36);
        emojiMap.put("[\u8870]", R.drawable.emoji_37);
        emojiMap.put("[\u9ab7\u9ac5]", R.drawable.emoji_38);
        emojiMap.put("[\u6572\u6253]", R.drawable.emoji_39);
        emojiMap.put("[\u518d\u89c1]", R.drawable.emoji_40);
        emojiMap.put("[\u64e6\u6c57]", R.drawable.emoji_41);
        emojiMap.put("[\u62a0\u9f3b]", R.drawable.emoji_42);
        emojiMap.put("[\u9f13\u638c]", R.drawable.emoji_43);
        emojiMap.put("[\u7cd7\u5927\u4e86]", R.drawable.emoji_44);
        emojiMap.put("[\u574f\u7b11]", R.drawable.emoji_45);
        emojiMap.put("[\u5de6\u54fc\u54fc]", R.drawable.emoji_46);
        emojiMap.put("[\u53f3\u54fc\u54fc]", R.drawable.emoji_47);
        emojiMap.put("[\u54c8\u6b20]", R.drawable.emoji_48);

        emojiMap.put("[\u9119\u89c6]", R.drawable.emoji_49);
        emojiMap.put("[\u59d4\u5c48]", R.drawable.emoji_50);
        emojiMap.put("[\u5feb\u54ed\u4e86]", R.drawable.emoji_51);
        emojiMap.put("[\u9634\u9669]", R.drawable.emoji_52);
        emojiMap.put("[\u4eb2\u4eb2]", R.drawable.emoji_53);
        emojiMap.put("[\u5413]", R.drawable.emoji_54);
        emojiMap.put("[\u53ef\u601c]", R.drawable.emoji_55);
        emojiMap.put("[\u83dc\u5200]", R.drawable.emoji_56);
        emojiMap.put("[\u897f\u74dc]", R.drawable.emoji_57);
        emojiMap.put("[\u5564\u9152]", R.drawable.emoji_58);
        emojiMap.put("[\u7bee\u7403]",R.drawable.emoji_59);
        emojiMap.put("[\u4e52\u4e53]", R.drawable.emoji_60);
        emojiMap.put("[\u5496\u5561]", R.drawable.emoji_61);
        emojiMap.put("[\u996d]", R.drawable.emoji_62);
        emojiMap.put("[\u732a\u5934]", R.drawable.emoji_63);
        emojiMap.put("[\u73ab\u7470]", R.drawable.emoji_64);
        emojiMap.put("[\u51cb\u8c22]", R.drawable.emoji_65);
        emojiMap.put("[\u793a\u7231]", R.drawable.emoji_66);
        emojiMap.put("[\u7231\u5fc3]", R.drawable.emoji_67);
        emojiMap.put("[\u5fc3\u788e]", R.drawable.emoji_68);
        emojiMap.put("[\u86cb\u7cd5]", R.drawable.emoji_69);
        emojiMap.put("[\u95ea\u7535]", R.drawable.emoji_70);
        emojiMap.put("[\u70b8\u5f39]",R.drawable.emoji_71);
        emojiMap.put("[\u5200]", R.drawable.emoji_72);
        emojiMap.put("[\u8db3\u7403]", R.drawable.emoji_73);
        emojiMap.put("[\u74e2\u866b]", R.drawable.emoji_74);
        emojiMap.put("[\u4fbf\u4fbf]", R.drawable.emoji_75);
        emojiMap.put("[\u6708\u4eae]", R.drawable.emoji_76);
        emojiMap.put("[\u592a\u9633]", R.drawable.emoji_77);
        emojiMap.put("[\u793c\u7269]", R.drawable.emoji_78);
        emojiMap.put("[\u62e5\u62b1]", R.drawable.emoji_79);
        emojiMap.put("[\u8d5e]", R.drawable.emoji_80);
        emojiMap.put("[\u8e29]",R.drawable.emoji_81);
        emojiMap.put("[\u63e1\u624b]", R.drawable.emoji_82);
        emojiMap.put("[\u80dc\u5229]", R.drawable.emoji_83);
        emojiMap.put("[\u62b1\u62f3]", R.drawable.emoji_84);
        emojiMap.put("[\u52fe\u5f15]", R.drawable.emoji_85);
        emojiMap.put("[\u62f3\u5934]", R.drawable.emoji_86);
        emojiMap.put("[\u5dee\u52b2]", R.drawable.emoji_87);
        emojiMap.put("[\u7231\u4f60]", R.drawable.emoji_88);
        // ASCII keys match the regex through \w. Lookup is case-sensitive, so [ok] is not found.
        emojiMap.put("[NO]", R.drawable.emoji_89);
        emojiMap.put("[OK]", R.drawable.emoji_90);
    }

    /**
     * Returns the drawable id, or -1 when the mode is unknown or the token is absent; callers test
     * for a positive result, not null.
     */
    public static int getEmojiResId(int emojiMode, String emoji) {
        Integer emojiConstant = null;
        switch (emojiMode) {
            case EMOJI_MODE:
                // Exact string match: [OK] finds emoji_90, while a token with extra spaces misses
                // and ends as -1.
                emojiConstant = emojiMap.get(emoji);
                break;
            default:
                // Unknown modes only log an error; emojiConstant stays null and falls through to
                // the -1 return.
                Log.e("devuser", "the emojiMap is null!! Handle Yourself ");
                break;

        }
        if (emojiConstant == null) {
            return -1;
        }
        return emojiConstant;
    }

    /**
     * Returns the shared map itself, not a copy: emojiMap for EMOJI_MODE, fallbackMap for anything
     * else, so the result is never null.
     */
    public static LinkedHashMap<String, Integer> getEmojiMap(int emojiMode) {
        LinkedHashMap<String, Integer> emojiMap = null;
        switch (emojiMode) {
            case EMOJI_MODE:
                emojiMap = EmojiUtils.emojiMap;
                break;
            default:
                emojiMap = fallbackMap;
                break;

        }
        return emojiMap;
    }

}
