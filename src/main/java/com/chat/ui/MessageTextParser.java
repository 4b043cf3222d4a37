package com.chat.ui;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the text of a received chat message into the text shown: character references that a web
 * sender escapes ("&lt;", "&amp;", "&#39;", "&#x1F600;" ...) become the characters they stand for.
 * Everything else, emoji tokens such as "[OK]" included, is kept as it is.
 */
public class MessageTextParser {

    private static final Pattern REFERENCE = Pattern.compile("&(#[0-9]{1,7}|#[xX][0-9a-fA-F]{1,6}|lt|gt|amp|quot|apos|nbsp);");

    private MessageTextParser() {
    }

    @NonNull
    public static String parse(@NonNull String content) {
        if (content.indexOf('&') < 0) {
            return content;
        }
        Matcher matcher = REFERENCE.matcher(content);
        StringBuilder builder = new StringBuilder(content.length());
        int last = 0;
        while (matcher.find()) {
            String replacement = decode(matcher.group(1));
            if (replacement == null) {
                continue;
            }
            builder.append(content, last, matcher.start()).append(replacement);
            last = matcher.end();
        }
        builder.append(content, last, content.length());
        return builder.toString();
    }

    private static String decode(String name) {
        switch (name) {
            case "lt":
                return "<";
            case "gt":
                return ">";
            case "amp":
                return "&";
            case "quot":
                return "\"";
            case "apos":
                return "'";
            case "nbsp":
                return " ";
            default:
                int codePoint;
                if (name.charAt(1) == 'x' || name.charAt(1) == 'X') {
                    codePoint = Integer.parseInt(name.substring(2), 16);
                } else {
                    codePoint = Integer.parseInt(name.substring(1));
                }
                if (!Character.isValidCodePoint(codePoint)) {
                    return null;
                }
                return new String(Character.toChars(codePoint));
        }
    }
}
