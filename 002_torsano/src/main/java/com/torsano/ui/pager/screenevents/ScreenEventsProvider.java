/*
 * Dagger factory returning a new ScreenEventFlows on each get(), uncached.
 */
package com.torsano.ui.pager.screenevents;

import dagger.internal.Factory;

public final class ScreenEventsProvider implements Factory<ScreenEventFlows> {
    @Override
    public final ScreenEventFlows get() {
        return new ScreenEventFlows();
    }
}
