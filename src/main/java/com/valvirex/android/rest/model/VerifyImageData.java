/*
 * Holds the data for one slider-puzzle image check: an identifier, two Base64-encoded images, and
 * the size and vertical placement of the small piece. The class only stores values through getters
 * and setters. It is Serializable so it can be passed between components.
 */
package com.valvirex.android.rest.model;

import java.io.Serializable;

public class VerifyImageData implements Serializable{
    /**
     * Fixed serialization version. Changing it makes previously serialized copies fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6883587332612762224L;

    /**
     * rid:该图片验证码的唯一标识和校验码
     */
    private String rid;
    /**
     * oriImage:底下图片（未拼图之前的原图）的BASE64编码 cutImage:要拼图的小图片的BASE64编码
     */
    private String cutImage;
    /**
     * oriImage:底下图片（未拼图之前的原图）的BASE64编码 cutImage:要拼图的小图片的BASE64编码
     */
    private String oriImage;
    /**
     * ypos:小图应放置在原图y轴的位置
     */
    private int ypos;
    /**
     * 小图的宽度
     */
    private int cutImageWidth;
    /**
     * 小图的高度
     */
    private int cutImageHeight;

    public String getCutImage() {
        return cutImage;
    }

    public int getCutImageHeight() {
        return cutImageHeight;
    }

    public int getCutImageWidth() {
        return cutImageWidth;
    }

    public String getOriImage() {
        return oriImage;
    }

    public String getRid() {
        return rid;
    }

    /**
     * Only a vertical offset is carried. The horizontal position of the piece is not part of this
     * object.
     */
    public int getYpos() {
        return ypos;
    }

    public void setCutImage(String cutImage) {
        this.cutImage = cutImage;
    }

    public void setCutImageHeight(int cutImageHeight) {
        this.cutImageHeight = cutImageHeight;
    }

    public void setCutImageWidth(int cutImageWidth) {
        this.cutImageWidth = cutImageWidth;
    }

    public void setOriImage(String oriImage) {
        this.oriImage = oriImage;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setYpos(int ypos) {
        this.ypos = ypos;
    }
}
