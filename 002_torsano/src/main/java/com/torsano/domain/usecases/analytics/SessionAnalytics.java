/*
 * Empty interface with no methods or constants of its own.
 */
package com.torsano.domain.usecases.analytics;

public interface SessionAnalytics {}
