/*
 * Exposes one shared CounterFactory, built when this class first initializes.
 */
package com.torsano.ui.pager;

public abstract class PagerSingletons {
    public static final CounterFactory INSTANCE = new CounterFactory();
}
