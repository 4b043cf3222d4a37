/*
 * Static helpers that crop, round, composite and save Android bitmaps, reading from files,
 * resources or in-memory bitmaps. The ratio croppers cut the largest centered region of the
 * requested aspect from a BitmapRegionDecoder and scale it to exactly ratioWidth by ratioHeight
 * pixels. clipAndSave and overlayFileOnResource build on clipFromFile. The compositing methods
 * decode a background resource, check the target rect with isInRange, then copy or draw foreground
 * pixels into it. saveAsPng writes a PNG and recycles the bitmap it was given, so callers must not
 * use that bitmap afterwards.
 */
package com.jalrovik.base.xyapp.imagecache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;

import com.jalrovik.base.utils.StreamUtil;
import com.jalrovik.base.utils.Preconditions;
import com.jalrovik.base.xyapp.utils.BitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image Tools which can convert image format, crop image etc
 *
 */
public class BitmapTools {

	private static final String logTag = "Images";

	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private BitmapTools() {

	}

	/**
	 * @param bitmap
	 * @return 圆形的bitmap
	 */
	public static Bitmap toRoundedBitmap(final Bitmap bitmap) {
		// Null input yields null rather than an exception.
		if (bitmap == null) {
			return null;
		}

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // The output is ARGB_8888 so that the area outside the shape can stay fully transparent.
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        output.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.TRANSPARENT);

        final int color = 0xffffffff;
        final Paint paint = new Paint();
        final Rect src = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(src);
        paint.setAntiAlias(true);
        paint.setColor(color);
        // Corner radii of half the width and half the height turn the rounded rect into an ellipse
        // that fills the bitmap, and a circle when w equals h. For example, 100x60 gives radii 50
        // and 30. The integer halves are passed as floats.
        canvas.drawRoundRect(rectF, w/2, h/2, paint);

        // SRC_IN keeps source pixels only where the white shape was painted, so the bitmap drawn
        // next is masked to the ellipse and everything else stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, src, paint);
        
		return output;
	}

	/**
	 * 裁剪一个比例的区域并保存
	 * @param srcFilePath 源文件地址
	 * @param dstFilePath 目标文件地址
	 * @param ratioWidth 宽比
	 * @param ratioHeight 高比
	 */
	public static void clipAndSave(final String srcFilePath, final String dstFilePath, final int ratioWidth, final int ratioHeight){
		// Any existing target is deleted first, so if cropping fails the destination ends up
		// absent rather than holding an older image.
		File file = new File(dstFilePath);
		if(file.exists()){
			file.delete();
		}

		final Bitmap bitmap = clipFromFile(srcFilePath, ratioWidth, ratioHeight);
		if(bitmap != null){
			// saveAsPng recycles the bitmap, so the isRecycled check below normally finds it
			// already recycled and skips a second recycle.
			saveAsPng(dstFilePath, bitmap);
			if(!bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
	}

	/**
	 * 把一个图片按照rect的位置合成到一个背景图片
	 * @param context
	 * @param bgResId
	 * @param destRect
	 * @param fgBitmap
	 * @return
	 */
	public static Bitmap compositeWithBackground(final Context context, final int bgResId, final Rect destRect, final Bitmap fgBitmap){
		final Resources resources = context.getResources();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;

		// A null decode result, such as from an unknown resource id, makes the whole method return
		// null.
		final Bitmap bitmap = BitmapFactory.decodeResource(resources, bgResId, options);
		if(bitmap != null){
			final int bgWidth = bitmap.getWidth();
			final int bgHeitht = bitmap.getHeight();

			final int fgWidth = fgBitmap.getWidth();
			final int fgHeitht = fgBitmap.getHeight();

			final int left = destRect.left;
			final int top = destRect.top;
			final int width = destRect.right - destRect.left;
			final int height = destRect.bottom - destRect.top;

			// The rect must lie inside the background and be no larger than the foreground,
			// otherwise null is returned. Only the rect's size and corner are used here: the whole
			// foreground is drawn with its top-left at the rect's left and top, not clipped to the
			// rect.
			final boolean valid = isInRange(left, left + width, 0, bgWidth) &&
					isInRange(top, top + height, 0, bgHeitht) && (width <= fgWidth) && (height <= fgHeitht);

			if(!valid){
				return null;
			}

			final Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(resultBitmap);			//建立画布
			canvas.drawBitmap(bitmap, 0, 0, null);		//画背景图
			canvas.drawBitmap(fgBitmap, destRect.left, destRect.top, null);		//在画布(背景图)上画这个图片
			canvas.save();
			canvas.restore();

			return resultBitmap;
		}else{
			return null;
		}

	}

	/**
	 *
	 * @param origFilePath 源文件绝对路径
	 * @param destFilePath 保存文件绝对路径
	 */
	public static void saveRoundedBitmapFile(final String origFilePath, final String destFilePath){
		// Unlike the other savers, this method keeps an existing destination and returns at once,
		// so the file acts as a cache.
		final File file  = new File(destFilePath);
		if(file.exists()){
			return;
		}

		final Bitmap srcBitmap = BitmapFactory.decodeFile(origFilePath);
		if(srcBitmap == null){
			Log.e(logTag, "cannot create round bitmap since source is null.");
			return;
		}
		final Bitmap destBitmap = toRoundedBitmap(srcBitmap);
		// The source can be recycled here because toRoundedBitmap has already drawn it into a
		// separate output bitmap. saveAsPng then recycles that output as well.
		srcBitmap.recycle();

        saveAsPng(destFilePath, destBitmap);

	}

	/**
	 * 把图片剪切成目标大小，保存时如果目标图片大于原图则不剪切，
	 * @param srcFilePath 源文件
	 * @param dstFilePath 目标文件
	 * @param dstWidth 目标宽度
	 * @param dstHeight 目标高度
	 */
	public static void saveCenterCroppedRegion(final String srcFilePath, final String dstFilePath, final int dstWidth, final int dstHeight){
		final File file  = new File(dstFilePath);
		if(file.exists()){
			file.delete();
		}

		// Decoding only a region avoids loading the full image into memory. An IOException is
		// logged, and the method returns with nothing written.
		BitmapRegionDecoder decoder = null;
		try {
			decoder = BitmapRegionDecoder.newInstance(srcFilePath, false);
		} catch (IOException e) {
			Log.e(logTag, "cannot create BitmapRegionDecoder", e);
		}
		if(decoder == null){
			return;
		}

		final int srcHeight = decoder.getHeight();
		final int srcWidth = decoder.getWidth();
		final Rect region = new Rect();

		// Each axis is centered independently. For example, an 800x600 source with a 400x400
		// target gives top 100, bottom 500, left 200 and right 600. An axis no larger than the
		// target is kept whole and nothing is scaled, so the output may be smaller than requested.
		if(srcHeight > dstHeight){
			region.top = (srcHeight - dstHeight)/2;
			region.bottom = region.top + dstHeight;
		}else{
			region.top = 0;
			region.bottom = srcHeight;
		}

		if(srcWidth > dstWidth){
			region.left = (srcWidth - dstWidth)/2;
			region.right = region.left + dstWidth;
		}else{
			region.left = 0;
			region.right = srcWidth;
		}


		final Bitmap bitmap = decoder.decodeRegion(region, null);
		decoder.recycle();

        saveAsPng(dstFilePath, bitmap);

	}

	/**
	 * 从源图片里裁剪中间一块固定比例大的区域
	 * @param srcFilePath 源图片路径
	 * @param ratioWidth 水平方向固定比例
	 * @param ratioHeight 垂直方向固定比例
	 * @return 裁剪后的图片
	 */
	public static Bitmap clipFromFile(final String srcFilePath, final int ratioWidth, final int ratioHeight){
		BitmapRegionDecoder decoder = null;
		try {
			decoder = BitmapRegionDecoder.newInstance(srcFilePath, false);
		} catch (IOException e) {
			Log.e(logTag, "cannot create BitmapRegionDecoder", e);
		}
		if(decoder == null){
			return null;
		}

		final int srcHeight = decoder.getHeight();
		final int srcWidth = decoder.getWidth();
		final Rect region = new Rect();

		final int dstHeight;
		final int dstWidth;

		// Cross-multiplying compares aspect ratios without division. A source wider than
		// ratioWidth:ratioHeight keeps its full height and derives the width; otherwise it keeps
		// its full width. For example, 1000x500 with ratio 200:200 gives 1000*200 > 500*200, so
		// dstHeight is 500 and dstWidth is 500*200/200 = 500. Integer division truncates.
		if(srcWidth * ratioHeight > srcHeight * ratioWidth){
			dstHeight = srcHeight;
			//按高度来算宽
			dstWidth = srcHeight * ratioWidth / ratioHeight;
		}else{
			dstWidth = srcWidth;
			//按宽度来算高
			dstHeight = srcWidth * ratioHeight / ratioWidth;
		}
		Log.i(logTag, String.format("clip ratio (%d:%d) image (%d, %d) to (%d, %d)", ratioWidth, ratioHeight, srcWidth, srcHeight, dstWidth, dstHeight));

		// This centers the derived size. In the example, left = (1000-500)/2 = 250 and right =
		// 750, while top 0 and bottom 500 cover the full height.
		if(srcHeight > dstHeight){
			region.top = (srcHeight - dstHeight)/2;
			region.bottom = region.top + dstHeight;
		}else{
			region.top = 0;
			region.bottom = srcHeight;
		}

		if(srcWidth > dstWidth){
			region.left = (srcWidth - dstWidth)/2;
			region.right = region.left + dstWidth;
		}else{
			region.left = 0;
			region.right = srcWidth;
		}


		Bitmap bitmap = decoder.decodeRegion(region, null);
		decoder.recycle();

		// The ratio values double as the output size in pixels, so the crop is scaled to exactly
		// ratioWidth by ratioHeight. In the example, 500x500 becomes 200x200, and the unscaled
		// crop is then recycled.
		if((bitmap.getWidth() != ratioWidth) || (bitmap.getHeight() != ratioHeight)){
			//需要scale
			final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, ratioWidth, ratioHeight, true);
			bitmap.recycle();
			bitmap = scaledBitmap;
		}
		return bitmap;
	}

	/**
	 * Performs the same centered ratio crop and scaling as clipFromFile, but the source is an
	 * in-memory bitmap. BitmapUtil.toByteArray encodes it into a byte array at quality 100 so that
	 * a region decoder can read it. The input bitmap is not recycled here.
	 */
	public static Bitmap clipBitmap(Bitmap bitmap, final int ratioWidth, final int ratioHeight){
		BitmapRegionDecoder decoder = null;
		try {
			byte[] bitmapBytes = BitmapUtil.toByteArray(bitmap, 100);
			decoder = BitmapRegionDecoder.newInstance(bitmapBytes, 0, bitmapBytes.length, false);
		} catch (IOException e) {
			Log.e(logTag, "cannot create BitmapRegionDecoder", e);
		}
		if(decoder == null){
			return null;
		}

		final int srcHeight = decoder.getHeight();
		final int srcWidth = decoder.getWidth();
		final Rect region = new Rect();

		final int dstHeight;
		final int dstWidth;

		if(srcWidth * ratioHeight > srcHeight * ratioWidth){
			dstHeight = srcHeight;
			//按高度来算宽
			dstWidth = srcHeight * ratioWidth / ratioHeight;
		}else{
			dstWidth = srcWidth;
			//按宽度来算高
			dstHeight = srcWidth * ratioHeight / ratioWidth;
		}
		Log.i(logTag, String.format("clip ratio (%d:%d) image (%d, %d) to (%d, %d)", ratioWidth, ratioHeight, srcWidth, srcHeight, dstWidth, dstHeight));

		if(srcHeight > dstHeight){
			region.top = (srcHeight - dstHeight)/2;
			region.bottom = region.top + dstHeight;
		}else{
			region.top = 0;
			region.bottom = srcHeight;
		}

		if(srcWidth > dstWidth){
			region.left = (srcWidth - dstWidth)/2;
			region.right = region.left + dstWidth;
		}else{
			region.left = 0;
			region.right = srcWidth;
		}


		Bitmap bitmapR = decoder.decodeRegion(region, null);
		decoder.recycle();

		if((bitmapR.getWidth() != ratioWidth) || (bitmapR.getHeight() != ratioHeight)){
			//需要scale
			final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapR, ratioWidth, ratioHeight, true);
			bitmapR.recycle();
			bitmapR = scaledBitmap;
		}
		return bitmapR;
	}



	/**
	 *
	 * @param context
	 * @param bgResId 背景图资源id
	 * @param destRect 头像要贴入的区域
	 * @param absFilePath Bitmap绝对路径
	 * @return 合成的图片
	 */
	public static Bitmap overlayFileOnResource(final Context context, final int bgResId, final Rect destRect,
											   final String absFilePath){
		// Preconditions rejects a null context or rect, or an empty path, before any decoding.
		Preconditions.checkNotNull(context, "context cannot be null");
		Preconditions.checkNotNull(destRect, "rect cannot be null");
		Preconditions.rejectIf(TextUtils.isEmpty(absFilePath), "dest path is null");

		final Resources resources = context.getResources();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The background must be mutable because setPixels below writes into it directly, and that
		// same bitmap is the return value.
		options.inMutable = true;

		final Bitmap bitmap = BitmapFactory.decodeResource(resources, bgResId, options);
		if(bitmap == null){
			return null;
		}


		final int bgWidth = bitmap.getWidth();
		final int bgHeitht = bitmap.getHeight();

		final int left = destRect.left;
		final int top = destRect.top;
		final int width = destRect.right - destRect.left;
		final int height = destRect.bottom - destRect.top;

		// Unlike compositeWithBackground, this method throws on an out-of-range or empty rect
		// instead of returning null.
		final boolean valid = isInRange(left, left + width, 0, bgWidth) &&
				isInRange(top, top + height, 0, bgHeitht);
		if(!valid){
			throw new IllegalArgumentException("invalid rect");
		}
		// clipFromFile returns a bitmap scaled to exactly width x height, so the pixel array below
		// and its stride of width match it one to one.
		final Bitmap fgBitmap = clipFromFile(absFilePath, width, height);
		if(fgBitmap == null){
			return null;
		}

		final int[] pixels = new int[width * height];
		fgBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		fgBitmap.recycle();
		// setPixels overwrites the rect's pixels, alpha included, with no blending against the
		// background.
		bitmap.setPixels(pixels, 0, width, left, top, width, height);

		return bitmap;
	}

	/**
	 *
	 * @param context
	 * @param bgResId 背景图资源id
	 * @param rect 头像要贴入的区域
	 * @param fgBitmap
	 * @return 合成的图片
	 */
	public static Bitmap mergeImage(final Context context, final int bgResId, final Rect rect, final Bitmap fgBitmap){
		Preconditions.checkNotNull(context, "context cannot be null");
		Preconditions.checkNotNull(rect, "rect cannot be null");
		Preconditions.checkNotNull(fgBitmap, "fore bitmap cannot be null");

		final Resources resources = context.getResources();
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;

		final Bitmap bitmap = BitmapFactory.decodeResource(resources, bgResId, options);
		if(bitmap == null){
			return null;
		}


		final int bgWidth = bitmap.getWidth();
		final int bgHeight = bitmap.getHeight();

		final int fgWidth = fgBitmap.getWidth();
		final int fgHeight = fgBitmap.getHeight();

		final int left = rect.left;
		final int top = rect.top;
		final int width = rect.right - rect.left;
		final int height = rect.bottom - rect.top;
		Log.i("SamLee", "Images mergeImage bgWidth "+ bgWidth + " bgHeight " + bgHeight + " fgWidth " + fgWidth + " fgHeight " + fgHeight + " width "
				+ width + " height " + height);
		Log.i("SamLee", "Images mergeImage bgformat "+ bitmap.getConfig()+ " fgbm format " + fgBitmap.getConfig());
		// The rect must fit inside the background and be no larger than the foreground, otherwise
		// IllegalArgumentException is thrown.
		final boolean valid = isInRange(left, left + width, 0, bgWidth) &&
				isInRange(top, top + height, 0, bgHeight)&& (width <= fgWidth) && (height <= fgHeight);
		if(!valid){
			throw new IllegalArgumentException("invalid rect");
		}

		// The copied block comes from the center of the foreground. For example, a 300x300
		// foreground with a 200x200 rect starts at (50, 50).
		final int start_x = (fgWidth - width)/2;
		final int start_y = (fgHeight - height)/2;
		final int[] pixels = new int[width * height];
		fgBitmap.getPixels(pixels, 0, width, start_x, start_y, width, height);
		// fgBitmap is only read, and only the background is changed and returned.
		bitmap.setPixels(pixels, 0, width, left, top, width, height);

		return bitmap;
	}

	/**
	 * 把一个Bitmap保存为png图片
	 * @param filePath 文件保存路径
	 * @param bitmap 要保存的Bitmap实例
	 */
	public static void saveAsPng(final String filePath, final Bitmap bitmap){
		FileOutputStream fileOS = null;
		try {
			fileOS = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOS);
			// The bitmap is recycled once written, so the caller gives it up by calling this
			// method. On FileNotFoundException the error is logged and the bitmap is left
			// unrecycled.
			bitmap.recycle();
		} catch (FileNotFoundException e1) {
			Log.e(logTag, "cannot createRoundedRectBitmapFile", e1);
		}finally{
			if(fileOS != null){
				StreamUtil.closeQuietly(fileOS);
			}
		}
	}

	/**
	 * Returns true when d1..d2 is a non-empty span inside r1..r2, with d2 allowed to equal r2. For
	 * example, (0, 100, 0, 100) passes, while (10, 10, 0, 100) fails because the span is empty.
	 */
	private static boolean isInRange(final int d1, final int d2, final int r1, final int r2){
		return r1 <= d1 && d1 < d2 && d2 <= r2;
	}
}
