/*
 * Models the reply to a pre-upload request for chat files: a result code, a success flag, an error
 * message and a list of upload targets. Each target carries a destination URL, form fields such as
 * key, policy and signature, and a file id. The SerializedName annotations show the fields are
 * filled by Gson from JSON. The nested UploadData and UploadMeta types are Parcelable so a target
 * can be handed between components. getErrorMessage turns the numeric code into a localized string
 * resource.
 */
package com.chat.enity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;
import androidx.room.Ignore;

import com.chat.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PreFileUploadResponse {

    public static final int UNKNOWN_ERROR_CODE = 0;//未知错误
    public static final int PARAM_ERROR_CODE = 400;//参数错误
    public static final int GET_FILE_SIGNATURE_ERROR_CODE = 100000;//获取文件签名异常
    public static final int SENSITIVE_WORDS_ERROR_CODE = 100001;//文件包含敏感字
    public static final int MEETING_STATUS_FINISH_ERROR_CODE = 100002;//会议已结束

    /**
     * Compared against the constants above in getErrorMessage.
     */
    public int code;
    public List<UploadData> data;

    public boolean success;
    /**
     * 错误消息
     */
    public String message;


    public static class UploadData implements Serializable, Parcelable {
        /**
         * 上传地址
         */
        public String uploadUrl;
        public UploadMeta uploadMeta;
        /**
         * 文件id
         */
        public int fileId;

        @Ignore
        public String filePath;

        /**
         * Reads in the same order writeToParcel writes: uploadUrl, uploadMeta, fileId, filePath.
         */
        protected UploadData(Parcel in) {
            uploadUrl = in.readString();
            uploadMeta = in.readParcelable(UploadMeta.class.getClassLoader());
            fileId = in.readInt();
            filePath = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uploadUrl);
            dest.writeParcelable(uploadMeta, flags);
            dest.writeInt(fileId);
            dest.writeString(filePath);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UploadData> CREATOR = new Creator<UploadData>() {
            @Override
            public UploadData createFromParcel(Parcel in) {
                return new UploadData(in);
            }

            @Override
            public UploadData[] newArray(int size) {
                return new UploadData[size];
            }
        };

        public static class UploadMeta implements Serializable, Parcelable {
            public String key;
            public String policy;
            /**
             * Gson fills this from the JSON key ossaccessKeyId, and the next field from
             * success_action_status, because their Java names differ from the keys.
             */
            @SerializedName("ossaccessKeyId")
            public String ossAccessKeyId;
            @SerializedName("success_action_status")
            public String successActionStatus;
            public String signature;
            public String callback;

            /**
             * Six strings, read in exactly the order writeToParcel writes them.
             */
            protected UploadMeta(Parcel in) {
                key = in.readString();
                policy = in.readString();
                ossAccessKeyId = in.readString();
                successActionStatus = in.readString();
                signature = in.readString();
                callback = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(key);
                dest.writeString(policy);
                dest.writeString(ossAccessKeyId);
                dest.writeString(successActionStatus);
                dest.writeString(signature);
                dest.writeString(callback);
            }

            public static final Creator<UploadMeta> CREATOR = new Creator<UploadMeta>() {
                @Override
                public UploadMeta createFromParcel(Parcel in) {
                    return new UploadMeta(in);
                }

                @Override
                public UploadMeta[] newArray(int size) {
                    return new UploadMeta[size];
                }
            };
        }
    }

    @StringRes
    public int getErrorMessage() {
        // Unlisted codes fall to the default. For example, 100001 yields the sensitive-words
        // string, while 500 yields the photo-send error string. A code left at its default value
        // of 0 lands on the unknown-error case.
        switch (code) {
            case UNKNOWN_ERROR_CODE:
                //未知错误
                return R.string.str_file_upload_unknown_error;
            case PARAM_ERROR_CODE:
                //参数错误
                return R.string.str_file_upload_param_error;
            case GET_FILE_SIGNATURE_ERROR_CODE:
                //获取文件签名异常
                return R.string.str_file_signature_error;

            case SENSITIVE_WORDS_ERROR_CODE:
                //文件包含敏感字
                return R.string.str_file_upload_sensitive_words_error;
            case MEETING_STATUS_FINISH_ERROR_CODE:
                //会议已结束
                return R.string.str_file_upload_meeting_status_finish_error;
            default:
                //图片发送异常
                return R.string.str_file_photo_send_error;
        }
    }
}
