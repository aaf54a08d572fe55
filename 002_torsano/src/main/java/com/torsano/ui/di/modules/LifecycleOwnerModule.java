/*
 * Keeps one LifecycleOwnerFactory, created once when the class loads.
 */
package com.torsano.ui.di.modules;

/**
 * Holds the shared {@link LifecycleOwnerFactory} instance.
 */
public abstract class LifecycleOwnerModule {

    public static final LifecycleOwnerFactory INSTANCE = new LifecycleOwnerFactory();
}
