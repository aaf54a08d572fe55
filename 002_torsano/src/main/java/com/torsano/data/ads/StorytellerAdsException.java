/*
 * Unchecked error signalling that fetching Storyteller ads failed; one shared instance is kept in
 * instance.
 */
package com.torsano.data.ads;

public final class StorytellerAdsException extends RuntimeException {
  public static final StorytellerAdsException instance = new StorytellerAdsException();

  public StorytellerAdsException() {
    super("Error fetching storyteller ads");
  }
}
