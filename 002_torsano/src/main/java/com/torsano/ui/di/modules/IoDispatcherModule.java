/*
 * Keeps one IoDispatcherFactory, created once when the class loads.
 */
package com.torsano.ui.di.modules;

/**
 * Holds the shared {@link IoDispatcherFactory} instance.
 */
public abstract class IoDispatcherModule {

    public static final IoDispatcherFactory INSTANCE = new IoDispatcherFactory();
}
