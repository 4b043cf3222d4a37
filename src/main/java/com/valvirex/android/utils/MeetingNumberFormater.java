/*
 * Formats a call or meeting number in an edit box as the user types or pastes. A text watcher
 * strips spaces and uses ClipBoardMeetingManager to turn pasted clipboard text into a bare number.
 * It then regroups digit-only input with spaces, writes it back and restores the cursor. The
 * cursor is carried across the rewrite as a count of non-space characters: getRealSelection turns
 * the old cursor into that count, and getSelectionByRealSelection maps it back into the new spaced
 * text. formatCallMeetingNumber must be called first, since it stores the view the watcher reads.
 */
package com.valvirex.android.utils;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.valvirex.android.business.ClipBoardMeetingManager;
import com.valvirex.android.business.utils.ClipBoardUtil;
import com.jalrovik.base.uikit.edittext.JalrovikEditText;

import androidx.annotation.NonNull;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeetingNumberFormater {
    private JalrovikEditText callNumberView;
    private final String SPACE = " ";
    private final String EMPTY = "";
    /**
     * Cleared while the watcher rewrites the text itself, so the change caused by its own setText
     * is ignored.
     */
    private boolean isUserAction = true;
    private int selectionStart = 0;
    /**
     * Last text written by the watcher; while it is empty, a clipboard match is reduced to its
     * bare meeting number before formatting.
     */
    private String lastContent = "";
    private final ClipBoardMeetingManager clipBoardMeetingManager = new ClipBoardMeetingManager();
    /**
     * Lets the one-character cursor shift for a stripped "#" happen only once; nothing shown sets
     * it back to true.
     */
    private boolean isFirstFormat = true;

    /**
     * 11以内 三三格 10位 三三格 12 3-9(3) 2-9(4)
     */
    @NonNull
    private String getThreeGroup(String number) {
        int length = number.length();
        // Lengths 7 to 12 split into three groups: 12 digits give 4-4-4, 11 give 3-4-4 and 10 give
        // 3-3-4. For 7 to 9 the last group starts at index 6, so 9 digits give 3-3-3 and 7 give
        // 3-3-1.
        String firstGroup = number.substring(0, length == 12 ? 4 : 3);
        String lastGroup = number.substring(length >= 10 ? length - 4 : 6, length);

        return firstGroup + SPACE + number.substring(firstGroup.length(), length - lastGroup.length()) + SPACE + lastGroup;
    }

    /**
     * 6位 3 3 ；5位 3 2；4位 3 1
     */
    @NonNull
    private String getTwoGroup(String number) {
        int length = number.length();
        String firstGroup = number.substring(0, 3);
        String lastGroup = number.substring(3, length);
        return firstGroup + SPACE + lastGroup;
    }

    /**
     * Used for more than 12 digits: the first 12 are grouped 4-4-4 and the rest in fours, each
     * four followed by a space, so "12345678901234" becomes "1234 5678 9012 34". An exact multiple
     * of four leaves a trailing space, which onTextChanged trims.
     */
    private String getMoreGroup(String number) {
        int length = number.length();

        String firstGroup = number.substring(0, 12);
        firstGroup = getThreeGroup(firstGroup);
        String lastGroup = number.substring(12, length);
        lastGroup = lastGroup.replaceAll("(.{4})", "$1 ");
        return firstGroup + SPACE + lastGroup;
    }

    /**
     * 输入的号码是否全是数字
     */
    private boolean isMatchesMeetingNumber(String callNumber) {
        // The star also accepts the empty string, so empty input counts as all digits.
        String regEx = "[0-9]*";

        Pattern pattern = Pattern.compile(regEx);

        Matcher matcher = pattern.matcher(callNumber);

        return matcher.matches();
    }

    /**
     * 输入框添加格式化监控
     */
    public void formatCallMeetingNumber(JalrovikEditText callNumberView) {
        this.callNumberView = callNumberView;
        // A text input type rather than a numeric one, so letters can be typed; such input is not
        // grouped.
        this.callNumberView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.callNumberView.addTextChangedListener(textWatcher);
    }

    /**
     * Counts the non-space characters before index end; for "123 456" with end 5, the prefix "123
     * 4" gives 4.
     */
    private int getRealSelection(String content, int end) {
        String realContent = content.substring(0, end);
        int count = realContent.length();
        for (int i = 0; i < realContent.length(); i++) {
            if (realContent.charAt(i) == ' ') {
                count--;
            }
        }
        return count;
    }

    /**
     * Inverse of getRealSelection: walks the formatted text until realEnd digits have been passed
     * and returns the index just after the last one. For "1234567" and realEnd 4, the text is "123
     * 456 7" and the result is 5. A realEnd past the last digit returns the full formatted length;
     * zero or non-digit content returns realEnd unchanged.
     */
    private int getSelectionByRealSelection(String content, int realEnd) {
        if (realEnd == 0 || !isMatchesMeetingNumber(content)) {
            return realEnd;
        }
        int index = 0;
        String allSpaceContent = getFormatMeetingNumber(content);
        int realIndex = 0;
        for (int i = 0; i < allSpaceContent.length(); i++) {
            if (allSpaceContent.charAt(i) != ' ') {
                index++;
            }
            realIndex++;
            if (index == realEnd) {
                break;
            }
        }
        return realIndex;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int befor, int count) {
            /**
             * 用户每次输入一个字符都会执行此方法，默认不用做任何处理。
             * 如果是用户的动作粘贴动作，采用isUserAction判断，如果是粘贴就执行
             * 格式化处理
             */
            if (!isUserAction) {
                return;
            }
            /**
             * 下面的解析动作需要在; setText()之前执行，否则有些时候光标会自动跑到后面去
             * 会导致下面的光标计算产生偏差
             */
            String content = s.toString();

            /**
             * 获取剪切板的内容，非会议号不进行解析
             */
            String clipContent = ClipBoardUtil.paste(callNumberView.getContext());

            boolean containsMeetingIdTag = false;
            boolean containsHash = false;

            /**
             * 解析剪切板的内容
             * 第一种格式
             * 会议链接
             * 第二种格式
             * #MeetingID:353 7920 6449
             * 第三种格式
             * 353 7920 6449
             */

            if (clipBoardMeetingManager.isNormalFormter(clipContent)) {
                String meetingNumber = clipBoardMeetingManager.getMeetingNumberByMatch(clipContent);
                //去掉会议号前的 # 号
                if (content.contains("#" + meetingNumber)) {
                    content = content.replace("#" + meetingNumber, meetingNumber);
                    containsHash = true;
                }

                if (content.contains("#MeetingID" + meetingNumber)) {
                    content = content.replace("#MeetingID" + meetingNumber, meetingNumber);
                    containsMeetingIdTag = true;
                }
                //如果输入框内容包含剪切板内容，则需要进行规范化替换
                if (content.contains(clipContent)) {
                    content = content.replace(clipContent, meetingNumber);

                    int clipboardLength = clipContent.length();

                    int lastCallNumberLength = meetingNumber.length();
                }
            }

            // When the manager reports that the clipboard and the edited text do not match, the
            // typed content is used from here on instead of the clipboard text.
            boolean formatMeetingNumber = clipBoardMeetingManager.compareSimpleMeetingNumber(clipContent, content);
            if (!formatMeetingNumber) {
                clipContent = content;
            }

            if (TextUtils.isEmpty(lastContent) && clipBoardMeetingManager.isMatchesClipMeetingNumber(clipContent)) {
                clipContent = clipBoardMeetingManager.getMeetingNumberByMatch(clipContent);
            }
            //去掉字符串中的空格
            content = clipContent.replace(SPACE, EMPTY);
            boolean matches = isMatchesMeetingNumber(content);

            // Read before setText replaces the text, so it still refers to the text the user
            // edited.
            selectionStart = callNumberView.getSelectionStart();
            // "#MeetingID" 被移除，光标前移它的长度
            if (containsMeetingIdTag) {
                selectionStart = selectionStart - 10;
            }
            /**
             * realLength 去除空格后的光标处位置，因为粘贴后不需要建空格，所以需要单独计算
             */
            selectionStart = getRealSelection(Objects.requireNonNull(callNumberView.getText()).toString(), selectionStart);
            // 首次格式化时 "#" 被移除，光标前移一位
            if (containsHash && isFirstFormat) {
                isFirstFormat = false;
                selectionStart = selectionStart - 1;
            }

            if (matches) {
                content = getFormatMeetingNumber(content);
            } else {
                content = content.replace(SPACE, EMPTY);
            }
            // Removes the trailing space getMoreGroup leaves when the digits after the first 12
            // fill whole groups of four.
            content = content.trim();
            isUserAction = false;
            //此处需要移除监听，不然 setText 又会执行监听器，进入死循环
            callNumberView.removeTextChangedListener(textWatcher);
            callNumberView.setText(content);

            lastContent = content;
            callNumberView.addTextChangedListener(textWatcher);
            isUserAction = true;
            // Maps the digit count back into the new spaced text. The clamp below keeps the cursor
            // inside the shown text, which after the trim can be one character shorter than the
            // spaced string used for mapping.
            int length = getSelectionByRealSelection(content.replace(SPACE, EMPTY), selectionStart);

            callNumberView.setSelection(Math.min(length, Objects.requireNonNull(callNumberView.getText()).toString().length()));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 输入号码空格处理
     */
    public String getFormatMeetingNumber(String callNumber) {
        // Strips spaces, then groups by digit count: up to 3 digits stay unchanged, 4 to 6 become
        // 3 plus the rest ("12345" to "123 45"), 7 to 12 form three groups, and longer input goes
        // through getMoreGroup. Any non-digit character returns the space-free text ungrouped.
        String callNumberTemp = "";
        boolean matches = true;

        callNumberTemp = callNumber.replaceAll(SPACE, EMPTY);
        matches = isMatchesMeetingNumber(callNumberTemp);

        String content = callNumberTemp;
        int length = content.length();

        if (!matches) {
            return content;
        }

        if (length <= 3) {

        } else if (length <= 6) {
            content = getTwoGroup(content);
        } else if (length <= 12) {
            content = getThreeGroup(content);
        } else {
            content = getMoreGroup(content);
        }

        return content;
    }


    /**
     * 获得真实的输入号码
     */
    public String getRealMeetingNumber(EditText callNumberView) {
        // Returns the field text with all spaces removed, which is the number without its display
        // grouping.
        return callNumberView.getText().toString().replaceAll(SPACE, EMPTY);
    }

}
