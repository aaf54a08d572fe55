/*
 * Converts an optional AdPresentationDefaultsDto into domain AdPresentationDefaults. It always
 * returns a non-null object, even when the DTO or its nested defaults are absent.
 */
package com.torsano.remote.dtos;

import com.torsano.domain.settings.entities.AdPresentationDefaults;
import com.torsano.domain.settings.entities.VastPresentationDefaults;

public abstract class AdPresentationDefaultsMapper {
   public static final AdPresentationDefaults toAdPresentationDefaults(AdPresentationDefaultsDto dto) {
      // Each level is null-checked, so a null dto or a null vast produces
      // VastPresentationDefaults(null, null) rather than throwing.
      VastPresentationDefaultsDto vastDefaults = dto != null ? dto.getVast() : null;
      String ctaText = vastDefaults != null ? vastDefaults.getCtaText() : null;
      String advertiserName = vastDefaults != null ? vastDefaults.getAdvertiserName() : null;
      return new AdPresentationDefaults(new VastPresentationDefaults(ctaText, advertiserName));
   }
}
