package com.valvirex.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Contact sorting and search keys: names are turned into lower-case pinyin without tones, other
 * characters are kept.
 */
public class Cn2SpellTest {

    @Test
    public void fullPinyinIsLowerCaseWithoutTones() {
        assertEquals("zhangsan", Cn2Spell.getPinYin("张三"));
        assertEquals("li4A", Cn2Spell.getPinYin("李4A"));
    }

    @Test
    public void headCharsKeepOnlyFirstLetters() {
        assertEquals("zs", Cn2Spell.getPinYinHeadChar("张三"));
        assertEquals("wwABC", Cn2Spell.getPinYinHeadChar("王五ABC"));
    }

    @Test
    public void firstLetterOfALatinNameIsTheCharacterItself() {
        assertEquals("T", Cn2Spell.getPinYinFirstLetter("Tom"));
        assertEquals("z", Cn2Spell.getPinYinFirstLetter("张"));
    }
}
