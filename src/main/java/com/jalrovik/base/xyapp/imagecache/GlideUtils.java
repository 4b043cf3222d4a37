/*
 * Static facade over Glide's singleton: each method passes straight to the matching Glide call,
 * and the request-manager methods cast the result to ImageRequestManager so callers get that type.
 * The with overloads choose whose lifecycle a load follows, and the cache-dir methods report
 * Glide's disk folder. The init, set and tearDown methods replace or drop the shared Glide
 * instance that every other method here reads.
 */
package com.jalrovik.base.xyapp.imagecache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * @description glide utils class
 */
public final class GlideUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private GlideUtils(){

    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context, @NonNull String cacheName){
        return Glide.getPhotoCacheDir(context,cacheName);
    }

    @Nullable
    public static File getPhotoCacheDir(@NonNull Context context){
        return Glide.getPhotoCacheDir(context);
    }

    @NonNull
    public static ImageRequestManager getRequestManager(@NonNull Context context){
        // Each such cast needs the object Glide returns to be an ImageRequestManager; any other
        // request manager type makes it throw ClassCastException.
        return (ImageRequestManager) Glide.with(context);
    }

    @NonNull
    public static Glide getGlide(@NonNull Context context){
        return Glide.get(context);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlide(Glide glide){
        // Replaces the process-wide Glide singleton with the given instance, so later get and with
        // calls use it.
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void initGlide(@NonNull Context context, @NonNull GlideBuilder glideBuilder){
        Glide.init(context,glideBuilder);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown(){
        // Drops the shared instance; the next get or with call builds a new one.
        Glide.tearDown();
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Activity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull FragmentActivity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    @Deprecated
    @NonNull
    public static ImageRequestManager with(@NonNull android.app.Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }

    @NonNull
    public static ImageRequestManager with(@NonNull View view) {
        // Glide finds the fragment or activity that holds the view and ties the load to its
        // lifecycle.
        return (ImageRequestManager) Glide.with(view);
    }
}
