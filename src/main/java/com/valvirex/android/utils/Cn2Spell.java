/*
 * Turns Chinese text into lowercase pinyin without tones using pinyin4j, either as full spellings
 * or as first letters. Characters with a code of 128 or less are copied unchanged. Each method
 * clears and reuses the one static StringBuffer, then returns its contents as a String.
 */
package com.valvirex.android.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * 汉字转拼音<br>
 * 可取全拼音，也可取汉字拼音首字母<br>
 */
public class Cn2Spell {

    //避免多次new StringBuffer()所带来的多次堆内存分配
    public static StringBuffer sb = new StringBuffer();

    /**
     * 汉字转换位汉语拼音，英文字符不变
     * @param chines 汉字
     * @return 拼音
     */
    public static String getPinYin(String chines) {
        sb.setLength(0);
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // Characters above 128 are looked up, and the first reading is used for characters
            // with more than one. If pinyin4j returns no reading, indexing [0] throws, the catch
            // prints it, and the character is dropped from the result.
            if (nameChar[i] > 128) {
                try {
                    sb.append(PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(nameChar[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Looks only at the first character, using pinyin4j's default output format, and keeps the
     * first letter of its first reading. A character with no reading, such as an ASCII letter, is
     * appended as is. An empty string throws from charAt(0).
     */
    public static String getPinYinFirstLetter(String chines) {
        sb.setLength(0);
        char c = chines.charAt(0);
        String[] strings = PinyinHelper.toHanyuPinyinStringArray(c);
        if (strings != null) {
            sb.append(strings[0].charAt(0));
        } else {
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 汉字转换为汉语拼音首字母，英文字符不变
     * @param chines 汉字
     * @return 拼音
     */
    public static String getPinYinHeadChar(String chines) {
        sb.setLength(0);
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            if (nameChar[i] > 128) {
                try {
                    // Only the first letter of each reading is kept, so a two-character name
                    // followed by "a" gives two initials then "a".
                    sb.append(PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0].charAt(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(nameChar[i]);
            }
        }
        return sb.toString();
    }

}
