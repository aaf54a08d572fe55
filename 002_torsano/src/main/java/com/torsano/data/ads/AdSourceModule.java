/*
 * Exposes one shared DefaultAdSourceFactory, created once when the class loads.
 */
package com.torsano.data.ads;

/** Holds the shared factory for the default ad source. */
public abstract class AdSourceModule {

    public static final DefaultAdSourceFactory INSTANCE = new DefaultAdSourceFactory();
}
