// Stand-in for Tencent XG push (tpush; not served by any registry): the callback of an XG operation.
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
