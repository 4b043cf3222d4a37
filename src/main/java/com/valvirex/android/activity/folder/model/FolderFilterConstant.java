/*
 * Defines the allowed string values for the sort key and the sort direction, plus annotations that
 * let lint check that a String holds one of them.
 */
package com.valvirex.android.activity.folder.model;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FolderFilterConstant {

    /**
     * 排序方式
     */
    public static final String SORT_BY_SPACE = "space";
    public static final String SORT_BY_TIME = "time";
    public static final String SORT_BY_CLEAN_TIME = "cleanTime";

    /**
     * SOURCE retention keeps these annotations out of the class files, so only compile-time and
     * lint checks see them, and nothing rejects other strings at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @NonNull
    @StringDef(value = {SORT_BY_SPACE, SORT_BY_TIME, SORT_BY_CLEAN_TIME})
    public @interface SortBy {
    }

    /**
     * 排序顺序
     */
    public static final String SORT_DESC = "desc";
    public static final String SORT_ASC = "asc";

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SORT_ASC, SORT_DESC})
    public @interface SortOrder {

    }
}
