package com.torsano.cliprefactoring.presentation.clip.followablecategory

/**
 * Resolved theme for the Profile screen.
 */
internal data class ProfileScreenTheme(
    val contentAvailability: ContentAvailabilityTheme,
    val displayTitle: TextTheme,
    val description: TextTheme,
    val followButton: FollowButtonTheme,
    val tabs: TabsTheme,
    val activeTabIndicatorColor: Int
)
