/*
 * Empty marker interface; declares no methods for implementers.
 */
package com.torsano.ui.customviews;

public interface ViewListener {
}
