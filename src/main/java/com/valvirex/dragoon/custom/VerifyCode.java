/*
 * Generates a random code of digits, or of digits and letters, and renders it into an offscreen
 * bitmap where each character is rotated and coloured at random over noise points and lines; each
 * draw pass then paints that bitmap. The constructor reads XML attributes and creates the first
 * code, while the bitmap is built lazily in the first onDraw, because it needs the view's width
 * and height. A touch-down or refreshCode call replaces both the code and the bitmap and then
 * invalidates the view. A single shared Paint is reused for text and noise, so its colour, size
 * and stroke width are set again before each kind of drawing.
 */
package com.valvirex.dragoon.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.log.L;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.valvirex.android.R;

import java.util.Random;

/**
 * View that draws a random verification code with noise points and lines.
 */
public class VerifyCode extends View {

    private static final String TAG = VerifyCode.class.getSimpleName();

    /**
     * Text size in pixels, converted from 16sp by default; it is applied to the paint only in
     * onMeasure and generateBitmap.
     */
    private int textSize;
    private int backgroundColor;
    private String code;
    private int codeLength;
    private boolean containsChar;

    /**
     * Copied from the view size in every onDraw; generateBitmap and the noise helpers read them as
     * the canvas bounds.
     */
    private int width;
    private int height;

    private Rect textBounds;

    private Paint paint;
    /**
     * Shared by all instances for drawing randomness; generateCode uses its own local Random
     * instead.
     */
    private static Random random = new Random();

    private int noisePointCount;
    private int noiseLineCount;
    /**
     * Cached rendering of the current code, reused across draws until refreshCode builds a new
     * one.
     */
    private Bitmap bitmap;

    public VerifyCode(Context context) {
        this(context, null);
    }

    public VerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initState();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Only attributes set in XML are visited, so the getter defaults below apply only when an
        // attribute is present. Absent ones keep the defaults assigned before the loop.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyCode);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        backgroundColor = Color.WHITE;
        codeLength = 4;
        noisePointCount = 100;
        noiseLineCount = 3;
        int attributeCount = typeArray.getIndexCount();
        for (int i = 0; i < attributeCount; i++) {
            int attr = typeArray.getIndex(i);
            // Styleable indexes 0 to 5 select the attribute; any other index is ignored and keeps
            // its default.
            switch (attr) {
                case 0: // text size
                    textSize = typeArray.getDimensionPixelSize(attr, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                                    getResources().getDisplayMetrics()));
                    break;
                case 1: // background color
                    backgroundColor = typeArray.getColor(attr, Color.WHITE);
                    break;
                case 2: // code length
                    codeLength = typeArray.getInteger(attr, 4);
                    break;
                case 3: // contains char
                    containsChar = typeArray.getBoolean(attr, false);
                    break;
                case 4: // noise point count
                    noisePointCount = typeArray.getInteger(attr, 100);
                    break;
                case 5: // noise line count
                    noiseLineCount = typeArray.getInteger(attr, 3);
                    break;
            }
        }
        // The TypedArray must be recycled once it has been read, so nothing may read it after this
        // line.
        typeArray.recycle();
    }

    /**
     * Runs after readAttributes so that the code length and character mode from XML are already
     * set.
     */
    private void initState() {
        code = generateCode(codeLength, containsChar);
        paint = new Paint();
        paint.setAntiAlias(true);
        textBounds = new Rect();
        paint.getTextBounds(code, 0, code.length(), textBounds);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthResult = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int heightResult = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // For AT_MOST and UNSPECIFIED, the size is the text bounds plus padding, measured at the
        // configured text size; the size carried by the spec is not used as a cap.
        if (widthMode != MeasureSpec.EXACTLY) {
            paint.setTextSize(textSize);
            paint.getTextBounds(code, 0, code.length(), textBounds);
            widthResult = textBounds.width() + getPaddingLeft() + getPaddingRight();
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            paint.setTextSize(textSize);
            paint.getTextBounds(code, 0, code.length(), textBounds);
            heightResult = textBounds.height() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(widthResult, heightResult);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        // The bitmap is built on the first draw because width and height are only known once the
        // view is laid out.
        if(bitmap == null){
            bitmap = generateBitmap();
        }

        if(bitmap == null){
            L.i(TAG,"why bit map null?");
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /**
     * Every ACTION_DOWN regenerates the code; the event is still passed to View for its normal
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                refreshCode();
                break;

        }
        return super.onTouchEvent(event);
    }

    /**
     * Requires width and height from a previous onDraw. A cached bitmap that has not been recycled
     * is recycled before the new one is created.
     */
    private Bitmap generateBitmap() {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
        // This local variable shadows the field; the caller stores the returned bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);

        paint.setStrokeWidth(3);
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(code);
        float charSize = textWidth / (float) code.length();

        int count = code.length();
        for (int i = 1; i <= count; i++) {
            // The angle is 0 to 14 degrees, negated unless flag is 1, so each character tilts
            // between -14 and 14 degrees about the centre.
            int r = random.nextInt(15);
            int flag = random.nextInt(2);
            if (flag != 1) {
                r = -r;
            }
            // save and restore keep each rotation from adding onto the next character.
            canvas.save();
            canvas.rotate(r, width / 2, height / 2);

            // Each channel falls between 20 and 219, which keeps colours away from pure white and
            // pure black.
            paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
            // Characters start at width/(3*count) and step by width/count. For four characters and
            // width 240 they sit at x = 20, 80, 140 and 200, with the baseline at two thirds of the height.
            canvas.drawText(String.valueOf(code.charAt(i - 1)), (width / (3 * count)) + (i - 1) * (width / count), height * 2 / 3F, paint);
            canvas.restore();
        }

        // The noise helpers pick their own colours, so this colour is replaced almost at once; the
        // stroke width of 1 is what carries over.
        paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
        paint.setStrokeWidth(1);
        for (int i = 0; i < noisePointCount; i++) {
            drawNoisePoint(canvas, paint);
        }

        for (int i = 0; i < noiseLineCount; i++) {
            drawNoiseLine(canvas, paint);
        }
        return bitmap;
    }

    /**
     * X and Y range from 10 up to width+9 and height+9, and each point gets a new random colour on
     * the shared paint.
     */
    private void drawNoisePoint(Canvas canvas, Paint paint) {
        PointF a = new PointF(random.nextInt(width) + 10, random.nextInt(height) + 10);
        this.paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
        canvas.drawPoint(a.x, a.y, paint);
    }

    /**
     * Both endpoints are chosen uniformly inside the view bounds.
     */
    private void drawNoiseLine(Canvas canvas, Paint paint) {
        int aX = random.nextInt(width);
        int aY = random.nextInt(height);
        int bX = random.nextInt(width);
        int bY = random.nextInt(height);
        this.paint.setARGB(255, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
        canvas.drawLine(aX, aY, bX, bY, paint);
    }

    /**
     * When containsChar is false every position is a digit. Otherwise each position has an even
     * chance of being a digit or a letter.
     */
    public String generateCode(int codeLength, boolean containsChar) {
        L.i(TAG, "get code, length: " + codeLength
                +" contains char: "+containsChar);
        Random random = new Random();
        String code = "";

        for (int i = 0; i < codeLength; i++) {
            if (containsChar) {
                String charOrNumber = random.nextInt(2) % 2 == 0 ? "char" : "num";
                if ("char".equalsIgnoreCase(charOrNumber)) {
                    // 65 plus 0 to 25 gives an uppercase letter A to Z, and 97 gives a lowercase a
                    // to z.
                    int numberOrCapital = random.nextInt(2) % 2 == 0 ? 65 : 97;
                    code += (char) (numberOrCapital + random.nextInt(26));
                } else if ("num".equalsIgnoreCase(charOrNumber)) {
                    code += String.valueOf(random.nextInt(10));
                }
            } else {
                code += String.valueOf(random.nextInt(10));
            }
        }
        L.i(TAG, "get text, length: "+code.length());
        return code;
    }

    /**
     * Compares the input with the code currently shown, for example "aB3x" matches "AB3X".
     */
    public Boolean checkCodeIgnoreCase(String codeInput) {
        return code.equalsIgnoreCase(codeInput);
    }

    public Boolean checkCode(String codeInput) {
        return code.equals(codeInput);
    }

    /**
     * The new bitmap uses the width and height stored by the last onDraw, and invalidate schedules
     * a redraw that displays it.
     */
    public void refreshCode() {
        this.code = generateCode(codeLength, containsChar);
        bitmap = generateBitmap();
        invalidate();
    }

}
