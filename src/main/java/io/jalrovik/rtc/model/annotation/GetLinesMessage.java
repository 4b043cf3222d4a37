/*
 * Message carrying only the GetLines type code (3).
 */
package io.jalrovik.rtc.model.annotation;

public class GetLinesMessage extends BaseMessage {

    public GetLinesMessage() {
        super(BaseMessage.GetLines);
    }
}
