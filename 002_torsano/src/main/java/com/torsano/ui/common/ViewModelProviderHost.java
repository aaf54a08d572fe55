/*
 * Empty interface with no methods, so implementers take on no obligations.
 */
package com.torsano.ui.common;

public interface ViewModelProviderHost {
}
