/*
 * Single shared loading-state instance of ClipState, created when the class loads.
 */
package com.torsano.cliprefactoring.presentation.clip;

public final class ClipLoadingState extends ClipState {
    public static final ClipLoadingState INSTANCE;

    static {
        INSTANCE = new ClipLoadingState();
    }
}
