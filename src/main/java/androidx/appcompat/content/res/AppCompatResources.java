/*
 * Resolves color state lists and drawables for a Context, with a backport path for older
 * platforms. On API 23 and up, colors come straight from the Context. Below that,
 * getColorStateList first checks a per-Context cache, then inflates the XML with
 * ColorStateListInflaterCompat and caches the result tagged with the current Configuration. When
 * inflation yields nothing, it defers to ContextCompat. Cache entries are dropped lazily once the
 * configuration no longer matches, and drawables are delegated to ResourceManagerInternal.
 */
package androidx.appcompat.content.res;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ColorStateListInflaterCompat;

import java.util.WeakHashMap;

@SuppressLint({"RestrictedAPI"})
public final class AppCompatResources {
  private static final String LOG_TAG = "AppCompatResources";
  
  // One reusable TypedValue per thread avoids allocating on every isColorInt lookup, while keeping
  // concurrent getValue calls from overwriting each other's result.
  private static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();
  
  // Weak keys let a Context be collected while cached; every access holds lock sColorStateCacheLock.
  private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> sColorStateCaches = new WeakHashMap<>(0);
  
  private static final Object sColorStateCacheLock = new Object();
  
  private AppCompatResources() {
  }
  
  @Nullable
  private static ColorStateList getCachedColorStateList(@NonNull Context context, @ColorRes int resId) {
    synchronized (sColorStateCacheLock) {
      SparseArray<ColorStateListCacheEntry> sparseArray = sColorStateCaches.get(context);
      // Only non-empty arrays are searched; an empty one yields a cache miss.
      if (sparseArray != null && sparseArray.size() > 0) {
        ColorStateListCacheEntry entry = sparseArray.get(resId);
        if (entry != null) {
          // Cached lists are only valid for the configuration they were inflated under
          if (entry.configuration.equals(context.getResources().getConfiguration()))
            return entry.value; 
          // A stale entry is evicted so the caller re-inflates and re-caches it under the new
          // configuration, for example after a rotation or a night-mode change.
          sparseArray.remove(resId);
        } 
      } 
      return null;
    } 
  }
  
  public static ColorStateList getColorStateList(@NonNull Context context, @ColorRes int resId) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
      return context.getColorStateList(resId); 
    ColorStateList colorStateList1 = getCachedColorStateList(context, resId);
    if (colorStateList1 != null)
      return colorStateList1; 
    colorStateList1 = inflateColorStateList(context, resId);
    if (colorStateList1 != null) {
      addColorStateListToCache(context, resId, colorStateList1);
      return colorStateList1;
    } 
    // Reached for plain color values and for XML that failed to inflate.
    return ContextCompat.getColorStateList(context, resId);
  }
  
  @Nullable
  public static Drawable getDrawable(@NonNull Context context, @DrawableRes int resId) {
    return ResourceManagerInternal.get().getDrawable(context, resId);
  }
  
  @Nullable
  private static ColorStateList inflateColorStateList(Context context, int resId) {
    // Returning null here sends plain colors to the ContextCompat fallback instead of parsing them
    // as XML.
    if (isColorInt(context, resId))
      return null; 
    Resources resources = context.getResources();
    XmlResourceParser xmlResourceParser = resources.getXml(resId);
    try {
      return ColorStateListInflaterCompat.createFromXml(resources, xmlResourceParser, context.getTheme());
    } catch (Exception exception) {
      // The failure is logged and null is returned, so getColorStateList skips caching and falls
      // back to ContextCompat.
      Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", exception);
      return null;
    } 
  }
  
  // True when the resource is a plain color value rather than an XML color state list
  private static boolean isColorInt(@NonNull Context context, @ColorRes int resId) {
    Resources resources = context.getResources();
    TypedValue typedValue = getTypedValue();
    // Passing true resolves references, so the type checked is that of the final value rather than
    // of a reference.
    resources.getValue(resId, typedValue, true);
    resId = typedValue.type;
    // Types 28 to 31 are TypedValue's color-int range, so a plain color skips XML inflation and
    // falls through to ContextCompat.getColorStateList.
    return (resId >= 28 && resId <= 31);
  }
  
  private static void addColorStateListToCache(@NonNull Context context, @ColorRes int resId, @NonNull ColorStateList colorStateList) {
    synchronized (sColorStateCacheLock) {
      SparseArray<ColorStateListCacheEntry> sparseArray = sColorStateCaches.get(context);
      if (sparseArray == null) {
        sparseArray = new SparseArray<>();
        sColorStateCaches.put(context, sparseArray);
      } 
      // append is fast when keys arrive in increasing order and otherwise behaves like put, so an
      // existing entry for the same resId is replaced.
      sparseArray.append(resId, new ColorStateListCacheEntry(colorStateList, context.getResources().getConfiguration()));
    } 
  }
  
  @NonNull
  private static TypedValue getTypedValue() {
    TypedValue cached = TL_TYPED_VALUE.get();
    TypedValue typedValue = cached;
    if (cached == null) {
      typedValue = new TypedValue();
      TL_TYPED_VALUE.set(typedValue);
    } 
    return typedValue;
  }
  
  // Pairs a list with the Configuration in effect at inflation, so getCachedColorStateList can
  // tell whether the list is stale.
  private static class ColorStateListCacheEntry {
    final ColorStateList value;
    
    final Configuration configuration;
    
    ColorStateListCacheEntry(@NonNull ColorStateList colorStateList, @NonNull Configuration configuration) {
      this.value = colorStateList;
      this.configuration = configuration;
    }
  }
}
