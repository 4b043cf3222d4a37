/*
 * Helpers for OkHttp interceptors. One reads the Retrofit interface method behind a request; the
 * other looks up an annotation on a class or on the interfaces it declares directly.
 */
package com.jalrovik.net.config;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

import retrofit2.Invocation;

public class InterceptorUtils {

    private static final String TAG = "InterceptorUtils";
    @Nullable
    public static Method getInvocationMethod(@NonNull Request request) {
        // Retrofit tags each request it builds with an Invocation. A request built by hand carries
        // no such tag, so this returns null for it.
        Invocation invocation = request.tag(Invocation.class);
        if (invocation != null) {
            return invocation.method();
        } else {
            android.util.Log.d(TAG, " invocation is null, please check okhttp version");
            return null;
        }
    }

    @Nullable
    public static <T extends Annotation> T findAnnotation(@Nullable Class<?> type,
                                                          @NonNull Class<T> annotationClass) {
        if (null == type) {
            return null;
        }

        // The class itself is checked before its interfaces. isAnnotationPresent also counts
        // annotations a superclass passes down through @Inherited.
        if (type.isAnnotationPresent(annotationClass)) {
            return type.getAnnotation(annotationClass);
        }

        Type[] superInterfaceTypes = type.getGenericInterfaces();
        // Only interfaces the class declares itself are searched, in declaration order and one
        // level deep. The first annotated one wins.
        for (Type superInterfaceType : superInterfaceTypes) {
            // 泛型接口取其原始类型
            Class<?> superInterface = superInterfaceType instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) superInterfaceType).getRawType()
                    : superInterfaceType instanceof Class ? (Class<?>) superInterfaceType : null;
            if (superInterface != null && superInterface.isAnnotationPresent(annotationClass)) {
                return superInterface.getAnnotation(annotationClass);
            }
        }

        return null;
    }
}
