package com.jalrovik.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Rules of the meeting-timer format (recording bar, call toolbar) and of the deep-link parameter
 * lookup the main screen uses to join a meeting from a link.
 */
public class CommonUtils2Test {

    @Test
    public void formatDurationPadsEachFieldAndShowsZeroHours() {
        assertEquals("01:02:05", CommonUtils2.formatDuration(3_725_000L));
        assertEquals("00:00:59", CommonUtils2.formatDuration(59_999L));
        assertEquals("00:10:00", CommonUtils2.formatDuration(600_000L));
        assertEquals("100:00:00", CommonUtils2.formatDuration(360_000_000L));
    }

    @Test
    public void extractParamReadsUpToTheNextAmpersand() {
        String link = "xylink://join?number=9001234&pwd=MTIzNA==&topic=abc";
        assertEquals("9001234", CommonUtils2.extractParam(link, "number="));
        assertEquals("MTIzNA==", CommonUtils2.extractParam(link, "pwd="));
        assertEquals("abc", CommonUtils2.extractParam(link, "topic="));
    }

    @Test
    public void extractParamGivesNullForMissingOrLeadingParameter() {
        assertNull(CommonUtils2.extractParam("xylink://join?number=1", "pwd="));
        assertNull(CommonUtils2.extractParam("number=1&pwd=2", "number="));
        assertNull(CommonUtils2.extractParam(null, "number="));
    }

    @Test
    public void longDisplayNameFromALinkIsCutTo150Utf8Bytes() {
        String name = new String(new char[160]).replace('\0', '会');
        String link = "xylink://join?number=9001234&displayName="
                + Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8));
        assertEquals(name.substring(0, 50) + "...", CommonUtils2.getTruncatedParam(link, "displayName="));
    }

    @Test
    public void parseIntOrDefaultTrimsAndFallsBack() {
        assertEquals(42, CommonUtils2.parseIntOrDefault(" 42 ", -1));
        assertEquals(-1, CommonUtils2.parseIntOrDefault("4.2", -1));
        assertEquals(-1, CommonUtils2.parseIntOrDefault(null, -1));
    }
}
