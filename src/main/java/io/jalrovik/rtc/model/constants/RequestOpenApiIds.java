/*
 * Integer request identifiers for face-info and site-path requests, numbered consecutively from
 * 100 to 104.
 */
package io.jalrovik.rtc.model.constants;

public class RequestOpenApiIds {

    public static final int REQUEST_FACE_INFO = 100;

    public static final int REQUEST_MULTI_FACE_INFO = 101;

    public static final int REQUEST_SITE_PATH = 102;

    public static final int REQUEST_SITE_PATH_DELETE = 103;

    public static final int REQUEST_SITE_PATH_CONFIG = 104;

}
