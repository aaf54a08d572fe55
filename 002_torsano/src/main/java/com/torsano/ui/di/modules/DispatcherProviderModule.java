/*
 * Keeps one DispatcherProviderFactory, created once when the class loads, for shared use.
 */
package com.torsano.ui.di.modules;

/**
 * Holds the shared {@link DispatcherProviderFactory} instance.
 */
public abstract class DispatcherProviderModule {

    public static final DispatcherProviderFactory INSTANCE = new DispatcherProviderFactory();
}
