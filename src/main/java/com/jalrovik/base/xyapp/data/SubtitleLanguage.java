/*
 * Four subtitle language string constants; interface fields are implicitly public static final.
 */
package com.jalrovik.base.xyapp.data;


public interface SubtitleLanguage {

    String LANGUAGE_NO = "NO_LANGUAGE";
    String LANGUAGE_ENGLISH = "English";
    String LANGUAGE_CHINESE = "Chinese";
    String LANGUAGE_DOUBLE = "DOUBLE";

}
