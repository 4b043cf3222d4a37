/*
 * Builds mutable HashMap instances, either from fixed key/value pairs or step by step through a
 * one-shot builder. Every factory goes through newMap, so changing that method changes the map
 * type they all return.
 */
package io.jalrovik.rtc.internal.util;

import java.util.HashMap;
import java.util.Map;

/**
 * MAP工具类
 */
public class Maps {

    /**
     * generate map by paired key and value
     * @return map
     */
    public static <K, V> Map<K, V> of(K k1, V v1) {
        Map<K, V> map = newMap();
        // Pairs are put in argument order, so in the larger overloads a repeated key keeps the
        // later value: of("a", 1, "a", 2) yields {a=2}. Null keys and values are accepted, as
        // HashMap allows them.
        map.put(k1, v1);
        return map;
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }

    public static <K, V> Map<K, V> newMap() {
        return newHashMap();
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2) {
        Map<K, V> map = newMap();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3) {
        Map<K, V> map = newMap();
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4) {
        Map<K, V> map = newMap();
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5) {
        Map<K, V> map = newMap();
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6) {
        Map<K, V> map = newMap();
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        return map;
    }

    public static <K, V> Map<K, V> of(K k1, V v1, K k2, V v2, K k3, V v3, K k4, V v4, K k5, V v5, K k6, V v6, K k7, V v7) {
        Map<K, V> map = newMap();
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        map.put(k7, v7);
        return map;
    }

    /**
     * Each call returns a fresh builder with its own empty map.
     */
    public static <K, V> Builder<K, V> builder() {
        return new Builder<K, V>();
    }

    /**
     * Wraps one HashMap. The built flag is true while the builder is open. build flips it to false
     * and hands out the same map instance, after which both put and build throw
     * IllegalStateException.
     */
    public static final class Builder<K, V> {
        private Map<K, V> map = newHashMap();
        private boolean built = true;

        private Builder() {
        }

        /**
         * Associates {@code key} with {@code value} in the built map.
         *
         * @throws IllegalStateException if the map has already been built
         */
        public Builder<K, V> put(K key, V value) {
            if (!built) {
                throw new IllegalStateException("Underlying map has already been built");
            }
            map.put(key, value);
            return this;
        }

        /**
         * Returns the underlying map; the builder cannot be used afterwards.
         *
         * @throws IllegalStateException if the map has already been built
         */
        public Map<K, V> build() {
            if (!built) {
                throw new IllegalStateException("Underlying map has already been built");
            }
            built = false;
            // The caller receives the builder's own map, not a copy, so it stays mutable.
            return map;
        }
    }
}
