/*
 * Unchecked error signalling that fetching client ads failed; one shared instance is kept for
 * reuse.
 */
package com.torsano.data.ads;

public final class ClientAdsException extends RuntimeException {
  public static final ClientAdsException instance = new ClientAdsException();

  public ClientAdsException() {
    super("Error fetching client ads");
  }
}
