/*
 * Converts strokes between the PaletteView's pixel coordinates and LineMessage form, whose points
 * are scaled to 0–1000 of the view's width and height. toLineMessage builds outgoing lines with
 * color and width on the first point and width 0 on the last. receiveLine draws complete incoming
 * lines at once and reassembles split ones in pendingLines by seq: a head with positive width
 * opens an entry, negative-width chunks append, and a chunk ending in width 0 completes and draws
 * it. The line width rate lives on the PaletteView, so presenter and view share it.
 */
package com.annotation.helper;

import android.graphics.Color;
import android.graphics.Point;
import android.log.L;
import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import com.annotation.draw.PaletteView;
import com.annotation.model.XyLine;
import com.jalrovik.base.utils.CollectionUtils;
import com.jalrovik.base.utils.JsonUtil;

import io.jalrovik.rtc.model.annotation.LineMessage;

import java.util.List;

public class PalettePresenter {

    private static final String TAG = "PalettePresenter";

    private PaletteView paletteView;
    // 按 seq 暂存尚未接收完整的线
    private LongSparseArray<LineMessage> pendingLines;

    public PalettePresenter(PaletteView paletteView) {
        this.paletteView = paletteView;
        pendingLines = new LongSparseArray<>();
    }

    /**
     * 转化接收的消息转化成绘制的line
     */
    @Nullable
    private XyLine toXyLine(LineMessage message) {
        // Fewer than two points cannot form a line, so null is returned.
        if (message == null || message.getP() == null || message.getP().size() < 2) {
            L.i(TAG, "not a complete line");
            return null;
        }

        LineMessage.PointInfo pointInfo = message.getP().get(0);
        String colorStr = pointInfo.getC();
        // 颜色兼容：#RRGGBBAA 转为 #AARRGGBB
        if (pointInfo.getC().length() == 9) {
            String alpha = pointInfo.getC().substring(7);
            String colorRgb = pointInfo.getC().substring(1, 7);
            colorStr = String.format("#%s%s", alpha, colorRgb);
        }
        if (pointInfo.getC().length() == 2) {
            // 长度为2时按全透明处理
            colorStr = "#00000000";
        }
        // Default used when colorStr cannot be parsed.
        int color = Color.parseColor("#2081bf");
        try {
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            e.printStackTrace();
            L.i(TAG, "parse color error, color:" + colorStr + ",msg:" + e.getMessage());
        }
        // 线宽通过倍率转化
        int width = (int) (pointInfo.getW() * paletteView.getLineWidthRate());

        XyLine xyLine = new XyLine(width, color, message.getCid());
        for (LineMessage.PointInfo info : message.getP()) {
            // Example: x 500 on a 1080 px wide view gives 540.
            Point point = new Point(
                    (int) ((info.getX() / 1000f * paletteView.getWidth())),
                    (int) (info.getY() / 1000f * paletteView.getHeight())
            );
            xyLine.addPoint(point);
        }
        return xyLine;
    }

    /**
     * 绘制线宽根据缩放倍率修改
     */
    public void setLineWidthRate(float rate) {
        paletteView.setLineWidthRate(rate);
        paletteView.setFrontPenWidth(paletteView.getFrontPenWidth());
    }

    /**
     * 获取绘制线宽缩放倍率
     */
    public float getLineWidthRate() {
        return paletteView.getLineWidthRate();
    }

    /**
     * 转化成需要发送通知的线消息
     */
    public LineMessage toLineMessage(XyLine xyLine) {
        LineMessage lineMessage = new LineMessage();
        // Type 1 is the value AnnotationRepository checks before sending.
        lineMessage.setType(1);
        lineMessage.setCid(xyLine.cid);
        for (int i = 0; i < xyLine.points.size(); i++) {
            Point point = xyLine.points.get(i);
            LineMessage.PointInfo pointInfo = new LineMessage.PointInfo();
            // Inverse of toXyLine: x 540 on a 1080 px view gives 500.
            pointInfo.setX((int) (point.x * 1000f / paletteView.getWidth()));
            pointInfo.setY((int) (point.y * 1000f / paletteView.getHeight()));
            // 起始点代表线宽发送
            if (i == 0) {
                pointInfo.setC(toColorString(xyLine.color, xyLine.width));
                pointInfo.setW(xyLine.width);
            }
            // 结束点线宽用0
            if (i == xyLine.points.size() - 1) {
                pointInfo.setW(0);
            }
            lineMessage.getP().add(pointInfo);
        }
        return lineMessage;
    }

    /**
     * 转换颜色值为字符串
     */
    private String toColorString(int color, int width) {
        // OR-ing bit 32 pads to eight hex digits before substring(1) drops the leading 1, e.g.
        // 0xFF112233 → "1ff112233" → "ff112233".
        String colorStr = Long.toHexString(0x100000000L | (color & 0xFFFFFFFFL)).substring(1);
        // 兼容透明色
        if (color == 0) {
            colorStr = "00000000";
        }

        // 按线宽决定透明度后缀
        if (width == 30) {
            return "#" + colorStr.substring(2) + "00";
        } else if (width == 18) {
            return "#" + colorStr.substring(2) + "80";
        }

        return "#" + colorStr.substring(2) + "ff";
    }

    /**
     * 接受多条信息
     */
    public void receiveLines(List<LineMessage> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            L.i(TAG, "messages is empty list");
            return;
        }

        for (LineMessage message : messages) {
            receiveLine(message);
        }
    }

    /**
     * 接受单条信息
     */

    public void receiveLine(LineMessage message) {
        if (message == null || CollectionUtils.isEmpty(message.getP())) {
            L.i(TAG, "message is null or point is empty!");
            return;
        }
        // Looked up once by seq before branching on the head's width.
        LineMessage pendingMessage = pendingLines.get(message.getSeq());
        LineMessage.PointInfo head = message.getP().get(0);
        //起始点特判
        if (head.getW() > 0) {
            //  查看线尾
            LineMessage.PointInfo foot = message.getP().get(message.getP().size() - 1);
            // 收到一个完整的线, 直接画出来, 不保存
            if (message.getP().size() >= 2 && foot.getW() == 0) {
                XyLine xyLine = toXyLine(message);
                paletteView.drawRemoteLine(xyLine);
            } else {
                // 有一个发过来的线的起始点, 需要保存
                if (pendingMessage == null) {
                    pendingLines.put(message.getSeq(), message);
                } else {
                    // A repeated head keeps the first one stored.
                    L.i(TAG, "receive repeat line head , seq:" + message.getSeq());
                }
            }
        } else if (head.getW() < 0) {
            LineMessage.PointInfo foot = message.getP().get(message.getP().size() - 1);
            if (message.getP().size() >= 2 && foot.getW() == 0) {
                //线的最后一组
                // 1.从消息队列中查询seq相同的线
                // 1.1 查到合并画线
                // 1.2 查不到只记录日志
                if (pendingMessage != null) {
                    pendingMessage.getP().addAll(message.getP());
                    // The seq always matches through the lookup, so the id decides whether the
                    // final chunk's cid replaces the head's.
                    if (message.getSeq() == pendingMessage.getSeq() && message.getId().equals(pendingMessage.getId())) {
                        pendingMessage.setCid(message.getCid());
                    }
                    XyLine xyLine = toXyLine(pendingMessage);
                    paletteView.drawRemoteLine(xyLine);
                    pendingLines.remove(message.getSeq());
                } else {
                    L.i(TAG, "receive not head foot line, seq:" + message.getSeq());
                }
            } else {
                // 有一个发过来的线的中间点, 需要保存
                if (pendingMessage != null) {
                    pendingMessage.getP().addAll(message.getP());
                } else {
                    L.i(TAG, "receive not head middle line, seq:" + message.getSeq());
                }
            }
        } else {
            // 有一个发过来的线的结尾点, 合并后画出来
            if (pendingMessage != null) {
                pendingMessage.getP().addAll(message.getP());
                XyLine xyLine = toXyLine(pendingMessage);
                paletteView.drawRemoteLine(xyLine);
                pendingLines.remove(message.getSeq());
            } else {
                L.i(TAG, "receive not head foot line, seq:" + message.getSeq());
            }
        }
    }

    public void receiveJsonLines(List<String> jsonMessages) {
        if (CollectionUtils.isEmpty(jsonMessages)) {
            L.i(TAG, "messages is empty list");
            return;
        }

        for (String json : jsonMessages) {
            LineMessage message = JsonUtil.toObject(json, LineMessage.class);
            // Unparsable JSON is skipped and the rest still processed.
            if (message == null) {
                continue;
            }

            receiveLine(message);
        }
    }
}
