package com.valvirex.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the meeting name a link carries is cut to 150 characters, counting the "...". */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void nameThatFitsIsKeptWholeAndALongerOneIsCut() {
        assertEquals("HelloWo", CommonUtils.ellipsisEnd("HelloWo", 10));
        assertEquals("HelloWorld", CommonUtils.ellipsisEnd("HelloWorld", 10));
        assertEquals("HelloWo...", CommonUtils.ellipsisEnd("HelloWorldFoo", 10));
    }
}
