/*
 * Checks password strings against several independent rules: plain length ranges, regular
 * expressions that require particular character classes, and a scan for runs of ascending
 * characters. Each method is static and stateless, so callers combine whichever rules they need.
 */
package com.valvirex.android.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class CheckUtil {

    /**
     * length range between 6 and 16
     *
     * @param password
     * @return true if password length is in the range otherwise false
     */
    public static boolean checkPassword(String password) {
        if (isEmpty(password)) {
            return false;
        }
        // Both bounds are inclusive: 5 characters gives false, and 6 or 16 give true.
        return password.length() >= 6 && password.length() <= 16;
    }

    /**
     * length range between 8 and 16
     * @param password
     * @return true if password length is in the range otherwise false
     */
    public static boolean checkStrongPassword(String password) {
        if (isEmpty(password)) {
            return false;
        }
        // Inclusive again: 7 characters fails, while 8 through 16 pass.
        return password.length() >= 8 && password.length() <= 16;
    }

    //密码：至少包含一个字母和一个数字，长度在8~16之间
    public static boolean checkPwd(String psw) {

        if (psw == null) return false;

        // Trimmed before matching, so leading and trailing spaces are not counted toward the 8 to
        // 16 length.
        psw = psw.trim();
        // The first lookahead rejects strings with no letter and the second rejects strings with
        // no digit. For example, "abcdefgh" fails and "abcd1234" passes.
        String expression = "^(?![^a-zA-Z]+$)(?!\\D+$).{8,16}$";
        return Pattern.matches(expression, psw);
    }


    //    密码提交规则
//    至少包含一个字母和一个数字且长度在8~16位
    final static String RULES_PASSWORD = "^(?![^a-zA-Z]+$)(?!\\D+$).{8,16}$";
    /**
     * Requires a digit, a lowercase and an uppercase letter, and only characters from the listed
     * set, 8 to 16 in total. For example, "Abcdef12" matches, "abcdef12" fails for lack of an
     * uppercase letter, and a space anywhere fails.
     */
    private final static Pattern PASSWORD_REGEX = Pattern.compile(
            "^(?=.*\\d)" +//    #至少一个数字
                    "(?=.*[a-z])" +//    #至少一个小写字母
                    "(?=.*[A-Z])" +//    #至少一个大写字母
                    "[a-zA-Z0-9-\\(\\).&@?'\"#,/+!$%*~`^=_{}|\\[\\];:]{8,16}$");//    #8至16个字符,包含样本字节

    public static boolean checkPswStrengthen(String password) {
        // Each negative lookahead rules out a string missing one class: special character,
        // uppercase, digit or lowercase. So all four classes are required. Underscore is not in
        // \W, so it is rejected. "Abcd123!" passes and "Abcd1234" fails. The input must be
        // non-null, or matching throws.
        String reg = "^(?![A-Za-z0-9]+$)(?![a-z0-9\\W]+$)(?![A-Za-z\\W]+$)(?![A-Z0-9\\W]+$)[a-zA-Z0-9\\W]{8,16}$";
       return Pattern.matches(reg, password);
    }

    /**
     * Counts steps where a character is exactly one code point above the previous one, and resets
     * on any other step. length characters need length-1 steps. Example with "x123" and length 3:
     * '2' after '1' gives 1, '3' gives 2, so it returns true. Descending runs such as "321" are
     * not detected.
     */
    public static boolean isConsecutive(String password, int length) {
        char[] passwordArr = password.toCharArray();
        char lastChar = (char) 0;
        int currentCount = 0;
        for (char c : passwordArr) {
            if (lastChar + 1 == c) {
                currentCount++;
                if (currentCount >= length - 1) {
                    return true;
                }
            } else {
                currentCount = 0;
            }
            lastChar = c;
        }
        return false;
    }

    /**
     * length range between 6 and 16
     */
    public static boolean checkPassword(CharSequence password) {
        // Overload for CharSequence input, such as text taken straight from an EditText, with the
        // same inclusive 6 to 16 range.
        if (isEmpty(password)) {
            return false;
        }
        return password.length() >= 6 && password.length() <= 16;
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Null or empty counts as invalid. Otherwise the password is invalid when it does not fully
     * match PASSWORD_REGEX.
     */
    public static boolean isInvalidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return true;
        }

        return !PASSWORD_REGEX.matcher(password).matches();
    }
}
