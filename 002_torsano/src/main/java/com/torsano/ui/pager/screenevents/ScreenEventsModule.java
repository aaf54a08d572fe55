/*
 * Holds one ScreenEventsProvider, created at class load and shared.
 */
package com.torsano.ui.pager.screenevents;

public abstract class ScreenEventsModule {
    public static final ScreenEventsProvider defaultProvider = new ScreenEventsProvider();
}
