/*
 * Describes a video frame size as a text label plus a width and a height in pixels, and maps
 * integer size ids to a fixed set of shared preset instances. getCameraImageSizeFromId tests the
 * ids in a fixed order and returns the first preset whose id matches, or null when none matches.
 * Equality and hashing look only at width and height, so presets with different labels but the
 * same pixel size compare equal. UNKNOW and EXTENDED_RES both carry 0 by 0.
 */
package com.valvirex.shared.call;

public class CameraImageSize {
	/**
	 * Text label of the size; equals and hashCode ignore it.
	 */
	private String value;	
	/**
	 * Width in pixels, which is 0 for the UNKNOW and EXTENDED_RES presets.
	 */
	private int width;
	private int height;
	
	/**
	 * Labels for the preset instances below; each is the same text as the name of its public
	 * constant.
	 */
	private static final String VALUE_UNKNOW = "UNKNOW";
	private static final String VALUE_MPCEX_FORMAT_SQCIF = "MPCEX_FORMAT_SQCIF";
	private static final String VALUE_MPCEX_FORMAT_QCIF = "MPCEX_FORMAT_QCIF";
	private static final String VALUE_MPCEX_FORMAT_SIF = "MPCEX_FORMAT_SIF";
	private static final String VALUE_MPCEX_FORMAT_CIF = "MPCEX_FORMAT_CIF";
	private static final String VALUE_MPCEX_FORMAT_SIF_2 = "MPCEX_FORMAT_SIF_2";
	private static final String VALUE_MPCEX_FORMAT_CIF_2 = "MPCEX_FORMAT_CIF_2";
	private static final String VALUE_MPCEX_FORMAT_VGA_DIV_4 = "MPCEX_FORMAT_VGA_DIV_4";
	private static final String VALUE_MPCEX_FORMAT_NTSC_DIV_4 = "MPCEX_FORMAT_NTSC_DIV_4";
	private static final String VALUE_MPCEX_FORMAT_VGA = "MPCEX_FORMAT_VGA";
	private static final String VALUE_MPCEX_FORMAT_NTSC = "MPCEX_FORMAT_NTSC";
	private static final String VALUE_MPCEX_FORMAT_SIF_4 = "MPCEX_FORMAT_SIF_4";
	private static final String VALUE_MPCEX_FORMAT_CIF_4 = "MPCEX_FORMAT_CIF_4";
	private static final String VALUE_MPCEX_FORMAT_CIF_16 = "MPCEX_FORMAT_CIF_16";		
	private static final String VALUE_MPCEX_FORMAT_SVGA = "MPCEX_FORMAT_SVGA";
	private static final String VALUE_MPCEX_FORMAT_SVGA_DIV_4 = "MPCEX_FORMAT_SVGA_DIV_4";
	private static final String VALUE_MPCEX_FORMAT_XGA = "MPCEX_FORMAT_XGA";
	private static final String VALUE_MPCEX_FORMAT_XGA_DIV_4 = "MPCEX_FORMAT_XGA_DIV_4";
	private static final String VALUE_MPCEX_FORMAT_XGA_DIV_16 = "MPCEX_FORMAT_XGA_DIV_16";
	private static final String VALUE_MPCEX_FORMAT_HHRVGA = "MPCEX_FORMAT_HHRVGA";
	private static final String VALUE_MPCEX_FORMAT_2_VRCIF = "MPCEX_FORMAT_2_VRCIF";
	private static final String VALUE_MPCEX_FORMAT_2_VRSIF = "MPCEX_FORMAT_2_VRSIF";
	private static final String VALUE_MPCEX_FORMAT_1280_720_P = "MPCEX_FORMAT_1280_720_P";
	private static final String VALUE_MPCEX_FORMAT_SXGA = "MPCEX_FORMAT_SXGA";
	private static final String VALUE_MPCEX_FORMAT_512_288 = "MPCEX_FORMAT_512_288";
	private static final String VALUE_MPCEX_FORMAT_672_384 = "MPCEX_FORMAT_672_384";
	private static final String VALUE_MPCEX_FORMAT_768_448 = "MPCEX_FORMAT_768_448";
	private static final String VALUE_MPCEX_FORMAT_848_480 = "MPCEX_FORMAT_848_480";
	private static final String VALUE_MPCEX_FORMAT_1024_576 = "MPCEX_FORMAT_1024_576";
	private static final String VALUE_MPCEX_FORMAT_704_240 = "MPCEX_FORMAT_704_240";
	private static final String VALUE_MPCEX_FORMAT_704_288 = "MPCEX_FORMAT_704_288";
	private static final String VALUE_MPCEX_FORMAT_640_368 = "MPCEX_FORMAT_640_368";
	private static final String VALUE_MPCEX_FORMAT_432_240 = "MPCEX_FORMAT_432_240";
	private static final String VALUE_MPCEX_FORMAT_480_320 = "MPCEX_FORMAT_480_320";	
	
	private static final String VALUE_MPCEX_FORMAT_EXTENDED_RES = "MPCEX_FORMAT_EXTENDED_RES";	
	private static final String VALUE_HD_1920_1080 = "HD_1920_1080";
	
	/**
	 * Ids accepted by getCameraImageSizeFromId. Some values repeat: 6 is used by SIF and
	 * NTSC_DIV_4, 5 by NTSC and SIF_4, 24 by SIF_2 and 704_240, and 25 by CIF_2 and 704_288, so an
	 * id alone does not separate these pairs.
	 */
	public static final int NUM_UNKNOW = 53;
	public static final int NUM_MPCEX_FORMAT_SQCIF = 0;
	public static final int NUM_MPCEX_FORMAT_QCIF = 1;
	public static final int NUM_MPCEX_FORMAT_SIF = 6;
	public static final int NUM_MPCEX_FORMAT_CIF = 2;
	public static final int NUM_MPCEX_FORMAT_SIF_2 = 24;
	public static final int NUM_MPCEX_FORMAT_CIF_2 = 25;
	public static final int NUM_MPCEX_FORMAT_VGA_DIV_4 = 8;
	public static final int NUM_MPCEX_FORMAT_NTSC_DIV_4 = 6;
	public static final int NUM_MPCEX_FORMAT_VGA = 7;
	public static final int NUM_MPCEX_FORMAT_NTSC = 5;
	public static final int NUM_MPCEX_FORMAT_SIF_4 = 5;
	public static final int NUM_MPCEX_FORMAT_CIF_4 = 3;
	public static final int NUM_MPCEX_FORMAT_CIF_16 = 4;			
	/**
	 * From here the ids are written in hex, from 0x09 (9) up to 0x1E (30); 0x11 (17) is SXGA and
	 * 0x12 (18) is 1280_720_P, so they are listed out of numeric order.
	 */
	public static final int NUM_MPCEX_FORMAT_SVGA = 0x09;
	public static final int NUM_MPCEX_FORMAT_SVGA_DIV_4 = 0x0A;
	public static final int NUM_MPCEX_FORMAT_XGA = 0x0B;
	public static final int NUM_MPCEX_FORMAT_XGA_DIV_4 = 0x0C;
	public static final int NUM_MPCEX_FORMAT_XGA_DIV_16 = 0x0D;
	public static final int NUM_MPCEX_FORMAT_HHRVGA = 0x0E;
	public static final int NUM_MPCEX_FORMAT_2_VRCIF = 0x0F;
	public static final int NUM_MPCEX_FORMAT_2_VRSIF = 0x10;
	public static final int NUM_MPCEX_FORMAT_1280_720_P = 0x12;
	public static final int NUM_MPCEX_FORMAT_SXGA = 0x11;
	public static final int NUM_MPCEX_FORMAT_512_288 = 0x13;
	public static final int NUM_MPCEX_FORMAT_672_384 = 0x14;
	public static final int NUM_MPCEX_FORMAT_768_448 = 0x15;
	public static final int NUM_MPCEX_FORMAT_848_480 = 0x16;
	public static final int NUM_MPCEX_FORMAT_1024_576 = 0x17;
	public static final int NUM_MPCEX_FORMAT_704_240 = 24;
	public static final int NUM_MPCEX_FORMAT_704_288 = 25;
	public static final int NUM_MPCEX_FORMAT_640_368 = 0x1A;
	public static final int NUM_MPCEX_FORMAT_432_240 = 0x1B;
	public static final int NUM_MPCEX_FORMAT_480_320 = 0x1C;
	
	public static final int NUM_MPCEX_FORMAT_EXTENDED_RES = 0x1D;
	
	public static final int NUM_HD_1920_1080 = 0x1E;

	/**
	 * Each preset is a single shared object that every lookup returns. The public setters change
	 * it in place, so a change made through one reference is seen wherever that preset is used.
	 */
	public static final CameraImageSize UNKNOW = new CameraImageSize(
			VALUE_UNKNOW, 0, 0);
	public static final CameraImageSize MPCEX_FORMAT_SQCIF = new CameraImageSize(
			VALUE_MPCEX_FORMAT_SQCIF, 128, 96);
	public static final CameraImageSize MPCEX_FORMAT_QCIF = new CameraImageSize(
			VALUE_MPCEX_FORMAT_QCIF, 176, 144);
	public static final CameraImageSize MPCEX_FORMAT_SIF = new CameraImageSize(
			VALUE_MPCEX_FORMAT_SIF, 352, 240);
	public static final CameraImageSize MPCEX_FORMAT_CIF = new CameraImageSize(
			VALUE_MPCEX_FORMAT_CIF, 352, 288);	
	public static final CameraImageSize MPCEX_FORMAT_SIF_2 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_SIF_2, 704, 240);
	public static final CameraImageSize MPCEX_FORMAT_CIF_2 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_CIF_2, 704, 288);
	public static final CameraImageSize MPCEX_FORMAT_VGA_DIV_4 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_VGA_DIV_4, 320, 240);
	/**
	 * 352 by 240, the same pixel size as MPCEX_FORMAT_SIF, so equals treats the two as equal.
	 */
	public static final CameraImageSize MPCEX_FORMAT_NTSC_DIV_4 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_NTSC_DIV_4, 352, 240);
	public static final CameraImageSize MPCEX_FORMAT_VGA = new CameraImageSize(
			VALUE_MPCEX_FORMAT_VGA, 640, 480);
	public static final CameraImageSize MPCEX_FORMAT_NTSC = new CameraImageSize(
			VALUE_MPCEX_FORMAT_NTSC, 704, 480);
	/**
	 * 704 by 480, the same as MPCEX_FORMAT_NTSC, so these two are equal as well.
	 */
	public static final CameraImageSize MPCEX_FORMAT_SIF_4 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_SIF_4, 704, 480);
	public static final CameraImageSize MPCEX_FORMAT_CIF_4 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_CIF_4, 704, 576);
	public static final CameraImageSize MPCEX_FORMAT_CIF_16 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_CIF_16, 1408, 1152);		
	public static final CameraImageSize MPCEX_FORMAT_SVGA = new CameraImageSize(
			VALUE_MPCEX_FORMAT_SVGA, 800, 600);
	public static final CameraImageSize MPCEX_FORMAT_SVGA_DIV_4 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_SVGA_DIV_4, 400, 300);
	public static final CameraImageSize MPCEX_FORMAT_XGA = new CameraImageSize(
			VALUE_MPCEX_FORMAT_XGA, 1024, 768);
	public static final CameraImageSize MPCEX_FORMAT_XGA_DIV_4 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_XGA_DIV_4, 512, 384);
	public static final CameraImageSize MPCEX_FORMAT_XGA_DIV_16 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_XGA_DIV_16, 256, 192);
	public static final CameraImageSize MPCEX_FORMAT_HHRVGA = new CameraImageSize(
			VALUE_MPCEX_FORMAT_HHRVGA, 320, 480);
	public static final CameraImageSize MPCEX_FORMAT_2_VRCIF = new CameraImageSize(
			VALUE_MPCEX_FORMAT_2_VRCIF, 352, 576);
	public static final CameraImageSize MPCEX_FORMAT_2_VRSIF = new CameraImageSize(
			VALUE_MPCEX_FORMAT_2_VRSIF, 352, 480);
	public static final CameraImageSize MPCEX_FORMAT_1280_720_P = new CameraImageSize(
			VALUE_MPCEX_FORMAT_1280_720_P, 1280, 720);
	public static final CameraImageSize MPCEX_FORMAT_SXGA = new CameraImageSize(
			VALUE_MPCEX_FORMAT_SXGA, 1280, 1024);					
	public static final CameraImageSize MPCEX_FORMAT_512_288 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_512_288, 512, 288);
	public static final CameraImageSize MPCEX_FORMAT_672_384 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_672_384, 672, 384);
	public static final CameraImageSize MPCEX_FORMAT_768_448 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_768_448, 768, 448);
	public static final CameraImageSize MPCEX_FORMAT_848_480 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_848_480, 848, 480);
	public static final CameraImageSize MPCEX_FORMAT_1024_576 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_1024_576, 1024, 576);
	public static final CameraImageSize MPCEX_FORMAT_704_240 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_704_240, 704, 240);
	public static final CameraImageSize MPCEX_FORMAT_704_288 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_704_288, 704, 288);
	public static final CameraImageSize MPCEX_FORMAT_640_368 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_640_368, 640, 368);
	public static final CameraImageSize MPCEX_FORMAT_432_240 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_432_240, 432, 240);
	public static final CameraImageSize MPCEX_FORMAT_480_320 = new CameraImageSize(
			VALUE_MPCEX_FORMAT_480_320, 480, 320);
	
	/**
	 * 0 by 0, like UNKNOW, so equals treats these two as the same size.
	 */
	public static final CameraImageSize MPCEX_FORMAT_EXTENDED_RES = new CameraImageSize(
			VALUE_MPCEX_FORMAT_EXTENDED_RES, 0, 0);
	
	public static final CameraImageSize HD_1920_1080 = new CameraImageSize(
			VALUE_HD_1920_1080, 1920, 1080);
	
	
	/**
	 * Stores the arguments without checks, so a null label and zero or negative sizes are
	 * accepted.
	 */
	public CameraImageSize(String valueTemp, int widthTemp, int heightTemp) {
		value = valueTemp;
		width = widthTemp;
		height = heightTemp;

	}

	/**
	 * get the CameraImageSize from id
	 * 
	 * @param cameraImageSizeId
	 * @return
	 */
	public static CameraImageSize getCameraImageSizeFromId(
			int cameraImageSizeId) {
		// Stays null when no branch matches, so an id outside the listed constants, such as 31 or
		// -1, returns null.
		CameraImageSize rt = null;

		// 53 is tested first and maps to the 0 by 0 UNKNOW preset.
		if (cameraImageSizeId == NUM_UNKNOW) {
			rt = UNKNOW;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_SQCIF) {
			rt = MPCEX_FORMAT_SQCIF;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_QCIF) {
			rt = MPCEX_FORMAT_QCIF;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_SIF) {
			// Because SIF is tested before NTSC_DIV_4, an id of 6 always stops here and yields the
			// SIF label; both presets are 352 by 240, so only the label differs.
			rt = MPCEX_FORMAT_SIF;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_CIF) {
			rt = MPCEX_FORMAT_CIF;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_SIF_2) {
			// An id of 24 matches here before the 704_240 test and returns the SIF_2 label; both
			// presets are 704 by 240.
			rt = MPCEX_FORMAT_SIF_2;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_CIF_2) {
			// An id of 25 matches here before the 704_288 test and returns the CIF_2 label; both
			// presets are 704 by 288.
			rt = MPCEX_FORMAT_CIF_2;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_VGA_DIV_4) {
			rt = MPCEX_FORMAT_VGA_DIV_4;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_NTSC_DIV_4) {
			rt = MPCEX_FORMAT_NTSC_DIV_4;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_VGA) {
			rt = MPCEX_FORMAT_VGA;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_NTSC) {
			// An id of 5 returns NTSC here, before the SIF_4 test; both presets are 704 by 480,
			// but the label is NTSC.
			rt = MPCEX_FORMAT_NTSC;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_SIF_4) {
			rt = MPCEX_FORMAT_SIF_4;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_CIF_4) {
			rt = MPCEX_FORMAT_CIF_4;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_CIF_16) {
			rt = MPCEX_FORMAT_CIF_16;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_SVGA) {
			rt = MPCEX_FORMAT_SVGA;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_SVGA_DIV_4) {
			rt = MPCEX_FORMAT_SVGA_DIV_4;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_XGA) {
			rt = MPCEX_FORMAT_XGA;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_XGA_DIV_4) {
			rt = MPCEX_FORMAT_XGA_DIV_4;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_XGA_DIV_16) {
			rt = MPCEX_FORMAT_XGA_DIV_16;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_HHRVGA) {
			rt = MPCEX_FORMAT_HHRVGA;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_2_VRCIF) {
			rt = MPCEX_FORMAT_2_VRCIF;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_2_VRSIF) {
			rt = MPCEX_FORMAT_2_VRSIF;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_1280_720_P) {
			rt = MPCEX_FORMAT_1280_720_P;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_SXGA) {
			rt = MPCEX_FORMAT_SXGA;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_512_288) {
			rt = MPCEX_FORMAT_512_288;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_672_384) {
			rt = MPCEX_FORMAT_672_384;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_768_448) {
			rt = MPCEX_FORMAT_768_448;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_848_480) {
			rt = MPCEX_FORMAT_848_480;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_1024_576) {
			rt = MPCEX_FORMAT_1024_576;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_704_240) {
			rt = MPCEX_FORMAT_704_240;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_704_288) {
			rt = MPCEX_FORMAT_704_288;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_640_368) {
			rt = MPCEX_FORMAT_640_368;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_432_240) {
			rt = MPCEX_FORMAT_432_240;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_480_320) {
			rt = MPCEX_FORMAT_480_320;
		} else if (cameraImageSizeId == NUM_MPCEX_FORMAT_EXTENDED_RES) {
			rt = MPCEX_FORMAT_EXTENDED_RES;
		} else if(cameraImageSizeId == NUM_HD_1920_1080){
			// 30 (0x1E) is the last id tested before the method falls through to null.
			rt = HD_1920_1080;
		}
		// Returns the shared preset itself, not a copy, or null.
		return rt;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Changes the label in place; on a preset this renames it for every holder.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Changing width or height changes the results of equals and hashCode, so an instance must not
	 * be changed while it is a key in a hash-based collection.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	

	@Override
	public int hashCode() {
		// The sum of width and height is consistent with equals, since equal sizes give equal
		// sums. Different sizes can share a sum: 512 by 288 and 480 by 320 both give 800.
		return  width + height;
	}

	@Override
	public boolean equals(Object obj) {
		// null, or any object that is not a CameraImageSize, gives false; an instance of a
		// subclass can compare equal.
		if(obj instanceof CameraImageSize){
			CameraImageSize another = (CameraImageSize)obj;
			// Only pixel dimensions are compared, so VGA_DIV_4 (320 by 240) equals a new
			// CameraImageSize with any label and 320 by 240.
			if((another.getWidth() == width) && (another.getHeight() == height)){
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		// For example, the VGA instance prints as
		// com.valvirex.shared.call.CameraImageSize[value=MPCEX_FORMAT_VGA,width=640,height=480].
		return CameraImageSize.class.getName()+ "[value=" + value + ",width=" + width
				+ ",height=" + height + "]";
	}
	
	
}
