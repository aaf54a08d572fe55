/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.torsano.ui.pager;

public final class PagerMetrics
{
}
