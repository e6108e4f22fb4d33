/*
 * Insertion-ordered map capped at maxSize entries.
 */
package com.hz.game.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class FixedsizeHashMap<K, V> extends LinkedHashMap<K, V> {
	private int _maxSize;

	public FixedsizeHashMap(int maxSize) {
		_maxSize = maxSize;
	}

	/**
	 * Checked after each put: with maxSize 3, a fourth insert drops the first-inserted entry.
	 */
	@Override
	public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		return size() > _maxSize;
	}
}
