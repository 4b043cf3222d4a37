/*
 * Records one drawn stroke as a width, an int color, an id string and its points in drawing order,
 * with a shallow copy and JSON serialization through JsonUtil.
 */
package com.annotation.model;

import android.graphics.Point;

import com.jalrovik.base.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class XyLine {
    public int width;
    public int color;
    public long drewTime;
    public List<Point> points;
    public boolean isComplete = false;
    public String cid;

    public XyLine(int width, int color, String cid) {
        this.width = width;
        this.color = color;
        this.cid = cid;
        this.points = new ArrayList<>();
    }

    public void addPoint(Point point){
        this.points.add(point);
    }

    /**
     * The copy gets its own points list but holds the same Point objects; drewTime and isComplete
     * are not carried over, so they start at 0 and false.
     */
    public XyLine copy() {
        XyLine xyLine = new XyLine(width, color, cid);
        xyLine.points.addAll(points);
        return xyLine;
    }

    public String toJSON(){
        return JsonUtil.toJson(this);
    }

}
