// Stand-in for Tencent XG push (tpush; not served by any registry): a pass-through message with its custom content (JSON).
package com.tencent.android.tpush;

public class XGPushTextMessage {

    private final String content;
    private final String customContent;

    public XGPushTextMessage(String content, String customContent) {
        this.content = content;
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage{content=" + content + ", customContent=" + customContent + "}";
    }
}
