/*
 * Supplies the current FocusNavigator through its single getter.
 */
package com.torsano.ui.util;

/**
 * Source of the focus navigator state
 */
public interface FocusNavigatorSource {
    FocusNavigator getState();
}
