/*
 * Works out a short avatar label and a background colour for a display name. The constructor
 * parses two colour strings from the AvatarInfo JSON into bgAtoM and bgNtoZ. getAvatarBgColor
 * chooses between those two colours by the name's first letter, or by the first pinyin letter for
 * a name made only of Chinese characters. getInitials uses the regex predicates below to pick
 * which rule applies. Every helper compiles its pattern on each call and keeps no state between
 * calls.
 */
package com.dalralia.layout;

import android.content.Context;
import android.text.TextUtils;

import com.dalralia.layout.model.AvatarInfo;
import com.jalrovik.base.xyapp.utils.PinyinUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarInitials {
    private int nameLength;
    private AvatarInfo avatarInfo;
    /**
     * Lookup tables for the first letter: a character found in lettersAtoM selects bgAtoM and one
     * found in lettersNtoZ selects bgNtoZ. Each table holds both cases, so no case conversion is
     * needed.
     */
    private String lettersAtoM = "abcdefghijklmABCDEFGHIJKLM";
    private String lettersNtoZ = "nopqrstuvwxyzNOPQRSTUVWXYZ";

    /**
     * The colour JSON is parsed once here, so the colours reflect avatarInfo as it stood at
     * construction unless parseAvatarBg is called again. The context is not stored.
     */
    public AvatarInitials(Context context, AvatarInfo avatarInfo) {
        this.avatarInfo = avatarInfo;
        parseAvatarBg();
    }

    /**
     * Both stay null until parseAvatarBg reads them, and getAvatarBgColor then returns null for
     * names that would select them.
     */
    private String bgAtoM;
    private String bgNtoZ;

    public void parseAvatarBg() {
        try {
            if (avatarInfo != null) {
                String jsonAvatarBg = avatarInfo.getJsonAvatarBg();
                if ("".equals(jsonAvatarBg) || jsonAvatarBg == null) {
                    return;
                }
                // JSONObject.getString throws JSONException when a key is absent, and that is
                // caught below. If only the second key is missing, bgAtoM is set while bgNtoZ
                // keeps its earlier value.
                JSONObject jsonObject = new JSONObject(jsonAvatarBg);
                bgAtoM = jsonObject.getString("ABCDEFGHIJKLM");
                bgNtoZ = jsonObject.getString("NOPQRSTUVWXYZ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean containsLetters(String input) {
        if (input == null || input.length() <= 0) {
            return false;
        }
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    public boolean startsWithNumber(String str) {
        if (str == null || str.length() <= 0) {
            return false;
        }
        // find with a leading anchor needs only a prefix to match: "12ab" and "-5x" give true,
        // "ab12" gives false. isNumeric uses the same pattern with matches, which demands the
        // whole string.
        String regex = "^-?[0-9]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    // 判断传入的字符串能否用于拼音替换，并判断用那种背景色
    public String getAvatarBgColor(String input) {
        // Stays null for empty, mixed or punctuation input. For example, "Mike" gives bgAtoM from
        // 'M', "Zoe" gives bgNtoZ and "Mike3" gives null.
        String backgrounpColor = null;
        // 判断是英文的话
        if (isLettersOnly(input)) {
            String firstLetter = String.valueOf(input.charAt(0));
            if (lettersAtoM.contains(firstLetter) || lettersAtoM.contains(firstLetter)) {
                backgrounpColor = bgAtoM;
            }
            if (lettersNtoZ.contains(firstLetter) || lettersNtoZ.contains(firstLetter)) {
                backgrounpColor = bgNtoZ;
            }
        }
        // 判断只有是中文的话
        if (isChineseOnly(input)) {
            String pinFirstLetter = PinyinUtils2.getFirstLetters(input);
            // A Chinese-only name whose pinyin lookup comes back empty gets no colour.
            if (TextUtils.isEmpty(pinFirstLetter)) {
                return backgrounpColor;
            }
            String firstLetter = String.valueOf(pinFirstLetter.charAt(0));
            if (lettersAtoM.contains(firstLetter)) {
                backgrounpColor = bgAtoM;
            }
            if (lettersNtoZ.contains(firstLetter)) {
                backgrounpColor = bgNtoZ;
            }
        }
        return backgrounpColor;
    }

    // Rule 1: a name of Chinese characters only gives its last two characters
    // Rule 2: any other name that is not only letters or only digits follows rule 3 or 4, else gives its first character
    // Rule 3: such a name with Chinese characters but no letters gives the last two of them
    // Rule 4: such a name with letters gives its first letter in upper case
    // A name of only letters or only digits gives its first character in upper case
    public String getInitials(String input) {
        // Null or empty input gives an empty string, whereas the rule 3 and rule 4 branches below
        // can return null.
        if (TextUtils.isEmpty(input)) return "";

        // 规则1
        String chinese;
        // For example, "张三丰" gives "三丰" and a single "张" gives itself.
        if (isChineseOnly(input)) {
            if (input.length() >= 2) {
                chinese = input.substring(input.length() - 2);
            } else {
                chinese = input.substring(0, 1);
            }
            return chinese;
        }

        // 规则2
        String result;
        // Names made only of ASCII letters, or only of digits with an optional leading minus, fall
        // through to the last line: "bob" gives "B" and "-12" gives "-".
        if (!isLettersOnly(input) && !isNumeric(input)) {
            // 规则4
            if (containsLetters(input)) {
                // The letters are kept in order and upper-cased, then the first is taken: "a张b"
                // becomes "AB" and returns "A".
                result = extractLetters(input).toUpperCase();
                if (TextUtils.isEmpty(result)) return null;
                String first2 = extractLetters(result).substring(0, 1).toUpperCase();
                return first2;
            } else {
                // 规则3
                if (containsChinese(input)) {
                    String clearChinese = removeNonChinese(input);
                    if (TextUtils.isEmpty(clearChinese)) return null;
                    if (clearChinese.length() >= 2) {
                        chinese = clearChinese.substring(clearChinese.length() - 2);
                    } else {
                        chinese = clearChinese.substring(0, 1);
                    }
                    return chinese;
                }

                // With neither letters nor Chinese, the first character is returned unchanged, so
                // "#1" gives "#".
                return input.substring(0, 1);
            }
        }

        result = input.substring(0, 1).toUpperCase();
        return result;
    }

    // 去除字符串中的非中文字符
    public String removeNonChinese(String str) {
        String regex = "[^\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }

    // 提取字符串中的英文字母
    public String extractLetters(String str) {
        // str must not be null, since str.length() is read. Each character is tested with
        // isLettersOnly, so only ASCII a–z and A–Z survive.
        if ("".equals(str)) return "";

        String result = "";
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (isLettersOnly(String.valueOf(charAt))) {
                result += charAt;
            }
        }
        return result;
    }

    // 检测字符串是否全为中文
    public boolean isChineseOnly(String input) {
        if (input == null || input.length() <= 0) {
            return false;
        }
        String regex = "[\\u4E00-\\u9FBF]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        // matches needs the whole string to be in the range, so one space or digit makes "张 三"
        // false.
        return matcher.matches();
    }

    public boolean isLettersOnly(String input) {
        if (input == null || input.length() <= 0) {
            return false;
        }
        String regex = "[a-zA-Z]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    public boolean hasLetterInitials(String username) {
        // "bob" gives "B", so true; "张三" gives "张三", so false; empty input gives "", so false.
        return isLettersOnly(getInitials(username));
    }

    public boolean isNumeric(String str) {
        if (str == null || str.length() <= 0) {
            return false;
        }
        String regex = "^-?[0-9]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public boolean containsChinese(String input) {
        boolean flag = false;
        if (input == null || input.length() <= 0) {
            return flag;
        }
        String regex = "[\\u4E00-\\u9FBF]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        // find is enough, so a single ideograph anywhere makes this true.
        return matcher.find();
    }
}
