/*
 * Interface that declares no methods here; it only names a type.
 */
package com.torsano.data.ads;

public interface AdsGateway {
}
