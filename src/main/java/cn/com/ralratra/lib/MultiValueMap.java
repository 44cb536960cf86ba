package cn.com.ralratra.lib;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A map that keeps a list of values under each key, in the order they were put.
 */
public class MultiValueMap<K, V> {

    private final LinkedHashMap<K, List<V>> mMap;

    public MultiValueMap() {
        mMap = new LinkedHashMap<K, List<V>>();
    }

    public MultiValueMap(int initialCapacity) {
        mMap = new LinkedHashMap<K, List<V>>(initialCapacity);
    }

    /** Adds the value to the list kept under the key. */
    public void put(K key, V value) {
        List<V> list = mMap.get(key);
        if (list == null) {
            list = new ArrayList<V>();
            mMap.put(key, list);
        }
        list.add(value);
    }

    /** Adds every value to the list kept under the key. */
    public void putAll(K key, List<V> values) {
        for (V value : values) {
            put(key, value);
        }
    }

    public List<V> get(K key) {
        return mMap.get(key);
    }

    public boolean containsKey(K key) {
        return mMap.containsKey(key);
    }

    /** Removes the key with all its values. */
    public List<V> remove(K key) {
        return mMap.remove(key);
    }

    /** The number of keys. */
    public int size() {
        return mMap.size();
    }
}
