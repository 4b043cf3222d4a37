/*
 * Converts Chinese text to lowercase pinyin without tones, using pinyin4j. toPinyin replaces each
 * character in the range U+4E00 to U+9FA5 with its first listed reading and copies every other
 * character unchanged. getFirstLetters runs toPinyin on one character at a time and keeps the
 * first letter of each result, so Han characters become initials and other characters pass
 * through. No state is shared between calls.
 */
package com.jalrovik.base.xyapp.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 将中文转换拼音
 */
public class PinyinUtils2 {
    public static final String STAR_MARK = "*";

    public static final String HASH_MARK = "#";

    /*
    * 将字符串中的中文转化为拼音,其他字符不变
    *
    * 杨
    * yang
    * */
    public static String toPinyin(String inputString) {
        // A null input gives an empty string rather than an exception.
        if (inputString == null)
            return "";
        char[] input = inputString.toCharArray();
        String output = "";
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // With WITH_V, ü is written as v, so 绿 gives "lv".
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        try {
            for (char curchar : input) {
                // Each character is tested on its own against the CJK range, so letters, digits
                // and punctuation go to the else branch and are copied as they are.
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, defaultFormat);
                    // A character with several readings contributes only its first one. If
                    // pinyin4j returns no reading, the character itself is kept.
                    output += temp != null && temp.length > 0 ? temp[0] : java.lang.Character.toString(curchar);
                } else
                    output += java.lang.Character.toString(curchar);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 汉字转换为汉语拼音首字母，英文字符不变
     */
    public static String getFirstLetters(String chines) {
        if (chines == null)
            return "";
        StringBuffer pinyinName = new StringBuffer();
        char[] nameChar = chines.toCharArray();

        for (int i = 0; i < nameChar.length; ++i) {
            // Each character is converted alone, so "杨a" becomes "yang" then "a", and the result
            // is "ya".
            String str = toPinyin(String.valueOf(nameChar[i]));
            // Skipping empty results keeps charAt(0) from throwing.
            if (str==null || str.isEmpty())
                continue;
            pinyinName.append(str.charAt(0));
        }
        return pinyinName.toString();
    }


}
