/*
 * Annotation line message: an id, a cid, a page id, an integer o, an integer c, a sequence number
 * and a list of points. `convertToLine` builds one from a WhiteBoardInfo by copying each field and
 * each point. `toJson` writes the message out as JSON text but leaves out `c` and `seq`. Each
 * point's width decides which point fields appear in the JSON.
 */
package io.jalrovik.rtc.model.annotation;

import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineMessage extends BaseMessage {

    private String cid;
    private String id;

    /**
     * Never null after construction unless setP(null) is called; toJson iterates it directly.
     */
    private ArrayList<PointInfo> p;
    private int o;

    /**
     * -1 until a page id is assigned.
     */
    private int pageId;

    private int c;

    /**
     * 序列号
     */
    private long seq;

    /**
     * The defaults give an empty point list, o = 0 and pageId = -1, so toJson works on a freshly
     * built message.
     */
    public LineMessage() {
        super(BaseMessage.LineType);
        o = 0;
        pageId = -1;
        p = new ArrayList<>();
    }

    public int getC() {
        return c;
    }

    public String getCid() {
        return cid;
    }

    public String getId() {
        return id;
    }

    public int getO() {
        return o;
    }

    public ArrayList<PointInfo> getP() {
        return p;
    }

    public int getPageId() {
        return pageId;
    }

    public long getSeq() {
        return seq;
    }

    public void setC(int c) {
        this.c = c;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setO(int o) {
        this.o = o;
    }

    public void setP(ArrayList<PointInfo> p) {
        this.p = p;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    /**
     * Builds the JSON with org.json. A null cid or id makes put drop that key, so it is left out
     * rather than written as null. On a JSONException the method returns null, so callers must
     * handle a null result.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", getType());
            object.put("o", getO());
            object.put("cid", getCid());
            object.put("id", getId());
            object.put("pageId", getPageId());
            JSONArray points = new JSONArray();
            for (PointInfo pointInfo : getP()) {
                JSONObject ele = new JSONObject();
                ele.put("x", pointInfo.getX());
                ele.put("y", pointInfo.getY());
                // Width decides which fields appear. If w > 0, both w and c are written; for
                // example x=3, y=4, w=2 gives {"x":3,"y":4,"w":2,"c":...}. If w == 0, only w is
                // added: {"x":3,"y":4,"w":0}. A negative width, including the default -1, writes
                // only x and y.
                if (pointInfo.getW() > 0) {
                    ele.put("w", pointInfo.getW());
                    ele.put("c", pointInfo.getC());
                } else if (pointInfo.getW() == 0) {
                    ele.put("w", pointInfo.getW());
                }
                points.put(ele);
            }
            object.put("p", points);
        } catch (JSONException e) {
            return null;
        }
        return object.toString();
    }

    /**
     * Copies the fields one by one. The type comes from info and replaces LineType, so the result
     * can carry another code.
     */
    public static LineMessage convertToLine(WhiteBoardInfo info) {
        LineMessage lineMessage = new LineMessage();
        lineMessage.setC(info.getC());
        lineMessage.setSeq(info.getSeq());
        lineMessage.setCid(info.getCid());
        lineMessage.setId(info.getId());
        lineMessage.setType(info.getType());
        lineMessage.setPageId(info.getPageId());

        ArrayList<PointInfo> pointInfos = new ArrayList<>();
        List<WhiteBoardInfo.PBean> p = info.getP();
        // A null or empty point list in info gives an empty list, never a null one.
        if (p != null && p.size() > 0) {
            for (WhiteBoardInfo.PBean ele : p) {
                PointInfo pointInfo = new PointInfo();
                pointInfo.setC(ele.getC());
                pointInfo.setX(ele.getX());
                pointInfo.setY(ele.getY());
                pointInfo.setW(ele.getW());
                pointInfos.add(pointInfo);
            }
        }
        lineMessage.setP(pointInfos);
        return lineMessage;
    }

    /**
     * One drawn point. Its width w controls whether w and its string c appear in
     * LineMessage.toJson.
     */
    public static class PointInfo {

        private String c;
        private int w;
        private int x;
        private int y;

        /**
         * w starts at -1, which toJson treats as "no width", so a point whose width is never set
         * serialises as x and y only.
         */
        public PointInfo() {
            c = "";
            w = -1;
            x = 0;
            y = 0;
        }

        public String getC() {
            return c;
        }

        public int getW() {
            return w;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }
    }
}
