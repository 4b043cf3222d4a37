/*
 * Receipt message (type 12) carrying a cid. The no-argument constructor leaves cid null.
 */
package io.jalrovik.rtc.model.annotation;

public class ReceiptMessage extends BaseMessage {

    private String cid;
    public ReceiptMessage() {
        super(BaseMessage.Receipt);
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public ReceiptMessage(String cid) {
        super(BaseMessage.Receipt);
        this.cid = cid;
    }
}
