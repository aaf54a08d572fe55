/*
 * Final class exposing one eagerly created shared instance named INSTANCE.
 */
package com.torsano.domain.usecases.analytics;

public final class AnalyticsCompanion {
    public static final AnalyticsCompanion INSTANCE = new AnalyticsCompanion();
}
