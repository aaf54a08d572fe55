/*
 * Callback that, when handed a URL, reports an ad tracking event through AdsRepository for the captured
 * ad request context and loader.
 */
package com.torsano.data.ads;

import com.torsano.domain.ads.entities.ClipsAdRequestContext;
import com.torsano.domain.ads.ports.AdContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdFetchCallback implements Function1<String, Unit> {
  public AdFetchCallback(AdsRepository loader, ClipsAdRequestContext entity, AdContext adContext) {
    this.loader = loader;
    this.entity = entity;
    this.adContext = adContext;
  }

  public final AdsRepository loader;

  public final ClipsAdRequestContext entity;

  public final AdContext adContext;

  @Override
  public Unit invoke(String url) {
    // The mute flag is read when invoke runs, not at construction, so it reflects the ad context's
    // state at the moment the event fires.
    loader.trackAdEvent(entity, url, adContext.isMuted());
    return Unit.INSTANCE;
  }
}
