/*
 * Holds the styling a profile screen needs: content availability, text themes for the title and
 * description, follow button and tab themes, and an ARGB int for the active tab indicator.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.annotation.ColorInt

data class ProfileScreenTheme(
    val contentAvailability: ContentAvailability,
    val displayTitle: TextTheme,
    val description: TextTheme,
    val followButton: FollowButtonTheme,
    val tabs: TabsTheme,
    @get:ColorInt val activeTabIndicatorColor: Int,
)
