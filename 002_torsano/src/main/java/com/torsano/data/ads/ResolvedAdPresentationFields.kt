package com.torsano.data.ads

/**
 * Resolved presentation fields for an ad.
 */
internal data class ResolvedAdPresentationFields(
  val title: String,
  val advertiserName: String?,
  val swipeUpText: String?,
  val profilePictureUrl: String = "",
  val showSwipeUpUi: Boolean,
)
