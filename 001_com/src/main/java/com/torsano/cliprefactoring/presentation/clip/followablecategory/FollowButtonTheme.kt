/*
 * Holds the follow button's styling: corner radius, title text, and colors for the followed and
 * unfollowed states.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

internal data class FollowButtonTheme(
    val cornerRadius: Int,
    val title: TitleTheme,
    val followed: ColorPair,
    val unfollowed: ColorPair,
)
