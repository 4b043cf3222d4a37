/*
 * Int constants, kept only in source, naming cloud link kinds; TYPE_OTHER stands apart at 99.
 */
package com.valvirex.android.cloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CloudLinkType {
    int TYPE_MONITOR = 1;
    int TYPE_LIVE = 2;
    int TYPE_RECORD = 3;
    int TYPE_OTHER = 99;
}
