/*
 * The custom-targeting keys sent with a GAM ad request, each with the key string GAM receives.
 */
package com.torsano.domain.ads.entities

internal enum class GamKey(val key: String) {
    API_KEY("stApiKey"),
    COLLECTION("stCollection"),
    CLIP_CATEGORIES("stClipCategories"),
    NEXT_CLIP_CATEGORIES("stNextClipCategories"),
    AD_INDEX("stAdIndex"),
    CATEGORIES("stCategories"),
    PLACEMENT("stPlacement"),
    CURRENT_CATEGORY("stCurrentCategory"),
}
