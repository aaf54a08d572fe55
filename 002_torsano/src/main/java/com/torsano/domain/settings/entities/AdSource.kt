/*
 * Sealed serializable base type for ad source configuration entries.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

/**
 * Ad source configuration.
 */
@Serializable
public sealed class AdSource {
    public companion object

    @Serializable
    public object NoAds : AdSource()

    @Serializable
    public object IntegratingApp : AdSource()

    @Serializable
    public object Storyteller : AdSource()
}
