package com.jalrovik.base.xyapp.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Pinyin conversion the avatar initials and contact ordering rest on: lower case, no tone marks,
 * other characters unchanged.
 */
public class PinyinUtils2Test {

    @Test
    public void chineseBecomesToneLessLowerCasePinyin() {
        assertEquals("yang", PinyinUtils2.toPinyin("杨"));
        assertEquals("zhangsan", PinyinUtils2.toPinyin("张三"));
    }

    @Test
    public void otherCharactersAreKept() {
        assertEquals("Ayang1", PinyinUtils2.toPinyin("A杨1"));
        assertEquals("", PinyinUtils2.toPinyin(null));
    }

    @Test
    public void firstLettersTakeOneLetterPerCharacter() {
        assertEquals("yA", PinyinUtils2.getFirstLetters("杨A"));
        assertEquals("zs", PinyinUtils2.getFirstLetters("张三"));
    }
}
