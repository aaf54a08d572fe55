/*
 * Single shared ready-state instance of ClipState, created when the class loads.
 */
package com.torsano.cliprefactoring.presentation.clip;

public final class ClipReadyState extends ClipState {
    public static final ClipReadyState INSTANCE;

    static {
        INSTANCE = new ClipReadyState();
    }
}
