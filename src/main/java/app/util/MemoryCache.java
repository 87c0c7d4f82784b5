/*
 * Wraps an android.util.LruCache that holds at most maxSize entries; put drops any pair with a
 * null key or value, which LruCache would reject with an exception.
 */
package app.util;

import android.util.LruCache;

/**
 * Simple LRU memory cache.
 */
public class MemoryCache<K, V> {
    public LruCache<K, V> cache;

    public MemoryCache(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    public void put(K k, V v) {
        if(k != null && v != null){
            cache.put(k, v);
        }
    }

    public V get(K k) {
        return cache.get(k);
    }

    public void clear(){
        if(cache!=null){
            cache.evictAll();
        }
    }

}
