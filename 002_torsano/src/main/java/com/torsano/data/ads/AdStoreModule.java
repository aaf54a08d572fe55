/*
 * Exposes one shared InMemoryAdStoreFactory instance, created once when the class loads.
 */
package com.torsano.data.ads;

/** Holds the shared factory for the in-memory ad store. */
public abstract class AdStoreModule {

    public static final InMemoryAdStoreFactory INSTANCE = new InMemoryAdStoreFactory();
}
