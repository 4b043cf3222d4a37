/*
 * Converts text to pinyin with the pinyin4j library. getPinYin replaces each Han character in
 * U+4E00–U+9FA5 with its first lowercase, toneless reading and keeps every other character.
 * getPinyinFirstLetters calls getPinYin once per character and keeps only the first letter of each
 * result.
 */
package com.valvirex.android.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * this class content some about pinyin utils tools.
 *
 */

public class PinyinUtils {
    public static final String DEFAULT_CHAR = "#";
    public static final String CATEGORY_NEMO = "*";

    /**
     * get pingyin
     * @param ChineseName
     * @return
     */

    public static String getPinYin(String ChineseName) {

        if (ChineseName == null) {
            return "";
        }

        char[] ChineseCharArray = ChineseName.toCharArray();
        String[] pinyinst = new String[ChineseCharArray.length];
        String pinyinName = "";

        // 设置汉字拼音输出的格式
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        // Lowercase, no tone marks or digits, and v written for ü.
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        try {
            int length = ChineseCharArray.length;
            for (int index = 0; index < length; index++) {

                // Each char is tested on its own. Characters outside the range, including each
                // half of a surrogate pair, are appended unchanged.
                if (java.lang.Character.toString(ChineseCharArray[index]).matches(
                        "[\\u4E00-\\u9FA5]+")) {// 如果字符是中文,
                    pinyinst = PinyinHelper.toHanyuPinyinStringArray(
                            ChineseCharArray[index], format);// 转换为汉语拼音
                    // For a character with several readings only the first is kept. A null or
                    // empty result array appends the character itself.
                    pinyinName += pinyinst != null && pinyinst.length > 0 ? pinyinst[0]
                            : java.lang.Character.toString(ChineseCharArray[index]);
                } else {// 如果字符不是中文,则不转换
                    pinyinName += java.lang.Character
                            .toString(ChineseCharArray[index]);
                }

            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a bad format combination the text converted so far is returned, not an empty
            // string.
            e.printStackTrace();
        }

        return pinyinName;
    }

    /**
     * get the first sparation letter of pinyin.
     * @param name
     * @return
     */
    public static String getPinyinFirstLetters(String name) {
        if (name == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < name.length(); i++ ) {
            // Each character is converted separately, so a non-Han character contributes itself:
            // "ab" gives "ab". An empty name gives an empty string.
            String letter = getPinYin(String.valueOf(name.charAt(i)));
            if (null != letter && !letter.isEmpty()) {
                buffer.append(letter.charAt(0));
            }
        }
        return buffer.toString();
    }
}
