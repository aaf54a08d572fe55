/*
 * Declares an empty interface with no methods for pager components to implement.
 */
package com.torsano.ui.pager;

public interface PagerComponent {
}
