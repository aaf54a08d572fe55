/*
 * Interface for ad sources that declares no methods of its own.
 */
package com.torsano.data.ads;

public interface AdSource {
}
