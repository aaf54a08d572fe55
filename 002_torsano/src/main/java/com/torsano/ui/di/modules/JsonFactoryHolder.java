/*
 * Keeps a single JsonFactory, created when the class loads.
 */
package com.torsano.ui.di.modules;

/**
 * Holds the shared {@link JsonFactory} instance.
 */
public abstract class JsonFactoryHolder {

    public static final JsonFactory INSTANCE = new JsonFactory();
}
