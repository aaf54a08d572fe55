/*
 * An empty abstract root type with no state, extended by DefaultState.
 */
package com.torsano.ui.customviews;

public abstract class BaseState {
}
