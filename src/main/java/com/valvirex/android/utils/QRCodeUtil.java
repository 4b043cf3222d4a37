/*
 * Renders a string as a QR code bitmap with ZXing and can stamp a logo in its centre, scaled to a
 * fifth of the code's width. createQRImage encodes the text, copies the resulting BitMatrix into
 * opaque black and white ARGB pixels, and passes the bitmap to addLogo when a logo is given. Null
 * or empty content, and encoding failures that raise WriterException, both yield null.
 */
package com.valvirex.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

	private static final String TAG = "QRCodeUtil";

	/**
	 * 创建二维码图片
	 * @param content 二维码的内容
	 * @param mWidth 二维码的宽度和高度
	 * @param mHeight 二维码的宽度和高度
	 */
	public static Bitmap createQRImage(String content, int mWidth, int mHeight, Bitmap logoBitmap) {
		try {
			if (content == null || "".equals(content)) {
				return null;
			}

			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置字符集编码
			// Level H gives the code the highest error correction, so it can still be read when
			// the logo covers its middle.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);//设置纠错等级
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, mWidth, mHeight, hints);

			// Pixels are stored row-major, at index y*mWidth+x; with mWidth 200, module (5,2)
			// lands at 405.
			int[] pixelsForBitmap = new int[mWidth * mHeight];
			for (int y = 0; y < mHeight; y++) {
				for (int x = 0; x < mWidth; x++) {
					if (matrix.get(x, y)) {
						pixelsForBitmap[y * mWidth + x] = 0xff000000;
					} else {
						pixelsForBitmap[y * mWidth + x] = 0xffffffff;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixelsForBitmap, 0, mWidth, 0, 0, mWidth, mHeight);

			//这部分代码是为二维码图片按照一定的比例显示 logo 图标
			if (logoBitmap != null)
				bitmap = addLogo(bitmap, logoBitmap);

			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 在二维码中间添加Logo图案
	 */
	private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
		// A missing or zero-sized QR bitmap gives null, while a missing or zero-sized logo returns
		// the QR bitmap unchanged.
		if (qrBitmap == null) {
			return null;
		}
		if (logoBitmap == null) {
			return qrBitmap;
		}

		int qrBitmapWidth = qrBitmap.getWidth();
		int qrBitmapHeight = qrBitmap.getHeight();
		int logoBitmapWidth = logoBitmap.getWidth();
		int logoBitmapHeight = logoBitmap.getHeight();

		if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
			return null;
		}
		if (logoBitmapWidth == 0 || logoBitmapHeight == 0) {
			return qrBitmap;
		}

		//logo 占二维码的比例
		float proportion = (qrBitmapWidth * 1.0f / 5);
		//logo 在二维码中的缩放比例
		float scaleRatio = proportion / logoBitmapWidth;
		Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(qrBitmap, 0, 0, null);

			// Scaling about the centre shrinks the centred logo around the code's middle. Example:
			// QR 500 and logo 200 give a ratio of 0.5, so the logo is drawn at 150..350 and ends
			// up at 200..300, 100 px wide. Height uses the same ratio, and left and top use
			// integer division before becoming floats.
			canvas.scale(scaleRatio, scaleRatio, qrBitmapWidth / 2, qrBitmapHeight / 2);
			float left = (qrBitmapWidth - logoBitmapWidth) / 2;
			float top = (qrBitmapHeight - logoBitmapHeight) / 2;
			canvas.drawBitmap(logoBitmap, left, top, null);

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		} catch (Exception e) {
			e.getStackTrace();
			return null;
		}
		return bitmap;
	}

}
