/*
 * Keeps one PriorityTaskManagerFactory, created once when the class loads.
 */
package com.torsano.ui.di.modules;

/**
 * Holds the shared {@link PriorityTaskManagerFactory} instance.
 */
public abstract class PriorityTaskManagerModule {

    public static final PriorityTaskManagerFactory INSTANCE = new PriorityTaskManagerFactory();
}
