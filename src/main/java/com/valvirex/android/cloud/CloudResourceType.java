/*
 * Source-only int constants that tell video resources (1) from H5 resources (2).
 */
package com.valvirex.android.cloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CloudResourceType {
    int TYPE_VIDEO = 1;
    int TYPE_H5 = 2;
}
