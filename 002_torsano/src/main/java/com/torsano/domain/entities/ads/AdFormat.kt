/*
 * The kind of an ad: one served by Storyteller itself, or a GAM display (video or image), native or
 * banner ad. value is the name ad events carry; platformName is the same name under the label the
 * analytics code reads.
 */
package com.torsano.domain.entities.ads

sealed class AdFormat(val value: String) {
    val platformName: String get() = value
}

object StorytellerAdFormat : AdFormat("storyteller")

object AdDisplayType : AdFormat("display")

object NativeAdFormat : AdFormat("native")

object BannerAdFormat : AdFormat("banner")
