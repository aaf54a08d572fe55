/*
 * Each instance owns its own AtomicInteger starting at zero; the reference is final, the count
 * mutable.
 */
package com.torsano.ui.pager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds an atomic counter, starting at zero.
 */
public final class AtomicCounter {
    public final AtomicInteger counter = new AtomicInteger(0);
}
