/*
 * Holds one shared StateHolderFactory so callers reuse a single factory object.
 */
package com.torsano.ui.common;

public abstract class StateFactoryHolder {
    public static final StateHolderFactory INSTANCE = new StateHolderFactory();
}
