/*
 * Message carrying only the ClearLines type code (2).
 */
package io.jalrovik.rtc.model.annotation;

public class ClearAllLineMessage extends BaseMessage {

    public ClearAllLineMessage() {
        super(BaseMessage.ClearLines);
    }
}
