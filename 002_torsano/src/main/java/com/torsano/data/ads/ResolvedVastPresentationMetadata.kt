/*
 * Holds the CTA text and advertiser name resolved for a VAST ad; either may be null.
 */
package com.torsano.data.ads

internal data class ResolvedVastPresentationMetadata(
  val ctaText: String?,
  val advertiserName: String?,
)
