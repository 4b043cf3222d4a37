/*
 * Message carrying only the GetPages type code (6).
 */
package io.jalrovik.rtc.model.annotation;

public class GetPagesMessage extends BaseMessage {

    public GetPagesMessage() {
        super(BaseMessage.GetPages);
    }
}
