/*
 * Mirrors the profile screen's theme sections as a data class that kotlinx.serialization can
 * encode and decode.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input that lacks a key still decodes and leaves that section
 * unset.
 */
@Serializable
internal data class ProfileScreenSurrogate(
    val contentAvailability: SettingsTheme.ProfileScreen.ContentAvailability? = null,
    val displayTitle: SettingsTheme.ProfileScreen.Text? = null,
    val description: SettingsTheme.ProfileScreen.Text? = null,
    val followButton: SettingsTheme.ProfileScreen.FollowButton? = null,
    val tabs: SettingsTheme.ProfileScreen.Tabs? = null,
)
