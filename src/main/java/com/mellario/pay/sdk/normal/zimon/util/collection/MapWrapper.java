/*
 * Wraps a map and makes each of its six calls synchronized on the wrapper, so calls through one
 * wrapper never run at the same time. The map passed in is kept as given and not copied.
 */
package com.mellario.pay.sdk.normal.zimon.util.collection;

import java.util.Map;
import java.util.Set;

/**
 * A map whose calls are synchronized on the wrapper.
 */
public class MapWrapper<K, V> {
	private final Map<K, V> map;

	public MapWrapper(Map<K, V> map) {
		this.map = map;
	}

	public synchronized boolean isEmpty() {
		return map.isEmpty();
	}

	public synchronized Set<K> keySet() {
		return map.keySet();
	}

	public synchronized V get(Object key) {
		return map.get(key);
	}

	public synchronized boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	public synchronized V put(K key, V value) {
		return map.put(key, value);
	}

	public synchronized V remove(Object key) {
		return map.remove(key);
	}
}
