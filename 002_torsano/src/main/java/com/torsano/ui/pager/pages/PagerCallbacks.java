/*
 * Two no-argument hooks, onShow and onHide, that implementers must supply.
 */
package com.torsano.ui.pager.pages;

public interface PagerCallbacks
{
    void onShow();
    void onHide();
}
