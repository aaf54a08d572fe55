/*
 * Interface whose only member exposes the AnalyticsCompanion singleton as Companion.
 */
package com.torsano.domain.usecases.analytics;

import org.jetbrains.annotations.NotNull;

public interface AnalyticsHolder {
    @NotNull
    AnalyticsCompanion Companion = AnalyticsCompanion.INSTANCE;
}
