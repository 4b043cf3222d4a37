/*
 * Null-tolerant helpers for collections and lists. The emptiness checks treat a null collection as
 * empty. filter, find and indexOfMatch walk a list in order with a Predicate and skip null
 * elements, so test only ever sees non-null items. A null list or predicate gives an empty list,
 * null or -1 instead of an exception.
 */
package com.jalrovik.base.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public interface Predicate<T> {
        boolean test(@NonNull T item);
    }


    public static <T> boolean isEmpty(@Nullable final Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    public static <T> boolean isNotEmpty(@Nullable final Collection<T> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * Returns a new list on every call, even for null input, and keeps the input's order; for [a,
     * null, b] with a test that matches everything, the result is [a, b].
     */
    @NonNull
    public static <T> List<T> filter(@Nullable final List<T> list, @Nullable Predicate<T> filter) {
        final List<T> filteredList = new ArrayList<>();
        if (list == null || filter == null) {
            return filteredList;
        }
        for (T item : list) {
            if (item == null) {
                continue;
            }
            if (filter.test(item)) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    @Nullable
    public static <T> T find(@Nullable final List<T> list, @Nullable Predicate<T> predicate) {
        if (list == null || predicate == null) {
            return null;
        }
        for (T item : list) {
            if (item == null) {
                continue;
            }
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The index still counts skipped null slots, so for [null, x] a match on x returns 1.
     */
    public static <T> int indexOfMatch(@Nullable final List<T> list, @Nullable Predicate<T> filter) {
        if (list == null || filter == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            final T item = list.get(i);
            if (item == null) {
                continue;
            }
            if (filter.test(item)) {
                return i;
            }
        }
        return -1;
    }
}
