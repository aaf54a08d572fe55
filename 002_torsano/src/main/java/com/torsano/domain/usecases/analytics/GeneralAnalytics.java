/*
 * Empty interface declaring no methods or constants.
 */
package com.torsano.domain.usecases.analytics;

public interface GeneralAnalytics {}
