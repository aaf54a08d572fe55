/*
 * Empty interface that declares no methods or constants.
 */
package com.torsano.domain.ads.ports;

public interface AdPort {}
