/*
 * Source-only int constants, 1 through 5, for the approval state of a submitted cloud resource.
 */
package com.valvirex.android.cloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CloudSubmitState {
    int TYPE_TO_APPROVED = 1;//待审批
    int TYPE_BEING_APPROVED = 2;//审批中
    int TYPE_APPROVED = 3;//已入库
    int TYPE_NOT_APPROVED = 4;//未入库
    int TYPE_DISTRIBUTED = 5;//已分发
}
