package com.valvirex.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 8 and 9 (reset / change password): the password screens accept a new password only when
 * it passes these rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckUtilTest {

    @Test
    public void strengthenedPasswordNeedsAllFourKindsAndEightToSixteenChars() {
        assertTrue(CheckUtil.checkPswStrengthen("Abcd123!"));
        assertFalse(CheckUtil.checkPswStrengthen("Abcd1234"));
        assertFalse(CheckUtil.checkPswStrengthen("abcd123!"));
        assertFalse(CheckUtil.checkPswStrengthen("Ab1!"));
        assertFalse(CheckUtil.checkPswStrengthen("Abcd123!Abcd123!x"));
    }

    @Test
    public void invalidPasswordRuleRejectsMissingCaseOrDigitAndForeignCharacters() {
        assertFalse(CheckUtil.isInvalidPassword("Abcdef12"));
        assertFalse(CheckUtil.isInvalidPassword("Abc-12#$"));
        assertTrue(CheckUtil.isInvalidPassword("abcdef12"));
        assertTrue(CheckUtil.isInvalidPassword("ABCDEFGH1"));
        assertTrue(CheckUtil.isInvalidPassword("Abc 1234"));
        assertTrue(CheckUtil.isInvalidPassword(""));
        assertTrue(CheckUtil.isInvalidPassword(null));
    }

    @Test
    public void strongPasswordLengthBounds() {
        assertFalse(CheckUtil.checkStrongPassword("1234567"));
        assertTrue(CheckUtil.checkStrongPassword("12345678"));
        assertTrue(CheckUtil.checkStrongPassword("1234567890123456"));
        assertFalse(CheckUtil.checkStrongPassword("12345678901234567"));
    }
}
