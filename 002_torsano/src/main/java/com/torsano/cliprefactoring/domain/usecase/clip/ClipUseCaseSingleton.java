/*
 * Exposes one shared instance of this ClipUseCaseBase subclass, created when the class loads.
 */
package com.torsano.cliprefactoring.domain.usecase.clip;

public final class ClipUseCaseSingleton extends ClipUseCaseBase {
    public static final ClipUseCaseSingleton INSTANCE;

    static {
        INSTANCE = new ClipUseCaseSingleton();
    }
}
