/*
 * Holds integer resource identifiers for attributes, drawables, view ids, raw files and strings,
 * grouped into nested classes by resource kind. Every member is a compile-time constant, so code
 * that refers to these fields gets the value copied in at compile time. The styleable group ties
 * an attribute array to index constants so a styled attribute value can be looked up by position.
 */
package vulture.build;

public final class R2 {
	/**
	 * Attribute ids; cacheBitmap has the same value as the single entry of the
	 * OpenGLTextureAnimationView array below.
	 */
	public static final class attr {
		public static final int cacheBitmap = 0x7f010009;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f0200e6;
	}

	/**
	 * View ids for the four sides of three avatar groups; each group takes four consecutive
	 * values.
	 */
	public static final class id {
		public static final int nemo_avatar2_bottom = 0x7f0c000f;
		public static final int nemo_avatar2_left = 0x7f0c0010;
		public static final int nemo_avatar2_right = 0x7f0c0011;
		public static final int nemo_avatar2_top = 0x7f0c0012;
		public static final int nemo_avatar_bottom = 0x7f0c0013;
		public static final int nemo_avatar_left = 0x7f0c0014;
		public static final int nemo_avatar_right = 0x7f0c0015;
		public static final int nemo_avatar_top = 0x7f0c0016;
		public static final int nemo_member_avatar_bottom = 0x7f0c0017;
		public static final int nemo_member_avatar_left = 0x7f0c0018;
		public static final int nemo_member_avatar_right = 0x7f0c0019;
		public static final int nemo_member_avatar_top = 0x7f0c001a;
	}

	/**
	 * Ids of raw resource files; the names suggest logging, ORMLite and sound content, but only
	 * the ids are defined here.
	 */
	public static final class raw {
		public static final int logging = 0x7f060002;
		public static final int notification = 0x7f060003;

		/**
		 * ormlite config定义
		 */
		public static final int ormlite_config = 0x7f060004;
		public static final int pstnring = 0x7f060005;
		public static final int ring = 0x7f060007;
	}

	/**
	 * String ids; the surrounding comments name the text some of them stand for.
	 */
	public static final class string {
		public static final int OK = 0x7f080007;
		public static final int cancel = 0x7f080082;
		public static final int dialog_kicked_out_content = 0x7f0800dd;
		public static final int dialog_kicked_out_security_key_invalid = 0x7f0800de;
		public static final int downloading = 0x7f0800e1;
		public static final int feedback_failed = 0x7f080109;
		public static final int feedback_success = 0x7f08010a;
		public static final int notification_device_added = 0x7f080195;
		public static final int notification_frend_req = 0x7f080196;
		public static final int notification_muti = 0x7f080197;
		public static final int notification_new_frend = 0x7f080198;
		public static final int notification_title = 0x7f080199;
		public static final int prompt_scan_text1 = 0x7f080202;
		public static final int prompt_scan_text2 = 0x7f080203;
		public static final int test_name = 0x7f08027d;
		/**
		 * 文件上传失败（无返回消息）
		 */
		public static final int upload_failed_no_response = 0x7f080298;
		public static final int upload_result = 0x7f08029e;
		public static final int uploading = 0x7f08029f;
		public static final int vod_file_date_format = 0x7f0802c1;
		public static final int vod_file_date_format_with_day = 0x7f0802c2;
		/**
		 * 用于VOD回放的时间格式
		 */
		public static final int vod_file_time_format = 0x7f0802c4;
		public static final int zip_success = 0x7f0802e4;
		public static final int ziping = 0x7f0802e5;
	}

	/**
	 * Attribute arrays paired with index constants that give each attribute's position in its
	 * array.
	 */
	public static final class styleable {
		/**
		 * Holds one attribute id, equal to attr.cacheBitmap.
		 */
		public static final int[] OpenGLTextureAnimationView = { 0x7f010009 };
		/**
		 * Index 0 is the position of the cacheBitmap id within OpenGLTextureAnimationView.
		 */
		public static final int OpenGLTextureAnimationView_cacheBitmap = 0;
	}
}
