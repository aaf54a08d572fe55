/*
 * Holds no state; PagerOptionsFactory builds a fresh instance per request.
 */
package com.torsano.ui.pager;

public final class PagerOptions
{
    public PagerOptions() {
    }
}
