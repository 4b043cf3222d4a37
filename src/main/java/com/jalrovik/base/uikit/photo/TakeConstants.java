/*
 * Holds the camera request code and the int and String constants shared by the operators. They are
 * grouped in source-retained annotation types that act only as namespaces.
 */
package com.jalrovik.base.uikit.photo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description ：拍照，选取图片等功能使用的常量
 *
 */
public class TakeConstants {
    public static final int REQUEST_CODE_CAMERA = 0x1001;

    /**
     * {@link CaptureMode#MODE_DEFAULT}使用的是intent中传输的bitmap
     * 其他模式使用的是文件
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CaptureMode {
        /**
         * These values are only compared by switch and ==, so what matters is that they are
         * distinct.
         */
        int MODE_DEFAULT = 0x0001;
        int MODE_PUBLIC_DCIM = 0x0010;
        int MODE_PRIVATE = 0x0011;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OperatorTag {
        /**
         * LAG_CAMERA is returned by getTag of both the camera and the picker operator.
         */
        String LAG_CAMERA = "lag_camera_operator";
        String FLAG_SYSTEM_PHOTO = "flag_system_photo_operator";
        String FLAG_MEDIA_SELECTOR = "flag_media_selector_operator";
    }

}
