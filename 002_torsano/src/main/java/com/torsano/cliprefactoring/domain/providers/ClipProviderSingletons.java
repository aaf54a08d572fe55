/*
 * Keeps one shared ClipProviderFactory, created when the class loads.
 */
package com.torsano.cliprefactoring.domain.providers;

public abstract class ClipProviderSingletons {

    public static final ClipProviderFactory factory = new ClipProviderFactory();

}
