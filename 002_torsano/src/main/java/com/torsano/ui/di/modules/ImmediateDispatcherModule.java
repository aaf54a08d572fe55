/*
 * Keeps one ImmediateDispatcherFactory, created once when the class loads, for shared use.
 */
package com.torsano.ui.di.modules;

/**
 * Holds the shared {@link ImmediateDispatcherFactory} instance.
 */
public abstract class ImmediateDispatcherModule {

    public static final ImmediateDispatcherFactory INSTANCE = new ImmediateDispatcherFactory();
}
