/*
 * Empty interface that declares no methods or constants.
 */
package com.torsano.domain.usecases.analytics;

public interface CtaAnalytics {}
