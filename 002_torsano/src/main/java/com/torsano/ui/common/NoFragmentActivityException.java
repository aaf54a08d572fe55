/*
 * Checked exception with a fixed message and no cause, so callers must declare or catch it.
 */
package com.torsano.ui.common;

/**
 * Thrown when no FragmentActivity can be found.
 */
public final class NoFragmentActivityException extends Exception {
    public NoFragmentActivityException() {super("No FragmentActivity found");}
}
