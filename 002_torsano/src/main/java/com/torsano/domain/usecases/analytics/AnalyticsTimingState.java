/*
 * Mutable timing record whose start and end times begin at 0, with isActive initially false.
 */
package com.torsano.domain.usecases.analytics;

public final class AnalyticsTimingState {
    public long startTime;
    public long endTime;
    public boolean isActive;
}
