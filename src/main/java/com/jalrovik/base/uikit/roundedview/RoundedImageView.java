/*
 * Image view that gives its image, and optionally its background, rounded corners, a border and an
 * oval shape. Each incoming image or background is passed through RoundedDrawable.fromDrawable or
 * fromBitmap and stored. applyToDrawable then pushes the current settings onto it. Each setter
 * re-applies to both stored drawables, so settings and images can be set in either order.
 */
package com.jalrovik.base.uikit.roundedview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.jalrovik.base.uikit.R;

public class RoundedImageView extends ImageView {
  public static final String TAG = "RoundedImageView";
  public static final int DEFAULT_CORNER_RADIUS = 0;
  public static final int DEFAULT_BORDER_WIDTH = 0;

  /**
   * Indexed by the integer the android:scaleType attribute holds, matrix 0 through centerInside 7,
   * so this order must be kept.
   */
  private static final ScaleType[] SCALE_TYPES = {
      ScaleType.MATRIX,
      ScaleType.FIT_XY,
      ScaleType.FIT_START,
      ScaleType.FIT_CENTER,
      ScaleType.FIT_END,
      ScaleType.CENTER,
      ScaleType.CENTER_CROP,
      ScaleType.CENTER_INSIDE
  };

  private Drawable backgroundDrawable;
  private Drawable imageDrawable;

  private int cornerRadius = DEFAULT_CORNER_RADIUS;
  private int borderWidth = DEFAULT_BORDER_WIDTH;
  /**
   * Id of an image loaded through setImageResource. 0 means the image came from a bitmap, drawable
   * or URI, or the last load failed.
   */
  private int imageResource;
  private ColorStateList borderColors = ColorStateList.valueOf(0);

  private ScaleType scaleType;
  private boolean oval = true;
  private boolean roundBackground = false;

  public RoundedImageView(Context context) {
    super(context);
  }

  /**
   * Only RoundedDrawable instances, found directly or as LayerDrawable layers, take the settings.
   * For the background, radius and border width become 0 unless roundBackground is set, while
   * colors, oval and scale type always apply. With radius 12, width 2 and roundBackground false,
   * the image gets 12 and 2 and the background 0 and 0.
   */
  private void applyToDrawable(Drawable drawable, boolean isBg) {
    if (null == drawable) {
      return;
    }
    if (drawable instanceof RoundedDrawable) {
      ((RoundedDrawable)drawable).setScaleType(scaleType)
          .setCornerRadius(isBg && !roundBackground ? 0 : cornerRadius)
          .setBorderWidth(isBg && !roundBackground ? 0 : borderWidth)
          .setBorderColors(borderColors)
          .setOval(oval);
    } else if (drawable instanceof LayerDrawable) {
      LayerDrawable layerDrawable = (LayerDrawable)drawable;
      for (int i = 0, layers = layerDrawable.getNumberOfLayers(); i < layers; ++i) {
        applyToDrawable(layerDrawable.getDrawable(i), isBg);
      }
    }
  }

  /**
   * This method return a drawable by a resource id.
   *
   * @return drawable to use in image view.
   */
  private Drawable getResourceDrawable() {
    Drawable drawable = null;

    Resources resources = getResources();
    if (null == resources) {
      return null;
    }
    if (imageResource != 0) {
      try {
        drawable = resources.getDrawable(imageResource);
      } catch (Exception e) {
        // Clearing the id also lets a later setImageResource with the same id pass its change
        // check and retry.
        Log.w(TAG, "Unable to find resource: " + imageResource, e);
        // Don't try again.
        imageResource = 0;
      }
    }
    return RoundedDrawable.fromDrawable(drawable);
  }


  /**
   * According to field variables to update background drawable.
   */
  private void updateBackgroundDrawable() {
    applyToDrawable(backgroundDrawable, true);
  }

  /**
   * According to field variables to update image drawable.
   */
  private void updateImageDrawable() {
    applyToDrawable(imageDrawable, false);
  }


  public boolean isRoundBackground() {
    return roundBackground;
  }


  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Forces a redraw whenever the view's drawable state changes, such as on press or focus.
    invalidate();
  }

  public int getBorderColor() {
    return borderColors.getDefaultColor();
  }

  public ColorStateList getBorderColors() {
    return borderColors;
  }

  public int getBorderWidth() {
    return borderWidth;
  }

  public int getCornerRadius() {
    return cornerRadius;
  }

  @Override
  public ScaleType getScaleType() {
    return scaleType;
  }

  @Override
  @Deprecated
  public void setBackgroundDrawable(Drawable background) {
    backgroundDrawable = RoundedDrawable.fromDrawable(background);
    updateBackgroundDrawable();
    super.setBackgroundDrawable(backgroundDrawable);
  }

  public void setBorderColor(int color) {
    setBorderColors(ColorStateList.valueOf(color));
  }

  public void setBorderColors(final ColorStateList colors) {
    // A null argument never equals the current list, so it falls through and becomes a single
    // color 0. The redraw is skipped while borderWidth is 0.
    if (borderColors.equals(colors)) {
      return;
    }
    borderColors = colors == null ? ColorStateList.valueOf(0) : colors;
    updateImageDrawable();
    updateBackgroundDrawable();
    if (borderWidth > 0) {
      invalidate();
    }
  }

  public void setBorderWidth(int width) {
    if (borderWidth == width) {
      return;
    }
    borderWidth = width;
    updateImageDrawable();
    updateBackgroundDrawable();
    invalidate();
  }

  public void setCornerRadius(int radius) {
    if (cornerRadius == radius) {
      return;
    }
    cornerRadius = radius;
    updateImageDrawable();
    updateBackgroundDrawable();
  }

  @Override
  public void setImageBitmap(Bitmap bitmap) {
    // Clearing the id makes a later setImageResource with the previous id load again instead of
    // being skipped.
    imageResource = 0;
    imageDrawable = RoundedDrawable.fromBitmap(bitmap);
    updateImageDrawable();
    super.setImageDrawable(imageDrawable);
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    imageResource = 0;
    imageDrawable = RoundedDrawable.fromDrawable(drawable);
    updateImageDrawable();
    super.setImageDrawable(imageDrawable);
  }

  @Override
  public void setImageResource(int resId) {
    // Repeating the current id does nothing, so the resource is not reloaded.
    if (imageResource != resId) {
      imageResource = resId;
      imageDrawable = getResourceDrawable();
      updateImageDrawable();
      super.setImageDrawable(imageDrawable);
    }
  }

  @Override
  public void setImageURI(Uri uri) {
    // The superclass loads the URI first. Its drawable is then sent back through setImageDrawable
    // to be converted and styled like any other image.
    super.setImageURI(uri);
    setImageDrawable(getDrawable());
  }

  public void setOval(boolean oval) {
    this.oval = oval;
    updateImageDrawable();
    updateBackgroundDrawable();
    invalidate();
  }

  public void setRoundBackground(boolean roundBackground) {
    if (this.roundBackground == roundBackground) {
      return;
    }
    this.roundBackground = roundBackground;
    updateBackgroundDrawable();
    invalidate();
  }

  @Override
  public void setScaleType(ScaleType scaleType) {
    //noinspection ConstantConditions
    if (null == scaleType) {
      // A null scale type ends in a NullPointerException, which throw null raises.
      throw null;
    }
    if (this.scaleType != scaleType) {
      this.scaleType = scaleType;
      // Every type except MATRIX reaches the superclass as FIT_XY, so it stretches the drawable
      // over the view. The requested type stays in the field, is returned by getScaleType and is
      // handed to each RoundedDrawable.
      switch (scaleType) {
        case CENTER:
        case CENTER_CROP:
        case CENTER_INSIDE:
        case FIT_CENTER:
        case FIT_START:
        case FIT_END:
        case FIT_XY:
          super.setScaleType(ScaleType.FIT_XY);
          break;
        default:
          super.setScaleType(scaleType);
      }
      updateImageDrawable();
      updateBackgroundDrawable();
      invalidate();
    }
  }

  public RoundedImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray = context.obtainStyledAttributes(
        attrs, R.styleable.uikit_RoundedImageView, defStyleAttr, 0);

    // -1 marks an absent attribute and selects the FIT_CENTER fallback.
    int index = typedArray.getInt(R.styleable.uikit_RoundedImageView_android_scaleType, -1);
    if (index >= 0) {
      setScaleType(SCALE_TYPES[index]);
    } else {
      // same default value as ImageView.
      setScaleType(ScaleType.FIT_CENTER);
    }

    // Fields are assigned directly rather than through the setters, so each drawable is updated
    // once at the end. A missing dimension reads as -1, which the clamp below turns into 0.
    cornerRadius = typedArray.getDimensionPixelSize(
        R.styleable.uikit_RoundedImageView_corner_radius, -1);

    borderWidth = typedArray.getDimensionPixelSize(
        R.styleable.uikit_RoundedImageView_valvirex_border_width, -1);

    // don't allow negative values for radius and border
    if (cornerRadius < 0) {
      cornerRadius = DEFAULT_CORNER_RADIUS;
    }
    if (borderWidth < 0) {
      borderWidth = DEFAULT_BORDER_WIDTH;
    }

    // Without this attribute the colors fall back to a single color 0, the same as the field's
    // initial value.
    borderColors = typedArray.getColorStateList(
        R.styleable.uikit_RoundedImageView_valvirex_border_color);
    if (null == borderColors) {
      borderColors = ColorStateList.valueOf(0);
    }

    roundBackground = typedArray.getBoolean(
        R.styleable.uikit_RoundedImageView_round_background, false);
    oval = typedArray.getBoolean(R.styleable.uikit_RoundedImageView_is_oval, true);

    updateImageDrawable();
    updateBackgroundDrawable();
    typedArray.recycle();
  }

  public boolean isOval() {
    return oval;
  }
}
