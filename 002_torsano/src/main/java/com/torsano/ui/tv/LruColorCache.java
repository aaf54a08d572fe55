/*
 * Holds color entries in a LinkedHashMap kept in access order, least recently used first, next to a
 * fixed limit of 12.
 */
package com.torsano.ui.tv;

import java.util.LinkedHashMap;

/**
 * LRU cache with a fixed maximum size.
 */
public final class LruColorCache {
    // LinkedHashMap with accessOrder=true for LRU behavior
    public final LinkedHashMap entries;
    
    public final int maxSize;
    
    public LruColorCache() {
        this.maxSize = 12;
        this.entries = new LinkedHashMap(12, 0.75f, true);
    }
}
