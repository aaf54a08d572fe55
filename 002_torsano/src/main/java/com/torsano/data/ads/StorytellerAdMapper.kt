/*
 * Turns a StorytellerAd and the app settings into the advertiser name, swipe-up text and swipe-up
 * flag that an ad screen shows. VAST responses resolve their own texts through fallback chains,
 * and the final fields prefer those results. Other ads use their action text and advertiser name
 * directly.
 */
package com.torsano.data.ads

import com.torsano.domain.entities.ads.StorytellerAd
import com.torsano.domain.settings.entities.Settings

internal fun StorytellerAd.toAdDisplayInfo(settings: Settings): ResolvedAdPresentationFields {
    val ctaActionData = storytellerAdAction

    // VAST ads take their texts from the VAST response, falling back to the configured defaults.
    val vastInfo = responseInfo?.takeIf { it.adSource == "vast" }
    val vastPresentation = vastInfo?.let { responseInfo ->
        val ctaDefaults = settings.adConfig.presentationDefaults.vast
        // Blank counts as missing: a urlOrStoreId of "  " trims to null, so no VAST button text is
        // resolved.
        val hasVastCta = !ctaActionData?.urlOrStoreId.trimToNull().isNullOrEmpty()
        val resolvedCtaText = if (hasVastCta) {
            // Example: a vastCtaText of "  " with a default ctaText of "Shop" gives "Shop"; if
            // both are blank, the result is "Learn more".
            responseInfo.vastCtaText.trimToNull()
                ?: ctaDefaults.ctaText.trimToNull()
                ?: "Learn more"
        } else {
            null
        }
        val advertiserDisplayName =
            responseInfo.vastAdvertiserName.trimToNull()
                ?: ctaDefaults.advertiserName.trimToNull()
                ?: advertiserName.trimToNull()
                ?: responseInfo.vastAdTitle.trimToNull()
        ResolvedVastPresentationMetadata(
            ctaText = resolvedCtaText,
            advertiserName = advertiserDisplayName,
        )
    }

    // This value is never null, unlike advertiserNameForDisplay below, which stays null when no
    // name resolves.
    val resolvedAdvertiserName = vastPresentation?.advertiserName ?: advertiserName ?: ""
    val advertiserNameForDisplay = vastPresentation?.advertiserName ?: advertiserName
    val swipeUpText = vastPresentation?.ctaText ?: ctaActionData?.text
    // For VAST ads this equals having a link, because a link always yields a non-null CTA text.
    val showSwipeUpUi = if (vastPresentation != null) {
        !ctaActionData?.urlOrStoreId.isNullOrBlank() && swipeUpText != null
    } else {
        ctaActionData?.text != null
    }
    return ResolvedAdPresentationFields(
        title = resolvedAdvertiserName,
        advertiserName = advertiserNameForDisplay,
        swipeUpText = swipeUpText,
        showSwipeUpUi = showSwipeUpUi,
    )
}

fun String?.trimToNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }
