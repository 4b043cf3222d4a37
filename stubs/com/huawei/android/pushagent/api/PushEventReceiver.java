// Stand-in for Huawei Push 2.x's event receiver (pushagent; not served by any registry): the receiver apps extend.
package com.huawei.android.pushagent.api;

import com.huawei.android.pushagent.PushReceiver;

public abstract class PushEventReceiver extends PushReceiver {
}
