package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

/**
 * Profile Screen appearance customization.
 *
 * Covers:
 * - Content availability heading
 * - Display title and description text
 * - Follow button styling
 * - Tab styling
 */
@Serializable(with = ProfileScreenSerializer::class)
internal data class ProfileScreen2(
    val contentAvailability: SettingsTheme.ProfileScreen.ContentAvailability?,
    val displayTitle: SettingsTheme.ProfileScreen.Text?,
    val description: SettingsTheme.ProfileScreen.Text?,
    val followButton: SettingsTheme.ProfileScreen.FollowButton?,
    val tabs: SettingsTheme.ProfileScreen.Tabs?,
)
