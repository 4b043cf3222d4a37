/*
 * Describes one tile in the virtual-background list: its type, image path, selection and enabled
 * flags, and a mask string that identifies it across reloads. buildVirtualBackgroundSaveModel
 * turns an item into a save model. It merges every image type into BG_TYPE_IMAGE and reads the
 * image's size without decoding its pixels.
 */
package com.jalrovik.common.effect.virtualbg;

import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_BLUR;
import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_IMAGE;
import static com.jalrovik.common.effect.virtualbg.VirtualBgEffectItem.BgType.BG_TYPE_NONE;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.Serializable;

public class VirtualBgEffectItem implements Serializable {

    public String imgPath;
    public int bgType;
    // 该虚拟背景是否被选中
    public boolean curSelected;
    // 该虚拟背景是否使能
    public boolean enabled = true;
    // 虚拟背景唯一标志
    public String mask;

    public VirtualBgEffectItem(String imgPath, int bgType, boolean curSelected) {
        this.imgPath = imgPath;
        this.curSelected = curSelected;
        this.bgType = bgType;
        // For example, type 3 with path "/x/a.png" gives "3-/x/a.png", and a null path gives
        // "0-null" for the "none" tile; the mask is fixed at construction.
        this.mask = bgType + "-" + imgPath;
    }

    public @interface BgType {
        int BG_TYPE_NONE = 0;
        int BG_TYPE_BLUR = 1;
        int BG_TYPE_IMAGE = 2;
        // Image from user
        int BG_TYPE_USER_IMAGE = 3;
        // 增加虚拟图片UI
        int BG_TYPE_ADD = 4;
        // 配置中心的虚拟图片类型
        int BG_TYPE_CONFIG_IMAGE = 5;
    }

    public static VirtualBackgroundSaveModel buildVirtualBackgroundSaveModel(VirtualBgEffectItem item) {
        //当item 是BG_TYPE_NONE 与 BG_TYPE_BLUR 时作为单独的类型存储，其余存为BG_TYPE_IMAGE
        final int saveBgType = (item.bgType == BG_TYPE_NONE || item.bgType == BG_TYPE_BLUR) ? item.bgType : BG_TYPE_IMAGE;
        String filePath = (item.bgType == BG_TYPE_NONE || item.bgType == BG_TYPE_BLUR) ? null : item.imgPath;
        int width = 0, height = 0;
        if (!TextUtils.isEmpty(filePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the bounds are read; if the file cannot be decoded, outWidth and outHeight are
            // set to -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            width = options.outWidth;
            height = options.outHeight;
        }

        return new VirtualBackgroundSaveModel(saveBgType, filePath, width, height);
    }
}
