/*
 * Lists the Google ad sources, each with its analytics string.
 */
package com.torsano.domain.ads.ports

import androidx.annotation.Keep

/**
 * Google ad source; [analyticsValue] is the value reported for it in analytics.
 */
@Keep
enum class StorytellerGoogleAdSource(val analyticsValue: String) {
    GAM("gam"),
    ADMOB("admob"),
}
