package com.jalrovik.meetingkit.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text cut to a limit, counting the "..." that replaces the cut part. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtils2Test {

    @Test
    public void textThatFitsTheLimitIsKeptWhole() {
        assertEquals("abcde", CommonUtils2.truncateText("abcde", 8));
        assertEquals("abcdefgh", CommonUtils2.truncateText("abcdefgh", 8));
        assertEquals("abcde...", CommonUtils2.truncateText("abcdefghi", 8));
    }
}
