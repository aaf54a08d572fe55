/*
 * Focus contract: ask whether it is fully visible, take or lose focus, or select it.
 */
package com.torsano.ui.util;

/**
 * Interface for focusable actions
 */
public interface FocusableAction {
    
    boolean isFullyVisible();
    
    void requestFocus();
    
    void onFocusLost();
    
    void select();
}
