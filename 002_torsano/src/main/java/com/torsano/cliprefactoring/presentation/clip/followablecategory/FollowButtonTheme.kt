/*
 * Groups a follow button's corner radius, title styling, and separate followed and unfollowed
 * styling.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

internal data class FollowButtonTheme(
    val cornerRadius: Int,
    val title: TitleTheme,
    val followed: StateTheme,
    val unfollowed: StateTheme,
)
