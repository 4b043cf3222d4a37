// Stand-in for Tencent XG push (tpush; not served by any registry): a notification that was shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final String title;

    public XGPushShowedResult(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult{title=" + title + "}";
    }
}
