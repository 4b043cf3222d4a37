package io.jalrovik.rtc.model.whiteboard;

import com.google.gson.Gson;

/**
 * Outgoing shape message: a LineInfo of type 13 with the shape (1..5) drawn through its points,
 * or of type 15 for an erased shape. The field names match WhiteBoardInfo.
 */
public class ShapeInfo extends LineInfo {
    private static final Gson GSON = new Gson();

    private int shape;

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public String toShapeJson(ShapeInfo info) {
        return GSON.toJson(info);
    }
}
