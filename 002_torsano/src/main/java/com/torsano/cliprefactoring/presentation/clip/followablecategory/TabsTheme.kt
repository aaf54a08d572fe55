package com.torsano.cliprefactoring.presentation.clip.followablecategory

/**
 * Theme for the tab bar.
 */
internal data class TabsTheme(
    val title: TitleTheme,
    val selectedTextColor: Int,
    val unselectedTextColor: Int
)
